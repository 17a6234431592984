/*
 * Switches the VideoView between playing and paused on each click. The button icon then shows the
 * action the next tap will take: play while paused, pause while playing.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class PlayPauseListener implements View.OnClickListener {
    public final VideoPlayActivity activity;

    public PlayPauseListener(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.pauseButton.setImageResource(R.drawable.ic_play_icon);
        } else {
            activity.videoView.start();
            activity.pauseButton.setImageResource(R.drawable.ic_pause_icon);
        }
    }
}
