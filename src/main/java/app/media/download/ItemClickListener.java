/*
 * When one row's toggle is clicked, keeps a video list adapter's selectedItems in step with it. It
 * then sets the select-all button to checked exactly when every item is selected.
 */
package app.media.download;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.linkutils.ToggleImageView;

import app.media.adapter.VideoListAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final ToggleImageView toggleImage;
    public final MediaItem item;

    public ItemClickListener(VideoListAdapter videoListAdapter, ToggleImageView toggleImageView, MediaItem mediaItem) {
        this.adapter = videoListAdapter;
        this.toggleImage = toggleImageView;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        VideoListAdapter videoListAdapter = adapter;
        ToggleImageView toggleImage = this.toggleImage;
        MediaItem item = this.item;
        if (videoListAdapter == null) {
            throw null;
        }
        if (toggleImage.isChecked()) {
            // The contains check keeps one entry per item. MediaItem equality goes by url, so two
            // items with the same url count as one.
            if (!videoListAdapter.selectedItems.contains(item)) {
                videoListAdapter.selectedItems.add(item);
            }
        } else {
            videoListAdapter.selectedItems.remove(item);
        }
        VideoListAdapter.SelectionListener selectionListener = videoListAdapter.selectionListener;
        // With 3 items, selecting the third gives 3 >= 3 and checks the button; clearing any one
        // gives 2 and unchecks it. The listener must be a ToggleCheckListener for the cast.
        if (selectionListener != null) {
            ((ToggleCheckListener) selectionListener).toggleButton.setChecked(videoListAdapter.selectedItems.size() >= videoListAdapter.items.size());
        }
    }
}
