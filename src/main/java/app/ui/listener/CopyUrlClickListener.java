/*
 * Copies the text currently shown in a URL view to the system clipboard as a plain-text clip each
 * time the view is clicked.
 */
package app.ui.listener;

import static app.ui.listener.BrowserTabDecorator.hostFragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

/** Copies the URL text to the clipboard. */
public class CopyUrlClickListener implements View.OnClickListener {

    public final BrowserTabDecorator fragment;
    public final TextView urlView;

    public CopyUrlClickListener(BrowserTabDecorator fragment, TextView urlView) {
        this.fragment = fragment;
        this.urlView = urlView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // The clipboard service comes from the activity of the static hostFragment, so that
        // fragment must be attached to an activity when the click arrives.
        ClipboardManager clipboard = (ClipboardManager) (hostFragment.getActivity().getSystemService("clipboard"));
        clipboard.setPrimaryClip(ClipData.newPlainText("URL Copied", urlView.getText()));

    }
}
