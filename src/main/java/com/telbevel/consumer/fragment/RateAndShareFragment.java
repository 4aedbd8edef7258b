/*
 * Shows one redeemed coupon's eatery and collects the user's feedback on it: a star rating, a
 * "good for" tag picked from a spinner, and a share through Twitter, Facebook or the system share
 * sheet. When the view is created, it loads the tag list (from shared preferences, or from the
 * server when nothing is cached) and the coupon details from the server; the details fill the
 * screen through setData. Share clicks set flags, and the OK button posts rating, tag and share
 * channel together. Favourite toggles are sent to the server at once, but the local favourite-ID
 * list is written back to preferences only in onStop.
 */
package com.telbevel.consumer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanofferResponse.CouponDetails;
import com.telbevel.consumer.beanofferResponse.Producer;
import com.telbevel.consumer.beanofferResponse.ReqGetCouponDetail;
import com.telbevel.consumer.beanofferResponse.ResGetCouponDetail;
import com.telbevel.consumer.beanremovefavoriteeatery.ReqRemoveFavoriteEatery;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.getgoodfortags.ReqGoodForTags;
import com.telbevel.consumer.getgoodfortags.ResGoodForTags;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.rateandshare.Feedback;
import com.telbevel.consumer.rateandshare.ReqRateAndShareUpdate;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Hosted only by HomeActivity: the header updates, rate-list navigation and Facebook sharing cast
 * getActivity() to it, so another host throws ClassCastException.
 */
public class RateAndShareFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every later findViewById goes through it, so no view
     * lookup may run before onCreateView.
     */
    private View mView;
    /**
     * mFrom names the screen that opened this one ("coupon", "Home" or "notification" are
     * checked). It starts as "" but can become null if the arguments lack "from", so comparisons
     * either null-check it or call equalsIgnoreCase on the literal.
     */
    private String mCouponId, mFrom = "";
    private RatingBar mRatingbar;
    private Spinner mSpinner;
    /**
     * Last successful coupon-details response; onClick and updatePointsToTheServer read it, so
     * both depend on that request having finished.
     */
    private ResGetCouponDetail resGetCouponDetail;
    private AppSharedPreference mSharedPreference;
    private ScrollView mScrollView;
    /**
     * Local copy of favourite producer IDs, edited by the heart button and saved back to
     * preferences in onStop.
     */
    private List<String> favoriteList;
    /**
     * Producer of the loaded coupon, assigned in setData; the three share branches build their
     * text from it.
     */
    Producer producer;
    /**
     * Set from outside through setmIsFacebookShare and read when feedback is posted to choose the
     * "facebook" sharing value.
     */
    private boolean mIsFacebookShare = false;
    private TelbevelApplication telbevelApplication;
    /**
     * Position passed back to HomeActivity.setRateListFragment after feedback; it is read from the
     * arguments only when mFrom is "coupon", otherwise it stays 0.
     */
    private int mPos;

    public RateAndShareFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this fragment with the application's crash-reporting properties; a failure is
        // only printed so the screen still opens.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the launch arguments before super.onCreate. Without a bundle, mCouponId stays null
        // and the coupon-details request goes out with no coupon code.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getString("from");
            mCouponId = bundle.getString("CouponId");
            // The list position matters only when the screen was opened from the coupon list.
            if (mFrom != null && mFrom.equalsIgnoreCase("coupon")) {
                mPos = getArguments().getInt("position");
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The call order here matters: layout views first, because the network callbacks started by
     * initializeNormalVarables write to mScrollView and the spinner; and preferences second,
     * because the analytics block below reads mSharedPreference, which initializeNormalVarables
     * assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root layout's own layout params are not applied
        // against the container.
        mView = inflater.inflate(R.layout.fragment_rate_and_share, null);
        initializeLayoutVariables();
        initializeNormalVarables();
        setTypeface();
        ((HomeActivity) getActivity()).setHomeScreenHeader(getResources().getString(R.string.rateAndShare));
        setonClickListener();

        // Logs a screen-view analytics event only for a signed-in user, meaning a stored user ID
        // that is non-null and non-empty.
        if(mSharedPreference.getUserId()!=null&&!mSharedPreference.getUserId().equalsIgnoreCase("")) {
            // Latitude and longitude go into the event as one two-element array under a single
            // key.
            String[] appsflyer_coordinates = new String[]{mSharedPreference.getLatitude(), mSharedPreference.getLongitude()};
            AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC, appsflyer_coordinates);
            eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mSharedPreference.getUserAgeGroup());

            AppsFlyerLib.getInstance().trackEvent(getActivity(), "rate_and_share_screen", eventValue);
        }
        return mView;
    }

    /**
     * Finds the layout views and tints the rating bar's filled stars; the content is hidden until
     * the coupon details arrive.
     */
    private void initializeLayoutVariables() {
        mScrollView = (ScrollView) mView.findViewById(R.id.sv);
        // Kept GONE so an empty layout is never shown; the coupon-details success callback makes
        // it visible.
        mScrollView.setVisibility(View.GONE);

        mRatingbar = (RatingBar) mView.findViewById(R.id.rate_ratingbar);
        // RatingBar's progress drawable is a LayerDrawable whose layers are background, secondary
        // progress and progress; index 2 is the filled-star layer, so only selected stars get the
        // colour.
        LayerDrawable stars = (LayerDrawable) mRatingbar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.splash_bg), PorterDuff.Mode.SRC_ATOP);

        // Registers an empty change listener, so the rating is not reacted to when it changes; it
        // is read only when OK is pressed.
        mRatingbar.

                setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener

                        () {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar,float rating, boolean fromUser){

                            }
                        }

                );
    }

    /**
     * Gets the shared-preferences helper, snapshots the favourite IDs and starts the data
     * requests; it must run before anything else touches mSharedPreference.
     */
    private void initializeNormalVarables () {
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        // Taken once here; later toggles change this list in memory, and onStop persists it.
        favoriteList = mSharedPreference.getFavoriteEateriesID();
        getEateryDetailWebService();
    }

    private void setTypeface () {
        AppTypeFace typeface = AppTypeFace.getInstance(getActivity());
        ((TextView) mView.findViewById(R.id.tv_block_count)).setTypeface(typeface.getRobotoMediumTypeface());
        ((TextView) mView.findViewById(R.id.tv_points_earned)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_coupon_no)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_eatery)).setTypeface(typeface.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tvEateryDish)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_rate)).setTypeface(typeface.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tv_earnrate_point)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_earnrate_point_text)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_good_for)).setTypeface(typeface.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tv_earn_good_for)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_earn_good_for_text)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_share)).setTypeface(typeface.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tv_earn_share)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_earn_share_text)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_share_group)).setTypeface(typeface.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tv_earn_share_group)).setTypeface(typeface.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_earn_share_group_text)).setTypeface(typeface.getRobotoLightTypeface());
        ((Button) mView.findViewById(R.id.btnok)).setTypeface(typeface.getRobotoLightTypeface());
    }

    /**
     * Routes the heart, OK and three share buttons to onClick, then wraps them with ClickGuard.
     */
    private void setonClickListener () {
        mView.findViewById(R.id.iv_fav).setOnClickListener(this);
        mView.findViewById(R.id.btnok).setOnClickListener(this);
        mView.findViewById(R.id.iv_share2).setOnClickListener(this);
        mView.findViewById(R.id.iv_share1).setOnClickListener(this);
        mView.findViewById(R.id.iv_share3).setOnClickListener(this);

        // Guarded after the listeners are set, so the guard applies to these same five views.
        ClickGuard.guard(mView.findViewById(R.id.iv_fav), mView.findViewById(R.id.btnok),
                mView.findViewById(R.id.iv_share2), mView.findViewById(R.id.iv_share1),
                mView.findViewById(R.id.iv_share3));
    }

    /**
     * Does two separate jobs in sequence. First it fills the "good for" spinner, from cached tags
     * or, when the cache is null or empty, through a getGoodForTags request. Then it always
     * requests the coupon details. The requests run independently, so the spinner may be filled
     * before or after the details, or not at all when offline or on error. In that case mSpinner
     * stays null, which updatePointsToTheServer allows for.
     */
    private void getEateryDetailWebService () {
        if (mSharedPreference.getGoodForTagsData() != null && mSharedPreference.getGoodForTagsData().size() > 0) {

            List<String> list = mSharedPreference.getGoodForTagsData();
            // Sorted ignoring case before "Select" is inserted, so the placeholder always sits at
            // index 0 and is the default selection. For example, [pizza, Brunch, Date night]
            // becomes [Select, Brunch, Date night, pizza].
            alphabeticalSorting(list);
            list.add(0, "Select");

            mSpinner = (Spinner) mView.findViewById(R.id.spinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_row, list);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
            mSpinner.setAdapter(adapter);
        } else {
            // Tag download is attempted only with a connection; offline, a toast is shown and the
            // spinner keeps no adapter.
            if (CheckConnection.isConnected()) {
                ReqGoodForTags reqGoodForTags = new ReqGoodForTags();
                reqGoodForTags.setLanguage("en");

                new com.telbevel.consumer.async.CommonAsyncTask<>(getActivity(),
                        new ParserCallbackInterface() {
                            @Override
                            public void onSuccess(Object result) {
                                // isAdded() guards against the response arriving after the
                                // fragment has left its activity, when getActivity() would be
                                // null.
                                if (isAdded() && result != null && result instanceof ResGoodForTags) {
                                    ResGoodForTags resGoodForTags = (ResGoodForTags) result;
                                    if (resGoodForTags.getStatusCode() == AppNetworkConstant.SUCCESS) {

                                        // A null tag list is replaced by an empty one, so the
                                        // adapter below still gets a non-null list. An empty list
                                        // is not cached and gets no "Select" entry.
                                        List<String> list = resGoodForTags.getGoodForTags();
                                        if (list == null) {
                                            list = new ArrayList<>();
                                        }
                                        if (list != null && list.size() > 0) {
                                            try {
                                                // The tags are cached before sorting and before
                                                // "Select" is inserted, so the next visit reads the
                                                // raw server list and adds the placeholder itself.
                                                mSharedPreference.setGoodForTagsData(list);
                                                alphabeticalSorting(list);
                                                list.add(0, "Select");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The spinner is looked up here too, because this callback
                                        // is the first place mSpinner is assigned when nothing was
                                        // cached.
                                        mSpinner = (Spinner) mView.findViewById(R.id.spinner);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                                R.layout.spinner_row, list);
                                        adapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
                                        mSpinner.setAdapter(adapter);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e, int requestCode) {

                            }
                        }, "dataService/getGoodForTags",
                        AppConstant.POST, reqGoodForTags, ResGoodForTags.class, true,
                        null, null).execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        }

        //getCouponDetailWebService
        if (CheckConnection.isConnected()) {
            // The details request is keyed by the signed-in user and the coupon code from the
            // arguments; its progress dialog shows the "please wait" text.
            ReqGetCouponDetail reqGetCouponDetail = new ReqGetCouponDetail();
            reqGetCouponDetail.setUserId(mSharedPreference.getUserId());
            reqGetCouponDetail.setCouponCode(mCouponId);

            new com.telbevel.consumer.async.CommonAsyncTask<>(getActivity(),
                    new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object result) {
                            // Unlike the tag callback, this one does not check isAdded(), so it
                            // still works on the views if it arrives late.
                            if (result != null && result instanceof ResGetCouponDetail) {
                                resGetCouponDetail = (ResGetCouponDetail) result;
                                if (resGetCouponDetail.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    // The content becomes visible only on a success status; any
                                    // other status leaves the screen hidden.
                                    mScrollView.setVisibility(View.VISIBLE);
                                    try {
                                        // getFdbkShared() is a Boolean that may be null; null
                                        // counts as not yet shared. In both cases the data is
                                        // shown, and the already-shared dialog follows only when
                                        // the flag is true. Any exception while filling the views
                                        // is printed, and the screen stays visible but partly
                                        // filled.
                                        if (resGetCouponDetail.getCouponDetails().getFdbkShared() != null && resGetCouponDetail.getCouponDetails().getFdbkShared()) {
                                            setData(resGetCouponDetail);
                                            alreadySharedDialog();
                                        } else {
                                            setData(resGetCouponDetail);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, int requestCode) {

                        }
                    }, "consumer/coupon/getCouponDetails",
                    AppConstant.POST, reqGetCouponDetail, ResGetCouponDetail.class, true,
                    null, getString(R.string.pleaseWait)).execute();
        } else {
            Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sorts the list in place by comparing lower-cased copies, so case differences do not affect
     * order. A null list is left alone, but a null element would throw in toLowerCase.
     */
    private void alphabeticalSorting (List<String> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(final String object1, final String object2) {
                    return object1.toLowerCase().compareTo(object2.toLowerCase());
                }
            });
        }
    }

    /**
     * Copies the coupon details into the views and stores the producer in the producer field,
     * which the share buttons later read. The producer, price category, coupon code and service
     * style must be non-null, because each is dereferenced without a check.
     */
    private void setData (ResGetCouponDetail resGetCouponDetail) {
        CouponDetails details = resGetCouponDetail.getCouponDetails();
        producer = details.getProducer();
        ((TextView) mView.findViewById(R.id.tv_eatery)).setText(producer.getProducerName());
        ((RatingBar) mView.findViewById(R.id.ratingBar)).setRating(Float.parseFloat(producer.getAverageConsumerRating() + ""));

        // The favourite flag is not taken from the response but rebuilt from the local
        // favourite-ID list, so it reflects toggles made earlier on this device.
        if (favoriteList != null && favoriteList.size() > 0) {
            if (favoriteList.contains(producer.getProducerId())) {
                producer.setIsFavorite(true);
            } else {
                producer.setIsFavorite(false);
            }
        } else {
            producer.setIsFavorite(false);
        }
        if (producer.isIsFavorite()) {
            ((ImageView) mView.findViewById(R.id.iv_fav)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.offers_favorite_active));
        } else {
            ((ImageView) mView.findViewById(R.id.iv_fav)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_rate_heart));
        }

        // Maps a price category of one to four dollar signs, ignoring case, to a matching icon;
        // any other value leaves the layout's default image.
        if (producer.getPriceCategory().equalsIgnoreCase("$")) {
            ((ImageView) mView.findViewById(R.id.tvEateryAmout)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_one));
        } else if (producer.getPriceCategory().equalsIgnoreCase("$$")) {
            ((ImageView) mView.findViewById(R.id.tvEateryAmout)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_two));
        } else if (producer.getPriceCategory().equalsIgnoreCase("$$$")) {
            ((ImageView) mView.findViewById(R.id.tvEateryAmout)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_three));
        } else if (producer.getPriceCategory().equalsIgnoreCase("$$$$")) {
            ((ImageView) mView.findViewById(R.id.tvEateryAmout)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_four));
        }

        // Joins the cuisines with ", " and trims the trailing two characters. For example, [Thai,
        // Indian] builds "Thai, Indian, " and shows "Thai, Indian". With no cuisines, the text
        // view keeps its layout text.
        if (producer.getCuisines() != null && producer.getCuisines().size() > 0) {
            String str = "";
            for (int i = 0; i < producer.getCuisines().size(); i++) {
                str += producer.getCuisines().get(i) + ", ";
            }
            ((TextView) mView.findViewById(R.id.tvEateryDish)).setText(str.substring(0, str.length() - 2));
        }

        ((TextView) mView.findViewById(R.id.tv_earnrate_point_text)).setText(details.getPointEarnedForRatingOverall() + "");
        ((TextView) mView.findViewById(R.id.tv_earn_good_for_text)).setText(details.getPointEarnedForRatingGoodFor() + "");
        ((TextView) mView.findViewById(R.id.tv_earn_share_text)).setText(details.getPointEarnedForSharing() + "");
        ((TextView) mView.findViewById(R.id.tv_points_earned)).setText(details.getPointEarnedOnRedemption() + " earned");

        // With a dash, the part after the first dash is shown: "AB-1234" shows "1234", and any
        // further dash-separated parts are dropped.
        if (details.getCouponCode().contains("-")) {
            String[] strings = details.getCouponCode().split("-");
            ((TextView) mView.findViewById(R.id.tv_coupon_no)).setText(strings[1]);
        } else {
            // Without a dash, the first six characters are dropped: "ABCDEF1234" shows "1234". A
            // code shorter than six characters makes substring throw, and setData's caller catches
            // that.
            String str = details.getCouponCode();
            String str1 = str.substring(6, str.length());
            ((TextView) mView.findViewById(R.id.tv_coupon_no)).setText(str1);
        }

        // Picks the service-style icon for Pickup, Dine in or Delivery, ignoring case; other
        // styles show the text without an icon.
        if (details.getServiceStyle().equalsIgnoreCase("Pickup")) {
            ((TextView) mView.findViewById(R.id.tv_block_count)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_pick_up_icon_normal, 0, 0, 0);
        } else if (details.getServiceStyle().equalsIgnoreCase("Dine in")) {
            ((TextView) mView.findViewById(R.id.tv_block_count)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_dine_in_icon_normal, 0, 0, 0);
        } else if (details.getServiceStyle().equalsIgnoreCase("Delivery")) {
            ((TextView) mView.findViewById(R.id.tv_block_count)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_delivery_icon_normal, 0, 0, 0);
        }

        // Builds the booking line, for example "For 4 at 07:30 PM, Today", from the party size and
        // the relative time produced by getTime.
        String str = details.getPartySize()+" at " + getTime(details);
        String message = "For " + str;
        ((TextView) mView.findViewById(R.id.tv_block_count)).setText(message);
    }

    /**
     * Tells the user that feedback for this coupon was already given. OK pops this fragment off
     * the back stack.
     */
    private void alreadySharedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must press OK.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.alreadyShared));
        builder.setMessage(getResources().getString(R.string.youhavealreadyprovidefeedback));
        // popBackStack runs before the dialog is cancelled, while getActivity() is still
        // available.
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().getSupportFragmentManager().popBackStack();
                dialog.cancel();
            }
        });
        // The negative button is built but hidden after show, so only OK is offered.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getActivity().finish();
            }
        });
        final AlertDialog dialog = builder.create();
        // Text sizes and visibility are changed after show, because AlertDialog creates its
        // message view and buttons only when shown; before that getButton returns null.
        dialog.show();
        (((TextView) dialog.findViewById(android.R.id.message))).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // On KitKat and older, the window background is made fully transparent, so only the themed
        // dialog body is drawn.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Turns the offer start time into a time label. It compares the parsed instant with local
     * midnight today and local midnight yesterday: after today's midnight gives "hh:mm a, Today",
     * after yesterday's midnight gives "hh:mm a, Yesterday", and anything earlier gives "hh:mm a,
     * dd MMM yyyy". A time later today or in the future also counts as Today.
     */
    private CharSequence getTime(CouponDetails details) {

        String startTime = details.getOfferStartTime();
        long gmt_time = getgmtdate(startTime);
        Calendar today = Calendar.getInstance();
        // clearTimes changes the calendar in place to midnight; reassigning the result is the same
        // object.
        today = clearTimes(today);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday = clearTimes(yesterday);

        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_YEAR, -7);
        week = clearTimes(week);

        Calendar lastmonth = Calendar.getInstance();
        lastmonth.add(Calendar.DAY_OF_YEAR, -30);
        lastmonth = clearTimes(lastmonth);

        // The comparisons are strict, so a start exactly at midnight falls into the older branch:
        // midnight today reads as Yesterday.
        if (gmt_time > today.getTimeInMillis()) {
            Calendar currentdate = Calendar.getInstance();
            currentdate.setTimeInMillis(gmt_time);
            Date d = currentdate.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            return sdf.format(d).toString() + ", " + "Today";

        } else if (gmt_time > yesterday.getTimeInMillis()) {
            Calendar currentdate = Calendar.getInstance();
            currentdate.setTimeInMillis(gmt_time);
            Date d = currentdate.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            return sdf.format(d).toString() + ", " + "Yesterday";


        } else {
            Calendar currentdate = Calendar.getInstance();
            currentdate.setTimeInMillis(gmt_time);
            Date d = currentdate.getTime();


            SimpleDateFormat dateformatter = new SimpleDateFormat("dd MMM yyyy");

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            return sdf.format(d).toString() + ", " + dateformatter.format(d).toString();

        }

    }

    /**
     * Parses an ISO-like timestamp of the form date, "T", time, "+", offset into epoch
     * milliseconds. The text before "T" and the text between "T" and "+" are parsed with the
     * "dd-MM-yyyy HH:mm:ss" pattern as UTC; the offset after "+" is ignored. If parsing fails, for
     * example with no "+" or another date order, the exception is printed and the current time is
     * returned, so the label then reads as Today.
     */
    private long getgmtdate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar currentdate = Calendar.getInstance();
        try {
            // indexOf gives -1 when there is no "T", and substring(0, -1) then throws into the
            // catch below.
            int index = date.indexOf("T");
            String formattedstartdate = date.substring(0, index);
            String formattedstarttime = date.substring(index + 1, date.indexOf("+"));
            Date d = formatter.parse(formattedstartdate + " " + formattedstarttime);
            // Sets the calendar's zone to its own zone, so this line changes nothing; setTime
            // alone decides the returned instant.
            currentdate.setTimeZone(currentdate.getTimeZone());
            currentdate.setTime(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Epoch milliseconds are zone-independent; local formatting happens later in getTime.
        return currentdate.getTimeInMillis();
    }

    /**
     * Sets the calendar to 00:00:00.000 of its own day in the default zone and returns the same
     * instance for chaining.
     */
    private static Calendar clearTimes(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Restores the host header for the screen below: the notifications title when opened from a
     * notification, otherwise the rate title.
     */
    @Override
    public void onStop() {
        if ("notification".equalsIgnoreCase(mFrom)) {
            ((HomeActivity) getActivity()).setHomeScreenHeader(getString(R.string.notifications));
        } else {
            ((HomeActivity) getActivity()).setHomeScreenHeader(getResources().getString(R.string.rate));
        }

        // Persists the favourite-ID list edited by the heart button. Toggles are therefore saved
        // locally only when the fragment stops, even though the server call happens at click time.
        if (favoriteList != null) {
            mSharedPreference.setFavoriteEateriesID(favoriteList);
        }
        super.onStop();
    }

    /**
     * Lets code outside this fragment mark a Facebook share, so the next OK press reports
     * "facebook" and counts as feedback.
     */
    public void setmIsFacebookShare(boolean mIsFacebookShare) {
        this.mIsFacebookShare = mIsFacebookShare;
    }

    /**
     * Handles the heart, OK and three share buttons. The heart and share branches need the coupon
     * details to have loaded, because they dereference resGetCouponDetail or producer.
     */
    @Override
    public void onClick(View v) {
        String description;
        switch (v.getId()) {
            case R.id.iv_fav:
                // Uses the producer object held in the response; setData stored this same producer
                // with its favourite flag set, so the flag read here matches what is shown.
                Producer producerss = resGetCouponDetail.getCouponDetails().getProducer();
                // The request is chosen from the current flag before it is flipped: a favourite
                // produces a remove call and a non-favourite an add call. Offline, only a toast is
                // shown, but the icon, list and flag below still change.
                addOrRemoveFromFavorite(producerss.isIsFavorite(), producerss.getProducerId());
                if (producerss.isIsFavorite()) {
                    ((ImageView) mView.findViewById(R.id.iv_fav)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_rate_heart));
                    favoriteList.remove(producerss.getProducerId());
                } else {
                    ((ImageView) mView.findViewById(R.id.iv_fav)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.offers_favorites_icon_active));
                    favoriteList.add(producerss.getProducerId());
                }
                // Flipped last, because the lines above read the old value to pick the request,
                // icon and list operation.
                producerss.setIsFavorite(!producerss.isIsFavorite());
                break;
            case R.id.btnok:
                updatePointsToTheServer();
                break;
            // Twitter share: looks up the Twitter package. A NameNotFoundException shows the
            // not-installed toast; otherwise a web intent URL with the message is opened and
            // mIsTwitterShare is set before the activity starts.
            case R.id.iv_share2:
                boolean installed;
                PackageManager pm = getActivity().getPackageManager();
                try {
                    PackageInfo info = pm.getPackageInfo("com.twitter.android", 0);
                    installed = info.toString().equals("com.twitter.android");
                    if (installed) {
                        Toast.makeText(getActivity(), "Twitter app not installed", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The share text is appended to the URL without encoding, so its spaces and
                    // symbols go to Uri.parse as written.
                    description = "Wow! " +producer.getProducerName() + " hit the spot. Happiness via @FoodApp. Get it from http://share.example/cdn";
                    mIsTwitterShare = true;

                    // An ACTION_VIEW intent on the tweet-intent URL lets the system choose a
                    // handler for it.
                    String tweetUrl = "https://twitter.com/intent/tweet?source=webclient&text=" + description;
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(tweetUrl));
                    startActivity(in);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "Twitter app not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            // Facebook share: looks up the Facebook package; a NameNotFoundException shows a
            // toast, otherwise HomeActivity.shareFacebook gets the message and link. Unlike
            // Twitter, no flag is set here; mIsFacebookShare changes only through
            // setmIsFacebookShare.
            case R.id.iv_share1:

                boolean installedapp;
                PackageManager pmFacebook = getActivity().getPackageManager();
                try {
                    PackageInfo info = pmFacebook.getPackageInfo("com.facebook.katana", 0);
                    installedapp = info.toString().equals("com.facebook.katana");

                    if (installedapp) {

                        Toast.makeText(getActivity(), "facebook not installed", Toast.LENGTH_SHORT).show();
                    } else {
                        ((HomeActivity) getActivity()).shareFacebook(this, "Wow! " +producer.getProducerName() + " hit the spot. Happiness via @FoodApp. Get it from http://share.example/cdn", "http://share.example/cdn");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "Facebook app not installed", Toast.LENGTH_SHORT).show();
                }
                break;

            // Generic share: sets mSocialShare before the chooser opens, so the flag counts even
            // if the user then backs out of the chooser.
            case R.id.iv_share3:
                mSocialShare = true;
                description = "Wow! " +producer.getProducerName() + " hit the spot. Happiness via @FoodApp. Get it from http://share.example/cdn";
                // A plain-text ACTION_SEND carries the same message, with a fixed subject; the
                // description doubles as the chooser title.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Wow! " +producer.getProducerName() + " hit the spot. Happiness via @FoodApp. Get it from http://share.example/cdn");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FoodApp Now!");
                startActivity(Intent.createChooser(sharingIntent, description));

                break;
        }
    }


    /**
     * Share flags set by the share buttons; they are never reset, so once set they stay true for
     * the life of this fragment.
     */
    private boolean mIsTwitterShare, mSocialShare;

    /**
     * Posts the collected feedback. Something must have been given: a share flag, a rating of at
     * least one whole star, or a spinner tag other than "Select". Otherwise a "Please rate/share"
     * toast is shown. If the coupon already counts as shared, nothing is sent and the user is sent
     * back to the rate list.
     */
    private void updatePointsToTheServer() {
        // The rating is truncated to int, so 0.5 stars counts as no rating, and 3.5 counts and is
        // sent as 3.
        if ((mIsTwitterShare || mIsFacebookShare || mSocialShare ||(int) mRatingbar.getRating() > 0) || (mSpinner != null && mSpinner.getSelectedItem() != null && !String.valueOf(mSpinner.getSelectedItem()).equalsIgnoreCase("Select"))) {
            CouponDetails details = resGetCouponDetail.getCouponDetails();
            Producer producer = details.getProducer();
            // The same fdbkShared flag that triggered the dialog when the details loaded is
            // checked again here.
            if (details.getFdbkShared() != null && details.getFdbkShared()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.alreadyEarnedOnRatingAndSharing), Toast.LENGTH_SHORT).show();
                ((HomeActivity) getActivity()).setRateListFragment(mPos);
            } else if (CheckConnection.isConnected()) {
                ReqRateAndShareUpdate reqRateAndShareUpdate = new ReqRateAndShareUpdate();
                reqRateAndShareUpdate.setCouponCode(mCouponId);
                reqRateAndShareUpdate.setProducerId(producer.getProducerId());
                reqRateAndShareUpdate.setProducerName(producer.getProducerName());
                reqRateAndShareUpdate.setUserId(mSharedPreference.getUserId());

                // The tag is sent only when a real tag is selected; otherwise the tag is set to
                // null and the rating is left unset when under one star.
                Feedback feedback = new Feedback();
                if (mSpinner != null && mSpinner.getSelectedItem() != null &&
                        !mSpinner.getSelectedItem().equals("Select")) {
                    feedback.setGoodForTag((String) mSpinner.getSelectedItem());
                } else {
                    feedback.setGoodForTag(null);
                }
                if ((int) mRatingbar.getRating() > 0) {
                    feedback.setRating((int) mRatingbar.getRating());
                }
                // These checks run in order and each overwrites the last, so with several flags
                // set, "social" wins over "facebook", and "facebook" wins over "twitter".
                if (mIsTwitterShare) {
                    feedback.setSocialSharing("twitter");
                }
                if (mIsFacebookShare) {
                    feedback.setSocialSharing("facebook");
                }
                if (mSocialShare) {
                    feedback.setSocialSharing("social");
                }
                // The feedback is sent to the rateAndShare endpoint, with a "please wait" progress
                // message, as a child object of the request.
                reqRateAndShareUpdate.setFeedback(feedback);
                new com.telbevel.consumer.async.CommonAsyncTask<>(getActivity(),
                        new ParserCallbackInterface() {
                            @Override
                            public void onSuccess(Object result) {
                                // Either status returns to the rate list at mPos: success shows
                                // the success toast, and failure shows the server's message, which
                                // must be non-null.
                                if (isAdded() && result != null && result instanceof ResGetSuccessResponse) {
                                    ResGetSuccessResponse resGetProducerList = (ResGetSuccessResponse) result;
                                    if (resGetProducerList.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.updatedSuccessfully), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), resGetProducerList.getMessage().toString(), Toast.LENGTH_SHORT).show();
                                    }
                                    ((HomeActivity) getActivity()).setRateListFragment(mPos);
                                    // When opened from the home flow, the base activity is then
                                    // started and this activity finished, so the user does not
                                    // return here.
                                    if (mFrom != null && mFrom.equalsIgnoreCase("Home")) {
                                        Intent intent = new Intent(getActivity(), NewBaseActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e, int requestCode) {

                            }
                        }, "consumer/coupon/rateAndShare",
                        AppConstant.POST, reqRateAndShareUpdate, ResGetSuccessResponse.class, true,
                        null, getString(R.string.pleaseWait)).execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Please rate/share", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends a single-ID add or remove favourite request. isFavoriteTrue is the state before the
     * toggle: true calls removeFavoriteEatery and false calls addFavoriteEatery. The same request
     * object type is used for both.
     */
    private void addOrRemoveFromFavorite (boolean isFavoriteTrue, String producerId) {
        if (CheckConnection.isConnected()) {
            List<String> list = new ArrayList<>();
            list.add(producerId);
            ReqRemoveFavoriteEatery reqAddFavoriteEatery = new ReqRemoveFavoriteEatery();
            reqAddFavoriteEatery.setProducerIds(list);
            reqAddFavoriteEatery.setUserId(mSharedPreference.getUserId());
            // Both calls pass a null callback, so the response is not read and a failure leaves
            // the local state already flipped by onClick.
            if (isFavoriteTrue) {
                new CommonAsyncTask<>(getActivity(),
                        null, "consumer/profile/removeFavoriteEatery",
                        AppConstant.POST, reqAddFavoriteEatery, ResGetSuccessResponse.class, true,
                        null, null).execute();
            } else {
                new CommonAsyncTask<>(getActivity(),
                        null, "consumer/profile/addFavoriteEatery",
                        AppConstant.POST, reqAddFavoriteEatery, ResGetSuccessResponse.class, true,
                        null, null).execute();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }
}
