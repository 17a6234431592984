/*
 * Click handler that finishes the video player activity it was built with, which removes it from
 * the back stack.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;

public class BackClickListener implements View.OnClickListener {
    public final VideoPlayActivity activity;

    public BackClickListener(VideoPlayActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
