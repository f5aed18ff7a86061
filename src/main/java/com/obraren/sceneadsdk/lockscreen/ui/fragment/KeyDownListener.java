/*
 * Single-method callback that receives a key code and its KeyEvent and returns a boolean.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import android.view.KeyEvent;

public interface KeyDownListener {

	boolean onKeyDown(int keyCode, KeyEvent event);
}
