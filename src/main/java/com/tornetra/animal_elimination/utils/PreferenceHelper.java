/*
 * Thin wrapper over one private SharedPreferences file, fetched again on every call.
 */
package com.tornetra.animal_elimination.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornetra.animal_elimination.AppContext;

/**
 * 游戏的本地配置（首次启动、隐私协议、token、原始渠道号）
 */
public final class PreferenceHelper {

    static final String FILE_NAME = "animal_elimination";
    /**
     * Package-visible so ChannelUtils reads the same key that saveChannel writes.
     */
    static final String KEY_CHANNEL = "original_channel";

    private PreferenceHelper() {
    }

    static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk asynchronously, but the next read in this process already sees
        // the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * 保存服务端返回的原始渠道号
     */
    public static void saveChannel(String channel) {
        // An empty string stored here still makes ChannelUtils fall back to the resource channel.
        putString(KEY_CHANNEL, channel);
    }
}
