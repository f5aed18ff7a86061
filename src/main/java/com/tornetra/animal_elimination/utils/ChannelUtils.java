/*
 * Resolves the current channel string and checks it against a resource list.
 */
package com.tornetra.animal_elimination.utils;

import android.text.TextUtils;

import com.tornetra.animal_elimination.AppContext;
import com.tornetra.animal_elimination.R;

import java.util.Arrays;

/**
 * 渠道号：服务端返回并保存的原始渠道号优先，否则用打包时的渠道号
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    public static String channel() {
        String saved = PreferenceHelper.prefs().getString(PreferenceHelper.KEY_CHANNEL, null);
        // A null or empty saved value falls back to the channel string resource.
        return TextUtils.isEmpty(saved) ? AppContext.getInstance().getString(R.string.channel) : saved;
    }

    /**
     * 应用商店渠道需要向服务端请求过审状态
     */
    public static boolean needFilter(String channel) {
        // Exact, case-sensitive match against the filter_channels array; a null channel gives
        // false.
        return Arrays.asList(AppContext.getInstance().getResources().getStringArray(R.array.filter_channels))
                .contains(channel);
    }
}
