/*
 * Stand-in for com.huawei.android.hms.agent.HMSAgent, Huawei's push service agent (not served, a device
 * service): connect reports success and a token request answers 0, both on the main thread.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(0);
            }
        });
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(0);
                }
            });
        }
    }
}
