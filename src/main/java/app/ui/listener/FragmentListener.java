package app.ui.listener;

import android.webkit.ValueCallback;

import app.core.callback.CallbackHolder;

public class FragmentListener implements CallbackHolder.Callback {
    public final VideoListFragment fragment;

    public FragmentListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(ValueCallback valueCallback) {

    }
}
