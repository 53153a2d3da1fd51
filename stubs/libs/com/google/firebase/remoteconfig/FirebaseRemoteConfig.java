// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config),
// which is not served here. It holds only the defaults the app sets (setDefaultsAsync/setDefaults with
// an XML resource) and answers every read from them. There is no Remote Config server here, so fetch
// fails and nothing is ever activated. The old (deprecated) calls are kept beside the new ones, as in
// the library's 19.x releases.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    private static final long DEFAULT_VALUE_FOR_LONG = 0L;
    private static final String DEFAULT_VALUE_FOR_STRING = "";

    static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private volatile Map<String, String> defaults = Collections.emptyMap();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /**
     * This never throws; the real getInstance() fails with IllegalStateException when no
     * FirebaseApp has been initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        if (value != null) {
            if (TRUE_REGEX.matcher(value).matches()) return true;
            if (FALSE_REGEX.matcher(value).matches()) return false;
        }
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public long getLong(String key) {
        String value = defaults.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = defaults.get(key);
        return new FirebaseRemoteConfigValue(value != null ? value : DEFAULT_VALUE_FOR_STRING);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : defaults.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue()));
        }
        return all;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        setDefaults(resourceId);
        return Tasks.forResult(null);
    }

    /** No Remote Config server can be reached here: the fetch fails. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forException(new IOException("Remote Config server not available"));
    }

    /** Nothing was fetched, so nothing is activated. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    @Deprecated
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    @Deprecated
    public void setDefaults(int resourceId) {
        defaults = Collections.unmodifiableMap(readDefaults(appContext(), resourceId));
    }

    @Deprecated
    public boolean activateFetched() {
        return false;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        final FirebaseRemoteConfigSettings current = settings;
        // Only the settings can be read from this info; the real one also gives the last fetch
        // time and fetch status.
        return () -> current;
    }

    /** Reads a {@code <defaultsMap><entry><key/><value/></entry>...} XML resource. */
    private static Map<String, String> readDefaults(Context context, int resourceId) {
        Map<String, String> result = new HashMap<>();
        try {
            XmlPullParser parser = context.getResources().getXml(resourceId);
            String tag = null, key = null, value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        result.put(key, value != null ? value : "");
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            android.util.Log.w("FirebaseRemoteConfig", "Could not read the defaults resource", e);
        }
        return result;
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            try {
                // Without an initialized FirebaseApp, the stub takes the current Application
                // through reflection, which the real library does not do.
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context for Remote Config", e);
            }
        }
    }
}
