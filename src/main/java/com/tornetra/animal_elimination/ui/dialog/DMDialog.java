/*
 * Plain dialog with two vertically stacked buttons; each button closes the dialog and then
 * forwards the click to the listener supplied for it.
 */
package com.tornetra.animal_elimination.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 调试模式弹窗：打开 Xmoss 示例页 / 切换调试模式
 */
public class DMDialog extends Dialog {

    public DMDialog(Context context, final View.OnClickListener openDemo, final View.OnClickListener debugClick) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(button(context, "Xmoss 示例", openDemo));
        content.addView(button(context, "调试模式", debugClick));
        setContentView(content);
    }

    private Button button(Context context, String text, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        // Dismiss comes first, so the dialog is gone before the listener runs. Both listeners must
        // be non-null, or the click throws.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        return button;
    }
}
