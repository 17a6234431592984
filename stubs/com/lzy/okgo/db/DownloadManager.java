// Stand-in for OkGo 3.0.x com.lzy.okgo.db.DownloadManager: the stored download entries, kept in memory (the app never adds one).
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    private final Map<String, Progress> entries = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(entries.values());
    }

    /** Stores progress over the entry with the same tag; false when there is none. */
    public synchronized boolean update(Progress progress) {
        if (progress == null || !entries.containsKey(progress.tag)) return false;
        entries.put(progress.tag, progress);
        return true;
    }
}
