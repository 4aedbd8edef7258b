package com.telbevel.consumer.utils.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred, with a crop rectangle over it that can be moved by dragging
 * inside it and resized by dragging a corner or an edge. The rectangle always stays on the image
 * and never gets smaller than MIN_CROP_SIZE_DP. Outside the rectangle the image is dimmed; the
 * guidelines split it into thirds. getCroppedImage() cuts the chosen rectangle out of the original
 * bitmap at its full resolution.
 */
public class CropImageView extends View {

    /**
     * When the rule-of-thirds lines are drawn inside the crop rectangle.
     */
    public enum Guidelines {
        /** Never. */
        OFF,
        /** Only while the rectangle is being dragged. */
        ON_TOUCH,
        /** Always. */
        ON
    }

    private static final float MIN_CROP_SIZE_DP = 48;
    private static final float TOUCH_RADIUS_DP = 24;
    private static final float INITIAL_INSET_FRACTION = 0.1f;

    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_MOVE = 1;
    private static final int EDGE_LEFT = 2;
    private static final int EDGE_TOP = 4;
    private static final int EDGE_RIGHT = 8;
    private static final int EDGE_BOTTOM = 16;

    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    /**
     * The bitmap's place on screen, in view pixels.
     */
    private final RectF imageRect = new RectF();
    /**
     * The crop rectangle, in view pixels, always inside imageRect.
     */
    private final RectF cropRect = new RectF();
    private float imageScale = 1f;

    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int activeHandle = HANDLE_NONE;
    private float lastX;
    private float lastY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minCropSize;
    private float touchRadius;
    private float cornerLength;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        minCropSize = dpToPx(MIN_CROP_SIZE_DP);
        touchRadius = dpToPx(TOUCH_RADIUS_DP);
        cornerLength = dpToPx(16);

        dimPaint.setColor(0xB0000000);
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(2));
        guidelinePaint.setColor(0x77FFFFFF);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(dpToPx(1));
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dpToPx(4));
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows a new image; the crop rectangle starts a tenth in from each side of it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        imageScale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        float imageWidth = bitmap.getWidth() * imageScale;
        float imageHeight = bitmap.getHeight() * imageScale;
        float left = getPaddingLeft() + (viewWidth - imageWidth) / 2f;
        float top = getPaddingTop() + (viewHeight - imageHeight) / 2f;
        imageRect.set(left, top, left + imageWidth, top + imageHeight);
        imageMatrix.setScale(imageScale, imageScale);
        imageMatrix.postTranslate(left, top);

        cropRect.set(imageRect);
        cropRect.inset(imageWidth * INITIAL_INSET_FRACTION, imageHeight * INITIAL_INSET_FRACTION);
    }

    /**
     * The part of the original bitmap under the crop rectangle, at full resolution. A 4000x3000
     * photo shown 1000 px wide has each screen pixel of the rectangle worth 4 bitmap pixels. Null
     * before an image is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageScale <= 0) {
            return null;
        }
        int x = Math.round((cropRect.left - imageRect.left) / imageScale);
        int y = Math.round((cropRect.top - imageRect.top) / imageScale);
        int width = Math.round(cropRect.width() / imageScale);
        int height = Math.round(cropRect.height() / imageScale);
        x = Math.max(0, Math.min(x, bitmap.getWidth() - 1));
        y = Math.max(0, Math.min(y, bitmap.getHeight() - 1));
        width = Math.max(1, Math.min(width, bitmap.getWidth() - x));
        height = Math.max(1, Math.min(height, bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);

        // Dims the image around the rectangle: above, below, left and right of it.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);

        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && activeHandle != HANDLE_NONE)) {
            float thirdWidth = cropRect.width() / 3f;
            float thirdHeight = cropRect.height() / 3f;
            canvas.drawLine(cropRect.left + thirdWidth, cropRect.top, cropRect.left + thirdWidth, cropRect.bottom, guidelinePaint);
            canvas.drawLine(cropRect.right - thirdWidth, cropRect.top, cropRect.right - thirdWidth, cropRect.bottom, guidelinePaint);
            canvas.drawLine(cropRect.left, cropRect.top + thirdHeight, cropRect.right, cropRect.top + thirdHeight, guidelinePaint);
            canvas.drawLine(cropRect.left, cropRect.bottom - thirdHeight, cropRect.right, cropRect.bottom - thirdHeight, guidelinePaint);
        }

        canvas.drawRect(cropRect, borderPaint);
        drawCorners(canvas);
    }

    private void drawCorners(Canvas canvas) {
        float l = cropRect.left;
        float t = cropRect.top;
        float r = cropRect.right;
        float b = cropRect.bottom;
        canvas.drawLine(l, t, l + cornerLength, t, cornerPaint);
        canvas.drawLine(l, t, l, t + cornerLength, cornerPaint);
        canvas.drawLine(r, t, r - cornerLength, t, cornerPaint);
        canvas.drawLine(r, t, r, t + cornerLength, cornerPaint);
        canvas.drawLine(l, b, l + cornerLength, b, cornerPaint);
        canvas.drawLine(l, b, l, b - cornerLength, cornerPaint);
        canvas.drawLine(r, b, r - cornerLength, b, cornerPaint);
        canvas.drawLine(r, b, r, b - cornerLength, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeHandle = getHandle(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (activeHandle == HANDLE_NONE) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeHandle != HANDLE_NONE) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (activeHandle == HANDLE_MOVE) {
                        moveCropRect(dx, dy);
                    } else {
                        resizeCropRect(dx, dy);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeHandle = HANDLE_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Edges within touchRadius of the touch are grabbed (two of them at a corner); a touch inside
     * the rectangle away from the edges moves it.
     */
    private int getHandle(float x, float y) {
        boolean withinX = x > cropRect.left - touchRadius && x < cropRect.right + touchRadius;
        boolean withinY = y > cropRect.top - touchRadius && y < cropRect.bottom + touchRadius;
        if (!withinX || !withinY) {
            return HANDLE_NONE;
        }
        int handle = HANDLE_NONE;
        if (Math.abs(x - cropRect.left) < touchRadius) {
            handle |= EDGE_LEFT;
        } else if (Math.abs(x - cropRect.right) < touchRadius) {
            handle |= EDGE_RIGHT;
        }
        if (Math.abs(y - cropRect.top) < touchRadius) {
            handle |= EDGE_TOP;
        } else if (Math.abs(y - cropRect.bottom) < touchRadius) {
            handle |= EDGE_BOTTOM;
        }
        if (handle == HANDLE_NONE && cropRect.contains(x, y)) {
            handle = HANDLE_MOVE;
        }
        return handle;
    }

    private void moveCropRect(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves the grabbed edges, each kept on the image and at least minCropSize from the opposite
     * edge (or the whole image size, when the image is smaller than that).
     */
    private void resizeCropRect(float dx, float dy) {
        float minWidth = Math.min(minCropSize, imageRect.width());
        float minHeight = Math.min(minCropSize, imageRect.height());
        if ((activeHandle & EDGE_LEFT) != 0) {
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.left + dx, cropRect.right - minWidth));
        }
        if ((activeHandle & EDGE_RIGHT) != 0) {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.right + dx, cropRect.left + minWidth));
        }
        if ((activeHandle & EDGE_TOP) != 0) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.top + dy, cropRect.bottom - minHeight));
        }
        if ((activeHandle & EDGE_BOTTOM) != 0) {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.bottom + dy, cropRect.top + minHeight));
        }
    }
}
