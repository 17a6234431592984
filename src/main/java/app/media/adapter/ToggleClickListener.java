/*
 * Redirects a click to the toggle image view through performClick, so the toggle's own click
 * handling runs as if it had been tapped.
 */
package app.media.adapter;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.linkutils.ToggleImageView;

public class ToggleClickListener implements View.OnClickListener {

    public final ToggleImageView toggleView;

    // Forwards the click to the toggle view.
    public ToggleClickListener(VideoListAdapter adapter, ToggleImageView toggleView) {
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View v) {
        toggleView.performClick();
    }
}
