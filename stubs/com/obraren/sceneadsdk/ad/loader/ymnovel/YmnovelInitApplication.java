/*
 * Stand-in for the novel ad SDK's initialiser, YmnovelInitApplication (an ad service, not rebuilt):
 * init records the app id, so tests can see it.
 */
package com.obraren.sceneadsdk.ad.loader.ymnovel;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YmnovelInitApplication {

    /** App ids passed to init, in order (init may run on a background thread). */
    public static final List<String> initializedAppIds = new CopyOnWriteArrayList<>();

    public static void init(Context context, String appId) {
        initializedAppIds.add(appId);
    }
}
