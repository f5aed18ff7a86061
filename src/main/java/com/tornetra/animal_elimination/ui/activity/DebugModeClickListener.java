/*
 * Flips a persisted boolean on each click and mirrors the new state on a label view.
 */
package com.tornetra.animal_elimination.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

/**
 * 切换调试模式，并在调试标签上显示当前状态
 */
public class DebugModeClickListener implements View.OnClickListener {

    /**
     * Package-visible so other code here can read the same preference key.
     */
    static final String KEY_DEBUG_MODE = "debugMode";

    private final View mDebugView;

    public DebugModeClickListener(View debugView) {
        mDebugView = debugView;
    }

    @Override
    public void onClick(View v) {
        // A missing key counts as off, so the first click turns debug mode on.
        boolean debug = !SPUtils.getInstance().getBoolean(KEY_DEBUG_MODE, false);
        SPUtils.getInstance().put(KEY_DEBUG_MODE, debug);
        // Any TextView subclass, Button included, gets the label; other views only toggle the
        // flag.
        if (mDebugView instanceof TextView) {
            ((TextView) mDebugView).setText(debug ? "调试模式：开" : "调试模式：关");
        }
    }
}
