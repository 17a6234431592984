package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

import java.util.ArrayList;

import o.d.e.b0.b;

@Keep
public class Category_item {

    /**
     * This list starts empty rather than null, though setData(null) can still make it null.
     */
    @b("Data")
    public ArrayList<categorydata> data = new ArrayList();
    @b("Message")
    public String message;
    @b("Total Category")
    public Integer totalCategory;

    @Keep
    public static class categorydata {
        @b("Category")
        public String cat_name;
        /**
         * The "Index Number" key lands in id.
         */
        @b("Index Number")
        public Integer id;
    }

    public String getMessage() {
        return this.message;
    }

    public Integer getTotalCategory() {
        return this.totalCategory;
    }

    public void setData(ArrayList<categorydata> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotalCategory(Integer totalCategory) {
        this.totalCategory = totalCategory;
    }
}
