/*
 * Draws an on/off switch and holds its state. The state changes only through setChecked or toggle,
 * which redraw and notify the listener; the view sets no click handling of its own.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obraren.sceneadsdk.util.graphics.PxUtils;

/**
 * A drawn on/off switch: green track with the knob right when on, grey with the knob left when off.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setChecked(boolean checked) {
        // Setting the current state again does nothing, so the listener hears only real changes.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 48 by 28 dp, which resolveSize uses unless the parent's measure spec
        // is exact or smaller.
        setMeasuredDimension(resolveSize(PxUtils.dip2px(48), widthMeasureSpec),
                resolveSize(PxUtils.dip2px(28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? Color.rgb(0x2e, 0xb8, 0x5c) : Color.rgb(0xbb, 0xbb, 0xbb));
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The track's ends are half circles of radius h/2, and the knob sits 3 dp inside them. At
        // 28 dp high, the knob has radius 11 dp and is centred 14 dp from the active end.
        float r = h / 2 - PxUtils.dip2px(3);
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView switchView, boolean isChecked);
    }
}
