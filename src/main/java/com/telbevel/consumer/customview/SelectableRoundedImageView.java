package com.telbevel.consumer.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telbevel.consumer.R;

/**
 * ImageView whose image gets its own radius on each corner (app:sri_left_top_corner_radius,
 * sri_right_top_, sri_left_bottom_, sri_right_bottom_), an optional border (sri_border_width,
 * sri_border_color), or an oval shape (sri_oval). Every image set on it, including Picasso's, is
 * wrapped in a SelectableRoundedCornerDrawable, so getDrawable() returns that wrapper. The corners
 * follow the visible part of the image under any scale type, and the radii stay in view pixels
 * whatever the image is scaled by. With no attributes every radius is 0 and the image is drawn
 * square.
 */
public class SelectableRoundedImageView extends AppCompatImageView {

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * Radii in view pixels as x/y pairs: left-top, right-top, right-bottom, left-bottom, the order
     * Path.addRoundRect expects.
     */
    private final float[] mCornerRadii = new float[8];
    private float mBorderWidth = 0;
    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private boolean mOval = false;

    private final Matrix mInverseMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    private final RectF mContentRect = new RectF();
    private final RectF mDrawArea = new RectF();
    private final float[] mDrawableRadii = new float[8];

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView, defStyleAttr, 0);
        float leftTop = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sri_left_top_corner_radius, 0);
        float rightTop = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sri_right_top_corner_radius, 0);
        float leftBottom = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sri_left_bottom_corner_radius, 0);
        float rightBottom = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sri_right_bottom_corner_radius, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sri_border_width, 0);
        mBorderColor = a.getColor(R.styleable.SelectableRoundedImageView_sri_border_color, DEFAULT_BORDER_COLOR);
        mOval = a.getBoolean(R.styleable.SelectableRoundedImageView_sri_oval, false);
        a.recycle();

        mCornerRadii[0] = mCornerRadii[1] = leftTop;
        mCornerRadii[2] = mCornerRadii[3] = rightTop;
        mCornerRadii[4] = mCornerRadii[5] = rightBottom;
        mCornerRadii[6] = mCornerRadii[7] = leftBottom;
    }

    /**
     * setImageBitmap and AppCompat's setImageResource both end here.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(SelectableRoundedCornerDrawable.fromDrawable(drawable, getResources()));
    }

    /**
     * ImageView loads a URI without going through setImageDrawable, so the loaded drawable is
     * wrapped afterwards.
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        Drawable loaded = getDrawable();
        if (loaded != null && !(loaded instanceof SelectableRoundedCornerDrawable)) {
            setImageDrawable(loaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof SelectableRoundedCornerDrawable) {
            updateDrawArea((SelectableRoundedCornerDrawable) drawable);
        }
        super.onDraw(canvas);
    }

    /**
     * Works out, in the drawable's own coordinates, the part of the image that shows inside the
     * padding, and the radii and border width that look like the view-pixel values once the image
     * matrix scales them. With centerCrop on a 1000 px image shown 500 px wide, a 10 px radius
     * becomes 20 drawable pixels on the visible edge, not on the cropped-off one.
     */
    private void updateDrawArea(SelectableRoundedCornerDrawable drawable) {
        Matrix imageMatrix = getImageMatrix();
        imageMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float scaleY = mMatrixValues[Matrix.MSCALE_Y];
        if (scaleX <= 0 || scaleY <= 0) {
            scaleX = 1;
            scaleY = 1;
        }

        mDrawArea.set(drawable.getBounds());
        if (imageMatrix.invert(mInverseMatrix)) {
            mContentRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
            mInverseMatrix.mapRect(mContentRect);
            if (!mDrawArea.intersect(mContentRect)) {
                mDrawArea.setEmpty();
            }
        }

        for (int i = 0; i < mCornerRadii.length; i += 2) {
            mDrawableRadii[i] = mCornerRadii[i] / scaleX;
            mDrawableRadii[i + 1] = mCornerRadii[i + 1] / scaleY;
        }
        drawable.setDrawArea(mDrawArea, mDrawableRadii, mBorderWidth / ((scaleX + scaleY) / 2f), mBorderColor, mOval);
    }

    /**
     * Draws a bitmap through a shader, filling only a rounded (or oval) area and optionally
     * stroking its outline. The owning view tells it which area to fill before every draw.
     */
    public static class SelectableRoundedCornerDrawable extends Drawable {

        private final Bitmap mBitmap;
        private final int mBitmapWidth;
        private final int mBitmapHeight;
        private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final BitmapShader mBitmapShader;
        private final Matrix mShaderMatrix = new Matrix();
        private final RectF mBitmapRect;
        private final RectF mBoundsRect = new RectF();
        private final RectF mDrawArea = new RectF();
        private final float[] mRadii = new float[8];
        private final Path mPath = new Path();
        private float mBorderWidth = 0;
        private boolean mOval = false;

        public SelectableRoundedCornerDrawable(Bitmap bitmap, Resources r) {
            mBitmap = bitmap;
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The intrinsic size follows the screen density, as it would for a BitmapDrawable.
            mBitmapWidth = bitmap.getScaledWidth(r.getDisplayMetrics());
            mBitmapHeight = bitmap.getScaledHeight(r.getDisplayMetrics());
            mBitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mBitmapPaint.setShader(mBitmapShader);
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Wraps any drawable: a bitmap drawable (Picasso's included) gives its bitmap, any other
         * drawable is drawn into a bitmap first. An already wrapped drawable and null are
         * returned as they are; a drawable that cannot be turned into a bitmap is kept unwrapped.
         */
        public static Drawable fromDrawable(Drawable drawable, Resources r) {
            if (drawable == null || drawable instanceof SelectableRoundedCornerDrawable) {
                return drawable;
            }
            Bitmap bitmap = drawableToBitmap(drawable);
            if (bitmap == null) {
                return drawable;
            }
            return new SelectableRoundedCornerDrawable(bitmap, r);
        }

        /**
         * The bitmap behind a drawable: the unrounded source bitmap of a wrapper, the bitmap of a
         * BitmapDrawable, or a new bitmap the drawable is drawn into at its intrinsic size (at
         * least 2x2). Null for a null drawable or when no bitmap can be made.
         */
        public static Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof SelectableRoundedCornerDrawable) {
                return ((SelectableRoundedCornerDrawable) drawable).mBitmap;
            }
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Bitmap bitmap;
            int width = Math.max(drawable.getIntrinsicWidth(), 2);
            int height = Math.max(drawable.getIntrinsicHeight(), 2);
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Rect oldBounds = drawable.copyBounds();
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                drawable.setBounds(oldBounds);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        /**
         * Area to fill, in this drawable's coordinates, with radii as x/y pairs from the left-top
         * corner clockwise. An empty area means the whole bounds.
         */
        void setDrawArea(RectF area, float[] radii, float borderWidth, int borderColor, boolean oval) {
            mDrawArea.set(area);
            System.arraycopy(radii, 0, mRadii, 0, mRadii.length);
            mBorderWidth = borderWidth;
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(borderWidth);
            mOval = oval;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.isEmpty()) {
                return;
            }
            mBoundsRect.set(bounds);
            // The bitmap is stretched over the bounds exactly, as a BitmapDrawable would be.
            mShaderMatrix.setRectToRect(mBitmapRect, mBoundsRect, Matrix.ScaleToFit.FILL);
            mBitmapShader.setLocalMatrix(mShaderMatrix);

            RectF area = mDrawArea.isEmpty() ? mBoundsRect : mDrawArea;
            buildPath(area, 0);
            canvas.drawPath(mPath, mBitmapPaint);

            if (mBorderWidth > 0) {
                // The stroke is centred on the path, so the path is moved in by half the width to
                // keep the whole border inside the image.
                buildPath(area, mBorderWidth / 2f);
                canvas.drawPath(mPath, mBorderPaint);
            }
        }

        private void buildPath(RectF area, float inset) {
            mPath.reset();
            RectF rect = new RectF(area);
            rect.inset(inset, inset);
            if (mOval) {
                mPath.addOval(rect, Path.Direction.CW);
            } else {
                float[] radii = new float[8];
                for (int i = 0; i < radii.length; i++) {
                    radii[i] = Math.max(mRadii[i] - inset, 0);
                }
                mPath.addRoundRect(rect, radii, Path.Direction.CW);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return mBitmapWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return mBitmapHeight;
        }

        @Override
        public void setAlpha(int alpha) {
            mBitmapPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mBitmapPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
