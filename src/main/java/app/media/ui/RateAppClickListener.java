/*
 * Opens the app's store page, first through a market link handled by an installed store app. If no
 * activity can handle that link, it falls back to the Play Store web page in a browser. Both use
 * the package name of the fragment's activity, so the fragment must be attached.
 */
package app.media.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class RateAppClickListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public RateAppClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String packageName = fragment.getActivity().getPackageName();
        try {
            fragment.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                    "https://play.google.com/store/apps/details?id="
                                            + packageName)));
        }
    }
}
