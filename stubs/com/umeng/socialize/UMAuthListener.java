/*
 * Stand-in for com.umeng.socialize.UMAuthListener of the Umeng share SDK (not served, a sign-in service).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA media);

    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onCancel(SHARE_MEDIA media, int action);

    void onError(SHARE_MEDIA media, int action, Throwable throwable);
}
