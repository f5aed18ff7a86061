/*
 * Stand-in for org.cocos2dx.javascript.AppActivity, the Cocos2d-x game fragment (engine not served, no game
 * scenes): a plain view that posts CocosEvent(1) ("game loaded") once its view is up and records each call the
 * host makes into the game.
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.cocos2dx.event.CocosEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppActivity extends Fragment {

    /** Calls made into the game, in order, e.g. "replayGameMusic" or "sendKeyboardHeight:800". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private boolean mLoadedPosted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("Cocos2d-x game");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mLoadedPosted) {
            mLoadedPosted = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CocosEvent(1));
                }
            });
        }
    }

    public void onGameBackPressed() {
        calls.add("onGameBackPressed");
    }

    public void backFromIdiomAnswer() {
        calls.add("backFromIdiomAnswer");
    }

    public void showNewVersionTips() {
        calls.add("showNewVersionTips");
    }

    public void sendKeyboardHeight(int height) {
        calls.add("sendKeyboardHeight:" + height);
    }

    public void replayGameMusic() {
        calls.add("replayGameMusic");
    }

    public void pauseGameMusic() {
        calls.add("pauseGameMusic");
    }

    public void onNotificationType0Or2() {
        calls.add("onNotificationType0Or2");
    }

    public void onNotificationType3Or4() {
        calls.add("onNotificationType3Or4");
    }

    public void onNotificationType5() {
        calls.add("onNotificationType5");
    }

    public void bindWechatSuccess() {
        calls.add("bindWechatSuccess");
    }

    public void bindWechatFailed() {
        calls.add("bindWechatFailed");
    }
}
