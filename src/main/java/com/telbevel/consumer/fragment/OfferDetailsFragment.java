/*
 * Shows one offer and its eatery in detail. The offer passed in fills the screen first; fuller
 * producer data then arrives from HomeActivity's cache or from consumer/offers/getProducerDetails.
 * onCreateView inflates a layout chosen by screen width, finds the views in initializeView, paints
 * offer fields in setData and producer-only fields in setDetailData, and starts a map image
 * download that is shown through setImageBitmap. Shortlist, favourite and block taps update the
 * owning OffersFragment at once, but favourite and block changes are only queued in four pending
 * id lists and posted to the server from onStop. A countdown received through TimerCallBack gates
 * the coupon flow, and a zero count raises the timeout dialog that sends the user back for a new
 * search.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.ViewMenuActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.DiscountImageAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.MapImageDownloadAsyncTask;
import com.telbevel.consumer.beanRequestTrackCommunication.RequestTrackCommunication;
import com.telbevel.consumer.beanofferResponse.BarType;
import com.telbevel.consumer.beanofferResponse.Offer;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ParkingType;
import com.telbevel.consumer.beanofferResponse.PaymentMode;
import com.telbevel.consumer.beanofferResponse.ProducersNewData;
import com.telbevel.consumer.beanofferResponse.ResponseOfferDetailsBean;
import com.telbevel.consumer.beanofferResponse.SeatingType;
import com.telbevel.consumer.beanofferResponse.SmokingArea;
import com.telbevel.consumer.beanofferResponse.WifiAvailabilityType;
import com.telbevel.consumer.beanoffersRequest.OffersProducer;
import com.telbevel.consumer.beanoffersRequest.RequestOfferDetails;
import com.telbevel.consumer.beanremovefavoriteeatery.ReqRemoveFavoriteEatery;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanreportrestaurant.ProducerReportRestaurant;
import com.telbevel.consumer.beanreportrestaurant.ReqReportRestaurant;
import com.telbevel.consumer.beanreportrestaurant.ResReportRestaurant;
import com.telbevel.consumer.beanunblockeatery.ReqUnblockEatery;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.HorizontalListView;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.myinterface.TimerCallBack;
import com.telbevel.consumer.service.LocationWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The lint suppression covers the constructor that takes the offer list, owning fragment, search
 * id and offer. A fragment the framework recreates goes through the empty constructor instead, so
 * those fields are only present when this class was built directly by its caller; the Position
 * value, by contrast, travels in the argument Bundle.
 */
@SuppressLint("ValidFragment")
public class OfferDetailsFragment extends Fragment implements OnClickListener, TimerCallBack  {
    private ImageView fav_menu;
    private TextView mEateryTextView, mofferPercentageTextView, mofferPointsTextView;
    private TextView mTypeTextview, mCuisnessList, tvAddress;
    private ImageView mBlockEatery;
    private ImageView mpurchangeIcon;
    private ImageView mNavigate;
    private RatingBar mRatings;
    private ImageView ivFavTop;
    private ImageView mShortlist;
    /**
     * Index of this offer in list, read from the Position argument in onCreateView. The same index
     * is handed back to the owning fragment for shortlist, favourite and block updates, and it
     * picks the entry of list whose producer amenities and blocked flag are used here.
     */
    private int position;
    private ArrayList<ProducersNewData> producerDetail = new ArrayList<ProducersNewData>();
    private TextView mDistance;
    /**
     * Search history id from the caller, sent with the producer-details request and the closure
     * report, and passed to CoupanReservationFragment under the key searchId.
     */
    private String mSearchHistoryById;
    private TextView mTatLableTextView, txtCounter;
    /**
     * Preference singleton. It is obtained in the constructor and obtained again in onResume. It
     * supplies the user id that gates sign-in-only actions, the saved favourite ids, the default
     * party size, the location name and whether the offer timer is running.
     */
    private AppSharedPreference preference;
    /**
     * Offer list shared with the owning fragment. Blocking and unblocking flip the blocked flag on
     * the producer at list.get(position), and setData reads amenity lists from that same entry.
     */
    private List<OfferNew> list;
    private View view;
    private ImageView mPriceCategory;
    private TelbevelApplication telbevelApplication;
    private LinearLayout layoutAnim, ll_menu;
    /**
     * These four lists hold producer ids whose favourite or block state changed while this screen
     * was open. An add and a later removal of the same id cancel each other instead of both being
     * queued, so onStop only sends net changes. Each non-empty list goes out in one request and is
     * then replaced with a fresh empty list.
     */
    private List<String> mEateryToRemoveFromFavorite;
    private List<String> mEateryToRmoveFromBlockList;
    private List<String> mEateryAddToFav;
    private List<String> mEateryAddToBlockList;

    /**
     * Owning offers list screen. It is told about every shortlist, favourite and block change so
     * its rows already show the new state when this screen is popped.
     */
    private OffersFragment fragment;
    /**
     * Set to true when the call dialog opens and set back to false in onStop.
     */
    private boolean flag;
    /**
     * Full producer record from the cache or the details request. The menu button and the phone
     * icon read menu links and phone numbers from it rather than from offerNew, so until it
     * arrives the menu button reports that no menu was found.
     */
    private ProducersNewData producerDataNew;
    private RelativeLayout rlMenu;
    private RelativeLayout rlMustTry;
    private RelativeLayout rlType;
    private RelativeLayout rlReview;
    private RelativeLayout rlCuisness;
    private HorizontalListView listView;
    private ProgressBar mprogressbar;
    /**
     * Last successful details response; only its first producer is used.
     */
    private ResponseOfferDetailsBean mResponseOfferDetailBean;
    private View viewDistance;
    private ImageView miv_distance;
    /**
     * Favourite eatery ids loaded from preferences in the constructor. The favourite toggles edit
     * it, and it is written back to preferences on removal and again in onStop.
     */
    private List<String> arrayList;
    private View viewMenu;
    private View viewMustTry;
    private View viewReviews;
    private View viewType;
    private View viewCuisness;
    private TextView cuisines;
    private TextView phoneNumber1;
    private TextView phoneNumber2;
    private ImageView iv_phone;
    private ImageView iv_yelp, iv_Hungry, iv_tripAdvisor;
    private ImageView iv_zomato;
    /**
     * Review-site links taken from the producer's review links. The matching icon opens its link
     * when tapped. zomatoUrl also holds the link of any site with an unrecognised name, because
     * that site is shown through the same icon.
     */
    private String yelpUrl, hungryUrl, tripAdvisorUrl, zomatoUrl;
    private TextView tvHeader;
    private TextView tv_must_try_value;
    private ImageView mCoupan;
    /**
     * Points-only dialog, kept in a field so a countdown reaching zero can dismiss it before the
     * timeout dialog appears.
     */
    private AlertDialog alertDialogPoints;
    /**
     * Seconds left on the offer timer, set by OnTick and setHeaderTimeClock and forced to 0 in
     * onResume when no timer runs. The coupon icon only opens the reservation screen while this is
     * above 0; otherwise it shows the timeout dialog.
     */
    private int count;
    private ImageView serviceDine, serviceDelivery, servicePickUp;
    private View viewOne, viewTwo, viewtopView;
    private RelativeLayout mPhoneRelativeLayout;
    private TextView mdiscounttextview;
    /**
     * The offer on display. Most visible fields come from it and its producer, and the shortlist,
     * favourite and block toggles change its producer flags in place, which the owning fragment
     * sees because it holds the same object.
     */
    private OfferNew offerNew;

    /**
     * Stores the caller's list, owning fragment, search id and offer, and loads the saved
     * favourite ids into arrayList. It runs before the fragment is attached to any activity.
     */
    @SuppressLint("ValidFragment")
    public OfferDetailsFragment(List<OfferNew> list, OffersFragment fragment, String mSearchHistoryById, OfferNew offerNew) {
        this.list = list;
        this.fragment = fragment;
        preference = AppSharedPreference.getInstance(getActivity());
        arrayList = preference.getFavoriteEateriesID();
        this.mSearchHistoryById = mSearchHistoryById;
        this.offerNew = offerNew;

    }

    /**
     * Needed for framework recreation; it leaves list, fragment, offerNew, the search id,
     * preference and arrayList unset.
     */
    public OfferDetailsFragment() {
    }


    /**
     * Registers this fragment in the application's crash-report properties before the superclass
     * call. Any exception, for example from the cast of the application context, is printed and
     * ignored so creation carries on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new HideKeyboard(getActivity()).hideKeyboard();

        // Clears the global flag for the offers list screen while this detail screen is up;
        // onResume clears it again on every return.
        AppConstant.OFFERSFRAGMENT = false;
        int width = TelbevelHelper.getDeviceWidth(getActivity());

        // A width of 540 or more, as reported by TelbevelHelper, gets the full layout and anything
        // narrower gets the small-screen one. Both layouts must contain every id looked up in
        // setTypeFace, initializeView, setData and setDetailData, because those lookups are cast
        // and used without null checks.
        if (width >= 540) {
            view = inflater.inflate(R.layout.fragment_offer_details, container, false);
        }else {
            view = inflater.inflate(R.layout.fragment_offer_details_small_screen, container, false);
        }

        // Fonts are applied to the freshly inflated view before any data is written; setTypeFace
        // reads the view passed in, not the field.
        setTypeFace(view);

        // getArguments must carry an int Position; without arguments this line throws, and the
        // value indexes list in later steps.
        position = getArguments().getInt("Position");

        mprogressbar = (ProgressBar) view.findViewById(R.id.pb);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).visibleBack();
        }

        // Starts the map image download on its own single-thread executor, handing it the
        // producer's coordinates and this fragment. view and mprogressbar are already assigned at
        // this point, which setImageBitmap relies on. A failure to start, such as a producer
        // without coordinates, is printed and the screen continues without a map.
        try {
            new MapImageDownloadAsyncTask(offerNew.getProducer().getProducerLatitude(), offerNew.getProducer().getProducerLongitude(), OfferDetailsFragment.this).executeOnExecutor(Executors.newSingleThreadExecutor());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // initializeView must run before setData, because setData writes into the views it looks
        // up.
        initializeView();
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);
        setData();

        // Searches HomeActivity's cached producer records for this producer id, ignoring case; a
        // match fills the details without a request. A request goes out when the cache is null or
        // empty, or when the last entry's id differs. Example: cache [A, B] and producer B: index
        // 0 differs but is not last, index 1 matches, so no request is made. With producer C,
        // index 1 is last and differs, so getProducerDetails runs.
        if (((HomeActivity) getActivity()).getResponseOfferBean() != null) {
            if (((HomeActivity) getActivity()).getResponseOfferBean().size() > 0) {
                ArrayList<ProducersNewData> arrayList = ((HomeActivity) getActivity()).getResponseOfferBean();
                for (int i = 0; i < arrayList.size(); i++) {
                    try {
                        if (arrayList.get(i).getProducerId().equalsIgnoreCase(offerNew.getProducer().getProducerId())) {
                            this.producerDataNew = arrayList.get(i);
                            setDetailData(arrayList.get(i));
                        } else if (i == (arrayList.size() - 1)) {
                            getProducerDetails();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                getProducerDetails();
            }
        } else {
            getProducerDetails();
        }


        return view;
    }

    /**
     * Asks the server for this one offer's producer details, sending the search history id and a
     * single OffersProducer holding the offer and producer ids. When there is no connection it
     * does nothing, and the screen keeps only what setData drew from offerNew.
     */
    private void getProducerDetails() {
        try {
            if (CheckConnection.isConnected()) {
                ArrayList<OffersProducer> offersProducers = new ArrayList<OffersProducer>();
                RequestOfferDetails requestOfferDetails = new RequestOfferDetails();
                OffersProducer offersProducer = new OffersProducer();

                offersProducer.setOfferId(offerNew.getOfferId());
                offersProducer.setProducerId(offerNew.getProducer().getProducerId());

                offersProducers.add(offersProducer);

                requestOfferDetails.setSearchHistoryId(mSearchHistoryById);
                requestOfferDetails.setOffersProducers(offersProducers);

                // Applies the response only while the fragment is still added, because
                // setDetailData writes into views and the activity is needed for the cache. Only
                // the first producer is shown, and it is stored in HomeActivity so a later visit
                // to the same producer can skip the request. Errors are ignored, so the screen
                // stays on the offer-only data.
                ParserCallbackInterface parserCall = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null && result instanceof ResponseOfferDetailsBean && OfferDetailsFragment.this.isAdded()) {
                            mResponseOfferDetailBean = (ResponseOfferDetailsBean) result;
                            ArrayList<ProducersNewData> arrayList = mResponseOfferDetailBean.getProducerDetails();
                            if (arrayList != null && arrayList.size() > 0) {
                                producerDataNew = arrayList.get(0);
                                setDetailData(arrayList.get(0));
                                ((HomeActivity) getActivity()).setResponseOfferBean(arrayList.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(Exception exp, int flag) {

                    }
                };
                // Runs on AsyncTask's shared thread pool, so it can overlap the map download
                // instead of waiting behind it.
                new CommonAsyncTask<>(getActivity(), parserCall, "consumer/offers/getProducerDetails", AppConstant.POST, requestOfferDetails, ResponseOfferDetailsBean.class,
                        true, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up every view that later steps use and makes this fragment their click listener. All
     * three service icons and both service separators start hidden, so setData only has to reveal
     * the ones that apply.
     */
    private void initializeView() {


        iv_yelp = (ImageView) view.findViewById(R.id.iv_yelp);
        iv_Hungry = (ImageView) view.findViewById(R.id.iv_hungry);
        iv_tripAdvisor = (ImageView) view.findViewById(R.id.iv_tripAdvisor);
        iv_zomato = (ImageView) view.findViewById(R.id.iv_zomato);
        tv_must_try_value = (TextView) view.findViewById(R.id.tv_must_try_value);
        iv_zomato.setOnClickListener(this);
        iv_yelp.setOnClickListener(this);
        iv_Hungry.setOnClickListener(this);
        iv_tripAdvisor.setOnClickListener(this);

        layoutAnim = (LinearLayout) view.findViewById(R.id.layoutanim);
        layoutAnim.setVisibility(View.VISIBLE);

        iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(this);


        // Tapping the layofferDetails container pops this screen, as handled in onClick.
        ll_menu = (LinearLayout) view.findViewById(R.id.layofferDetails);
        ll_menu.setOnClickListener(this);


        txtCounter = (TextView) view.findViewById(R.id.txtCounter);
        tvHeader = (TextView) view.findViewById(R.id.txtDate);
        mTatLableTextView = (TextView) view.findViewById(R.id.tvTatLable);

        mTypeTextview = (TextView) view.findViewById(R.id.tv_type_value);
        tvAddress = (TextView) view.findViewById(R.id.tv_offer_address);

        mCoupan = (ImageView) view.findViewById(R.id.imgCoupon);
        miv_distance = (ImageView) view.findViewById(R.id.iv_distanceIcon);
        viewDistance = (View) view.findViewById(R.id.viewDistance);
        listView = (HorizontalListView) view.findViewById(R.id.lv_discountList);
        mCoupan.setOnClickListener(this);

        mPriceCategory = (ImageView) view.findViewById(R.id.tvEateryAmout);
        mdiscounttextview = (TextView) view.findViewById(R.id.tvdiscount);

        mDistance = (TextView) view.findViewById(R.id.tvEaterydistance);
        mofferPointsTextView = (TextView) view.findViewById(R.id.tvEateryPrice);
        mofferPercentageTextView = (TextView) view.findViewById(R.id.tvEateryDiscount);

        serviceDine = (ImageView) view.findViewById(R.id.ivDine);
        serviceDelivery = (ImageView) view.findViewById(R.id.ivDelivery);
        servicePickUp = (ImageView) view.findViewById(R.id.ivPickUp);

        viewOne = (View) view.findViewById(R.id.viewone);
        mCuisnessList = (TextView) view.findViewById(R.id.tvEateryDish);
        viewTwo = (View) view.findViewById(R.id.viewtwo);
        viewType = (View) view.findViewById(R.id.viewType);

        viewtopView = (View) view.findViewById(R.id.viewTop);

        mBlockEatery = (ImageView) view.findViewById(R.id.iv_Block);
        mpurchangeIcon = (ImageView) view.findViewById(R.id.iv_discount);

        mBlockEatery.setOnClickListener(this);
        mNavigate = (ImageView) view.findViewById(R.id.iv_navigation);
        mNavigate.setOnClickListener(this);
        mShortlist = (ImageView) view.findViewById(R.id.ivshortlist);
        mShortlist.setOnClickListener(this);

        // The service icons and separators are hidden here so that an offer whose serviceStyle
        // matches none of the phrases shows no icons at all.
        serviceDelivery.setVisibility(View.GONE);
        serviceDine.setVisibility(View.GONE);
        servicePickUp.setVisibility(View.GONE);
        viewOne.setVisibility(View.GONE);
        viewTwo.setVisibility(View.GONE);

        mRatings = (RatingBar) view.findViewById(R.id.ratingBar);
        ivFavTop = (ImageView) view.findViewById(R.id.ivFavTop);
        fav_menu = (ImageView) view.findViewById(R.id.ivFavMenu);
        fav_menu.setOnClickListener(this);
        mEateryTextView = (TextView) view.findViewById(R.id.tvEatery);

        phoneNumber1 = (TextView) view.findViewById(R.id.tv_offer_phone1);
        phoneNumber2 = (TextView) view.findViewById(R.id.tv_offer_phone2);
        cuisines = (TextView) view.findViewById(R.id.tv_cuisines_value);


        viewMustTry = (View) view.findViewById(R.id.viewMustTry);
        viewReviews = (View) view.findViewById(R.id.viewReviews);
        viewCuisness = (View) view.findViewById(R.id.viewCuisness);

        rlMustTry = (RelativeLayout) view.findViewById(R.id.layoutMustTry);
        rlType = (RelativeLayout) view.findViewById(R.id.layoutType);
        rlReview = (RelativeLayout) view.findViewById(R.id.layoutReview);
        rlCuisness = (RelativeLayout) view.findViewById(R.id.layoutCuisness);

        viewMenu = (View) view.findViewById(R.id.viewMenu);
        rlMenu = (RelativeLayout) view.findViewById(R.id.layoutMenu);


        mPhoneRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);

        view.findViewById(R.id.btnviewmenu).setOnClickListener(this);
        view.findViewById(R.id.ivReportRestaurant).setOnClickListener(this);

        mTatLableTextView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
        // A TextView only runs a marquee while selected, so this lets long cuisine text scroll if
        // the layout asks for marquee ellipsizing.
        cuisines.setSelected(true);
        ((TextView) view.findViewById(R.id.txtDate)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());


        ClickGuard.guard(view.findViewById(R.id.btnviewmenu), new View[]{fav_menu, mShortlist, mNavigate, mBlockEatery, mCoupan, ll_menu, iv_phone, iv_Hungry, iv_zomato, iv_yelp});


    }


    /**
     * Fills the screen from offerNew alone, so it works before the producer details arrive. The
     * whole body sits in one try block: any exception stops every later step and leaves the
     * remaining views as the layout defined them.
     */
    private void setData() {
        try {

            // The pending change lists are created here, so onClick, the favourite and block
            // helpers and onStop all depend on setData having reached this point.
            mEateryToRemoveFromFavorite = new ArrayList<>();
            mEateryToRmoveFromBlockList = new ArrayList<>();
            mEateryAddToFav = new ArrayList<>();
            mEateryAddToBlockList = new ArrayList<>();

            tvHeader.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
            txtCounter.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());

            // With no timer running the counter reads 00:00; otherwise it is left for the next
            // tick to fill.
            if (!preference.isTimerRunning()) {
                txtCounter.setText("00:00");
            }
            DatabaseHelper dbHelper = new DatabaseHelper();

            // Header text is chosen in this order: the half-text stored in the local database,
            // then a phrase built from the saved party size, then the string resource. Example:
            // with no database text and a saved party size of 4, the header reads For 4, for Now.
            // An empty party size falls through to the resource.
            if (dbHelper.getFor2ForNowData() != null && dbHelper.getFor2ForNowData().getHalfText() != null) {
                tvHeader.setText(dbHelper.getFor2ForNowData().getHalfText());
            } else if (preference.getDefaultPartySize() != null && !preference.getDefaultPartySize().equalsIgnoreCase("")) {
                tvHeader.setText("For " + preference.getDefaultPartySize() + ", for Now");
            } else {
                tvHeader.setText(getResources().getString(R.string.for2ForNow));
            }

            // A rating of zero or below shows as 0 stars; a positive rating is converted to float
            // through its string form.
            if (offerNew.getProducer().getAverageConsumerRating() > 0) {
                mRatings.setRating(Float.parseFloat(String.valueOf(offerNew.getProducer().getAverageConsumerRating())));
            } else {
                mRatings.setRating(0);
            }
            mTatLableTextView.setText(offerNew.getProducer().getTatLabel());


            // Distance is shown only when a location provider is enabled and the stored latitude
            // is not zero; a zero latitude is taken as no fix yet and leaves these views as they
            // were. Both user coordinates go through Float, so they keep only float precision.
            // With no provider, the distance row and its divider are hidden.
            if (LocationWorker.isLocationProviderEnable()) {
                double userCurrentLat = LocationWorker.getLatitude();
                double userCurrentLong = LocationWorker.getLongitude();
                if (userCurrentLat != 0) {
                    mDistance.setVisibility(View.VISIBLE);
                    miv_distance.setVisibility(View.VISIBLE);
                    viewDistance.setVisibility(View.VISIBLE);
                    // Arguments go in the order distance expects: user latitude, producer
                    // latitude, user longitude, producer longitude. The result is formatted to two
                    // decimals with the default locale, so 1.234 becomes 1.23 km.
                    mDistance.setText(String.format("%.2f", distance(Float.parseFloat("" + userCurrentLat), offerNew.getProducer().getProducerLatitude(), Float.parseFloat("" + userCurrentLong), offerNew.getProducer().getProducerLongitude())) + " km");
                }
            } else {
                miv_distance.setVisibility(View.GONE);
                viewDistance.setVisibility(View.GONE);
                mDistance.setVisibility(View.GONE);
            }

            try {
                // Maps the price category strings $ through $$$$ to one to four dollar icons,
                // ignoring case. Any other value leaves the layout's image, and a null category is
                // caught by this inner try so the rest of setData still runs.
                if (offerNew.getProducer().getPriceCategory().equalsIgnoreCase("$")) {
                    mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_one));
                } else if (offerNew.getProducer().getPriceCategory().equalsIgnoreCase("$$")) {
                    mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_two));
                } else if (offerNew.getProducer().getPriceCategory().equalsIgnoreCase("$$$")) {
                    mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_three));
                } else if (offerNew.getProducer().getPriceCategory().equalsIgnoreCase("$$$$")) {
                    mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_four));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The discount images strip is only given an adapter when the offer has at least one
            // image URL; otherwise it stays empty.
            if (offerNew.getPpUrl() != null && offerNew.getPpUrl().size() > 0) {
                DiscountImageAdapter adapter = new DiscountImageAdapter(getActivity(), offerNew.getPpUrl());
                listView.setAdapter(adapter);
            }

            // Points earned on redemption, turned into text by concatenating it with an empty
            // string.
            mofferPointsTextView.setText("" + offerNew.getPointEarnedOnRedemption());


            // Joins the cuisines with ", " and then cuts at the last comma to drop the trailing
            // separator. Example: [Thai, Indian] builds Thai, Indian, and the cut leaves Thai,
            // Indian. The same text goes to both the header dish line and the cuisines value, and
            // the section and its divider are hidden when the list is null or empty.
            if (offerNew.getProducer().getCuisines() != null && offerNew.getProducer().getCuisines().size() != 0) {
                rlCuisness.setVisibility(View.VISIBLE);
                viewCuisness.setVisibility(View.VISIBLE);
                String str = "";
                for (int j = 0; j < offerNew.getProducer().getCuisines().size(); j++) {
                    str = str + offerNew.getProducer().getCuisines().get(j) + ", ";
                }
                mCuisnessList.setText(str.substring(0, str.lastIndexOf(",")));
                cuisines.setText(str.substring(0, str.lastIndexOf(",")));
            } else {
                rlCuisness.setVisibility(View.GONE);
                viewCuisness.setVisibility(View.GONE);

            }


            // Each service icon shows when serviceStyle contains its exact phrase, with case and
            // spacing as written here.
            if (offerNew.getProducer().getServiceStyle().contains("Dine in")) {
                serviceDine.setVisibility(View.VISIBLE);

                serviceDine.setImageResource(R.drawable.offers_dine_in_icon);
            } else {
                serviceDine.setVisibility(View.GONE);
            }
            // Separators only appear between two visible icons: viewOne when Delivery follows a
            // visible Dine in, and viewTwo when Pick up follows either of the other two. Example:
            // Delivery and Pick up without Dine in shows both icons, hides viewOne and shows
            // viewTwo.
            if (offerNew.getProducer().getServiceStyle().contains("Delivery")) {
                if (offerNew.getProducer().getServiceStyle().contains("Dine in")) {
                    viewOne.setVisibility(View.VISIBLE);
                } else {
                    viewOne.setVisibility(View.GONE);
                }
                serviceDelivery.setVisibility(View.VISIBLE);

                serviceDelivery.setImageResource(R.drawable.offers_delivery_icon);
            } else {
                viewOne.setVisibility(View.GONE);
                serviceDelivery.setVisibility(View.GONE);
            }
            if (offerNew.getProducer().getServiceStyle().contains("Pick up")) {
                if (offerNew.getProducer().getServiceStyle().contains("Dine in") || offerNew.getProducer().getServiceStyle().contains("Delivery")) {
                    viewTwo.setVisibility(View.VISIBLE);
                } else {
                    viewTwo.setVisibility(View.GONE);
                }
                servicePickUp.setVisibility(View.VISIBLE);

                servicePickUp.setImageResource(R.drawable.offers_pick_up_icon);
            } else {
                viewTwo.setVisibility(View.GONE);
                servicePickUp.setVisibility(View.GONE);
            }

            // The pin icon mirrors the producer's shortlisted flag, and the shortlist tap in
            // onClick switches it.
            if (offerNew.getProducer().isShortlisted()) {
                mShortlist.setImageResource(R.drawable.offers_shortlist_activepin);
            } else {
                mShortlist.setImageResource(R.drawable.offers_shortlist_normalpin);
            }
            // Points-only offers get the dark text colour and every other type gets the blue one;
            // the coupon image is the same for all types.
            if (offerNew.getOfferType().equalsIgnoreCase("POINTSONLY")) {
                mofferPercentageTextView.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
                mCoupan.setImageResource(R.drawable.ic_offers_coupon);
            } else {
                mofferPercentageTextView.setTextColor(getActivity().getResources().getColor(R.color.manual_automated_blue));
                mCoupan.setImageResource(R.drawable.ic_offers_coupon);
            }
            // A favourite eatery gets the active heart, the small top icon and the separator next
            // to it; the discount step below may hide that separator again.
            if (offerNew.getProducer().isIsFavorite()) {
                fav_menu.setImageResource(R.drawable.offers_favorite_active);
                ivFavTop.setVisibility(View.VISIBLE);
                viewtopView.setVisibility(View.VISIBLE);
                ivFavTop.setImageResource(R.drawable.filter_favorite_icon_active);
            } else {
                fav_menu.setImageResource(R.drawable.offers_favorite_normal);
                ivFavTop.setVisibility(View.GONE);
                viewtopView.setVisibility(View.GONE);
            }

            // The discount line and its icon show only for a non-empty discount program. The
            // separator near the top favourite icon ends up visible only when the eatery is a
            // favourite and a discount program exists; with no program it is hidden even for
            // favourites.
            if (offerNew.getDiscountProgram() != null && !offerNew.getDiscountProgram().equalsIgnoreCase("")) {
                mdiscounttextview.setVisibility(View.VISIBLE);
                mdiscounttextview.setText(offerNew.getDiscountProgram());
                mpurchangeIcon.setVisibility(View.VISIBLE);
                if (offerNew.getProducer().isIsFavorite()) {
                    viewtopView.setVisibility(View.VISIBLE);
                }
            } else {
                mdiscounttextview.setVisibility(View.GONE);
                mpurchangeIcon.setVisibility(View.GONE);
                viewtopView.setVisibility(View.GONE);
            }
            if (offerNew.getProducer().isBlocked()) {
                mBlockEatery.setImageResource(R.drawable.offers_cancel_active);
            } else {
                mBlockEatery.setImageResource(R.drawable.offers_cancel_normal);
            }
            mEateryTextView.setText(offerNew.getProducer().getProducerName());

            // For AUTOMATED offers, the discount categories are joined with commas and no spaces,
            // then appended in parentheses on a second line. Example: template 10% off and
            // categories [Food, Drinks] give 10% off, then (Food,Drinks) on the next line.
            if (offerNew.getOfferType().equalsIgnoreCase("AUTOMATED")) {
                if (offerNew.getDiscountCategory() != null && offerNew.getDiscountCategory().size() > 0) {
                    String str = "";
                    for (int n = 0; n < offerNew.getDiscountCategory().size(); n++) {
                        if (n != offerNew.getDiscountCategory().size() - 1) {
                            str += offerNew.getDiscountCategory().get(n) + ",";
                        } else {
                            str += offerNew.getDiscountCategory().get(n);
                        }
                    }
                    mofferPercentageTextView.setText(offerNew.getManualDealTemplate() + "\n(" + str + ")");
                    try {
                        SpannableString span = new SpannableString(mofferPercentageTextView.getText());
                        // The span runs from the first opening parenthesis to the end of the text,
                        // drawing the category list at 85% size in grey. If the span fails, the
                        // unstyled text set just before stays on screen.
                        span.setSpan(new RelativeSizeSpan(0.85f), mofferPercentageTextView.getText().toString().indexOf("("), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), mofferPercentageTextView.getText().toString().indexOf("("), span.length(), 0);
                        mofferPercentageTextView.setText(span);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mofferPercentageTextView.setText(offerNew.getManualDealTemplate());
                }
            } else if (offerNew.getOfferType().equalsIgnoreCase("MANUAL")) {
                mofferPercentageTextView.setText(offerNew.getManualDealTemplate());
            } else if (offerNew.getOfferType().equalsIgnoreCase("POINTSONLY")) {
                mofferPercentageTextView.setText(offerNew.getManualDealTemplate());
            }

            // Only the first entry is checked for null before the must-try section is shown; the
            // dishes are joined with ", " by rereading the text view on each pass.
            if (offerNew.getProducer().getSignatureDish().size() > 0 && offerNew.getProducer().getSignatureDish().get(0) != null) {
                rlMustTry.setVisibility(View.VISIBLE);
                viewMustTry.setVisibility(View.VISIBLE);
                for (int i = 0; i < offerNew.getProducer().getSignatureDish().size(); i++) {
                    String signatureDish = offerNew.getProducer().getSignatureDish().get(i);
                    if (i == 0) {
                        tv_must_try_value.setText(signatureDish);
                    } else {
                        tv_must_try_value.setText(tv_must_try_value.getText().toString() + ", " + signatureDish);
                    }
                }
            } else {
                rlMustTry.setVisibility(View.GONE);
                viewMustTry.setVisibility(View.GONE);
            }

            // Each review link is matched by name, ignoring case, to its own icon and URL field. A
            // later link with the same or an unrecognised name overwrites the earlier URL, so the
            // last such link wins. With no links the review section and its divider are hidden.
            if (offerNew.getProducer().getReviewSitesLinks() != null && offerNew.getProducer().getReviewSitesLinks().size() != 0) {
                for (int i = 0; i < offerNew.getProducer().getReviewSitesLinks().size(); i++) {
                    if (offerNew.getProducer().getReviewSitesLinks().get(i).getName().equalsIgnoreCase("yelp")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_yelp.setVisibility(View.VISIBLE);
                        yelpUrl = offerNew.getProducer().getReviewSitesLinks().get(i).getUrl();
                    } else if (offerNew.getProducer().getReviewSitesLinks().get(i).getName().equalsIgnoreCase("hungrygowhere")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_Hungry.setVisibility(View.VISIBLE);
                        hungryUrl = offerNew.getProducer().getReviewSitesLinks().get(i).getUrl();
                    } else if (offerNew.getProducer().getReviewSitesLinks().get(i).getName().equalsIgnoreCase("zomato")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_zomato.setVisibility(View.VISIBLE);
                        iv_zomato.setImageResource(R.drawable.offers_zomato_icon);
                        zomatoUrl = offerNew.getProducer().getReviewSitesLinks().get(i).getUrl();
                    } else if (offerNew.getProducer().getReviewSitesLinks().get(i).getName().equalsIgnoreCase("tripadvisor")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_tripAdvisor.setVisibility(View.VISIBLE);
                        tripAdvisorUrl = offerNew.getProducer().getReviewSitesLinks().get(i).getUrl();
                    } else {
                        // Any other review site is shown through the generic review icon
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_zomato.setVisibility(View.VISIBLE);
                        iv_zomato.setImageResource(R.drawable.offers_review_icon);
                        zomatoUrl = offerNew.getProducer().getReviewSitesLinks().get(i).getUrl();
                    }
                }
            } else {
                iv_zomato.setVisibility(View.GONE);
                iv_yelp.setVisibility(View.GONE);
                iv_Hungry.setVisibility(View.GONE);
                rlReview.setVisibility(View.GONE);
                viewReviews.setVisibility(View.GONE);
            }

            // Builds the second address line. With city and zip it is City,Zip; with zip only it
            // is the zip alone; with no zip it is reset to the city or an empty string. Example:
            // city Paris and zip 75001 give Paris,75001 under the first address line.
            if (offerNew.getProducer().getProducerAddress() != null) {
                String address1 = "";
                if (offerNew.getProducer().getProducerAddress().getCity() != null && !offerNew.getProducer().getProducerAddress().getCity().equalsIgnoreCase("")) {
                    address1 = offerNew.getProducer().getProducerAddress().getCity() + ",";
                }
                if (offerNew.getProducer().getProducerAddress().getZipCode() != null && !offerNew.getProducer().getProducerAddress().getZipCode().equalsIgnoreCase("")) {
                    address1 += offerNew.getProducer().getProducerAddress().getZipCode();
                } else {
                    address1 = offerNew.getProducer().getProducerAddress().getCity() != null ? offerNew.getProducer().getProducerAddress().getCity() : "";
                }

                tvAddress.setText(offerNew.getProducer().getProducerAddress().getAddressLine1() + "\n" + address1);
                // The neighbourhood line is shown whenever a neighbourhood value exists, even an
                // empty one, and hidden only for null.
                if (offerNew.getProducer().getProducerAddress().getNeighbourhood() != null) {
                    view.findViewById(R.id.tv_offer_address1).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_offer_address1)).setText(offerNew.getProducer().getProducerAddress().getNeighbourhood());
                } else {
                    view.findViewById(R.id.tv_offer_address1).setVisibility(View.GONE);
                }
            }
            // Set when any amenity icon is revealed; it decides whether the amenities row and its
            // divider are shown at the end.
            boolean containsData1 = false;
            // The menu section shows when offerNew's producer has at least one menu link, but the
            // menu button itself reads its links from producerDataNew.
            if (offerNew.getProducer().getMenuLinks() != null && offerNew.getProducer().getMenuLinks().size() != 0) {
                rlMenu.setVisibility(View.VISIBLE);
                viewMenu.setVisibility(View.VISIBLE);
            } else {
                rlMenu.setVisibility(View.GONE);
                viewMenu.setVisibility(View.GONE);
            }

            // Joins the eatery types with ", " and then cuts at the last separator. Example:
            // [Cafe, Bar] gives Cafe, Bar.
            if (offerNew.getProducer().getEateryType() != null && offerNew.getProducer().getEateryType().size() != 0) {
                String eateryType = "";
                for (int j = 0; j < offerNew.getProducer().getEateryType().size(); j++) {
                    eateryType = eateryType + offerNew.getProducer().getEateryType().get(j);
                    eateryType = eateryType + ", ";
                }

                mTypeTextview.setText(eateryType.substring(0, eateryType.lastIndexOf(", ")));
                rlType.setVisibility(View.VISIBLE);
                viewType.setVisibility(View.VISIBLE);

            } else {
                rlType.setVisibility(View.GONE);
                viewType.setVisibility(View.GONE);
            }


            // The presence check uses offerNew's producer, but every amenity list is read from the
            // producer at list.get(position). Each category shows its icon at the first entry
            // whose v flag is true. This step only ever reveals icons, never hides them, so hidden
            // icons depend on the layout's starting state.
            if (offerNew.getProducer().getProducerAmenities() != null) {

                ArrayList<BarType> barType = (ArrayList<BarType>) list.get(position).getProducer().getProducerAmenities().getBarType();
                if (barType != null && barType.size() > 0) {
                    for (int i = 0; i < barType.size(); i++) {
                        BarType bar = barType.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_bar).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }

                ArrayList<ParkingType> parkingType = (ArrayList<ParkingType>) list.get(position).getProducer().getProducerAmenities().getParkingTypes();
                if (parkingType != null && parkingType.size() > 0) {
                    for (int i = 0; i < parkingType.size(); i++) {
                        ParkingType bar = parkingType.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_parking).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }

                // Seating only counts when the key is Outdoor (ignoring case) and its flag is
                // true; other seating keys are skipped.
                ArrayList<SeatingType> seatingType = (ArrayList<SeatingType>) list.get(position).getProducer().getProducerAmenities().getSeatingType();
                if (seatingType != null && seatingType.size() > 0) {
                    for (int i = 0; i < seatingType.size(); i++) {
                        SeatingType bar = seatingType.get(i);
                        if (bar.getK().equalsIgnoreCase("Outdoor")) {
                            if (bar.isV()) {
                                view.findViewById(R.id.iv_outdoors).setVisibility(View.VISIBLE);
                                containsData1 = true;
                                break;
                            }
                        }
                    }
                }

                ArrayList<SmokingArea> smokingArea = (ArrayList<SmokingArea>) list.get(position).getProducer().getProducerAmenities().getSmokingArea();
                if (smokingArea != null && smokingArea.size() > 0) {
                    for (int i = 0; i < smokingArea.size(); i++) {
                        SmokingArea bar = smokingArea.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_smoking).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }


                ArrayList<WifiAvailabilityType> wifiAvailabilityType = (ArrayList<WifiAvailabilityType>) list.get(position).getProducer().getProducerAmenities().getWifiAvailabilityType();
                if (wifiAvailabilityType != null && wifiAvailabilityType.size() > 0) {
                    for (int i = 0; i < wifiAvailabilityType.size(); i++) {
                        WifiAvailabilityType bar = wifiAvailabilityType.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_wifi).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }


                // Payment only shows its icon for a key of Cash Only (ignoring case) whose flag is
                // true.
                ArrayList<PaymentMode> paymentModes = (ArrayList<PaymentMode>) list.get(position).getProducer().getProducerAmenities().getPaymentModes();
                if (paymentModes != null && paymentModes.size() > 0) {
                    for (int i = 0; i < paymentModes.size(); i++) {
                        PaymentMode bar = paymentModes.get(i);
                        if (bar.getK().equalsIgnoreCase("Cash Only")) {
                            if (bar.isV()) {
                                view.findViewById(R.id.iv_payment).setVisibility(View.VISIBLE);
                                containsData1 = true;
                                break;
                            }
                        }
                    }
                }


            }

            // The amenities row and its divider are shown only when at least one icon was revealed
            // above.
            if (containsData1) {
                view.findViewById(R.id.ll_amenities).setVisibility(View.VISIBLE);
                view.findViewById(R.id.view_amenities).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ll_amenities).setVisibility(View.GONE);
                view.findViewById(R.id.view_amenities).setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Great-circle distance in kilometres (earth radius in miles, converted via metres)
    public double distance(double lat1, double lat2, double lon1,
                            double lon2) {

        // Haversine formula on a sphere with the given radius, then miles are converted to
        // kilometres. Note the argument order lat1, lat2, lon1, lon2. The
        // Double.parseDouble(String.valueOf(x)) round trips return x unchanged for any finite
        // double.
        double Radius = 3958.75;
        double dLat = ToRadians((Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1))));
        double dLon = ToRadians((Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1))));

        // a is the squared half-chord between the two points, and c is the angular distance in
        // radians. Example: two points one degree of latitude apart give a ≈ 0.0000762 and c ≈
        // 0.017453.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = Radius * c;
        // 1609 metres per mile, then divided by 1000. Continuing the example: 3958.75 × 0.017453 ≈
        // 69.09 miles, about 111,170 m, so the result is about 111.17 km.
        d = d * 1609;
        d = d / 1000;
        return d;
    }

    /**
     * Degrees to radians by multiplying by π/180; for example 180 gives π and 90 gives π/2.
     */
    private static double ToRadians(double degrees) {
        double radians = degrees * Math.PI / 180;
        return radians;

    }

    /**
     * Writes the fields that need the full producer record: phone numbers, review links, an
     * address that may include a second line, neighbourhood, menu section and amenities; the
     * eatery type still comes from offerNew. It runs after setData, so it overwrites what setData
     * wrote for the shared fields. A null record does nothing.
     */
    private void setDetailData(ProducersNewData list) {
        if (list != null) {
            // With one number, it is shown, or the whole phone row is hidden if the number is
            // empty. With two, each number shows or hides on its own, and the row is hidden only
            // when both are empty. With three or more, neither branch runs and the phone views
            // keep their current state. With none, the row is hidden.
            if (list.getPhoneNo() != null && list.getPhoneNo().size() != 0) {
                if (list.getPhoneNo().size() == 1) {
                    String number1 = list.getPhoneNo().get(0);
                    if (number1 == null || number1.isEmpty()) {
                        phoneNumber1.setVisibility(View.GONE);
                        mPhoneRelativeLayout.setVisibility(View.GONE);
                    } else {
                        phoneNumber1.setText(list.getPhoneNo().get(0));
                    }

                    phoneNumber2.setVisibility(View.GONE);
                } else if (list.getPhoneNo().size() == 2) {
                    String number1 = list.getPhoneNo().get(0);
                    String number2 = list.getPhoneNo().get(1);
                    if (number1 == null || number1.isEmpty()) {
                        phoneNumber1.setVisibility(View.GONE);
                    } else {
                        phoneNumber1.setVisibility(View.VISIBLE);
                        phoneNumber1.setText(list.getPhoneNo().get(0));
                    }

                    if (number2 == null || number2.isEmpty()) {
                        phoneNumber2.setVisibility(View.GONE);
                    } else {
                        phoneNumber2.setVisibility(View.VISIBLE);
                        phoneNumber2.setText(list.getPhoneNo().get(1));
                    }

                    if ((number1 == null || number1.isEmpty()) && (number2 == null || number2.isEmpty())) {
                        mPhoneRelativeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                phoneNumber1.setVisibility(View.GONE);
                phoneNumber2.setVisibility(View.GONE);
                mPhoneRelativeLayout.setVisibility(View.GONE);
            }

            // Same name matching as in setData. Because this runs later, the server's links
            // replace any URLs set from the offer whenever both have links.
            if (list.getReviewSitesLinks() != null && list.getReviewSitesLinks().size() != 0) {
                for (int i = 0; i < list.getReviewSitesLinks().size(); i++) {
                    if (list.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("yelp")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_yelp.setVisibility(View.VISIBLE);
                        yelpUrl = list.getReviewSitesLinks().get(i).getUrl();
                    } else if (list.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("hungrygowhere")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_Hungry.setVisibility(View.VISIBLE);
                        hungryUrl = list.getReviewSitesLinks().get(i).getUrl();
                    } else if (list.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("zomato")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_zomato.setVisibility(View.VISIBLE);
                        iv_zomato.setImageResource(R.drawable.offers_zomato_icon);
                        zomatoUrl = list.getReviewSitesLinks().get(i).getUrl();
                    } else if (list.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("tripadvisor")) {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_tripAdvisor.setVisibility(View.VISIBLE);
                        tripAdvisorUrl = list.getReviewSitesLinks().get(i).getUrl();
                    } else {
                        rlReview.setVisibility(View.VISIBLE);
                        viewReviews.setVisibility(View.VISIBLE);
                        iv_zomato.setVisibility(View.VISIBLE);
                        iv_zomato.setImageResource(R.drawable.offers_review_icon);
                        zomatoUrl = list.getReviewSitesLinks().get(i).getUrl();
                    }
                }
            } else {
                iv_zomato.setVisibility(View.GONE);
                iv_yelp.setVisibility(View.GONE);
                iv_Hungry.setVisibility(View.GONE);
                rlReview.setVisibility(View.GONE);
                viewReviews.setVisibility(View.GONE);
            }

            if (list.getProducerAddress() != null) {
                String address1 = "";
                if (list.getProducerAddress().getCity() != null && !list.getProducerAddress().getCity().equalsIgnoreCase("")) {
                    address1 = list.getProducerAddress().getCity() + ",";
                }
                if (list.getProducerAddress().getZipCode() != null && !list.getProducerAddress().getZipCode().equalsIgnoreCase("")) {
                    address1 += list.getProducerAddress().getZipCode();
                } else {
                    address1 = list.getProducerAddress().getCity() != null ? list.getProducerAddress().getCity() : "";
                }
                // A non-empty second address line is inserted between the first line and the
                // City,Zip line; otherwise the address has two lines, as in setData.
                if (list.getProducerAddress().getAddressLine2() != null && !list.getProducerAddress().getAddressLine2().equalsIgnoreCase("")) {
                    tvAddress.setText(list.getProducerAddress().getAddressLine1() + "\n" + list.getProducerAddress().getAddressLine2() + "\n" + address1);
                } else {
                    tvAddress.setText(list.getProducerAddress().getAddressLine1() + "\n" + address1);

                }
                if (list.getProducerAddress().getNeighbourhood() != null) {
                    view.findViewById(R.id.tv_offer_address1).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_offer_address1)).setText(list.getProducerAddress().getNeighbourhood());
                } else {
                    view.findViewById(R.id.tv_offer_address1).setVisibility(View.GONE);
                }
            }
            boolean containsData1 = false;
            if (list.getMenuLinks() != null && list.getMenuLinks().size() != 0) {
                rlMenu.setVisibility(View.VISIBLE);
                viewMenu.setVisibility(View.VISIBLE);
            } else {
                rlMenu.setVisibility(View.GONE);
                viewMenu.setVisibility(View.GONE);
            }

            // Eatery type comes from offerNew's producer here too, not from the record passed in.
            if (offerNew.getProducer().getEateryType() != null && offerNew.getProducer().getEateryType().size() != 0) {
                String eateryType = "";
                for (int j = 0; j < offerNew.getProducer().getEateryType().size(); j++) {
                    eateryType = eateryType + offerNew.getProducer().getEateryType().get(j);
                    eateryType = eateryType + ", ";
                }

                mTypeTextview.setText(eateryType.substring(0, eateryType.lastIndexOf(", ")));
                rlType.setVisibility(View.VISIBLE);
                viewType.setVisibility(View.VISIBLE);

            } else {
                rlType.setVisibility(View.GONE);
                viewType.setVisibility(View.GONE);
            }

            // Amenities come from the record passed in. Icons that setData already revealed stay
            // visible, while containsData1 here only reflects this record, so the decision below
            // can hide the whole row even if setData had shown it.
            if (list.getProducerAmenities() != null) {

                ArrayList<BarType> barType = (ArrayList<BarType>) list.getProducerAmenities().getBarType();
                if (barType != null && barType.size() > 0) {
                    for (int i = 0; i < barType.size(); i++) {
                        BarType bar = barType.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_bar).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }

                ArrayList<ParkingType> parkingType = (ArrayList<ParkingType>) list.getProducerAmenities().getParkingTypes();
                if (parkingType != null && parkingType.size() > 0) {
                    for (int i = 0; i < parkingType.size(); i++) {
                        ParkingType bar = parkingType.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_parking).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }

                ArrayList<SeatingType> seatingType = (ArrayList<SeatingType>) list.getProducerAmenities().getSeatingType();
                if (seatingType != null && seatingType.size() > 0) {
                    for (int i = 0; i < seatingType.size(); i++) {
                        SeatingType bar = seatingType.get(i);
                        if (bar.getK().equalsIgnoreCase("Outdoor")) {
                            if (bar.isV()) {
                                view.findViewById(R.id.iv_outdoors).setVisibility(View.VISIBLE);
                                containsData1 = true;
                                break;
                            }
                        }
                    }
                }

                ArrayList<SmokingArea> smokingArea = (ArrayList<SmokingArea>) list.getProducerAmenities().getSmokingArea();
                if (smokingArea != null && smokingArea.size() > 0) {
                    for (int i = 0; i < smokingArea.size(); i++) {
                        SmokingArea bar = smokingArea.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_smoking).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }


                ArrayList<WifiAvailabilityType> wifiAvailabilityType = (ArrayList<WifiAvailabilityType>) list.getProducerAmenities().getWifiAvailabilityType();
                if (wifiAvailabilityType != null && wifiAvailabilityType.size() > 0) {
                    for (int i = 0; i < wifiAvailabilityType.size(); i++) {
                        WifiAvailabilityType bar = wifiAvailabilityType.get(i);
                        if (bar.isV()) {
                            view.findViewById(R.id.iv_wifi).setVisibility(View.VISIBLE);
                            containsData1 = true;
                            break;
                        }
                    }
                }


                ArrayList<PaymentMode> paymentModes = (ArrayList<PaymentMode>) list.getProducerAmenities().getPaymentModes();
                if (paymentModes != null && paymentModes.size() > 0) {
                    for (int i = 0; i < paymentModes.size(); i++) {
                        PaymentMode bar = paymentModes.get(i);
                        if (bar.getK().equalsIgnoreCase("Cash Only")) {
                            if (bar.isV()) {
                                view.findViewById(R.id.iv_payment).setVisibility(View.VISIBLE);
                                containsData1 = true;
                                break;
                            }
                        }
                    }
                }


            }

            // This overrides the amenities row visibility that setData chose, based on this record
            // alone.
            if (containsData1) {
                view.findViewById(R.id.ll_amenities).setVisibility(View.VISIBLE);
                view.findViewById(R.id.view_amenities).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ll_amenities).setVisibility(View.GONE);
                view.findViewById(R.id.view_amenities).setVisibility(View.GONE);
            }


        }
    }


    /**
     * First posts a phone-contact tracking request, then shows the numbers as linkified text so
     * tapping one hands it to the phone app. The only dismiss button left is OK, because the No
     * button is hidden after show. phoneNo2 needs at least one entry; with two or more, only the
     * first two are shown.
     */
    @SuppressLint("NewApi")
    private void showCallingPopup(final ArrayList<String> phoneNo2, String eateryName) {

        flag = true;
        hitTrackCommunicationService();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_no_title_theme);
        View v = View.inflate(getActivity(), R.layout.callalert, null);
        builder.setCancelable(true);
        builder.setMessage("Call '" + eateryName + "' ");
        // With two or more numbers both text views are filled and linked; otherwise only the first
        // is, and the second row is hidden.
        if (phoneNo2.size() >= 2) {
            ((TextView) v.findViewById(R.id.txtNumber2)).setText(phoneNo2.get(1));
            ((TextView) v.findViewById(R.id.txtNumber1)).setText(phoneNo2.get(0));
            Linkify.addLinks((TextView) v.findViewById(R.id.txtNumber2), Linkify.ALL);
            Linkify.addLinks((TextView) v.findViewById(R.id.txtNumber1), Linkify.ALL);
            v.findViewById(R.id.txtNumber2).setVisibility(View.VISIBLE);
        } else {
            ((TextView) v.findViewById(R.id.txtNumber1)).setText(phoneNo2.get(0));
            Linkify.addLinks((TextView) v.findViewById(R.id.txtNumber1), Linkify.ALL);
            v.findViewById(R.id.txtNumber2).setVisibility(View.GONE);

        }

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        // The message view and the buttons only exist after show(), so text sizes are set
        // afterwards.
        alertDialog.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button positiveText = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveText.setTextSize(16);

        // The negative button is built and then hidden, which leaves OK as the only visible
        // button.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

        // On KitKat and older the dialog window background is set to a fully transparent colour,
        // alpha 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        }
    }

    /**
     * Dispatches on the tapped view's id inside a single try block, so an exception in any branch
     * is printed and that tap does nothing more. The favourite, report, block and coupon actions
     * need a saved user id. Without one, they replace containerFull with SignupFragment under the
     * back-stack name signin and return.
     */
    @SuppressLint("Recycle")
    @Override
    public void onClick(View v) {
        try {


            switch (v.getId()) {
                // A blocked eatery cannot be shortlisted and only gets a toast. Removing a
                // shortlist updates the icon, the producer flag and the owning fragment, sets the
                // header back to Options and pops this screen at once. Adding keeps the user here.
                case R.id.ivshortlist:

                    if (offerNew.getProducer().isBlocked()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.thiseateryhasbeenblockedbyyouKindlyunblockittocarryon), Toast.LENGTH_SHORT).show();
                    } else {
                        if (offerNew.getProducer().isShortlisted()) {
                            mShortlist.setImageResource(R.drawable.offers_shortlist_normalpin);
                            offerNew.getProducer().setShortlisted(false);
                            fragment.setshortlistedOffer(offerNew, "remove");
                            fragment.setShortlist(position, false);
                            ((HomeActivity) getActivity()).setHomeScreenHeader("Options");
                            // Popping at once returns the user to the list that the owning
                            // fragment has just updated.
                            getActivity().getSupportFragmentManager().popBackStackImmediate();

                        } else {
                            mShortlist.setImageResource(R.drawable.offers_shortlist_activepin);
                            offerNew.getProducer().setShortlisted(true);
                            fragment.setshortlistedOffer(offerNew, "add");
                            fragment.setShortlist(position, true);
                        }
                    }

                    break;

                // Tapping the details container itself closes this screen.
                case R.id.layofferDetails:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;

                // Needs a connection and then a signed-in user, and only acts while position is
                // inside list. A blocked eatery cannot change its favourite state. Removing a
                // favourite pops the screen at once, and stopping the fragment then runs onStop,
                // which posts the queued removal.
                case R.id.ivFavMenu:
                    if (CheckConnection.isConnected()) {
                        if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            Fragment fragment = null;
                            fm.beginTransaction();

                            FragmentTransaction ft = fm.beginTransaction();
                            fragment = new SignupFragment();
                            ft.replace(R.id.containerFull, fragment);
                            ft.addToBackStack("signin");
                            ft.commit();
                            return;
                        }
                        if (list.size() > position) {
                            if (!offerNew.getProducer().isBlocked()) {
                                if (offerNew.getProducer().isIsFavorite()) {
                                    removeFavoriteEatary(offerNew.getProducer().getProducerId());
                                    ((HomeActivity) getActivity()).setHomeScreenHeader("Options");
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                } else {
                                    addToFavoriteEatry(offerNew.getProducer().getProducerId());
                                }
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.thiseateryhasbeenblockedbyyouKindlyunblockittocarryon), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Signed-in users get the confirmation dialog, which sends the closure report.
                case R.id.ivReportRestaurant:
                    try {
                        if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            Fragment fragment = null;
                            fm.beginTransaction();

                            FragmentTransaction ft = fm.beginTransaction();
                            fragment = new SignupFragment();
                            ft.replace(R.id.containerFull, fragment);
                            ft.addToBackStack("signin");
                            ft.commit();
                            return;
                        }
                        reportRestaurantPopup();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Opens ViewMenuActivity with the menu links from producerDataNew under the extra
                // menuLink. With no details yet, or no links, it shows a No Menu Found toast
                // instead.
                case R.id.btnviewmenu:
                    ArrayList<String> menuList = producerDataNew != null ? (ArrayList<String>) producerDataNew.getMenuLinks() : null;
                    if (menuList != null && menuList.size() > 0) {
                        Intent intent = new Intent(getActivity(), ViewMenuActivity.class);
                        intent.putStringArrayListExtra("menuLink", menuList);
                        startActivity(intent);
                    } else {
                        ToastMessage.getInstance(getActivity()).showLongMessage("No Menu Found");
                    }

                    break;
                // Opens a maps URL with daddr set to the producer's latitude and longitude. If no
                // app handles the view intent, startActivity throws, and the outer catch prints
                // the error.
                case R.id.iv_navigation:
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + offerNew.getProducer().getProducerLatitude()
                            + "," + offerNew.getProducer().getProducerLongitude()));
                    startActivity(mapIntent);
                    break;
                // Commas are removed from the stored URL before it is parsed. The same happens for
                // the other three review icons below.
                case R.id.iv_yelp:

                    if (yelpUrl != null && !yelpUrl.equalsIgnoreCase("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(yelpUrl.replace(",", "")));
                        startActivity(intent);
                    }

                    break;

                case R.id.iv_hungry:
                    if (hungryUrl != null && !hungryUrl.equalsIgnoreCase("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hungryUrl.replace(",", "")));
                        startActivity(intent);
                    }
                    break;

                case R.id.iv_tripAdvisor:

                    if (tripAdvisorUrl != null && !tripAdvisorUrl.equalsIgnoreCase("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tripAdvisorUrl.replace(",", "")));
                        startActivity(intent);
                    }
                    break;

                case R.id.iv_zomato:
                    if (zomatoUrl != null && !zomatoUrl.equalsIgnoreCase("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zomatoUrl.replace(",", "")));
                        startActivity(intent);
                    }

                    break;

                // Needs a connection and a signed-in user. A blocked eatery is unblocked at once;
                // otherwise the confirmation dialog decides. Either path only queues the change
                // for onStop.
                case R.id.iv_Block:
                    if (CheckConnection.isConnected()) {
                        if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            Fragment fragment = null;
                            fm.beginTransaction();

                            FragmentTransaction ft = fm.beginTransaction();
                            fragment = new SignupFragment();
                            ft.replace(R.id.containerFull, fragment);
                            ft.addToBackStack("signin");
                            ft.commit();
                            return;
                        }
                        if (offerNew.getProducer().isBlocked()) {
                            UnblockEatery(offerNew.getProducer().getProducerId(), position);
                        } else {
                            showBlockEateryPopUp(offerNew.getProducer().getProducerName(), offerNew.getProducer().getProducerId(), position);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                    }

                    break;
                // The reservation screen is added on top of container instead of replacing it, so
                // this screen stays underneath and comes back when the user returns.
                case R.id.imgCoupon:
                    if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        Fragment fragment = null;
                        fm.beginTransaction();

                        FragmentTransaction ft = fm.beginTransaction();
                        fragment = new SignupFragment();
                        ft.replace(R.id.containerFull, fragment);
                        ft.addToBackStack("signin");
                        ft.commit();
                        return;
                    }
                    // count holds the seconds left on the offer timer; at 0 the offers are treated
                    // as expired and the timeout dialog appears instead of the reservation screen.
                    if (count > 0) {
                        if (!offerNew.getProducer().isBlocked()) {
                            CoupanReservationFragment coupanReservationFragment = new CoupanReservationFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("offer", offerNew);
                            args.putString("searchId", mSearchHistoryById);
                            coupanReservationFragment.setArguments(args);
                            FragmentTransaction transaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction2.add(R.id.container, coupanReservationFragment);
                            transaction2.addToBackStack(null);
                            transaction2.commit();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.thiseateryhasbeenblockedbyyouKindlyunblockittocarryon), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showTimeoutPopup();
                    }
                    break;


                // A device whose telephony reports PHONE_TYPE_NONE gets a toast instead of the
                // call dialog. The check needs producerDataNew to be loaded, and an empty number
                // list does nothing.
                case R.id.iv_phone:
                    if (producerDataNew.getPhoneNo() != null && producerDataNew.getPhoneNo().size() > 0) {
                        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                            Toast.makeText(getActivity(), "Calling feature is not available with this device", Toast.LENGTH_LONG).show();
                        } else {
                            showCallingPopup((ArrayList<String>) producerDataNew.getPhoneNo(), offerNew.getProducer().getProducerName());
                        }
                    }
                    break;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm a block with a dialog that cannot be dismissed any other way, so
     * they must pick Block or Cancel. Block only records the change locally through blockEatery
     * and then closes the dialog.
     */
    private void showBlockEateryPopUp(String producerName, final String producerId, final int pos) {

        final Dialog dialog = new Dialog(getActivity(), R.style.transparent_background_dialog);
        View v = View.inflate(getActivity(), R.layout.dialog_block_offer, null);
        dialog.setCancelable(false);
        dialog.setContentView(v);
        ((TextView) v.findViewById(R.id.text_message)).setText("from '" + producerName + "'");
        ((TextView) v.findViewById(R.id.text_message)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView) v.findViewById(R.id.tvHeader)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        ((TextView) v.findViewById(R.id.tv_message_bottom)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

        Button btnBlock = (Button) v.findViewById(R.id.btnBlock);
        btnBlock.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        btnBlock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                blockEatery(producerId, pos);
                dialog.dismiss();
            }
        });

        Button btnCancel = (Button) v.findViewById(R.id.btncancel);
        btnCancel.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sets Roboto weights on the inflated view: Medium for section titles, the eatery name and the
     * discount, Light for values, and Regular for the menu button. Every id must exist in both
     * screen-size layouts, because each lookup is cast and used directly.
     */
    private void setTypeFace(View view) {
        AppTypeFace typeFaceInstance = AppTypeFace.getInstance(getActivity());
        ((TextView) view.findViewById(R.id.tv_offer_address_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_offer_address)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tv_offer_phone_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_typeTitle)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_offer_phone1)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tv_offer_phone2)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tv_message_via_apps_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_cuisines_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_amenities_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_menu_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_must_try_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_reviews_title)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_cuisines_value)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tv_must_try_value)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tv_type_value)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tvEatery)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tvEateryDiscount)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
        ((Button) view.findViewById(R.id.btnviewmenu)).setTypeface(typeFaceInstance.getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tvEateryPrice)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tvEateryDish)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tvEaterydistance)).setTypeface(typeFaceInstance.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tvReportRestaurant)).setTypeface(typeFaceInstance.getRobotoMediumTypeface());
    }

    /**
     * Reports a phone contact for this offer: amount, percentage, type, redemption points,
     * producer id, and the discount program and manual template when they are non-empty, with
     * connect type phone. There is no callback, so the reply is ignored.
     */
    private void hitTrackCommunicationService() {

        RequestTrackCommunication requestTrackCommunication = new RequestTrackCommunication();
        boolean isLogIn = false;
        // The user id is added only when one is saved. isLogIn carries the same fact into the
        // request task.
        if (AppSharedPreference.getInstance(getActivity()).getUserId() != null
                && !AppSharedPreference.getInstance(getActivity()).getUserId().equalsIgnoreCase("")) {
            requestTrackCommunication.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
            isLogIn = true;
        }
        requestTrackCommunication.setOfferAmount(offerNew.getOfferAmount());
        requestTrackCommunication.setOfferPercentage(offerNew.getOfferPercentage());
        requestTrackCommunication.setOfferType(offerNew.getOfferType());
        requestTrackCommunication.setPointEarnedOnRedemption(offerNew.getPointEarnedOnRedemption());
        requestTrackCommunication.setProducerId(offerNew.getProducer().getProducerId());

        if (offerNew.getDiscountProgram() != null && !offerNew.getDiscountProgram().equalsIgnoreCase("")) {
            requestTrackCommunication.setDiscountProgram(offerNew.getDiscountProgram());
        }
        if (offerNew.getManualDealTemplate() != null && !offerNew.getManualDealTemplate().equalsIgnoreCase("")) {
            requestTrackCommunication.setManualDealTemplate(offerNew.getManualDealTemplate());
        }

        requestTrackCommunication.setConnectType("phone");

        // execute() queues this on AsyncTask's serial executor, so it waits behind any other task
        // started the same way.
        new CommonAsyncTask<>(getActivity(), null, "consumer/offers/trackCommunication", AppConstant.POST, requestTrackCommunication, ResGetSuccessResponse.class,
                isLogIn, null, null).execute();

    }


    /**
     * Updates the producer flag, the owning fragment, arrayList and the icons at once. If the id
     * was waiting to be removed, that removal is cancelled instead of queuing an add. Example:
     * removing and then re-adding the same favourite in one visit leaves the id in neither list,
     * so onStop sends nothing for it. Preferences are only written later, in onStop.
     */
    private void addToFavoriteEatry(String eateryID) {
        try {

            offerNew.getProducer().setIsFavorite(true);
            fragment.setFavoriteResponse(position, true);
            fragment.setFavoriteOfferList(offerNew, "add");

            arrayList.add(eateryID);
            fav_menu.setImageResource(R.drawable.offers_favorite_active);
            // The size check only decides whether contains is worth calling; both paths queue the
            // add when no removal is pending for this id.
            if (mEateryToRemoveFromFavorite.size() > 0) {
                if (mEateryToRemoveFromFavorite.contains(eateryID)) {
                    mEateryToRemoveFromFavorite.remove(eateryID);
                } else {
                    mEateryAddToFav.add(eateryID);
                }
            } else {
                mEateryAddToFav.add(eateryID);
            }
            ivFavTop.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror of addToFavoriteEatry: a pending add for the same id is cancelled, otherwise a
     * removal is queued. Unlike adding, the new favourite ids are written to preferences straight
     * away.
     */
    private void removeFavoriteEatary(String eateryID) {

        if (mEateryAddToFav.size() > 0) {
            if (mEateryAddToFav.contains(eateryID)) {
                mEateryAddToFav.remove(eateryID);
            } else {
                mEateryToRemoveFromFavorite.add(eateryID);
            }
        } else {
            mEateryToRemoveFromFavorite.add(eateryID);
        }

        // Removes the first copy of the id only, and the trimmed list is saved as the favourite
        // ids.
        arrayList.remove(eateryID);
        if (arrayList != null) {
            preference.setFavoriteEateriesID(arrayList);
        }

        offerNew.getProducer().setIsFavorite(false);
        fav_menu.setImageResource(R.drawable.offers_favorite_normal);
        ivFavTop.setVisibility(View.GONE);

        fragment.setFavoriteResponse(position, false);
        fragment.setFavoriteOfferList(offerNew, "remove");


    }


    // Pending favourite and block changes are sent to the server when the screen is left
    @Override
    public void onStop() {
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);

        // Each pending list is posted in its own request with the saved user id, and the field is
        // then given a new empty list so a later stop does not send it again. While offline
        // nothing is sent, and the lists keep their ids for the next stop.
        if (CheckConnection.isConnected()) {

            // Unblocks go first, then favourite removals, favourite additions and blocks. Each
            // request is queued with execute(), so they run in that order.
            if (mEateryToRmoveFromBlockList.size() > 0) {
                ReqUnblockEatery reqUnblockEatery = new ReqUnblockEatery();
                reqUnblockEatery.setProducerIds(mEateryToRmoveFromBlockList);
                reqUnblockEatery.setUserId(preference.getUserId());
                new CommonAsyncTask<>(getActivity(), null, "consumer/profile/unblockEatery", AppConstant.POST, reqUnblockEatery, ResGetSuccessResponse.class, true, null, null).execute();
                mEateryToRmoveFromBlockList = new ArrayList<>();
            }
            if (mEateryToRemoveFromFavorite.size() > 0) {
                if (arrayList != null) {
                    preference.setFavoriteEateriesID(arrayList);
                }
                ReqRemoveFavoriteEatery reqRemoveFavoriteEatery = new ReqRemoveFavoriteEatery();
                reqRemoveFavoriteEatery.setProducerIds(mEateryToRemoveFromFavorite);
                reqRemoveFavoriteEatery.setUserId(preference.getUserId());
                new CommonAsyncTask<>(getActivity(), null, "consumer/profile/removeFavoriteEatery", AppConstant.POST, reqRemoveFavoriteEatery, ResGetSuccessResponse.class, true,
                        null, null).execute();
                mEateryToRemoveFromFavorite = new ArrayList<>();

            }
            if (mEateryAddToFav.size() > 0) {
                if (arrayList != null) {
                    preference.setFavoriteEateriesID(arrayList);
                }
                ReqRemoveFavoriteEatery reqRemoveFavoriteEatery = new ReqRemoveFavoriteEatery();
                reqRemoveFavoriteEatery.setProducerIds(mEateryAddToFav);
                reqRemoveFavoriteEatery.setUserId(preference.getUserId());
                new CommonAsyncTask<>(getActivity(), null, "consumer/profile/addFavoriteEatery", AppConstant.POST, reqRemoveFavoriteEatery, ResGetSuccessResponse.class, true, null,
                        null).execute();
                mEateryAddToFav = new ArrayList<>();

            }

            // The block request reuses the ReqRemoveFavoriteEatery body, which carries only
            // producer ids and the user id, and sends it to the blockEatery endpoint.
            if (mEateryAddToBlockList.size() > 0) {
                ReqRemoveFavoriteEatery reqRemoveFavoriteEatery = new ReqRemoveFavoriteEatery();
                reqRemoveFavoriteEatery.setProducerIds(mEateryAddToBlockList);
                reqRemoveFavoriteEatery.setUserId(preference.getUserId());
                new CommonAsyncTask<>(getActivity(), null, "consumer/profile/blockEatery", AppConstant.POST, reqRemoveFavoriteEatery, ResGetSuccessResponse.class, true, null,
                        null).execute();
                mEateryAddToBlockList = new ArrayList<>();
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
        // Hides the map spinner in case the image never arrived before the screen stopped.
        mprogressbar.setVisibility(View.GONE);
        if (flag) {
            flag = false;
        }
        super.onStop();
    }


    /**
     * Shows a cancelable confirmation for reporting the eatery as closed. Report sends the request
     * and thanks the user straight away, without waiting for the server's reply.
     */
    public void reportRestaurantPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle("Report Closure");
        builder.setMessage(R.string.toast_reportRestaurant);

        builder.setPositiveButton(R.string.Report, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // reportRestaurant builds its request from offerNew and the search id, so it does
                // not depend on the dialog's state.
                reportRestaurant();
                dialog.cancel();
                Toast.makeText(getActivity(), "Thank you for reporting", Toast.LENGTH_LONG).show();

            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button negativeText = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveText = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveText.setTextSize(16);
        negativeText.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
        TextView textViewMessage = (TextView) alertDialog.findViewById(android.R.id.message);
        textViewMessage.setGravity(Gravity.CENTER);

        // The title view is found by the framework's alertTitle id name and may not exist on every
        // platform, hence the null check; the message view is assumed present.
        TextView title = (TextView) alertDialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null) {
            title.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Marks the producer at positionn as blocked and tells the owning fragment, both for that row
     * and for other rows showing the same offer. A pending unblock for the same id is cancelled
     * instead of queuing a block, like the favourite pairing.
     */
    private void blockEatery(String eateryID, int positionn) {

        list.get(positionn).getProducer().setBlocked(true);

        fragment.setBlockResponse(positionn);
        fragment.setBlockedFromOther(list.get(positionn));

        mBlockEatery.setImageResource(R.drawable.offers_cancel_active);
        // When an unblock for this id is pending, removing it leaves the server state as it was,
        // so nothing needs to be sent.
        if (mEateryToRmoveFromBlockList.size() > 0) {
            if (mEateryToRmoveFromBlockList.contains(eateryID))
                mEateryToRmoveFromBlockList.remove(eateryID);
            else
                mEateryAddToBlockList.add(eateryID);
        } else
            mEateryAddToBlockList.add(eateryID);
    }

    /**
     * Mirror of blockEatery: the owning fragment is told first, a pending block for the same id is
     * cancelled, otherwise an unblock is queued, and the producer's flag is cleared last.
     */
    private void UnblockEatery(String eateryID, int positionn) {
        fragment.setUnblockBlockResponse(positionn);
        fragment.setUnBlockedFromOther(list.get(positionn));

        mBlockEatery.setImageResource(R.drawable.offers_cancel_normal);
        if (mEateryAddToBlockList.size() > 0) {
            if (mEateryAddToBlockList.contains(eateryID))
                mEateryAddToBlockList.remove(eateryID);
            else
                mEateryToRmoveFromBlockList.add(eateryID);
        } else
            mEateryToRmoveFromBlockList.add(eateryID);

        // The flag is cleared after the owning fragment was notified, as the last step.
        list.get(positionn).getProducer().setBlocked(false);
    }


    /**
     * Shows the points-only explanation with fonts set on its three text views. OK opens the
     * reservation screen for offerNew on top of container. The dialog is kept in alertDialogPoints
     * so the timer can close it when the offers expire.
     */
    @SuppressLint("NewApi")
    private void showPointsOnlyPopUp(Offer offer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        View v = View.inflate(getActivity(), R.layout.dialog_points_only_offer, null);

        ((TextView) v.findViewById(R.id.tvheader)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoBoldTypeface());
        ((TextView) v.findViewById(R.id.text_message1)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView) v.findViewById(R.id.text_message2)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.pointsonlyoption));

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                CoupanReservationFragment coupanReservationFragment = new CoupanReservationFragment();
                Bundle args = new Bundle();
                args.putSerializable("offer", offerNew);
                args.putString("searchId", mSearchHistoryById);
                coupanReservationFragment.setArguments(args);
                FragmentTransaction transaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction2.add(R.id.container, coupanReservationFragment);
                transaction2.addToBackStack(null);
                transaction2.commit();

            }
        });

        builder.setView(v);
        // Storing the dialog lets OnTick and setHeaderTimeClock check isShowing and dismiss it at
        // zero.
        alertDialogPoints = builder.create();
        alertDialogPoints.show();
        alertDialogPoints.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        alertDialogPoints.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialogPoints.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Timer callback giving the seconds left. It stores the value in count, and at 0 closes the
     * points dialog and shows the timeout dialog. The counter always shows zero-padded minutes and
     * seconds: 125 becomes 02:05 and 0 becomes 00:00.
     */
    @Override
    public void OnTick(int time) {
        count = time;
        if (time == 0) {
            if (alertDialogPoints != null && alertDialogPoints.isShowing()) {
                alertDialogPoints.dismiss();
            }
            showTimeoutPopup();
        }
        // Integer division gives whole minutes and the remainder gives seconds; for example 61
        // gives 1 and 1.
        int value = time / 60;
        int rem = time % 60;

        txtCounter.setText(String.format("%02d", value) + ":" + String.format("%02d", rem));
    }

    /**
     * Same steps as OnTick, but minutes are not padded: 125 becomes 2:05 and 5 becomes 0:05.
     */
    public void setHeaderTimeClock(int seconds) {
        count = seconds;
        if (seconds == 0) {
            if (alertDialogPoints != null && alertDialogPoints.isShowing()) {
                alertDialogPoints.dismiss();
            }
            showTimeoutPopup();
        }
        int minute = seconds / 60;
        int second = seconds % 60;
        String sec;
        // Only seconds below 10 get a leading zero, so 9 shows as 09 and 10 as 10.
        if (second < 10) {
            sec = "0" + String.valueOf(second);
        } else {
            sec = String.valueOf(second);
        }


        txtCounter.setText(String.valueOf(minute) + ":" + sec);

    }

    /**
     * Tells the user the offers have expired. Refresh resets the counter to 00:00, stores New
     * Search as the application's transfer object and pops this screen, so the previous screen can
     * start a new search. Cancel only closes the dialog and leaves count at 0, so the coupon keeps
     * leading back here.
     */
    @SuppressLint("NewApi")
    public void showTimeoutPopup() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.timedOut));
        builder.setMessage(getResources().getString(R.string.currentOffersHaveExpired)+"\n"+ getResources().getString(R.string.refreshForLatestOffers));

        // The transfer object is set before popping, so it is already in place when the previous
        // screen resumes.
        builder.setPositiveButton(getResources().getString(R.string.referesh), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                txtCounter.setText("00:00");
                ((TelbevelApplication) getActivity().getApplication()).setTransferObj("New Search");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button negativeText = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveText = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveText.setTextSize(16);
        negativeText.setTextSize(16);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }


    /**
     * Shows the map bitmap in ivMap and hides the spinner. From then on, tapping the map adds a
     * GooglemapFragment on top of container under the back-stack name Map.
     */
    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) view.findViewById(R.id.ivMap)).setImageBitmap(bitmap);
        mprogressbar.setVisibility(View.GONE);

        view.findViewById(R.id.ivMap).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GooglemapFragment googleMapFragment = new GooglemapFragment();
                Bundle args = new Bundle();
                // The map screen gets the position plus one, the producer's coordinates and name,
                // and the mode string eateryDetail.
                args.putInt("Position", position + 1);
                args.putDouble("Latitude", offerNew.getProducer().getProducerLatitude());
                args.putDouble("Longitude", offerNew.getProducer().getProducerLongitude());
                args.putString("ProducerName", offerNew.getProducer().getProducerName());
                args.putString("map", "eateryDetail");

                googleMapFragment.setArguments(args);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, googleMapFragment).addToBackStack("Map").commit();
            }
        });
    }


    /**
     * Sets the header to the saved location name, or to Nearby Options when the name is empty.
     * getLocationName must not return null here, because equalsIgnoreCase is called on its result.
     */
    @Override
    public void onResume() {
        AppConstant.OFFERSFRAGMENT = false;
        preference = AppSharedPreference.getInstance(getActivity());
        if (preference != null && !preference.getLocationName().equalsIgnoreCase("")) {
            ((HomeActivity) getActivity()).setHomeScreenHeader(preference.getLocationName());
        } else {
            ((HomeActivity) getActivity()).setHomeScreenHeader("Nearby Options");
        }

        // With no timer running, the counter shows 00:00 and count is set to 0, so the coupon tap
        // leads to the timeout dialog. With a timer running, the text is blanked until the next
        // tick writes it.
        if (!preference.isTimerRunning()) {
            txtCounter.setText("00:00");
            count = 0;
        } else {
            txtCounter.setText("");
        }

        super.onResume();
    }


    /**
     * Builds a closure report with the user id, the search history id and one entry holding this
     * offer's id and producer id. The reply is not handled, since no callback is given.
     */
    private void reportRestaurant() {
        ReqReportRestaurant reqReportRestaurant = new ReqReportRestaurant();
        reqReportRestaurant.setUserId(preference.getUserId());
        reqReportRestaurant.setSearchHistoryId(mSearchHistoryById);
        ArrayList<ProducerReportRestaurant> producersReport = new ArrayList<>();
        ProducerReportRestaurant producerReport = new ProducerReportRestaurant();
        producerReport.setOfferId(offerNew.getOfferId());
        producerReport.setProducerId(offerNew.getProducer().getProducerId());
        producersReport.add(producerReport);
        reqReportRestaurant.setProducerReportRestaurants(producersReport);
        new CommonAsyncTask<>(getActivity(), null, "consumer/offers/reportRestaurantClosure", AppConstant.POST, reqReportRestaurant, ResReportRestaurant.class, true, null, null).execute();
    }




}
