/*
 * Describes one popup rule, a priority, a package name and an interval in seconds, that is read
 * from and written to a JSONObject. Priority and package name have private setters, so outside
 * code sets them only through parseJson.
 */
package com.obraren.sceneadsdk.lockscreen.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * popup配置项
 *
 */

public class PopupRule {
    /**
     * 弹出优先级
     */
    private int priority;
    /**
     * app包名
     */
    private String pkgName;
    /**
     * 间隔秒数
     */
    private int intervalSeconds;

    public int getPriority() {
        return priority;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPkgName() {
        return pkgName;
    }

    private void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * 解析json
     */
    public void parseJson(JSONObject object) throws JSONException {
        // getInt and getString throw JSONException when priority or pkgName is missing or of the
        // wrong type, while optInt turns a missing intervalSeconds into 0.
        setPriority(object.getInt("priority"));
        setPkgName(object.getString("pkgName"));
        setIntervalSeconds(object.optInt("intervalSeconds"));
    }


    /**
     * 获取json
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("priority", getPriority());
            // A null pkgName leaves this key out, since put with a null value removes it, and
            // parseJson on the result then throws.
            json.put("pkgName", getPkgName());
            json.put("intervalSeconds", getIntervalSeconds());
        } catch (JSONException e) {
            // On failure the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
