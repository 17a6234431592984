package app.ui.listener;

import android.webkit.ValueCallback;

public class StringCallback implements ValueCallback<String> {
    public final VideoListFragment fragment;

    public StringCallback(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(String url) {
        VideoListFragment.openLink(fragment, url);
    }
}
