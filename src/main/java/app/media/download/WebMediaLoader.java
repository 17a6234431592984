/*
 * Downloads a playlist url with OkGo, tagged with the fragment, and hands the body to
 * PlaylistParser. That parser files the items under the fragment's current page url, not under the
 * playlist url.
 */
package app.media.download;

import android.util.Log;

import app.ui.listener.BrowserTabDecorator;

public class WebMediaLoader extends MediaLoader {
    public WebMediaLoader() {
    }

    @Override
    public void load(BrowserTabDecorator fragment, String webUrl, MediaLoader.LoadListener listener) {
        Log.e("kkk....", "...............webFragment.mo10157g()................" + fragment.getCurrentUrl());
        com.lzy.okgo.OkGo.<String>get(webUrl).tag(fragment).execute(new PlaylistParser(fragment.getCurrentUrl(), fragment, listener));
    }
}
