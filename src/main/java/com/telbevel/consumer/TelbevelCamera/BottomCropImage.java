/*
 * Scales the drawable to cover the padded content area with its aspect ratio kept, pinned to its
 * bottom-left corner so any overflow is cut from the top or the right. Every constructor sets the
 * MATRIX scale type, and recomputeImgMatrix rebuilds the matrix whenever setFrame or onLayout
 * runs.
 */
package com.telbevel.consumer.TelbevelCamera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class BottomCropImage extends ImageView {

    public BottomCropImage(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        setScaleType(ScaleType.MATRIX);
    }

    public BottomCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BottomCropImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(21)
    public BottomCropImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recomputeImgMatrix();
    }

    private void recomputeImgMatrix() {
        try {
            // With no drawable the current matrix is left unchanged.
            if (this.getDrawable() == null) {
                Log.e("error", "error");
                return;
            }

            final Matrix matrix = getImageMatrix();
            final float scaleFactor;

            final int width = getWidth() - getPaddingLeft() - getPaddingRight();
            final int height = getHeight() - getPaddingTop() - getPaddingBottom();

            final int dwidth = getDrawable().getIntrinsicWidth();
            final int dheight = getDrawable().getIntrinsicHeight();

            // Cross products pick the larger scale ratio without dividing, so the drawable covers
            // the view: for a 100x200 view and a 400x400 drawable, 80000 > 40000 gives 200/400 =
            // 0.5.
            if (dwidth * height > width * dheight) {
                scaleFactor = (float) height / (float) dheight;
            } else {
                scaleFactor = (float) width / (float) dwidth;
            }

            // The source rectangle has the view's aspect ratio and ends at the drawable's bottom:
            // a 200x100 view over 400x400 gives scale 0.5 and (0, 200, 400, 400), the bottom half.
            RectF drawableRect = new RectF(0, dheight - height / scaleFactor, width / scaleFactor, dheight);
            RectF viewRect = new RectF(0, 0, width, height);

            matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.FILL);
            setImageMatrix(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so the width and height are still the old frame's; the
        // onLayout call repeats this at the new size.
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

}
