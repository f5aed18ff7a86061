/*
 * Gathers a snapshot of device, app and channel details for every request, all in the constructor.
 * Values come from the application singleton, the platform build info, the package manager,
 * ChannelUtils and the stored token. They never change afterwards, so picking up a new token or
 * channel needs a new instance.
 */
package com.tornetra.animal_elimination.http.header;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.tornetra.animal_elimination.AppContext;
import com.tornetra.animal_elimination.utils.ChannelUtils;

/**
 * 每个请求都带的设备、应用和渠道信息
 */
public class BaseRequestData {

    private final String deviceId;
    private final String phoneModel;
    private final String sysVersion;
    private final String packageName;
    private final String appVersion;
    private final int appVersionCode;
    private final String channel;
    private final String accessToken;

    public BaseRequestData() {
        AppContext app = AppContext.getInstance();
        deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        phoneModel = Build.MODEL;
        sysVersion = Build.VERSION.RELEASE;
        packageName = app.getPackageName();
        // Defaults used when the package lookup fails: the version name stays null and the version
        // code stays 0.
        String versionName = null;
        int versionCode = 0;
        try {
            // Flag 0 asks only for basic package info, which is enough to read versionName and
            // versionCode.
            PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // A lookup failure is only printed; construction still completes with the defaults.
            e.printStackTrace();
        }
        appVersion = versionName;
        appVersionCode = versionCode;
        channel = ChannelUtils.channel();
        // The token is copied at construction, so a login that happens later is not seen by an
        // existing instance.
        accessToken = app.getToken();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
