/*
 * Seek bar listener that moves the video only when the user releases the thumb, so one seek is
 * made per drag rather than one per progress step.
 */
package app.ui.listener;

import android.widget.SeekBar;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayActivity activity;

    public SeekListener(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in milliseconds because the seek bar's max was set from the video duration,
        // so it passes straight to seekTo.
        activity.currentPosition = seekBar.getProgress();
        activity.videoView.seekTo((int) activity.currentPosition);
    }
}
