/*
 * Helpers for deciding which installed lock-screen app should be active, plus a hit test for
 * views. Candidate apps are found by querying activities for a custom action and category. A
 * package's priority comes from config first and a built-in table second, and a per-package flag
 * directory marks packages. isHighestPriority reports false when any unmarked package ranks above
 * this one.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.RectF;
import android.view.View;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.global.IConstants;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.LockScreenManager;

/**
 * AppUtils
 *
 */
public class LockScreenAppUtils {

    private static final String LOCK_SCREEN_ACTION = "com.fafa.lockscreenaction";
    private static final String LOCK_SCREEN_CATEGORY = "com.fafa.lockscreenaction.category";

    /**
     * Returns the configured priority if present, else the built-in table entry, else null; the
     * table is rebuilt on each call.
     */
    public static Integer getAppPriority(Context aContext, String aPackageName) {

        Integer priority = LockScreenManager.getConfig().getPriority(aPackageName);
        if (priority != null) {
            return priority;
        }

        HashMap<String, Integer> priorities = new HashMap<String, Integer>() {
            {
                put("com.obraren.vipgift.all", 1000);
                put("com.obraren.jdd", 999);
                put("com.starbaba.starbaba", 998);
                put("com.obraren.finevideo", 997);
            }
        };

        return priorities.get(aPackageName);
    }

    /**
     * Both known: the difference, so 1000 against 998 gives 2. A known priority beats an unknown
     * one, and two unknowns fall back to package-name order.
     */
    public static int compareAppPriority(Context aContext, String aPackage, String bPackage) {

        Integer a = getAppPriority(aContext, aPackage);
        Integer b = getAppPriority(aContext, bPackage);

        if (a != null && b != null) {
            return a - b;
        }

        if (a != null) {
            return 1;
        }

        if (b != null) {
            return -1;
        }

        // 都不在列表里，随意比较一下
        return aPackage.compareTo(bPackage);
    }

    /**
     * 是否已经有其他锁屏的的app安装了
     */
    public static boolean hasOtherLockScreenApp(Context aContext) {

        List<ResolveInfo> lockScreenActivities = queryLockScreenActivities(aContext);
        for (ResolveInfo info : lockScreenActivities) {
            if (!info.activityInfo.packageName.equals(aContext.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHighestPriority(Context aContext) {

        List<ResolveInfo> lockScreenActivities = queryLockScreenActivities(aContext);

        // The query also returns this app's own package, which compares equal to itself and so
        // never counts as higher.
        for (ResolveInfo info : lockScreenActivities) {

            String packageName = info.activityInfo.packageName;

            boolean notMarked = isNotMarked(packageName);
            boolean priorThan = compareAppPriority(aContext, packageName, aContext.getPackageName()) > 0;

            if (priorThan && notMarked) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns 0 when the package is not installed or the lookup fails.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * The flag is a directory created with mkdirs, and removal deletes it; async runs the work
     * through BackgroundExecutor instead of the caller's thread.
     */
    public static void setFlagFile(final boolean remove, boolean async) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Context context = SceneAdSdk.getApplication();
                if (context == null) {
                    return;
                }

                final File flagFile = getFlagFile(context.getPackageName());
                if (remove) {
                    if (flagFile.exists()) {
                        flagFile.delete();
                    }
                } else {
                    if (!flagFile.exists()) {
                        flagFile.mkdirs();
                    }
                }
            }
        };

        if (async) {
            BackgroundExecutor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static boolean isNotMarked(String packageName) {
        return !getFlagFile(packageName).exists();
    }

    private static File getFlagFile(String packageName) {
        return new File(IConstants.FilePath.LOCK_SCREEN_FLAG_DIR + File.separator + packageName);
    }

    private static List<ResolveInfo> queryLockScreenActivities(Context aContext) {
        Intent launcher = new Intent(LOCK_SCREEN_ACTION, null);
        launcher.addCategory(LOCK_SCREEN_CATEGORY);

        return aContext.getPackageManager()
                .queryIntentActivities(launcher, 0);
    }

    /**
     * Builds the view's rectangle from its on-screen position and size; RectF.contains includes
     * the left and top edges but not the right and bottom ones.
     */
    public static boolean isPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        RectF rectF = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rectF.contains(x, y);
    }
}
