// Stand-in for OkServer 2.0.x com.lzy.okserver.OkDownload: the download task manager (the app only reads its thread pool).
package com.lzy.okserver;

import com.lzy.okserver.download.DownloadThreadPool;

public class OkDownload {
    private static final OkDownload instance = new OkDownload();

    private final DownloadThreadPool threadPool = new DownloadThreadPool();

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return instance;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }
}
