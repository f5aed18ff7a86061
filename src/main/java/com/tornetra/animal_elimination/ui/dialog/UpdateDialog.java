/*
 * Builds the new-version prompt in code from a Config: a title with the version name, a size line,
 * and two equal-width buttons whose clicks go straight to listeners the caller supplies. Those
 * listeners don't close the dialog by themselves. It closes only when closeDialog is called, and
 * showDialog and closeDialog each check the current state first.
 */
package com.tornetra.animal_elimination.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornetra.animal_elimination.http.bean.CheckUpdateResponse;

/**
 * 新版本提示弹窗：版本号、大小，按钮 关闭 / 立即更新
 */
public class UpdateDialog {

    private final Activity mActivity;
    private final Dialog mDialog;

    public UpdateDialog(Activity activity, CheckUpdateResponse.Config config,
                        View.OnClickListener onClose, View.OnClickListener onUpdate) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        // Back presses and outside touches are ignored, so only closeDialog dismisses it.
        mDialog.setCancelable(false);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        // 24 dp converted to pixels; for example, density 3.0 gives 72 px.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        // config must not be null; a null version name prints as the text "null".
        title.setText("发现新版本 " + config.getVersionName());
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        content.addView(title);

        TextView size = new TextView(activity);
        size.setText("安装包大小：" + config.getSize());
        size.setTextColor(Color.DKGRAY);
        content.addView(size);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button("关闭", Color.LTGRAY, Color.BLACK, onClose));
        buttons.addView(button("立即更新", Color.rgb(0xFF, 0x8A, 0x00), Color.WHITE, onUpdate));
        content.addView(buttons);

        mDialog.setContentView(content);
    }

    private Button button(String text, int background, int textColor, View.OnClickListener listener) {
        Button button = new Button(mActivity);
        button.setText(text);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // These margins are raw pixels, unlike the density-scaled padding above.
        params.setMargins(8, 16, 8, 0);
        button.setLayoutParams(params);
        return button;
    }

    public void showDialog() {
        // Skips showing while the activity is finishing, and avoids showing a second time.
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
