/*
 * Wraps one app-private SharedPreferences file chosen by name, with typed put and get calls. Every
 * write goes through apply, so later reads see it at once while the disk write happens in the
 * background.
 */
package com.obraren.sceneadsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the SDK.
 */
public class PrefsHelper {

    private final SharedPreferences preferences;

    public PrefsHelper(Context context, String fileName) {
        // Instances built with the same file name read and write the same data.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** An absent key reads as 0 ("unset"). */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** An absent key reads as null. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
