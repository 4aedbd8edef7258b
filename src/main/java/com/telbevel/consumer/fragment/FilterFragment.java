/*
 * Drives the restaurant filter screen. It restores the saved filter choices from the local
 * database into checkboxes, sort buttons and summary texts. It then records every change both in a
 * FilterModel and in per-box altered flags. On the apply button it either runs a new search or, in
 * refine mode, asks before replacing the current one. Refine mode is chosen in onCreate from the
 * "fragment" argument and changes the button label, the header and the apply path. Location, party
 * size and cuisines are edited on other screens pushed onto the back stack, and onResume and a
 * back-stack listener refresh their summary texts when this screen shows again.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.beanTrackAdditionalFilter.Filters;
import com.telbevel.consumer.beanTrackAdditionalFilter.RequestTrackFilter;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.FilterModel;
import com.telbevel.consumer.myinterface.Communicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose view fields are bound once in onCreateView through inItViews and setFonts, and
 * every handler below assumes that has run. Clicks from the sort buttons, the service and price
 * rows, the three sub-screen openers, the info link and the apply button all reach onClick with
 * this class as their listener.
 */
@SuppressLint("NewApi")
public class FilterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; every findViewById call goes through it, so it must be set
	 * before inItViews and setFonts run.
	 */
	private View view;
	private AppSharedPreference mAppSharedPreference;
	/**
	 * Collects box states as they change. It is written to the database on apply, after first
	 * being refilled from the checkboxes when a stored filter already exists.
	 */
	private FilterModel model;
	/**
	 * Source of the stored filter row, the party-size summary, the selected cuisines and the
	 * per-country price thresholds read throughout this class.
	 */
	private DatabaseHelper databaseHelper;
	private TextView txtLocation, txtCuisines, txtFilter, moreInfo;
	private Button btnSendPasscode, btnRecommended, btnAlphabetical, btnDistance;
	private RelativeLayout layoutone, layouttwo, layoutthree_cuisines;
	private CheckBox favBox, CriticsBox, dinBox, deliveryBox, pickBox,
			price1Box, price2Box, price3Box, price4Box;
	private ImageView imgDine, imgDelivery, imgPickup;
	private TextView txtDine, txtDelivery, txtPickup, price1, price2, price3,
			price4;
	/**
	 * True in refine mode, set in onCreate when the "fragment" argument equals "offer" ignoring
	 * case; read by inItViews for labels and by the apply branch of onClick.
	 */
	private boolean flag = false;
	private TelbevelApplication telbevelApplication;
	/**
	 * Host activity, cast in onAttach and again in onCreate; it receives integer callback codes
	 * when this screen is created, when sub-screens open and when refine mode applies without
	 * changes.
	 */
	private Communicator communicator;
	/**
	 * Set by box toggles and by opening any sub-screen. Together with the altered flags, it decides
	 * whether an apply in refine mode must ask for confirmation.
	 */
	private boolean isNewSearch;
	/**
	 * Created in onCreateView and removed and cleared in onDestroyView, so each view lifetime
	 * registers exactly one listener.
	 */
	private BackStackChangeListener mBackStackChangeListener;
	/**
	 * Filled only in refine mode; in search mode it stays null and is passed on as null in the
	 * tracking request.
	 */
	private String searchHistoryId;
	/**
	 * Attached activity used by the tracking and info-popup code; onCreate overwrites it with
	 * getActivity().
	 */
	private Activity macActivity;

	/**
	 * Stores the host and casts it to Communicator, so the hosting activity must implement that
	 * interface or attaching fails with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity macActivity) {
		super.onAttach(macActivity);
		this.macActivity = macActivity;
		this.communicator = (Communicator) macActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A failure while setting the crash-report property is only printed, so the screen still
		// opens.
		try {
			telbevelApplication = (TelbevelApplication) TelbevelApplication
					.getmContext();

			telbevelApplication.setCrashlyticsProperty(getActivity(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		communicator = (Communicator) macActivity;
		// Notifies the host with code 8 each time this fragment is created.
		communicator.callBack(8);
		Bundle extras = getArguments();
		if (extras != null) {
			// Any bundle passed in must carry a "fragment" entry; the value "offer", in any letter
			// case, selects refine mode and brings the search history id along. Any other value,
			// or no bundle, leaves search mode.
			if (extras.get("fragment").toString().equalsIgnoreCase("offer")) {
				flag = true;
				searchHistoryId = extras.getString("searchHistoryId");
			}
		}
		macActivity = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Shared static flag, reset each time this view is built.
		AppConstant.OFFERSFRAGMENT = false;
		view = inflater.inflate(R.layout.fragment_filter, null);
		txtLocation = (TextView) view.findViewById(R.id.txtLocation);
		// An empty stored area name shows the "Select Location" placeholder instead.
		if (AppSharedPreference.getInstance(getActivity()).getFdmAreaName()
				.equalsIgnoreCase("")) {
			txtLocation.setText("Select Location");
		} else
			txtLocation.setText(AppSharedPreference.getInstance(getActivity())
					.getFdmAreaName());
		if (!flag) {
			Bundle extras = getArguments();
			if (extras != null) {
				// In search mode the caller's "Location" argument wins over the stored area name.
				txtLocation.setText(extras.get("Location").toString());
			}
		} else {
			Bundle extras = getArguments();
			if (extras != null) {
				// Refine mode keeps the stored area name and only logs which screen opened this
				// one.
				Logger.error("FilterFragment", extras.getString("fragment"));
			}
		}
		((HomeActivity) getActivity()).setBackButtonVisibility(false);
		((HomeActivity) getActivity()).setMenuButtonVisibility(true);
		// Preference, database helper and model must exist before inItViews, which reads all
		// three.
		mAppSharedPreference = AppSharedPreference.getInstance(getActivity());
		databaseHelper = new DatabaseHelper();
		model = new FilterModel();
		// Restoring the stored state calls setChecked before any change listener below is
		// attached. Because of that order, the restore neither touches the model nor marks a box
		// as altered.
		inItViews();

		// Runs after inItViews and looks up some of the same text views again; each lookup
		// resolves to the same view.
		setFonts();
		// Tapping the label flips the box. setChecked fires the box's change listener, which
		// already updates the model and the altered flag, so the model call below repeats a value
		// that is already written.
		view.findViewById(R.id.txtFav).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isChecked = favBox.isChecked();
						if (!isChecked)
							favBox.setChecked(true);
						else
							favBox.setChecked(false);
						model.setFavRestaurants(!isChecked);
					}
				});
		// Same label-to-box toggle as the favourites label, for the critics box.
		view.findViewById(R.id.txtCritics).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isChecked = CriticsBox.isChecked();
						if (!isChecked)
							CriticsBox.setChecked(true);
						else
							CriticsBox.setChecked(false);
						model.setCriticsRestaurant(!isChecked);
					}
				});
		// Each change flips this box's altered flag, so an odd number of changes since the
		// listener was attached leaves it true: check then uncheck gives true, then false.
		// isNewSearch takes the same value, but only for whichever box changed last.
		favBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (mFavAltered) {
					mFavAltered = false;
					isNewSearch = false;
				} else {
					mFavAltered = true;
					isNewSearch = true;
				}
				model.setFavRestaurants(isChecked);
			}

		});
		// Same parity tracking as favBox, for the critics box.
		CriticsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (mCriticsAltered) {
					mCriticsAltered = false;
					isNewSearch = false;
				} else {
					mCriticsAltered = true;
					isNewSearch = true;
				}
				model.setCriticsRestaurant(isChecked);
			}

		});
		// Besides the parity tracking, swaps the icon and text colour so the dine-in row shows its
		// active or normal look.
		dinBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					imgDine.setImageResource(R.drawable.filter_dine_in_icon_active);
					txtDine.setTextColor(getResources().getColor(
							R.color.splash_bg));
				} else {
					imgDine.setImageResource(R.drawable.filter_dine_in_icon_normal);
					txtDine.setTextColor(getResources().getColor(
							R.color.txt_darkest));
				}
				model.setServiceStyleDineIn(isChecked);
				if (mDineAltered) {
					mDineAltered = false;
					isNewSearch = false;
				} else {
					mDineAltered = true;
					isNewSearch = true;
				}
			}
		});
		// Same pattern as the dine-in box, for delivery.
		deliveryBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					imgDelivery
							.setImageResource(R.drawable.filter_delivery_icon_active);
					txtDelivery.setTextColor(getResources().getColor(
							R.color.splash_bg));
				} else {
					imgDelivery
							.setImageResource(R.drawable.filter_delivery_icon_normal);
					txtDelivery.setTextColor(getResources().getColor(
							R.color.txt_darkest));
				}
				model.setServiceStyleDelivery(isChecked);
				if (mDeliveryAltered) {
					mDeliveryAltered = false;
					isNewSearch = false;
				} else {
					mDeliveryAltered = true;
					isNewSearch = true;
				}
			}
		});
		// Same pattern as the dine-in box, for pick-up.
		pickBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					imgPickup
							.setImageResource(R.drawable.filter_pick_up_icon_active);
					txtPickup.setTextColor(getResources().getColor(
							R.color.splash_bg));
				} else {
					imgPickup
							.setImageResource(R.drawable.filter_pick_up_icon_normal);
					txtPickup.setTextColor(getResources().getColor(
							R.color.txt_darkest));
				}
				model.setServiceStylePickUp(isChecked);
				if (mPickUpAltered) {
					mPickUpAltered = false;
					isNewSearch = false;
				} else {
					mPickUpAltered = true;
					isNewSearch = true;
				}
			}
		});
		// Price rows only recolour their label; model and parity handling match the service rows.
		price1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					price1.setTextColor(getResources().getColor(
							R.color.splash_bg));
				} else {
					price1.setTextColor(getResources().getColor(
							R.color.txt_darkest));
				}
				model.setPriceRange1(isChecked);
				if (mPrice1Altered) {
					mPrice1Altered = false;
					isNewSearch = false;
				} else {
					mPrice1Altered = true;
					isNewSearch = true;
				}
			}
		});
		// Same as price1Box, for the second price row.
		price2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					price2.setTextColor(getResources().getColor(
							R.color.splash_bg));
				} else {
					price2.setTextColor(getResources().getColor(
							R.color.txt_darkest));
				}
				model.setPriceRange2(isChecked);
				if (mPrice2Altered) {
					mPrice2Altered = false;
					isNewSearch = false;
				} else {
					mPrice2Altered = true;
					isNewSearch = true;
				}
			}
		});
		// Same as price1Box, for the third price row.
		price3Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					price3.setTextColor(getResources().getColor(
							R.color.splash_bg));
				} else {
					price3.setTextColor(getResources().getColor(
							R.color.txt_darkest));
				}
				model.setPriceRange3(isChecked);
				if (mPrice3Altered) {
					mPrice3Altered = false;
					isNewSearch = false;
				} else {
					mPrice3Altered = true;
					isNewSearch = true;
				}
			}
		});
		// Same as price1Box, for the fourth price row.
		price4Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					price4.setTextColor(getResources().getColor(
							R.color.splash_bg));
				} else {
					price4.setTextColor(getResources().getColor(
							R.color.txt_darkest));
				}
				model.setPriceRange4(isChecked);
				if (mPrice4Altered) {
					mPrice4Altered = false;
					isNewSearch = false;
				} else {
					mPrice4Altered = true;
					isNewSearch = true;
				}
			}
		});
		// The apply button and the info link are routed to onClick; the other rows were wired in
		// inItViews.
		btnSendPasscode.setOnClickListener(this);
		moreInfo.setOnClickListener(this);
		// Refreshes the party-size summary whenever the back stack changes; the listener is
		// removed again in onDestroyView.
		mBackStackChangeListener = new BackStackChangeListener();
		getActivity().getSupportFragmentManager()
				.addOnBackStackChangedListener(mBackStackChangeListener);

		// The analytics event is sent only for a signed-in user, meaning a non-null and non-empty
		// user id.
		if (mAppSharedPreference.getUserId() != null
				&& !mAppSharedPreference.getUserId().equalsIgnoreCase("")) {

			// Latitude and longitude go as a two-element string array under the GC key, alongside
			// the stored age group.
			String[] getGc = { mAppSharedPreference.getLatitude(),
					mAppSharedPreference.getLongitude() };
			AppsFlyerLib.getInstance().setCustomerUserId(
					mAppSharedPreference.getUserId());
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC, getGc);
			eventValue
					.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP,
							mAppSharedPreference.getUserAgeGroup());
			AppsFlyerLib.getInstance().trackEvent(getActivity(),
					"apply_filters_screen", eventValue);
		}
		return view;
	}

	/**
	 * Binds the views, sets labels by mode and restores the stored filter and sort state. It then
	 * wires the click listeners and fills the summary texts. It relies on view, databaseHelper,
	 * model and mAppSharedPreference already being set.
	 */
	private void inItViews() {
		imgDine = (ImageView) view.findViewById(R.id.imgDine);
		imgDelivery = (ImageView) view.findViewById(R.id.imgDelivery);
		imgPickup = (ImageView) view.findViewById(R.id.imgPickup);

		txtDine = (TextView) view.findViewById(R.id.txtDine);
		txtDelivery = (TextView) view.findViewById(R.id.txtDelivery);
		txtPickup = (TextView) view.findViewById(R.id.txtPickup);

		price1 = (TextView) view.findViewById(R.id.price1);
		price2 = (TextView) view.findViewById(R.id.price2);
		price3 = (TextView) view.findViewById(R.id.price3);
		price4 = (TextView) view.findViewById(R.id.price4);

		// set checkboxes
		favBox = (CheckBox) view.findViewById(R.id.cbFav);
		CriticsBox = (CheckBox) view.findViewById(R.id.cbCritics);
		dinBox = (CheckBox) view.findViewById(R.id.cbDine);
		deliveryBox = (CheckBox) view.findViewById(R.id.cbDelivery);
		pickBox = (CheckBox) view.findViewById(R.id.cbPickup);
		price1Box = (CheckBox) view.findViewById(R.id.cbPrice1);
		price2Box = (CheckBox) view.findViewById(R.id.cbPrice2);
		price3Box = (CheckBox) view.findViewById(R.id.cbPrice3);
		price4Box = (CheckBox) view.findViewById(R.id.cbPrice4);
		price2Box = (CheckBox) view.findViewById(R.id.cbPrice2);
		price3Box = (CheckBox) view.findViewById(R.id.cbPrice3);
		price4Box = (CheckBox) view.findViewById(R.id.cbPrice4);

		btnRecommended = (Button) view.findViewById(R.id.btnRecommended);
		btnAlphabetical = (Button) view.findViewById(R.id.btnAlphabetical);
		btnDistance = (Button) view.findViewById(R.id.btnDistance);

		// Recommended starts highlighted; btnState later redraws all three sort buttons for the
		// stored sort type.
		TelbevelHelper.setImageBackground(btnRecommended, getActivity(),
				R.drawable.reservation_transparent_bg);

		txtLocation = (TextView) view.findViewById(R.id.txtLocation);
		txtCuisines = (TextView) view.findViewById(R.id.txtCuisines);
		txtFilter = (TextView) view.findViewById(R.id.txtFilter);

		btnSendPasscode = (Button) view.findViewById(R.id.btnSendPasscode);
		moreInfo = (TextView) view.findViewById(R.id.btnMoreInfo);

		layoutone = (RelativeLayout) view.findViewById(R.id.layoutone);
		layouttwo = (RelativeLayout) view.findViewById(R.id.layouttwo);
		layoutthree_cuisines = (RelativeLayout) view
				.findViewById(R.id.layoutthree_cuisines);

		// Refine mode shows layoutseven, labels the button "Apply" and uses the refine header.
		// Search mode hides that layout, labels the button "Search" and uses the filter header.
		if (flag) {
			btnSendPasscode.setText("Apply");
			view.findViewById(R.id.layoutseven).setVisibility(View.VISIBLE);
			TextView txtCounter = (TextView) view
					.findViewById(R.id.txtCounter);
			txtCounter.setText("Refine Options");
		} else {
			btnSendPasscode.setText("Search");
			view.findViewById(R.id.layoutseven).setVisibility(View.GONE);
			TextView txtCounter = (TextView) view
					.findViewById(R.id.txtCounter);
			txtCounter.setText(R.string.header_filter);
		}
		// With no stored filter every box keeps its layout default. Otherwise each box is
		// restored, and active rows get the active icon and colour. Colours are only set to active
		// here, so inactive rows keep their layout colours.
		if (databaseHelper.getFilterData() != null) {
			// favourite restaurant
			if (databaseHelper.getFilterData().isFavRestaurants()) {
				favBox.setChecked(true);
			} else {
				favBox.setChecked(false);
			}
			if (databaseHelper.getFilterData().isServiceStyleDineIn()) {
				dinBox.setChecked(true);
			} else {
				dinBox.setChecked(false);
			}
			if (databaseHelper.getFilterData().isCriticsRestaurant()) {
				CriticsBox.setChecked(true);
			} else {
				CriticsBox.setChecked(false);
			}
			if (databaseHelper.getFilterData().isServiceStyleDelivery()) {
				deliveryBox.setChecked(true);
			} else {
				deliveryBox.setChecked(false);
			}
			if (databaseHelper.getFilterData().isServiceStylePickUp()) {
				pickBox.setChecked(true);
			} else {
				pickBox.setChecked(false);
			}
			if (databaseHelper.getFilterData().isPriceRange1()) {
				price1Box.setChecked(true);
			} else {
				price1Box.setChecked(false);
			}
			if (databaseHelper.getFilterData().isPriceRange2()) {
				price2Box.setChecked(true);
			} else {
				price2Box.setChecked(false);
			}
			if (databaseHelper.getFilterData().isPriceRange3()) {
				price3Box.setChecked(true);
			} else {
				price3Box.setChecked(false);
			}
			if (databaseHelper.getFilterData().isPriceRange4()) {
				price4Box.setChecked(true);
			} else {
				price4Box.setChecked(false);
			}

			if (databaseHelper.getFilterData().isServiceStyleDineIn()) {
				imgDine.setImageResource(R.drawable.filter_dine_in_icon_active);
				txtDine.setTextColor(getResources().getColor(R.color.splash_bg));
			}
			if (databaseHelper.getFilterData().isServiceStyleDelivery()) {
				imgDelivery
						.setImageResource(R.drawable.filter_delivery_icon_active);
				txtDelivery.setTextColor(getResources().getColor(
						R.color.splash_bg));
			}
			if (databaseHelper.getFilterData().isServiceStylePickUp()) {
				imgPickup
						.setImageResource(R.drawable.filter_pick_up_icon_active);
				txtPickup.setTextColor(getResources()
						.getColor(R.color.splash_bg));
			}
			if (databaseHelper.getFilterData().isPriceRange1()) {
				price1.setTextColor(getResources().getColor(R.color.splash_bg));
			}
			if (databaseHelper.getFilterData().isPriceRange2()) {
				price2.setTextColor(getResources().getColor(R.color.splash_bg));
			}
			if (databaseHelper.getFilterData().isPriceRange3()) {
				price3.setTextColor(getResources().getColor(R.color.splash_bg));
			}
			if (databaseHelper.getFilterData().isPriceRange4()) {
				price4.setTextColor(getResources().getColor(R.color.splash_bg));
			}
		}

		layouttwo.setOnClickListener(this);
		btnAlphabetical.setOnClickListener(this);
		btnDistance.setOnClickListener(this);
		btnRecommended.setOnClickListener(this);
		layoutthree_cuisines.setOnClickListener(this);
		layoutone.setOnClickListener(this);

		view.findViewById(R.id.ll_dineIn).setOnClickListener(this);
		view.findViewById(R.id.ll_delivery).setOnClickListener(this);
		view.findViewById(R.id.ll_pickup).setOnClickListener(this);

		view.findViewById(R.id.ll_price1).setOnClickListener(this);
		view.findViewById(R.id.ll_price2).setOnClickListener(this);
		view.findViewById(R.id.ll_price3).setOnClickListener(this);
		view.findViewById(R.id.ll_price4).setOnClickListener(this);

		// Wraps the row, sort and sub-screen views with ClickGuard after their click listeners are
		// set; the cuisines row is guarded separately at the end.
		ClickGuard.guard(view.findViewById(R.id.ll_dineIn),
				view.findViewById(R.id.ll_delivery),
				view.findViewById(R.id.ll_pickup),
				view.findViewById(R.id.ll_price1),
				view.findViewById(R.id.ll_price2),
				view.findViewById(R.id.ll_price3),
				view.findViewById(R.id.ll_price4), layouttwo,
				btnAlphabetical, btnDistance, btnRecommended, layoutone);

		// Fills the cuisine summary from preferences; onResume calls it again so choices made on
		// the cuisines screen appear on return.
		setCuisineData();

		// Summary text priority is the stored party-size text, then "For <default size>, for Now",
		// then the string resource. Example: a default size of "4" with nothing stored gives "For
		// 4, for Now".
		if (databaseHelper.getFor2ForNowData() != null) {
			txtFilter.setText(databaseHelper.getFor2ForNowData().getFullText()
					.toString());
		} else {
			if (mAppSharedPreference.getDefaultPartySize() != null
					&& !mAppSharedPreference.getDefaultPartySize()
							.equalsIgnoreCase("")) {
				txtFilter.setText("For "
						+ mAppSharedPreference.getDefaultPartySize()
						+ ", for Now");
			} else
				txtFilter.setText(getResources().getString(R.string.for2ForNow));
		}

		// Highlights the button for the stored sort type and writes the normalised sort name back
		// to preferences.
		btnState();

		ClickGuard.guard(layoutthree_cuisines);

	}

	/**
	 * Shows the stored cuisine summary, or the placeholder resource when that summary has length
	 * zero.
	 */
	private void setCuisineData() {

		if (mAppSharedPreference.getCuisineData().length() > 0)
			txtCuisines.setText(mAppSharedPreference.getCuisineData());
		else
			txtCuisines.setText(R.string.cuisineDish);
	}

	/**
	 * Applies the medium face to section titles, the header and the sort label, and the regular
	 * face to the remaining labels and the apply button.
	 */
	private void setFonts() {
		AppTypeFace fontInstance = AppTypeFace.getInstance(getActivity());
		TextView txtLocationTitle = (TextView) view
				.findViewById(R.id.txtLocation);
		txtLocationTitle.setTypeface(fontInstance.getRobotoRegularTypeface());
		TextView txtForTitle = (TextView) view.findViewById(R.id.txtFilter);
		txtForTitle.setTypeface(fontInstance.getRobotoRegularTypeface());
		TextView txtCuisinesTitle = (TextView) view
				.findViewById(R.id.txtCuisines);
		txtCuisinesTitle.setTypeface(fontInstance.getRobotoRegularTypeface());
		TextView txtFavouriteTitle = (TextView) view.findViewById(R.id.txtFav);
		txtFavouriteTitle
				.setTypeface(fontInstance.getRobotoRegularTypeface());
		TextView txtServicesTitle = (TextView) view
				.findViewById(R.id.txtService);
		txtServicesTitle.setTypeface(fontInstance.getRobotoMediumTypeface());
		txtDine = (TextView) view.findViewById(R.id.txtDine);
		txtDine.setTypeface(fontInstance.getRobotoRegularTypeface());
		txtDelivery = (TextView) view.findViewById(R.id.txtDelivery);
		txtDelivery.setTypeface(fontInstance.getRobotoRegularTypeface());
		txtPickup = (TextView) view.findViewById(R.id.txtPickup);
		txtPickup.setTypeface(fontInstance.getRobotoRegularTypeface());
		TextView txtPriceTitle = (TextView) view.findViewById(R.id.txtPrice);
		txtPriceTitle.setTypeface(fontInstance.getRobotoMediumTypeface());
		TextView sort = (TextView) view.findViewById(R.id.tvSort);
		sort.setTypeface(fontInstance.getRobotoMediumTypeface());
		TextView txtCounter = (TextView) view.findViewById(R.id.txtCounter);
		txtCounter.setTypeface(fontInstance.getRobotoMediumTypeface());

		price1 = (TextView) view.findViewById(R.id.price1);
		price1.setTypeface(fontInstance.getRobotoRegularTypeface());
		price2 = (TextView) view.findViewById(R.id.price2);
		price2.setTypeface(fontInstance.getRobotoRegularTypeface());
		price3 = (TextView) view.findViewById(R.id.price3);
		price3.setTypeface(fontInstance.getRobotoRegularTypeface());
		price4 = (TextView) view.findViewById(R.id.price4);
		price4.setTypeface(fontInstance.getRobotoRegularTypeface());
		// This local variable shadows the field of the same name but finds the same view.
		Button btnSendPasscode = (Button) view.findViewById(R.id.btnSendPasscode);
		btnSendPasscode.setTypeface(fontInstance.getRobotoRegularTypeface());

	}

	/**
	 * Resets the toolbar buttons and refreshes the summary texts each time the screen resumes,
	 * which includes returning from a replacing sub-screen.
	 */
	@Override
	public void onResume() {
		((HomeActivity) getActivity()).setBackButtonVisibility(false);
		((HomeActivity) getActivity()).setMenuButtonVisibility(true);
		Logger.error("", "On Resume called");
		// The cuisine text is posted to the current thread's looper, so it is set after the
		// current lifecycle call has finished.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				setCuisineData();
			}
		});
		// The party-size text is refreshed only when a stored value exists; otherwise the text set
		// by inItViews stays.
		if (databaseHelper.getFor2ForNowData() != null) {
			txtFilter.setText(databaseHelper.getFor2ForNowData().getFullText()
					.toString());
		}
		super.onResume();
	}

	/**
	 * Unregisters the back-stack listener while the activity is still reachable, so it stops
	 * calling into a view that has been destroyed.
	 */
	@Override
	public void onDestroyView() {
		if (mBackStackChangeListener != null && getActivity() != null) {
			getActivity().getSupportFragmentManager()
					.removeOnBackStackChangedListener(mBackStackChangeListener);
		}
		mBackStackChangeListener = null;
		super.onDestroyView();
	}

	/**
	 * Dispatches on the view id. Any exception, including a missing resource, is printed and that
	 * click does nothing further.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {

			// Sort codes: 1 recommended, 2 alphabetical, 3 distance.
			case R.id.btnRecommended:
				whichSort(1);
				break;

			case R.id.btnAlphabetical:
				whichSort(2);
				break;

			case R.id.btnDistance:
				whichSort(3);
				break;

			// Looks up the price thresholds for the stored area's country code; the popup opens
			// only when at least one threshold exists.
			case R.id.btnMoreInfo:
				CountriesList countriesList = databaseHelper
						.getPriceCategory(mAppSharedPreference
								.getFdmAreaCountryCode());
				if (countriesList != null) {
					List<Integer> newList = countriesList.getPriceCategory();
					if (newList != null && newList.size() > 0)
						showMoreInfoPopup(newList);
				}
				break;

			// Opening any sub-screen counts as a new search in refine mode, whether or not
			// anything is changed there.
			case R.id.layoutthree_cuisines:
				((HomeActivity) getActivity()).setBackButtonVisibility(true);
				((HomeActivity) getActivity()).setMenuButtonVisibility(false);
				isNewSearch = true;
				FilterCuisinesFragment filterCuisinesFragment = new FilterCuisinesFragment();
				// replace destroys this view, and back navigation rebuilds it through
				// onCreateView; the altered flags are fields, so they keep their values across
				// that rebuild.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, filterCuisinesFragment)
						.addToBackStack(null).commit();
				break;

			// Notifies the host with code 5 and adds the party-size screen on top, passing
			// "FilterFragment" as its caller.
			case R.id.layouttwo:
				((HomeActivity) getActivity()).setBackButtonVisibility(true);
				((HomeActivity) getActivity()).setMenuButtonVisibility(false);
				communicator.callBack(5);
				isNewSearch = true;
				For2ForNowFragment forFragment = new For2ForNowFragment();
				Bundle b = new Bundle();
				b.putString("Fragment", "FilterFragment");
				forFragment.setArguments(b);
				// add keeps this view alive underneath. So when that screen is popped, the
				// back-stack listener refreshes the party-size text rather than onCreateView.
				getActivity().getSupportFragmentManager().beginTransaction()
						.add(R.id.container, forFragment).addToBackStack(null)
						.commit();
				break;
			// Opens the location search, tagged "FilterFragment" and named "Filter-Search" on the
			// back stack; showSelectLocation opens the same screen the same way.
			case R.id.layoutone:
				communicator.callBack(9);
				isNewSearch = true;
				SearchLocationFragment filterFragmentone = new SearchLocationFragment();
				Bundle bundleone = new Bundle();
				bundleone.putString("Fragment", "FilterFragment");
				filterFragmentone.setArguments(bundleone);
				FragmentTransaction fragmentTransactiontwo = getActivity()
						.getSupportFragmentManager().beginTransaction();
				fragmentTransactiontwo.replace(R.id.container,
						filterFragmentone, "FilterFragment");
				fragmentTransactiontwo.addToBackStack("Filter-Search");
				fragmentTransactiontwo.commit();
				break;
			case R.id.btnSendPasscode:

				// A latitude or longitude that is "0" or empty means no location was chosen, so
				// the location prompt is shown instead of applying.
				if (mAppSharedPreference.getLatitude()
								.equalsIgnoreCase("0")
						|| mAppSharedPreference.getLongitude()
								.equalsIgnoreCase("0")
						|| mAppSharedPreference.getLatitude().isEmpty()
						|| mAppSharedPreference.getLongitude().isEmpty()) {
					showSelectLocation();
				} else {

					// Refine mode asks before replacing the current search when a sub-screen was
					// opened or any box ended in a changed state. Otherwise it notifies the host
					// with code 10 and goes straight back.
					if (flag) {

						if (isNewSearch || isAnyBoxAltered())
							showConfirmDialog();
						else {

							communicator.callBack(10);
							getActivity().getSupportFragmentManager()
									.popBackStackImmediate();
						}
					} else {

						// Without a stored filter, the model is saved as collected. With one, the
						// table is cleared and the model refilled from the current boxes first,
						// because restored states never passed through the model.
						if (databaseHelper.getFilterData() == null) {
							databaseHelper.setFilterModel(model);
						} else {
							databaseHelper.clearFilterTable();
							model.setFavRestaurants(favBox.isChecked());
							model.setCriticsRestaurant(CriticsBox.isChecked());
							model.setServiceStyleDelivery(deliveryBox
									.isChecked());
							model.setServiceStyleDineIn(dinBox.isChecked());
							model.setServiceStylePickUp(pickBox.isChecked());
							model.setPriceRange1(price1Box.isChecked());
							model.setPriceRange2(price2Box.isChecked());
							model.setPriceRange3(price3Box.isChecked());
							model.setPriceRange4(price4Box.isChecked());
							databaseHelper.setFilterModel(model);
						}
						// Tracking reads back the filter just saved, so it must come after the
						// write. HomeActivity then gets tab value 20 and opens its offer screen.
						setTrackAdditionalFilter();
						((HomeActivity) getActivity()).setTabValue(20);
						((HomeActivity) getActivity()).initOfferFragment();
					}
				}
				break;

			// Row taps set the look and then the box. setChecked fires the box listener, which
			// sets the same look and model value again and flips the altered flag.
			case R.id.ll_delivery:
				boolean isCheckedDelivery = deliveryBox.isChecked();
				if (!isCheckedDelivery) {
					imgDelivery.setImageResource(R.drawable.filter_delivery_icon_active);
					txtDelivery.setTextColor(getResources().getColor(R.color.splash_bg));
					deliveryBox.setChecked(true);
				} else {
					imgDelivery.setImageResource(R.drawable.filter_delivery_icon_normal);
					txtDelivery.setTextColor(getResources().getColor(R.color.txt_darkest));
					deliveryBox.setChecked(false);
				}
				model.setServiceStyleDelivery(!isCheckedDelivery);
				break;

			// Same toggle as the delivery row, for dine-in.
			case R.id.ll_dineIn:
				boolean isCheckedDin = dinBox.isChecked();
				if (!isCheckedDin) {
					imgDine.setImageResource(R.drawable.filter_dine_in_icon_active);
					txtDine.setTextColor(getResources().getColor(R.color.splash_bg));
					dinBox.setChecked(true);
				} else {
					imgDine.setImageResource(R.drawable.filter_dine_in_icon_normal);
					txtDine.setTextColor(getResources().getColor(R.color.txt_darkest));
					dinBox.setChecked(false);
				}
				model.setServiceStyleDineIn(!isCheckedDin);
				break;

			// Same toggle as the delivery row, for pick-up.
			case R.id.ll_pickup:
				boolean isCheckPickUp = pickBox.isChecked();
				if (!isCheckPickUp) {
					imgPickup.setImageResource(R.drawable.filter_pick_up_icon_active);
					txtPickup.setTextColor(getResources().getColor(R.color.splash_bg));
					pickBox.setChecked(true);
				} else {
					imgPickup.setImageResource(R.drawable.filter_pick_up_icon_normal);
					txtPickup.setTextColor(getResources().getColor(R.color.txt_darkest));
					pickBox.setChecked(false);
				}
				model.setServiceStylePickUp(!isCheckPickUp);
				break;

			// Price rows toggle like the service rows but only recolour their label.
			case R.id.ll_price1:
				boolean isCheckedPriceOne = price1Box.isChecked();
				if (!isCheckedPriceOne) {
					price1.setTextColor(getResources().getColor(R.color.splash_bg));
					price1Box.setChecked(true);
				} else {
					price1.setTextColor(getResources().getColor(R.color.txt_darkest));
					price1Box.setChecked(false);
				}
				model.setPriceRange1(!isCheckedPriceOne);
				break;

			case R.id.ll_price2:
				boolean isCheckedPriceTwo = price2Box.isChecked();
				if (!isCheckedPriceTwo) {
					price2.setTextColor(getResources().getColor(R.color.splash_bg));
					price2Box.setChecked(true);
				} else {
					price2.setTextColor(getResources().getColor(R.color.txt_darkest));
					price2Box.setChecked(false);
				}
				model.setPriceRange2(!isCheckedPriceTwo);
				break;

			case R.id.ll_price3:
				boolean isCheckedPriceThree = price3Box.isChecked();
				if (!isCheckedPriceThree) {
					price3.setTextColor(getResources().getColor(R.color.splash_bg));
					price3Box.setChecked(true);
				} else {
					price3.setTextColor(getResources().getColor(R.color.txt_darkest));
					price3Box.setChecked(false);
				}
				model.setPriceRange3(!isCheckedPriceThree);
				break;

			case R.id.ll_price4:
				boolean isCheckedPriceFour = price4Box.isChecked();
				if (!isCheckedPriceFour) {
					price4.setTextColor(getResources().getColor(R.color.splash_bg));
					price4Box.setChecked(true);
				} else {
					price4.setTextColor(getResources().getColor(R.color.txt_darkest));
					price4Box.setChecked(false);
				}
				model.setPriceRange4(!isCheckedPriceFour);
				break;

			default:
				break;
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the party-size summary on any back-stack change. A missing text is skipped, and
	 * any error while reading it is ignored.
	 */
	private class BackStackChangeListener implements
			FragmentManager.OnBackStackChangedListener {

		@Override
		public void onBackStackChanged() {
			if (databaseHelper.getFor2ForNowData() != null) {
				try {
					if (databaseHelper.getFor2ForNowData().getFullText() != null)
						txtFilter.setText(databaseHelper.getFor2ForNowData()
								.getFullText().toString());
				} catch (Exception ignored) {

				}
			}
		}
	}

	/**
	 * Maps the stored sort name to a button: null, empty or "Relevance" gives 1, "Alphabetical"
	 * gives 2 and "Distance" gives 3, all ignoring case. Any other value leaves the buttons as
	 * inItViews drew them and stores nothing.
	 */
	private void btnState() {
		AppSharedPreference mAppSharedPreference = AppSharedPreference
				.getInstance(getActivity());
		if (mAppSharedPreference.getSortType() == null
				|| mAppSharedPreference.getSortType().equalsIgnoreCase("")
				|| mAppSharedPreference.getSortType().equalsIgnoreCase(
						"Relevance"))
			whichSort(1);
		else if (mAppSharedPreference.getSortType().equalsIgnoreCase(
				"Alphabetical"))
			whichSort(2);
		else if (mAppSharedPreference.getSortType().equalsIgnoreCase(
				"Distance"))
			whichSort(3);
	}

	/**
	 * Highlights one sort button, disables it so tapping it again does nothing, re-enables the
	 * other two and saves the sort name. Values other than 1 to 3 change nothing.
	 */
	@SuppressLint("NewApi")
	private void whichSort(int i) {
		if (i == 1) {
			TelbevelHelper.setImageBackground(btnRecommended, getActivity(),
					R.drawable.reservation_transparent_bg);
			TelbevelHelper.setImageBackground(btnAlphabetical, getActivity(),
					R.drawable.bg_transparentgrey);
			TelbevelHelper.setImageBackground(btnDistance, getActivity(),
					R.drawable.bg_transparentgrey);

			btnRecommended.setEnabled(false);
			btnAlphabetical.setEnabled(true);
			btnDistance.setEnabled(true);

			btnRecommended.setTextColor(getActivity().getResources().getColor(
					R.color.splash_bg));
			btnAlphabetical.setTextColor(getActivity().getResources().getColor(
					R.color.txt_darkest));
			btnDistance.setTextColor(getActivity().getResources().getColor(
					R.color.txt_darkest));
			AppSharedPreference.getInstance(getActivity()).setSortType(
					"Relevance");
		} else if (i == 2) {
			// setting the background
			btnRecommended.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.bg_transparentgrey));
			btnAlphabetical.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.reservation_transparent_bg));
			btnDistance.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.bg_transparentgrey));

			btnRecommended.setEnabled(true);
			btnAlphabetical.setEnabled(false);
			btnDistance.setEnabled(true);
			// setting the text color

			btnRecommended.setTextColor(getActivity().getResources().getColor(
					R.color.txt_darkest));
			btnAlphabetical.setTextColor(getActivity().getResources().getColor(
					R.color.splash_bg));
			btnDistance.setTextColor(getActivity().getResources().getColor(
					R.color.txt_darkest));
			AppSharedPreference.getInstance(getActivity()).setSortType(
					"Alphabetical");
		} else if (i == 3) {

			TelbevelHelper.setImageBackground(btnRecommended, getActivity(),
					R.drawable.bg_transparentgrey);
			TelbevelHelper.setImageBackground(btnAlphabetical, getActivity(),
					R.drawable.bg_transparentgrey);
			TelbevelHelper.setImageBackground(btnDistance, getActivity(),
					R.drawable.reservation_transparent_bg);

			btnRecommended.setEnabled(true);
			btnAlphabetical.setEnabled(true);
			btnDistance.setEnabled(false);

			btnRecommended.setTextColor(getActivity().getResources().getColor(
					R.color.txt_darkest));
			btnAlphabetical.setTextColor(getActivity().getResources().getColor(
					R.color.txt_darkest));
			btnDistance.setTextColor(getActivity().getResources().getColor(
					R.color.splash_bg));
			AppSharedPreference.getInstance(getActivity()).setSortType(
					"Distance");
		}
	}

	/**
	 * Prompt shown when apply finds no location. Its positive button opens the same location
	 * search as the location row; its negative button just cancels.
	 */
	@SuppressLint("NewApi")
	private void showSelectLocation() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
				R.style.app_dialog_theme);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(getResources().getString(R.string.selectLocation));
		alertDialog.setMessage(getResources().getString(
				R.string.telbevel_loc_msg));
		// On pressing select location button
		alertDialog.setPositiveButton(R.string.selectLocation,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						communicator.callBack(9);
						SearchLocationFragment filterFragmentone = new SearchLocationFragment();
						Bundle bundleone = new Bundle();
						bundleone.putString("Fragment", "FilterFragment");
						filterFragmentone.setArguments(bundleone);
						FragmentTransaction fragmentTransactiontwo = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						fragmentTransactiontwo.replace(R.id.container,
								filterFragmentone, "FilterFragment");
						fragmentTransactiontwo.addToBackStack("Filter-Search");
						fragmentTransactiontwo.commit();
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alertDialog.create();

		// The message view and buttons are looked up after show(), once the dialog has built its
		// layout, and their text is set to 16sp.
		alert.show();
		TextView msgTxt = ((TextView) alert.findViewById(android.R.id.message));
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16.0f);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16.0f);
		msgTxt.setTextSize(16.0f);
		// On KitKat and earlier the window background is made fully transparent.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
			alert.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
	}

	/**
	 * One parity flag per box, flipped by that box's change listener. True means the box changed
	 * an odd number of times since its listener was attached, so it differs from its restored
	 * state.
	 */
	private boolean mFavAltered = false;

	private boolean mCriticsAltered = false;

	private boolean mDineAltered = false;

	private boolean mDeliveryAltered = false;

	private boolean mPickUpAltered = false;

	private boolean mPrice1Altered = false;

	private boolean mPrice2Altered = false;

	private boolean mPrice3Altered = false;

	private boolean mPrice4Altered = false;

	/**
	 * True when at least one box differs from the state it was restored with; the apply branch
	 * combines it with isNewSearch.
	 */
	private boolean isAnyBoxAltered() {
		return mFavAltered || mCriticsAltered || mDineAltered
				|| mDeliveryAltered || mPickUpAltered || mPrice1Altered
				|| mPrice2Altered || mPrice3Altered || mPrice4Altered;
	}

	/**
	 * Logs each progress value; the start and stop callbacks do nothing.
	 */
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.e("progres", progress + "");

		}
	};

	/**
	 * Builds the tracking request from saved state, not from the boxes. The sort comes from
	 * preferences, the booleans from the stored filter row, the good-for tags from preferences and
	 * the cuisines from the database.
	 */
	private void setTrackAdditionalFilter() {
		AppSharedPreference mAppSharedPreference = AppSharedPreference
				.getInstance(macActivity);
		RequestTrackFilter mRequestTrackFilter = new RequestTrackFilter();

		Filters mFilters = new Filters();

		ArrayList<String> mSortList = new ArrayList<String>();
		// The sort goes as a one-element list, and "Alphabetical" is sent as "Alphabetically". A
		// null sort type sends "Relevance", while an unrecognised non-null value sends an empty
		// list.
		if (mAppSharedPreference.getSortType() != null) {
			if (mAppSharedPreference.getSortType().equalsIgnoreCase("Relevance"))
				mSortList.add("Relevance");
			else if (mAppSharedPreference.getSortType().equalsIgnoreCase(
					"Alphabetical"))
				mSortList.add("Alphabetically");
			else if (mAppSharedPreference.getSortType().equalsIgnoreCase(
					"Distance"))
				mSortList.add("Distance");
		} else
			mSortList.add("Relevance");

		mRequestTrackFilter.setSorting(mSortList);

		// Null in search mode, since only onCreate's refine branch sets it.
		mRequestTrackFilter.setSearchHistoryId(searchHistoryId);

		// Good-for tags are sent only when at least one is stored.
		if (mAppSharedPreference.getGoodForTagsData() != null
				&& mAppSharedPreference.getGoodForTagsData().size() > 0) {
			mFilters.setGoodFor(mAppSharedPreference.getGoodForTagsData());
		}
		// Unset fields are left off: favourites is set only when true, and service styles only
		// when the list has an entry. Order is delivery, dine-in, pick-up, so dine-in and pick-up
		// checked give ["Dine in", "Pick up"].
		if (databaseHelper.getFilterModelDao() != null
				&& databaseHelper.getFilterData() != null) {

			// favourite restaurant
			if (databaseHelper.getFilterData().isFavRestaurants()) {
				mFilters.setFavoriteRestaurantsOnly(true);
			}

			ArrayList<String> mServiceStyle = new ArrayList<String>();
			if (databaseHelper.getFilterData().isServiceStyleDelivery()) {
				mServiceStyle.add("Delivery");
			}
			if (databaseHelper.getFilterData().isServiceStyleDineIn()) {
				mServiceStyle.add("Dine in");
			}
			if (databaseHelper.getFilterData().isServiceStylePickUp()) {
				mServiceStyle.add("Pick up");
			}
			if (mServiceStyle.size() > 0)
				mFilters.setServiceStyle(mServiceStyle);

			// Price ranges 1 to 4 map to one to four dollar signs; ranges 2 and 4 checked give
			// ["$$", "$$$$"].
			ArrayList<String> mPriceCategory = new ArrayList<String>();
			if (databaseHelper.getFilterData().isPriceRange1()) {
				mPriceCategory.add("$");
			}
			if (databaseHelper.getFilterData().isPriceRange2()) {
				mPriceCategory.add("$$");
			}
			if (databaseHelper.getFilterData().isPriceRange3()) {
				mPriceCategory.add("$$$");
			}
			if (databaseHelper.getFilterData().isPriceRange4()) {
				mPriceCategory.add("$$$$");
			}

			if (mPriceCategory.size() > 0)
				mFilters.setPriceCategory(mPriceCategory);
		}

		// Only cuisines marked selected are sent, by name and in list order; none selected leaves
		// the field unset.
		List<FilterCuisinesBean> cuisinesList = databaseHelper
				.getCuisinesList();
		List<String> cuisinesLists = new ArrayList<String>();
		if (cuisinesList != null && cuisinesList.size() > 0)
			for (int i = 0; i < cuisinesList.size(); i++) {
				FilterCuisinesBean mData = cuisinesList.get(i);
				if (mData.isSelected()) {
					cuisinesLists.add(mData.getCuisinesNAme());
				}
			}

		if (cuisinesLists.size() > 0)
			mFilters.setCuisines(cuisinesLists);

		mRequestTrackFilter.setFilters(mFilters);

		hitTrackAdditionalFilter(mRequestTrackFilter);
	}

	/**
	 * Posts the request to consumer/offers/trackAdditionalFilters when a connection is present,
	 * authenticated only for a signed-in user. Offline, a long toast is shown and nothing is sent.
	 */
	private void hitTrackAdditionalFilter(RequestTrackFilter mRequestTrackFilter) {
		if (CheckConnection.isConnected()) {
			boolean isUserAuth = (AppSharedPreference.getInstance(macActivity)
					.getUserId() != null && !AppSharedPreference.getInstance(
					macActivity).getUserId().equalsIgnoreCase("")) ? true
					: false;
			// The response type is SimpleResponse; the request is handed over in the constructor,
			// so execute receives an empty array.
			new CommonAsyncTask<>(
					macActivity,
					null,
					"consumer/offers/trackAdditionalFilters",
					AppConstant.POST, mRequestTrackFilter,
					SimpleResponse.class, isUserAuth, null, null)
					.execute(new RequestTrackFilter[0]);
		} else {
			ToastMessage.getInstance(macActivity).showLongMessage(
					getResources().getString(
							R.string.pleaseEnableInternetConnectionMsg));
		}
	}

	/**
	 * Shows up to four price rows built from a threshold list, in a dialog that stays open until
	 * OK is pressed.
	 */
	private void showMoreInfoPopup(List<Integer> list) {

		final Dialog dialog = new Dialog(macActivity,
				R.style.transparent_background_dialog);
		dialog.setTitle("Telbevel");
		View v = View.inflate(macActivity, R.layout.dialog_more_info, null);
		TextView dollarOne = (TextView) v.findViewById(R.id.tv_dollar_one);
		TextView one = (TextView) v.findViewById(R.id.tv_one_);
		TextView dollarOneRange = (TextView) v
				.findViewById(R.id.tv_dollar_one_range);

		TextView dollarTwo = (TextView) v.findViewById(R.id.tv_dollar_two);
		TextView two = (TextView) v.findViewById(R.id.tv_two_);
		TextView dollarTwoRange = (TextView) v
				.findViewById(R.id.tv_dollar_two_range);

		TextView dollarThree = (TextView) v.findViewById(R.id.tv_dollar_three);
		TextView three = (TextView) v.findViewById(R.id.tv_three_);
		TextView dollarThreeRange = (TextView) v
				.findViewById(R.id.tv_dollar_three_range);

		TextView dollarFour = (TextView) v.findViewById(R.id.tv_dollar_four);
		TextView four = (TextView) v.findViewById(R.id.tv_four_);
		TextView dollarFourRange = (TextView) v
				.findViewById(R.id.tv_dollar_four_range);

		TextView txttitle = (TextView) v.findViewById(R.id.tvtPriceRange);
		txttitle.setTypeface(AppTypeFace.getInstance(macActivity)
				.getRobotoRegularTypeface());
		dollarOne
				.setTypeface(AppTypeFace.getInstance(macActivity)
						.getRobotoRegularTypeface());
		dollarOneRange.setTypeface(AppTypeFace.getInstance(macActivity)
				.getRobotoRegularTypeface());

		dollarTwo
				.setTypeface(AppTypeFace.getInstance(macActivity)
						.getRobotoRegularTypeface());
		dollarTwoRange.setTypeface(AppTypeFace.getInstance(macActivity)
				.getRobotoRegularTypeface());

		dollarThree.setTypeface(AppTypeFace.getInstance(macActivity)
				.getRobotoRegularTypeface());
		dollarThreeRange.setTypeface(AppTypeFace.getInstance(macActivity)
				.getRobotoRegularTypeface());

		dollarFour
				.setTypeface(AppTypeFace.getInstance(macActivity)
						.getRobotoRegularTypeface());
		dollarFourRange.setTypeface(AppTypeFace.getInstance(macActivity)
				.getRobotoRegularTypeface());

		// Three thresholds a, b and c give "< a", "a-b", "b-c" and "> c"; for example [10, 20, 30]
		// gives "< 10", "10-20", "20-30" and "> 30". Four or more render the same way and ignore
		// every entry after the third.
		if (list.size() >= 4) {
			dollarOne.setVisibility(View.VISIBLE);
			one.setVisibility(View.VISIBLE);
			dollarOneRange.setVisibility(View.VISIBLE);

			dollarTwo.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			dollarTwoRange.setVisibility(View.VISIBLE);

			dollarThree.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
			dollarThreeRange.setVisibility(View.VISIBLE);

			dollarFour.setVisibility(View.VISIBLE);
			four.setVisibility(View.VISIBLE);
			dollarFourRange.setVisibility(View.VISIBLE);

			dollarOneRange.setText("< " + String.valueOf(list.get(0)));
			dollarTwoRange.setText(String.valueOf(list.get(0)) + "-"
					+ String.valueOf(list.get(1)));
			dollarThreeRange.setText(String.valueOf(list.get(1)) + "-"
					+ String.valueOf(list.get(2)));
			dollarFourRange.setText("> " + String.valueOf(list.get(2)));
		} else if (list.size() == 3) {
			dollarOne.setVisibility(View.VISIBLE);
			one.setVisibility(View.VISIBLE);
			dollarOneRange.setVisibility(View.VISIBLE);

			dollarTwo.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			dollarTwoRange.setVisibility(View.VISIBLE);

			dollarThree.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
			dollarThreeRange.setVisibility(View.VISIBLE);

			dollarFour.setVisibility(View.VISIBLE);
			four.setVisibility(View.VISIBLE);
			dollarFourRange.setVisibility(View.VISIBLE);

			dollarOneRange.setText("< " + String.valueOf(list.get(0)));
			dollarTwoRange.setText(String.valueOf(list.get(0)) + "-"
					+ String.valueOf(list.get(1)));
			dollarThreeRange.setText(String.valueOf(list.get(1)) + "-"
					+ String.valueOf(list.get(2)));
			dollarFourRange.setText("> " + String.valueOf(list.get(2)));

		} else if (list.size() == 2) {
			// Two thresholds show only rows one and two; for example [10, 20] gives "< 10" and
			// "10-20".
			dollarOne.setVisibility(View.VISIBLE);
			one.setVisibility(View.VISIBLE);
			dollarOneRange.setVisibility(View.VISIBLE);

			dollarTwo.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			dollarTwoRange.setVisibility(View.VISIBLE);

			dollarThree.setVisibility(View.GONE);
			three.setVisibility(View.GONE);
			dollarThreeRange.setVisibility(View.GONE);

			dollarFour.setVisibility(View.GONE);
			four.setVisibility(View.GONE);
			dollarFourRange.setVisibility(View.GONE);

			dollarOneRange.setText("< " + String.valueOf(list.get(0)));
			dollarTwoRange.setText(String.valueOf(list.get(0)) + "-"
					+ String.valueOf(list.get(1)));

		} else if (list.size() == 1) {
			// One threshold shows only the first row, "< a".
			dollarOne.setVisibility(View.VISIBLE);
			one.setVisibility(View.VISIBLE);
			dollarOneRange.setVisibility(View.VISIBLE);

			dollarTwo.setVisibility(View.GONE);
			two.setVisibility(View.GONE);
			dollarTwoRange.setVisibility(View.GONE);

			dollarThree.setVisibility(View.GONE);
			three.setVisibility(View.GONE);
			dollarThreeRange.setVisibility(View.GONE);

			dollarFour.setVisibility(View.GONE);
			four.setVisibility(View.GONE);
			dollarFourRange.setVisibility(View.GONE);

			dollarOneRange.setText("< " + String.valueOf(list.get(0)));

		}

		// Back presses and outside taps do not close it; only the OK button dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(v);

		Button btnOk = (Button) v.findViewById(R.id.btnok);
		btnOk.setTypeface(AppTypeFace.getInstance(macActivity)
				.getRobotoRegularTypeface());
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Refine-mode confirmation. The alter button saves the boxes, tracks and opens the offer
	 * screen the same way search mode does; a failure in that last step is only printed. Cancel
	 * closes the dialog and leaves this screen and its state as they are.
	 */
	@SuppressLint("NewApi")
	private void showConfirmDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
				R.style.app_dialog_theme);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(getResources().getString(R.string.newSearch));
		alertDialog.setMessage(getResources().getString(
				R.string.alteringSearchMessage));
		// On pressing alter button
		alertDialog.setPositiveButton(
				getResources().getString(R.string.alter),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Same save rule as the search branch of onClick: refill the model from
						// the boxes only when a stored row exists.
						if (databaseHelper.getFilterData() == null) {
							databaseHelper.setFilterModel(model);
						} else {
							databaseHelper.clearFilterTable();
							model.setFavRestaurants(favBox.isChecked());
							model.setCriticsRestaurant(CriticsBox.isChecked());
							model.setServiceStyleDelivery(deliveryBox
									.isChecked());
							model.setServiceStyleDineIn(dinBox.isChecked());
							model.setServiceStylePickUp(pickBox.isChecked());
							model.setPriceRange1(price1Box.isChecked());
							model.setPriceRange2(price2Box.isChecked());
							model.setPriceRange3(price3Box.isChecked());
							model.setPriceRange4(price4Box.isChecked());
							databaseHelper.setFilterModel(model);
						}

						setTrackAdditionalFilter();
						try {
							((HomeActivity) getActivity()).setTabValue(20);
							((HomeActivity) getActivity()).initOfferFragment();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alertDialog.create();

		// Same post-show styling as the location prompt: 16sp text, plus a transparent window on
		// KitKat and earlier.
		alert.show();
		TextView msgTxt = ((TextView) alert.findViewById(android.R.id.message));
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16.0f);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16.0f);
		msgTxt.setTextSize(16.0f);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
			alert.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
	}
}
