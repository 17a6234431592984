/*
 * Plain holder of three public strings, title, link and snippet, each returned unchanged by its
 * own getter.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

public class Item {

    public String title;
    public String link;
    public String snippet;

    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }

    public String getSnippet() {
        return this.snippet;
    }
}
