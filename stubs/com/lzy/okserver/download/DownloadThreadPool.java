// Stand-in for OkServer 2.0.x com.lzy.okserver.download.DownloadThreadPool: the pool size for download tasks (the app submits none).
package com.lzy.okserver.download;

public class DownloadThreadPool {
    private int corePoolSize = 3;

    public void setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize <= 0 ? 1 : corePoolSize;
    }
}
