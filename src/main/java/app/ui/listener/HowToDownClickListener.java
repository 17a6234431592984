/*
 * Forwards each click on the view it is attached to to the how-to activity's onCloseClicked,
 * passing the clicked view through unchanged.
 */
package app.ui.listener;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.HowToDownActivity;

public final class HowToDownClickListener implements View.OnClickListener {

    public final HowToDownActivity activity;

    public HowToDownClickListener(HowToDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onCloseClicked(view);
    }
}
