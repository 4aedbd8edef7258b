package com.telbevel.consumer.qrscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Viewfinder drawn over the QR scanner preview: the area outside the scan frame is dimmed, the
 * frame has a bracket at each corner, and a laser line sweeps down the frame while scanning. The
 * frame is the same rectangle the barcode view decodes from when both fill the same area: inset by
 * a tenth of the smaller side and, on a portrait screen, squared. setClearViewFinder(true) stops
 * and hides the laser while a scanned code is handled; false starts it again.
 */
public class YCViewFinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = Color.WHITE;
    private static final int LASER_COLOR = 0xFFCC0000;
    private static final double MARGIN_FRACTION = 0.1d;
    /**
     * Time the laser takes to sweep from the top of the frame to the bottom.
     */
    private static final long LASER_SWEEP_MS = 2000L;
    private static final long ANIMATION_DELAY_MS = 16L;

    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint laserPaint = new Paint();
    private final Rect framingRect = new Rect();
    private float cornerLength;
    private float cornerThickness;
    private float laserThickness;
    private boolean clearViewFinder = false;

    public YCViewFinderView(Context context) {
        super(context);
        init();
    }

    public YCViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YCViewFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cornerLength = dpToPx(24);
        cornerThickness = dpToPx(4);
        laserThickness = dpToPx(2);
        maskPaint.setColor(MASK_COLOR);
        cornerPaint.setColor(CORNER_COLOR);
        laserPaint.setColor(LASER_COLOR);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * True hides the laser and stops its animation; false shows and animates it again.
     */
    public void setClearViewFinder(boolean clearViewFinder) {
        this.clearViewFinder = clearViewFinder;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same framing rule as zxing's CameraPreview. A 1080x1500 view gets a 108 px margin, so
        // the frame is 864x864, centred.
        framingRect.set(0, 0, w, h);
        int margin = (int) Math.min(w * MARGIN_FRACTION, h * MARGIN_FRACTION);
        framingRect.inset(margin, margin);
        if (framingRect.height() > framingRect.width()) {
            framingRect.inset(0, (framingRect.height() - framingRect.width()) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (framingRect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect frame = framingRect;

        // Dims everything outside the frame: above, left, right and below.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        drawCorners(canvas, frame);

        if (!clearViewFinder) {
            long elapsed = SystemClock.uptimeMillis() % LASER_SWEEP_MS;
            float laserY = frame.top + frame.height() * (elapsed / (float) LASER_SWEEP_MS);
            canvas.drawRect(frame.left + cornerThickness, laserY - laserThickness / 2f,
                    frame.right - cornerThickness, laserY + laserThickness / 2f, laserPaint);
            // Only the frame is redrawn for the next laser step.
            postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * An L-shaped bracket at each corner, lying just inside the frame.
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        float left = frame.left;
        float top = frame.top;
        float right = frame.right;
        float bottom = frame.bottom;

        canvas.drawRect(left, top, left + cornerLength, top + cornerThickness, cornerPaint);
        canvas.drawRect(left, top, left + cornerThickness, top + cornerLength, cornerPaint);

        canvas.drawRect(right - cornerLength, top, right, top + cornerThickness, cornerPaint);
        canvas.drawRect(right - cornerThickness, top, right, top + cornerLength, cornerPaint);

        canvas.drawRect(left, bottom - cornerThickness, left + cornerLength, bottom, cornerPaint);
        canvas.drawRect(left, bottom - cornerLength, left + cornerThickness, bottom, cornerPaint);

        canvas.drawRect(right - cornerLength, bottom - cornerThickness, right, bottom, cornerPaint);
        canvas.drawRect(right - cornerThickness, bottom - cornerLength, right, bottom, cornerPaint);
    }
}
