// Stand-in for Fetch com.tonyodev.fetch2.Fetch: the download manager API the app calls.
package com.tonyodev.fetch2;

import android.util.Pair;

import com.tonyodev.fetch2.fetch.FetchImpl;
import com.tonyodev.fetch2core.Func;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface Fetch {
    /** Queues each request (func gets each request with Error.NONE, or the reason it was refused). */
    Fetch enqueue(List<Request> requests, Func<List<Pair<Request, Error>>> func);

    Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch pause(int id);

    Fetch resume(int id);

    Fetch retry(int id);

    /** Drops the record and keeps the file. */
    Fetch remove(int id);

    /** Drops the record and deletes the file. */
    Fetch delete(int id);

    final class Impl {
        private static final Map<String, FetchImpl> instances = new HashMap<>();

        private Impl() {
        }

        /** One manager per namespace: later calls with the same namespace get the same one. */
        public static synchronized Fetch getInstance(FetchConfiguration fetchConfiguration) {
            FetchImpl fetch = instances.get(fetchConfiguration.getNamespace());
            if (fetch == null) {
                fetch = new FetchImpl(fetchConfiguration);
                instances.put(fetchConfiguration.getNamespace(), fetch);
            }
            return fetch;
        }
    }
}
