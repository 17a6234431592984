package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Body of the catalogue's "videostatusprovider" call: data[0].link is the URL of the video list.
 */
@Keep
public class cat_api {

    public List<Data> data;

    public List<Data> getData() {
        return this.data;
    }

    @Keep
    public static class Data {
        public String link;
    }
}
