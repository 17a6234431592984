// Stand-in for Firebase com.google.firebase.remoteconfig.FirebaseRemoteConfig: no backend, so a fetch brings an empty config.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    /** The last fetched and the activated values, each with the time it was fetched (null: none yet). */
    private Map<String, String> fetched, activated = Collections.emptyMap();
    private Long fetchedTime, activatedTime;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** There is no server to ask: the fetch succeeds at once with no parameters. */
    public synchronized Task<Void> fetch() {
        fetched = new HashMap<String, String>();
        fetchedTime = System.currentTimeMillis();
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; true when that changed what is active. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetchedTime.equals(activatedTime)) {
            return Tasks.forResult(false);
        }
        activated = fetched;
        activatedTime = fetchedTime;
        return Tasks.forResult(true);
    }

    /** The activated value of key, else "" as the SDK answers for a key with no value. */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }
}
