/*
 * Download button handler for the status player. If the current file already exists, it only shows
 * a toast. Otherwise it pauses playback, creates the target directory if absent and starts saving.
 * The global MainActivity.viewMode picks the route: mode 3 saves the item at this position through
 * saveVideo, and any other mode downloads the last played URL through startDownload.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {
    public final StatusVideoPlayerActivity activity;
    /**
     * Treated as a directory: mkdirs is called on it before the save starts.
     */
    public final File file;
    public final int position;

    public DownloadClickListener(StatusVideoPlayerActivity act, File f, int pos) {
        this.activity = act;
        this.file = f;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        Log.e("kkk...","......download_file..11..." + activity.currentFile);
        Log.e("kkk...","......download_file....." + activity.currentFile.exists());
        // The two branches differ only in the final save call.
        if(MainActivity.viewMode==3){
            if(activity.currentFile.exists()){
                Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
            }
            else{
                // isVisible is cleared together with the pause, so the next tap in
                // ControlsToggleListener resumes playback instead of pausing it again.
                if(activity.isVisible) {
                    activity.pausePlayer();
                    activity.isVisible = false;
                }
                // Creates the directory along with any missing parents; mkdirs returns false
                // rather than throwing if it cannot.
                if(!file.exists()){
                    file.mkdirs();
                }
                activity.saveVideo(position);
            }
        }
        else{
            if(activity.currentFile.exists()){
                Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
            }
            else{
                if(activity.isVisible) {
                    activity.pausePlayer();
                    activity.isVisible = false;
                }
                if(!file.exists()){
                    file.mkdirs();
                }
                StatusVideoPlayerActivity.startDownload(activity, activity.lastPlayedUrl, position);
            }
        }
    }
}
