/*
 * Shares a plain-text message through the system chooser: the app name as subject, and as text the
 * app's share message, a store listing address built from the package name and the URL view's
 * text, separated by blank lines.
 */
package app.ui.listener;

import static app.ui.listener.BrowserTabDecorator.hostFragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/** Shares the app link together with the given URL text. */
public class ShareUrlClickListener implements View.OnClickListener {

    public final TextView urlView;

    public ShareUrlClickListener(BrowserTabDecorator fragment, TextView urlView) {
        this.urlView = urlView;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, hostFragment.getResources().getString(com.drasavik.videosaver.freedownloaderapp.R.string.app_name));
        // The URL text is read at click time, not when the listener is built, so later changes to
        // the view are included.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, hostFragment.getResources().getString(com.drasavik.videosaver.freedownloaderapp.R.string.sharemsg) + "\n\nhttps://play.google.com/store/apps/details?id="
                + hostFragment.getActivity().getPackageName() + "\n\n" + urlView.getText());

        hostFragment.startActivity(Intent.createChooser(shareIntent, "share"));
    }
}
