// Stand-in for Fetch com.tonyodev.fetch2.database.DownloadInfo: the stored record behind a Download.
package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;

public class DownloadInfo implements Download {
    public int id;
    public String namespace = "";
    public String url = "";
    public String file = "";
    public int group;
    public Status status = Status.NONE;
    public Error error = Error.NONE;
    public long downloaded;
    public long total = -1L;
    public long created = System.currentTimeMillis();

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public int getGroup() {
        return group;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public long getDownloaded() {
        return downloaded;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public int getProgress() {
        if (total < 1) return -1;
        if (downloaded < 1) return 0;
        if (downloaded >= total) return 100;
        return (int) (downloaded * 100.0 / total);
    }

    @Override
    public long getCreated() {
        return created;
    }

    public DownloadInfo copy() {
        DownloadInfo c = new DownloadInfo();
        c.id = id;
        c.namespace = namespace;
        c.url = url;
        c.file = file;
        c.group = group;
        c.status = status;
        c.error = error;
        c.downloaded = downloaded;
        c.total = total;
        c.created = created;
        return c;
    }

    @Override
    public String toString() {
        return "DownloadInfo(id=" + id + ", namespace='" + namespace + "', url='" + url + "', file='" + file
                + "', group=" + group + ", downloaded=" + downloaded + ", total=" + total + ", status=" + status
                + ", error=" + error + ", created=" + created + ")";
    }
}
