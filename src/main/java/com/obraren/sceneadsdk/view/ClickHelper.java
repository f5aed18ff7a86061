/*
 * Throttles clicks on one view. The first click is passed on and opens a 500 ms window in which
 * further clicks are dropped, so clicks at 0, 200 and 600 ms deliver only the first and the last.
 */
package com.obraren.sceneadsdk.view;

import android.view.View;

/**
 * Delivers clicks on a view to a listener, dropping repeats within CLICK_INTERVAL_MS.
 */
public class ClickHelper {

    private static final long CLICK_INTERVAL_MS = 500;

    private final View target;
    private boolean waiting;
    /**
     * One shared instance, so release can remove the exact callback that postDelayed queued.
     */
    private final Runnable endWait = new Runnable() {
        @Override
        public void run() {
            waiting = false;
        }
    };

    public ClickHelper(View target) {
        this.target = target;
    }

    public void setClickListener(final View.OnClickListener listener) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, clicks are dropped without opening a window.
                if (waiting || listener == null) {
                    return;
                }
                waiting = true;
                target.postDelayed(endWait, CLICK_INTERVAL_MS);
                listener.onClick(target);
            }
        });
    }

    /** Cancels the pending wait; the helper stays usable. */
    public void release() {
        target.removeCallbacks(endWait);
        waiting = false;
    }
}
