/*
 * Paged list response read by Gson. It holds the page number, page size, page count, total record
 * count, a message, and the page's All_data items under "Data". @Keep preserves the field names
 * Gson reflects on. The numeric fields are boxed, so any absent key leaves null.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@Keep
public class All_datagetmodel {

    @SerializedName("Current Page")
    public Integer currentPage;
    @SerializedName("Data")
    public ArrayList<All_data> data = null;
    @SerializedName("Message")
    public String message;
    @SerializedName("Records/Page")
    public Integer recordsPage;
    @SerializedName("Total Pages")
    public Integer totalPages;
    @SerializedName("Total Records")
    public Integer totalRecords;





    public Integer getCurrentPage() {
        return this.currentPage;
    }

    public ArrayList<All_data> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Integer getRecordsPage() {
        return this.recordsPage;
    }

    public Integer getTotalPages() {
        return this.totalPages;
    }

    public Integer getTotalRecords() {
        return this.totalRecords;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecordsPage(Integer recordsPage) {
        this.recordsPage = recordsPage;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
