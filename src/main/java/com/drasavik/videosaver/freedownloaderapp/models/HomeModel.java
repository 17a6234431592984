/*
 * Pairs an untyped payload with a view type. A consumer casts list according to viewType.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

@Keep
public class HomeModel {

    public int viewType;
    public Object list;

    /**
     * viewType can be set only here; it has no setter.
     */
    public HomeModel(Object list, int viewType) {
        this.viewType = viewType;
        this.list = list;
    }

    public Object getList() {
        return list;
    }

    public int getViewType() {
        return viewType;
    }

    public void setList(Object list) {
        this.list = list;
    }
}
