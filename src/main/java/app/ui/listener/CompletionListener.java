/*
 * When a video finishes, advances the activity's index to the next video in its list and plays it,
 * or closes the activity once the last one has ended.
 */
package app.ui.listener;

import android.media.MediaPlayer;
import android.util.Log;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayActivity activity;

    public CompletionListener(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.currentIndex++;
        if (activity.currentIndex < activity.videoList.size()) {
            activity.playVideo(activity.currentIndex);
        } else {
            Log.e("kkk..", "........videoArrayList.size().........." + activity.videoList.size());
            Log.e("kkk..", "........video_index.........." + activity.currentIndex);
            // The index has just been incremented, so it equals the size exactly when the finished
            // video was the last one. For example, with 3 videos, finishing index 2 gives 3, and
            // the activity finishes.
            if (activity.currentIndex == activity.videoList.size()) {
                activity.finish();
            }
        }
    }
}
