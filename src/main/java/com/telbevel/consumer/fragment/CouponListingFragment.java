/*
 * Shows the signed-in user's coupons as a live or archived list, using the local coupon table as a
 * cache and refreshing it from the "consumer/coupon/getCoupons" service. onActivityCreated, or
 * setRatedCoupon1, loads the cached rows and then asks the server either for changes since the
 * stored sync time or for a one-month window that chains into a three-month window. Each
 * successful response is turned into ProducerModel rows by setData and written to the table;
 * setLivecoupons then re-queries the table by date and setCoupons sorts and binds the result. The
 * search field filters whatever list is currently bound, and favourite changes collected from the
 * list are only sent to the server in onStop.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.CouponListAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanofferResponse.BarType;
import com.telbevel.consumer.beanofferResponse.Coupon;
import com.telbevel.consumer.beanofferResponse.CouponProducer;
import com.telbevel.consumer.beanofferResponse.ParkingType;
import com.telbevel.consumer.beanofferResponse.PaymentMode;
import com.telbevel.consumer.beanofferResponse.ProducerAmenities;
import com.telbevel.consumer.beanofferResponse.RequestCouponBean;
import com.telbevel.consumer.beanofferResponse.ResponseCouponBean;
import com.telbevel.consumer.beanofferResponse.SeatingType;
import com.telbevel.consumer.beanofferResponse.SmokingArea;
import com.telbevel.consumer.beanofferResponse.WifiAvailabilityType;
import com.telbevel.consumer.beanremovefavoriteeatery.ReqRemoveFavoriteEatery;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanreservecoupon.ResReserveCouponBean;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/**
 * Handles clicks on the rating icon and the archive toggle itself, and hands itself to every
 * CouponListAdapter it creates together with the current tag and clearRecentTask.
 */
public class CouponListingFragment extends Fragment implements View.OnClickListener {

    private ListView listCoupon;
    private View view;
    private TelbevelApplication telbevelApplication;
    /**
     * Rows read back from the coupon table; refilled after each successful fetch and used to
     * decide whether a cache exists at all.
     */
    private ArrayList<ProducerModel> couponList;
    /**
     * Search results; allocated in onAttach, so the text watcher depends on onAttach having run
     * first.
     */
    private ArrayList<ProducerModel> tempSelectedCoupon;
    /**
     * The list currently on screen (live or archived); it is the same object passed to setCoupons,
     * and the search filters it.
     */
    private ArrayList<ProducerModel> selectedCoupon;
    /**
     * Set in sortData from the stored live coupon count when the live view is built; read by
     * getCouponCount and passed to RateFragment.
     */
    private int mCouponReservedCount;
    /**
     * Redeemed coupons still waiting for feedback, rebuilt on every sortData call and handed to
     * RateFragment on click.
     */
    private ArrayList<ProducerModel> couponRated;

    /**
     * Both are dd-MM-yyyy strings, and the names are swapped: startDate holds the newer bound and
     * endDate the older one, which is why requests send endDate as their start.
     */
    private String startDate;
    private String endDate;

    /**
     * Pending producer ids; a producer moves between these two lists as it is toggled and both are
     * sent in onStop.
     */
    private List<String> mEateryAddToFav;
    private List<String> mEateryToRemoveFromFav;
    private EditText mSearchET;
    /**
     * Archive toggle state: 0 means the live list is shown and the button reads "Archived", 1
     * means the archived list is shown and it reads "Active".
     */
    private int count = 0;
    /**
     * While true, an empty search text does not rebind the list; it is set for one second after
     * the archive toggle.
     */
    private boolean handleSearch = false;
    Communicator communicator;
    private TelbevelApplication applicationContext;
    private AppSharedPreference mShaAppSharedPreference;
    private Boolean clearRecentTask = false;
    private DatabaseHelper mdataDatabaseHelper;
    /**
     * Months to look back for a windowed fetch; reset to 1 with each new view and raised to 3 once
     * the first window has been requested.
     */
    private int monthCount;
    /**
     * False until the first load; later loads skip re-reading the cache and only top up the
     * three-month fetch.
     */
    private boolean mIsServiceHit = false;
    /**
     * Last view requested from setLivecoupons (1 live, 0 archived), reused by the search watcher
     * when it rebuilds the adapter.
     */
    private int tag;
    ArrayList<ProducerModel> liveCoupons;
    ArrayList<ProducerModel> archivedCoupons;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Communicator; any other host makes this cast throw
        // ClassCastException.
        communicator = (Communicator) activity;
        tempSelectedCoupon = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // If the application object cannot be obtained, the exception is only logged and
            // telbevelApplication stays null.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsServiceHit = false;
        couponList = new ArrayList<>();
        // Sets a JVM-wide system property, so it applies to the whole process rather than just
        // this fragment.
        System.setProperty("file.encoding", "Latin-1");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {

        mShaAppSharedPreference = AppSharedPreference.getInstance(getActivity());
        // First load: the work is posted to the main thread's queue so it runs after this callback
        // returns, with the view and database helper already created by onCreateView.
        if (!mIsServiceHit) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mdataDatabaseHelper.getCouponList() != null) {
                        couponList.addAll(mdataDatabaseHelper.getCouponList());
                    }
                    // With cached rows the live list is shown at once and the refresh runs without
                    // a progress message, incremental when a last sync time is stored and windowed
                    // otherwise.
                    if (couponList != null && couponList.size() > 0) {
                        try {
                            setLivecoupons(1);
                            if (null != mShaAppSharedPreference.getLastSyncTimeForCoupon() && !mShaAppSharedPreference.getLastSyncTimeForCoupon().equalsIgnoreCase(""))
                                hitGetCouponListServiceWithLastSyncTime();
                            else
                                hitGetCouponListService(monthCount, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Empty cache: a one-month fetch with a progress message, since nothing
                        // can be shown yet.
                        hitGetCouponListService(monthCount, true);
                    }
                }
            });
        } else {
            // Later loads trust the table; the three-month fetch is requested only if it has not
            // been made yet.
            setLivecoupons(1);
            if (monthCount < 3) {
                monthCount = 3;
                hitGetCouponListService(monthCount, false);
            }
            // The live list is on screen again, so the toggle state goes back to 0.
            count = 0;
        }


        mIsServiceHit = true;
        super.onActivityCreated(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        view = inflater.inflate(R.layout.fragment_coupon_listing, null);
        applicationContext = (TelbevelApplication) TelbevelApplication.getmContext();

        // Each new view starts the windowed fetch again from a one-month window.
        monthCount = 1;
        // CLEAR_ALL_TASK is kept and forwarded to every adapter and to ReceiptUploadActivity.
        if (null != getArguments() && getArguments().containsKey("CLEAR_ALL_TASK")) {

            clearRecentTask = getArguments().getBoolean("CLEAR_ALL_TASK");
        }
        // Must run before anything touches listCoupon or mdataDatabaseHelper, both of which are
        // created there.
        initializeView();
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);
        mShaAppSharedPreference = AppSharedPreference.getInstance(getActivity());


        ((HomeActivity) getActivity()).setHomeScreenHeader("Coupons");
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).visibleBack();

        }
        return view;
    }

    /**
     * Asks only for coupons changed since the stored sync time and merges them into the table
     * instead of rebuilding it.
     */
    private void hitGetCouponListServiceWithLastSyncTime() {
        if (CheckConnection.isConnected()) {
            RequestCouponBean requestBean = new RequestCouponBean();
            requestBean.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
            requestBean.setLastSyncTime(mShaAppSharedPreference.getLastSyncTimeForCoupon());

            ArrayList<String> couponStatus = new ArrayList<>();
            couponStatus.add("Reserved");
            couponStatus.add("Redeemed");
            couponStatus.add("Cancelled");
            couponStatus.add("Dined");
            couponStatus.add("Expired");
            couponStatus.add("Dining");
            // Runs on a new cached thread pool instead of the default executor, with no progress
            // message because the last argument is null.
            new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object result) {

                    // The response can arrive after the fragment is detached, so all view and
                    // database work is skipped unless it is still added.
                    if (isAdded()) {
                        if (result != null) {
                            ResponseCouponBean response = (ResponseCouponBean) result;
                            if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                Logger.error("Size", "" + response.getCoupons().size());
                                if (response.getCoupons().size() > 0) {
                                    // true makes setData update each row instead of saving it, and
                                    // keeps the table from being cleared.
                                    setData(response, true);
                                    // couponList is reloaded from the table so it holds the merged
                                    // data before the live list is redrawn.
                                    couponList.clear();
                                    if (mdataDatabaseHelper.getCouponList() != null && mdataDatabaseHelper.getCouponList().size() > 0) {
                                        couponList.addAll(mdataDatabaseHelper.getCouponList());
                                    }
                                    setLivecoupons(1);
                                }

                                // The sync time is stored after every successful response, even an
                                // empty one, so the next call starts from the server's time.
                                mShaAppSharedPreference.setLastSyncTimeForCoupon(response.getLastSyncTime());
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception error, int flag) {

                }
            }, "consumer/coupon/getCoupons", AppConstant.POST, requestBean, ResponseCouponBean.class, true, null, null).executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            // Offline: only a toast, and the cached list is sorted in place; nothing is rebound on
            // screen.
            Toast.makeText(applicationContext, applicationContext.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            timeWiseSorting(couponList);
        }


    }

    // 1 shows the live coupons, 0 the archived ones
    private void setLivecoupons(int i) {
        // Remembered so the search watcher rebuilds the adapter for the same view.
        tag = i;
        liveCoupons = new ArrayList<>();
        archivedCoupons = new ArrayList<>();
        if (i == 1) {
            // Live window: the database is asked for coupons between six days back and seven days
            // ahead of now, keeping the current time of day on both bounds.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 7);
            Date futureDate = c.getTime();


            Calendar c1 = Calendar.getInstance();
            c1.add(Calendar.DAY_OF_YEAR, -6);
            Date current = c1.getTime();


            liveCoupons.addAll(mdataDatabaseHelper.getLiveCouponsList(futureDate, current));
            setCoupons(liveCoupons, i);
        } else if (i == 0) {
            // Archived view: coupons the database reports as older than the moment seven days back
            // from now.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -7);
            Date archiveDate = c.getTime();
            archivedCoupons.addAll(mdataDatabaseHelper.getArchivedCouponsList(archiveDate));
            setCoupons(archivedCoupons, i);
        }
    }

    private void setCoupons(ArrayList<ProducerModel> coupons, int i) {
        // After this assignment selectedCoupon is the very list passed in, so the sort below also
        // reorders what the search filters.
        selectedCoupon = new ArrayList<>();
        selectedCoupon = coupons;
        // An empty result shows the no-coupon text instead of an empty list.
        if (selectedCoupon.size() <= 0) {
            view.findViewById(R.id.tv_no_coupon_data).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_no_coupon_data).setVisibility(View.GONE);
        }
        // Sorts in place, newest offer start first; sortData returns the same list, so the adapter
        // receives it in this order.
        timeWiseSorting(coupons);
        CouponListAdapter adapter = new CouponListAdapter(getActivity(), sortData(coupons, i), this, i, clearRecentTask);
        listCoupon.setAdapter(adapter);
    }

    /**
     * Keeps only the part before "T" and parses it as dd-MM-yyyy, e.g. "dd-MM-yyyyTHH:mm:ss..."
     * keeps "dd-MM-yyyy"; an unparsable value yields the current time.
     */
    private Date getDate(String date) {
        Date d = new Date();

        // A null input throws NullPointerException here, because this check sits outside the try.
        if (date.contains("T")) {
            date = date.substring(0, date.indexOf("T"));
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {

            d = dateFormat.parse(date);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Returns whole days from local midnight of the given dd-MM-yyyy date up to now, or 0 if the
     * date cannot be parsed.
     */
    private long setdatediffrence(String startDate) {
        long startDate1 = 0;

        Date endDate = Calendar.getInstance().getTime();
        if (startDate.contains("T")) {
            startDate = startDate.substring(0, startDate.indexOf("T"));
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // day calculation
        try {
            Date d1 = null;
            Date d2 = null;
            d2 = endDate;
            d1 = dateFormat.parse(startDate);


            long diff = d2.getTime() - d1.getTime();

            // Integer division truncates, so a 36-hour difference (129,600,000 ms divided by
            // 86,400,000) gives 1.
            startDate1 = diff / (24 * 60 * 60 * 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return startDate1;
    }

    private void initializeView() {

        listCoupon = (ListView) view.findViewById(R.id.lv_coupons);
        mEateryAddToFav = new ArrayList<>();
        mEateryToRemoveFromFav = new ArrayList<>();
        // Every database access in this fragment goes through this helper, so it must exist before
        // the first load runs.
        mdataDatabaseHelper = new DatabaseHelper();

        ((TextView) view.findViewById(R.id.tvCouponCount)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        mSearchET = (EditText) view.findViewById(R.id.et_search_fav_retaurant);

        ((TextView) view.findViewById(R.id.tv_coupon_count)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());

        view.findViewById(R.id.ivRatings).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.txtArchived)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

        view.findViewById(R.id.txtArchived).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_coupon_count)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());

        ClickGuard.guard(view.findViewById(R.id.ivRatings));

        mSearchET.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap counts as hitting the clear icon when it ends within the right drawable's
                // width plus 20 px of the right edge, e.g. width 600 and icon 48 means x at or
                // beyond 532.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch on the clear icon at the right end of the field
                    if (event.getX() >= (mSearchET.getWidth() - mSearchET.getCompoundDrawables()[2].getBounds().width() - 20)) {
                        // Clearing the text fires onTextChanged with length 0, which restores the
                        // full current list unless handleSearch is set.
                        mSearchET.setText(null);
                        return true;
                    }
                }
                return false;
            }
        });
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int length = mSearchET.length();
                    // Non-empty text: the current list is filtered by producer name into
                    // tempSelectedCoupon.
                    if (length > 0) {
                        tempSelectedCoupon.clear();
                        for (int i = 0; i < selectedCoupon.size(); i++) {
                            // Names shorter than the query are skipped, as they cannot contain it.
                            if (length <= selectedCoupon.get(i).getProducerName().length()) {
                                // Case-insensitive substring match of the whole query, since
                                // subSequence(0, length) covers all of it; "abc" matches "XABCY".
                                if (selectedCoupon.get(i).getProducerName().toLowerCase().contains(mSearchET.getText().toString().toLowerCase().subSequence(0, length))) {
                                    tempSelectedCoupon.add(selectedCoupon.get(i));
                                }
                            }
                        }
                        timeWiseSorting(tempSelectedCoupon);
                        if (tempSelectedCoupon.size() <= 0) {
                            view.findViewById(R.id.tv_no_coupon_data).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.tv_no_coupon_data).setVisibility(View.GONE);
                        }
                        CouponListAdapter adapter = new CouponListAdapter(getActivity(), sortData(tempSelectedCoupon, tag), CouponListingFragment.this, tag, clearRecentTask);
                        listCoupon.setAdapter(adapter);

                    } else {
                        // Empty text right after the archive toggle is ignored, because setCoupons
                        // has just bound the new list.
                        if (!handleSearch) {
                            tempSelectedCoupon.clear();
                            tempSelectedCoupon.addAll(selectedCoupon);
                            if (tempSelectedCoupon.size() <= 0) {
                                view.findViewById(R.id.tv_no_coupon_data).setVisibility(View.VISIBLE);
                            } else {
                                view.findViewById(R.id.tv_no_coupon_data).setVisibility(View.GONE);
                            }
                            timeWiseSorting(tempSelectedCoupon);
                            CouponListAdapter adapter = new CouponListAdapter(getActivity(), sortData(tempSelectedCoupon, tag), CouponListingFragment.this, tag, clearRecentTask);
                            listCoupon.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while filtering is only logged and leaves the previous adapter
                    // in place.
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only meaningful after a live list has been built, since sortData sets it only for tag 1.
     */
    public int getCouponCount() {
        return mCouponReservedCount;
    }

    /**
     * Windowed fetch reaching count months back; isDialog decides whether a progress message is
     * passed to CommonAsyncTask.
     */
    private void hitGetCouponListService(final int count, boolean isDialog) {
        try {
            if (CheckConnection.isConnected()) {
                RequestCouponBean requestBean = new RequestCouponBean();
                requestBean.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
                DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date currentDate = new Date();
                int month = count;

                Calendar cal = Calendar.getInstance(); // creates calendar
                cal.add(Calendar.MONTH, -month); // goes back the given number of months
                Date previousDate = cal.getTime();
                // First window: from one month back up to today, sent as start = endDate (older)
                // and end = startDate (today).
                if (count == 1 || endDate == null) {
                    startDate = simpleDateFormat.format(currentDate);
                    endDate = simpleDateFormat.format(previousDate);
                    requestBean.setStartDate(endDate);
                    requestBean.setEndDate(startDate);
                } else {
                    // Later window: its newer bound is the previous window's older bound minus one
                    // day, and its older bound is count months back, so with count 3 it covers
                    // three months back to the day before the first window began and the two
                    // windows do not overlap.
                    startDate = endDate;
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(simpleDateFormat.parse(startDate));
                        calendar.add(Calendar.DATE, -1);  // day before the previous range
                        startDate = simpleDateFormat.format(calendar.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    endDate = simpleDateFormat.format(previousDate);
                    requestBean.setStartDate(endDate);
                    requestBean.setEndDate(startDate);
                }

                ArrayList<String> couponStatus = new ArrayList<>();
                couponStatus.add("Reserved");
                couponStatus.add("Redeemed");
                couponStatus.add("Cancelled");
                couponStatus.add("Dined");
                couponStatus.add("Expired");
                couponStatus.add("Dining");
                String msg = null;
                if (isDialog)
                    msg = "Getting Coupons Details...";
                new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object result) {
                        if (isAdded()) {
                            if (result != null) {
                                ResponseCouponBean response = (ResponseCouponBean) result;
                                if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    Logger.error("Size", "" + response.getCoupons().size());
                                    if (response.getCoupons().size() > 0) {
                                        // false means the table is cleared first only while
                                        // monthCount is still below 3, so the first window
                                        // replaces the cache and the three-month window is added
                                        // to it.
                                        setData(response, false);
                                        couponList.clear();
                                        if (mdataDatabaseHelper.getCouponList() != null && mdataDatabaseHelper.getCouponList().size() > 0) {

                                            couponList.addAll(mdataDatabaseHelper.getCouponList());
                                        }
                                        setLivecoupons(1);
                                        // After the first window, the sync time is stored and the
                                        // three-month fetch is chained; because monthCount is
                                        // already 3 when that response arrives, the chain stops
                                        // there.
                                        if (monthCount < 3) {
                                            mShaAppSharedPreference.setLastSyncTimeForCoupon(response.getLastSyncTime());
                                            monthCount = 3;
                                            hitGetCouponListService(monthCount, false);
                                        }
                                    } else if (monthCount < 3) {
                                        mShaAppSharedPreference.setLastSyncTimeForCoupon(response.getLastSyncTime());
                                        monthCount = 3;
                                        hitGetCouponListService(monthCount, true);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception error, int flag) {

                    }
                }, "consumer/coupon/getCoupons", AppConstant.POST, requestBean, ResponseCouponBean.class, true, null, msg).execute();


            } else {
                Toast.makeText(applicationContext, applicationContext.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name: true means an incremental merge with row
     * updates, false means saving new rows.
     */
    private List<ProducerModel> setData(ResponseCouponBean response, boolean clearRecentTask) {
        // The table is wiped only for a non-incremental response received while the first window
        // is still the one being handled.
        if (!clearRecentTask && monthCount < 3)
            mdataDatabaseHelper.clearCoupanTable();
        List<Coupon> listBean = response.getCoupons();
        List<ProducerModel> models = new ArrayList<>();
        ProducerModel model;
        for (int i = 0; i < listBean.size(); i++) {
            model = new ProducerModel();
            Coupon producerDetailBean = listBean.get(i);
            CouponProducer producer = producerDetailBean.getProducer();
            // Logs each coupon code at error level, one line per coupon.
            Log.e("coupon", producerDetailBean.getCouponCode());
            model.setCouponCode(producerDetailBean.getCouponCode());
            model.setCouponStatus(producerDetailBean.getCouponStatus());
            model.setFacebookPage(producer.getMessagingAppsLinks().getFacebookPage());
            model.setFdbkShared(producerDetailBean.isFdbkShared());
            model.setLastStatusChangeTime(producerDetailBean.getLastStatusChangeTime());
            model.setLine(producer.getMessagingAppsLinks().getLine());
            model.setManualDealTemplate(producerDetailBean.getManualDealTemplate());
            model.setOfferEndTime(producerDetailBean.getOfferEndTime());
            model.setOfferStartTime(producerDetailBean.getOfferStartTime());
            model.setQRCode(producerDetailBean.getQRCode());
            model.setPartySize(producerDetailBean.getPartySize());
            model.setServiceStyle(producerDetailBean.getServiceStyle());
            model.setPointEarnedOnRedemption(producerDetailBean.getPointEarnedOnRedemption());
            model.setReceiptURL(producerDetailBean.getReceiptURL());
            model.setUserInstruction(producerDetailBean.getUsageInstructions());
            // Revision date is the offer start reduced to its date part, or the current time if
            // that part cannot be parsed.
            model.setRevisionDate(getDate(producerDetailBean.getOfferStartTime()));
            model.setReceiptValidationStatus(producerDetailBean.getReceiptValidationStatus());

            // These raw casts assume the bean returns ArrayList instances; any other List type
            // throws ClassCastException here.
            model.setReviewSitesLinks((ArrayList) producer.getReviewSitesLinks());
            model.setTwitterHandle(producer.getMessagingAppsLinks().getTwitterHandle());
            model.setWechat(producer.getMessagingAppsLinks().getWechat());
            model.setWhatsApp(producer.getMessagingAppsLinks().getWhatsApp());

            model.setAddressLine1(producerDetailBean.getProducer().getProducerAddress().getAddressLine1());
            model.setAddressLine2(producerDetailBean.getProducer().getProducerAddress().getAddressLine2());
            model.setAverageConsumerRatings(String.valueOf(producerDetailBean.getProducer().getAverageConsumerRating()));
            model.setCity(producerDetailBean.getProducer().getProducerAddress().getCity());
            model.setCountry(producerDetailBean.getProducer().getProducerAddress().getCountryCode());
            model.setZipcode(producerDetailBean.getProducer().getProducerAddress().getZipCode());

            model.setLandmark(producerDetailBean.getProducer().getProducerAddress().getLandmark());
            model.setNeighbourhood(producerDetailBean.getProducer().getProducerAddress().getNeighbourhood());
            model.setOfferAmount(String.valueOf(producerDetailBean.getOfferAmount()));
            model.setOfferId(producerDetailBean.getOfferId());
            model.setOfferPercentage(String.valueOf(producerDetailBean.getOfferPercentage()));
            model.setOfferPoints(String.valueOf(producerDetailBean.getPointEarnedOnRedemption()));
            model.setOfferType(producerDetailBean.getOfferType());
            model.setDeliveryRadius(String.valueOf(producerDetailBean.getProducer().getDeliveryRadius()));
            model.setDiscountProgram(producerDetailBean.getDiscountProgram());
            model.setLatitude_producer(producerDetailBean.getProducer().getProducerLatitude());
            model.setLongitude_producer(producerDetailBean.getProducer().getProducerLongitude());
            model.setManualTemplateId(producerDetailBean.getManualDealTemplate());
            model.setSignatureDish(producerDetailBean.getProducer().getSignatureDish());
            model.setCuisinsList((ArrayList<String>) producerDetailBean.getProducer().getCuisines());
            model.setEateryType((ArrayList<String>) producerDetailBean.getProducer().getEateryType());
            model.setPhoneNumberList((ArrayList<String>) producerDetailBean.getProducer().getPhoneNo());
            model.setPriceCategory(producerDetailBean.getProducer().getPriceCategory());
            model.setProducerDistance(producerDetailBean.getProducer().getProducerDistance());
            model.setProducerId(producerDetailBean.getProducer().getProducerId());
            model.setProducerName(producerDetailBean.getProducer().getProducerName());
            model.setFavorite(producerDetailBean.getProducer().isIsFavorite());
            model.setMenuLinks((ArrayList) producerDetailBean.getProducer().getMenuLinks());
            model.setDiscountCategory(producerDetailBean.getDiscountCategory());

            ProducerAmenities producerAmenities = producerDetailBean.getProducer().getProducerAmenities();

            // Each amenity list is copied only when present and non-empty, so the model otherwise
            // keeps whatever it had by default.
            if (producerAmenities != null) {
                ArrayList<BarType> barTypes = (ArrayList<BarType>) producerAmenities.getBarType();
                if (barTypes != null && barTypes.size() > 0)
                    model.setBarTypes(barTypes);
                ArrayList<ParkingType> parkingTypes = (ArrayList<ParkingType>) producerAmenities.getParkingTypes();
                if (parkingTypes != null && parkingTypes.size() > 0)
                    model.setParkingTypes(parkingTypes);
                ArrayList<SeatingType> seatingTypes = (ArrayList<SeatingType>) producerAmenities.getSeatingType();
                if (seatingTypes != null && seatingTypes.size() > 0)
                    model.setSeatingTypes(seatingTypes);
                ArrayList<SmokingArea> smokingAreas = (ArrayList<SmokingArea>) producerAmenities.getSmokingArea();
                if (smokingAreas != null && smokingAreas.size() > 0)
                    model.setSmokingAreas(smokingAreas);
                ArrayList<WifiAvailabilityType> wifiAvailabilityTypes = (ArrayList<WifiAvailabilityType>) producerAmenities.getWifiAvailabilityType();
                if (wifiAvailabilityTypes != null && wifiAvailabilityTypes.size() > 0)
                    model.setWifiAvailabilityTypes(wifiAvailabilityTypes);
                ArrayList<PaymentMode> paymentModes = (ArrayList<PaymentMode>) producerAmenities.getPaymentModes();
                if (paymentModes != null && paymentModes.size() > 0)
                    model.setPaymentModes(paymentModes);
            }
            model.setServiceMethodList((ArrayList) producerDetailBean.getProducer().getServiceStyle());

            model.setTermsAndConditions(producerDetailBean.getTermsAndConditions());
            // Incremental responses update existing rows; full fetches insert them.
            if (clearRecentTask)
                mdataDatabaseHelper.updateCoupon(model);
            else
                mdataDatabaseHelper.saveCoupon(model);
            models.add(model);
        }
        return models;
    }

    /**
     * Shows msg in a centered dialog with the app title and a single OK button that only dismisses
     * it.
     */
    public void callDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle("Telbevel");
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();

        // Looked up after show(), because AlertDialog creates its message and button views when it
        // is shown.
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        textView.setTextSize(16);

        Button btnNegative = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnPositive = alert11.getButton(DialogInterface.BUTTON_POSITIVE);

        btnPositive.setTextSize(16);
        btnNegative.setTextSize(16);

        // On KitKat and earlier the dialog window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        textView.setGravity(Gravity.CENTER);

        // The cancel button is built and then hidden, leaving OK as the only action.
        btnNegative.setVisibility(View.GONE);

        // The title view is found by its framework id name and may be absent, hence the null
        // check.
        TextView alertTitle = (TextView) alert11.findViewById(getActivity().getResources()
                .getIdentifier("alertTitle", "id", "android"));
        if (alertTitle != null) {
            alertTitle.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    public void callRecipt(ProducerModel model) {

        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), ReceiptUploadActivity.class);
            i.putExtra("CLEAR_ALL_TASK", clearRecentTask);
            i.putExtra("Date", model.getOfferStartTime());
            i.putExtra("NAME", model.getProducerName());
            i.putExtra("LATITUDE", model.getLatitude_producer());
            i.putExtra("LONGITUDE", model.getLongitude_producer());
            // Passing the model as an extra requires ProducerModel to be Serializable or
            // Parcelable.
            i.putExtra("coupon", model);
            i.putStringArrayListExtra("CUISINE", model.getCuisinsList());
            i.putExtra("points", model.getPointEarnedOnRedemption());

            // Started through the activity, so the result for request code 9999 is delivered to
            // the activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(i, 9999);
        }
    }

    /**
     * Copies the five fields the QR screen needs from the coupon and replaces the full-screen
     * container without adding a back stack entry.
     */
    public void callQrCode(ProducerModel model) {

        ResReserveCouponBean productBean = new ResReserveCouponBean();
        productBean.setCouponCode(model.getCouponCode());
        productBean.setOfferId(model.getOfferId());
        productBean.setQRCode(model.getQRCode());
        productBean.setTermsAndConditions(model.getTermsAndConditions());
        productBean.setServiceStyle(model.getServiceStyle());
        QrImageFragment frag = new QrImageFragment(productBean, "others");
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFull, frag)
                .commit();
    }

    /**
     * Opens the receipt image full-screen in UPLOAD mode, replacing the full-screen container
     * without a back stack entry.
     */
    public void callReceiptImage(String url) {
        FullImageFragment frag = new FullImageFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("fragment", "UPLOAD");
        args.putString("img", url);
        frag.setArguments(args);
        fragmentManager.beginTransaction()
                .replace(R.id.containerFull, frag)
                .commit();
    }

    /**
     * Returns the input list unchanged; its work is updating the coupon count header and the
     * rating badge from that list.
     */
    private ArrayList<ProducerModel> sortData(ArrayList<ProducerModel> selectedCoupon, int tag) {

        couponRated = new ArrayList<>();
        final ArrayList<ProducerModel> couponList1 = new ArrayList<>();
        ArrayList<ProducerModel> couponRedeemed = new ArrayList<>();
        ArrayList<ProducerModel> couponReserved = new ArrayList<>();
        ArrayList<ProducerModel> couponExpired = new ArrayList<>();
        for (int i = 0; i < selectedCoupon.size(); i++) {
            if (selectedCoupon.get(i).getCouponStatus().equalsIgnoreCase("Reserved")) {
                couponReserved.add(selectedCoupon.get(i));
            } else if (selectedCoupon.get(i).getCouponStatus().equalsIgnoreCase("Redeemed")) {
                couponRedeemed.add(selectedCoupon.get(i));
            }

        }

        if (tag == 1) {
            // The header count comes from the stored live coupon count, not from this list; a
            // non-numeric stored value would throw NumberFormatException.
            mCouponReservedCount = Integer.parseInt(AppSharedPreference.getInstance(getActivity()).getLiveCoupanCount());
            // A negative stored count changes neither the visibility nor the text.
            if (mCouponReservedCount >= 1) {
                view.findViewById(R.id.tv_coupon_count).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_coupon_count)).setText(AppSharedPreference.getInstance(getActivity()).getLiveCoupanCount() + " Live Coupons");
            } else if (mCouponReservedCount == 0) {
                view.findViewById(R.id.tv_coupon_count).setVisibility(View.GONE);
            }
        } else {
            ((TextView) view.findViewById(R.id.tv_coupon_count)).setText("Archived Coupons");

        }


        ArrayList<ProducerModel> rated;
        // Rating candidates come only from Redeemed coupons of the list being shown, so the
        // archived view counts archived ones.
        rated = filterRate(couponRedeemed);
        couponRated.clear();
        couponRated.addAll(rated);

        if (couponRated.size() > 0) {
            ((TextView) view.findViewById(R.id.ivRatingCount)).setText(String.valueOf("" + couponRated.size()));
        } else {
            ((TextView) view.findViewById(R.id.ivRatingCount)).setText("");
        }

        return selectedCoupon;
    }

    /**
     * Cancels a pending add for the same producer and queues a removal; calling it twice queues
     * the id twice.
     */
    public void removeFavoriteEatary(ProducerModel model, int pos) {

        if (mEateryAddToFav.size() > 0 && mEateryAddToFav.contains(model.getProducerId())) {
            mEateryAddToFav.remove(model.getProducerId());
        }
        mEateryToRemoveFromFav.add(model.getProducerId());
    }

    /**
     * Mirror of removeFavoriteEatary: cancels a pending removal and queues an add.
     */
    public void addToFavoriteEatry(ProducerModel model, int pos) {
        if (mEateryToRemoveFromFav.size() > 0 && mEateryToRemoveFromFav.contains(model.getProducerId())) {
            mEateryToRemoveFromFav.remove(model.getProducerId());
        }
        mEateryAddToFav.add(model.getProducerId());
    }

    @Override
    public void onStop() {
        super.onStop();
        ((HomeActivity) getActivity()).setBackButtonVisibility(false);
        // Pending changes are sent as two fire-and-forget requests with no callback; offline they
        // are simply not sent.
        if (mEateryToRemoveFromFav.size() > 0) {
            if (CheckConnection.isConnected()) {
                ReqRemoveFavoriteEatery requestBean = new ReqRemoveFavoriteEatery();
                requestBean.setProducerIds(mEateryToRemoveFromFav);
                requestBean.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
                new CommonAsyncTask<>(getActivity(), null, "consumer/profile/removeFavoriteEatery", AppConstant.POST, requestBean, ResGetSuccessResponse.class, true, null, null).execute();
            }

        }
        // The add request reuses the remove-request bean type and differs only in its endpoint.
        if (mEateryAddToFav.size() > 0) {
            if (CheckConnection.isConnected()) {
                ReqRemoveFavoriteEatery requestBean = new ReqRemoveFavoriteEatery();
                requestBean.setProducerIds(mEateryAddToFav);
                requestBean.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
                new CommonAsyncTask<>(getActivity(), null, "consumer/profile/addFavoriteEatery", AppConstant.POST, requestBean, ResGetSuccessResponse.class, true, null, null).execute();
            }

        }
    }

    @Override
    public void onClick(View id) {

        // ivCoupon shares the rating branch, but only ivRatings gets this listener in
        // initializeView.
        switch (id.getId()) {
            case R.id.ivCoupon:
            case R.id.ivRatings:
                Bundle mBundleRate = new Bundle();
                // couponRated goes into the bundle as a Serializable, so ProducerModel must be
                // serializable.
                mBundleRate.putSerializable("rate", couponRated);
                mBundleRate.putInt("couponCount", mCouponReservedCount);
                mBundleRate.putInt("tag", tag);
                ((HomeActivity) getActivity()).setHomeScreenHeader("Rate");

                FragmentTransaction ft1 = getActivity().getSupportFragmentManager().beginTransaction();
                // RateFragment is added on top of the container with a back stack entry, so back
                // returns to this list with its state intact.
                ft1.addToBackStack(null);

                RateFragment ratefragment = new RateFragment();
                ratefragment.setArguments(mBundleRate);
                ft1.add(R.id.container, ratefragment);
                ft1.commit();
                break;

            case R.id.txtArchived:
                // ignore the text watcher while the search field is cleared for the switch
                handleSearch = true;
                // handleSearch is cleared again after 1000 ms, long enough to cover the
                // setText("") below.
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleSearch = false;
                    }
                }, 1000);
                // count 0 switches to archived and the button then offers "Active"; count 1
                // switches back.
                if (count == 0) {
                    mSearchET.setText("");
                    setLivecoupons(0);
                    ((TextView) view.findViewById(R.id.txtArchived)).setText("Active");
                    count = 1;
                } else if (count == 1) {
                    mSearchET.setText("");
                    setLivecoupons(1);
                    ((TextView) view.findViewById(R.id.txtArchived)).setText("Archived");
                    count = 0;
                }
                break;
        }
    }

    /**
     * Keeps coupons whose offer type is not POINTSONLY and whose feedback has not been shared;
     * null or empty input gives an empty list.
     */
    private ArrayList<ProducerModel> filterRate(ArrayList<ProducerModel> couponDetailBeansList) {

        ArrayList<ProducerModel> list1 = new ArrayList<>();
        list1.clear();
        if (null != couponDetailBeansList && couponDetailBeansList.size() > 0) {
            for (int i = 0; i < couponDetailBeansList.size(); ++i) {
                if (!couponDetailBeansList.get(i).getOfferType().equalsIgnoreCase("POINTSONLY") && !couponDetailBeansList.get(i).isFdbkShared())
                    list1.add(couponDetailBeansList.get(i));
            }
        }

        return list1;
    }

    // newest offer start time first
    private void timeWiseSorting(ArrayList<ProducerModel> selectedCoupon) {
        // Null input is ignored; otherwise the list is reordered in place.
        if (selectedCoupon != null) {
            Collections.sort(selectedCoupon, new Comparator<ProducerModel>() {
                @Override
                public int compare(final ProducerModel e1, final ProducerModel e2) {

                    String dateStr1 = e1.getOfferStartTime();
                    String dateStr2 = e2.getOfferStartTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Date dateObj2 = null;
                    Date dateObj1 = null;

                    try {
                        // Expects "date T time +offset": the date before "T" and the time between
                        // "T" and "+" are joined and parsed as dd-MM-yyyy HH:mm:ss in UTC,
                        // ignoring the offset.
                        dateObj1 = sdf.parse(dateStr1.substring(0, dateStr1.indexOf("T")) + " " + dateStr1.substring(dateStr1.indexOf("T") + 1, dateStr1.indexOf("+")));
                    } catch (Exception e) {
                        // A value without "T" or "+" makes substring throw; it is caught and the
                        // date stays null.
                        e.printStackTrace();
                    }
                    try {
                        dateObj2 = sdf.parse(dateStr2.substring(0, dateStr2.indexOf("T")) + " " + dateStr2.substring(dateStr2.indexOf("T") + 1, dateStr2.indexOf("+")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Calendar c1 = Calendar.getInstance();
                    // Unparsed dates count as the epoch, so such coupons sort after all dated
                    // ones.
                    c1.setTime(dateObj1 != null ? dateObj1 : new Date(0));
                    Long l1 = c1.getTimeInMillis();

                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(dateObj2 != null ? dateObj2 : new Date(0));
                    Long l2 = c2.getTimeInMillis();
                    // Long.compareTo returns only -1, 0 or 1, so this reverses the order: if e1 is
                    // later it returns -1 and e1 comes first.
                    if (l1.compareTo(l2) == 0)
                        return 0;
                    else if (l1.compareTo(l2) == 1)
                        return -1;
                    else
                        return 1;
                }
            });
        }

    }

    /**
     * Applies the rated count from the shared AppConstant values only once per selection, then
     * clears the flag.
     */
    public void setcount() {

        if (AppConstant.RATED_SELECTION) {
            if (AppConstant.RATED_COUNT > 0) {
                ((TextView) view.findViewById(R.id.ivRatingCount)).setText("" + AppConstant.RATED_COUNT);
            } else {
                ((TextView) view.findViewById(R.id.ivRatingCount)).setText("");
            }
            AppConstant.RATED_SELECTION = false;
        }

    }

    /**
     * Sets the rating badge to size, or clears it when size is zero or less.
     */
    public void setRatedCoupon(int size) {

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).visibleBack();

        }
        if (size > 0) {
            ((TextView) view.findViewById(R.id.ivRatingCount)).setText("" + size);
        } else {
            ((TextView) view.findViewById(R.id.ivRatingCount)).setText("");
        }

    }

    /**
     * Same loading sequence as onActivityCreated, but on a first load i picks the view: 0 shows
     * live coupons and anything else shows archived ones.
     */
    public void setRatedCoupon1(int size, int i) {

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).visibleBack();

        }

        if (!mIsServiceHit) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mdataDatabaseHelper.getCouponList() != null) {
                        couponList.addAll(mdataDatabaseHelper.getCouponList());
                    }
                    if (couponList != null && couponList.size() > 0) {
                        try {
                            // The toggle text and count are set to match the chosen view, so the
                            // next archive click switches the other way.
                            if (i == 0) {
                                setLivecoupons(1);
                                ((TextView) view.findViewById(R.id.txtArchived)).setText("Archived");
                                count = 0;
                            } else {
                                setLivecoupons(0);
                                ((TextView) view.findViewById(R.id.txtArchived)).setText("Active");
                                count = 1;

                            }
                            if (null != mShaAppSharedPreference.getLastSyncTimeForCoupon() && !mShaAppSharedPreference.getLastSyncTimeForCoupon().equalsIgnoreCase(""))
                                hitGetCouponListServiceWithLastSyncTime();
                            else
                                hitGetCouponListService(monthCount, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        hitGetCouponListService(monthCount, true);
                    }
                }
            });
        } else {
            // Once loaded, this path always returns to the live view whatever i is, and tops up
            // the three-month fetch if still needed.
            setLivecoupons(1);
            if (monthCount < 3) {
                monthCount = 3;
                hitGetCouponListService(monthCount, false);
            }
            ((TextView) view.findViewById(R.id.txtArchived)).setText("Archived");
            count = 0;
        }


        // Marks the first load done so later calls only refresh from the table.
        mIsServiceHit = true;

        // Badge shows size when positive and is blank otherwise.
        if (size > 0) {
            ((TextView) view.findViewById(R.id.ivRatingCount)).setText("" + size);
        } else {
            ((TextView) view.findViewById(R.id.ivRatingCount)).setText("");
        }

    }
}
