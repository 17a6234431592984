/*
 * Click handler for the privacy-policy link: it reads privacy_policy_url from the AboutFragment's
 * resources and starts an ACTION_VIEW intent through that fragment.
 */
package app.media.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.R;

/**
 * Opens the privacy-policy page in a browser.
 */
public class PolicyClickListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public PolicyClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.privacy_policy_url))));
    }
}
