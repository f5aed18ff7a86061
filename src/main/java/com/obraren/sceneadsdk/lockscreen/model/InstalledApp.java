/*
 * Holds one installed app's display label, package name and ApplicationInfo, with no checks on any
 * value set.
 */
package com.obraren.sceneadsdk.lockscreen.model;

import android.content.pm.ApplicationInfo;

/**
 * 已安装的app信息
 *
 */
public class InstalledApp {
    /**
     * app名字
     */
    private String appLabel = "";
    /**
     * app包名
     */
    private String packageName;
    /**
     * app信息
     */
    private ApplicationInfo appInfo;


    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
