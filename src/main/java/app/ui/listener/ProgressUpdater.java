/*
 * Self-rescheduling runnable that, once a second, copies the VideoView's position into the
 * activity's current time label and seek bar.
 */
package app.ui.listener;

import android.os.Handler;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class ProgressUpdater implements Runnable {
    public final VideoPlayActivity activity;
    public final Handler handler;

    public ProgressUpdater(VideoPlayActivity act, Handler handler) {
        this.activity = act;
        this.handler = handler;
    }

    @Override
    public void run() {
        // If any step throws IllegalStateException, the repost below it is skipped, so updates
        // stop until another updater is posted.
        try {
            activity.currentPosition = activity.videoView.getCurrentPosition();
            activity.currentTimeText.setText(activity.formatTime((long) activity.currentPosition));
            activity.seekBar.setProgress((int) activity.currentPosition);
            // Posting this same instance keeps one running loop, which removeCallbacks with this
            // runnable can stop.
            handler.postDelayed(this, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
