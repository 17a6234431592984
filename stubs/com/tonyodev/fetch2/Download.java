// Stand-in for Fetch com.tonyodev.fetch2.Download: a download's record as handed to the app.
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    int getGroup();

    Status getStatus();

    Error getError();

    long getDownloaded();

    /** Bytes in the whole file, -1 while unknown. */
    long getTotal();

    /** 0..100, -1 while the total is unknown. */
    int getProgress();

    /** When it was enqueued (System.currentTimeMillis()). */
    long getCreated();
}
