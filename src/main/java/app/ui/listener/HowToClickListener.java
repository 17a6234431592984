/*
 * Click handler that starts the how-to-download screen from the activity hosting the browser
 * fragment. It reaches that activity through the static hostFragment field, not through the
 * constructor argument.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.HowToDownActivity;

public class HowToClickListener implements View.OnClickListener {
    public HowToClickListener(BrowserTabDecorator browserDecorator) {
    }

    @Override
    public void onClick(View view) {
        Intent howToIntent = new Intent(BrowserTabDecorator.hostFragment.getActivity(), HowToDownActivity.class);
        BrowserTabDecorator.hostFragment.getActivity().startActivity(howToIntent);
    }
}
