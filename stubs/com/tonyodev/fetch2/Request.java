// Stand-in for Fetch com.tonyodev.fetch2.Request: a url to download to a file path.
package com.tonyodev.fetch2;

public class Request extends RequestInfo {
    private final String url;
    private final String file;
    private final int id;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "Request(url='" + url + "', file='" + file + "', id=" + id + ", groupId=" + getGroupId() + ")";
    }
}
