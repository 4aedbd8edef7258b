/*
 * Shows a landing screen with a header on the host activity, a credits label and an image
 * carousel, plus buttons that lead to the wallet, order history and ordering screens. Each button
 * first checks the stored user id, and a blank id sends the user to sign-up instead. While the
 * fragment is resumed it is subscribed to the EventBus, and a login or sign-up event redraws the
 * credits shortly afterwards. Carousel pages come from image URLs in the local database when any
 * exist, otherwise from the bundled drawables in imageArray.
 */
package com.telbevel.consumer.thali55.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.thali55.model.Thali55Image;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Thali55BaseFragment extends Fragment implements View.OnClickListener {

    protected CirclePageIndicator circlePageIndicator;
    protected ViewPager viewPager;
    /**
     * Fallback pages used when the database yields no image URLs; the adapter shows one page per
     * entry, so one page here.
     */
    private final int imageArray[] = {R.drawable.thali55_third_image};
    /**
     * Stays null unless setViewPager finds at least one stored image, and that null check decides
     * which source the adapter pages through.
     */
    private String imagePathArray[];
    protected TextView tvSubHeader;
    private AppSharedPreference mSharedPreference;
    private TelbevelApplication application;
    private View view;


    @Override
    public void onClick(View view) {
        // tv_menu and txt_user_credits share one branch, so tapping either the menu button or the
        // credits label leads to the wallet top-up screen.
        switch (view.getId()) {
            case R.id.tv_menu:
            case R.id.txt_user_credits:
                // A user id that is empty or only whitespace counts as signed out.
                if (mSharedPreference.getUserId().trim().length() == 0) {
                    // Sign-up replaces containerFull without a back-stack entry, while the two
                    // order screens below replace container and are added to the back stack, so
                    // Back returns here from them.
                    getFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commitAllowingStateLoss();
                } else {
                    startActivity(new Intent(getActivity(), AddMoneyInWalletActivity.class));
                }
                break;

            case R.id.tv_order_history:
                if (mSharedPreference.getUserId().trim().length() != 0) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new Thali55OrderHistoryFragment()).addToBackStack(Thali55OrderHistoryFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    getFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commitAllowingStateLoss();
                }
                break;
            case R.id.tv_order:
                if (mSharedPreference.getUserId().trim().length() != 0) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new GenericThali55OrderFragment()).addToBackStack(GenericThali55OrderFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    getFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Application, crash-reporting properties and the preference store are set up before
        // super.onCreate; any exception here is printed and creation carries on.
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), this);
            mSharedPreference = AppSharedPreference.getInstance(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView, showPoints and setViewPager all
        // look up child views through it.
        view = inflater.inflate(R.layout.fragment_thali55_base, container, false);
        // initView must run before setViewPager, since it assigns viewPager and
        // circlePageIndicator that setViewPager uses.
        initView();
        setViewPager();
        return view;
    }

    private void initView() {
        // The header TextView lives in the host activity's layout rather than this fragment's, so
        // it is found through getActivity().
        TextView tvHeader = getActivity().findViewById(R.id.txtHeader);
        tvHeader.setTypeface(AppTypeFace.getInstance(application).getRobotoLightTypeface());
        tvHeader.setText(application.getResources().getString(R.string.thali_base_header));

        tvSubHeader = view.findViewById(R.id.txt_user_credits);
        tvSubHeader.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        circlePageIndicator = view.findViewById(R.id.indicator);

        view.findViewById(R.id.tv_menu).setOnClickListener(this);
        view.findViewById(R.id.txt_user_credits).setOnClickListener(this);
        view.findViewById(R.id.tv_order_history).setOnClickListener(this);
        view.findViewById(R.id.tv_order).setOnClickListener(this);

        viewPager = view.findViewById(R.id.view_pager);
    }

    private void showPoints() {
        // Credits are shown only for a signed-in user; a positive balance goes through
        // TelbevelHelper.decimalFormatter, while zero or less shows AppConstant.ZERO.
        if (mSharedPreference.getUserId().trim().length() > 0) {
            view.findViewById(R.id.tv_sub_header).setVisibility(View.VISIBLE);
            tvSubHeader.setText(mSharedPreference.getThali55Credits() > 0.0f ? TelbevelHelper.decimalFormatter(mSharedPreference.getThali55Credits()) : AppConstant.ZERO);
            tvSubHeader.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TelbevelAppEventBus event) {
        try {
            // Names are compared ignoring case, so "login_user" matches as well as "LOGIN_USER".
            if (event.getEventName().toString().equalsIgnoreCase("LOGIN_USER") ||
                    event.getEventName().toString().equalsIgnoreCase("ACTION_SIGN_UP_USER")) {
                // The redraw runs 1500 ms later on the main looper rather than at once.
                new Handler(Looper.getMainLooper()).postDelayed(() -> showPoints(), 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Credits are redrawn on every resume, so a balance changed in the wallet activity shows
        // when the user comes back.
        showPoints();
        // The isRegistered checks prevent registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setViewPager() {
        try {
            DatabaseHelper helper = new DatabaseHelper();

            List<Thali55Image> images = helper.getThali55ImagesList();

            // A null or empty list leaves imagePathArray as it was.
            if (images != null && images.size() > 0) {
                imagePathArray = new String[images.size()];
                int index = 0;
                for (Thali55Image image : images) {
                    imagePathArray[index] = image.getImageServerUrl();
                    index++;
                }
            }

            PagerAdapter adapter = null;

            // Three stored images give three URL pages with the indicator dots; no stored images
            // hides the indicator and shows one page per bundled drawable.
            if (imagePathArray != null)
                adapter = new PagerAdapter(getChildFragmentManager(), imageArray, imagePathArray, true);
            else {
                circlePageIndicator.setVisibility(View.GONE);
                adapter = new PagerAdapter(getChildFragmentManager(), imageArray, imagePathArray, false);
            }
            viewPager.setAdapter(adapter);
            circlePageIndicator = view.findViewById(R.id.indicator);
            // The adapter is set on the ViewPager first because the indicator reads page count
            // from it when bound.
            circlePageIndicator.setViewPager(viewPager);
            final float density = getResources().getDisplayMetrics().density;
            // 0xFFFFFF has a zero alpha byte, so this stroke color and the background color below
            // are fully transparent.
            circlePageIndicator.setStrokeColor(0xFFFFFF);
            circlePageIndicator.setStrokeWidth(0);
            circlePageIndicator.setBackgroundColor(0xFFFFFF);
            // A 3 dp dot radius converted to pixels, for example 6 px at density 2.0.
            circlePageIndicator.setRadius(3 * density);
            circlePageIndicator.setPageColor(getResources().getColor(R.color.white));
            circlePageIndicator.setFillColor(getResources().getColor(R.color.splash_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one AdjustedImageViewFragment per page, from a URL when fromStorage is true and from
     * a drawable resource id otherwise.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        private int[] imageArray;
        private String[] imagePathArray;
        private boolean fromStorage;
        /**
         * Holds only the page most recently built by getItem, which overwrites it on each call.
         */
        private AdjustedImageViewFragment fragment;


        public PagerAdapter(FragmentManager fm, int[] array, String[] pathArray, boolean fromStorage) {
            super(fm);
            this.imageArray = array;
            this.fromStorage = fromStorage;
            this.imagePathArray = pathArray;
        }

        @Override
        public Fragment getItem(int position) {
            fragment = null;
            if (fromStorage) {
                fragment = AdjustedImageViewFragment.newInstance(imagePathArray[position]);
            } else {
                fragment = AdjustedImageViewFragment.newInstance(imageArray[position]);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the same source as getItem, so with fromStorage true the path
            // array must be non-null.
            if (fromStorage)
                return imagePathArray.length;
            return imageArray.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so all pages are rebuilt.
            return POSITION_NONE;
        }
    }

}
