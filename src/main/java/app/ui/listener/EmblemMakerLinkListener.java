package app.ui.listener;

import android.view.View;

public class EmblemMakerLinkListener implements View.OnClickListener {
    public final VideoListFragment fragment;

    public EmblemMakerLinkListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VideoListFragment.openLink(fragment, "http://emblem-maker.example");
    }
}
