package app.ui.listener;

import android.media.MediaPlayer;
import android.os.Handler;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayActivity activity;
    public Runnable runnable;

    public PreparedListener(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // get the current position and the total duration
        activity.currentPosition = activity.videoView.getCurrentPosition();
        activity.totalDuration = activity.videoView.getDuration();

        // report the total time to the view
        activity.totalTimeText.setText(activity.formatTime((long) activity.totalDuration));
        activity.currentTimeText.setText(activity.formatTime((long) activity.currentPosition));
        activity.seekBar.setMax((int) activity.totalDuration);

        // update seekbar
        // (one updater on the activity's handler: replaced at each preparation, stopped at destroy)
        Handler handler = activity.handler;
        handler.removeCallbacks(runnable);
        runnable = new ProgressUpdater(activity, handler);
        handler.postDelayed(runnable, 1000);

        activity.seekBar.setOnSeekBarChangeListener(new SeekListener(activity));
    }
}
