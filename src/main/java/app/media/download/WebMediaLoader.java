package app.media.download;

import android.util.Log;

import app.ui.listener.VideoListFragment;

public class WebMediaLoader extends MediaLoader {
    public WebMediaLoader() {
    }

    @Override
    public void load(VideoListFragment fragment, String webUrl, MediaLoader.LoadListener listener) {
        Log.e("kkk....", "...............webFragment.mo10157g()................" + fragment.getCurrentUrl());
        // Requests webUrl but files the results under the fragment's current url, the key that
        // lookups use.
        o.f.a.k.b.b request = new o.f.a.k.a<>(webUrl);
        request.m = fragment;
        request.a(new PlaylistParser(fragment.getCurrentUrl(), fragment, listener));
    }
}
