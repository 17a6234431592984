/*
 * Applies the select-all toggle to a video list adapter. Checked selects every item, unchecked
 * selects none, and the adapter is then told to redraw.
 */
package app.media.download;

import android.view.View;
import android.widget.ToggleButton;

import app.media.adapter.VideoListAdapter;

public final class SelectAllClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final ToggleButton toggleButton;

    public SelectAllClickListener(ToggleButton toggleButton, VideoListAdapter adapter) {
        this.toggleButton = toggleButton;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ToggleButton toggleButton = this.toggleButton;
        VideoListAdapter videoListAdapter = adapter;
        if (toggleButton.isChecked()) {
            // Clearing first keeps selectedItems from holding an item twice when some items were
            // already selected.
            videoListAdapter.selectedItems.clear();
            videoListAdapter.selectedItems.addAll(videoListAdapter.items);
            // Rebinds every row after the selection change.
            videoListAdapter.notifyDataSetChanged();
            return;
        }
        videoListAdapter.selectedItems.clear();
        videoListAdapter.notifyDataSetChanged();
    }
}
