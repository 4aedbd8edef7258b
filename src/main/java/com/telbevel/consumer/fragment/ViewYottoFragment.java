/*
 * Shows one item from the parent fragment's pager and lets the user bid on it or claim it.
 * initializeView looks up the item by position in the parent YottoFragment and fills in the name,
 * description, images, end date and cost. setYOttoStatus then uses the item's status to choose
 * which buttons, labels and timers appear. Two java.util.Timer fields drive the screen from
 * background threads and post their work to the UI thread through mactivity: myTimer runs a
 * countdown that TimerMethod shows as days, hours and minutes, and myWinnerTimer rotates either
 * the image pager or the winners pager. Both timers are cancelled in onDestroyView. Play Now
 * checks sign-in and points, then sends the bid and redraws the status on success; Claim checks
 * the profile and then opens the delivery address dialog or the claim screen.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.appsflyer.AppsFlyerLib;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanyotto.ReqPlacedBid;
import com.telbevel.consumer.beanyotto.ResPlacedBid;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.beanyotto.YottoWinners;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ViewPagerCustomDuration;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.FabricAnswerEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * @Description :    This Fragment is used to display Detail of Yotto .
 */
@SuppressWarnings("ALL")
public class ViewYottoFragment extends Fragment implements View.OnClickListener {

    /**
     * Counts the extra city lookups made by checkUserCityForBid. At most two are made before the
     * bid is sent anyway, and hitBidPlacedService sets the count back to 0 once a connection is
     * present.
     */
    int retryForCity = 0;
    /**
     * Countdown timer started by initializetimer. It ticks once a second and is cancelled when the
     * count runs out, when a new countdown starts, or in onDestroyView.
     */
    private Timer myTimer;
    /**
     * Seconds left on the countdown. The timer thread reads it in the task scheduled by
     * initializetimer, and the UI thread decrements it in TimerMethod.
     */
    private long counter = 0l;
    /**
     * One timer shared by the image carousel and the winners carousel. initializeTimerForImages
     * and initializetimerforWinners each cancel whatever it holds before they schedule, so at most
     * one carousel rotates at a time.
     */
    private Timer myWinnerTimer;

    /**
     * Parent fragment. The code uses it only when it is a YottoFragment, for the item data, the
     * current position, the point update after a bid, and navigation to the profile and delivery
     * address screens.
     */
    private Fragment mFragment;
    private TelbevelApplication telbevelApplication;
    private TextView mtv_yotto_date, mtv_yumies_needed, mtv_startEnd;

    private View mYottoview;

    private TextView mtv_time_min, mtv_time_day, mtv_time_hr, mtv_closed, mtv_played;
    private YottoList myottoData;

    private Button mBtnPlayNowEnable, mBtnPlayNowDisable, mBtnClaimBid;

    private ViewPagerCustomDuration mPager, mImagePager;
    private ScreenSlidePagerAdapter mPagerAdapter;

    private FragmentActivity mactivity;
    private AppSharedPreference mpreference;
    private AppTypeFace mApptypeface;
    /**
     * Winners shown in mPager. ScreenSlidePagerAdapter takes its page count from this list, so the
     * list is filled before initializeAdapter attaches the adapter.
     */
    private ArrayList<YottoWinners> myottoWinnersList;

    /**
     * Ids of winners who have not yet claimed. setYOttoStatus fills this list and checks whether
     * the signed-in user is one of them.
     */
    private ArrayList<String> userIds;
    /**
     * Index of this item in the parent's data, read from the pos argument.
     */
    private int mPosition;

    /**
     * Address of the single image with any query string removed. It is kept in a field so the
     * Picasso error callback can load the same address again.
     */
    private String imageurl;


    private ImageView ivYotto;

    private TextView mtvName;
    private TextView mtvDes;

    /**
     * Links the parent. When the system recreates the fragment it uses the no-argument
     * constructor, and initializeView takes the parent fragment instead.
     */
    @SuppressLint("ValidFragment")
    public ViewYottoFragment(Fragment mFragment) {
        this.mFragment = mFragment;

    }

    /**
     * Returns the field itself, so callers see later changes to the list. Pages built by
     * ScreenSlidePagerAdapter receive this fragment and can reach the list through this getter.
     */
    public ArrayList<YottoWinners> getYottoList() {


        return myottoWinnersList;
    }

    /**
     * Used when the system recreates the fragment. mFragment then stays null until initializeView
     * falls back to getParentFragment.
     */
    public ViewYottoFragment() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for runOnUiThread in the timer tasks, for toasts, and for the fragment manager in
        // hitclaimBidService. The cast throws if the host is not a FragmentActivity.
        mactivity = (FragmentActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Failures here are only logged. telbevelApplication stays null if getmContext is not a
            // TelbevelApplication.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup mParentView, Bundle savedInstanceState) {

        // The view is inflated first because initializeView and settypeface find every widget
        // through mYottoview. settypeface also depends on mApptypeface and the widget fields that
        // initializeView sets, so the two calls must stay in this order.
        mYottoview = inflater.inflate(R.layout.yottolist, mParentView, false);
        initializeView();
        settypeface();

        return mYottoview;
    }

    @Override
    public void onDestroyView() {
        // The timers are started again when the view is recreated.
        if (myTimer != null) {
            myTimer.cancel();
        }
        if (myWinnerTimer != null) {
            myWinnerTimer.cancel();
        }
        super.onDestroyView();
    }


    /**
     * <h2>initializeView</h2>
     * <p>
     * This method is used to initalised the fragment view .
     * </p>
     */
    private void initializeView() {
        // All setup runs inside one try block. Any exception, such as a missing list entry or a
        // date string without T or +, is only logged, and the remaining setup is skipped.
        try {

            mtvName = (TextView) mYottoview.findViewById(R.id.tv_yotto_name);
            mtvDes = (TextView) mYottoview.findViewById(R.id.tv_description);
            mtv_startEnd = (TextView) mYottoview.findViewById(R.id.tv_startsEnd);
            mPager = (ViewPagerCustomDuration) mYottoview.findViewById(R.id.pager);
            mtv_time_min = (TextView) mYottoview.findViewById(R.id.tv_min);
            mtv_time_hr = (TextView) mYottoview.findViewById(R.id.tv_hour);
            mtv_time_day = (TextView) mYottoview.findViewById(R.id.tv_day);
            mtv_played = (TextView) mYottoview.findViewById(R.id.tv_Played);
            mtv_closed = (TextView) mYottoview.findViewById(R.id.tv_closed);
            mtv_yotto_date = (TextView) mYottoview.findViewById(R.id.tv_yottoDate);
            mtv_yumies_needed = (TextView) mYottoview.findViewById(R.id.tv_yumies_needed);
            mBtnPlayNowDisable = (Button) mYottoview.findViewById(R.id.btnPlayNowDisable);
            mBtnPlayNowEnable = (Button) mYottoview.findViewById(R.id.btnPlayNow_enable);
            mBtnClaimBid = (Button) mYottoview.findViewById(R.id.btn_claimBid);
            // The disabled Play Now button gets no listener. Clicks are handled for enabled Play
            // Now, Claim, Share, the image pager and the description area, and for the single
            // image once Picasso calls back.
            mBtnPlayNowEnable.setOnClickListener(this);
            mBtnClaimBid.setOnClickListener(this);
            mImagePager = (ViewPagerCustomDuration) mYottoview.findViewById(R.id.mImagePager);
            mYottoview.findViewById(R.id.iv_yotto_share).setOnClickListener(this);
            mYottoview.findViewById(R.id.mImagePager).setOnClickListener(this);
            mYottoview.findViewById(R.id.rl_description).setOnClickListener(this);
            ivYotto = (ImageView) mYottoview.findViewById(R.id.iv_yotto);

            // Colours the default timer texts from the layout before any countdown has written
            // values.
            setTextcolor();
            // Cancels any carousel timer left over from an earlier view of this fragment before
            // new carousels start.
            if (myWinnerTimer != null) {
                myWinnerTimer.cancel();
            }
            myottoWinnersList = new ArrayList<>();
            mpreference = AppSharedPreference.getInstance(mactivity);
            mApptypeface = AppTypeFace.getInstance(mactivity);
            userIds = new ArrayList<>();

            // Position of this yotto within the parent's pager.
            mPosition = getArguments() != null ? getArguments().getInt("pos") : 1;
            // If the one-argument constructor was not used, the parent fragment supplies the data
            // instead.
            if (mFragment == null)
                mFragment = getParentFragment();

            if (mFragment != null && mFragment instanceof YottoFragment) {
                // getYottoList is called with the position, and the list it returns is indexed
                // with the same position, so that list must have an entry at mPosition.
                myottoData = ((YottoFragment) mFragment).getYottoList(mPosition).get(mPosition);
            }


            // If no data is found, the views keep their layout defaults and no timer starts.
            if (myottoData != null) {

                mtvName.setText(myottoData.getName());
                mtvDes.setText(myottoData.getDesc());

                // Tells the parent which page is being set up.
                if (mFragment != null && mFragment instanceof YottoFragment) {
                    ((YottoFragment) mFragment).setPosition(mPosition);

                }
                // Several images go into the image pager, otherwise the single image is loaded.
                if (myottoData.getYottoImagesList() != null && myottoData.getYottoImagesList().size() > 0) {
                    mYottoview.findViewById(R.id.mImagePager).setVisibility(View.VISIBLE);
                    // A limit below 1 is not accepted by ViewPager, which falls back to keeping
                    // one page on each side.
                    mImagePager.setOffscreenPageLimit(0);
                    ScreenSlideImagesAdapter mpAdapter = new ScreenSlideImagesAdapter(getChildFragmentManager(), myottoData.getYottoImagesList());
                    mImagePager.setAdapter(mpAdapter);
                    mImagePager.setCurrentItem(0, false);
                    // Starts automatic rotation. With a single image the timer is created but
                    // nothing is scheduled.
                    initializeTimerForImages(myottoData.getYottoImagesList());
                } else {

                    imageurl = myottoData.getImgURL();
                    if (imageurl != null && !imageurl.equalsIgnoreCase("")) {
                        // Cuts off the query string, so image.jpg?v=2 is loaded as image.jpg.
                        if (imageurl.contains("?")) {
                            imageurl = imageurl.substring(0, imageurl.indexOf("?"));
                        }
                        // The first attempt uses NetworkPolicy.OFFLINE, so Picasso reads only from
                        // its cache. A cache miss reaches onError, which loads the same address
                        // again with the default policy and may use the network.
                        Picasso.get().load(imageurl).networkPolicy(NetworkPolicy.OFFLINE).into((ImageView) mYottoview.findViewById(R.id.iv_yotto), new Callback() {
                            @Override
                            public void onSuccess() {
                                // Both callbacks make the image visible and clickable, so it
                                // reacts to clicks once the first attempt finishes, whether or not
                                // that attempt succeeded.
                                mYottoview.findViewById(R.id.iv_yotto).setVisibility(View.VISIBLE);
                                mYottoview.findViewById(R.id.iv_yotto).setOnClickListener(ViewYottoFragment.this);

                            }

                            @Override
                            public void onError(Exception e) {

                                mYottoview.findViewById(R.id.iv_yotto).setVisibility(View.VISIBLE);
                                mYottoview.findViewById(R.id.iv_yotto).setOnClickListener(ViewYottoFragment.this);
                                Picasso.get().load(imageurl).into(((ImageView) mYottoview.findViewById(R.id.iv_yotto)));
                            }

                            public void onException() {

                            }
                        });
                    }

                }
                // getDate reads the end date in the device time zone. The label shows the day, a
                // three-letter month and a four-digit year.
                Date date = getDate(myottoData.getBidEndDate());
                String newOne = new SimpleDateFormat("dd-MMM-yyyy").format(date);
                mtv_yotto_date.setText(newOne);
                // Concatenating with an empty string turns the numeric cost into label text.
                mtv_yumies_needed.setText("" + myottoData.getYummiesToBid());
                // Runs last because it uses mpreference, userIds and myottoWinnersList, all
                // created above.
                setYOttoStatus();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    /**
     * <h2>settypeface</h2>
     * <p>
     * This method is used to set the typeface to the Fragment view .
     * </p>
     */
    private void settypeface() {
        // Needs the widgets and mApptypeface that initializeView set. Unlike initializeView, this
        // method has no try block, so any error here reaches onCreateView.
        mtvName.setTypeface(mApptypeface.getRobotoMediumTypeface());
        mtv_yotto_date.setTypeface(mApptypeface.getRobotoRegularTypeface());
        mtvDes.setTypeface(mApptypeface.getRobotoLightTypeface());
        mtv_yumies_needed.setTypeface(mApptypeface.getRobotoLightTypeface());
        mtv_startEnd.setTypeface(mApptypeface.getRobotoRegularTypeface());
        mtv_time_hr.setTypeface(mApptypeface.getRobotoRegularTypeface());
        mtv_time_min.setTypeface(mApptypeface.getRobotoRegularTypeface());
        mtv_time_day.setTypeface(mApptypeface.getRobotoRegularTypeface());
        mBtnPlayNowEnable.setTypeface(mApptypeface.getRobotoRegularTypeface());
        mBtnPlayNowDisable.setTypeface(mApptypeface.getRobotoRegularTypeface());
        ((TextView) mYottoview.findViewById(R.id.tv_Played)).setTypeface(mApptypeface.getRobotoRegularTypeface());
        ((TextView) mYottoview.findViewById(R.id.tv_closed)).setTypeface(mApptypeface.getRobotoRegularTypeface());

        ((TextView) mYottoview.findViewById(R.id.tv_yottoDateLabel)).setTypeface(mApptypeface.getRobotoRegularTypeface());
        ((TextView) mYottoview.findViewById(R.id.tv_yumiesNeededLabel)).setTypeface(mApptypeface.getRobotoRegularTypeface());
    }

    // Colours the timer values, leaving the unit letter uncoloured.
    private void setTextcolor() {


        try {
            SpannableString ss = new SpannableString(mtv_time_day.getText());
            ForegroundColorSpan fcsOrange = new ForegroundColorSpan(Color.parseColor("#fe4b49"));
            // The span stops one character before the end, so in 05d only 05 is coloured. An empty
            // text gives an end of -1, setSpan then throws, and the catch only logs it.
            ss.setSpan(fcsOrange, 0, mtv_time_day.getText().toString().length() - 1, 0);
            mtv_time_day.setText(ss);
            // Only the day label gets LinkMovementMethod.
            mtv_time_day.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each label has its own try block, so a failure on one label still lets the others be
        // coloured.
        try {
            SpannableString ss = new SpannableString(mtv_time_hr.getText().toString());
            ForegroundColorSpan fcsOrange = new ForegroundColorSpan(Color.parseColor("#fe4b49"));
            ss.setSpan(fcsOrange, 0, mtv_time_hr.getText().toString().length() - 1, 0);
            mtv_time_hr.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SpannableString ss = new SpannableString(mtv_time_min.getText().toString());
            ForegroundColorSpan fcsOrange = new ForegroundColorSpan(Color.parseColor("#fe4b49"));
            ss.setSpan(fcsOrange, 0, mtv_time_min.getText().toString().length() - 1, 0);
            mtv_time_min.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Rotates the image pager every 5000 ms. The first tick fires at once, so the pager moves from
     * the first image to the second right after setup.
     */
    private void initializeTimerForImages(final List<String> yottoImagesList) {
        if (myWinnerTimer != null) {
            myWinnerTimer.cancel();
            myWinnerTimer = null;
        }
        myWinnerTimer = new Timer();
        // With zero or one image the new timer stays idle and no rotation happens.
        if (yottoImagesList.size() > 1) {
            myWinnerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's own thread, but the pager must be changed on
                    // the UI thread, so the work is posted through mactivity.
                    mactivity.runOnUiThread(new Runnable() {
                        public void run() {
                            int size = mImagePager.getCurrentItem();
                            // On the last image, for example index 2 of 3, the pager wraps back to
                            // 0 with animation; otherwise it moves forward by one. The scroll
                            // factor 6 is passed to ViewPagerCustomDuration before each move.
                            if (mImagePager.getCurrentItem() == yottoImagesList.size() - 1) {
                                mImagePager.setScrollDurationFactor(6);
                                mImagePager.setCurrentItem(0, true);
                            } else {
                                mImagePager.setScrollDurationFactor(6);
                                mImagePager.setCurrentItem(mImagePager.getCurrentItem() + 1, true);
                            }
                        }
                    });
                }
            }, 0, 5000);
        }
    }

    /**
     * Turns a server date into a Date in the device's default time zone. The text before the first
     * T is the day-month-year part, and the text between T and the first + is the time; anything
     * after + is dropped. A ParseException is only logged and null is returned, while a string
     * without T or + makes substring throw to the caller.
     */
    private Date getDate(String dateTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date value = null;
        try {
            value = sdf.parse(dateTime.substring(0, dateTime.indexOf("T")) + " " + dateTime.substring(dateTime.indexOf("T") + 1, dateTime.indexOf("+")));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * <h2>setYOttoStatus</h2>
     * <p>
     * This method is used to set the Yotto Status according to Data from server.
     * </p>
     */
    private void setYOttoStatus() {
        // A null or empty status leaves every view as the layout defines it. Each branch sets the
        // visibility of the buttons, the labels and the winners pager, and chooses which date, if
        // any, the countdown runs to.
        if (myottoData.getStatus() != null && !myottoData.getStatus().equalsIgnoreCase("")) {
            if (myottoData.getStatus().equalsIgnoreCase("PD")) { //Yotto Not started yet
                mBtnPlayNowDisable.setVisibility(View.VISIBLE);
                mBtnPlayNowEnable.setVisibility(View.GONE);
                mtv_played.setVisibility(View.GONE);
                mPager.setVisibility(View.GONE);
                mtv_closed.setVisibility(View.GONE);
                mBtnClaimBid.setVisibility(View.GONE);
                // Counts down to the bid start. A start date already in the past shows zeros.
                initializetimer(setdatediffrence(myottoData.getBidStartDate()));
                mtv_startEnd.setText("Starts");

            } else if (myottoData.getStatus().equalsIgnoreCase("BO")) { //Bidding is open and on going.
                mBtnPlayNowDisable.setVisibility(View.GONE);
                mBtnClaimBid.setVisibility(View.GONE);
                mPager.setVisibility(View.GONE);

                // A placed bid replaces the Play Now button with the played label.
                // hitBidPlacedService sets this flag and calls this method again, so the change
                // appears as soon as a bid succeeds.
                if (myottoData.isBidPlaced()) {

                    mBtnPlayNowEnable.setVisibility(View.GONE);
                    mtv_played.setVisibility(View.VISIBLE);

                } else {
                    mBtnPlayNowEnable.setVisibility(View.VISIBLE);
                    mtv_played.setVisibility(View.GONE);
                }
                mtv_closed.setVisibility(View.GONE);
                // Calling initializetimer again replaces any running countdown, because it cancels
                // myTimer first.
                initializetimer(setdatediffrence(myottoData.getBidEndDate()));
                mtv_startEnd.setText("Ends");

            } else if (myottoData.getStatus().equalsIgnoreCase("BC")) {  //Bidding is finished and waiting for Result ...

                mBtnPlayNowDisable.setVisibility(View.GONE);
                mBtnPlayNowEnable.setVisibility(View.GONE);
                mPager.setVisibility(View.GONE);
                mBtnClaimBid.setVisibility(View.GONE);

                if (myottoData.isBidPlaced()) {

                    mtv_played.setVisibility(View.VISIBLE);
                    mtv_closed.setVisibility(View.GONE);

                } else {

                    mtv_closed.setVisibility(View.VISIBLE);
                    mtv_played.setVisibility(View.GONE);
                }
                // No countdown starts in this state, so the timer labels keep whatever text they
                // had.
                mtv_startEnd.setText("Awaiting Results");

            } else if (myottoData.getStatus().equalsIgnoreCase("RD")) { // Final Result has been declared

                mBtnPlayNowDisable.setVisibility(View.GONE);
                mBtnPlayNowEnable.setVisibility(View.GONE);
                mtv_played.setVisibility(View.GONE);
                mtv_closed.setVisibility(View.GONE);

                if (myottoData.getYottoWinners() != null && myottoData.getYottoWinners().size() > 0) {

                    // Only winners who have a user id and have not claimed are counted. Their ids
                    // collect in userIds, which is created once in initializeView and is not
                    // cleared here.
                    for (int i = 0; i < myottoData.getYottoWinners().size(); i++) {

                        if (myottoData.getYottoWinners().get(i).getUserId() != null && !myottoData.getYottoWinners().get(i).isYottoClaimed()) {
                            userIds.add(myottoData.getYottoWinners().get(i).getUserId());
                        }
                    }

                    // Current user is an unclaimed winner.
                    if (userIds.contains(mpreference.getUserId())) {
                        mtv_startEnd.setText("Claim Expires");
                        mYottoview.findViewById(R.id.rl_timer).setVisibility(View.VISIBLE);
                        mBtnClaimBid.setVisibility(View.VISIBLE);
                        // Counts down to the yotto end date, the deadline for claiming.
                        initializetimer(setdatediffrence(myottoData.getYottoEndDate()));
                        mPager.setVisibility(View.GONE);
                    } else {
                        mYottoview.findViewById(R.id.rl_timer).setVisibility(View.GONE);
                        mBtnClaimBid.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        // The list is refilled before the adapter is built, because its size is
                        // the adapter's page count.
                        myottoWinnersList.clear();
                        myottoWinnersList.addAll(myottoData.getYottoWinners());
                        initializeAdapter();
                        // Cancels the image carousel, since both carousels share myWinnerTimer.
                        initializetimerforWinners();
                    }
                } else {
                    // With no winners, the timer area and the Claim button are hidden and no
                    // carousel starts.
                    mYottoview.findViewById(R.id.rl_timer).setVisibility(View.GONE);
                    mBtnClaimBid.setVisibility(View.GONE);
                }

            } else if (myottoData.getStatus().equalsIgnoreCase("CD")) {  // Yotto is closed.

                mBtnPlayNowDisable.setVisibility(View.GONE);
                mBtnPlayNowEnable.setVisibility(View.GONE);
                mtv_played.setVisibility(View.GONE);
                mtv_closed.setVisibility(View.GONE);
                if (myottoData.getYottoWinners() != null && myottoData.getYottoWinners().size() > 0) {

                    for (int i = 0; i < myottoData.getYottoWinners().size(); i++) {

                        if (myottoData.getYottoWinners().get(i).getUserId() != null && !myottoData.getYottoWinners().get(i).isYottoClaimed()) {
                            userIds.add(myottoData.getYottoWinners().get(i).getUserId());
                        }
                    }
                    // An unclaimed winner in this state sees only the Closed label and the timer
                    // area. No countdown and no Claim button are set up.
                    if (userIds.contains(mpreference.getUserId())) {
                        mtv_startEnd.setText("Closed");
                        mYottoview.findViewById(R.id.rl_timer).setVisibility(View.VISIBLE);
                        mtv_closed.setVisibility(View.VISIBLE);
                        mPager.setVisibility(View.GONE);

                    } else {
                        // Non-winners get the same winners carousel as in the result-declared
                        // state.
                        mYottoview.findViewById(R.id.rl_timer).setVisibility(View.GONE);
                        mBtnClaimBid.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        myottoWinnersList.clear();
                        myottoWinnersList.addAll(myottoData.getYottoWinners());
                        initializeAdapter();
                        initializetimerforWinners();


                    }
                } else {
                    mYottoview.findViewById(R.id.rl_timer).setVisibility(View.GONE);
                    mBtnClaimBid.setVisibility(View.GONE);
                }

            }

        }


    }

    /**
     * Starts the once-a-second countdown for a number of seconds. A positive value schedules
     * TimerMethod at once and then every 1000 ms. Zero or a negative value writes 00d, 00h and 00m
     * and recolours them.
     */
    public void initializetimer(final long getTotsecond) {

        if (getTotsecond > 0) {
            if (myTimer != null) {
                myTimer.cancel();
                myTimer = null;
            }
            myTimer = new Timer();
            // Adds 60 so the minutes shown round up. With 59 seconds left the counter starts at
            // 119 and shows 01m, and 00m appears only once the target time has passed.
            counter = getTotsecond + 60;
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // At zero the timer is cancelled, but this tick still calls TimerMethod, which
                    // shows 00m and takes the counter to -1.
                    if (counter == 0) {
                        myTimer.cancel();
                    }

                    TimerMethod();
                }

            }, 0, 1000);

        } else {

            mtv_time_day.setText("00d");
            mtv_time_hr.setText("00h");
            mtv_time_min.setText("00m");
            setTextcolor();
        }


    }

    /**
     * Returns whole seconds from now until the given server date, which getgmtdate reads as GMT. A
     * date 90 seconds in the past gives -90, which initializetimer turns into zeros. Division by
     * 1000 truncates toward zero, so 1999 ms gives 1.
     */
    private long setdatediffrence(String date) {

        long GMTDateCurrent = getgmtdate(date);
        Calendar mCalender = Calendar.getInstance();
        long DateCurrent = mCalender.getTimeInMillis();

        try {
            long mDiffernce = GMTDateCurrent - DateCurrent;
            mDiffernce = mDiffernce / 1000;
            return mDiffernce;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;

    }

    /**
     * Builds a new adapter on every call. The child fragment manager ties the page fragments to
     * this fragment's lifecycle.
     */
    private void initializeAdapter() {
        mPager.setOffscreenPageLimit(0);
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(0, false);
    }

    /**
     * <h2>initializetimerforWinners</h2>
     * <p>
     * This method is used to start a timer for the swipe of Yotto Winners.
     * </p>
     */
    public void initializetimerforWinners() {
        // The first tick fires at once and then every 3000 ms. Scheduling here stops any image
        // rotation running on the same timer.
        if (myWinnerTimer != null) {
            myWinnerTimer.cancel();
            myWinnerTimer = null;
        }

        myWinnerTimer = new Timer();
        myWinnerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethodForWinner();
            }

        }, 0, 3000);

    }

    /**
     * Runs the display update on the UI thread. Seconds are never shown, only days, hours and
     * minutes.
     */
    private void TimerMethod() {

        mactivity.runOnUiThread(new Runnable() {
            public void run() {

                // A negative count is set back to 0, the timer is stopped, and zeros are shown.
                if (counter < 0) {
                    counter = 0;
                    myTimer.cancel();
                    mtv_time_day.setText("00d");
                    mtv_time_hr.setText("00h");
                    mtv_time_min.setText("00m");
                    setTextcolor();

                } else {

                    // Splits the counter into parts. For example, 90121 seconds gives 1502 whole
                    // minutes, so 02m; 25 whole hours, so 01h; and 1 day, so 01d. Values below 10
                    // get a leading zero.
                    long getMin = (counter / 60) % 60;
                    long getHour = (counter / 60 / 60) % 24;
                    long getDay = ((counter / 60) / 60) / 24;


                    if (getMin >= 10) {
                        mtv_time_min.setText(getMin + "m");
                    } else {
                        mtv_time_min.setText("0" + getMin + "m");

                    }

                    if (getHour >= 10) {
                        mtv_time_hr.setText(getHour + "h");
                    } else {
                        mtv_time_hr.setText("0" + getHour + "h");
                    }

                    if (getDay >= 10) {
                        mtv_time_day.setText(getDay + "d");
                    } else {
                        mtv_time_day.setText("0" + getDay + "d");
                    }
                    // The counter is decremented after the display update, so the first tick shows
                    // the starting value.
                    counter--;

                    // Runs after every update because setText replaces the coloured spans with
                    // plain text.
                    setTextcolor();
                }
            }
        });

    }



    // Parses the server date as GMT and returns it in milliseconds.
    private long getgmtdate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date value = null;
        try {
            // Splits the string the same way as getDate: the text before T, a space, then the time
            // up to the first +. The offset after + is ignored, and the time is read as GMT.
            value = sdf.parse(date.substring(0, date.indexOf("T")) + " " + date.substring(date.indexOf("T") + 1, date.indexOf("+")));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        // The calendar is set to its own default zone. Epoch milliseconds do not depend on the
        // zone, so the result is the parsed instant.
        Calendar mcal = Calendar.getInstance();
        TimeZone tz = mcal.getTimeZone();
        mcal.setTimeZone(tz);
        mcal.setTime(value);
        return mcal.getTimeInMillis();
    }


    /**
     * <h2>TimerMethodForWinner</h2>
     * <p>
     * This method is used to set the View Pager Winner after every 3 seconds .
     * </p>
     */
    private void TimerMethodForWinner() {

        mactivity.runOnUiThread(new Runnable() {
            public void run() {

                // Moves forward one winner at a time until the last, then jumps back to the first
                // without animation. With an empty list, size - 1 is -1, so neither test matches
                // and the pager does not move.
                if (mPager.getCurrentItem() < myottoWinnersList.size() - 1) {
                    mPager.setScrollDurationFactor(6);
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                } else if (mPager.getCurrentItem() == myottoWinnersList.size() - 1) {
                    mPager.setScrollDurationFactor(6);
                    mPager.setCurrentItem(0, false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // One handler serves every clickable view. A NumberFormatException from parsing the
            // stored points, or any other exception, is only logged.
            switch (v.getId()) {

                case R.id.btnPlayNow_enable: // Play Now Button .. where user can Play Yotto Game

                    // Only a signed-in user can play; anyone else is sent to sign-up below.
                    if (mpreference.getUserId() != null && !mpreference.getUserId().equalsIgnoreCase("")) {

                        if (mpreference.getUserPoints() != null && !mpreference.getUserPoints().equalsIgnoreCase("")) {
                            // The stored points are text. A bid is allowed when they cover the
                            // cost; for example, 50 points are enough for a cost of 50.
                            if (Integer.parseInt(mpreference.getUserPoints()) >= myottoData.getYummiesToBid()) {
                                //Check Place Bid Point Server..
                                checkUserCityForBid();
                            } else {
                                Toast.makeText(mactivity, "You have insufficient points for this Yotto", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Empty stored points only produce a log entry; the user sees no
                            // message.
                            Log.e("Insufficient Points:", "Insufficient Points");
                        }


                    } else {
                        // Records that sign-in started from a yotto and which yotto it was, then
                        // opens SignupFragment in containerFull with a back stack entry named
                        // signin.
                        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        mpreference.setFragmentForSignIn("yotto");
                        mpreference.setYottoSignInID(myottoData.getYottoId());
                        mTransaction.replace(R.id.containerFull, new SignupFragment());
                        mTransaction.addToBackStack("signin");
                        mTransaction.commit();
                    }


                    break;
                case R.id.btn_claimBid:
                    if (mpreference.getUserId() != null && !mpreference.getUserId().equalsIgnoreCase("")) {


                        // The profile must be complete before a claim. The dialog is shown when
                        // the email or name is empty, or when both picture fields are empty and
                        // the user did not log in through facebook; the & operator evaluates every
                        // operand. A complete profile goes on to the delivery address dialog if
                        // the item needs one, or otherwise to the claim screen.
                        if (mpreference.getUserEmail().equalsIgnoreCase("")) {
                            dialogUpdateProfile(myottoData.getYottoId());
                        } else if (mpreference.getUserName().equalsIgnoreCase("")) {
                            dialogUpdateProfile(myottoData.getYottoId());


                        } else if (mpreference.getUserProfilePic().equalsIgnoreCase("") & mpreference.getSocialProfilePic().equalsIgnoreCase("") & !mpreference.isfacebookLogin()) {
                            dialogUpdateProfile(myottoData.getYottoId());

                        } else if (mpreference.getSocialProfilePic().equalsIgnoreCase("") & !mpreference.isfacebookLogin() & mpreference.getUserProfilePic().equalsIgnoreCase("")) {
                            dialogUpdateProfile(myottoData.getYottoId());


                        } else if (!mpreference.isfacebookLogin() & mpreference.getSocialProfilePic().equalsIgnoreCase("") & mpreference.getUserProfilePic().equalsIgnoreCase("")) {
                            dialogUpdateProfile(myottoData.getYottoId());
                        }

                        else if (myottoData.isDeliveryAddressReq()) {
                            selectDeliveryAddress();
                        } else {
                            hitclaimBidService();
                        }


                    } else {
                        // Unlike the Play Now path, no yotto id is stored before sign-up here.
                        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        mpreference.setFragmentForSignIn("yotto");
                        mTransaction.replace(R.id.containerFull, new SignupFragment());
                        mTransaction.addToBackStack("signin");
                        mTransaction.commit();
                    }
                    break;

                case R.id.iv_yotto:
                    if (myottoData.getItemDetailURL() != null && !myottoData.getItemDetailURL().equalsIgnoreCase("")) {
                        // Commas are removed from the link before it opens in the browser.
                        TelbevelApplication.openUrlInBrowser(myottoData.getItemDetailURL().replace(",", ""));
                    }
                    break;

                case R.id.iv_yotto_share:

                    // The share text includes the item's name and its cost in Yumies.
                    String message = "Yotto on Telbevel - " + myottoData.getName() + " for just " + myottoData.getYummiesToBid() + " Yumies. Download Telbevel and use Yumies to play Yotto http://share.example/cdn/";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Telbevel Now!");
                    // The same message is also used as the chooser title.
                    startActivity(Intent.createChooser(sendIntent, message));

                    break;


                // Opens the item's external detail link.
                case R.id.mImagePager:
                    if (myottoData.getItemDetailURL() != null && !myottoData.getItemDetailURL().equalsIgnoreCase("")) {
                        TelbevelApplication.openUrlInBrowser(myottoData.getItemDetailURL().replace(",", ""));
                    }
                    break;

                // The image pager, the description area and the single image all open the same
                // detail link.
                case R.id.rl_description:
                    if (myottoData.getItemDetailURL() != null && !myottoData.getItemDetailURL().equalsIgnoreCase("")) {
                        TelbevelApplication.openUrlInBrowser(myottoData.getItemDetailURL().replace(",", ""));
                    }
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens YottoClaimFragment in R.id.container, passing the yotto id as the yottoId argument.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state; that change is then not kept in the saved state.
     */
    private void hitclaimBidService() {

        YottoClaimFragment claimFragment = new YottoClaimFragment();
        FragmentTransaction claimtransaction = mactivity.getSupportFragmentManager().beginTransaction();
        Bundle mBundle = new Bundle();
        mBundle.putString("yottoId", myottoData.getYottoId());
        claimFragment.setArguments(mBundle);
        claimtransaction.replace(R.id.container, claimFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * <h2>checkUserCityForBid</h2>
     * <p>
     * This method retries the user's city lookup before placing the bid.
     * </p>
     */
    private void checkUserCityForBid() {
        // If a city is found, the bid is sent at once. Otherwise the lookup is repeated up to two
        // more times through immediate recursive calls with no delay, and the bid is sent after
        // the third attempt whether or not a city was found.
        if (TelbevelHelper.getInstance().getCurrentUserCity(mpreference) != null) {
            hitBidPlacedService();
        } else if (retryForCity < 2) {
            retryForCity++;
            checkUserCityForBid();
        } else {
            hitBidPlacedService();
        }

    }

    /**
     * <h2>hitBidPlacedService</h2>
     * <p>
     * This method is used to Play the Bid, where user can bid the seleted yotto.
     * </p>
     */
    private void hitBidPlacedService() {

        // Without a connection, nothing is sent and the user sees no message.
        if (CheckConnection.isConnected()) {

            // Resetting the count here gives the next Play Now a fresh two retries.
            retryForCity = 0;

            ReqPlacedBid mrReqPlacedBid = new ReqPlacedBid();
            mrReqPlacedBid.setFdmAreaId(mpreference.getFdmAreaId());
            // The user id is added only when present, even though onClick already required one.
            if (mpreference.getUserId() != null && !mpreference.getUserId().equalsIgnoreCase("")) {
                mrReqPlacedBid.setUserId(mpreference.getUserId());
            }
            mrReqPlacedBid.setCityName(mpreference.getCity());
            mrReqPlacedBid.setYottoId(myottoData.getYottoId());

            ParserCallbackInterface callback = new ParserCallbackInterface() {

                @Override
                public void onSuccess(Object result) {

                    if (result != null && result instanceof ResPlacedBid) {
                        ResPlacedBid mResponse = (ResPlacedBid) result;
                        // On success the event is reported to AppsFlyer, the bid is marked as
                        // placed and the status is redrawn, the cost is passed to the parent's
                        // UpdateYottoPoints, and the profile is checked. The three other codes
                        // handled below only show a toast, and any other code shows nothing.
                        if (mResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            //Appsflyer Event
                            if (mpreference.getUserId() != null && !mpreference.getUserId().equalsIgnoreCase("")) {

                                // Latitude and longitude are sent together as a two-element array
                                // under one event key.
                                String geoLonLat[] = {mpreference.getLatitude(), mpreference.getLongitude()};
                                AppsFlyerLib.getInstance().setCustomerUserId(mpreference.getUserId());

                                Map<String, Object> eventValue2 = new HashMap<String, Object>();
                                eventValue2.put(AppConstant.APPSFLYER_EVENTS_USER_GC, geoLonLat);
                                eventValue2.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mpreference.getUserAgeGroup());

                                AppsFlyerLib.getInstance().trackEvent(mactivity, "placed_bid", eventValue2);

                            }
                            myottoData.setBidPlaced(true);
                            // Running the status logic again hides Play Now and shows the played
                            // label. It also restarts the countdown to the bid end.
                            setYOttoStatus();
                            if (mFragment != null && mFragment instanceof YottoFragment) {
                                ((YottoFragment) mFragment).UpdateYottoPoints(myottoData.getYummiesToBid());
                            }
                            checkForuserDetails(myottoData.getYottoId());

                        } else if (mResponse.getStatusCode() == 7001) {
                            Toast.makeText(mactivity, AppNetworkConstant.YOTTO_CODE_7001, Toast.LENGTH_LONG).show();
                        } else if (mResponse.getStatusCode() == 7002) {
                            Toast.makeText(mactivity, mactivity.getString(R.string.already_played_bid), Toast.LENGTH_LONG).show();
                        } else if (mResponse.getStatusCode() == 7003) {
                            Toast.makeText(mactivity, AppNetworkConstant.YOTTO_CODE_7003, Toast.LENGTH_LONG).show();
                        }

                    }
                }

                @Override
                public void onError(Exception error, int errorCode) {
                }
            };
            // Posts the request to the placeBid path on a newly created cached thread pool, and
            // the result comes back through the callback above. The Fabric event on the next line
            // is recorded as soon as the request starts, before any response arrives.
            new CommonAsyncTask<>(getActivity(), callback, "consumer/yotto/placeBid", AppConstant.POST, mrReqPlacedBid, ResPlacedBid.class, true, null, "Please wait..").executeOnExecutor(Executors.newCachedThreadPool());

            //Fabric
            telbevelApplication.answerEvent2(FabricAnswerEvent.YOTTO_PLAY.getEvent());
        }
    }

    /**
     * Shows updateProfile after a successful bid when the stored email or name is empty.
     */
    private void checkForuserDetails(String yottoID) {

        if (mpreference.getUserEmail().equalsIgnoreCase("")) {
            updateProfile();
        } else if (mpreference.getUserName().equalsIgnoreCase("")) {
            updateProfile();
        } else if (mpreference.getUserProfilePic().equalsIgnoreCase("")) {
            mpreference.getSocialProfilePic().equalsIgnoreCase("");
        }

    }

    public void selectDeliveryAddress() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        // Back or a touch outside closes this dialog without opening the delivery address screen.
        builder.setCancelable(true);

        builder.setTitle("Yotto");
        builder.setMessage(R.string.dialog_add_deleiveryDdressId);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (mFragment != null && mFragment instanceof YottoFragment) {
                    ((YottoFragment) mFragment).GotoDelievaryAddess(myottoData.getYottoId());
                }


            }
        });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // The dialog must be shown before its message view and buttons can be found and restyled.
        AlertDialog alert11 = builder.create();
        alert11.show();

        ((TextView) alert11.findViewById(android.R.id.message)).setTextSize(16);
        Button btnnegbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnposbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        btnposbutton.setTextSize(16);
        btnnegbutton.setTextSize(16);
        // On KITKAT and older the window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        ((TextView) alert11.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        // The title view is looked up by its framework resource name. The null check covers
        // platforms where no view has that id.
        int alertTitleId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
        TextView alertTitle = (TextView) alert11.findViewById(alertTitleId);
        // The cancel button is hidden once shown, so only OK is visible, and OK passes the yotto
        // id to the parent's GotoDelievaryAddess.
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (alertTitle != null) {
            alertTitle.setGravity(Gravity.CENTER);

        }

    }

    /**
     * Prompt shown after a bid when the profile lacks an email or name. It cannot be cancelled,
     * and OK opens the profile screen through the parent YottoFragment.
     */
    private void updateProfile() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(false);

        builder.setTitle("Yotto");
        builder.setMessage(R.string.dialog_update_profile_after_bidiing);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                ((YottoFragment) mFragment).GotoUserProfileAddess();
            }
        });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int id) {
                        ((HomeActivity) getActivity()).facbookLOgin(ViewYottoFragment.this);
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();

        ((TextView) alert11.findViewById(android.R.id.message)).setTextSize(16);
        Button btnnegbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnposbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        btnposbutton.setTextSize(16);
        btnnegbutton.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        ((TextView) alert11.findViewById(android.R.id.message)).setGravity(Gravity.LEFT);
        int alertTitleId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
        TextView alertTitle = (TextView) alert11.findViewById(alertTitleId);
        // Hiding the negative button leaves OK as the only way to close this dialog.
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (alertTitle != null) {
            alertTitle.setGravity(Gravity.CENTER);

        }

    }

    /**
     * Prompt shown before a claim when the profile is incomplete. It cannot be cancelled; OK
     * stores the yotto id in preferences and then opens the profile screen through the parent. The
     * negative button is hidden once the dialog is shown.
     */
    private void dialogUpdateProfile(final String yottoID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(false);

        builder.setTitle("Yotto");
        builder.setMessage(R.string.dialog_claim_yotto_msz);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mpreference.setYottoId(yottoID);
                ((YottoFragment) mFragment).GotoUserProfileAddess();
            }
        });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();

        ((TextView) alert11.findViewById(android.R.id.message)).setTextSize(16);
        Button btnnegbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnposbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        btnposbutton.setTextSize(16);
        btnnegbutton.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        ((TextView) alert11.findViewById(android.R.id.message)).setGravity(Gravity.LEFT);
        int alertTitleId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
        TextView alertTitle = (TextView) alert11.findViewById(alertTitleId);
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (alertTitle != null) {
            alertTitle.setGravity(Gravity.CENTER);

        }

    }

    /**
     * <p>
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     * </p>
     ************************* ScreenSlidePagerAdapter ***********************************
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new ViewYottoWinnerFragment that receives this fragment and its own
            // index as pos.
            ViewYottoWinnerFragment mFragment = new ViewYottoWinnerFragment(ViewYottoFragment.this);
            Bundle mBundle = new Bundle();
            mBundle.putInt("pos", position);
            mFragment.setArguments(mBundle);
            return mFragment;

        }

        @Override
        public int getCount() {

            // The page count follows myottoWinnersList, so the list must be filled before the
            // adapter is attached.
            return myottoWinnersList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager remove and rebuild every page when
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }
    }


    /**
     * Pages through the item's image addresses, one ViewYottoImageFragment per address, passed as
     * imageUrl.
     */
    private class ScreenSlideImagesAdapter extends FragmentPagerAdapter {
        List<String> yottoImagesList;

        public ScreenSlideImagesAdapter(FragmentManager fm, List<String> yottoImagesList) {
            super(fm);
            this.yottoImagesList = yottoImagesList;
        }

        @Override
        public Fragment getItem(int position) {
            ViewYottoImageFragment mFragment = new ViewYottoImageFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("imageUrl", yottoImagesList.get(position));
            mFragment.setArguments(mBundle);
            return mFragment;

        }

        @Override
        public int getCount() {

            // Size of the list passed in at construction, which is the item's own image list.
            return yottoImagesList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Hands off to FragmentPagerAdapter, which reuses a fragment already added for this
            // position instead of calling getItem again.
            return super.instantiateItem(container, position);
        }
    }


}
