// Stand-in for Firebase Remote Config (not served): a working local config written from this app's calls; there is no server, so only the in-app defaults apply.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Values come from the defaults XML (&lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;)
 * read from the application's resources. The application is found the way the platform knows it
 * (ActivityThread.currentApplication()), since callers pass no context.
 */
public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Parses the defaults now; the Task fails if the resource cannot be read. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser xml = null;
        try {
            xml = application().getResources().getXml(xmlResId);
            String tag = null, key = null, value = null;
            for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (e == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = xml.getText().trim();
                } else if (e == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = xml.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null) parsed.put(key, value == null ? "" : value);
                    if ("entry".equals(xml.getName())) key = value = null;
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            if (xml != null) xml.close();
        }
        synchronized (values) {
            values.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** No server: completes at once with false (nothing new was activated). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** "" when the key is unknown. */
    public String getString(String key) {
        synchronized (values) {
            String v = values.get(key);
            return v == null ? "" : v;
        }
    }

    /** true for 1/true/t/yes/y/on (any case), otherwise false. */
    public boolean getBoolean(String key) {
        return TRUE.matcher(getString(key).trim()).matches();
    }

    private static Context application() throws ReflectiveOperationException {
        Application app = (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (app == null) throw new IllegalStateException("no application yet");
        return app;
    }
}
