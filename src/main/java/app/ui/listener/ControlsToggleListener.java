/*
 * Tap handler for the status player that pauses or resumes playback, tracking the state in the
 * activity's isVisible flag. While the static shareClicked flag is set, it only logs.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;

public class ControlsToggleListener implements View.OnClickListener {
    public final StatusVideoPlayerActivity activity;

    public ControlsToggleListener(StatusVideoPlayerActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {if(!StatusVideoPlayerActivity.shareClicked){
        if(activity.isVisible) {
            activity.pausePlayer();
            activity.isVisible=false;
        }
        else {
            // Resuming also hides the shared play button overlay.
            activity.isVisible=true;
            activity.resumePlayer();
            StatusVideoPlayerActivity.playButtonLayout.setVisibility(View.GONE);
        }
    }
    else{
        Log.e("kkk..","..........else..dddd.......");
    }
    }
}
