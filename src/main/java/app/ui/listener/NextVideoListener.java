/*
 * Plays the next video in the activity's list, wrapping from the last back to the first. For
 * example, with 4 videos, index 3 goes to 0.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class NextVideoListener implements View.OnClickListener {
    public final VideoPlayActivity activity;

    public NextVideoListener(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentIndex < activity.videoList.size() - 1) {
            // The pre-increment stores the new index before playVideo receives it.
            activity.playVideo(++activity.currentIndex);
        } else {
            activity.currentIndex = 0;
            activity.playVideo(activity.currentIndex);
        }
    }
}
