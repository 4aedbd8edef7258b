/*
 * Shows the confirmation screen for a reserved offer coupon. onCreateView reads the offer,
 * reservation and producer details from the fragment arguments, finds the views, sets their fonts,
 * and then setData fills the screen from those three models. View clicks go through onClick, which
 * can open the menu, map directions, receipt upload or QR screens, show a call dialog, or write a
 * calendar event. The calendar path runs addToCalender, which builds the event text, gets a start
 * time from getDateAndTime and gettimeinmilles, and inserts the event through
 * seteventsinlocalacalendar. The fields mModel, mResModel and mproducerDetails are shared by all
 * of these methods, so they must be set before setData runs.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.PermissionBaseActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.ViewMenuActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.DiscountImageAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanRequestTrackCommunication.RequestTrackCommunication;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ProducersNewData;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanreservecoupon.ResReserveCouponBean;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HorizontalListView;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.For2ForNowModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Lint's ValidFragment check is suppressed for this class. The host activity is cast to
 * HomeActivity in onCreateView and to PermissionBaseActivity for the calendar permission check, so
 * it must be both.
 */
@SuppressLint("ValidFragment")
public class ReservedCoupanFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout. Every findViewById in this class goes through it, so it must be
	 * assigned before mInitializeView, setFonts or setData run.
	 */
	private View view;
	private Button mBtnOk, mbtnsync, mbtnivite;
	private ImageView mFavoriteTop, iv_QrCode;
	private LinearLayout rlCoupon, rlInvite;
	/**
	 * Offer shown on screen. It supplies the producer summary, offer type, deal text, discount
	 * program and distance.
	 */
	private OfferNew mModel;
	private TextView mEateryTextView, mPhoneNumeberTextView, mTermsCondition
			, mDistance, mTatLableTextView, mofferPointsTextView
			, mPhoneNumberTextView2,mTermsConditionCredit
			, tv_instructionValue;
	private TextView mofferPercentageTextView;
	private TextView mdiscounttextview;
	private ImageView mCoupan, mPhone, miv_distance,mpurchangeIcon, mPriceCategory;
	private String coupanCode;
	private ProducersNewData mproducerDetails;
	/**
	 * Reservation result. It supplies the service style, the full coupon code, terms and
	 * conditions, and usage instructions.
	 */
	private ResReserveCouponBean mResModel;
	private HorizontalListView listView;
	private DatabaseHelper mDatabaseHelper;
	private RelativeLayout rlMenu;
	private TextView mCuisnessList;
	private TextView mSubHeaderTextView;
	private RatingBar mRatings;
	private View viewDistance ,viewtopView;
	private AppSharedPreference mprefernce;
	private TelbevelApplication telbevelApplication;
	/**
	 * Set to true when either calling popup is shown, and cleared again in onStop.
	 */
	private boolean flag;
	/**
	 * Set only after a calendar insert returns an event id. Once it is true, further Sync taps
	 * show a toast instead of inserting a second event.
	 */
	private boolean isAddedToCalender = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Crash reporting setup is wrapped in a try block, so a failure there is only printed and
		// never stops the fragment from being created.
		try {
			telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
			telbevelApplication.setCrashlyticsProperty(getActivity(), this);
		}catch (final Exception e){
			e.printStackTrace();
		}
		// Changes a JVM-wide system property, not one scoped to this fragment.
		System.setProperty("file.encoding", "Latin-1");
		// These empty models are defaults. They are replaced in onCreateView only when arguments
		// exist, so without arguments setData works on empty beans.
		mModel = new OfferNew();
		mproducerDetails = new ProducersNewData();
		mResModel = new ResReserveCouponBean();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Writes shared static flags in AppConstant, which other screens can read.
		AppConstant.OFFERSFRAGMENT = false; 
        AppConstant.TUTORIALS=true;
		// Devices reporting a width of at least 540 get the regular layout; narrower devices get
		// the small-screen variant. Both layouts must contain the same view ids.
		if (TelbevelHelper.getDeviceWidth(getActivity()) >= 540) {
			view = inflater.inflate(R.layout.fragment_reserved_coupandine,
					null);
		} else {
			view = inflater.inflate(
					R.layout.fragment_reserved_coupandine_small_screen, null);
		}
		

		// The argument keys "offer", "reserve" and "offerDetails" must match the keys used by
		// whoever creates this fragment. A missing key yields null and replaces the default bean.
		if (getArguments() != null) {
			mModel = (OfferNew) getArguments().getSerializable("offer");
			mResModel= (ResReserveCouponBean) getArguments().getSerializable("reserve");
			mproducerDetails = (ProducersNewData) getArguments().getSerializable("offerDetails");
		}
		mprefernce=AppSharedPreference.getInstance(getActivity());
		
		// The order matters: setFonts and setData use the fields that mInitializeView assigns.
		mInitializeView();
		setFonts();
		setData();
		((HomeActivity) getActivity()).setBackButtonVisibility(false);
		((HomeActivity) getActivity()).setMenuButtonVisibility(false);
		((HomeActivity) getActivity()).setHomeScreenHeader(getString(R.string.reserved));
		return view;
	}

	/**
	 * Looks up the views once and registers this fragment as click listener for the phone icon,
	 * OK, coupon block, Sync, navigate and View Menu. The coupon image gets its listener later in
	 * setData.
	 */
	private void mInitializeView() {
		mPhoneNumeberTextView = (TextView) view.findViewById(R.id.tvphoneNumber);
		mPhoneNumberTextView2 = (TextView) view.findViewById(R.id.tvphoneNumber2);
		mRatings = (RatingBar) view.findViewById(R.id.ratingBar);
		mEateryTextView = (TextView) view.findViewById(R.id.tvEatery);
		mDistance = (TextView) view.findViewById(R.id.tvEaterydistance);
		mofferPercentageTextView = (TextView) view.findViewById(R.id.tvEateryDiscount);
		mTatLableTextView = (TextView) view.findViewById(R.id.tvTatLable);
		mCuisnessList = (TextView) view.findViewById(R.id.tvEateryDish);
		mPriceCategory = (ImageView) view.findViewById(R.id.tvEateryAmout);
		mofferPointsTextView = (TextView) view.findViewById(R.id.tvEateryPrice);
		mTermsCondition = (TextView) view.findViewById(R.id.tvTermsValue);
		mTermsConditionCredit = (TextView) view.findViewById(R.id.tvTermsValue2);
		mSubHeaderTextView = (TextView) view.findViewById(R.id.txtCounter);
		listView = (HorizontalListView) view.findViewById(R.id.lv_discountList);
		miv_distance = (ImageView) view.findViewById(R.id.imgDistance);
		viewDistance = (View) view.findViewById(R.id.viewDistance);
		mFavoriteTop = (ImageView) view.findViewById(R.id.ivFavTop);
		rlMenu = (RelativeLayout) view.findViewById(R.id.layoutRestrauntMenu);
		rlInvite = (LinearLayout) view.findViewById(R.id.layoutInvitation);
		rlCoupon = (LinearLayout) view.findViewById(R.id.lv_coupon);
		
		mBtnOk = (Button) view.findViewById(R.id.btnok);
		mCoupan = (ImageView) view.findViewById(R.id.imgCoupon);
		iv_QrCode = (ImageView) view.findViewById(R.id.iv_QR_code);
		mPhone = (ImageView) view.findViewById(R.id.ivphone);
		mbtnivite = (Button) view.findViewById(R.id.btnInvite);
		mbtnsync = (Button) view.findViewById(R.id.btnSync);
		mPhone.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		rlCoupon.setOnClickListener(this);
		mbtnsync.setOnClickListener(this);
		view.findViewById(R.id.iv_navigate).setOnClickListener(this);
		view.findViewById(R.id.btnView).setOnClickListener(this);
		mdiscounttextview=(TextView)view.findViewById(R.id.tvdiscount);
		tv_instructionValue=(TextView)view.findViewById(R.id.tvInstructionValue);
		viewtopView=(View)view.findViewById(R.id.viewTop);
		mpurchangeIcon=(ImageView)view.findViewById(R.id.iv_discount);
	}

	/**
	 * Applies Roboto weights from the shared AppTypeFace instance. Some views are looked up again
	 * by id rather than through the fields.
	 */
	private void setFonts() {
		AppTypeFace mAppTypeFace = AppTypeFace.getInstance(getActivity());

		TextView mTextView = (TextView) view.findViewById(R.id.tvEatery);

		mTextView.setTypeface(mAppTypeFace.getRobotoMediumTypeface());
		mTextView = (TextView) view.findViewById(R.id.tvEateryDiscount);
		mTextView.setTypeface(mAppTypeFace.getRobotoMediumTypeface());
		mTextView = (TextView) view.findViewById(R.id.tvEateryPrice);
		mTextView.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mTextView = (TextView) view.findViewById(R.id.tvEateryDish);
		mTextView.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mTextView = (TextView) view.findViewById(R.id.tvEaterydistance);
		mTextView.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mTextView = (TextView) view.findViewById(R.id.tvTerms);
		mTextView.setTypeface(mAppTypeFace.getRobotoMediumTypeface());
		mTextView = (TextView) view.findViewById(R.id.tvphone);
		mTextView.setTypeface(mAppTypeFace.getRobotoMediumTypeface());
		mTextView = (TextView) view.findViewById(R.id.tvAddress);
		mTextView.setTypeface(mAppTypeFace.getRobotoMediumTypeface());
		Button mButton = (Button) view.findViewById(R.id.btnView);
		mButton.setTypeface(mAppTypeFace.getRobotoLightTypeface());

		mButton = (Button) view.findViewById(R.id.btnok);
		mButton.setTypeface(mAppTypeFace.getRobotoRegularTypeface());
		mPhoneNumeberTextView.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mPhoneNumberTextView2.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mTermsCondition.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mTermsCondition.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mbtnivite.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mbtnsync.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		mSubHeaderTextView.setTypeface(mAppTypeFace.getRobotoMediumTypeface());
		mTatLableTextView.setTypeface(mAppTypeFace.getRobotoLightTypeface());
		tv_instructionValue.setTypeface(mAppTypeFace.getRobotoRegularTypeface());
	}

	/**
	 * Fills every section from mResModel, mModel and mproducerDetails. These are read without null
	 * checks on the service style, coupon code, offer type and producer, so those values must be
	 * present.
	 */
	private void setData() {

		mDatabaseHelper = new DatabaseHelper();
 
		// The three service styles are compared without regard to case. Pick up and Delivery show
		// the menu row and hide the invite row, and Dine in does the reverse. Any other style
		// leaves the layout's default visibility and icon.
		if (mResModel.getServiceStyle().equalsIgnoreCase("Pick up")) {
			rlMenu.setVisibility(View.VISIBLE);
			rlInvite.setVisibility(View.GONE);
			mSubHeaderTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.filter_pick_up_icon_normal, 0, 0, 0);

		} else if (mResModel.getServiceStyle().equalsIgnoreCase("Dine in")) {
			rlMenu.setVisibility(View.GONE);
			rlInvite.setVisibility(View.VISIBLE);
			mSubHeaderTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.filter_dine_in_icon_normal, 0, 0, 0);

		} else if (mResModel.getServiceStyle().equalsIgnoreCase("Delivery")) {
			rlMenu.setVisibility(View.VISIBLE);
			rlInvite.setVisibility(View.GONE);
			mSubHeaderTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.filter_delivery_icon_normal, 0, 0,
					0);
		}

		Logger.error("", "Coupon Code" + mResModel.getCouponCode()
				);
		// Coupon codes with a dash show only the second dash-separated piece, so "AB-1234" shows
		// "1234" and "A-B-C" shows "B". Codes without a dash lose their first six characters, so
		// "ABCDEF1234" shows "1234". The full code is still what gets sent to receipt upload and
		// tracking.
		if (mResModel.getCouponCode().contains("-")) {
			String[] mcoupan = mResModel.getCouponCode().split("-");
			((TextView) view.findViewById(R.id.tvCouponcode)).setText(mcoupan[1]);
			Logger.error("", "getItem(position).getCouponCode()" + mcoupan);
		} else {
			coupanCode = mResModel.getCouponCode();
			coupanCode = coupanCode.substring(6, coupanCode.length());
			((TextView) view.findViewById(R.id.tvCouponcode)).setText(coupanCode);
		}

		// The horizontal image strip is filled only when the offer has at least one image URL;
		// otherwise it keeps no adapter.
		if (mModel.getPpUrl() != null && mModel.getPpUrl().size() > 0) {

			DiscountImageAdapter mImageAdapter = new DiscountImageAdapter(getActivity(),
					mModel.getPpUrl());

			listView.setAdapter(mImageAdapter);

		}
		
		// For Pick up and Delivery with menu links, the menu row is shown and the separator
		// hidden. With producer details but no links, the menu row keeps its layout default.
		if(mResModel.getServiceStyle().equalsIgnoreCase("Pick up")||mResModel.getServiceStyle().equalsIgnoreCase("Delivery")){
			if(mproducerDetails!=null){
				if(mproducerDetails.getMenuLinks()!=null && mproducerDetails.getMenuLinks().size()>0){
					view.findViewById(R.id.layoutMenu).setVisibility(View.VISIBLE);
					view.findViewById(R.id.seperator).setVisibility(View.INVISIBLE);
				}
			}else{
				view.findViewById(R.id.layoutMenu).setVisibility(View.GONE);
				view.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
			}
		}
		// getVisibility() returning 0 means View.VISIBLE. So the separator ends up visible only
		// for non-Dine-in styles whose menu row is not visible, and this block overrides the
		// separator visibility set just above.
		if(!mResModel.getServiceStyle().equalsIgnoreCase("Dine in")&&view.findViewById(R.id.layoutMenu).getVisibility()!=0){
			view.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.seperator).setVisibility(View.INVISIBLE);
		}
		
		if(mproducerDetails!=null){
			if(mproducerDetails.getProducerAddress().getAddressLine1()!=null){
				
				String address="";
				
				if(mproducerDetails.getProducerAddress().getCity()!=null&&!mproducerDetails.getProducerAddress().getCity().equalsIgnoreCase("")){
					address=address+mproducerDetails.getProducerAddress().getCity()+",";
				}
				if(mproducerDetails.getProducerAddress().getZipCode()!=null&&!mproducerDetails.getProducerAddress().getZipCode().equalsIgnoreCase("")){
					address=address+mproducerDetails.getProducerAddress().getZipCode();
				}
				((TextView) view.findViewById(R.id.tvAddressValue)).setText(mproducerDetails.getProducerAddress().getAddressLine1()+"\n"+address);
				((TextView) view.findViewById(R.id.tvAddressValue)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
				
			}
			// The phone row appears only when there is at least one number. The first number
			// always goes to the first view, and the second view is shown only when there are two
			// or more numbers; any further numbers are not shown.
			if(mproducerDetails.getPhoneNo()!=null&& mproducerDetails.getPhoneNo().size()>0){
				view.findViewById(R.id.rl_phone_number).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.rl_phone_number).setVisibility(View.GONE);
			}
			
			if(mproducerDetails.getPhoneNo()!=null&&mproducerDetails.getPhoneNo().size()>0){
				mPhoneNumeberTextView.setVisibility(View.VISIBLE);
				mPhoneNumeberTextView.setText(mproducerDetails.getPhoneNo().get(0));
				if(mproducerDetails.getPhoneNo().size()>1){
					mPhoneNumberTextView2.setVisibility(View.VISIBLE);
					mPhoneNumberTextView2.setText(mproducerDetails.getPhoneNo().get(1));
				}else{
					mPhoneNumberTextView2.setVisibility(View.GONE);
				}
			}else{
				mPhoneNumberTextView2.setVisibility(View.GONE);
			}
		}
		
		// A rating of exactly 0.0 leaves the bar at its layout default. The double is turned into
		// a float by parsing its string form.
		if(mModel.getProducer().getAverageConsumerRating()!=0.0){
			mRatings.setRating(Float.parseFloat(""+mModel.getProducer().getAverageConsumerRating()));
		}
		mTatLableTextView.setText(mModel.getProducer().getTatLabel());
		mEateryTextView.setText(mModel.getProducer().getProducerName());
		if(mModel.getProducer().getPriceCategory().equalsIgnoreCase("$")){
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_one));
		}  else if(mModel.getProducer().getPriceCategory().equalsIgnoreCase("$$")){
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_two));
		}else if(mModel.getProducer().getPriceCategory().equalsIgnoreCase("$$$")){
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_three));
		}else if(mModel.getProducer().getPriceCategory().equalsIgnoreCase("$$$$")){
			mPriceCategory.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dollar_four));
		}

		// Sets the distance text only for a positive distance, shown as the raw value plus " km".
		// The visibility chosen here is then overwritten by the GPSLOCATION block below.
		if(mModel.getProducer().getProducerDistance()>0){
			mDistance.setVisibility(View.VISIBLE);
			miv_distance.setVisibility(View.VISIBLE);
			viewDistance.setVisibility(View.VISIBLE);
			String dist = String.valueOf(mModel.getProducer().getProducerDistance());
			mDistance.setText(dist+" km");
		}else{
			miv_distance.setVisibility(View.GONE);
			viewDistance.setVisibility(View.GONE);
			mDistance.setVisibility(View.GONE);
		}

		// The final visibility of the distance text, icon and divider depends only on this global
		// GPS flag, in both branches.
		if(AppConstant.GPSLOCATION){
			mDistance.setVisibility(View.VISIBLE);
			miv_distance.setVisibility(View.VISIBLE);
			viewDistance.setVisibility(View.VISIBLE);
		}else{
			miv_distance.setVisibility(View.GONE);
			viewDistance.setVisibility(View.GONE);
			mDistance.setVisibility(View.GONE);
		}
		// The points value is shown as plain text for every offer type.
		mofferPointsTextView.setText(""+mModel.getPointEarnedOnRedemption());
		// For AUTOMATED offers with categories, the deal text gets a second line listing the
		// categories comma-joined in parentheses, for example "Deal\n(Food,Drinks)". The part from
		// the first "(" to the end is drawn at 85% size in a fixed color.
		if(mModel.getOfferType().equalsIgnoreCase("AUTOMATED")){
			if(mModel.getDiscountCategory()!=null&&mModel.getDiscountCategory().size()>0){
				String category="";
				for (int j = 0; j < mModel.getDiscountCategory().size(); j++) {

					if (j != mModel.getDiscountCategory().size() - 1) {

						category = category
								+ mModel.getDiscountCategory().get(j)
										+ ",";

					} else {
						category = category
								+ mModel.getDiscountCategory().get(j);
					}

				}
				mofferPercentageTextView.setText(mModel.getManualDealTemplate()+"\n("+category+")");
				try{
					SpannableString mSpannableString = new SpannableString(mofferPercentageTextView.getText());
					// The spans start at the first "(" in the whole text, so a "(" inside the deal
					// template moves the start of the styled part earlier.
					mSpannableString.setSpan(new RelativeSizeSpan(.85f), mofferPercentageTextView.getText().toString().indexOf("("), mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), mofferPercentageTextView.getText().toString().indexOf("("), mSpannableString.length(), 0);
					mofferPercentageTextView.setText(mSpannableString);
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				mofferPercentageTextView.setText(mModel.getManualDealTemplate());
			}
		}
		else if (mModel.getOfferType().equalsIgnoreCase(
				"MANUAL")) {
			mofferPercentageTextView.setText(mModel.getManualDealTemplate());
		}

		else if (mModel.getOfferType().equalsIgnoreCase(
				"POINTSONLY")) {
			mofferPercentageTextView.setText(mModel.getManualDealTemplate());
		}
		
		
		
		// POINTSONLY offers use the dark text color for the deal; every other type uses the blue
		// one.
		if(mModel.getOfferType().equalsIgnoreCase("POINTSONLY")){
			mofferPercentageTextView.setTextColor(getActivity().getResources().getColor(R.color.txt_dark));
		}else{
			mofferPercentageTextView.setTextColor(getActivity().getResources().getColor(R.color.manual_automated_blue));
		}
		
		// Each cuisine is followed by ", " and the last two characters are then cut off, so
		// ["Thai","Indian"] becomes "Thai, Indian". This is reached only with at least one
		// cuisine, so the cut never goes negative.
		if (mModel.getProducer().getCuisines() != null
				&& mModel.getProducer().getCuisines().size() > 0) {
			String cuisnesList = "";
			for (int j = 0; j < mModel.getProducer().getCuisines().size(); j++) {

				cuisnesList = cuisnesList
						+ mModel.getProducer().getCuisines().get(j)
						+ ", ";

			}
			cuisnesList = cuisnesList.substring(0,
					cuisnesList.length() - 2);
			mCuisnessList.setText(cuisnesList);
		}

		if (mModel.getProducer().isIsFavorite()) {
			mFavoriteTop.setVisibility(View.VISIBLE);
		} else {
			mFavoriteTop.setVisibility(View.GONE);
		}
		mCoupan.setOnClickListener(this);
		
		// Both offer kinds use the same receipt icon for the coupon image. Only the small corner
		// icon differs: a receipt for POINTSONLY and a QR code otherwise.
		if(mModel.getOfferType().equalsIgnoreCase("POINTSONLY")){
		((ImageView) view.findViewById(R.id.imgCoupon)).setImageResource(R.drawable.offers_reciept_icon);
			((ImageView) view.findViewById(R.id.iv_QR_code)).setImageResource(R.drawable.ic_receipt_small);
		}else{
			((ImageView) view.findViewById(R.id.imgCoupon)).setImageResource(R.drawable.offers_reciept_icon);
			((ImageView) view.findViewById(R.id.iv_QR_code)).setImageResource(R.drawable.ic_qr_small);
		}
		// The sub-header prefers the saved party-size and time entry from the database. Next comes
		// the default party size from preferences, rendered as "For N, for Now". Last comes the
		// string resource.
		if (mDatabaseHelper.getFor2ForNowData() != null) {
			mSubHeaderTextView.setText(mDatabaseHelper
					.getFor2ForNowData().getFullText()
					.toString());
		}else if(mprefernce.getDefaultPartySize() != null && !mprefernce.getDefaultPartySize().equalsIgnoreCase("")){
			mSubHeaderTextView.setText("For "+ mprefernce.getDefaultPartySize() + ", for Now");
		}else {
			mSubHeaderTextView
					.setText(getResources().getString(R.string.for2ForNow));
		}
		// The first terms entry goes to the main terms view, with literal backslash-n pairs turned
		// into real line breaks. The second entry, if present, shows in the credit view. Entries
		// after the second are not displayed.
		if(mResModel.getTermsAndConditions()!=null&&mResModel.getTermsAndConditions().size()>0){
			String termsCondition="";
			if(mResModel.getTermsAndConditions().size()>1){
				mTermsConditionCredit.setVisibility(View.VISIBLE);
				if(mResModel.getTermsAndConditions().get(0).contains("\\n")){
					termsCondition=mResModel.getTermsAndConditions().get(0).replace("\\n", "\n");
					mTermsConditionCredit.setText(mResModel.getTermsAndConditions().get(1));
				}else{
					termsCondition=mResModel.getTermsAndConditions().get(0);
					mTermsConditionCredit.setText(mResModel.getTermsAndConditions().get(1));
				}
				mTermsCondition.setText(termsCondition);
			}else{
				mTermsConditionCredit.setVisibility(View.GONE);
				if(mResModel.getTermsAndConditions().get(0).contains("\\n")){
					termsCondition=mResModel.getTermsAndConditions().get(0).replace("\\n", "\n");
				}else{
					termsCondition=mResModel.getTermsAndConditions().get(0);
				}
				mTermsCondition.setText(termsCondition);
			}
		}else{
			mTermsCondition.setText("");
		}
		
		// Usage instructions are hidden when null or empty.
		if(mResModel.getUsageInstructions()!=null&&!mResModel.getUsageInstructions().equalsIgnoreCase("")){
			tv_instructionValue.setVisibility(View.VISIBLE);
			tv_instructionValue.setText(mResModel.getUsageInstructions());
		}else{
			tv_instructionValue.setVisibility(View.GONE);
		}
		
		
		// The top divider is shown only when there is a discount program and the producer is a
		// favorite. If there is a program but no favorite, the divider keeps its layout default.
		if(mModel.getDiscountProgram()!=null&&!mModel.getDiscountProgram().equalsIgnoreCase("")){
			mdiscounttextview.setVisibility(View.VISIBLE);
			mdiscounttextview.setText(mModel.getDiscountProgram());
			mpurchangeIcon.setVisibility(View.VISIBLE);
			if(mModel.getProducer().isIsFavorite()){
				viewtopView.setVisibility(View.VISIBLE);
			}
		}else{
			mdiscounttextview.setVisibility(View.GONE);
			mpurchangeIcon.setVisibility(View.GONE);
			viewtopView.setVisibility(View.GONE);
		}

		// Passes the View Menu button and the other clickable views to ClickGuard together.
		ClickGuard.guard(view.findViewById(R.id.btnView),new View[]{view.findViewById(R.id.iv_navigate),mPhone,mBtnOk,mbtnsync,mCoupan});

	}

	/**
	 * Clears the popup flag when the fragment stops.
	 */
	@Override
	public void onStop() {
		if(flag){
			flag=false;
		}
		super.onStop();
	}

	/**
	 * Handles all view clicks registered in this class. The whole switch is in a try block, so any
	 * exception, such as a failed cast of the host activity, is printed and the click is ignored.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				default:
					break;
				case R.id.btnSync:
					// addToCalender runs only when the host's permission check returns true.
					// Otherwise nothing is inserted on this tap.
					if(!isAddedToCalender){
					if(((PermissionBaseActivity)getActivity()).checkCalendarPermission(false, getResources().getString(R.string.calender_permission))){
						addToCalender();
					}
					}else{
						Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.theReservationIsAlreadyAddedToYourCalender), Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.btnView:
	
					// Opens the menu screen only when producer details have at least one menu
					// link. The list is cast to ArrayList, so getMenuLinks must return that type.
					ArrayList<String>menuLink=mproducerDetails!=null?(ArrayList<String>) mproducerDetails.getMenuLinks():null;
					if(menuLink!=null&&menuLink.size()>0){
						Intent view=new Intent(getActivity(), ViewMenuActivity.class);
						view.putStringArrayListExtra("menuLink", menuLink);
						startActivity(view);
					}else{
						ToastMessage.getInstance(getActivity()).showLongMessage("No Menu Found");
					}
				
					break;
				case R.id.btnok:
					// Dine in reservations just close the host activity. Other styles with phone
					// numbers show the final call popup, whose OK closes the activity. With no
					// numbers, the activity closes at once.
					if(mResModel.getServiceStyle().equalsIgnoreCase("Dine in")){
						getActivity().finish();
					}else if(mproducerDetails!=null&&mproducerDetails.getPhoneNo()!=null&&mproducerDetails.getPhoneNo().size()>0){
          					TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
							// Devices reporting no phone radio get a toast instead of the call
							// dialog.
							if (telephonyManager.getPhoneType() !=  TelephonyManager.PHONE_TYPE_NONE){ 
								showCallingPopUpFinal((ArrayList<String>) mproducerDetails.getPhoneNo(), mModel.getProducer().getProducerName());
							}else{
								Toast.makeText(getActivity(), "Calling feature is not available with this device",Toast.LENGTH_LONG).show();
							}         
					
						}else{
							getActivity().finish();
						}
					break;
				case R.id.imgCoupon:
					if (getActivity() != null) {
						Intent mIntent = new Intent(getActivity(),
								ReceiptUploadActivity.class);
						mIntent.putExtra("CouponId",
								mResModel.getCouponCode());
						// Started from the activity, not the fragment, so the result with request
						// code 9999 goes to the activity's onActivityResult. The full coupon code,
						// not the shortened display form, is sent.
						getActivity().startActivityForResult(mIntent, 9999);
					}
					break;
				case R.id.iv_navigate:
					// Opens a maps directions URL through ACTION_VIEW, using the producer's
					// latitude and longitude as the destination.
					Intent intent =
						    new Intent(android.content.Intent.ACTION_VIEW, 
						    Uri.parse("http://maps.google.com/maps?daddr="+mModel.getProducer().getProducerLatitude()+","+mModel.getProducer().getProducerLongitude()));
						startActivity(intent);
					break;
				
				case R.id.ivphone:
					// Same telephony check as the OK button, but this shows the popup that also
					// sends the tracking request and only dismisses on OK. With no numbers, the
					// tap does nothing.
					if(mproducerDetails!=null&&mproducerDetails.getPhoneNo()!=null&&mproducerDetails.getPhoneNo().size()>0){
          					TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
								if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE){ 
									showCallingPopup((ArrayList<String>) mproducerDetails.getPhoneNo(), mModel.getProducer().getProducerName());
								}else{
								Toast.makeText(getActivity(), "Calling feature is not available with this device",Toast.LENGTH_LONG).show();
							}         
					
							}
						break;
				case R.id.lv_coupon:
	
					// Replaces the full-screen container with the QR fragment, passing
					// "POINTSONLY" or "others". The transaction is not added to the back stack.
					if (mModel.getOfferType().equalsIgnoreCase(
							"POINTSONLY")) {
						FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.containerFull,
								new QrImageFragment(mResModel,"POINTSONLY"));
						fragmentTransaction.commit();
					} else {
						FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.containerFull,
								new QrImageFragment(mResModel,"others"));
						fragmentTransaction.commit();
	
					}
	
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
/**
 * Shows the call dialog used by the OK button. Its OK finishes the host activity. The caller
 * ensures the list has at least one number.
 */
@SuppressLint("NewApi")
private void showCallingPopUpFinal(ArrayList<String> mobileLis,String name) {
	flag=true;
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_no_title_theme);
	View layout = View.inflate(getActivity(), R.layout.callalertfinal, null);
	alertDialog.setCancelable(true);
	alertDialog.setMessage("Call '" + name + "' ");
	// With two or more numbers, both are shown and linkified so they can be tapped; with one, the
	// second view is hidden.
	if (mobileLis.size() >= 2) {
		((TextView) layout.findViewById(R.id.txtNumber2)).setText(mobileLis
				.get(1));

		Linkify.addLinks((TextView) layout
				.findViewById(R.id.txtNumber2), Linkify.ALL);
		
		((TextView) layout.findViewById(R.id.txtNumber1)).setText(mobileLis
				.get(0));

		Linkify.addLinks((TextView) layout
				.findViewById(R.id.txtNumber1), Linkify.ALL);
		
		layout.findViewById(R.id.txtNumber2).setVisibility(View.VISIBLE);
	} else {
		((TextView) layout.findViewById(R.id.txtNumber1)).setText(mobileLis
				.get(0));

		Linkify.addLinks((TextView) layout
				.findViewById(R.id.txtNumber1), Linkify.ALL);
		layout.findViewById(R.id.txtNumber2).setVisibility(View.GONE);
	}
	alertDialog.setPositiveButton(
			"OK",
			new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {

					getActivity().finish();
				}
			});

	alertDialog.setNegativeButton("No",
			new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
	alertDialog.setView(layout);


	// The dialog buttons exist only after show(), so the No button is hidden after that call. On
	// KitKat and earlier the window background is made fully transparent.
	AlertDialog mAlert = alertDialog.create();
	mAlert.show();
	if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
		mAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
	}
	mAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
}

	/**
	 * Builds and inserts a calendar event for this reservation. Exceptions are printed and
	 * swallowed, so a failure before the insert shows no toast.
	 */
	private void addToCalender() {
		try{
		For2ForNowModel mForNowModel = mDatabaseHelper.getFor2ForNowData();
		String mextra = "";
		String addressLIne1 = "";
		if (mproducerDetails != null) {
		addressLIne1 = mproducerDetails.getProducerAddress()
				.getAddressLine1();

		if (mproducerDetails.getProducerAddress().getAddressLine2() != null
				&& !mproducerDetails.getProducerAddress().getAddressLine2()
						.equalsIgnoreCase("")) {
			addressLIne1 = addressLIne1
					+ "\n"
					+ mproducerDetails.getProducerAddress()
							.getAddressLine2();
		}

		if (mproducerDetails.getProducerAddress().getCity() != null) {

			addressLIne1 = addressLIne1 + "\n"
					+ mproducerDetails.getProducerAddress().getCity();

		}

		if (mproducerDetails.getProducerAddress().getZipCode() != null) {
			addressLIne1 = addressLIne1 + ", "
					+ mproducerDetails.getProducerAddress().getZipCode();
		}

		if (mproducerDetails.getProducerAddress().getNeighbourhood() != null) {
			addressLIne1 = addressLIne1 + "\n"
					+ mproducerDetails.getProducerAddress().getNeighbourhood();
		}
		}
		// The offer line depends on type. AUTOMATED gives, for example, "10% off on 50 or more";
		// MANUAL uses the deal template; POINTSONLY uses a receipt upload line with the points
		// value. Other types leave it empty.
		if (mModel.getOfferType().equalsIgnoreCase("AUTOMATED")) {
			mextra = mModel.getOfferPercentage() + "% off on "
					+ mModel.getOfferAmount() + " or more";
		} 
		else if (mModel.getOfferType().equalsIgnoreCase("MANUAL")) {
			mextra = mModel.getManualDealTemplate();
		} else if (mModel.getOfferType().equalsIgnoreCase("POINTSONLY")) {
			mextra = "Get Yumies: Upload receipt of at least "+ mModel.getPointEarnedOnRedemption();
		}
		String eventId = "";
		// With a saved party-size entry, the event starts at that entry's next matching weekday
		// and time, and its full text ends the description. Without one, the event starts now and
		// ends with "For 2, for Now".
		if (mForNowModel != null) {
			String eventDateAndTime = getDateAndTime(mForNowModel);
				// The distance is printed with one decimal in the default locale, so 3.456 becomes
				// "3.5km".
				eventId = seteventsinlocalacalendar(
						"Table Reservation",
						mModel.getProducer().getProducerName()
								+ " "
								+ String.format(
								"%.1f",
								Float.parseFloat(
										String.valueOf(mModel.getProducer()
												.getProducerDistance())))
								+ "km"
								+ "\n"
								+ addressLIne1
								+ "\n"
								+ mextra
								+ "\n"
								+ mForNowModel
										.getFullText(),
						gettimeinmilles(eventDateAndTime));

		} else {
			eventId = seteventsinlocalacalendar(
					"Table Reservation",
					mModel.getProducer().getProducerName()
							+ " "
							+ String.format(
							"%.1f",
							Float.parseFloat(String.valueOf(mModel
									.getProducer().getProducerDistance())))
							+ "km" + "\n" + addressLIne1 + "\n" + mextra
							+ "\nFor 2, for Now", gettimeinmilles(""));

		}
		// An empty id means the provider returned no URI. Only a non-empty id marks the
		// reservation as added.
		if (eventId != null && !eventId.equalsIgnoreCase("")) {
			isAddedToCalender=true;
			Toast.makeText(
					getActivity(),
					getString(R.string.thisReservationHaseBeenAddedToYourCalender),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(),
					"Error occurred in adding to calender", Toast.LENGTH_SHORT)
					.show();
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the call dialog for the phone icon, after first sending the tracking request. Its OK
	 * only dismisses the dialog. The caller ensures the list has at least one number.
	 */
	@SuppressLint("NewApi")
	private void showCallingPopup(ArrayList<String> mobileLis,String name) {
		flag=true;
		hitTrackCommunicationService();//Analytics
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_no_title_theme);
		View layout = View.inflate(getActivity(), R.layout.callalert, null);
		alertDialog.setCancelable(true);
		alertDialog.setMessage("Call '" + name + "' ");
		if (mobileLis.size() >= 2) {
			((TextView) layout.findViewById(R.id.txtNumber2)).setText(mobileLis
					.get(1));
			((TextView) layout.findViewById(R.id.txtNumber1)).setText(mobileLis
					.get(0));
			Linkify.addLinks((TextView) layout
					.findViewById(R.id.txtNumber2), Linkify.ALL);
			Linkify.addLinks((TextView) layout
					.findViewById(R.id.txtNumber1), Linkify.ALL);
			layout.findViewById(R.id.txtNumber2).setVisibility(View.VISIBLE);
		} else {
			((TextView) layout.findViewById(R.id.txtNumber1)).setText(mobileLis
					.get(0));

			Linkify.addLinks((TextView) layout
					.findViewById(R.id.txtNumber1), Linkify.ALL);
			layout.findViewById(R.id.txtNumber2).setVisibility(View.GONE);
		}
		alertDialog.setPositiveButton(
				"Ok",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});

		alertDialog.setNegativeButton("No",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.setView(layout);


		AlertDialog mAlert = alertDialog.create();
		mAlert.show();
		// The message view and buttons are resized only after show(), because they do not exist
		// before then.
		TextView dialogtext=(TextView) mAlert.findViewById(android.R.id.message);
		dialogtext.setTextSize(16f);
		mAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16f);
		mAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			mAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
		}

	}


	// Next date (today included) that falls on the requested weekday, with the requested time
	private String getDateAndTime(For2ForNowModel model) {
		String newCurrentdate;
		// Uses Calendar.DAY_OF_WEEK numbering, where Sunday is 1 and Saturday is 7. The stored day
		// must use the same numbering, and the stored time must be in "HH:mm" form because ":00"
		// is appended.
		int requestedDay = Integer.parseInt(model.getDay());
		Logger.error("", "====================" + requestedDay);
		int todayday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		Logger.error("", "====================" + todayday);
		Calendar calculatedDate = GregorianCalendar.getInstance();
		// Same day adds 0 days, whatever the time. A later weekday adds the difference, so
		// Tuesday(3) to Thursday(5) adds 2. An earlier weekday wraps through the week, so
		// Friday(6) to Monday(2) adds (7-6)+2=3.
		if (requestedDay == todayday) {

			calculatedDate.add(Calendar.DAY_OF_YEAR, 0);

		} else if (todayday < requestedDay) {

			calculatedDate.add(Calendar.DAY_OF_YEAR, requestedDay - todayday);
		} else if (requestedDay < todayday) {

			calculatedDate.add(Calendar.DAY_OF_YEAR, (7 - todayday) + requestedDay);
		}
		newCurrentdate = new SimpleDateFormat("yyyy-MM-dd")
				.format(calculatedDate.getTime());
		Logger.error("", "formattedDate==============" + newCurrentdate + " "
				+ model.getTime() + ":00");
		return newCurrentdate + " " + model.getTime() + ":00";

	}



	/**
	 * Inserts a zero-length event, with start and end equal, into the calendar id stored in
	 * preferences, using the device's default time zone. Returns the new event id as a string, or
	 * "" when the insert returns null.
	 */
	@SuppressLint("NewApi")
	public String seteventsinlocalacalendar(String eventtitle,
			String eventdescription, String eventstarttime) {

		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.CALENDAR_ID,AppSharedPreference.getInstance(getActivity()).getTelbevelCalendarId());
		values.put(CalendarContract.Events.TITLE, eventtitle);
		values.put(CalendarContract.Events.DESCRIPTION, eventdescription);

		values.put(CalendarContract.Events.DTSTART,
				Long.parseLong(eventstarttime));
		values.put(CalendarContract.Events.DTEND,
				Long.parseLong(eventstarttime));
		values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
				.getDefault().getID());

		Uri uri = getActivity().getContentResolver().insert(
				CalendarContract.Events.CONTENT_URI, values);
		// the event ID is the last element in the Uri
		return uri != null ? uri.getLastPathSegment() : "";
	}

	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" into epoch milliseconds as a string, in the default time
	 * zone. An empty input returns the current time.
	 */
	private String gettimeinmilles(String mDateAndTime) {
		String timeInMilliseconds = "";
		Calendar mcurrentDate = Calendar.getInstance();
		if (!mDateAndTime.isEmpty()) {
			String dateandtime[] = mDateAndTime.split(" ");
			String datenew[] = dateandtime[0].split("-");
			String time[] = dateandtime[1].split(":");
			// Calendar months are zero-based, so the parsed month has 1 subtracted: "2024-03-05"
			// sets month index 2.
			mcurrentDate.set(Integer.parseInt(datenew[0]),
					Integer.parseInt(datenew[1]) - 1,
					Integer.parseInt(datenew[2]),
					Integer.parseInt(time[0]),
					Integer.parseInt(time[1]),
					Integer.parseInt(time[2]));
			long millis = mcurrentDate.getTimeInMillis();
			timeInMilliseconds = millis + "";
			Logger.error("time", timeInMilliseconds);
			return timeInMilliseconds;
		} else {

			long millis = mcurrentDate.getTimeInMillis();
			timeInMilliseconds = millis + "";
			Logger.error("time", timeInMilliseconds);
			return timeInMilliseconds;
		}

	}

	/**
	 * Posts the offer and coupon details to the trackCommunication endpoint with connect type
	 * "phone". The user id, discount program and deal template are set only when non-empty.
	 */
	private void hitTrackCommunicationService() {
		RequestTrackCommunication reqBean = new RequestTrackCommunication();
		if(AppSharedPreference.getInstance(getActivity()).getUserId()!=null&&!AppSharedPreference.getInstance(getActivity()).getUserId().equalsIgnoreCase("")){
			reqBean.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
		}
		
		reqBean.setOfferAmount(mModel.getOfferAmount());
		reqBean.setCouponCode(mResModel.getCouponCode());
		reqBean.setOfferPercentage(mModel.getOfferPercentage());
		reqBean.setOfferType(mModel.getOfferType());
		reqBean.setPointEarnedOnRedemption(mModel.getPointEarnedOnRedemption());
		reqBean.setProducerId(mModel.getProducer().getProducerId());
		if(mModel.getDiscountProgram()!=null&&!mModel.getDiscountProgram().equalsIgnoreCase("")){
			reqBean.setDiscountProgram(mModel.getDiscountProgram());
		}
		if(mModel.getManualDealTemplate()!=null&&!mModel.getManualDealTemplate().equalsIgnoreCase("")){
			reqBean.setManualDealTemplate(mModel.getManualDealTemplate());
		}
		reqBean.setConnectType("phone");

		
		new CommonAsyncTask<>(getActivity(), null,
				"consumer/offers/trackCommunication", AppConstant.POST, reqBean,
				ResGetSuccessResponse.class,true,null,null).execute();

	}


	/**
	 * Updates the event with the given _id. DTEND is stored as "" when no end is given, and RRULE
	 * is set only when a rule is passed. Exceptions from the provider are printed and swallowed.
	 */
	@SuppressLint("NewApi")
	public void updateeventoflocalcalendar(String eventid, String eventtitle,
			String eventdescription, String eventLocation,
			String timeofeventstart, String timeofeventend,
			String attendeescount, String reoccurencerule) {

		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.CALENDAR_ID,
				AppSharedPreference.getInstance(getActivity()).getTelbevelCalendarId());
		values.put(CalendarContract.Events.TITLE, eventtitle);
		values.put(CalendarContract.Events.DESCRIPTION,
				eventdescription);
		values.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);
		values.put(CalendarContract.Events.DTSTART,
				Long.parseLong(timeofeventstart));
		if (timeofeventend != null) {
			values.put(CalendarContract.Events.DTEND,
					Long.parseLong(timeofeventend));
		} else {
			values.put(CalendarContract.Events.DTEND, "");
		}
		values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
				.getDefault().getID());
		if (reoccurencerule != null) {
			values.put(CalendarContract.Events.RRULE, reoccurencerule);
		}

		try {
			getActivity().getContentResolver().update(
					CalendarContract.Events.CONTENT_URI, values, "_id= ?",
					new String[]{eventid});

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
