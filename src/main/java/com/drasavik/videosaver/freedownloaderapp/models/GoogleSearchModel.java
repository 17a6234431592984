package com.drasavik.videosaver.freedownloaderapp.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GoogleSearchModel {

    @SerializedName("context")
    public Context context;
    @SerializedName("items")
    public List<Item> items = null;
    @SerializedName("kind")
    public String kind;
    @SerializedName("queries")
    public Queries queries;
    @SerializedName("searchInformation")
    public SearchInformation searchInformation;
    @SerializedName("url")
    public Url url;

    public Context getContext() {
        return this.context;
    }

    public List<Item> getItems() {
        return this.items;
    }

    public String getKind() {
        return this.kind;
    }

    public Queries getQueries() {
        return this.queries;
    }

    public SearchInformation getSearchInformation() {
        return this.searchInformation;
    }

    public Url getUrl() {
        return this.url;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setQueries(Queries queries) {
        this.queries = queries;
    }

    public void setSearchInformation(SearchInformation searchInformation) {
        this.searchInformation = searchInformation;
    }

    public void setUrl(Url url) {
        this.url = url;
    }
}
