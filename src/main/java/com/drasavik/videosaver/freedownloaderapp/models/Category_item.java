/*
 * Category list response read by Gson. The "Data" entries become categorydata objects, each
 * holding a name and the "Index Number" value. @Keep on both classes keeps their field names for
 * reflection.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@Keep
public class Category_item {

    @SerializedName("Data")
    public ArrayList<categorydata> data = new ArrayList();
    @SerializedName("Message")
    public String message;
    @SerializedName("Total Category")
    public Integer totalCategory;

    @Keep
    public static class categorydata {
        @SerializedName("Category")
        public String cat_name;
        @SerializedName("Index Number")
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
