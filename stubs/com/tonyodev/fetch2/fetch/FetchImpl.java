// Stand-in for Fetch com.tonyodev.fetch2.fetch.FetchImpl: downloads over the configured Downloader (OkHttp), records in memory, listeners on the main thread.
package com.tonyodev.fetch2.fetch;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FetchImpl implements Fetch {
    /** Fetch's default: onProgress at most every 2 s per download. */
    private static final long PROGRESS_INTERVAL_MS = 2000;

    /** A download's record plus what its worker needs; all fields are guarded by the FetchImpl. */
    private static final class Job {
        final DownloadInfo info;
        final Object fileLock;
        int generation;
        Call call;

        Job(DownloadInfo info, Object fileLock) {
            this.info = info;
            this.fileLock = fileLock;
        }
    }

    private final String namespace;
    /** One lock per file path: one writer per file, whatever the url. */
    private final Map<String, Object> fileLocks = new HashMap<>();
    private final Downloader downloader;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Unlike Fetch, which stores download records in its database so they outlast the process,
     * this stub keeps them only in this map, so getDownloadsInGroup finds only what was enqueued
     * since this FetchImpl was made.
     */
    private final Map<Integer, Job> jobs = new LinkedHashMap<>();
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();

    public FetchImpl(FetchConfiguration configuration) {
        this.namespace = configuration.getNamespace();
        this.downloader = configuration.getHttpDownloader();
        this.executor = Executors.newFixedThreadPool(Math.max(1, configuration.getConcurrentLimit()), runnable -> {
            Thread thread = new Thread(runnable, "fetch-" + namespace);
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public Fetch enqueue(List<Request> requests, Func<List<Pair<Request, Error>>> func) {
        List<Pair<Request, Error>> results = new ArrayList<>();
        synchronized (this) {
            for (Request request : requests) {
                Job old = jobs.get(request.getId());
                if (old != null && (old.info.status == Status.QUEUED || old.info.status == Status.DOWNLOADING)) {
                    results.add(new Pair<>(request, Error.REQUEST_ALREADY_EXIST));
                    continue;
                }
                if (old != null) stop(old);
                DownloadInfo info = new DownloadInfo();
                info.id = request.getId();
                info.namespace = namespace;
                info.url = request.getUrl();
                info.file = request.getFile();
                info.group = request.getGroupId();
                info.status = Status.QUEUED;
                Job job = new Job(info, fileLocks.computeIfAbsent(info.file, file -> new Object()));
                jobs.put(info.id, job);
                results.add(new Pair<>(request, Error.NONE));
                DownloadInfo snapshot = info.copy();
                post(l -> l.onAdded(snapshot));
                // This stub never checks the network: onQueued always gets false and
                // onWaitingNetwork is never called, whereas Fetch holds downloads while the
                // required network is unavailable and reports that.
                post(l -> l.onQueued(snapshot, false));
                schedule(job);
            }
        }
        if (func != null) mainHandler.post(() -> func.call(results));
        return this;
    }

    @Override
    public Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func) {
        List<Download> list = new ArrayList<>();
        synchronized (this) {
            for (Job job : jobs.values()) {
                if (job.info.group == groupId) list.add(job.info.copy());
            }
        }
        mainHandler.post(() -> func.call(list));
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public synchronized Fetch pause(int id) {
        Job job = jobs.get(id);
        if (job != null && (job.info.status == Status.QUEUED || job.info.status == Status.DOWNLOADING)) {
            stop(job);
            DownloadInfo snapshot = change(job, Status.PAUSED);
            post(l -> l.onPaused(snapshot));
        }
        return this;
    }

    @Override
    public synchronized Fetch resume(int id) {
        Job job = jobs.get(id);
        if (job != null && (job.info.status == Status.PAUSED || job.info.status == Status.ADDED)) {
            DownloadInfo snapshot = change(job, Status.QUEUED);
            post(l -> l.onResumed(snapshot));
            schedule(job);
        }
        return this;
    }

    @Override
    public synchronized Fetch retry(int id) {
        Job job = jobs.get(id);
        if (job != null && (job.info.status == Status.FAILED || job.info.status == Status.CANCELLED)) {
            job.info.error = Error.NONE;
            DownloadInfo snapshot = change(job, Status.QUEUED);
            post(l -> l.onQueued(snapshot, false));
            schedule(job);
        }
        return this;
    }

    @Override
    public synchronized Fetch remove(int id) {
        Job job = jobs.remove(id);
        if (job != null) {
            stop(job);
            DownloadInfo snapshot = change(job, Status.REMOVED);
            post(l -> l.onRemoved(snapshot));
        }
        return this;
    }

    @Override
    public synchronized Fetch delete(int id) {
        Job job = jobs.remove(id);
        if (job != null) {
            stop(job);
            DownloadInfo snapshot = change(job, Status.DELETED);
            new File(job.info.file).delete();
            post(l -> l.onDeleted(snapshot));
        }
        return this;
    }

    // ---- inside ----

    /** Calls every listener (those attached when it runs) on the main thread. */
    private void post(Consumer<FetchListener> call) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) call.accept(listener);
        });
    }

    private DownloadInfo change(Job job, Status status) {
        job.info.status = status;
        return job.info.copy();
    }

    /** Makes a running worker of this job stop at its next read. */
    private void stop(Job job) {
        job.generation++;
        if (job.call != null) job.call.cancel();
    }

    private void schedule(Job job) {
        int generation = ++job.generation;
        executor.execute(() -> {
            synchronized (job.fileLock) {
                run(job, generation);
            }
        });
    }

    private synchronized boolean active(Job job, int generation) {
        return job.generation == generation && job.info.status == Status.DOWNLOADING && jobs.get(job.info.id) == job;
    }

    private void run(Job job, int generation) {
        DownloadInfo info = job.info;
        File file = new File(info.file);
        long start;
        Call call;
        synchronized (this) {
            if (job.generation != generation || info.status != Status.QUEUED || jobs.get(info.id) != job) return;
            start = info.downloaded;
            // Resume only when the file still holds exactly the bytes counted so far.
            if (start > 0 && (!file.exists() || file.length() != start)) start = 0;
            call = downloader.newCall(info.url, start);
            job.call = call;
            DownloadInfo snapshot = change(job, Status.DOWNLOADING);
            List<DownloadBlock> blocks = Collections.emptyList();
            post(l -> l.onStarted(snapshot, blocks, 1));
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                fail(job, generation, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            if (body == null) {
                fail(job, generation, Error.EMPTY_RESPONSE_FROM_SERVER, null);
                return;
            }
            boolean append = start > 0 && response.code() == 206;
            if (!append) start = 0;
            long length = body.contentLength();
            synchronized (this) {
                info.downloaded = start;
                info.total = length >= 0 ? start + length : -1L;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long lastTime = SystemClock.elapsedRealtime();
                long lastBytes = start;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    DownloadInfo snapshot = null;
                    long speed = 0, eta = -1;
                    synchronized (this) {
                        info.downloaded += n;
                        if (!active(job, generation)) return;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                            speed = (info.downloaded - lastBytes) * 1000 / (now - lastTime);
                            if (info.total > 0 && speed > 0) eta = (info.total - info.downloaded) * 1000 / speed;
                            lastTime = now;
                            lastBytes = info.downloaded;
                            snapshot = info.copy();
                        }
                    }
                    if (snapshot != null) {
                        DownloadInfo s = snapshot;
                        long bytesPerSecond = speed, etaMs = eta;
                        post(l -> l.onProgress(s, etaMs, bytesPerSecond));
                    }
                }
            }
            synchronized (this) {
                if (!active(job, generation)) return;
                if (info.total < 1) info.total = info.downloaded;
                DownloadInfo snapshot = change(job, Status.COMPLETED);
                post(l -> l.onCompleted(snapshot));
            }
        } catch (IOException e) {
            Error error = e instanceof UnknownHostException ? Error.UNKNOWN_HOST
                    : e instanceof SocketTimeoutException ? Error.CONNECTION_TIMED_OUT
                    : e instanceof FileNotFoundException ? Error.FILE_NOT_CREATED : Error.UNKNOWN;
            fail(job, generation, error, e);
        } catch (RuntimeException e) {
            fail(job, generation, Error.UNKNOWN, e);
        } finally {
            synchronized (this) {
                if (job.call == call) job.call = null;
                // A delete that came while bytes were being written: the file goes now.
                if (info.status == Status.DELETED) file.delete();
            }
        }
    }

    private synchronized void fail(Job job, int generation, Error error, Throwable throwable) {
        if (!active(job, generation)) return;
        job.info.error = error;
        DownloadInfo snapshot = change(job, Status.FAILED);
        post(l -> l.onError(snapshot, error, throwable));
    }
}
