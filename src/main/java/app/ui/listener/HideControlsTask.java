/*
 * Hides the player's progress layout and clears autoHide. This leaves the same state as a
 * tap-to-hide in ControlsClickListener, so the next tap shows the controls again.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class HideControlsTask implements Runnable {
    public final VideoPlayActivity activity;

    public HideControlsTask(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.progressLayout.setVisibility(View.GONE);
        activity.autoHide = false;
    }
}
