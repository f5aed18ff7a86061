/*
 * Stand-in for the ad SDK's express ad view interface (sdk.view.AdView of the outside ad modules): an
 * express view made by SceneAdSdk.createExpressView. BaiduAdView stands in for the BaiDu lock-screen view
 * that the "baidu" type gives: a plain placeholder naming the request, recording resume/destroy.
 */
package com.obraren.sceneadsdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public interface AdView {

    View createView(Activity activity, AdRequest request);

    void resume();

    void pause();

    void destroy();

    boolean handleKeyDown(int keyCode, KeyEvent event);

    /** Position and app id of one express ad request. */
    final class AdRequest {
        private final int position;
        private final String appId;

        private AdRequest(int position, String appId) {
            this.position = position;
            this.appId = appId;
        }

        public int getPosition() {
            return position;
        }

        public String getAppId() {
            return appId;
        }

        public static final class builder {
            private final int position;
            private final String appId;

            private builder(int position, String appId) {
                this.position = position;
                this.appId = appId;
            }

            public static builder create(int position, String appId) {
                return new builder(position, appId);
            }

            public AdRequest build() {
                return new AdRequest(position, appId);
            }
        }
    }

    /** Placeholder express view for "baidu". */
    class BaiduAdView implements AdView {

        public boolean resumed;
        public boolean destroyed;

        @Override
        public View createView(Activity activity, AdRequest request) {
            TextView view = new TextView(activity);
            view.setBackgroundColor(Color.rgb(0x30, 0x60, 0xC0));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setText("BaiDu ad " + request.getPosition() + " / " + request.getAppId());
            return view;
        }

        @Override
        public void resume() {
            resumed = true;
        }

        @Override
        public void pause() {
            resumed = false;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public boolean handleKeyDown(int keyCode, KeyEvent event) {
            return false;
        }
    }
}
