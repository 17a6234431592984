/*
 * Holds the select-all button, so that ItemClickListener can cast the adapter's selection listener
 * to this type and check or uncheck it.
 */
package app.media.download;

import android.widget.ToggleButton;

import app.media.adapter.VideoListAdapter;

public final class ToggleCheckListener implements VideoListAdapter.SelectionListener {
    public final ToggleButton toggleButton;

    public ToggleCheckListener(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }
}
