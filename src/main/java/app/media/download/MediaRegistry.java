/*
 * Keeps the media items found per page in insertion-ordered sets, keyed first by tab decorator and
 * then by page url. Only one decorator is kept at a time: a put for a decorator not yet present
 * clears the map first. Every read and write goes through lock, which SizeUpdateTask also takes
 * when it writes sizes into the stored items.
 */
package app.media.download;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.ui.listener.BrowserTabDecorator;

public class MediaRegistry {
    public static final Object lock = new Object();
    public static ArrayMap<BrowserTabDecorator, ArrayMap<String, LinkedHashSet>> cacheByPage = new ArrayMap<>();
    // Set last looked up for a known fragment in putItems
    public static LinkedHashSet lastSet = new LinkedHashSet();

    public static void addItem(BrowserTabDecorator browserTabDecorator, String pageUrl, MediaItem item) {
        // Java monitors are reentrant, so taking lock here and again inside putItems does not
        // block.
        synchronized (lock) {
            putItems(browserTabDecorator, pageUrl, Collections.singletonList(item));
        }
    }

    /**
     * Items for a page replace its earlier set. Because MediaItem equality goes by url, duplicates
     * collapse and the first one is kept: a, b, c with a and b sharing a url are stored as a, c.
     */
    public static void putItems(BrowserTabDecorator browserTabDecorator, String pageUrl, List<MediaItem> items) {
        synchronized (lock) {
            ArrayMap<String, LinkedHashSet> itemsByPage = cacheByPage.get(browserTabDecorator);
            if (itemsByPage == null) {
                itemsByPage = new ArrayMap<>();
                itemsByPage.put(pageUrl, new LinkedHashSet(items));
                cacheByPage.clear();
                cacheByPage.put(browserTabDecorator, itemsByPage);
            } else {
                LinkedHashSet set =   (LinkedHashSet) itemsByPage.get(pageUrl);
                lastSet =itemsByPage.get(pageUrl);
                if (set == null) {
                    itemsByPage.put(pageUrl, new LinkedHashSet(items));
                } else {
                    lastSet.clear();
                    set.clear();
                    set.addAll(items);
                    lastSet.addAll(items);
                }
            }
        }
    }

    public static boolean containsUrl(BrowserTabDecorator browserTabDecorator, int index, String pageUrl) {
        synchronized (lock) {
            ArrayMap<String, LinkedHashSet> itemsByPage = cacheByPage.get(browserTabDecorator);
            if (itemsByPage != null) {
                // The set searched is the one for the decorator's current url. The string argument
                // is compared with each item's media url; it is not used as a page key.
                LinkedHashSet set = (LinkedHashSet) itemsByPage.get(browserTabDecorator.getCurrentUrl());
                if (set != null) {
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(((MediaItem) iterator.next()).url, pageUrl)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
