/*
 * Inflates the subclass's layout in onCreateView without attaching it to the container. It then
 * calls initView before initData, so subclasses can look up views before loading data. It also
 * keeps one lazily created, non-cancellable loading dialog, which onDestroy hides, and a destroyed
 * flag that blocks new dialogs once it is set.
 */
package com.obraren.sceneadsdk.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment of the SDK screens: inflates getLayoutId() into mRootView, then runs initView and
 * initData.
 */
public abstract class BaseFragment extends Fragment {

    protected ViewGroup mRootView;
    private String mName;
    private boolean mIsDestroy;
    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the root element of getLayoutId's layout to be a ViewGroup; a plain
        // View root throws ClassCastException.
        mRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return mRootView;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected <T extends View> T findViewById(int id) {
        // Returns null before onCreateView has run, instead of throwing.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    protected boolean isDestroy() {
        return mIsDestroy;
    }

    protected void showLoadingDialog() {
        // Skipped once the fragment is destroyed or detached, because there is then no activity to
        // build the dialog on.
        if (mIsDestroy || getActivity() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setCancelable(false);
        }
        // The same dialog instance is reused, so repeated calls show one dialog rather than
        // stacking new ones.
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void setName(String name) {
        mName = name;
    }

    protected String getTabName() {
        return mName;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        mIsDestroy = true;
        hideLoadingDialog();
        super.onDestroy();
    }
}
