/*
 * Browsing history entry. The bookmark state is held as an int rather than a boolean, and the time
 * is held as a String. @Keep preserves the field names.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

@Keep
public class HistoryModel {

    public int id,isBookmark;

    public String title,url,timeStamp;

    public int getId() {
        return id;
    }

    /**
     * Returns the raw int flag, not a boolean.
     */
    public int isBookmark() {
        return isBookmark;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBookmark(int bookmark) {
        isBookmark = bookmark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
