package com.obraren.sceneadsdk.litepal.model;

import org.litepal.crud.LitePalSupport;

import java.util.Date;

/**
 * One recorded install of a guided ad's app (table AdGuideInstallApp, mapped in litepal.xml).
 */
public class AdGuideInstallApp extends LitePalSupport {

    private String packageName;
    private Date installTime;

    public AdGuideInstallApp() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInstallTime(Date installTime) {
        this.installTime = installTime;
    }
}
