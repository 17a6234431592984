/*
 * Plays the previous video in the activity's list, wrapping from the first to the last. For
 * example, with 4 videos, index 0 goes to 3.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class PreviousVideoListener implements View.OnClickListener {
    public final VideoPlayActivity activity;

    public PreviousVideoListener(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentIndex > 0) {
            activity.currentIndex--;
            activity.playVideo(activity.currentIndex);
        } else {
            // With an empty list, this sets the index to -1 before playVideo is called.
            activity.currentIndex = activity.videoList.size() - 1;
            activity.playVideo(activity.currentIndex);
        }
    }
}
