package app.media.download;

import com.tonyodev.fetch2.Download;

import java.util.List;

/**
 * The download list's actions and updates, implemented by ProgressFragment.
 */
public interface DownloadCallback {
    void updateList(List<Download> downloads);

    void pauseDownload(int id);

    void resumeDownload(int id);

    void retryDownload(int id);

    void removeDownload(int id);

    void updateProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);
}
