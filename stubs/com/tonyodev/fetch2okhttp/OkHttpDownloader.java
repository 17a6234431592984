// Stand-in for Fetch com.tonyodev.fetch2okhttp.OkHttpDownloader: the downloads go over OkHttp.
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpDownloader implements Downloader {
    protected final OkHttpClient client;
    private final FileDownloaderType fileDownloaderType;

    /**
     * The type is stored but never read: this stub streams each file over one sequential request
     * even for PARALLEL, where Fetch splits a download into parallel chunks.
     */
    public OkHttpDownloader(FileDownloaderType fileDownloaderType) {
        this.fileDownloaderType = fileDownloaderType;
        this.client = new OkHttpClient.Builder()
                .readTimeout(20_000, TimeUnit.MILLISECONDS)
                .connectTimeout(15_000, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(false)
                .build();
    }

    @Override
    public Call newCall(String url, long rangeStart) {
        Request.Builder builder = new Request.Builder().url(url);
        if (rangeStart > 0) {
            builder.header("Range", "bytes=" + rangeStart + "-");
        }
        return client.newCall(builder.build());
    }
}
