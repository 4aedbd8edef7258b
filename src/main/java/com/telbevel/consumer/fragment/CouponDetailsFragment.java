/*
 * Shows one coupon and its eatery: offer text, coupon code, status, address, phone numbers,
 * cuisines, amenities, review links, a map snapshot and the distance from the device. onCreateView
 * takes the coupon model from the arguments (a push opening looks it up by code; otherwise the
 * entry at "Position" in the passed list is used), then initializeView binds the widgets and
 * setData fills them; with no model, getCouponDetailService fetches it and setCouponData converts
 * the reply before calling setData. Every display step and click handler reads the one field
 * mCouponBean, and tag decides whether the QR code and receipt icon appear. Clicks lead to
 * dialogs, outside apps, receipt upload, the QR screen, favourite toggling and cancellation, which
 * updates the saved live-coupon count and the passed list.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.ViewMenuActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.MapImageDownloadAsyncTask;
import com.telbevel.consumer.beanRequestTrackCommunication.RequestTrackCommunication;
import com.telbevel.consumer.beancancelcoupon.RequestCancelCouponBean;
import com.telbevel.consumer.beanofferResponse.BarType;
import com.telbevel.consumer.beanofferResponse.CouponDetails;
import com.telbevel.consumer.beanofferResponse.ParkingType;
import com.telbevel.consumer.beanofferResponse.PaymentMode;
import com.telbevel.consumer.beanofferResponse.Producer;
import com.telbevel.consumer.beanofferResponse.ProducerAmenities;
import com.telbevel.consumer.beanofferResponse.ReqGetCouponDetail;
import com.telbevel.consumer.beanofferResponse.ResGetCouponDetail;
import com.telbevel.consumer.beanofferResponse.ReviewSitesLink;
import com.telbevel.consumer.beanofferResponse.SeatingType;
import com.telbevel.consumer.beanofferResponse.SmokingArea;
import com.telbevel.consumer.beanofferResponse.WifiAvailabilityType;
import com.telbevel.consumer.beanremovefavoriteeatery.ReqRemoveFavoriteEatery;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanreservecoupon.ResReserveCouponBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CouponDetailsFragment extends Fragment implements View.OnClickListener {
	private ImageView mCoupan, mCouponTwo, mQrcode, iv_Hungry, iv_yelp, iv_zomato, iv_tripAdvisor, iv_phone,
			mNavigate, fav_menu, mpurchangeIcon, iv_ServiceStyle, location_image;
	private TextView mEateryTextView, mCouponCount, cuisines, tv_must_try_value;
	private TextView mdiscounttextview, mTypeTextview, tvAddress;
	private TextView mofferPointsTextView, mofferPercentageTextView, tvCoupon, mCuisnessList;
	private TextView mCouponStatus, mDistanceTextView;
	private RatingBar mRatings;
	private View viewMustTry, viewReviews, viewMenu, viewType, viewCuisness, view_location;
	private TelbevelApplication telbevelApplication;

	private AppSharedPreference mSharedPreference;
	/**
	 * Coupon code from the arguments; used for the database lookup and, when that yields nothing,
	 * for the server request.
	 */
	private String mCouponId;
	/**
	 * Review-page address filled by setData from a review-site entry and opened by onClick; stays
	 * null when no matching entry exists, and the click then does nothing.
	 */
	private String hungryUrl;
	private View viewtopView;
	/**
	 * Set to true when the calling popup opens and reset in onStop; no other shown code reads it.
	 */
	private boolean flag;
	/**
	 * Each holds the address of one review entry set by setData; the fallback branch there also
	 * writes zomatoUrl for entries with an unrecognized name.
	 */
	private String yelpUrl, zomatoUrl, tripadvisorUrl;
	private RelativeLayout layoutAnim, rlMustTry, rlReview, rlCuisness, rlMenu, rlType;
	private ProgressBar mprogressbar;
	private ImageView ivFavTop, mPriceCategory;

	/**
	 * The coupon and eatery model that setData, onClick and the request builders all read. It is
	 * replaced in onCreateView from the arguments and in setCouponData from a server reply, and
	 * cancelCoupon and addRemoveFromFavorite change its status and favourite flag in place.
	 */
	private ProducerModel mCouponBean;
	/**
	 * Index of this coupon in couponList; cancelCoupon uses it to mark the list entry, and the map
	 * click passes it on plus one.
	 */
	private int position;
	private LinearLayout ll_menu;
	private RelativeLayout phoneRelativeLayout;
	/**
	 * List passed in under "COUPONLIST"; null on the push path, and cancelCoupon checks for that
	 * before writing to it.
	 */
	ArrayList<ProducerModel> couponList;
	private TextView phoneNumber1, phoneNumber2;
	/**
	 * Live coupon count parsed from shared preferences; stays 0 when that parse throws, and
	 * setData turns it into the counter label.
	 */
	private int couponCount;
	/**
	 * Value of the "isActive" argument; 1 shows the QR code and the receipt icon in setData. The
	 * push path never sets it, so it stays 0 there.
	 */
	private int tag = 0;
	/**
	 * Root of the inflated layout; every findViewById call in this class searches it.
	 */
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Failures getting the application object are printed and the fragment carries on, since
		// nothing else here needs that object.
		try {
			telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
			telbevelApplication.setCrashlyticsProperty(getActivity(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty model until onCreateView replaces it from the arguments.
		mCouponBean = new ProducerModel();
		super.onCreate(savedInstanceState);
		((HomeActivity) getActivity()).setHomeScreenHeader("Coupons");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HomeActivity) getActivity()).setHomeScreenHeader("Coupons");
		// A device width of 540 or more uses the full layout and anything narrower the
		// small-screen one; both must contain every id that initializeView and setData look up.
		if (TelbevelHelper.getDeviceWidth(getActivity()) >= 540) {
			view = inflater.inflate(R.layout.fragment_coupon_details, container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_coupon_details_small_scren, container, false);
		}
		// Any exception while reading the arguments (a missing list, a bad index, a non-numeric
		// saved count) is printed and leaves mCouponBean as last assigned. For example, a null
		// lookup result followed by a failing list access leaves it null, which sends the screen
		// down the server-fetch path below.
		try {
			if (getArguments() != null) {
				// The "from" value is compared without regard to case, so "PUSH" also takes this
				// branch.
				if (getArguments().getString("from") != null
						&& getArguments().getString("from").equalsIgnoreCase("push")) {
					mCouponId = getArguments().getString("couponCode");
					mCouponBean = new DatabaseHelper().getSelectedCoupon(mCouponId);
					// parseInt throws on a null or non-numeric saved count; the catch below then
					// leaves couponCount at 0.
					couponCount = Integer.parseInt(AppSharedPreference.getInstance(getActivity()).getLiveCoupanCount());

				} else {
					// Non-push openings must supply "isActive", "couponCode", "Position" and
					// "COUPONLIST"; getInt returns 0 for a missing key.
					tag = getArguments().getInt("isActive");
					mCouponId = getArguments().getString("couponCode");
					position = getArguments().getInt("Position");
					couponList = getArguments().getParcelableArrayList("COUPONLIST");
					mCouponBean = new DatabaseHelper().getSelectedCoupon(mCouponId);
					// The list entry at position replaces the database result, so the value passed
					// in the list is what the screen shows.
					mCouponBean = couponList.get(position);
					couponCount = Integer.parseInt(AppSharedPreference.getInstance(getActivity()).getLiveCoupanCount());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must be assigned before setData or getCouponDetailService runs, because both read it.
		mSharedPreference = AppSharedPreference.getInstance(getActivity());
		LocationWorker locationWorker = LocationWorker.getInstanceLocationWorker();
		// Requests a new location fix; setData reads LocationWorker's latitude and longitude for
		// the distance line.
		locationWorker.asyncUpdateLocation();
		// Binding has to come first: setData and the fetch callback write straight into the fields
		// set here.
		initializeView();

		// With no model, the scroll container stays hidden until a successful fetch makes it
		// visible again.
		if (mCouponBean != null) {
			setData();
		} else {
			view.findViewById(R.id.sv_parent).setVisibility(View.GONE);
			getCouponDetailService();
		}

		// Bound after setData has started the map task; setImageBitmap hides this progress bar
		// when a bitmap arrives.
		mprogressbar = (ProgressBar) view.findViewById(R.id.pb);

		((HomeActivity) getActivity()).setBackButtonVisibility(true);
		// Shows the back control only when the host is HomeActivity.
		if (getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).visibleBack();
		}
		return view;
	}

	@Override
	public void onResume() {
		((HomeActivity) getActivity()).setHomeScreenHeader("Coupons");
		super.onResume();
	}

	/**
	 * Fetches the coupon by code. Only status 200 shows and fills the screen. Other statuses and
	 * errors leave the content hidden and show a message.
	 */
	private void getCouponDetailService() {

		// The request carries the saved user id and the coupon code taken from the arguments.
		ReqGetCouponDetail request = new ReqGetCouponDetail();
		request.setUserId(mSharedPreference.getUserId());
		request.setCouponCode(mCouponId);

		new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
			@Override
			public void onSuccess(Object object) {
				if (object != null && object instanceof ResGetCouponDetail
						&& ((ResGetCouponDetail) object).getStatusCode() == AppNetworkConstant.SUCCESS) {
					// The only place that shows the container hidden in onCreateView, so content
					// appears only after a good reply.
					view.findViewById(R.id.sv_parent).setVisibility(View.VISIBLE);
					setCouponData(((ResGetCouponDetail) object).getCouponDetails());
				} else {
					// A failed fetch arrives here as null, a refused coupon with its status.
					ToastMessage.getInstance(getActivity()).showLongMessage("Unable to load coupon details");
				}
			}

			// CommonAsyncTask has already shown a message before calling this; the content stays
			// hidden.
			@Override
			public void onError(Exception e, int errorCode) {
			}
		}, "consumer/coupon/getCouponDetails", AppConstant.POST, request, ResGetCouponDetail.class, true, null,
				getString(R.string.pleaseWait)).execute();
	}

	/**
	 * Flattens the server's CouponDetails and its nested Producer into the ProducerModel that
	 * setData reads, stores it in mCouponBean and redraws. The producer, its messaging-app links
	 * and its address must be non-null, because each is dereferenced without a check and a null
	 * throws NullPointerException.
	 */
	private void setCouponData(CouponDetails couponDetails) {
		ProducerModel couponData = new ProducerModel();

		Producer producer = couponDetails.getProducer();
		couponData.setCouponCode(couponDetails.getCouponCode());
		couponData.setCouponStatus(couponDetails.getCouponStatus());
		couponData.setFacebookPage(producer.getMessagingAppsLinks().getFacebookPage());
		couponData.setLine(producer.getMessagingAppsLinks().getLine());
		couponData.setManualDealTemplate(couponDetails.getManualDealTemplate());
		couponData.setOfferEndTime(couponDetails.getOfferEndTime());
		couponData.setOfferStartTime(couponDetails.getOfferStartTime());
		couponData.setQRCode(couponDetails.getQRCode());
		couponData.setPartySize(couponDetails.getPartySize());
		couponData.setServiceStyle(couponDetails.getServiceStyle());
		couponData.setPointEarnedOnRedemption(couponDetails.getPointEarnedOnRedemption());
		couponData.setReceiptURL(couponDetails.getReceiptURL());
		couponData.setReceiptValidationStatus(couponDetails.getReceiptValidationStatus());
		// The list casts need the parsed lists to be ArrayList at run time; any other List type
		// throws ClassCastException.
		couponData.setReviewSitesLinks((ArrayList<ReviewSitesLink>) producer.getReviewSitesLinks());
		couponData.setTwitterHandle(producer.getMessagingAppsLinks().getTwitterHandle());
		couponData.setWechat(producer.getMessagingAppsLinks().getWechat());
		couponData.setWhatsApp(producer.getMessagingAppsLinks().getWhatsApp());
		couponData.setAddressLine1(couponDetails.getProducer().getProducerAddress().getAddressLine1());
		couponData.setAddressLine2(couponDetails.getProducer().getProducerAddress().getAddressLine2());
		// Numbers are stored as text, so later readers parse them back; a rating of 4.5 becomes
		// "4.5" and setData turns it back into a float for the rating bar.
		couponData.setAverageConsumerRatings(
				String.valueOf(couponDetails.getProducer().getAverageConsumerRating()));
		couponData.setCity(couponDetails.getProducer().getProducerAddress().getCity());
		couponData.setCountry(couponDetails.getProducer().getProducerAddress().getCountryCode());
		couponData.setZipcode(couponDetails.getProducer().getProducerAddress().getZipCode());
		couponData.setLandmark(couponDetails.getProducer().getProducerAddress().getLandmark());
		couponData.setNeighbourhood(couponDetails.getProducer().getProducerAddress().getNeighbourhood());
		couponData.setOfferAmount(String.valueOf(couponDetails.getOfferAmount()));
		couponData.setOfferId(couponDetails.getOfferId());
		couponData.setOfferPercentage(String.valueOf(couponDetails.getOfferPercentage()));
		// Offer points and points earned on redemption come from the same source value.
		couponData.setOfferPoints(String.valueOf(couponDetails.getPointEarnedOnRedemption()));
		couponData.setOfferType(couponDetails.getOfferType());
		couponData.setDiscountProgram(couponDetails.getDiscountProgram());
		couponData.setLatitude_producer(couponDetails.getProducer().getProducerLatitude());
		couponData.setLongitude_producer(couponDetails.getProducer().getProducerLongitude());
		// The template id is filled from the same value as the manual deal template.
		couponData.setManualTemplateId(couponDetails.getManualDealTemplate());
		// Only the first signature dish is kept; an empty or null list leaves it unset, which
		// hides the must-try row in setData.
		if (couponDetails.getProducer().getSignatureDish() != null
				&& couponDetails.getProducer().getSignatureDish().size() > 0) {
			couponData.setSignatureDishList(couponDetails.getProducer().getSignatureDish().get(0));
		}
		couponData.setCuisinsList((ArrayList<String>) couponDetails.getProducer().getCuisines());
		couponData.setEateryType((ArrayList<String>) couponDetails.getProducer().getEateryType());
		couponData.setPhoneNumberList((ArrayList<String>) couponDetails.getProducer().getPhoneNo());
		couponData.setPriceCategory(couponDetails.getProducer().getPriceCategory());
		couponData.setProducerDistance(couponDetails.getProducer().getProducerDistance());
		couponData.setProducerId(couponDetails.getProducer().getProducerId());
		couponData.setProducerName(couponDetails.getProducer().getProducerName());
		couponData.setFavorite(couponDetails.getProducer().isIsFavorite());
		couponData.setMenuLinks((ArrayList<String>) couponDetails.getProducer().getMenuLinks());

		ProducerAmenities prodAmenities = couponDetails.getProducer().getProducerAmenities();

		// Each amenity list is copied only when it has entries, so an empty list from the server
		// leaves the model's own value in place.
		if (prodAmenities != null) {
			ArrayList<BarType> barTypes = (ArrayList<BarType>) prodAmenities.getBarType();
			if (barTypes != null && barTypes.size() > 0)
				couponData.setBarTypes(barTypes);

			ArrayList<ParkingType> parkingTypes = (ArrayList<ParkingType>) prodAmenities.getParkingTypes();
			if (parkingTypes != null && parkingTypes.size() > 0)
				couponData.setParkingTypes(parkingTypes);

			ArrayList<SeatingType> seatingTypes = (ArrayList<SeatingType>) prodAmenities.getSeatingType();
			if (seatingTypes != null && seatingTypes.size() > 0)
				couponData.setSeatingTypes(seatingTypes);

			ArrayList<SmokingArea> smokingTypes = (ArrayList<SmokingArea>) prodAmenities.getSmokingArea();
			if (smokingTypes != null && smokingTypes.size() > 0)
				couponData.setSmokingAreas(smokingTypes);

			ArrayList<WifiAvailabilityType> wifiTypes = (ArrayList<WifiAvailabilityType>) prodAmenities
					.getWifiAvailabilityType();
			if (wifiTypes != null && wifiTypes.size() > 0)
				couponData.setWifiAvailabilityTypes(wifiTypes);

			ArrayList<PaymentMode> paymentModes = (ArrayList<PaymentMode>) prodAmenities.getPaymentModes();
			if (paymentModes != null && paymentModes.size() > 0)
				couponData.setPaymentModes(paymentModes);
		}

		couponData.setServiceMethodList((ArrayList<String>) couponDetails.getProducer().getServiceStyle());
		couponData.setTermsAndConditions((ArrayList<String>) couponDetails.getTermsAndConditions());

		// setData reads only this field, so it has to be assigned before the call below.
		mCouponBean = couponData;

		setData();
	}

	/**
	 * Binds every widget setData writes, registers this fragment as the click handler for all
	 * tappable views, and applies fonts; it must run after the layout is inflated and before
	 * setData.
	 */
	private void initializeView() {

		iv_yelp = (ImageView) view.findViewById(R.id.iv_yelp);
		iv_tripAdvisor = (ImageView) view.findViewById(R.id.iv_tripAdvisor);
		iv_zomato = (ImageView) view.findViewById(R.id.iv_zomato);
		iv_Hungry = (ImageView) view.findViewById(R.id.iv_hungry);
		mQrcode = (ImageView) view.findViewById(R.id.iv_Qr_code);
		tv_must_try_value = (TextView) view.findViewById(R.id.tv_must_try_value);
		layoutAnim = (RelativeLayout) view.findViewById(R.id.layoutanim);
		// The animated area is always made visible and opens the QR screen through onClick.
		layoutAnim.setVisibility(View.VISIBLE);
		layoutAnim.setOnClickListener(this);
		iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
		ll_menu = (LinearLayout) view.findViewById(R.id.layofferDetails);
		tvAddress = (TextView) view.findViewById(R.id.tv_offer_address);
		mCoupan = (ImageView) view.findViewById(R.id.imgCoupon);
		mNavigate = (ImageView) view.findViewById(R.id.iv_navigation);
		mPriceCategory = (ImageView) view.findViewById(R.id.tvEateryAmout);
		mdiscounttextview = (TextView) view.findViewById(R.id.tvdiscount);
		mofferPointsTextView = (TextView) view.findViewById(R.id.tvEateryPrice);
		mofferPercentageTextView = (TextView) view.findViewById(R.id.tvEateryDiscount);
		tvCoupon = (TextView) view.findViewById(R.id.tvCoupon);
		mTypeTextview = (TextView) view.findViewById(R.id.tv_type_value);
		mCouponTwo = (ImageView) view.findViewById(R.id.imgCoupontwo);
		mCouponCount = (TextView) view.findViewById(R.id.txtCounter);
		mpurchangeIcon = (ImageView) view.findViewById(R.id.iv_discount);
		mCuisnessList = (TextView) view.findViewById(R.id.tvEateryDish);
		viewtopView = (View) view.findViewById(R.id.viewTop);
		mRatings = (RatingBar) view.findViewById(R.id.ratingBar);
		ivFavTop = (ImageView) view.findViewById(R.id.ivFavTop);
		fav_menu = (ImageView) view.findViewById(R.id.ivFavMenu);
		mEateryTextView = (TextView) view.findViewById(R.id.tvEatery);
		phoneNumber1 = (TextView) view.findViewById(R.id.tv_offer_phone1);
		phoneNumber2 = (TextView) view.findViewById(R.id.tv_offer_phone2);
		cuisines = (TextView) view.findViewById(R.id.tv_cuisines_value);
		viewMustTry = (View) view.findViewById(R.id.viewMustTry);
		viewReviews = (View) view.findViewById(R.id.viewReviews);
		viewType = (View) view.findViewById(R.id.viewType);
		viewCuisness = (View) view.findViewById(R.id.viewCuisness);
		rlMustTry = (RelativeLayout) view.findViewById(R.id.layoutMustTry);
		rlReview = (RelativeLayout) view.findViewById(R.id.layoutReview);
		rlCuisness = (RelativeLayout) view.findViewById(R.id.layoutCuisness);
		viewMenu = (View) view.findViewById(R.id.viewMenu);
		mDistanceTextView = (TextView) view.findViewById(R.id.tvEaterydistance);
		rlMenu = (RelativeLayout) view.findViewById(R.id.layoutMenu);
		rlType = (RelativeLayout) view.findViewById(R.id.layoutType);
		mCouponStatus = (TextView) view.findViewById(R.id.tv_uploadStatus);
		iv_ServiceStyle = (ImageView) view.findViewById(R.id.imgService);
		phoneRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);
		view_location = (View) view.findViewById(R.id.view_location);
		location_image = (ImageView) view.findViewById(R.id.location_image);

		view.findViewById(R.id.btnviewmenu).setOnClickListener(this);
		mCouponStatus.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		tvCoupon.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		mTypeTextview.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		mDistanceTextView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tv_typeTitle))
				.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());

		view.findViewById(R.id.ivCancelCoupon).setOnClickListener(this);
		view.findViewById(R.id.lv_couponId).setOnClickListener(this);
		iv_zomato.setOnClickListener(this);
		ll_menu.setOnClickListener(this);
		fav_menu.setOnClickListener(this);
		mNavigate.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		iv_yelp.setOnClickListener(this);
		iv_Hungry.setOnClickListener(this);
		mCoupan.setOnClickListener(this);
		mCouponTwo.setOnClickListener(this);
		iv_tripAdvisor.setOnClickListener(this);

		// Passes the menu button and the listed tappable views to ClickGuard.guard together.
		ClickGuard
				.guard(view.findViewById(R.id.btnviewmenu),
						new View[] { view.findViewById(R.id.ivCancelCoupon), iv_zomato, ll_menu, fav_menu, mNavigate,
								iv_phone, iv_yelp, iv_Hungry, mCoupan, mCouponTwo });

		// Applies fonts to the titles and values looked up by id, after the fields above are
		// bound.
		setTypeFace(view);
	}

	/**
	 * Fills the whole screen from mCouponBean. It needs a non-null price category and offer type,
	 * because both are compared without a null check. Sections with no data are hidden together
	 * with their divider views, so one missing value never leaves an empty heading.
	 */
	private void setData() {

		try {
			// The task is given the producer coordinates and this fragment; setImageBitmap accepts
			// the resulting bitmap. Errors creating or starting the task are printed and the rest
			// of the screen still fills.
			MapImageDownloadAsyncTask mapImageDownloadAsyncTask = new MapImageDownloadAsyncTask(
					mCouponBean.getLatitude_producer(), mCouponBean.getLongitude_producer(), this);
			mapImageDownloadAsyncTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// More than one gives the plural label and anything else the singular; the check below
		// then makes 0 plural too. So 0 shows "0 " plus the plural, 1 the singular and 3 the
		// plural.
		if (couponCount > 1) {
			mCouponCount.setText(
					String.valueOf(couponCount + " " + getResources().getString(R.string.liveCoupons)));
		} else {
			mCouponCount
					.setText(String.valueOf(couponCount + " " + getResources().getString(R.string.liveCoupon)));
		}

		if (couponCount == 0) {
			mCouponCount.setText(String.valueOf(couponCount + " " + getResources().getString(R.string.liveCoupons)));
		}
		// Parsed with Float.parseFloat, so a non-empty value that is not a number throws
		// NumberFormatException here.
		if (mCouponBean.getAverageConsumerRatings() != null
				&& !mCouponBean.getAverageConsumerRatings().equalsIgnoreCase("")) {
			mRatings.setRating(Float.parseFloat(mCouponBean.getAverageConsumerRatings()));
		}

		// Codes longer than six characters are shown from the seventh character on: "ABCDEF1234"
		// shows "1234". Shorter codes leave tvCoupon with its layout text.
		String coupon = mCouponBean.getCouponCode();
		if (coupon != null && coupon.length() > 6) {
			coupon = coupon.substring(6, coupon.length());
			tvCoupon.setText(coupon);

		}
		// One to four dollar signs, in any case, choose the matching icon; any other value keeps
		// the layout's image.
		if (mCouponBean.getPriceCategory().equalsIgnoreCase("$")) {
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_one));
		} else if (mCouponBean.getPriceCategory().equalsIgnoreCase("$$")) {
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_two));
		} else if (mCouponBean.getPriceCategory().equalsIgnoreCase("$$$")) {
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_three));
		} else if (mCouponBean.getPriceCategory().equalsIgnoreCase("$$$$")) {
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_four));
		}
		// The distance line appears only when a location provider is enabled and the stored
		// latitude is not 0; a latitude of exactly 0 is treated as no fix and hides the line.
		if (LocationWorker.isLocationProviderEnable()) {
			mDistanceTextView.setVisibility(View.VISIBLE);
			view_location.setVisibility(View.VISIBLE);
			location_image.setVisibility(View.VISIBLE);
			double longitude = LocationWorker.getLongitude();
			double latitude = LocationWorker.getLatitude();
			if (latitude != 0) {
				// The device coordinates pass through float, which keeps about seven significant
				// digits, and the argument order matches distance(lat1, lat2, lon1, lon2). "%.2f"
				// rounds 1.23456 to "1.23 km" and uses the default locale's decimal separator.
				mDistanceTextView.setText(String.format("%.2f", distance(Float.parseFloat(latitude + ""),
						mCouponBean.getLatitude_producer(), Float.parseFloat(longitude + ""),
						mCouponBean.getLongitude_producer())) + " km");
			} else {
				mDistanceTextView.setVisibility(View.GONE);
				view_location.setVisibility(View.GONE);
				location_image.setVisibility(View.GONE);
			}

		} else {
			mDistanceTextView.setVisibility(View.GONE);
			view_location.setVisibility(View.GONE);
			location_image.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.tv_instruction)).setText(mCouponBean.getUserInstruction());
		mofferPointsTextView.setText(String.valueOf(mCouponBean.getPointEarnedOnRedemption()));
		// Joins each cuisine with ", " and then cuts at the last comma: ["Thai", "Indian"] becomes
		// "Thai, Indian, " and then "Thai, Indian". The same text goes to both the header line and
		// the cuisines row.
		String cuisnessCommaSeparated = "";
		if (mCouponBean.getCuisinsList() != null && mCouponBean.getCuisinsList().size() != 0) {

			rlCuisness.setVisibility(View.VISIBLE);
			viewCuisness.setVisibility(View.VISIBLE);

			for (int i = 0; i < mCouponBean.getCuisinsList().size(); i++) {
				cuisnessCommaSeparated += mCouponBean.getCuisinsList().get(i) + ", ";
			}
			mCuisnessList.setText(cuisnessCommaSeparated.substring(0, cuisnessCommaSeparated.lastIndexOf(",")));
			cuisines.setText(cuisnessCommaSeparated.substring(0, cuisnessCommaSeparated.lastIndexOf(",")));

		} else {
			rlCuisness.setVisibility(View.GONE);
			viewCuisness.setVisibility(View.GONE);
		}

		// The top star shows only when the saved favourite ids contain this producer id; an empty
		// or null saved list hides it.
		if (mSharedPreference.getFavoriteEateriesID() != null && mSharedPreference.getFavoriteEateriesID().size() > 0) {
			if (mSharedPreference.getFavoriteEateriesID().contains(mCouponBean.getProducerId())) {
				ivFavTop.setVisibility(View.VISIBLE);
				ivFavTop.setImageResource(R.drawable.filter_favorite_icon_active);
			} else {
				ivFavTop.setVisibility(View.GONE);
			}
		} else {
			ivFavTop.setVisibility(View.GONE);
		}

		// A non-empty discount program shows its text and icon. The top divider appears only when
		// the eatery is also a favourite; an empty program hides all three.
		if (mCouponBean.getDiscountProgram() != null && !mCouponBean.getDiscountProgram().equalsIgnoreCase("")) {
			mdiscounttextview.setVisibility(View.VISIBLE);
			mdiscounttextview.setText(mCouponBean.getDiscountProgram());
			mpurchangeIcon.setVisibility(View.VISIBLE);
			if (mCouponBean.isFavorite()) {
				viewtopView.setVisibility(View.VISIBLE);
			}
		} else {
			mdiscounttextview.setVisibility(View.GONE);
			mpurchangeIcon.setVisibility(View.GONE);
			viewtopView.setVisibility(View.GONE);
		}
		// A "Reserved" coupon shows its booking window and the cancel section. Any other status
		// reads "<status> on <date>", using the last status change time when present and otherwise
		// the offer start, and hides the receipt icons and the cancel section. A null status skips
		// the whole block.
		if (mCouponBean.getCouponStatus() != null) {
			if (mCouponBean.getCouponStatus().equalsIgnoreCase("Reserved")) {
				mCouponStatus.setText(generateDate(mCouponBean.getOfferStartTime(), mCouponBean.getOfferEndTime(),
						mCouponBean.getPartySize()));
				view.findViewById(R.id.viewCancelCoupon).setVisibility(View.VISIBLE);
				mCoupan.setVisibility(View.VISIBLE);
				view.findViewById(R.id.layoutCancelCoupon).setVisibility(View.VISIBLE);
			} else {
				if (mCouponBean.getLastStatusChangeTime() != null) {
					mCouponStatus.setText(mCouponBean.getCouponStatus() + " on "
							+ generateDate(mCouponBean.getLastStatusChangeTime()));
				} else {
					mCouponStatus.setText(mCouponBean.getCouponStatus() + " on "
							+ generateDate(mCouponBean.getOfferStartTime()));
				}
				mCoupan.setVisibility(View.GONE);
				mCouponTwo.setVisibility(View.GONE);
				view.findViewById(R.id.viewCancelCoupon).setVisibility(View.GONE);
				view.findViewById(R.id.layoutCancelCoupon).setVisibility(View.GONE);
			}
		}

		// An uploaded receipt hides the cancel section even for a reserved coupon.
		if (mCouponBean.getCouponStatus() != null && mCouponBean.getReceiptURL() != null) {
			view.findViewById(R.id.viewCancelCoupon).setVisibility(View.GONE);
			view.findViewById(R.id.layoutCancelCoupon).setVisibility(View.GONE);
		}
		// "Dine in", "Pick up" and "Delivery", in any case, pick the service icon; other values
		// keep the layout image.
		if (mCouponBean.getServiceStyle() != null) {
			if (mCouponBean.getServiceStyle().equalsIgnoreCase("Dine in")) {
				iv_ServiceStyle.setImageResource(R.drawable.offers_dine_in_icon);
			} else if (mCouponBean.getServiceStyle().equalsIgnoreCase("Pick up")) {
				iv_ServiceStyle.setImageResource(R.drawable.offers_pick_up_icon);
			} else if (mCouponBean.getServiceStyle().equalsIgnoreCase("Delivery")) {
				iv_ServiceStyle.setImageResource(R.drawable.offers_delivery_icon);
			}
		}

		mEateryTextView.setText(mCouponBean.getProducerName());
		// Runs after the status block, so it decides the receipt icons in the end. A receipt
		// address loads that image into mCouponTwo through Picasso; otherwise tag 1 shows the
		// upload icon, and any other tag hides both.
		if (mCouponBean.getReceiptURL() != null) {
			mCouponTwo.setVisibility(View.VISIBLE);
			mCoupan.setVisibility(View.GONE);
			Picasso.get().load(mCouponBean.getReceiptURL()).into(mCouponTwo);
		} else if (tag == 1) {
			mCoupan.setVisibility(View.VISIBLE);
			mCouponTwo.setVisibility(View.GONE);
			mCoupan.setImageResource(R.drawable.offers_reciept_icon);
		} else {
			mCoupan.setVisibility(View.GONE);
			mCouponTwo.setVisibility(View.GONE);
		}

		// For AUTOMATED offers with discount categories the text becomes "template (A,B)". The
		// part from "(" to the end is drawn at 0.85 size in grey: template "20% off" with
		// categories [Lunch, Dinner] shows "20% off (Lunch,Dinner)" with the bracket part smaller.
		// Any other case shows the template alone.
		String status = "";
		if (mCouponBean.getOfferType().equalsIgnoreCase("AUTOMATED")) {
			if (mCouponBean.getDiscountCategory() != null && mCouponBean.getDiscountCategory().size() > 0) {

				for (int nn = 0; nn < mCouponBean.getDiscountCategory().size(); nn++) {
					if (nn != (mCouponBean.getDiscountCategory().size() - 1)) {
						status = status + mCouponBean.getDiscountCategory().get(nn) + ",";
					} else {
						status = status + mCouponBean.getDiscountCategory().get(nn);
					}
				}
				mofferPercentageTextView.setText(mCouponBean.getManualDealTemplate() + " (" + status + ")");

				// A failure while styling is printed and leaves the unstyled text already set.
				try {
					SpannableString discountTS = null;
					discountTS = new SpannableString(mofferPercentageTextView.getText());
					discountTS.setSpan(new RelativeSizeSpan(0.85f),
							mofferPercentageTextView.getText().toString().indexOf("("), discountTS.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					discountTS.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")),
							mofferPercentageTextView.getText().toString().indexOf("("), discountTS.length(), 0);

					mofferPercentageTextView.setText(discountTS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				mofferPercentageTextView.setText(mCouponBean.getManualDealTemplate());
			}
		} else {
			mofferPercentageTextView.setText(mCouponBean.getManualDealTemplate());
		}
		// The QR code shows only for AUTOMATED or MANUAL offers opened with tag 1.
		if (mCouponBean.getOfferType().equalsIgnoreCase("AUTOMATED")
				|| mCouponBean.getOfferType().equalsIgnoreCase("MANUAL")) {
			if (tag == 1) {
				mQrcode.setVisibility(View.VISIBLE);
			} else {
				mQrcode.setVisibility(View.GONE);
			}
		} else {
			mQrcode.setVisibility(View.GONE);
		}

		// One number fills the first line and hides the second, and two numbers fill both. Three
		// or more match neither branch, so the lines keep their layout state; a null or empty list
		// hides the whole phone row.
		if (mCouponBean.getPhoneNumberList() != null && mCouponBean.getPhoneNumberList().size() != 0) {
			if (mCouponBean.getPhoneNumberList().size() == 1) {
				phoneNumber1.setText(mCouponBean.getPhoneNumberList().get(0));
				phoneNumber2.setVisibility(View.GONE);
			} else if (mCouponBean.getPhoneNumberList().size() == 2) {
				phoneNumber2.setVisibility(View.VISIBLE);
				phoneNumber1.setVisibility(View.VISIBLE);
				phoneNumber1.setText(mCouponBean.getPhoneNumberList().get(0));
				phoneNumber2.setText(mCouponBean.getPhoneNumberList().get(1));
			}
		} else {
			phoneNumber2.setVisibility(View.GONE);
			phoneNumber1.setVisibility(View.GONE);
			phoneRelativeLayout.setVisibility(View.GONE);
		}
		// An empty or null signature dish hides the must-try row and its divider.
		if (mCouponBean.getSignatureDish() != null && !mCouponBean.getSignatureDish().equalsIgnoreCase("")) {
			rlMustTry.setVisibility(View.VISIBLE);
			viewMustTry.setVisibility(View.VISIBLE);
			tv_must_try_value.setText(mCouponBean.getSignatureDish());
		} else {
			rlMustTry.setVisibility(View.GONE);
			viewMustTry.setVisibility(View.GONE);
		}

		// Each entry's name is matched without regard to case, and getName must be non-null. Names
		// not recognized reuse iv_zomato with a generic review icon and overwrite zomatoUrl, so
		// when several such entries exist the last one decides that view's icon and address.
		if (mCouponBean.getReviewSitesLinks() != null && mCouponBean.getReviewSitesLinks().size() != 0) {
			for (int i = 0; i < mCouponBean.getReviewSitesLinks().size(); i++) {
				if (mCouponBean.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("yelp")) {
					rlReview.setVisibility(View.VISIBLE);
					viewReviews.setVisibility(View.VISIBLE);
					iv_yelp.setVisibility(View.VISIBLE);
					yelpUrl = mCouponBean.getReviewSitesLinks().get(i).getUrl();
				} else if (mCouponBean.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("hungrygowhere")) {
					rlReview.setVisibility(View.VISIBLE);
					viewReviews.setVisibility(View.VISIBLE);
					iv_Hungry.setVisibility(View.VISIBLE);
					hungryUrl = mCouponBean.getReviewSitesLinks().get(i).getUrl();

				} else if (mCouponBean.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("zomato")) {
					rlReview.setVisibility(View.VISIBLE);
					viewReviews.setVisibility(View.VISIBLE);
					iv_zomato.setVisibility(View.VISIBLE);
					iv_zomato.setImageResource(R.drawable.offers_zomato_icon);
					zomatoUrl = mCouponBean.getReviewSitesLinks().get(i).getUrl();
				} else if (mCouponBean.getReviewSitesLinks().get(i).getName().equalsIgnoreCase("tripadvisor")) {
					rlReview.setVisibility(View.VISIBLE);
					viewReviews.setVisibility(View.VISIBLE);
					iv_tripAdvisor.setVisibility(View.VISIBLE);
					tripadvisorUrl = mCouponBean.getReviewSitesLinks().get(i).getUrl();
				} else {
					rlReview.setVisibility(View.VISIBLE);
					viewReviews.setVisibility(View.VISIBLE);
					iv_zomato.setVisibility(View.VISIBLE);
					iv_zomato.setImageResource(R.drawable.offers_review_icon);
					zomatoUrl = mCouponBean.getReviewSitesLinks().get(i).getUrl();
				}
			}
		} else {
			iv_zomato.setVisibility(View.GONE);
			iv_yelp.setVisibility(View.GONE);
			iv_Hungry.setVisibility(View.GONE);
			rlReview.setVisibility(View.GONE);
			viewReviews.setVisibility(View.GONE);
		}
		// With no first address line the address text is left as it is. City is followed by a
		// comma and then the zip code, so "Springfield" and "12345" give "Springfield,12345". A
		// non-empty second line goes between the first line and that one.
		if (mCouponBean.getAddressLine1() != null) {
			String cityZipcodeAddressLine = "";
			if (mCouponBean.getCity() != null && !mCouponBean.getCity().equalsIgnoreCase("")) {
				cityZipcodeAddressLine = mCouponBean.getCity() + ",";
			}
			if (mCouponBean.getZipcode() != null && !mCouponBean.getZipcode().equalsIgnoreCase("")) {
				cityZipcodeAddressLine = cityZipcodeAddressLine + mCouponBean.getZipcode();
			}
			if (mCouponBean.getAddressLine2() != null && !mCouponBean.getAddressLine2().equalsIgnoreCase("")) {
				tvAddress.setText(mCouponBean.getAddressLine1() + "\n" + mCouponBean.getAddressLine2() + "\n"
						+ cityZipcodeAddressLine);
			} else {
				tvAddress.setText(mCouponBean.getAddressLine1() + "\n" + cityZipcodeAddressLine);
			}
			// The neighbourhood line shows only when a neighbourhood exists and the zip code is
			// non-empty.
			if (mCouponBean.getNeighbourhood() != null && mCouponBean.getZipcode() != null
					&& !mCouponBean.getZipcode().equalsIgnoreCase("")) {
				view.findViewById(R.id.tv_offer_address1).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.tv_offer_address1)).setText(mCouponBean.getNeighbourhood());
			} else {
				view.findViewById(R.id.tv_offer_address1).setVisibility(View.GONE);
			}
		}

		// The menu row shows only when there is at least one menu link; the menu button reads the
		// same list.
		if (mCouponBean.getMenuLinks() != null && mCouponBean.getMenuLinks().size() != 0) {
			rlMenu.setVisibility(View.VISIBLE);
			viewMenu.setVisibility(View.VISIBLE);
		} else {
			rlMenu.setVisibility(View.GONE);
			viewMenu.setVisibility(View.GONE);
		}
		// Becomes true as soon as any amenity icon is shown, and then the amenities block and its
		// divider become visible.
		boolean hoverToAmmenities = false;

		// Each amenity loop shows its icon for the first entry whose value is true and stops
		// there. The icons are only ever made visible here, so with no true entry they keep their
		// layout visibility.
		ArrayList<BarType> barTypes = (ArrayList<BarType>) mCouponBean.getBarTypes();
		if (barTypes != null && barTypes.size() > 0) {
			for (int i = 0; i < barTypes.size(); i++) {
				BarType bar = barTypes.get(i);
				boolean isBar = bar.isV();
				if (isBar) {
					hoverToAmmenities = true;
					view.findViewById(R.id.iv_bar).setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		ArrayList<ParkingType> parkingTypes = mCouponBean.getParkingTypes();
		if (parkingTypes != null && parkingTypes.size() > 0) {
			for (int i = 0; i < parkingTypes.size(); i++) {
				ParkingType parking = parkingTypes.get(i);
				boolean isParking = parking.isV();
				if (isParking) {
					hoverToAmmenities = true;
					view.findViewById(R.id.iv_parking).setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		ArrayList<SeatingType> seatingTypes = (ArrayList<SeatingType>) mCouponBean.getSeatingTypes();
		if (seatingTypes != null && seatingTypes.size() > 0) {
			for (int i = 0; i < seatingTypes.size(); i++) {
				SeatingType seating = seatingTypes.get(i);
				// Only an entry keyed "Outdoor" counts for seating; getK must be non-null.
				if (seating.getK().equalsIgnoreCase("Outdoor")) {
					boolean isSeating = seating.isV();
					if (isSeating) {
						hoverToAmmenities = true;
						view.findViewById(R.id.iv_outdoors).setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}

		ArrayList<SmokingArea> smokingAreas = mCouponBean.getSmokingAreas();
		if (smokingAreas != null && smokingAreas.size() > 0) {
			for (int i = 0; i < smokingAreas.size(); i++) {
				SmokingArea smoking = smokingAreas.get(i);
				boolean isSmoking = smoking.isV();
				if (isSmoking) {
					hoverToAmmenities = true;
					view.findViewById(R.id.iv_smoking).setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		ArrayList<WifiAvailabilityType> wifiAvailabilityTypes = (ArrayList<WifiAvailabilityType>) mCouponBean
				.getWifiAvailabilityTypes();
		if (wifiAvailabilityTypes != null && wifiAvailabilityTypes.size() > 0) {
			for (int i = 0; i < wifiAvailabilityTypes.size(); i++) {
				WifiAvailabilityType wifi = wifiAvailabilityTypes.get(i);
				boolean isWifi = wifi.isV();
				if (isWifi) {
					hoverToAmmenities = true;
					view.findViewById(R.id.iv_wifi).setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		ArrayList<PaymentMode> paymentModes = mCouponBean.getPaymentModes();
		if (paymentModes != null && paymentModes.size() > 0) {
			for (int i = 0; i < paymentModes.size(); i++) {
				PaymentMode payment = paymentModes.get(i);
				// Only an entry keyed "Cash Only" counts for payment.
				if (payment.getK().equalsIgnoreCase("Cash Only")) {
					boolean isPayment = payment.isV();
					if (isPayment) {
						hoverToAmmenities = true;
						view.findViewById(R.id.iv_payment).setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
		if (hoverToAmmenities) {
			view.findViewById(R.id.ll_amenities).setVisibility(View.VISIBLE);
			view.findViewById(R.id.view_amenities).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.ll_amenities).setVisibility(View.GONE);
			view.findViewById(R.id.view_amenities).setVisibility(View.GONE);
		}

		// Joins the eatery types like the cuisines and cuts at the last ", ": ["Cafe", "Bar"]
		// gives "Cafe, Bar".
		String eateryTypeString = "";
		if (mCouponBean.getEateryType() != null && mCouponBean.getEateryType().size() != 0) {
			for (int i = 0; i < mCouponBean.getEateryType().size(); i++) {
				eateryTypeString += mCouponBean.getEateryType().get(i);
				eateryTypeString += ", ";
			}
			mTypeTextview.setText(eateryTypeString.substring(0, eateryTypeString.lastIndexOf(", ")));
			rlType.setVisibility(View.VISIBLE);
			viewType.setVisibility(View.VISIBLE);
		} else {
			rlType.setVisibility(View.GONE);
			viewType.setVisibility(View.GONE);
		}
	}

	/**
	 * Records that the user chose to phone the eatery, and only while connected. The reply is
	 * ignored because no callback is passed.
	 */
	private void hitTrackCommunicationService() {

		if (CheckConnection.isConnected()) {
			RequestTrackCommunication request = new RequestTrackCommunication();
			// Set only for a non-empty saved user id, and passed to CommonAsyncTask in the
			// argument position where the other calls here pass true.
			boolean hasUserId = false;
			if (AppSharedPreference.getInstance(getActivity()).getUserId() != null
					&& !AppSharedPreference.getInstance(getActivity()).getUserId().equalsIgnoreCase("")) {
				request.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
				hasUserId = true;
			} else {
				hasUserId = false;
			}

			request.setCouponCode(mCouponBean.getCouponCode());

			// Amount and percentage are kept as text in the model and parsed back here; parseInt
			// needs plain integer text such as "10", and parseDouble accepts "12.5".
			request.setOfferAmount(Integer.parseInt(mCouponBean.getOfferAmount()));
			request.setOfferPercentage(Double.parseDouble(mCouponBean.getOfferPercentage()));
			request.setOfferType(mCouponBean.getOfferType());
			request.setPointEarnedOnRedemption(mCouponBean.getPointEarnedOnRedemption());
			request.setProducerId(mCouponBean.getProducerId());
			if (mCouponBean.getDiscountProgram() != null && !mCouponBean.getDiscountProgram().equalsIgnoreCase("")) {
				request.setDiscountProgram(mCouponBean.getDiscountProgram());
			}
			if (mCouponBean.getManualDealTemplate() != null
					&& !mCouponBean.getManualDealTemplate().equalsIgnoreCase("")) {
				request.setManualDealTemplate(mCouponBean.getManualDealTemplate());
			}
			// The contact channel is always reported as "phone".
			request.setConnectType("phone");
			new CommonAsyncTask<>(getActivity(), null,
					"consumer/offers/trackCommunication", AppConstant.POST, request, ResGetSuccessResponse.class,
					hasUserId, null, null).execute();
		}
	}

	/**
	 * Turns a server timestamp into "EEE, dd MMM yyyy at hh:mm am" in the device's time zone. It
	 * goes through getgmtdate, parses that text again to get the day, and keeps the time part as
	 * text.
	 */
	private String generateDate(String offerStartTime) {
		String startdate = getgmtdate(offerStartTime);
		Date sdate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy");
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
		try {
			sdate = sdf1.parse(startdate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Everything after the first space is the time and marker, lowercased, so "07:30 PM"
		// becomes "07:30 pm". If the parse above failed, sdate is null and format throws
		// NullPointerException.
		return sdf.format(sdate) + " at " + startdate.substring(startdate.indexOf(" ") + 1).toLowerCase();
	}

	/**
	 * Great-circle distance in kilometres by the haversine formula. Note the argument order is
	 * lat1, lat2, lon1, lon2. Two points one degree of latitude apart at the same longitude give c
	 * ≈ 0.017453 rad, and with a radius of 3958.75 × 1609 / 1000 ≈ 6369.63 km that is about 111.17
	 * km.
	 */
	public double distance(double lat1, double lat2, double lon1, double lon2) {

		// Converting each value to text and back returns the same double, so the result is the
		// plain difference in degrees turned into radians.
		double latDistance = ToRadians(Double.parseDouble(String.valueOf(lat2))
				- Double.parseDouble(String.valueOf(lat1)));
		double lonDistance = ToRadians(Double.parseDouble(String.valueOf(lon2))
				- Double.parseDouble(String.valueOf(lon1)));
		double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
				+ Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1))))
						* Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) * Math.sin(lonDistance / 2)
						* Math.sin(lonDistance / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		// Earth radius in miles, converted to kilometres
		double distance = Double.valueOf(c * 3958.75 * 1609).doubleValue() / 1000;

		return distance;
	}

	/**
	 * Spherical law of cosines: the angle in degrees times 60 gives nautical miles, and times
	 * 1.1515 gives statute miles, so one degree of arc is 60 × 1.1515 ≈ 69.09 miles. Rounding can
	 * push the acos argument slightly above 1 for identical points, and acos then returns NaN.
	 */
	private double distance1(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		return dist;
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * Same conversion as deg2rad; distance uses this one.
	 */
	private static double ToRadians(double angle) {
		return Math.PI * angle / 180.0;
	}

	/**
	 * Builds the booking-window text. Both times go through getgmtdate, and the text before the
	 * first space is the day used for comparison. The same day as now gives "Today, at 07:30 pm
	 * for 4", another shared day gives "EEE, dd MMM at 07:30 pm for 4", and different days give
	 * "Start :dd MMM, 07:30 pm, Ends : dd MMM, 10:00 pm", which leaves out the party size.
	 */
	private String generateDate(String startdate, String endDate, int persons) {
		startdate = getgmtdate(startdate);
		endDate = getgmtdate(endDate);
		Calendar calender = Calendar.getInstance();

		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
		// The current time and getgmtdate's output are both formatted in the device's default
		// zone, so the "Today" comparison matches like with like.
		String currentDate = sdf1.format(calender.getTime());

		Date sdate = null, edate = null;
		try {
			sdate = sdf1.parse(startdate);
			edate = sdf1.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String sdate_str = startdate.substring(0, startdate.indexOf(" "));
		String edate_str = endDate.substring(0, endDate.indexOf(" "));

		if (sdate_str.equalsIgnoreCase(edate_str)) {
			currentDate = currentDate.substring(0, currentDate.indexOf(" "));
			if (sdate_str.equalsIgnoreCase(currentDate)) {

				return "Today, at " + startdate.substring(startdate.indexOf(" ") + 1).toLowerCase() + " for " + persons;
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM");
				return sdf.format(sdate) + " at " + startdate.substring(startdate.indexOf(" ") + 1).toLowerCase()
						+ " for " + persons;
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
			return "Start :" + sdf.format(sdate) + ", " + startdate.substring(startdate.indexOf(" ") + 1).toLowerCase()
					+ ", Ends : " + sdf.format(edate) + ", " + endDate.substring(endDate.indexOf(" ") + 1).toLowerCase();
		}

	}

	/**
	 * Routes every registered view to its action. Most branches read mCouponBean, and those that
	 * compare the offer type need it non-null.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// Opens the menu screen with the links under "menuLink", or shows a message when there
			// are none.
			case R.id.btnviewmenu:
				ArrayList<String> menuLinks = (ArrayList<String>) mCouponBean.getMenuLinks();
				if (menuLinks != null && menuLinks.size() > 0) {
					Intent intent = new Intent(getActivity(), ViewMenuActivity.class);
					intent.putStringArrayListExtra("menuLink", menuLinks);
					startActivity(intent);
				} else {
					ToastMessage.getInstance(getActivity()).showLongMessage("No Menu Found");
				}
				break;

			// The animated area and the coupon id row both open the QR screen, and only for
			// AUTOMATED or MANUAL offers.
			case R.id.layoutanim:
				if (mCouponBean.getOfferType().equalsIgnoreCase("AUTOMATED")
						|| mCouponBean.getOfferType().equalsIgnoreCase("MANUAL")) {
					callQrCode(mCouponBean);
				}
				break;

			case R.id.lv_couponId:
				if (mCouponBean.getOfferType().equalsIgnoreCase("AUTOMATED")
						|| mCouponBean.getOfferType().equalsIgnoreCase("MANUAL")) {
					callQrCode(mCouponBean);
				}
				break;

			case R.id.iv_hungry:
				if (hungryUrl != null && !hungryUrl.equalsIgnoreCase("")) {

					// Commas are removed from the stored address before it is parsed and opened
					// with ACTION_VIEW.
					Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(hungryUrl.replace(",", "")));
					startActivity(data);
				}
				break;
			case R.id.iv_phone:
				if (mCouponBean.getPhoneNumberList() != null && mCouponBean.getPhoneNumberList().size() > 0) {

					TelephonyManager manager = (TelephonyManager) getActivity()
							.getSystemService(Context.TELEPHONY_SERVICE);
					// Devices reporting PHONE_TYPE_NONE get a message and return at once; CDMA,
					// GSM, SIP and any other type continue to the calling popup.
					int phoneType = manager.getPhoneType();

					switch (phoneType) {
						case TelephonyManager.PHONE_TYPE_CDMA:
							break;
						case TelephonyManager.PHONE_TYPE_GSM:
							break;
						case TelephonyManager.PHONE_TYPE_SIP:
							break;
						case TelephonyManager.PHONE_TYPE_NONE:
							Toast.makeText(getActivity(), "Calling feature is not available with this device",
									Toast.LENGTH_LONG).show();
							return;
					}
					showCallingPopup(mCouponBean.getPhoneNumberList(), mCouponBean.getProducerName());
				}
				break;
			case R.id.iv_yelp:
				if (yelpUrl != null && !yelpUrl.equalsIgnoreCase("")) {
					Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(yelpUrl.replace(",", "")));
					startActivity(data);
				}
				break;
			case R.id.iv_zomato:
				if (zomatoUrl != null && !zomatoUrl.equalsIgnoreCase("")) {
					Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(zomatoUrl.replace(",", "")));
					startActivity(data);
				}
				break;
			case R.id.iv_tripAdvisor:
				if (tripadvisorUrl != null && !tripadvisorUrl.equalsIgnoreCase("")) {
					Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(tripadvisorUrl.replace(",", "")));
					startActivity(data);
				}
				break;
			case R.id.iv_navigation:

				// Opens a public maps address with the producer's coordinates as the destination.
				Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri
						.parse("http://maps.google.com/maps?daddr=" + mCouponBean.getLatitude_producer() + ","
								+ mCouponBean.getLongitude_producer()));
				startActivity(navigation);
				break;
			// With a receipt present, the image opens full screen. Without one, the upload path is
			// offered only while the validation status is null.
			case R.id.imgCoupon:
				if (mCouponBean.getReceiptURL() != null && !mCouponBean.getReceiptURL().equalsIgnoreCase("")) {
					callReceiptImage(mCouponBean.getReceiptURL());

				} else {

					if (mCouponBean.getReceiptValidationStatus() == null) {
						// The receipt window is in hours. It defaults to 48 unless a saved value
						// is present, and a non-numeric saved value makes parseInt throw.
						// Cancelled status is checked first. Only a past start time beyond the
						// limit is refused.
						int receipUploadTime = 48;
						if (mSharedPreference.getReceiptUploadTime() != null
								&& !mSharedPreference.getReceiptUploadTime().equalsIgnoreCase("")) {
							receipUploadTime = Integer.parseInt(mSharedPreference.getReceiptUploadTime());
						}
						// Uses the same limit, so a 48-hour limit with 48.9 hours gone gives 48,
						// which is not over the limit, and upload is allowed. A future start gives
						// a negative count, which is never refused.
						long difference = setdatediffrence(mCouponBean.getOfferStartTime());
						if ("Cancelled".equalsIgnoreCase(mCouponBean.getCouponStatus())) {
							callDialog("You have already cancelled this coupon, so you can not upload the receipt.");
						} else if (difference > 0 && difference > receipUploadTime) {
							callDialog("You have exceeded the time limit to upload a receipt. Sorry.");
						} else {
							callRecipt();
						}
					}
				}
				break;
			// Opens the same screens as the main receipt icon, but goes to upload without the
			// cancelled and time-limit checks.
			case R.id.imgCoupontwo:
				if (mCouponBean.getReceiptURL() != null && !mCouponBean.getReceiptURL().equalsIgnoreCase("")) {
					callReceiptImage(mCouponBean.getReceiptURL());

				} else {

					if (mCouponBean.getReceiptValidationStatus() == null) {
						callRecipt();
					}
				}
				break;
			// Tapping the header area pops the back stack.
			case R.id.layofferDetails:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.ivFavMenu:
				addRemoveFromFavorite();
				break;
			case R.id.ivCancelCoupon:
				cancelCouponPopup();

				break;

		}

	}

	/**
	 * Shows a message with one OK button. A negative button is created and then hidden. Buttons
	 * and the message view are looked up after show(), because AlertDialog creates them only then
	 * and getButton returns null before it.
	 */
	public void callDialog(String detailsInfo) {
		AlertDialog.Builder altBx = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
		altBx.setCancelable(true);
		altBx.setTitle("Telbevel");
		altBx.setMessage(detailsInfo);
		altBx.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		altBx.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert = altBx.create();
		alert.show();
		TextView msg = (TextView) alert.findViewById(android.R.id.message);
		msg.setTextSize(16);
		Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		btnPositive.setTextSize(16);
		btnNegative.setTextSize(16);
		// On API 19 and below the window background is replaced with a transparent colour.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}

		msg.setGravity(Gravity.CENTER);
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

		// Looks up the platform's "alertTitle" id by name to centre the title; the null check
		// covers systems where that view is not found.
		int titleId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
		TextView alertTitle = (TextView) alert.findViewById(titleId);
		if (alertTitle != null) {
			alertTitle.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Returns whole hours from the given time to now, truncated toward zero, so 49.5 hours ago
	 * gives 49. Future times give a negative value, and unparseable text gives 0. The "T" is
	 * replaced by a space and the text is parsed as UTC. Any text after the seconds is
	 * ignored, because parse(String) reads only from the start.
	 */
	private long setdatediffrence(String reservationtime) {
		Date currentDate = Calendar.getInstance().getTime();
		long secondscount;
		if (reservationtime.contains("T")) {
			String date = reservationtime.substring(0, reservationtime.indexOf("T")) + " "
					+ reservationtime.substring(reservationtime.indexOf("T") + 1, reservationtime.length());
			reservationtime = date;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date;
		try {
			date = simpleDateFormat.parse(reservationtime);

			// The millisecond gap is divided by 3,600,000; integer division drops the partial
			// hour.
			secondscount = currentDate.getTime() - date.getTime();
			return secondscount / (1000 * 60 * 60);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Toggles the favourite state: the star icons and the model flag change at once, then the add
	 * or remove request is posted. Both requests send a list holding only this producer id and the
	 * user id. With a null callback, the reply never changes the screen.
	 */
	private void addRemoveFromFavorite() {
		AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(getActivity());
		ArrayList<String> producers = new ArrayList<String>();
		producers.add(mCouponBean.getProducerId());
		if (mCouponBean.isFavorite()) {
			view.findViewById(R.id.ivFavTop).setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.ivFavMenu)).setImageResource(R.drawable.offers_favorite_normal);
			mCouponBean.setFavorite(false);
			ReqRemoveFavoriteEatery request = new ReqRemoveFavoriteEatery();
			request.setProducerIds(producers);
			request.setUserId(mSharedPreference.getUserId());

			new CommonAsyncTask<>(getActivity(), null, "consumer/profile/removeFavoriteEatery",
					AppConstant.POST, request, ResGetSuccessResponse.class, true, null, null).execute();
		} else {
			view.findViewById(R.id.ivFavTop).setVisibility(View.VISIBLE);
			((ImageView) view.findViewById(R.id.ivFavMenu)).setImageResource(R.drawable.offers_favorite_active);
			mCouponBean.setFavorite(true);
			ReqRemoveFavoriteEatery request = new ReqRemoveFavoriteEatery();
			request.setProducerIds(producers);
			request.setUserId(mSharedPreference.getUserId());
			new CommonAsyncTask<>(getActivity(), null, "consumer/profile/addFavoriteEatery",
					AppConstant.POST, request, ResGetSuccessResponse.class, true, null, null).execute();

		}

	}

	/**
	 * Posts a contact-tracking request and then lists up to two numbers as tappable links, which
	 * Linkify.ALL creates for phone numbers among other patterns. The list needs at least one
	 * entry; the caller checks that, and a third or later number is not shown. The "no" button is
	 * created and then hidden.
	 */
	@SuppressLint("NewApi")
	private void showCallingPopup(final ArrayList<String> list, String producerName) {

		flag = true;
		hitTrackCommunicationService();

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.app_dialog_no_title_theme);
		View v = View.inflate(getActivity(), R.layout.callalert, null);
		dialog.setCancelable(true);
		dialog.setMessage("Call '" + producerName + "' ");
		if (list.size() >= 2) {
			((TextView) v.findViewById(R.id.txtNumber2)).setText(list.get(1));
			((TextView) v.findViewById(R.id.txtNumber1)).setText(list.get(0));
			Linkify.addLinks((TextView) v.findViewById(R.id.txtNumber2), Linkify.ALL);
			Linkify.addLinks((TextView) v.findViewById(R.id.txtNumber1), Linkify.ALL);

			v.findViewById(R.id.txtNumber2).setVisibility(View.VISIBLE);
		} else {
			((TextView) v.findViewById(R.id.txtNumber1)).setText(list.get(0));
			Linkify.addLinks((TextView) v.findViewById(R.id.txtNumber1), Linkify.ALL);
			v.findViewById(R.id.txtNumber2).setVisibility(View.GONE);
		}

		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.setView(v);
		AlertDialog alert2 = dialog.create();
		// The message and buttons exist only after show(), so their sizes are set afterwards.
		alert2.show();
		TextView msg1 = (TextView) alert2.findViewById(android.R.id.message);
		msg1.setTextSize(16);
		Button btnOk = alert2.getButton(AlertDialog.BUTTON_POSITIVE);
		btnOk.setTextSize(16);
		alert2.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			alert2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}

	}

	/**
	 * Receives the map snapshot: it hides the progress bar and shows the image. A tap on the image
	 * adds a map fragment on top of this one, named "Map" on the back stack, with position plus
	 * one, the producer's coordinates and its name.
	 */
	public void setImageBitmap(Bitmap result) {
		mprogressbar.setVisibility(View.GONE);
		((ImageView) view.findViewById(R.id.ivMap)).setImageBitmap(result);
		view.findViewById(R.id.ivMap).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GooglemapFragment mapicon = new GooglemapFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("Position", position + 1);
				bundle.putDouble("Latitude", mCouponBean.getLatitude_producer());
				bundle.putDouble("Longitude", mCouponBean.getLongitude_producer());
				bundle.putString("ProducerName", mCouponBean.getProducerName());
				mapicon.setArguments(bundle);
				// add rather than replace keeps this fragment underneath, so going back returns to
				// it unchanged.
				getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, mapicon)
						.addToBackStack("Map").commit();
			}
		});
	}

	/**
	 * Sets the medium, light or regular font on each title and value view; every id looked up must
	 * exist in both layouts, or the cast call throws NullPointerException.
	 */
	private void setTypeFace(View view) {
		AppTypeFace typeFace = AppTypeFace.getInstance(getActivity());

		((TextView) view.findViewById(R.id.tv_offer_address_title)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_offer_address)).setTypeface(typeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tvCoupon)).setTypeface(typeFace.getRobotoLightTypeface());

		mCouponCount.setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_offer_phone_title)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_offer_phone1)).setTypeface(typeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tv_offer_phone2)).setTypeface(typeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tv_message_via_apps_title))
				.setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_cuisines_title)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_amenities_title)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_menu_title)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_must_try_title)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_reviews_title)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_cuisines_value)).setTypeface(typeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tv_must_try_value)).setTypeface(typeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tvEatery)).setTypeface(typeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tvEateryDiscount)).setTypeface(typeFace.getRobotoMediumTypeface());
		((Button) view.findViewById(R.id.btnviewmenu)).setTypeface(typeFace.getRobotoRegularTypeface());
		((TextView) view.findViewById(R.id.tvEateryPrice)).setTypeface(typeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tvEateryDish)).setTypeface(typeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tv_instruction)).setTypeface(typeFace.getRobotoRegularTypeface());

	}

	/**
	 * Opens the receipt upload screen with the offer start time, producer name and coordinates,
	 * the whole model, cuisines and points. "CLEAR_ALL_TASK" is passed on from this fragment's
	 * arguments and defaults to false. It is started through the activity with request code 9999,
	 * so the result goes to the activity's onActivityResult, not this fragment's. A detached
	 * fragment does nothing.
	 */
	public void callRecipt() {
		if (getActivity() != null) {
			Boolean isOptionalFlow = false;
			if (getArguments() != null && getArguments().containsKey("CLEAR_ALL_TASK")) {
				isOptionalFlow = getArguments().getBoolean("CLEAR_ALL_TASK");
			}
			Intent upload = new Intent(getActivity(), ReceiptUploadActivity.class);
			upload.putExtra("CLEAR_ALL_TASK", isOptionalFlow);
			upload.putExtra("Date", mCouponBean.getOfferStartTime());
			upload.putExtra("NAME", mCouponBean.getProducerName());
			upload.putExtra("LATITUDE", mCouponBean.getLatitude_producer());
			upload.putExtra("LONGITUDE", mCouponBean.getLongitude_producer());
			upload.putExtra("coupon", mCouponBean);
			upload.putStringArrayListExtra("CUISINE", mCouponBean.getCuisinsList());
			upload.putExtra("points", mCouponBean.getPointEarnedOnRedemption());
			this.getActivity().startActivityForResult(upload, 9999);
		}
	}

	/**
	 * Shows the receipt image full screen by replacing the containerFull fragment, with "fragment"
	 * set to "UPLOAD" and "img" to the address; the transaction is not added to the back stack.
	 */
	public void callReceiptImage(String url) {

		FullImageFragment cs = new FullImageFragment();

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("fragment", "UPLOAD");
		bundle.putString("img", url);
		cs.setArguments(bundle);
		transaction.replace(R.id.containerFull, cs).commit();
	}

	/**
	 * Copies the code, offer id, QR code, terms and service style into a reserve-coupon bean and
	 * shows it in the QR fragment with the "others" mode, replacing whatever is in containerFull;
	 * the transaction is not added to the back stack.
	 */
	public void callQrCode(ProducerModel couponbean) {

		ResReserveCouponBean bean = new ResReserveCouponBean();
		bean.setCouponCode(couponbean.getCouponCode());
		bean.setOfferId(couponbean.getOfferId());
		bean.setQRCode(couponbean.getQRCode());
		bean.setTermsAndConditions(couponbean.getTermsAndConditions());
		bean.setServiceStyle(couponbean.getServiceStyle());
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.containerFull, new QrImageFragment(bean, "others")).commit();
	}

	/**
	 * Expects text shaped like "dd-MM-yyyy" + "T" + "HH:mm:ss" + "+offset". The part between "T"
	 * and the first "+" is read as UTC and returned as "dd-MM-yyyy hh:mm a" in the device's zone,
	 * so "…T14:30:00+00:00" on a UTC+2 device ends in "04:30 PM". Without a "+", substring throws
	 * StringIndexOutOfBoundsException, and nothing here catches it.
	 */
	private String getgmtdate(String time) {
		SimpleDateFormat outputFmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

		outputFmt.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date date = null;

		try {
			try {
				date = outputFmt.parse(time.substring(0, time.indexOf("T")) + " "
						+ time.substring(time.indexOf("T") + 1, time.indexOf("+")));
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();
		// The calendar's GMT zone does not affect sdf1, which formats in the default zone. A null
		// date from a failed parse makes setTime throw NullPointerException.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		calendar.setTime(date);

		return sdf1.format(calendar.getTime());

	}

	/**
	 * Asks for confirmation; the confirm button calls cancelCoupon and then dismisses, and the
	 * other button only dismisses. Unlike callDialog, both buttons stay visible.
	 */
	public void cancelCouponPopup() {
		AlertDialog.Builder altBx = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
		altBx.setCancelable(true);
		altBx.setTitle("Cancel Coupon");
		altBx.setMessage(R.string.toast_cancel_coupon);
		altBx.setPositiveButton(R.string.toast_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelCoupon();
				dialog.cancel();

			}
		});

		altBx.setNegativeButton("Don't Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert = altBx.create();
		alert.show();
		TextView msg = (TextView) alert.findViewById(android.R.id.message);
		msg.setTextSize(16);
		Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		btnPositive.setTextSize(16);
		btnNegative.setTextSize(16);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}

		msg.setGravity(Gravity.CENTER);
		int titleId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
		TextView alertTitle = (TextView) alert.findViewById(titleId);
		if (alertTitle != null) {
			alertTitle.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Tells the user the coupon cannot be cancelled. Only the OK button is shown; the "Don't
	 * Cancel" button is created and then hidden.
	 */
	public void cancelcouponErrorPopup() {
		AlertDialog.Builder altBx = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
		altBx.setCancelable(true);
		altBx.setTitle("Coupon Cancellation");
		altBx.setMessage(R.string.toast_cancel_coupon_error);
		altBx.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});

		altBx.setNegativeButton("Don't Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert = altBx.create();
		alert.show();
		TextView msg = (TextView) alert.findViewById(android.R.id.message);
		msg.setTextSize(16);
		Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		btnPositive.setTextSize(16);
		btnNegative.setTextSize(16);
		btnNegative.setVisibility(View.GONE);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}

		msg.setGravity(Gravity.CENTER);
		int titleId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
		TextView alertTitle = (TextView) alert.findViewById(titleId);
		if (alertTitle != null) {
			alertTitle.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Cancels the reservation on the server, and only while connected; offline, nothing happens.
	 * The live count label is hidden before the request and stays hidden whatever the reply.
	 */
	private void cancelCoupon() {
		final AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(getActivity());
		if (CheckConnection.isConnected()) {
			mCouponCount.setVisibility(View.GONE);
			RequestCancelCouponBean cancelBean = new RequestCancelCouponBean();
			cancelBean.setUserId(mSharedPreference.getUserId());
			cancelBean.setCouponCode(mCouponBean.getCouponCode());
			cancelBean.setOfferId(mCouponBean.getOfferId());

			new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {

				@Override
				public void onSuccess(Object object) {
					if (object != null && object instanceof SimpleResponse) {
						SimpleResponse response = (SimpleResponse) object;

						// Both the success code and 4002 are handled as a completed cancellation.
						// The database helper is told about the change, the saved live count drops
						// by one but not below zero ("3" becomes "2", "0" stays "0"), the model
						// and any passed list entry become "Cancelled", the cancel section is
						// hidden and the status line is rewritten.
						if (response.getStatusCode() == AppNetworkConstant.SUCCESS
								|| response.getStatusCode() == 4002) {

							DatabaseHelper helper = new DatabaseHelper();
							helper.changeCouponStatus(mCouponBean.getCouponCode());
							if (mSharedPreference.getLiveCoupanCount() != null
									&& !mSharedPreference.getLiveCoupanCount().equalsIgnoreCase("")) {
								int couponcount = Integer.parseInt(mSharedPreference.getLiveCoupanCount());
								if (couponcount > 0) {
									couponcount = couponcount - 1;
								}
								mSharedPreference.setLiveCoupanCount(String.valueOf(couponcount));

							}
							mCouponBean.setCouponStatus("Cancelled");
							view.findViewById(R.id.viewCancelCoupon).setVisibility(View.GONE);
							view.findViewById(R.id.layoutCancelCoupon).setVisibility(View.GONE);

							if (couponList != null && couponList.size() > position) {
								couponList.get(position).setCouponStatus("Cancelled");
							}

							if (mCouponBean.getLastStatusChangeTime() != null) {
								mCouponStatus.setText(mCouponBean.getCouponStatus() + " on "
										+ generateDate(mCouponBean.getLastStatusChangeTime()));
							} else {
								mCouponStatus.setText(mCouponBean.getCouponStatus() + " on "
										+ generateDate(mCouponBean.getOfferStartTime()));
							}

						} else if (response.getStatusCode() == 4001) {
							cancelcouponErrorPopup();
						} else {

							Toast.makeText(getActivity(), response.getMessage().toString(), Toast.LENGTH_LONG).show();

						}

					}
				}

				@Override
				public void onError(Exception e, int errorCode) {
				}
			}, "consumer/coupon/cancelCoupon", AppConstant.POST, cancelBean, SimpleResponse.class, true, null,
					getResources().getString(R.string.pleaseWait)).execute();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the flag set by showCallingPopup whenever the fragment stops.
		if (flag) {
			flag = false;
		}
	}
}
