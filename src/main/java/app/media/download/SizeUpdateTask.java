/*
 * Stores a fetched file size on the registered items that have a given url, then refreshes the
 * size shown in the tab's dialog. A list of one item shows its formatted size in tv_size; a longer
 * list has the rv_media adapter redraw its rows. It touches views, so it has to run on the main
 * thread.
 */
package app.media.download;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.videosaver.freedownloaderapp.R;

import java.util.LinkedHashSet;
import java.util.List;

import app.ui.listener.BrowserTabDecorator;
import com.drasavik.videosaver.freedownloaderapp.globalClass.Utils;

public final class SizeUpdateTask implements Runnable {
    public final BrowserTabDecorator browserTabDecorator;
    public final String url;
    public final long fileSize;
    public final Dialog dialog;
    public final List items;
    public final MediaItem item;

    public SizeUpdateTask(BrowserTabDecorator browserTabDecorator, String str, long j, Dialog dialog, List list, MediaItem mediaItem) {
        this.browserTabDecorator = browserTabDecorator;
        this.url = str;
        this.fileSize = j;
        this.dialog = dialog;
        this.items = list;
        this.item = mediaItem;
    }

    @Override
    public final void run() {
        BrowserTabDecorator browserTabDecorator = this.browserTabDecorator;
        String str = url;
        long size = fileSize;
        Dialog dialog = this.dialog;
        List list = items;
        MediaItem mediaItem = item;

        // Store the fetched size on every registered item with this url
        synchronized (MediaRegistry.lock) {
            androidx.collection.ArrayMap<String, LinkedHashSet> itemsByPage = MediaRegistry.cacheByPage.get(browserTabDecorator);
            if (itemsByPage != null) {
                // Only items under the decorator's current page are updated. If the page has
                // changed, or the decorator has been replaced in MediaRegistry, the size is
                // dropped.
                LinkedHashSet set = itemsByPage.get(browserTabDecorator.getCurrentUrl());
                if (set != null) {
                    for (MediaItem registered : (LinkedHashSet<MediaItem>) set) {
                        if (TextUtils.equals(registered.url, str)) {
                            registered.size = size;
                        }
                    }
                }
            }
        }
        // The dialog is updated only while the host activity is alive and the dialog is still on
        // screen. getActivity must be non-null here.
        if ((!BrowserTabDecorator.hostFragment.getActivity().isDestroyed() && dialog != null) && dialog.isShowing()) {
            if (list.size() == 1) {
                TextView textView = (TextView) dialog.findViewById(R.id.tv_size);
                // This shows item.size, which holds the new value only when item is the same
                // registered instance with this url. Any other instance keeps its old size, which
                // starts at -1.
                textView.setText(Utils.formatFileSize(mediaItem.size));
                return;
            }
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_media);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }
}
