package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

import java.util.ArrayList;

import o.d.e.b0.b;

@Keep
public class All_datagetmodel {

    @b("Current Page")
    public Integer currentPage;
    @b("Data")
    public ArrayList<All_data> data = null;
    @b("Message")
    public String message;
    @b("Records/Page")
    public Integer recordsPage;
    @b("Total Pages")
    public Integer totalPages;
    @b("Total Records")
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
