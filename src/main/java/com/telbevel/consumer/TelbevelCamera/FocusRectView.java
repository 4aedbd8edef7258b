package com.telbevel.consumer.TelbevelCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent overlay over the camera preview that outlines the area being focused. Each tap
 * draws a square of the same 100 px the camera view uses as its focus area, centred on the tap,
 * and the square disappears SHOW_DURATION_MS later.
 */
public class FocusRectView extends View {

    private static final int HALF_SIZE = 50;
    private static final long SHOW_DURATION_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect focusRect = new Rect();
    private boolean showRect = false;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showRect = false;
            invalidate();
        }
    };

    public FocusRectView(Context context) {
        super(context);
        init();
    }

    public FocusRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    /**
     * Outlines the focus area around (x, y), in this view's pixels. A new tap moves the square and
     * restarts its timer.
     */
    public void drawFocusRect(int x, int y) {
        focusRect.set(x - HALF_SIZE, y - HALF_SIZE, x + HALF_SIZE, y + HALF_SIZE);
        showRect = true;
        invalidate();
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_DURATION_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            canvas.drawRect(focusRect, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
