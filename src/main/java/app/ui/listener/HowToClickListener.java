package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.HowToDownActivity;

public class HowToClickListener implements View.OnClickListener {
    public HowToClickListener(VideoListFragment howToFragment) {
    }

    @Override
    public void onClick(View view) {
        Intent intent2 = new Intent(VideoListFragment.hostFragment.getActivity(), HowToDownActivity.class);
        VideoListFragment.hostFragment.getActivity().startActivity(intent2);
    }
}
