/*
 * Builds the settings screen, with a header of loyalty figures read from AppSharedPreference and a
 * list of eight setting rows. Both row taps and header taps are routed to the hosting activity
 * through Communicator.callBack, each with a fixed integer code. mSharedPreference must be set in
 * onAttach(Context) before onCreateView, and initView must fill the view fields before setView
 * reads them. HomeActivity's back and menu buttons and drawer animation are changed when a row is
 * tapped and set back in onResume.
 */
package com.telbevel.consumer.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.SettingAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.TutorialModel;
import com.telbevel.consumer.myinterface.Communicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the two header rows; the list rows use a separate item
 * listener.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    private ListView listView;
    private SettingAdapter adapter;
    /**
     * Row order here is the contract for the position switch in onCreateView; inserting or
     * reordering rows shifts which callback code each row sends.
     */
    private List<TutorialModel> list;
    /**
     * Host activity cast in onAttach, so it is set before any click can arrive.
     */
    private Communicator communicator;
    private View mView;
    private TelbevelApplication telbevelApplication;

    private AppSharedPreference mSharedPreference;

    protected TextView tvYumsumPoint;
    protected TextView tvYumsumTier;
    protected TextView tvYumiesPoint;
    protected TextView tvEarningCost;
    protected TextView yumsum_tv;
    protected TextView yumiestv;
    protected TextView earnTV;
    protected ImageView ivYumiesIcon;
    protected ImageView inEarnIcon;
    protected ImageView ivYumsumCup;

    public SettingFragment() {
        super();
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement Communicator.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        communicator = (Communicator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Crashlytics setup is wrapped so a failure there only prints a stack trace and does not
        // stop the fragment from being created.
        try {
//crashLytics
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView, because setView and getCountrySymbol read this preference
        // object without a null check.
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        communicator = (Communicator) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_settings, container, false);
        // initView has to come first; setView dereferences the fields it assigns.
        initView(mView);
        setView();
        // The divider and earnings row are only made visible here; when canShowEarn is false they
        // keep whatever visibility the layout gives them.
        if(TelbevelHelper.canShowEarn()){
            mView.findViewById(R.id.view_divider2).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.iv_earn_rl).setVisibility(View.VISIBLE);
        }
        listView = (ListView) mView.findViewById(R.id.listSetting);
        list = new ArrayList<>();
        addItemToList();

        adapter = new SettingAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        ((HomeActivity)getActivity()).setBackButtonVisibility(true);
        ((HomeActivity)getActivity()).setMenuButtonVisibility(true);
        // Before delegating, the back button is shown, the menu button is hidden and the drawer
        // animation is switched off; onResume turns the menu button and the animation back on when
        // this screen returns.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ((HomeActivity)SettingFragment.this.getActivity()).setBackButtonVisibility(true);
            ((HomeActivity)SettingFragment.this.getActivity()).setMenuButtonVisibility(false);
            ((HomeActivity)SettingFragment.this.getActivity()).setDrawerAnimation(false);
            // The position indexes the rows added in addItemToList, so position 0 (favourite
            // restaurants) sends 1006 and position 7 (blocked restaurants) sends 1005. Any other
            // position does nothing.
            switch (position) {
                case 0:
                    communicator.callBack(1006);
                    break;
                case 1:
                    communicator.callBack(10012);
                    break;
                case 2:
                    communicator.callBack(10011);
                    break;
                case 3:
                    communicator.callBack(3);
                    break;
                case 4:
                    communicator.callBack(1);
                    break;
                case 5:
                    communicator.callBack(5432);
                    break;
                case 6:
                    communicator.callBack(12);
                    break;
                case 7:
                    communicator.callBack(1005);
                    break;

                default:
                    break;
            }
        });
        return mView;
    }

    private void initView(View view) {
        ivYumsumCup = view.findViewById(R.id.iv_yumsum_cup);
        inEarnIcon = view.findViewById(R.id.iv_earning);
        ivYumiesIcon = view.findViewById(R.id.iv_yumies_coin);
        tvYumsumTier = view.findViewById(R.id.tv_yumsum_tier);
        tvYumsumPoint = view.findViewById(R.id.tv_yumsum_points);
        tvEarningCost = view.findViewById(R.id.tv_earning_cost);
        yumsum_tv = view.findViewById(R.id.yumsum_tv);
        yumiestv = view.findViewById(R.id.yumiestv);
        earnTV = view.findViewById(R.id.earn_tv);
        tvYumiesPoint = view.findViewById(R.id.tv_yumies_point);

        view.findViewById(R.id.yumies_rl).setOnClickListener(this);
        view.findViewById(R.id.yumsum_rl).setOnClickListener(this);
    }

    /**
     * Two independent try blocks: a failure while loading icons does not prevent the fonts and the
     * text values from being set.
     */
    private void setView() {
        try {
            ((TextView) mView.findViewById(R.id.tv_setting_header)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
            ivYumsumCup.setImageDrawable(TelbevelHelper.getDrawableFromSvg(getContext(), R.drawable.ic_yumsum_rad_cup));
            ivYumiesIcon.setImageDrawable(TelbevelHelper.getDrawableFromSvg(getContext(), R.drawable.ic_yumies_icon));
            inEarnIcon.setImageDrawable(TelbevelHelper.getDrawableFromSvg(getContext(), R.drawable.ic_earning));
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            earnTV.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
            tvEarningCost.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
            yumsum_tv.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
            yumiestv.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
            ((TextView) mView.findViewById(R.id.tv_setting_header)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
            tvYumsumPoint.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

            // The tier and score lines are written only when the preference is non-null, so
            // otherwise the layout's text stays.
            if (mSharedPreference.getUserYumsumCategory() != null) {
                tvYumsumTier.setText("Tier : " + mSharedPreference.getUserYumsumCategory().toString());
            }
            if (mSharedPreference.getUserYumsumScore() != null) {
                tvYumsumPoint.setText("Score : " + mSharedPreference.getUserYumsumScore().toString());
            }

            if (mSharedPreference.getUserPoints() != null && !mSharedPreference.getUserPoints().equalsIgnoreCase("")) {
                // Only a four-character value gets a thousands separator, e.g. "1250" becomes "1"
                // + "," + "250" = "1,250". Other lengths, such as "12500" or "999", are shown
                // unchanged.
                if (mSharedPreference.getUserPoints().length() ==4){
                    String YumiePoint = mSharedPreference.getUserPoints().substring(0,1)+","+mSharedPreference.getUserPoints().substring(1,mSharedPreference.getUserPoints().length());
                    tvYumiesPoint.setText(YumiePoint);
                }else {
                    tvYumiesPoint.setText(mSharedPreference.getUserPoints());
                }
            }
            // The currency prefix comes from getCountrySymbol, which falls back to a single space,
            // so the text can read "  " plus the amount.
            tvEarningCost.setText(getCountrySymbol() + " " + mSharedPreference.getTotalCashbackAmount());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void addItemToList() {
        list.add(new TutorialModel(R.drawable.settings_restaurant_icon, R.string.favoriteRestaurantsnew));
        list.add(new TutorialModel(R.drawable.settings_cuisine_icon, R.string.favoriteCuisines));
        list.add(new TutorialModel(R.drawable.settings_rating_icon, R.string.restaurantRatings));
        list.add(new TutorialModel(R.drawable.settings_address_icon, R.string.deliveryAddresses));
        list.add(new TutorialModel(R.drawable.settings_personal_icon, R.string.personalDetails));
        list.add(new TutorialModel(R.drawable.ic_settings_share, R.string.socialConnect));
        list.add(new TutorialModel(R.drawable.settings_notifications_icon, R.string.pushNotification));
        list.add(new TutorialModel(R.drawable.settings_blocked_icon, R.string.blockedRestaurants));
    }

    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).setDrawerAnimation(true);
        ((HomeActivity) getActivity()).setMenuButtonVisibility(true);
        ((HomeActivity) getActivity()).setHomeScreenHeader(getResources().getString(R.string.Settings));
        super.onResume();

    }

    /**
     * The country code is the part of the user id before the first underscore, e.g. "ab_12" gives
     * "ab". The fallback order is the symbol converted by TelbevelHelper.toJAVA, then the currency,
     * then " ". An empty or null id, or any exception, also gives " ".
     */
    protected String getCountrySymbol() {
        try {
            String[] countryCode;
            if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                // A user id without an underscore yields a one-element array, so the whole id is
                // used as the country code, e.g. "ab" gives "ab".
                countryCode = mSharedPreference.getUserId().split("_");
                CountriesList model = new DatabaseHelper().getCountryModel(countryCode[0]);
                if (model != null && model.getCurrencySymbol() != null) {
                    return TelbevelHelper.toJAVA(model.getCurrencySymbol());
                } else if (model != null && model.getCurrency() != null) {
                    return model.getCurrency();
                } else {
                    return " ";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Header taps go to the host like list rows: the yumies row sends 1025 and the yumsum row
        // sends 1020. Other ids are ignored.
        if (id == R.id.yumies_rl) {
            communicator.callBack(1025);
        } else if (id == R.id.yumsum_rl) {
            communicator.callBack(1020);
        }
    }
}
