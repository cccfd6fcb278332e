package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalix.art.PaintingApplication;

import java.util.Set;

/**
 * The app's preferences: one SharedPreferences file, read and written by key. The file is opened
 * on first use; initialized tells whether that has happened.
 */
public final class PrefsUtil {
    public static final String FILE_NAME = "painting_prefs";

    public static boolean initialized;

    private static SharedPreferences preferences;

    public static synchronized SharedPreferences getPrefs(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            initialized = true;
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

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
