/*
 * Stand-in for the Firebase Remote Config client (firebase-config is not served). It keeps the
 * defaults of an XML resource and, on a fetch, takes the values of a stand-in Remote Config
 * server: a JSON object of key/value pairs served at the URL of the system property
 * "remoteconfig.server" (standin.ContentServer serves one on this machine). With no such setting
 * a fetch fails as offline and the defaults stay.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    public static final String SERVER_PROPERTY = "remoteconfig.server";
    private static FirebaseRemoteConfig instance;
    private final Application application = ActivityThread.currentApplication();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> activated = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long lastFetch;

    /**
     * One client for the application (a new one for a new Application).
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Reads a defaultsMap resource: entry elements, each with a key and a value.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = application.getResources().getXml(resourceId)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Fetches the server's values and activates them; true when new values were activated.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            source.setException(new IOException("Remote Config server unreachable: offline"));
        } else if (lastFetch != 0 && System.currentTimeMillis() - lastFetch < settings.getMinimumFetchIntervalInSeconds() * 1000L) {
            source.setResult(false);
        } else {
            new Thread(() -> {
                try (InputStream in = new URL(server).openStream()) {
                    JSONObject values = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    activated.clear();
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        activated.put(key, values.getString(key));
                    }
                    lastFetch = System.currentTimeMillis();
                    source.setResult(true);
                } catch (Exception e) {
                    source.setException(e);
                }
            }).start();
        }
        return source.getTask();
    }

    public String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
