/*
 * Presenter contract for loading the style and detaching from the view.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

public interface StylePresenter {
    void loadStyle();
    void destroy();
}
