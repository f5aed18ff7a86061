/*
 * Draws a ring-shaped progress indicator: a translucent white full circle as the track, with an
 * opaque white arc on top whose sweep follows the progress value callers set. Bounds are computed
 * on each size change and reused on every draw.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    /**
     * The stroke is centred on the arc path, so half of it (2 px) spills outside the bounds
     * rectangle.
     */
    private static final int strokeWidth = 4;
    private final Paint paint = new Paint();
    private RectF arcBounds;
    private final int trackColor;

    private float progress;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        trackColor = Color.parseColor("#7fffffff");

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With a width of 100 the rectangle spans 3 to 97, so the stroke stays inside the view on
        // both sides.
        arcBounds = new RectF(3, 3, getMeasuredWidth() - strokeWidth + 1, getMeasuredHeight() - strokeWidth + 1);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn until the first size change has produced bounds.
        if (arcBounds == null) {
            return;
        }
        canvas.save();

        paint.setColor(trackColor);
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        paint.setColor(Color.WHITE);
        // The sweep starts at twelve o'clock and runs clockwise: a progress of 0.25 sweeps 90
        // degrees, and 1 closes the circle.
        canvas.drawArc(arcBounds, -90, progress * 360, false, paint);

        canvas.restore();

    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
