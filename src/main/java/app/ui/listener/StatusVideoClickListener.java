/*
 * Share button handler for the status video player. It sets three static share flags, then shares
 * the current file at once if it exists. Otherwise it pauses a visible player and then either
 * saves the video, when MainActivity.viewMode is 3, or starts a download of lastPlayedUrl.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;

import java.io.File;

public class StatusVideoClickListener implements View.OnClickListener {

    public final StatusVideoPlayerActivity activity;
    public final File file;
    public final int position;

    // Shares the video if it already exists, otherwise saves it first.
    public StatusVideoClickListener(StatusVideoPlayerActivity activity, File file, int position) {
        this.activity = activity;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The flags are set before the branches, so they stay set even when a click only creates
        // the directory.
        StatusVideoPlayerActivity.shareWhenDownloaded = true;
        StatusVideoPlayerActivity.shareClicked = true;
        StatusVideoPlayerActivity.sharePending = true;
        if (activity.currentFile.exists()) {
            activity.shareVideo(activity.currentFile.getAbsolutePath());
        } else if (MainActivity.viewMode == 3) {
            if (activity.isVisible) {
                activity.pausePlayer();
                activity.isVisible = false;
            }
            // If the constructor's path is missing, it is created with mkdirs and nothing is saved
            // on this click; a later tap can then go ahead.
            if (file.exists()) {
                activity.saveVideo(position);
            } else
                file.mkdirs();
        }else{
            if (activity.isVisible) {
                activity.pausePlayer();
                activity.isVisible = false;
            }
            if (file.exists())
                StatusVideoPlayerActivity.startDownload(activity, activity.lastPlayedUrl, position);
            else
                file.mkdirs();
        }


    }
}
