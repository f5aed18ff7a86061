package com.bytedance.applog.picker;

import com.bytedance.applog.ElementInfo;

/**
 * What the host does for the picker's floating button.
 */
public interface PickerDelegate {

    /** Back key released; true consumes it. */
    boolean handleBack();

    /** A drag starts or ends: the host shows or hides the ViewPickerLayout. */
    void setDragging(boolean dragging);

    void selectElement(ElementInfo element);

    void login();

    void toggleHeatMap();
}
