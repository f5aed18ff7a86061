package com.obraren.sceneadsdk.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the SDK screens; remembers whether it has been destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean mIsDestroy;

    @Override
    protected void onDestroy() {
        mIsDestroy = true;
        super.onDestroy();
    }

    public boolean isDestory() {
        return mIsDestroy;
    }
}
