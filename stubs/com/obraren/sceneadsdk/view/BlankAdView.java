/*
 * Stand-in for the ad SDK's blank express ad view: what SceneAdSdk.createExpressView gives for a type with
 * no ad module; it shows nothing.
 */
package com.obraren.sceneadsdk.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

public class BlankAdView implements AdView {

    @Override
    public View createView(Activity activity, AdRequest request) {
        return null;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
