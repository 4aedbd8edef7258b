/*
 * Shows one selected offer for a producer and lets the user reserve it as dine in, pick up or
 * delivery. onCreateView reads the offer and search id from the arguments, finds the producer
 * details in the host activity's cache or requests them, and fills the header, rating, price,
 * distance, discount and service-style views. The service buttons toggle a shared reservationType
 * and deliveryAddressId. The reserve button turns those into a reserveOffer request; on success
 * the coupon is saved locally, the stored live-coupon count goes up and ReservedCoupanFragment
 * opens. A conflict prompts the user to cancel the other coupon and retry, and delivery may pass
 * through address selection, a map screen or a call prompt first; TimerCallBack ticks drive the
 * counter text and a timeout dialog.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.DeliveryAddressAdapter;
import com.telbevel.consumer.adapter.DiscountImageAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanRequestTrackCommunication.RequestTrackCommunication;
import com.telbevel.consumer.beancancelcoupon.RequestCancelCouponBean;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beanofferResponse.BarType;
import com.telbevel.consumer.beanofferResponse.CouponProducer;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ParkingType;
import com.telbevel.consumer.beanofferResponse.PaymentMode;
import com.telbevel.consumer.beanofferResponse.ProducerAmenities;
import com.telbevel.consumer.beanofferResponse.ProducersNewData;
import com.telbevel.consumer.beanofferResponse.ResponseOfferDetailsBean;
import com.telbevel.consumer.beanofferResponse.SeatingType;
import com.telbevel.consumer.beanofferResponse.SmokingArea;
import com.telbevel.consumer.beanofferResponse.WifiAvailabilityType;
import com.telbevel.consumer.beanoffersRequest.OffersProducer;
import com.telbevel.consumer.beanoffersRequest.RequestOfferDetails;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanreservecoupon.RequestReserveCoupon;
import com.telbevel.consumer.beanreservecoupon.ResReserveCouponBean;
import com.telbevel.consumer.beanreservecoupon.ReserveCouponBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HorizontalListView;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.model.ReservedCoupanModel;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.myinterface.TimerCallBack;
import com.telbevel.consumer.service.LocationWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by an activity that implements Communicator and is a HomeActivity, because
 * onAttach and onCreateView cast the host to both.
 */
public class CoupanReservationFragment extends Fragment implements View.OnClickListener, TimerCallBack {

	/**
	 * Converts degrees to radians for distance(); for example 180 degrees gives π and 90 gives
	 * π/2.
	 */
	private static final double ToRadians(double degrees)
    {
        double radians = degrees * Math.PI / 180;
        return radians;
    }

    /**
     * The dine, delivery and pick-up buttons each carry a tag of "on" or "off", and onClick and
     * btnDelievary read it to decide whether a tap selects or deselects that style. btnDemoReserve
     * is shown in place of btnReserve while no style is selected, and it only asks the user to
     * pick one.
     */
    private Button mDine, mDelivery, mPickup, btnReserve, btnAddAddress,btnDemoReserve;
    private TextView mEateryTextView, mDistance, mofferPercentageTextView, mofferPointsTextView,
            mCounterTextView, mTatLableTextView, mdiscounttextview;
    private ImageView mPriceCategory, mFavoriteTop, miv_distance, mpurchangeIcon;
    private RatingBar mRatings;
    private TextView mCuisnessList, tvAddresslabel;
    private TextView txtHeader;
    /**
     * Selected service style: 0 none, 1 dine in, 2 delivery, 3 pick up. The reserve button maps 1,
     * 2 and 3 to the service style strings sent to the server and does nothing for 0.
     */
    private int reservationType = 0;
    /**
     * Offer being reserved. onCreate sets an empty OfferNew and onCreateView replaces it with the
     * "offer" argument; most methods read its producer directly, so that argument must carry a
     * producer.
     */
    private OfferNew mModel;
    /**
     * Full producer details, taken from the activity cache or loaded by getProducerDetails. It
     * stays null until one of them supplies it, and it is passed as is to ReservedCoupanFragment
     * and the map screen.
     */
    private ProducersNewData producerData;
    private ListView mDeliveryLV;
    /**
     * view is the inflated root; setHeaderTimeClock, onClick and the timeout dialog look up views
     * through it after onCreateView.
     */
    private View view, viewtopView,viewDistance;
    private Communicator communicator;

    /**
     * Set by checkDeliveryAddress to the first saved address inside the delivery radius. It stays
     * null when none qualifies, and getAddress requires it to be non-null.
     */
    private AddressModel addressModel;
    /**
     * The search history id from the "searchId" argument goes with the producer-detail and reserve
     * requests. deliveryAddressId is empty when no address is chosen: dine in and pick up clear it
     * before reserving, and the address dialogs and reserveCoupan set it before a delivery
     * reservation.
     */
    private String mSearchHistoryId, deliveryAddressId = "";
    /**
     * The two delivery address panels; every service tap hides them, and btnDelievary shows them
     * only when saved addresses exist.
     */
    private RelativeLayout rlReserve, rlAddAddress;
    private DeliveryAddressAdapter mDeliveryAddressAdapter;
    private AppSharedPreference preference;
    /**
     * Dialog built by showReAddAddress. It is kept in a field so the listeners of its custom
     * buttons, which are created before the dialog exists, can dismiss it.
     */
    private AlertDialog alertDialog;

    /**
     * Database helper used by getCountryModelSecond and onResume; setHeaderTimeClock replaces it,
     * and several other methods create their own local helper instead.
     */
    private DatabaseHelper helper;
    private LocationWorker locationWorker;
    private TelbevelApplication telbevelApplication;
    /**
     * Set when the calling popup is shown and cleared in onStop.
     */
    private boolean mhittrack = false;
    private HorizontalListView listView;
    /**
     * Coordinates handed to the map screen by addNewAddressNow. They keep their previous values,
     * 0.0 at first, when neither a live location nor a last-used location is available.
     */
    private double mlatitude = 0.0, mlongitude = 0.0;
    /**
     * Panel shown only for POINTSONLY offers while no service style is selected.
     */
    private LinearLayout mLinearPointsOnly;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        communicator = (Communicator) context;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Failures while setting up crash reporting are caught and only printed, so they cannot
        // stop the fragment from being created.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives mModel a non-null value before onCreateView reads the "offer" argument.
        mModel = new OfferNew();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppConstant.OFFERSFRAGMENT = false;
        AppConstant.OFFER_SELECTION = false;
        // Chooses the regular or the compact layout from the width that
        // TelbevelHelper.getDeviceWidth reports. Both layouts must contain every id looked up in
        // mInitializeView, setData and setFonts, because those views are used directly.
        if (TelbevelHelper.getDeviceWidth(getActivity()) >= 540) {
            view = inflater.inflate(R.layout.fragment_reserve_coupan, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_reserve_coupan_small_screen, container, false);
        }
        // The arguments must be read before mInitializeView, which already calls
        // mModel.getOfferType() to show or hide the points-only panel.
        if (getArguments() != null) {
            mModel = (OfferNew) getArguments().getSerializable("offer");
            mSearchHistoryId = getArguments().getString("searchId");
        }
        // Views must be bound before setData and setFonts, which write into them.
        mInitializeView();

        // Use cached producer details when available, otherwise fetch them
        if (((HomeActivity) getActivity()).getResponseOfferBean() != null) {
            // Scans the cached producer details for an entry whose id matches this offer's
            // producer, ignoring case. A match is used directly, and reaching the last entry
            // without a match starts a request instead. Example: with cached ids A and B and
            // producer C, the loop ends at index 1 and calls getProducerDetails; with producer A
            // it breaks at index 0. Null entries are skipped, and when the last entry is null no
            // request is made.
            if (((HomeActivity) getActivity()).getResponseOfferBean().size() > 0) {
                ArrayList<ProducersNewData> tempProducerData = ((HomeActivity) getActivity()).getResponseOfferBean();
                for (int i = 0; i < tempProducerData.size(); i++) {
                    ProducersNewData data = tempProducerData.get(i);
                    if (data != null) {
                        if (data.getProducerId().equalsIgnoreCase(mModel.getProducer().getProducerId())) {
                            producerData = data;
                            break;
                        } else if (i == tempProducerData.size() - 1) {
                            //hit service
                            getProducerDetails();
                        }
                    }
                }

            } else {
                // hit service
                getProducerDetails();
            }
        } else {
            //hit service
            getProducerDetails();
        }


        // setData runs right away and works only from mModel, so it does not wait for
        // producerData, which may still be loading.
        setData();
        setFonts();

        ((HomeActivity) getActivity()).setDrawerAnimation(false);
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);
        ((HomeActivity) getActivity()).setMenuButtonVisibility(false);
        ((HomeActivity) getActivity()).setHomeScreenHeader("Selected Option");


        return view;
    }

    /**
     * Requests details for this single offer and producer. On success it stores the first returned
     * producer in producerData and in the host activity's cache, so a later visit can reuse it.
     * Nothing is sent without a connection, and errors leave producerData as it was.
     */
    private void getProducerDetails() {
            if (CheckConnection.isConnected()) {

                ArrayList<OffersProducer> productslist = new ArrayList<OffersProducer>();
                RequestOfferDetails requestOfferDetails = new RequestOfferDetails();

               OffersProducer offers = new OffersProducer();

                offers.setOfferId(mModel.getOfferId());
                offers.setProducerId(mModel.getProducer().getProducerId());
                productslist.add(offers);

                requestOfferDetails.setSearchHistoryId(mSearchHistoryId);
                requestOfferDetails.setOffersProducers(productslist);

                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object response) {

                        if (response != null) {
                            if (response instanceof ResponseOfferDetailsBean) {

                                ArrayList<ProducersNewData> responseOffers = ((ResponseOfferDetailsBean) response).getProducerDetails();
                                // The response can arrive after the fragment has left the screen,
                                // so isAdded() is checked before the activity is touched.
                                if (isAdded()) {
                                    // An empty result leaves producerData unchanged, and
                                    // producerData is passed to the activity whether or not this
                                    // response set it.
                                    if (responseOffers.size() > 0) {
                                        producerData = responseOffers.get(0);
                                    }
                                    ((HomeActivity) getActivity()).setResponseOfferBean(producerData);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception ex, int responseCode) {


                    }
                };

                CommonAsyncTask<RequestOfferDetails, ResponseOfferDetailsBean> commonAsyncTask = new
                        CommonAsyncTask<RequestOfferDetails, ResponseOfferDetailsBean>(
                        getActivity(), parserCallbackInterface,
                        "consumer/offers/getProducerDetails", AppConstant.POST,
                        requestOfferDetails, ResponseOfferDetailsBean.class,
                        true, null, null);
                // executeOnExecutor with the thread pool lets this fetch run alongside tasks
                // started with execute(), such as a reservation, which the platform runs one at a
                // time on its serial executor.
                commonAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

    }

    private void mInitializeView() {

        // Starts an asynchronous location update; setData and addNewAddressNow later read
        // LocationWorker's static location.
        locationWorker = LocationWorker.getInstanceLocationWorker();
        locationWorker.asyncUpdateLocation();
        mRatings = (RatingBar) view.findViewById(R.id.ratingBar);
        mEateryTextView = (TextView) view.findViewById(R.id.tvEatery);
        mDistance = (TextView) view.findViewById(R.id.tvEaterydistance);
        mofferPercentageTextView = (TextView) view.findViewById(R.id.tvEateryDiscount);
        mCuisnessList = (TextView) view.findViewById(R.id.tvEateryDish);
        txtHeader = (TextView) view.findViewById(R.id.txtDate);
        mTatLableTextView = (TextView) view.findViewById(R.id.tvTatLable);
        mdiscounttextview = (TextView) view.findViewById(R.id.tvdiscount);
        viewtopView = view.findViewById(R.id.viewTop);
        mPriceCategory = (ImageView) view.findViewById(R.id.tvEateryAmout);
        mofferPointsTextView = (TextView) view.findViewById(R.id.tvEateryPrice);
        mFavoriteTop = (ImageView) view.findViewById(R.id.ivFavTop);
        mDine = (Button) view.findViewById(R.id.btnDine);
        mDelivery = (Button) view.findViewById(R.id.btNDelivery);
        mPickup = (Button) view.findViewById(R.id.btnPickUp);
        btnReserve = (Button) view.findViewById(R.id.btnReserve);
        btnDemoReserve = (Button)view.findViewById(R.id.btndemoReserve);
        rlReserve = (RelativeLayout) view.findViewById(R.id.rlReserve);
        rlAddAddress = (RelativeLayout) view.findViewById(R.id.rlAddAddress);
        tvAddresslabel = (TextView) view.findViewById(R.id.tvAddressLabel);
        // preference must be set before setData reads the default party size from it.
        preference = AppSharedPreference.getInstance(getActivity());
        btnAddAddress = (Button) view.findViewById(R.id.btnAddNewAddress);
        listView = (HorizontalListView) view.findViewById(R.id.lv_discountList);
        btnAddAddress.setOnClickListener(this);
        mpurchangeIcon = (ImageView) view.findViewById(R.id.iv_discount);
        miv_distance = (ImageView) view.findViewById(R.id.ivOfferDistance);
        viewDistance =  view.findViewById(R.id.viewDistance);

        mDeliveryLV = (ListView) view.findViewById(R.id.lv_address);
        mCounterTextView = (TextView) view.findViewById(R.id.txtCounter);
        mLinearPointsOnly = (LinearLayout)view.findViewById(R.id.lay_Points_only);

       btnDemoReserve.setOnClickListener(this);

        // Creates the helper that getCountryModelSecond and onResume use.
        helper = new DatabaseHelper();

        // The offer type is compared ignoring case. onClick hides this panel on service taps and
        // shows it again when a style is deselected on a POINTSONLY offer.
        if(mModel.getOfferType().equalsIgnoreCase("POINTSONLY")){

            mLinearPointsOnly.setVisibility(View.VISIBLE);

        }else{

            mLinearPointsOnly.setVisibility(View.GONE);
        }

}

    private void setData() {

        DatabaseHelper db = new DatabaseHelper();
        // Header text is chosen in this order: the stored For2ForNow half text, then "For <party
        // size>, for Now" from the saved default party size, then the string resource. Example:
        // with no stored text and a saved party size of 4, the header reads "For 4, for Now".
        if (db.getFor2ForNowData() != null && db.getFor2ForNowData().getHalfText() != null) {
            txtHeader.setText(db.getFor2ForNowData().getHalfText().toString());
        } else {
            if (preference.getDefaultPartySize() != null && !preference.getDefaultPartySize().equalsIgnoreCase("")) {
                txtHeader.setText("For " + preference.getDefaultPartySize() + ", for Now");
            } else {
                txtHeader.setText(getResources().getString(R.string.for2ForNow));
            }
        }
        Log.e("AMount",mModel.getOfferAmount()+"");
        // A negative rating leaves the bar at its layout default. The value goes through a string
        // so the rating becomes the float that setRating expects.
        if (mModel.getProducer().getAverageConsumerRating() >= 0) {
            mRatings.setRating(Float.parseFloat(mModel.getProducer().getAverageConsumerRating()+""));
        }
        mEateryTextView.setText(mModel.getProducer().getProducerName());
        mTatLableTextView.setText(mModel.getProducer().getTatLabel());
        // Maps one to four dollar signs, ignoring case, onto the matching icon; any other price
        // category keeps the layout's image.
        if (mModel.getProducer().getPriceCategory().equalsIgnoreCase("$")) {
            mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_one));
        } else if (mModel.getProducer().getPriceCategory().equalsIgnoreCase("$$")) {
            mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_two));
        } else if (mModel.getProducer().getPriceCategory().equalsIgnoreCase("$$$")) {
            mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_three));
        } else if (mModel.getProducer().getPriceCategory().equalsIgnoreCase("$$$$")) {
            mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_four));
        }
        // The distance row is hidden when no location is known, and it is shown with the distance
        // when a location exists with a nonzero latitude. With a location whose latitude is
        // exactly 0, the row keeps its layout visibility.
        if (LocationWorker.getLocation() != null){

            double currentLatitude = LocationWorker.getLatitude();
            double currentLongitude = LocationWorker.getLongitude();
            if (currentLatitude != 0) {
                mDistance.setVisibility(View.VISIBLE);
                miv_distance.setVisibility(View.VISIBLE);
                viewDistance.setVisibility(View.VISIBLE);
                // Arguments follow distance()'s order: latitude 1, latitude 2, longitude 1,
                // longitude 2. The current coordinates go through a float string first, so only
                // float precision is kept. The value is formatted to two decimals; for example, a
                // one-degree latitude difference prints "111.17 km".
                mDistance.setText(String.format("%.2f", distance(Float.parseFloat(currentLatitude + ""), mModel.getProducer().getProducerLatitude(), Float.parseFloat(currentLongitude + ""), mModel.getProducer().getProducerLongitude())) + " km");
            }
        } else{
            miv_distance.setVisibility(View.GONE);
            viewDistance.setVisibility(View.GONE);
            mDistance.setVisibility(View.GONE);
        }
        // Discount images are shown only when the offer has at least one URL; otherwise the
        // horizontal list gets no adapter.
        if(mModel.getPpUrl()!=null && mModel.getPpUrl().size() > 0) {
           DiscountImageAdapter discountImageAdapter = new DiscountImageAdapter(getActivity(),mModel.getPpUrl());
            listView.setAdapter(discountImageAdapter);
        }
        // Points earned on redemption are shown for every offer type.
        mofferPointsTextView.setText("" + mModel.getPointEarnedOnRedemption());
        // AUTOMATED offers append their discount categories to the template. Example: categories
        // [Food, Drinks] and template T give "T\n(Food,Drinks)". MANUAL and POINTSONLY offers show
        // the template alone, and any other type leaves the layout's text.
        if (mModel.getOfferType().equalsIgnoreCase("AUTOMATED")) {
            if (mModel.getDiscountCategory() != null && mModel.getDiscountCategory().size() > 0) {
                String tempString = "";
                // Joins categories with commas and no spaces, and leaves out the comma after the
                // last entry.
                for (int i = 0; i < mModel.getDiscountCategory().size(); i++) {
                    if (i != mModel.getDiscountCategory().size() - 1) {
                        tempString = tempString + mModel.getDiscountCategory().get(i) + ",";
                    } else {
                        tempString = tempString + mModel.getDiscountCategory().get(i);
                    }
                }
                mofferPercentageTextView.setText(mModel.getManualDealTemplate() + "\n(" + tempString + ")");


                // Shrink and grey out the bracketed category list
                try {
                    SpannableString ss1=  new SpannableString(mofferPercentageTextView.getText());
                    // The span runs from the first "(" in the text to the end, so a template that
                    // itself contains "(" would also have that part shrunk to 85% and greyed.
                    // Errors while building the span are printed and the unstyled text stays.
                    ss1.setSpan(new RelativeSizeSpan(0.85f), mofferPercentageTextView.getText().toString().indexOf("("),
                            ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), mofferPercentageTextView.getText().toString().indexOf("("),
                            ss1.length(), 0);

                    mofferPercentageTextView.setText(ss1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                mofferPercentageTextView.setText(mModel.getManualDealTemplate());
            }
        } else if (mModel.getOfferType().equalsIgnoreCase("MANUAL")) {
            mofferPercentageTextView.setText(mModel.getManualDealTemplate());
        }else if(mModel.getOfferType().equalsIgnoreCase("POINTSONLY")){

            mofferPercentageTextView.setText(mModel.getManualDealTemplate());
        }
        // POINTSONLY text uses the dark colour; every other type uses the blue one.
        if(mModel.getOfferType().equalsIgnoreCase("POINTSONLY")){

            mofferPercentageTextView.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
        }else{

            mofferPercentageTextView.setTextColor(getActivity().getResources().getColor(R.color.manual_automated_blue));
        }

        if (mModel.getProducer().isIsFavorite()) {
            mFavoriteTop.setVisibility(View.VISIBLE);
        } else {
            mFavoriteTop.setVisibility(View.INVISIBLE);
        }
        // With a discount program, its text and icon are shown, the top divider is shown for
        // favourites, and a non-favourite's star becomes GONE instead of INVISIBLE, so it no
        // longer takes space. Without a discount program, the text, icon and divider are all GONE.
        if (mModel.getDiscountProgram() != null && !mModel.getDiscountProgram().equalsIgnoreCase("")) {
            mdiscounttextview.setVisibility(View.VISIBLE);
            mdiscounttextview.setText(mModel.getDiscountProgram());
            mpurchangeIcon.setVisibility(View.VISIBLE);

            if (mModel.getProducer().isIsFavorite()) {
                viewtopView.setVisibility(View.VISIBLE);
            }


            if (mModel.getProducer().isIsFavorite()) {
                mFavoriteTop.setVisibility(View.VISIBLE);
            } else {
                mFavoriteTop.setVisibility(View.GONE);
            }
        } else {
            mdiscounttextview.setVisibility(View.GONE);
            mpurchangeIcon.setVisibility(View.GONE);
            viewtopView.setVisibility(View.GONE);
        }

        // Joins cuisines with ", " and trims the trailing separator. Example: [Thai, Indian]
        // builds "Thai, Indian, " and shows "Thai, Indian". An empty list leaves the text
        // unchanged, because output is then shorter than three characters.
        if (mModel.getProducer().getCuisines() != null) {
            String output = "";
            for (int i = 0; i < mModel.getProducer().getCuisines().size(); i++) {
                output += mModel.getProducer().getCuisines().get(i) + ", ";
            }
            if (output.length() > 2)
                mCuisnessList.setText(output.substring(0, output.length() - 2));
        }
        // Each button is shown only if the producer's service style list contains that exact
        // label. A null list leaves all three at their layout visibility. Delivery also runs
        // checkDeliveryAddress.
        if (mModel.getProducer().getServiceStyle() != null) {
            if (mModel.getProducer().getServiceStyle().contains("Dine in")) {
                mDine.setVisibility(View.VISIBLE);
            } else {
                mDine.setVisibility(View.GONE);
            }
            if (mModel.getProducer().getServiceStyle().contains("Pick up")) {
                mPickup.setVisibility(View.VISIBLE);
            } else {
                mPickup.setVisibility(View.GONE);
            }
            if (mModel.getProducer().getServiceStyle().contains("Delivery")) {
                mDelivery.setVisibility(View.VISIBLE);
                checkDeliveryAddress();
            } else {
                mDelivery.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Haversine great-circle distance between two points in degrees, taken in the order latitude
     * 1, latitude 2, longitude 1, longitude 2. The radius is in miles, so radius times c gives
     * miles, and multiplying by 1609 metres per mile then dividing by 1000 gives kilometres.
     * Example: points one degree of latitude apart give c ≈ 0.017453, about 69.09 miles, and about
     * 111.17 km.
     */
    public double distance(double latitude1, double latitude2, double longitude1, double longitude2) {
        // The String.valueOf and parseDouble round trip gives back the same double value.
        double dLat = ToRadians(Double.parseDouble(String.valueOf(latitude2)) - Double.parseDouble(String.valueOf(latitude1)));
        double dLon = ToRadians(Double.parseDouble(String.valueOf(longitude2)) - Double.parseDouble(String.valueOf(longitude1)));

        double sin_dLat = Math.sin(dLat / 2);
        double sin_dLon = Math.sin(dLon / 2);

        double a = sin_dLat * sin_dLat +
                Math.cos(ToRadians(Double.parseDouble(String.valueOf(latitude1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(latitude2)))) * sin_dLon * sin_dLon;

        // The two-argument arctangent of sqrt(a) and sqrt(1 - a) gives the central angle c in
        // radians.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // Earth radius in miles; the result is converted from miles to kilometres
        double locationRadius = 3958.75;
        double distanceKm = (Double.valueOf(locationRadius * c) * 1609) / 1000;

        return distanceKm;
    }

    /**
     * Formats seconds as minutes plus zero-padded seconds, without padding the minutes: 65 gives
     * "1:05" and 600 gives "10:00". A value of 0 first opens the timeout dialog and then still
     * writes "0:00". It also replaces the helper field with a new DatabaseHelper.
     */
    public void setHeaderTimeClock(int seconds) {
        if (seconds == 0) {
            showTimeoutPopup();
        }
        int s = seconds % 60;
        int m = seconds / 60;
        String strSec = "";
        if (s < 10) {
            strSec = "0" + String.valueOf(s);
        } else {
            strSec = String.valueOf(s);
        }
        helper = new DatabaseHelper();
        TextView txtCounter = ((TextView) view.findViewById(R.id.txtCounter));
        txtCounter.setText(m + ":" + strSec);
    }

    @Override
    public void OnTick(int seconds) {

        if (seconds == 0) {
            showTimeoutPopup();
        }
        int s = seconds % 60;
        int m = seconds / 60;
        String strTime = String.format("%02d", m) + ":" + String.format("%02d", s);
        mCounterTextView.setText(strTime);
    }

    @SuppressLint("NewApi")
    public void showTimeoutPopup() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alertdialog.setCancelable(true);
        alertdialog.setTitle(getResources().getString(R.string.timedOut));
        alertdialog.setMessage(getResources().getString(R.string.currentOffersHaveExpired) + "\n"
                + getResources().getString(R.string.refreshForLatestOffers));
        alertdialog.setPositiveButton(getResources().getString(R.string.referesh), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((TextView) view.findViewById(R.id.txtCounter)).setText("00:00");

                TelbevelApplication telbevelApplication = (TelbevelApplication) getActivity()
                        .getApplication();
                telbevelApplication.setTransferObj("New Search");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        alertdialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertdialog.create();
        // Text sizes are set after show() because the dialog builds its message view and buttons
        // only then; before show(), findViewById and getButton would return null.
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnNeg = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);
        btnNeg.setTextSize(16);
        // On KitKat and lower, the window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    @SuppressLint("NewApi")
    public void showServiceStylePopUP() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alertdialog.setCancelable(true);
        alertdialog.setTitle("Select Service Style");
        alertdialog.setMessage("Please select a service style" );
        alertdialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        alertdialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertdialog.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnNeg = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);
        btnNeg.setTextSize(16);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }
    /**
     * Compares each saved address with the producer's coordinates using Location.distanceTo, which
     * returns metres; dividing by 1000 gives kilometres to compare with getDeliveryRadius().
     * Example: an address 2400 m away passes a radius of 3 but not a radius of 2. A negative
     * radius skips every address. When no address qualifies, addressModel is not changed.
     */
    private void checkDeliveryAddress() {
        // Pick the first saved address within the producer's delivery radius
        Location locationA = new Location("point A");

        locationA.setLatitude(mModel.getProducer().getProducerLatitude());
        locationA.setLongitude(mModel.getProducer().getProducerLongitude());

        DatabaseHelper db = new DatabaseHelper();
        if (db.getAddressModel() != null && db.getAddressModel().size() != 0) {
            for (int i = 0; i < db.getAddressModel().size(); i++) {
                Location locationB = new Location("point B");

                locationB.setLatitude(db.getAddressModel().get(i).getLatitude());
                locationB.setLongitude(db.getAddressModel().get(i).getLongitude());

                float distance = locationA.distanceTo(locationB) / 1000;
                if (mModel.getProducer().getDeliveryRadius() >= 0) {
                    if (distance <= mModel.getProducer().getDeliveryRadius()) {
                        addressModel = db.getAddressModel().get(i);
                        return;
                    }
                }

            }
        }

    }

    /**
     * Besides applying typefaces, this wires the click listeners of the service and reserve
     * buttons, so it must run after mInitializeView, which already wired btnAddAddress and
     * btnDemoReserve. All these listeners are in place before ClickGuard.guard receives the
     * buttons; btnDemoReserve is not passed to it.
     */
    private void setFonts() {
        AppTypeFace typeFaces = AppTypeFace.getInstance(getActivity());
        ((TextView) view.findViewById(R.id.tvEatery)).setTypeface(typeFaces.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.txtCounter)).setTypeface(typeFaces.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tvEateryDiscount)).setTypeface(typeFaces.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tvEateryPrice)).setTypeface(typeFaces.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tvEateryDish)).setTypeface(typeFaces.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tvEaterydistance)).setTypeface(typeFaces.getRobotoLightTypeface());
        mDine.setTypeface(typeFaces.getRobotoMediumTypeface());
        mDelivery.setTypeface(typeFaces.getRobotoMediumTypeface());
        mPickup.setTypeface(typeFaces.getRobotoMediumTypeface());
        mTatLableTextView.setTypeface(typeFaces.getRobotoLightTypeface());
        btnReserve.setTypeface(typeFaces.getRobotoRegularTypeface());
        btnDemoReserve.setTypeface(typeFaces.getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tvAvail)).setTypeface(typeFaces.getRobotoMediumTypeface());
        txtHeader.setTypeface(typeFaces.getRobotoMediumTypeface());
        tvAddresslabel.setTypeface(typeFaces.getRobotoMediumTypeface());

        mDine.setOnClickListener(this);
        mDelivery.setOnClickListener(this);
        mPickup.setOnClickListener(this);

        btnAddAddress.setTypeface(typeFaces.getRobotoMediumTypeface());
        btnReserve.setOnClickListener(this);

        ((TextView) view.findViewById(R.id.tvheader)).setTypeface(typeFaces.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.text_message1)).setTypeface(typeFaces.getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.text_message2)).setTypeface(typeFaces.getRobotoMediumTypeface());

        ClickGuard.guard(mDine, mDelivery,btnReserve,mPickup,btnAddAddress);
    }

    /**
     * Looks up a country name by ISO code, ignoring case, in the list the helper field returns. It
     * returns null when the list is null or empty, or when nothing matches.
     */
    public String getCountryModelSecond(String currentCountry) {
        List<CountriesList> list = helper.getCountryList();
        if (list != null) {
            if (list.size() > 0) {
                for (CountriesList countryModel : list) {
                    if (countryModel.getISOCode().equalsIgnoreCase(currentCountry)) {
                        return countryModel.getCountry().toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Handles taps on the service, add-address and reserve buttons. Dine in and pick up toggle on
     * their own "on" tag, and delivery first compares the offer amount with the producer's
     * minimum. Reserve turns reservationType into the service style string the server receives.
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnDine:

                // Dine in first hides the delivery panels and the points-only panel left over from
                // an earlier selection.
                rlReserve.setVisibility(View.GONE);
                rlAddAddress.setVisibility(View.GONE);
                mLinearPointsOnly.setVisibility(View.GONE);
                // Deselecting dine in shows demo reserve in place of reserve, brings back the
                // points-only panel for POINTSONLY offers and sets reservationType back to 0. The
                // other two buttons are left as they were. The tag must already be set, since
                // equals is called on it.
                if (mDine.getTag().equals("on")) {
                    btnReserve.setVisibility(View.GONE);
                    btnDemoReserve.setVisibility(View.VISIBLE);
                    if(mModel.getOfferType().equalsIgnoreCase("POINTSONLY")){

                        mLinearPointsOnly.setVisibility(View.VISIBLE);
                    }

                    this.view.findViewById(R.id.seperator2).setVisibility(View.VISIBLE);
                    mDine.setBackgroundResource(R.drawable.bg_transparent_black);
                    mDine.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
                    mDine.setTag(getResources().getString(R.string.off));

                    reservationType = 0;
                    btnReserve.setText(getResources().getString(R.string.reserve));
                    Drawable drawableOne = getResources().getDrawable(R.drawable.filter_dine_in_icon_normal);
                    mDine.setCompoundDrawablesWithIntrinsicBounds(drawableOne, null, null, null);
                } else {
                    // Selecting dine in shows the real reserve button and gives dine in the active
                    // background, icon and colour. Pick up and delivery are reset to off, and
                    // reservationType becomes 1.
                    btnReserve.setText(getResources().getString(R.string.reserve));
                    btnReserve.setVisibility(View.VISIBLE);
                    btnDemoReserve.setVisibility(View.GONE);
                    this.view.findViewById(R.id.seperator2).setVisibility(View.VISIBLE);
                    mDine.setBackgroundResource(R.drawable.reservation_transparent_bg);
                    TelbevelHelper.setImageBackground(mPickup, getActivity(), R.drawable.bg_transparent_black);
                    mDelivery.setBackgroundResource(R.drawable.bg_transparent_black);
                    mPickup.setTag("off");
                    mDine.setTag("on");
                    mDelivery.setTag("off");

                    reservationType = 1;

                    Drawable drawableOne = getResources().getDrawable(R.drawable.filter_dine_in_icon_active);
                    mDine.setCompoundDrawablesWithIntrinsicBounds(drawableOne, null, null, null);
                    mDine.setTextColor(getActivity().getResources().getColor(R.color.splash_bg));


                    Drawable drawableTwo = getResources().getDrawable(R.drawable.filter_pick_up_icon_normal);
                    mPickup.setCompoundDrawablesWithIntrinsicBounds(drawableTwo, null, null, null);
                    mPickup.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));

                    Drawable drawableThree = getResources().getDrawable(R.drawable.filter_delivery_icon_normal);
                    mDelivery.setCompoundDrawablesWithIntrinsicBounds(drawableThree, null, null, null);
                    mDelivery.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
                }
                break;
            case R.id.btnPickUp:
                rlReserve.setVisibility(View.GONE);
                rlAddAddress.setVisibility(View.GONE);
                mLinearPointsOnly.setVisibility(View.GONE);

                // Deselecting pick up works like deselecting dine in and sets reservationType to
                // 0. Selecting it turns dine in and delivery off and sets reservationType to 3.
                if (mPickup.getTag().equals("on")) {
                    btnReserve.setText(getResources().getString(R.string.reserve));
                    this.view.findViewById(R.id.seperator2).setVisibility(View.VISIBLE);
                    btnReserve.setVisibility(View.GONE);
                    btnDemoReserve.setVisibility(View.VISIBLE);
                    if(mModel.getOfferType().equalsIgnoreCase("POINTSONLY")){

                        mLinearPointsOnly.setVisibility(View.VISIBLE);
                    }
                    mPickup.setBackgroundResource(R.drawable.bg_transparent_black);
                    mPickup.setTag("off");
                    mPickup.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));

                    Drawable drawableTwo = getResources().getDrawable(R.drawable.filter_pick_up_icon_normal);
                    mPickup.setCompoundDrawablesWithIntrinsicBounds(drawableTwo, null, null, null);
                    reservationType = 0;
                } else {
                    btnReserve.setVisibility(View.VISIBLE);
                    btnDemoReserve.setVisibility(View.GONE);
                    this.view.findViewById(R.id.seperator2).setVisibility(View.VISIBLE);
                    btnReserve.setText(getResources().getString(R.string.reserve));
                    mPickup.setBackgroundResource(R.drawable.reservation_transparent_bg);
                    mDine.setBackgroundResource(R.drawable.bg_transparent_black);
                    mDelivery.setBackgroundResource(R.drawable.bg_transparent_black);
                    mPickup.setTag("on");
                    mDine.setTag("off");
                    mDelivery.setTag("off");
                    reservationType = 3;
                    mPickup.setTextColor(getActivity().getResources().getColor(R.color.splash_bg));
                    mDine.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
                    mDelivery.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));

                    Drawable drawableTwo = getResources().getDrawable(R.drawable.filter_pick_up_icon_active);
                    mPickup.setCompoundDrawablesWithIntrinsicBounds(drawableTwo, null, null, null);

                    Drawable drawableOne = getResources().getDrawable(R.drawable.filter_dine_in_icon_normal);
                    mDine.setCompoundDrawablesWithIntrinsicBounds(drawableOne, null, null, null);

                    Drawable drawableThree = getResources().getDrawable(R.drawable.filter_delivery_icon_normal);
                    mDelivery.setCompoundDrawablesWithIntrinsicBounds(drawableThree, null, null, null);
                }
                break;
            case R.id.btNDelivery:
                // Delivery continues at once when the offer amount reaches the producer's minimum.
                // Otherwise the minimum-amount dialog opens first, and its OK continues to
                // btnDelievary. Example: an amount of 20 against a minimum of 25 shows the dialog,
                // and an amount equal to the minimum does not.
                if (mModel.getOfferAmount() >= mModel.getProducer().getMinimumOfferAmount()){
                    btnDelievary();

                } else {
                    showMinimumAmountModel(0);
                }
                break;
            case R.id.btnAddNewAddress:
                // Opens the map screen to add a delivery address.
                mLinearPointsOnly.setVisibility(View.GONE);
                addNewAddress();
                break;
            case R.id.btnReserve:
                mLinearPointsOnly.setVisibility(View.GONE);
                // Dine in and pick up clear deliveryAddressId, so an address chosen earlier is not
                // sent with them. Delivery reserves only when the button text reads "Reserve",
                // ignoring case; any other label opens the map screen instead. With
                // reservationType 0, nothing happens.
                if (reservationType == 1) {
                    deliveryAddressId = "";
                    hitReserveCoupanService("Dine in");
                } else if (reservationType == 2) {
                    if (btnReserve.getText().toString().equalsIgnoreCase("Reserve")) {
                        hitReserveCoupanService("Delivery");
                    } else {
                        addNewAddress();
                    }
                } else if (reservationType == 3) {
                    deliveryAddressId = "";
                    hitReserveCoupanService("Pick up");
                }
                break;

                            case R.id.btndemoReserve:
                                // The demo button is visible only while no service style is
                                // selected, so it only asks the user to choose one.
                                showServiceStylePopUP();
                                break;
        }

    }

    /**
     * Toggles delivery using the delivery button's tag, after first hiding both reserve buttons
     * and the separator. Turning delivery off resets the button, hides both address panels and
     * sets reservationType to 0. Turning it on selects delivery, turns dine in and pick up off and
     * sets reservationType to 2.
     */
    private void btnDelievary() {
        btnReserve.setVisibility(View.GONE);
        btnDemoReserve.setVisibility(View.GONE);
        mLinearPointsOnly.setVisibility(View.GONE);
        view.findViewById(R.id.seperator2).setVisibility(View.GONE);
        if (mDelivery.getTag().equals("on")) {
            btnReserve.setText("Add Delivery Address");

            mDelivery.setBackgroundResource(R.drawable.bg_transparent_black);
            mDelivery.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
            Drawable drawableOne = getResources().getDrawable(R.drawable.filter_delivery_icon_normal);
            mDelivery.setCompoundDrawablesWithIntrinsicBounds(drawableOne, null, null, null);
            mDelivery.setTag("off");
            rlAddAddress.setVisibility(View.GONE);
            rlReserve.setVisibility(View.GONE);
            reservationType = 0;
        } else {
            mDelivery.setBackgroundResource(R.drawable.reservation_transparent_bg);
            TelbevelHelper.setImageBackground(mDine, getActivity(), R.drawable.bg_transparent_black);
            mPickup.setBackgroundResource(R.drawable.bg_transparent_black);

            rlReserve.setVisibility(View.VISIBLE);
            Drawable drawableOne = getResources().getDrawable(R.drawable.filter_delivery_icon_active);
            mDelivery.setCompoundDrawablesWithIntrinsicBounds(drawableOne, null, null, null);
            mPickup.setTag("off");
            mDine.setTag("off");
            mDelivery.setTag("on");
            reservationType = 2;
            btnReserve.setText(getResources().getString(R.string.addDeliveryAddress));
            mDelivery.setTextColor(getActivity().getResources().getColor(R.color.splash_bg));
            mDine.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
            mPickup.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));

            Drawable drawableDie = getResources().getDrawable(R.drawable.filter_dine_in_icon_normal);
            mDine.setCompoundDrawablesWithIntrinsicBounds(drawableDie, null, null, null);

            Drawable drawablePk = getResources().getDrawable(R.drawable.filter_pick_up_icon_normal);
            mPickup.setCompoundDrawablesWithIntrinsicBounds(drawablePk, null, null, null);

            DatabaseHelper helper = new DatabaseHelper();

            // With no saved addresses, only btnReserve shows, labelled from the addDeliveryAddress
            // string, and its tap goes through onClick. With saved addresses, both panels show,
            // and a new DeliveryAddressAdapter lists them, built with this fragment and the offer.
            if (helper.getAddressModel() == null || helper.getAddressModel().size() == 0) {
                rlAddAddress.setVisibility(View.GONE);
                rlReserve.setVisibility(View.GONE);
                btnReserve.setVisibility(View.VISIBLE);
            } else {
                rlAddAddress.setVisibility(View.VISIBLE);
                rlReserve.setVisibility(View.VISIBLE);
                mDeliveryAddressAdapter = new DeliveryAddressAdapter(helper.getAddressModel(), CoupanReservationFragment.this, mModel);
                mDeliveryLV.setAdapter(mDeliveryAddressAdapter);
            }
        }
    }

    /**
     * Builds an address from each non-empty house number, street, landmark, neighbourhood and zip
     * code, each followed by a comma, then appends city and country with nothing between them.
     * Example: house "H1", street "S2", empty landmark and neighbourhood, zip "Z3", city "C" and
     * country "K" give "H1,S2,Z3,CK". addressModel must be non-null, and a null city or country is
     * appended as "null".
     */
    private String getAddress() {
        String address = "";

        if (addressModel.getHouseNo() != null) {
            if (addressModel.getHouseNo().length() > 0) {
                address = addressModel.getHouseNo() + ",";
            }
        }
        if (addressModel.getStreetNo() != null) {
            if (addressModel.getStreetNo().length() > 0) {
                address = address + addressModel.getStreetNo() + ",";
            }
        }
        if (addressModel.getLandMark() != null) {
            if (addressModel.getLandMark().length() > 0) {
                address = address + addressModel.getLandMark() + ",";
            }
        }
        if (addressModel.getNeighbourhood() != null) {
            if (addressModel.getNeighbourhood().length() > 0) {
                address = address + addressModel.getNeighbourhood() + ",";
            }
        }
        if (addressModel.getZipcode() != null) {
            if (addressModel.getZipcode().length() > 0) {
                address = address + addressModel.getZipcode() + ",";
            }
        }
        address = address + addressModel.getCity() + addressModel.getCountry();
        return address;
    }

    /**
     * Every reserve path in this class goes through here, except the retry in showConflict, which
     * calls hitReserve directly.
     */
    private void hitReserveCoupanService(final String reservationType) {
        hitReserve(reservationType);
    }

    /**
     * Sends a reserveOffer request for this offer with the given service style and the current
     * deliveryAddressId, if there is one. A SUCCESS status saves and opens the new coupon, 5006
     * leads to the conflict dialog when a conflicting code comes back, and 5007 shows the
     * insufficient-points dialog. Other status codes and errors give no visible result. Without a
     * connection, only a toast is shown.
     */
    private void hitReserve(final String reservationType) {
        if (CheckConnection.isConnected()) {

            RequestReserveCoupon requestCoupanReservationBean = new RequestReserveCoupon();
            requestCoupanReservationBean.setUserId(preference.getUserId());
            requestCoupanReservationBean.setOfferId(mModel.getOfferId());
            requestCoupanReservationBean.setServiceStyle(reservationType);
            requestCoupanReservationBean.setSearchHistoryId(mSearchHistoryId);

            // Only a non-empty id is attached, so dine-in and pick-up requests, which cleared it,
            // carry no address.
            if(deliveryAddressId!=null && !deliveryAddressId.equalsIgnoreCase("")) {
                requestCoupanReservationBean.setDeliveryAddressId(deliveryAddressId);
            }

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    // The response can arrive after the user has left this screen; isAdded() keeps
                    // the handler from using the activity and views of a detached fragment.
                    if (isAdded()) {
                        if (response != null) {
                            if (response instanceof ReserveCouponBean) {
                                ReserveCouponBean coupanReservationBean = (ReserveCouponBean) response;
                                if (coupanReservationBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                                        // AppsFlyer tracking runs only when a user id is stored.
                                        // The event carries the stored latitude and longitude as a
                                        // two-element array, together with the user's age group.
                                        String strs[] = new String[]{preference.getLatitude(), preference.getLongitude()};
                                        AppsFlyerLib.getInstance().setCustomerUserId(preference.getUserId());
                                        Map<String, Object> eventValue = new HashMap<String, Object>();
                                        eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC, strs);
                                        eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, preference.getUserAgeGroup());
                                        AppsFlyerLib.getInstance().trackEvent(getActivity(), "reserved_an_offer", eventValue);
                                    }
                                    // setCoupondata needs the response to include the producer
                                    // with its messaging links and address; it stores a
                                    // ProducerModel through DatabaseHelper.saveCoupon.
                                    setCoupondata(coupanReservationBean.getCoupons());
                                    communicator.callBack(7);
                                    // The live-coupon count is stored as a string: "3" becomes
                                    // "4", and a missing or empty value starts at "1".
                                    if (preference.getLiveCoupanCount() != null && !preference.getLiveCoupanCount().equalsIgnoreCase("")) {
                                        int count = Integer.parseInt(preference.getLiveCoupanCount()) + 1;
                                        preference.setLiveCoupanCount(String.valueOf(count));
                                    } else {
                                        preference.setLiveCoupanCount("1");
                                    }
                                    // The reserved-coupon screen is added on top of this one with
                                    // back-stack name "ReservedCoupan", so Back returns here. Its
                                    // arguments carry Type 2, the offer, the producer details
                                    // (null if not yet loaded) and the coupon. The
                                    // ResReserveCouponBean created first is replaced right away by
                                    // the response's coupon.
                                    ReservedCoupanFragment reservedCoupanFragment = new ReservedCoupanFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("Type", 2);
                                    bundle.putSerializable("offer", mModel);
                                    bundle.putSerializable("offerDetails", producerData);
                                    ResReserveCouponBean reserveCouponBean = new ResReserveCouponBean();
                                    reserveCouponBean = coupanReservationBean.getCoupons();
                                    bundle.putSerializable("reserve", reserveCouponBean);
                                    reservedCoupanFragment.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, reservedCoupanFragment).addToBackStack("ReservedCoupan").commit();

                                } else  if (coupanReservationBean.getStatusCode() == 5006)
                                {
                                    // Conflict handling needs the conflicting code; without it
                                    // nothing happens. The conflicting coupon id is passed as
                                    // checkofferExisting's second argument, which showConflict
                                    // sends as the cancel request's offer id.
                                    if(coupanReservationBean.getConflictingCouponCode()!=null)
                                    {
                                        String coupancode = "",couponid="";
                                        coupancode = coupanReservationBean.getConflictingCouponCode();
                                        couponid = coupanReservationBean.getConflictingCouponId();

                                        checkofferExisting(coupancode,couponid,reservationType);
                                    }

                                }else if(coupanReservationBean.getStatusCode() == 5007) {
                                    showInsufficientPointDialog();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception ex, int responseCode) {
                }
            };

            CommonAsyncTask<RequestReserveCoupon, ReserveCouponBean> commonAsyncTask = new CommonAsyncTask<RequestReserveCoupon, ReserveCouponBean>(
                    getActivity(), parserCallbackInterface,
                    "consumer/offers/reserveOffer", AppConstant.POST,
                    requestCoupanReservationBean, ReserveCouponBean.class,
                    true,  null, "Please wait");
            // execute() queues this task on the serial executor, behind any other AsyncTask
            // started the same way.
            commonAsyncTask.execute();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the reserved coupon and its producer into a ProducerModel and saves it with
     * DatabaseHelper.saveCoupon. The producer, its messaging links and its address are read
     * directly, so the response must include them. List fields are cast to ArrayList, which throws
     * if the response holds another List type.
     */
    private void setCoupondata(ResReserveCouponBean resData) {
        DatabaseHelper helper = new DatabaseHelper();
        ProducerModel coupansSavedModel = new ProducerModel();
        CouponProducer producer = resData.getProducer();
        coupansSavedModel.setCouponCode(resData.getCouponCode());
        coupansSavedModel.setCouponStatus(resData.getCouponStatus());
        coupansSavedModel.setFacebookPage(producer.getMessagingAppsLinks().getFacebookPage());
        coupansSavedModel.setFdbkShared(resData.isFdbkShared());
        coupansSavedModel.setLastStatusChangeTime(resData.getLastStatusChangeTime());
        coupansSavedModel.setLine(producer.getMessagingAppsLinks().getLine());
        coupansSavedModel.setManualDealTemplate(resData.getManualDealTemplate());
        coupansSavedModel.setOfferEndTime(resData.getOfferEndTime());
        coupansSavedModel.setOfferStartTime(resData.getOfferStartTime());
        coupansSavedModel.setQRCode(resData.getQRCode());
        coupansSavedModel.setPartySize(resData.getPartySize());
        coupansSavedModel.setServiceStyle(resData.getServiceStyle());
        coupansSavedModel.setPointEarnedOnRedemption(resData.getPointEarnedOnRedemption());
        coupansSavedModel.setReceiptURL(resData.getReceiptURL());
        coupansSavedModel.setUserInstruction(resData.getUsageInstructions());
        // The revision date is the offer start date as parsed by getDate, or the current time when
        // parsing fails.
        coupansSavedModel.setRevisionDate(getDate(resData.getOfferStartTime()));
        coupansSavedModel.setReceiptValidationStatus(resData.getReceiptValidationStatus());

        coupansSavedModel.setReviewSitesLinks((ArrayList) producer.getReviewSitesLinks());
        coupansSavedModel.setTwitterHandle(producer.getMessagingAppsLinks().getTwitterHandle());
        coupansSavedModel.setWechat(producer.getMessagingAppsLinks().getWechat());
        coupansSavedModel.setWhatsApp(producer.getMessagingAppsLinks().getWhatsApp());

        coupansSavedModel.setAddressLine1(resData.getProducer().getProducerAddress().getAddressLine1());
        coupansSavedModel.setAddressLine2(resData.getProducer().getProducerAddress().getAddressLine2());
        coupansSavedModel.setAverageConsumerRatings(String.valueOf(resData.getProducer().getAverageConsumerRating()));
        coupansSavedModel.setCity(resData.getProducer().getProducerAddress().getCity());
        coupansSavedModel.setCountry(resData.getProducer().getProducerAddress().getCountryCode());
        coupansSavedModel.setZipcode(resData.getProducer().getProducerAddress().getZipCode());
        coupansSavedModel.setLandmark(resData.getProducer().getProducerAddress().getLandmark());
        coupansSavedModel.setNeighbourhood(resData.getProducer().getProducerAddress().getNeighbourhood());
        coupansSavedModel.setOfferAmount(String.valueOf(resData.getOfferAmount()));
        coupansSavedModel.setOfferId(resData.getOfferId());
        coupansSavedModel.setOfferPercentage(String.valueOf(resData.getOfferPercentage()));
        coupansSavedModel.setOfferPoints(String.valueOf(resData.getPointEarnedOnRedemption()));
        coupansSavedModel.setOfferType(resData.getOfferType());
        coupansSavedModel.setDeliveryRadius(String.valueOf(resData.getProducer().getDeliveryRadius()));
        coupansSavedModel.setDiscountProgram(resData.getDiscountProgram());
        coupansSavedModel.setLatitude_producer(resData.getProducer().getProducerLatitude());
        coupansSavedModel.setLongitude_producer(resData.getProducer().getProducerLongitude());
        coupansSavedModel.setManualTemplateId(resData.getManualDealTemplate());
        coupansSavedModel.setSignatureDish(resData.getProducer().getSignatureDish());
        coupansSavedModel.setCuisinsList((ArrayList) resData.getProducer().getCuisines());
        coupansSavedModel.setEateryType((ArrayList) resData.getProducer().getEateryType());
        coupansSavedModel.setPhoneNumberList((ArrayList) resData.getProducer().getPhoneNo());
        coupansSavedModel.setPriceCategory(resData.getProducer().getPriceCategory());
        coupansSavedModel.setProducerDistance(resData.getProducer().getProducerDistance());
        coupansSavedModel.setProducerId(resData.getProducer().getProducerId());
        coupansSavedModel.setProducerName(resData.getProducer().getProducerName());
        coupansSavedModel.setFavorite(resData.getProducer().isIsFavorite());
        coupansSavedModel.setMenuLinks((ArrayList) resData.getProducer().getMenuLinks());
        coupansSavedModel.setDiscountCategory(resData.getDiscountCategory());
        // Each amenity list is copied only when it is present and non-empty, so an empty list
        // leaves the model's field at its default.
        ProducerAmenities body2 = resData.getProducer().getProducerAmenities();
        if (body2 != null) {
            ArrayList<BarType> tbleBarTypes = (ArrayList<BarType>) body2.getBarType();
            if (tbleBarTypes != null) {
                if (tbleBarTypes.size() > 0) {
                    coupansSavedModel.setBarTypes(tbleBarTypes);
                }
            }
            ArrayList<ParkingType> parkingTypesList = (ArrayList<ParkingType>) body2.getParkingTypes();
            if (parkingTypesList != null) {
                if (parkingTypesList.size() > 0) {
                    coupansSavedModel.setParkingTypes(parkingTypesList);
                }
            }
            ArrayList<SeatingType> seatingTypeList = (ArrayList<SeatingType>) body2.getSeatingType();
            if (seatingTypeList != null) {
                if (seatingTypeList.size() > 0) {
                    coupansSavedModel.setSeatingTypes(seatingTypeList);
                }
            }
            ArrayList<SmokingArea> smokingAreasList = (ArrayList<SmokingArea>) body2.getSmokingArea();
            if (smokingAreasList != null) {
                if (smokingAreasList.size() > 0) {
                    coupansSavedModel.setSmokingAreas(smokingAreasList);
                }
            }
            ArrayList<WifiAvailabilityType> wifiAvailabilityTypeList = (ArrayList<WifiAvailabilityType>) body2.getWifiAvailabilityType();
            if (wifiAvailabilityTypeList != null) {
                if (wifiAvailabilityTypeList.size() > 0) {
                    coupansSavedModel.setWifiAvailabilityTypes(wifiAvailabilityTypeList);
                }
            }
            ArrayList<PaymentMode> paymentModeList = (ArrayList<PaymentMode>) body2.getPaymentModes();
            if (paymentModeList != null) {
                if (paymentModeList.size() > 0) {
                    coupansSavedModel.setPaymentModes(paymentModeList);
                }
            }
        }
        // Service styles and terms are copied last, just before the model is saved.
        coupansSavedModel.setServiceMethodList((ArrayList) resData.getProducer().getServiceStyle());
        coupansSavedModel.setTermsAndConditions(resData.getTermsAndConditions());
        helper.saveCoupon(coupansSavedModel);

    }

    /**
     * Cuts the text at the first "T" and parses what is left as dd-MM-yyyy, so text shaped like
     * dd-MM-yyyyTHH:mm:ss keeps its dd-MM-yyyy part. On a parse failure the error is printed and
     * the current time, set when revisionalDate was created, is returned. A null argument throws
     * from contains().
     */
    private Date getDate(String startTime) {
        Date revisionalDate = new Date();
        if (startTime.contains("T")) {
            int index1 = startTime.indexOf("T");
            startTime = startTime.substring(0, index1);
        }
        // SimpleDateFormat is lenient by default, so out-of-range day or month values roll over
        // instead of failing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            revisionalDate = dateFormat.parse(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return revisionalDate;
    }

    /**
     * Passes straight to showConflict; the second argument carries the conflicting coupon id under
     * the name offerId.
     */
    private void checkofferExisting(String coupancode, String offerId,String reservation) {
            showConflict(coupancode,offerId,reservation);
    }

    @SuppressLint("NewApi")
    private void showConflict(final String coupancode, final String offerId, final String reservation) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alertdialog.setCancelable(true);
        alertdialog.setTitle(R.string.conflicting_reservation);
        alertdialog.setMessage(R.string.msg_conflict);
        alertdialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (CheckConnection.isConnected()) {

                    RequestCancelCouponBean requestCancelCouponBean = new RequestCancelCouponBean();
                    requestCancelCouponBean.setUserId(preference.getUserId());
                    requestCancelCouponBean.setCouponCode(coupancode);
                    requestCancelCouponBean.setOfferId(offerId);

                    ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {

                        @Override
                        public void onSuccess(Object response) {
                            if (response != null) {

                                if (response instanceof SimpleResponse) {
                                    SimpleResponse cancelCouponResponse = (SimpleResponse) response;

                                    if (cancelCouponResponse.getStatusCode() == AppNetworkConstant.SUCCESS
                                            || cancelCouponResponse.getStatusCode() == 4002 || cancelCouponResponse.getStatusCode() == 4001) {
                                         // The count is decremented as a string: "2" becomes "1",
                                         // and a missing or empty count is left as it is.
                                         if(preference.getLiveCoupanCount()!=null
                                                && !preference.getLiveCoupanCount().equalsIgnoreCase("")){
                                            int count  = Integer.parseInt(preference.getLiveCoupanCount())-1;
                                            preference.setLiveCoupanCount(String.valueOf(count));
                                        }
                                        hitReserve(reservation);

                                    } else {
                                        Toast.makeText(getActivity(),
                                                cancelCouponResponse.getMessage().toString(), Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception exception, int responseCode) {
                        }
                    };

                    CommonAsyncTask<RequestCancelCouponBean, SimpleResponse> commonAsyncTask = new CommonAsyncTask<RequestCancelCouponBean, SimpleResponse>(
                            getActivity(), parserCallbackInterface,
                            "consumer/coupon/cancelCoupon", AppConstant.POST,
                            requestCancelCouponBean, SimpleResponse.class, true,
                            null, getResources().getString(R.string.pleaseWait));

                    commonAsyncTask.execute();
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getText(
                                    R.string.pleaseEnableInternetConnectionMsg),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        alertdialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertdialog.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnNeg = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);
        btnNeg.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    @SuppressLint("NewApi")
    private void showConflictDialog(final ReservedCoupanModel conflictCoupanModel, final String reservation) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alertdialog.setCancelable(true);
        alertdialog.setTitle(R.string.conflicting_reservation);
        alertdialog.setMessage(R.string.msg_conflict);
        alertdialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (isAdded()) {
                    if (getActivity() != null && CheckConnection.isConnected()) {

                        RequestCancelCouponBean requestCancelCouponBean = new RequestCancelCouponBean();
                        requestCancelCouponBean.setUserId(preference.getUserId());
                        requestCancelCouponBean.setCouponCode(conflictCoupanModel.getCoupanCode());
                        requestCancelCouponBean.setOfferId(conflictCoupanModel.getOfferId());
                        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {

                            @Override
                            public void onSuccess(Object response) {
                                if (response != null) {
                                    if (response instanceof SimpleResponse) {
                                        SimpleResponse cancelCouponResponse = (SimpleResponse) response;

                                        if (cancelCouponResponse.getStatusCode() == AppNetworkConstant.SUCCESS
                                                || cancelCouponResponse.getStatusCode() == 4002 || cancelCouponResponse.getStatusCode() == 4001) {
                                            if (preference.getLiveCoupanCount() != null
                                                    && !preference.getLiveCoupanCount().equalsIgnoreCase("")) {
                                                int count = Integer.parseInt(preference.getLiveCoupanCount()) - 1;
                                                preference.setLiveCoupanCount(String.valueOf(count));
                                            }
                                            hitReserveCoupanService(reservation);
                                        } else {
                                            Toast.makeText(getActivity(),
                                                    cancelCouponResponse.getMessage().toString(), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception, int responseCode) {
                            }
                        };

                        CommonAsyncTask<RequestCancelCouponBean, SimpleResponse> commonAsyncTask = new CommonAsyncTask<RequestCancelCouponBean, SimpleResponse>(
                                getActivity(), parserCallbackInterface,
                                "consumer/coupon/cancelCoupon", AppConstant.POST,
                                requestCancelCouponBean, SimpleResponse.class, true,
                               null, getResources().getString(R.string.pleaseWait));

                        commonAsyncTask.execute();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getActivity().getResources().getText(
                                        R.string.pleaseEnableInternetConnectionMsg),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        alertdialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertdialog.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnNeg = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);
        btnNeg.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    @SuppressLint("NewApi")
    public void showLocationNotFoundDialog(final AddressModel model) {

        deliveryAddressId = model.getDeliveryAddressId();

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alertdialog.setCancelable(true);
        alertdialog.setTitle(R.string.call_confirm);
        alertdialog.setMessage(R.string.msg_call);
        alertdialog.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(mModel.getProducer().getPhoneNo()!=null && mModel.getProducer().getPhoneNo().size()>0)
                {
                    showCallingPopUpFinal(mModel.getProducer().getPhoneNo(),mModel.getProducer().getProducerName());
                }else{
                    hitReserveCoupanService("Delivery");
                }
                dialog.cancel();
            }
        });

        alertdialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertdialog.create();
        alert.show();

        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);

        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);

        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    @SuppressLint("NewApi")
    public void showMinimumAmountModel(int amount) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alertdialog.setCancelable(true);
        alertdialog.setTitle(R.string.mimimum_delievary_amount);
        alertdialog.setMessage("Minimum amount for delivery for this eatery is "
                + mModel.getProducer().getMinimumOfferAmount() + ". When ordering, please keep this in consideration.");
        alertdialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btnDelievary();
                dialog.cancel();
            }
        });

        alertdialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertdialog.create();
        alert.show();

        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);

        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);

        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }



    @SuppressLint("NewApi")
    public void showInsufficientPointDialog() {

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alertdialog.setCancelable(true);
        alertdialog.setTitle(R.string.app_name);
        alertdialog.setMessage(getResources().getString(R.string.dialog_insufficeint_points));
        alertdialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        alertdialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertdialog.create();
        alert.show();

        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);

        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);

        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    @SuppressLint("NewApi")
    public void showCallingPopUpFinal(final List<String> list,String producerName) {
        mhittrack = true;
        hitTrackCommunicationService();
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(), R.style.app_dialog_no_title_theme);
        View alertView = View.inflate(getActivity(), R.layout.callalertfinal, null);
        alertdialog.setCancelable(true);
        alertdialog.setMessage("Call '" + producerName+ "' ");

        alertView.findViewById(R.id.txtNumberfooter).setVisibility(View.GONE);
        alertView.findViewById(R.id.txtNumberheading).setVisibility(View.GONE);
        if (list.size() >= 2) {

            ((TextView) alertView.findViewById(R.id.txtNumber2)).setText(list.get(0));
            // Linkify.ALL turns phone numbers, and any web or email text, into links that open the
            // matching app when tapped.
            Linkify.addLinks(((TextView) alertView.findViewById(R.id.txtNumber2)),Linkify.ALL);
            ((TextView) alertView.findViewById(R.id.txtNumber1)).setText(list.get(1));
            Linkify.addLinks(((TextView) alertView.findViewById(R.id.txtNumber1)),Linkify.ALL);
            alertView.findViewById(R.id.txtNumber2).setVisibility(View.VISIBLE);

        } else {
            ((TextView) alertView.findViewById(R.id.txtNumber1)).setText(list.get(0));
            Linkify.addLinks(((TextView) alertView.findViewById(R.id.txtNumber1)),Linkify.ALL);
            alertView.findViewById(R.id.txtNumber2).setVisibility(View.GONE);
        }

        alertdialog.setPositiveButton("Called, Let's Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                hitReserveCoupanService("Delivery");
            }
        });

        alertdialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertdialog.setView(alertView);
        AlertDialog alert = alertdialog.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnNeg = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);
        btnNeg.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

    }

    @SuppressLint("NewApi")
    public void showReAddAddress(String title, String message, AddressModel addressModel) {

        deliveryAddressId = addressModel.getDeliveryAddressId();

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        View alertView = View.inflate(getActivity(), R.layout.view_add_address, null);
        alertdialog.setCancelable(true);
        alertdialog.setTitle(title);
        alertdialog.setMessage(message);
        alertdialog.setView(alertView);

        Button btnAddAddress = (Button) alertView.findViewById(R.id.btnPopupAdd);
        btnAddAddress.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewAddress();
                alertDialog.dismiss();
            }
        });

        Button btnCall = (Button) alertView.findViewById(R.id.btncall);
        btnCall.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads phone numbers from producerData once it has been loaded from the cache or
                // by getProducerDetails.
                if(producerData!=null && producerData.getPhoneNo()!=null && producerData.getPhoneNo().size()>0)
                {
                    showCallingPopUpFinal(producerData.getPhoneNo(),mModel.getProducer().getProducerName());
                }else{
                    hitReserveCoupanService("Delivery");
                }
                alertDialog.dismiss();
            }
        });

        Button btnCancel = (Button) alertView.findViewById(R.id.btncancel);
        btnCancel.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog = alertdialog.create();
        alertDialog.show();
        // No positive or negative button was set on the builder, so the built-in ones are hidden
        // and only the custom view's buttons are used.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextSize(16);
        btnNeg.setTextSize(16);

    }

    /**
     * Reserves delivery for the given address. A null address keeps whatever deliveryAddressId was
     * set before, which may be empty.
     */
    public void reserveCoupan(AddressModel addressModel) {
        if (addressModel != null) {
            deliveryAddressId = addressModel.getDeliveryAddressId();
        }
        hitReserveCoupanService("Delivery");
    }

    /**
     * The onClick paths and showReAddAddress reach addNewAddressNow through here.
     */
    private void addNewAddress() {

        addNewAddressNow();

    }

    /**
     * Opens the map screen to add an address. Coordinates come from the live location when
     * LocationWorker has one, otherwise from the last-used latitude and longitude in preferences
     * (each only when non-empty), otherwise from the previous field values. callBack(6) notifies
     * the host first. The map fragment replaces the container with back-stack name "Map", so Back
     * returns here, and onResume refreshes the address list if one was shown.
     */
    private void addNewAddressNow() {

        if (LocationWorker.getLocation() != null){
            mlatitude = LocationWorker.getLatitude();
            mlongitude = LocationWorker.getLongitude();
        } else{
            AppSharedPreference preference = AppSharedPreference.getInstance(getActivity());
            if (preference.getLastUsedLatitude() != null && !preference.getLastUsedLatitude().equalsIgnoreCase("")) {
                mlatitude = Double.parseDouble(preference.getLastUsedLatitude());
            }
            if (preference.getLastUsedLongitude() != null && !preference.getLastUsedLongitude().equalsIgnoreCase("")) {
                mlongitude = Double.parseDouble(preference.getLastUsedLongitude());
            }
        }

        communicator.callBack(6);
        GooglemapFragment googlemapFragment = new GooglemapFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, googlemapFragment);
        transaction.addToBackStack("Map");
        transaction.commit();
        // The bundle is attached after commit(); commit() only schedules the transaction, so the
        // arguments are in place before the map fragment is created. The bundle carries the offer,
        // the producer details, the search id and the "Add" mode.
        Bundle bundle = new Bundle();
        bundle.putString("from", "Address");

        bundle.putDouble("Latitude", mlatitude);
        bundle.putDouble("Longitude",mlongitude);
        bundle.putString("ProducerName", "xyz");
        bundle.putSerializable("producermodel", mModel);
        bundle.putSerializable("producerdetailmodel", producerData);
        bundle.putString("searchHistoryById",mSearchHistoryId);
        bundle.putString("mode","Add");
        googlemapFragment.setArguments(bundle);
    }



    @Override
    public void onStop() {
        // The flag is cleared every time the fragment stops, so it only reflects a calling popup
        // shown since the last stop.
        if (mhittrack) {
            mhittrack = false;
        }
        super.onStop();
    }

    /**
     * Posts a trackCommunication record with connect type "phone" and the offer's amount,
     * percentage, type, points and producer id. The user id, discount program and deal template
     * are added only when non-empty. The callback is null, so no response is handled here; without
     * a connection, only a toast is shown.
     */
    private void hitTrackCommunicationService() {
        if (CheckConnection.isConnected()) {
            RequestTrackCommunication requestTrackCommunication = new RequestTrackCommunication();
            if (AppSharedPreference.getInstance(getActivity()).getUserId()!=null
                    && !AppSharedPreference.getInstance(getActivity()).getUserId().equalsIgnoreCase("")) {
                requestTrackCommunication.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
            }

            requestTrackCommunication.setOfferAmount(mModel.getOfferAmount());
            requestTrackCommunication.setOfferPercentage(mModel.getOfferPercentage());
            requestTrackCommunication.setOfferType(mModel.getOfferType());
            requestTrackCommunication.setPointEarnedOnRedemption(mModel.getPointEarnedOnRedemption());
            requestTrackCommunication.setProducerId(mModel.getProducer().getProducerId());

            if (mModel.getDiscountProgram() != null && !mModel.getDiscountProgram().equalsIgnoreCase(""))
                requestTrackCommunication.setDiscountProgram(mModel.getDiscountProgram());
            if(mModel.getManualDealTemplate()!=null && !mModel.getManualDealTemplate().equalsIgnoreCase(""))
                requestTrackCommunication.setManualDealTemplate(mModel.getManualDealTemplate());

            requestTrackCommunication.setConnectType("phone");

            ParserCallbackInterface parserCallbackInterface = null;

            CommonAsyncTask<RequestTrackCommunication, ResGetSuccessResponse> commonAsyncTask = new
                    CommonAsyncTask<RequestTrackCommunication, ResGetSuccessResponse>(getActivity(), parserCallbackInterface,
                    "consumer/offers/trackCommunication", AppConstant.POST, requestTrackCommunication,
                    ResGetSuccessResponse.class, true, null, null);

            commonAsyncTask.execute();

        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        preference = AppSharedPreference.getInstance(getActivity());
        if (!preference.isTimerRunning()) {
            mCounterTextView.setText("00:00");
        } else {
            mCounterTextView.setText("");
        }

        if (mDeliveryAddressAdapter != null) {
            if (helper.getAddressModel() != null) {
                mDeliveryAddressAdapter = new DeliveryAddressAdapter(helper.getAddressModel(), CoupanReservationFragment.this, mModel);
                mDeliveryLV.setAdapter(mDeliveryAddressAdapter);
                mDeliveryAddressAdapter.notifyDataSetChanged();
            }
        }


    }
}
