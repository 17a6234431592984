/*
 * Adapts the browser fragment to CallbackHolder.Callback, receiving a WebView ValueCallback
 * through onCallback.
 */
package app.ui.listener;

import android.webkit.ValueCallback;

import app.core.callback.CallbackHolder;

public class FragmentListener implements CallbackHolder.Callback {
    public final BrowserTabDecorator fragment;

    public FragmentListener(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(ValueCallback valueCallback) {

    }
}
