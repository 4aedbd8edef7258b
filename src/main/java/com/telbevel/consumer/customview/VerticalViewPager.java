/*
 * Makes the horizontal ViewPager page with vertical swipes. Each touch event has its X and Y
 * swapped, scaled to the view's shape, before the base class sees it, so a vertical drag is read
 * as a horizontal one. The page transformer set in the constructor decides how pages are drawn.
 * The two nested transformers cancel the horizontal slide with translationX and place pages along
 * Y instead.
 */
package com.telbevel.consumer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager{

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here so both constructors get the transformer, since the one-argument constructor
        // delegates to this one.
        setPageTransformer(false, new DefaultTransformer());
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event is swapped for the base class and then swapped again, which restores the
        // original coordinates because the mapping undoes itself. Without the second swap,
        // children that get the event after this call would see transposed coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(ev));
        swapTouchEvent(ev);
        return intercepted;
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        // Coordinates are mapped in proportion rather than just exchanged, so they stay inside the
        // view. With width 1080 and height 1920, a touch at (108, 1536) becomes (1536/1920*1080,
        // 108/1080*1920) = (864, 192). The same MotionEvent is changed and returned.
        float width = getWidth();
        float height = getHeight();

        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike interception, the event is not swapped back after the base class handles it.
        return super.onTouchEvent(swapTouchEvent(ev));
    }

    public class StackTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            view.setTranslationX(view.getWidth() * -position);

            // A page scrolled past (negative position) slides up by that fraction of its height,
            // so -0.25 on a 1920-pixel page gives -480. The current and following pages stay in
            // place, so the next page shows beneath.
            if (position < 0) {
                view.setTranslationY(view.getHeight() * position);
            } else {
                view.setTranslationY(0);
            }
        }
    }

    public class ZoomOutTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.9f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pages at position -1 or below, or above 1, end fully transparent.
            float alpha = 0;
            if (0 <= position && position <= 1) {
                // Fade the page
                alpha = 1 - position;
            } else if (-1 < position && position < 0) {
                // At position -0.5 the scale is max(0.9, 0.5) = 0.9 and alpha is 1 - 0.5 = 0.5.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                alpha = 1 + position;
            }
            view.setAlpha(alpha);
            // These last two calls set the final placement: the horizontal slide is cancelled and
            // the page is offset vertically by position times its height.
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(position * view.getHeight());
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports no horizontal scrolling in either direction to any caller that asks.
        return false;
    }
}
