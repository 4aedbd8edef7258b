/*
 * Builds the grocery cashback landing screen. It sets the activity header, a list of three
 * options, and a swipeable pager of four rule cards with a dot indicator. Tapping an option is
 * routed through the host's Communicator with codes 1022 to 1024. Login is checked first, and the
 * login dialog is shown if the check fails. While the screen is resumed, a receiver on the
 * application context listens for a "LOGIN_USER" broadcast and reloads the cashback history when
 * one arrives.
 */
package com.telbevel.consumer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.adapter.OptionAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.myinterface.Communicator;

public class GroceryCashbackPage extends TelbevelFragment implements
        OptionAdapter.OnRowClick {
    private View view;
    private TextView mHeaderTextView;
    private ListView listView;
    private OptionAdapter optionAdapter;
    private AppSharedPreference mPrefrence;

    /**
     * Pairs with imageContent by index. Both hold four entries, because the pager counts its pages
     * from this array and reads the caption at the same position.
     */
    private final int[] imageArray = {R.drawable.ic_grocery_cups,
            R.drawable.ic_grocery_yummies, R.drawable.ic_grocery_receipt,
            R.drawable.ic_grocery_percentage};

    private final String[] imageContent = {
            "To be eligible, your Yumsum tier should be either Silver or Gold",
            "and, your Yumies balance should be at least 200",
            "Only English language printed bills which include tax will be validated",
            "Brands reserve the right to change the cashback % at anytime"};

    /**
     * Row order sets the position passed to setOnClick: 0 is upload, 1 is history and 2 is the
     * bill list.
     */
    private final String[] choices = {"Upload Grocery Bills, Get Cashback",
            "Cashback History", "List of Uploaded Bills"};
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication
                    .getmContext();
            telbevelApplication.setCrashlyticsProperty(
                    getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_grocery_cashback_page,
                container, false);
        if (getActivity() != null) {
            // The host activity must implement Communicator, because the option clicks call back
            // through it.
            communicator = (Communicator) getActivity();
            mApptypeface = AppTypeFace.getInstance(getActivity());
            mPrefrence = AppSharedPreference.getInstance(getActivity());
        }

        findById(view);
        setAdapter();
        setViewPager(view);
        // Passing null here, while the broadcast receiver passes a "please wait" string, lets the
        // first load and a reload after login differ in that argument.
        getCashBackHistory(null);
        return view;
    }

    private void findById(View view) {
        // The header lives in the activity's layout, not in this fragment's view, so it is looked
        // up through getActivity().
        mHeaderTextView = (TextView) getActivity().findViewById(
                R.id.txtHeader);
        mHeaderTextView.setText("Get Cashback");
        AppTypeFace appTypeface = AppTypeFace.getInstance(getActivity());
        mHeaderTextView.setTypeface(appTypeface.getRobotoLightTypeface());

        TextView txtSubHeader = (TextView) view.findViewById(R.id.txt_subheader);
        txtSubHeader.setText(getResources().getText(R.string.cashback_header));
        txtSubHeader.setTypeface(mApptypeface.getRobotoMediumTypeface());

        listView = (ListView) view.findViewById(R.id.option_list_view);
        listView.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {
        // This fragment is passed in as the OnRowClick handler, so row taps come back to
        // setOnClick.
        optionAdapter = new OptionAdapter(getActivity(), this, choices);
        listView.setAdapter(optionAdapter);
    }

    private void setViewPager(View view) {
        ViewPager imageViewPager = (ViewPager) view
                .findViewById(R.id.viewpager);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        GroceryImagePagerAdapter viewPagerAdapter = new GroceryImagePagerAdapter(
                getChildFragmentManager(), imageArray, imageContent);
        imageViewPager.setAdapter(viewPagerAdapter);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view
                .findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(imageViewPager);
        final float density = getResources().getDisplayMetrics().density;
        circlePageIndicator.setBackgroundColor(Color.TRANSPARENT);
        // The radius is given in pixels, so it is scaled by density. For example, on a screen with
        // density 2.0 each dot gets a radius of 8 px.
        circlePageIndicator.setRadius(4 * density);
        circlePageIndicator.setPageColor(getResources().getColor(
                R.color.grey_light_border));
        circlePageIndicator.setFillColor(getResources().getColor(
                R.color.splash_bg));
    }

    @Override
    public void onResume() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory("LOGIN_USER");
            intentFilter.addAction("LOGIN_USER");
            // Registered on the application context, so it must be unregistered on the same
            // context in onPause. Resume and pause always come in pairs, so the receiver is active
            // only while the screen is in the foreground.
            getActivity().getApplicationContext().registerReceiver(LoginUserReceiver,
                    intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // If it was never registered, unregisterReceiver throws IllegalArgumentException,
            // which is caught and printed here.
            getActivity().getApplicationContext().unregisterReceiver(LoginUserReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /*
     * 1022 - Launch Upload a Bill Action 1023 - Launch Cashback History Action
     * 1024 - Launch List of Bills Action
     */
    @Override
    public void setOnClick(int position, boolean isSelected) {

        if (isSelected) {
            switch (position) {
                case 0:

                    try {
                        // Upload needs only one of the two values: a non-blank area country code
                        // or a non-blank user id. Either one is enough to proceed without logging
                        // in.
                        if ((mPrefrence.getFdmAreaCountryCode() != null && mPrefrence
                                .getFdmAreaCountryCode().trim().length() > 0)
                                || (mPrefrence.getUserId().toString().trim()
                                .length() > 0))
                            communicator.callBack(1022);
                        else
                            loginUserShowDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        // History and the bill list both need a non-null, non-empty user id.
                        // Otherwise the login dialog is shown.
                        if (AppSharedPreference.getInstance(getActivity())
                                .getUserId() == null
                                || AppSharedPreference.getInstance(getActivity())
                                .getUserId().equalsIgnoreCase(""))
                            loginUserShowDialog();
                        else
                            communicator.callBack(1023);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        if (AppSharedPreference.getInstance(getActivity())
                                .getUserId() == null
                                || AppSharedPreference.getInstance(getActivity())
                                .getUserId().equalsIgnoreCase(""))
                            loginUserShowDialog();
                        else
                            communicator.callBack(1024);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used to show image in view pager
     */
    private class GroceryImagePagerAdapter extends FragmentStatePagerAdapter {
        private int[] imageArray;
        private String[] imageContent;
        private ImageFragment fragment;
        private Bundle bundle;

        public GroceryImagePagerAdapter(FragmentManager fm, int[] imageArray,
                                        String[] imageContent) {
            super(fm);
            this.imageArray = imageArray;
            this.imageContent = imageContent;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // A new fragment and Bundle are built on each call. The fields only hold the most
            // recent ones, and no state is reused between pages.
            fragment = null;
            fragment = new ImageFragment();
            bundle = new Bundle();
            bundle.putInt("resourceId", imageArray[position]);
            bundle.putString("content", imageContent[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        // Returns the number of pages
        @Override
        public int getCount() {
            // The page count comes only from imageArray. imageContent must be at least as long, or
            // getItem fails when it reads the caption.
            return imageArray.length;

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
            // instead of keeping the old fragments.
            return POSITION_NONE;

        }
    }

    private BroadcastReceiver LoginUserReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked again even though the filter already matches "LOGIN_USER", and
            // the null check stops equals from being called on a missing action.
            if (intent.getAction() != null
                    && intent.getAction().equals("LOGIN_USER"))
                getCashBackHistory(getResources().getString(
                        R.string.pleaseWait));
        }
    };

}
