package com.bytedance.applog;

import android.view.View;

import java.util.Comparator;

/**
 * Orders highlights under the button: smallest area first, then the one added later (deeper in
 * the page) first.
 */
public class HitViewComparator implements Comparator<View> {

    private final ViewPickerLayout layout;

    public HitViewComparator(ViewPickerLayout layout) {
        this.layout = layout;
    }

    @Override
    public int compare(View a, View b) {
        int byArea = Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());
        return byArea != 0 ? byArea : Integer.compare(layout.indexOfChild(b), layout.indexOfChild(a));
    }
}
