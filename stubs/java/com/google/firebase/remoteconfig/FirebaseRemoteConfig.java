// Stand-in for Firebase Remote Config: there is no server here. Defaults are read from the app's
// XML resource (<defaultsMap><entry><key/><value/></entry></defaultsMap>); fetchAndActivate makes
// them, with the values a test had served (serveForTest), the active config and finishes with
// whether that changed it. Like the real default instance, it takes the application the process
// runs (android.app.ActivityThread.currentApplication()).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static volatile Map<String, String> served = Collections.emptyMap();

    private final Context context;
    private volatile Map<String, String> defaults = Collections.emptyMap();
    private volatile Map<String, String> active = Collections.emptyMap();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            Context app = ActivityThread.currentApplication();
            if (app == null) {
                throw new IllegalStateException("no application in this process");
            }
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /**
     * The settings are only checked for null and then ignored, while Firebase applies their fetch
     * timeout and minimum fetch interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Objects.requireNonNull(settings, "settings");
        return new Task<>(null, null);
    }

    /** Replaces the defaults with those of the XML resource; the task fails if it can't be read. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser xml = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = xml.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = xml.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return new Task<>(null, e);
        }
        defaults = read;
        return new Task<>(null, null);
    }

    /** The values the console serves to the next fetches; a test sets them and clears them (empty map). */
    public static void serveForTest(Map<String, String> values) {
        served = new HashMap<>(values);
    }

    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>(defaults);
        fetched.putAll(served);
        // Unlike Firebase, which keeps defaults apart from the activated values, this stub merges
        // defaults into active, so new defaults alone count as a change here.
        boolean changed = !fetched.equals(active);
        active = fetched;
        return new Task<>(changed, null);
    }

    /** The active value, else the default; false when neither has the key or it isn't truthy. */
    public boolean getBoolean(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        if (value == null) {
            return false;
        }
        // An active value that is neither truthy nor falsy gives false here, while Firebase would
        // then fall back to the default.
        switch (value.toLowerCase(java.util.Locale.ROOT)) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            default:
                return false;
        }
    }
}
