package com.telbevel.consumer.customview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for vertical paging: each page's horizontal slide is cancelled and replaced by
 * the same movement along Y, and pages fade as they leave. Position 0 is the current page, -1 the
 * one above and 1 the one below.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        view.setAlpha(alpha);
        // Cancels the pager's own horizontal offset, then moves the page by its height instead.
        // At position 0.5 a 1920 px page sits 960 px down, half faded.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
