/*
 * Shows a four-page swipe pager of walkthrough pages with a dot indicator, and forwards taps on
 * the FAQ button to the host activity. onAttach keeps the host as a Communicator. onCreateView
 * inflates a compact layout when the screen height is 800 pixels or less, then sets up the views
 * and wires the pager. Each page is a new HowItWorksFoodiesEateriesFragment that receives its
 * index under "pos". Each time the view is built, it also writes the foodies flag into shared
 * preferences as true.
 */
package com.telbevel.consumer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.myinterface.Communicator;

public class HowItWorksFragment extends Fragment implements View.OnClickListener {

    private ViewPager mHowItWorksPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private View mHowITWorksView;
    Communicator communicator;
    private boolean isFoodiesSelected;


    private Button mbtnFAQs;
    PageIndicator mindicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements Communicator, so
        // this fragment can only be attached to such activities.
        communicator = (Communicator) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Raw pixels, not dp: a 480x800 display gets the small layout and a 1080x1920 display gets
        // the full one.
        if (dm.heightPixels <= 800) {
            mHowITWorksView = inflater.inflate(R.layout.fragment_how_itworks_small, container, false);
        } else{
            mHowITWorksView = inflater.inflate(R.layout.fragment_how_it_works, container, false);
        }
        // Order matters, because initializeNormalVariables uses the view and the pager that the
        // first call looks up.
        initializeLayoutVariables();
        initializeNormalVariables();
        return mHowITWorksView;
    }


    /**
     * Initialize all variable that are required for layout
     */
    private void initializeLayoutVariables() {
        mHowItWorksPager = (ViewPager) mHowITWorksView.findViewById(R.id.pager);
        ((TextView)mHowITWorksView.findViewById(R.id.tv_sub_header)).setText("For Foodies");
        ((TextView)mHowITWorksView.findViewById(R.id.tv_sub_header)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        mbtnFAQs=(Button) mHowITWorksView.findViewById(R.id.btnFaqs);
        mbtnFAQs.setOnClickListener(this);
    }


    /**
     * Initialize all variable that are used to implement logic
     * of layout
     */
    private void initializeNormalVariables() {
        // Page fragments are held by this fragment's child fragment manager, not the activity's
        // manager.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());

        // Written on every view creation, whatever the user has done.
        AppSharedPreference.getInstance(getActivity()).setIsFoodiesSelected(true);
        
        mHowItWorksPager.setAdapter(mPagerAdapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator) mHowITWorksView.findViewById(R.id.indicator);
        mindicator = mIndicator;
        // Bound after setAdapter, because the indicator library rejects a pager that has no
        // adapter.
        mindicator.setViewPager(mHowItWorksPager);
        float density = getResources().getDisplayMetrics().density;
        // A 4 dp radius converted to pixels; at density 2.0 this is 8 px.
        mIndicator.setRadius(4 * density);
        mIndicator.setPageColor(getResources().getColor(R.color.light_grey));
        mIndicator.setFillColor(getResources().getColor(R.color.splash_bg));

    }


    /**
     * FragmentPagerAdapter keeps the page fragments it creates in the child manager and calls
     * getItem only for positions it has not built yet.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public Fragment getItem(int position) {
            HowItWorksFoodiesEateriesFragment howToUseFoodiestFragment = new HowItWorksFoodiesEateriesFragment();
            Bundle b = new Bundle();
            // The page index is the only thing the page receives, so it must choose its content
            // from "pos".
            b.putInt("pos", position);
            howToUseFoodiestFragment.setArguments(b);
            return howToUseFoodiestFragment;
        }

        @Override
        public int getCount() {
            // The page count is fixed, so positions run from 0 to 3.
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so a notifyDataSetChanged call makes the pager drop and
            // re-add all pages.
            return POSITION_NONE;
        }
    }


    public boolean isFoodiesSelected() {
        return isFoodiesSelected;
    }

    @Override
    public void onClick(View v) {
        // The FAQ button is the only view registered with this listener.
        if(v.getId()==R.id.btnFaqs){
            // request code the host activity uses to open the FAQ screen
            communicator.callBack(25897456);
        }
    }
}
