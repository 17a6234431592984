/*
 * Toggles the player's progress layout on each tap, using the activity's autoHide flag to record
 * whether the layout is shown. Showing the layout schedules the hide runnable five seconds later.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class ControlsClickListener implements View.OnClickListener {
    public final VideoPlayActivity activity;
    public final Runnable hideRunnable;

    public ControlsClickListener(VideoPlayActivity act, Runnable hideRunnable) {
        this.activity = act;
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void onClick(View view) {
        // Any pending hide is cancelled first, so a tap never leaves two hide callbacks queued and
        // never lets an old callback hide controls that were just shown again.
        activity.handler.removeCallbacks(hideRunnable);
        if (activity.autoHide) {
            activity.progressLayout.setVisibility(View.GONE);
            activity.autoHide = false;
        } else {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.handler.postDelayed(hideRunnable, 5000);
            activity.autoHide = true;
        }
    }
}
