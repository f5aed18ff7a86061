package com.bytedance.applog;

import android.graphics.Rect;

/**
 * One pickable element of a page: its view class, id name, text and place on screen.
 */
public class ElementInfo {

    public final String className;
    public final String idName;
    public final String text;
    public final Rect frame;

    public ElementInfo(String className, String idName, String text, Rect frame) {
        this.className = className;
        this.idName = idName;
        this.text = text;
        this.frame = frame;
    }

    @Override
    public String toString() {
        return className + (idName == null ? "" : "#" + idName) + " " + frame.toShortString();
    }
}
