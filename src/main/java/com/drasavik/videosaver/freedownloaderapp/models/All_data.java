/*
 * One video record read from JSON by Gson. Keys that contain spaces or capitals are mapped through
 * @SerializedName. @Keep stops shrinking from renaming the fields Gson finds by reflection.
 * duration and size carry no annotation, so they match only keys spelled exactly "duration" and
 * "size", or are filled through their setters.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class All_data {

    @SerializedName("Category")
    public String category;
    @SerializedName("ID")
    public Integer iD;
    @SerializedName("Index Number")
    public Integer indexNumber;
    @SerializedName("Thumb")
    public String thumb;
    @SerializedName("Title")
    public String title;
    @SerializedName("Video")
    public String video;
    public long duration;
    public String size;

    public String getCategory() {
        return this.category;
    }

    public long getDuration() {
        return this.duration;
    }

    public Integer getID() {
        return this.iD;
    }

    public Integer getIndexNumber() {
        return this.indexNumber;
    }

    public String getSize() {
        return this.size;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideo() {
        return this.video;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public void setIndexNumber(Integer indexNumber) {
        this.indexNumber = indexNumber;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
