/*
 * Mutable holder for one shortcut entry: a title, a display text, a target ComponentName and two
 * separate flags, enabled and visible. Both flags start false, and the strings and component stay
 * null until their setters run; no setter checks its argument.
 */
package com.obraren.sceneadsdk.lockscreen.model;

import android.content.ComponentName;

public class ShortcutItem {

    /**
     * 标题
     */
    private String title;
    private String text;
    private boolean enabled;
    private ComponentName component;
    private boolean visible;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ComponentName getComponent() {
        return component;
    }

    public void setComponent(ComponentName component) {
        this.component = component;

    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
