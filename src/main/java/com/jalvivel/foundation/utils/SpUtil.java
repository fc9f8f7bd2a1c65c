/*
 * Reads and writes strings in one private SharedPreferences file named by FILE, opened from the
 * given context on every call.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;

/**
 * Strings kept in the SDK's own SharedPreferences file.
 */
public class SpUtil {
    private static final String FILE = "jalvivel_sp";

    public static String getStringValue(Context context, String key, String defaultValue) {
        // defaultValue comes back when the key is absent.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getStringValue already sees the new value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
