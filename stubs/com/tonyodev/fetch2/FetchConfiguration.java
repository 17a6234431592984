// Stand-in for Fetch com.tonyodev.fetch2.FetchConfiguration (+Builder).
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {
    private final Context appContext;
    private final String namespace;
    private final int concurrentLimit;
    private final Downloader httpDownloader;

    FetchConfiguration(Builder builder) {
        this.appContext = builder.appContext;
        this.namespace = builder.namespace;
        this.concurrentLimit = builder.concurrentLimit;
        this.httpDownloader = builder.httpDownloader;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getConcurrentLimit() {
        return concurrentLimit;
    }

    public Downloader getHttpDownloader() {
        return httpDownloader;
    }

    public static class Builder {
        private final Context appContext;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;
        private Downloader httpDownloader;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDownloadConcurrentLimit(int downloadConcurrentLimit) {
            this.concurrentLimit = downloadConcurrentLimit;
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            this.httpDownloader = downloader;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public FetchConfiguration build() {
            if (httpDownloader == null) {
                // With no downloader set, this stub falls back to OkHttpDownloader, while Fetch's
                // own default is its HttpUrlConnection-based downloader.
                httpDownloader = new OkHttpDownloader(Downloader.FileDownloaderType.SEQUENTIAL);
            }
            return new FetchConfiguration(this);
        }
    }
}
