package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.HowToDownActivity;

public class HowToClickListener implements View.OnClickListener {
    public HowToClickListener(BrowserTabDecorator howToFragment) {
    }

    @Override
    public void onClick(View view) {
        Intent intent2 = new Intent(BrowserTabDecorator.hostFragment.getActivity(), HowToDownActivity.class);
        BrowserTabDecorator.hostFragment.getActivity().startActivity(intent2);
    }
}
