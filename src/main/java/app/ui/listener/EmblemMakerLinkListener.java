/*
 * Click handler that opens a fixed external site through the browser fragment's static openLink
 * helper.
 */
package app.ui.listener;

import android.view.View;

public class EmblemMakerLinkListener implements View.OnClickListener {
    public final BrowserTabDecorator fragment;

    public EmblemMakerLinkListener(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BrowserTabDecorator.openLink(fragment, "http://emblem-maker.example");
    }
}
