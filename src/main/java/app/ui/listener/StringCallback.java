/*
 * Takes a string value from the web view and opens it as a link through the fragment's static
 * openLink helper.
 */
package app.ui.listener;

import android.webkit.ValueCallback;

public class StringCallback implements ValueCallback<String> {
    public final BrowserTabDecorator fragment;

    public StringCallback(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(String url) {
        BrowserTabDecorator.openLink(fragment, url);
    }
}
