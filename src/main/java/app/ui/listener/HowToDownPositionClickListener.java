/*
 * Fixes a page index at construction and, on each click, asks the how-to activity to go to that
 * page, so each index needs its own instance.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.HowToDownActivity;

/** Click handler that moves the activity to a fixed page position. */
public final class HowToDownPositionClickListener implements View.OnClickListener {

    public final HowToDownActivity activity;
    public final int position;

    public HowToDownPositionClickListener(HowToDownActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        activity.goToPage(position);
    }
}
