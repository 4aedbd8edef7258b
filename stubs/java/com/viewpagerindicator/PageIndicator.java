// Stand-in for ViewPagerIndicator (served only as an android.support apklib): an indicator that
// follows an androidx ViewPager's pages.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /** Follows this pager, which must already have an adapter. */
    void setViewPager(ViewPager view);

    /** Moves the pager, and so the indicator, to this page. */
    void setCurrentItem(int item);
}
