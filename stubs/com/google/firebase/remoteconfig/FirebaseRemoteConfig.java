/*
 * Stand-in for Firebase Remote Config, which the registry doesn't serve. It stands for the Firebase
 * server: a fetch reads a local JSON file, a flat object of string keys to string values, whose path
 * is the system property "firebase.config.file". With no such setting a fetch completes with no
 * values; a file that can't be read or parsed fails the fetch. Fetched values are served by
 * getString only once activated, as in the real library.
 */

package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The default settings change nothing here; the task is complete at once.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the config file now; the values wait for activation. The interval is ignored, as
     * every fetch reads the file anew.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            fetched = readConfigFile();
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /**
     * Makes the last fetched values the active ones. The result is true when they differ from the
     * ones that were active.
     */
    public Task<Boolean> activate() {
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    /**
     * Returns "" for a key with no active value.
     */
    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    private static Map<String, String> readConfigFile() throws Exception {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty("firebase.config.file");
        if (path == null || path.isEmpty()) {
            return values;
        }
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        JSONObject root = new JSONObject(text);
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, root.getString(key));
        }
        return values;
    }
}
