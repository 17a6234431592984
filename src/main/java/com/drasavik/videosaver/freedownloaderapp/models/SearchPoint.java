/*
 * Holds one public status string, which its getter returns unchanged.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

public class SearchPoint {

    public String status;

    public String getStatus() {
        return this.status;
    }
}
