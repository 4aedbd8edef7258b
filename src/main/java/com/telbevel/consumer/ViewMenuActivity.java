package com.telbevel.consumer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbevel.consumer.fragment.ViewMenuFragment;
import com.telbevel.consumer.helper.Logger;

import java.util.ArrayList;

/**
 * The Class providing a multiple image viewer.
 *
 */
public class ViewMenuActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * The m menu links list.
     */
    private ArrayList<String> mMenuLinksList;

    /**
     * The m pager.
     */
    private ViewPager mPager;

    /**
     * The m pager adapter.
     */
    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * The application.
     */
    protected TelbevelApplication application;
/*
     * (non-Javadoc)
     *
     * @see androidx.fragment.app.FragmentActivity#onCreate(android.os.Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * calling the super class which contain many methods necessary for
         * running the activity.
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_menu);

        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(this, null);
        /**
         * Here we are going to initialize all the varibles which are necessary.
         */
        mMenuLinksList = getIntent().getExtras().getStringArrayList("menuLink");
        // This must run after mMenuLinksList is read from the "menuLink" extra, because the
        // adapter's getCount uses that list as soon as it is attached.
        initializeLayoutVariable();
        initializeNormalVariable();

        /**
         * here we are setting the title in the textview.
         */
        setHeader("1 of " + mMenuLinksList.size());

    }

    /**
     * this method basically initializes the layout varible.
     *
     */
    private void initializeLayoutVariable() {

        mPager = (ViewPager) findViewById(R.id.pager);

    }

    /**
     * this method basically initializes the variables.
     *
     */
    private void initializeNormalVariable() {

        // ViewPager treats a limit below 1 as 1, so the page on each side of the current one is
        // still kept.
        mPager.setOffscreenPageLimit(0);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Starting on page 0 keeps the "1 of N" header set in onCreate in line with the shown
        // page.
        mPager.setCurrentItem(0, false);
        mPager.addOnPageChangeListener(this);
        /**
         * setting the click listener for onclicking we should get back to the
         * previous screen.
         */
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    /**
     * this method basically sets the title of the menu activity in the scroll
     * title bar according to the image we are viewing .
     *
     * @param title
     *            is the string we are passing so that it can set the title.
     */
    public void setHeader(String title) {

        ((TextView) findViewById(R.id.txtHeader)).setText(title);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Gets the m menu links list.
     *
     * @return the m menu links list
     */
    public ArrayList<String> getmMenuLinksList() {
        // Returns the activity's own list, not a copy.
        return mMenuLinksList;
    }

    /**
     * The Class ScreenSlidePagerAdapter.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        /**
         * Instantiates a new screen slide pager adapter.
         *
         * @param fm
         *            the fm
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Only the position is passed to the page; the link itself stays in mMenuLinksList,
            // which getmMenuLinksList exposes.
            ViewMenuFragment fragment = new ViewMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            fragment.setArguments(bundle);

            return fragment;

        }

        @Override
        public int getCount() {
            // The page count follows the list's size, so an empty list shows no pages.
            return mMenuLinksList.size();
        }

        /**
         * FragmentPagerAdapter still reuses fragments already added for a position, so getItem is
         * not called again for those pages.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the
            // PagerAdapter
            return POSITION_NONE;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.error("", "onPageSelected " + position);
        // Pager positions start at 0 and the header starts at 1: position 2 of a five-link list
        // shows "3 of 5".
        setHeader((position+1) + " of " + mMenuLinksList.size());

    }


}
