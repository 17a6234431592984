package app.ui.listener;

import x.a.a;

public class StringCallback implements a<String> {
    public final VideoListFragment fragment;

    public StringCallback(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String url) {

    }
}
