package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalix.art.PaintingApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The app's preferences: one SharedPreferences file, read and written by key. The file is opened
 * on first use; initialized tells whether that has happened.
 */
public final class PrefsUtil {
    public static final String FILE_NAME = "painting_prefs";

    public static boolean initialized;

    private static SharedPreferences preferences;

    /** The user's id on this device, made once and kept as prefUid; set when the file is opened. */
    public static String currentUid = "";

    public static synchronized SharedPreferences getPrefs(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            initialized = true;
            currentUid = preferences.getString("prefUid", null);
            if (currentUid == null) {
                currentUid = UUID.randomUUID().toString();
                preferences.edit().putString("prefUid", currentUid).apply();
            }
        }
        return preferences;
    }

    /** The preferences through the application context, for callers without a context. */
    public static SharedPreferences prefs() {
        return getPrefs(PaintingApplication.appContext);
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    /** The stored value of any type, or null when the key is not set. */
    public static Object getValue(Context context, String key) {
        return getPrefs(context).getAll().get(key);
    }

    /** Stores a String, Boolean, Integer, Long, Float or string set under the key; null removes it. */
    public static void setValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getString(PaintingApplication.appContext, key);
    }

    public static void putString(String key, String value) {
        putString(PaintingApplication.appContext, key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static SharedPreferences getPreferences() {
        return prefs();
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /** A copy of the stored string set (empty when the key is not set), free to change. */
    public static HashSet<String> getStringSet(String key) {
        return getStringSet(PaintingApplication.appContext, key);
    }

    public static HashSet<String> getStringSet(Context context, String key) {
        return new HashSet<>(getPrefs(context).getStringSet(key, new HashSet<>()));
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        getPrefs(context).edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        putStringSet(PaintingApplication.appContext, key, value);
    }
}
