// Stand-in for Fetch com.tonyodev.fetch2core.Downloader: the HTTP side of a download (here: an OkHttp call).
package com.tonyodev.fetch2core;

import okhttp3.Call;

public interface Downloader {
    enum FileDownloaderType {
        SEQUENTIAL, PARALLEL
    }

    /** A GET of url from byte rangeStart (0: the whole file); the caller executes it. */
    Call newCall(String url, long rangeStart);
}
