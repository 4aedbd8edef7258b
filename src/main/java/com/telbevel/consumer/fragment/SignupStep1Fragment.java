/*
 * Runs the first sign-up screen. The user picks a country and enters a mobile number and an
 * optional referral code, and the fragment registers that number with the server. The country list
 * comes from the local database. If that list is empty, it comes from the
 * dataService/getCountriesList call instead, which stores each country before the list is read
 * back. A country is preselected from the stored country name, else from the stored area country
 * code; when a fetch was needed and no name was stored, the name is first taken from the device
 * location. Send validates the input and posts to consumer/auth/register, and the response leads
 * to step two, the reset screen or a locked-account dialog.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beansignupstepone.RequestSignUpstepOneBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.service.SystemConfigurationService;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class SignupStep1Fragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Local store of countries: read in onCreateView and written one country at a time after a
	 * network fetch.
	 */
	private DatabaseHelper mHelper;
	private AppSharedPreference mPref;

	/**
	 * Host activity used for dialogs, preferences, toasts and fragment transactions; set in
	 * onCreateView and refreshed in onResume.
	 */
	private FragmentActivity fragmentActivity;
	/**
	 * Loader shown only while the country list is fetched; setdata2 and both fetch callbacks
	 * dismiss it if it is still showing.
	 */
	private ProgressDialog dialog;
	private View mView;
	private TextView mCountryCode;
	private AutoCompleteTextView mAutoCompleteTextView;
	/**
	 * Countries backing the dropdown and both lookups; null or empty until the database or the
	 * fetch supplies them.
	 */
	private List<CountriesList> mCountryList;
	private CountriesList mCountryModel;
	/**
	 * ISO code of the chosen country, sent as the country code of the register request; it stays
	 * null if no country was matched or picked.
	 */
	private String mCountryIso;
	private String mReferralCode;
	private EditText mReferralCodeEditText;
	private TelbevelApplication telbevelApplication;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Crash-reporting setup runs before super.onCreate, and any failure is only printed, so it
		// cannot stop the fragment from being created.
		try {
			telbevelApplication =
					(TelbevelApplication) TelbevelApplication.getmContext();
			telbevelApplication.setCrashlyticsProperty(getActivity(),
					this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// getActivity() is null while detached, so the cached activity is only replaced with a
		// live one and otherwise keeps its old value.
		if (getActivity() != null) {
			fragmentActivity = getActivity();
		}
		super.onResume();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_signup1, null);
		fragmentActivity = getActivity();
		mAutoCompleteTextView = (AutoCompleteTextView) mView.findViewById(R.id.edCountryName);
		mCountryCode = (TextView) mView.findViewById(R.id.txtCountryCode);
		mReferralCodeEditText = (EditText)mView.findViewById(R.id.et_referral_code);
		mPref = AppSharedPreference.getInstance(fragmentActivity);
		mHelper = new DatabaseHelper();
		mCountryList = mHelper.getCountryList();
		// Clears the referral code kept in preferences each time the view is built; the code the
		// user actually enters is saved separately on Send.
		mPref.setReferralCode("");
		mView.findViewById(R.id.ivcancel).setOnClickListener(this);
		mView.findViewById(R.id.ivBack).setOnClickListener(this);
		mView.findViewById(R.id.btnSend).setOnClickListener(this);
		// A non-empty UTM referral code prefills the field; a null or empty one leaves it blank.
		if(mPref.getUtm_referrealCode()!=null){
			if(!mPref.getUtm_referrealCode().equalsIgnoreCase("")){
				// Putting the UTM referral code here
				mReferralCodeEditText.setText(mPref.getUtm_referrealCode());
			}
		}

		// setData either fills the dropdown at once or starts the network fetch, so it must run
		// after the views, preferences and list above are assigned.
		setData();

		setFonts();

		mView.setOnClickListener(this);
		ClickGuard.guard(mView.findViewById(R.id.ivcancel), mView.findViewById(R.id.ivBack), mView.findViewById(R.id.btnSend));
		return mView;
	}

	private void setData() {
		if (mCountryList != null && mCountryList.size() > 0) {

			// Sorts by country name with String.compareTo, which is case-sensitive, so a name
			// starting with a lower-case letter sorts after every upper-case one.
			Collections.sort(mCountryList, new Comparator<CountriesList>() {
				@Override
				public int compare(CountriesList s1,
								   CountriesList s2) {
					return s1.getCountry().compareTo(
							s2.getCountry());
				}
			});
			setdata2();
		}
		else {
			// A null or empty database list triggers a fetch; the dropdown is then filled from its
			// success callback.
			getCountryDetail();
		}
	}

	/*setting fonts*/
	private void setFonts() {
		AppTypeFace appTypeFace = AppTypeFace.getInstance(fragmentActivity);
		((Button) mView.findViewById(R.id.btnSend)).setTypeface(appTypeFace.getRobotoRegularTypeface());

		//Set description font
		((TextView) mView.findViewById(R.id.txtStep)).setTypeface(appTypeFace.getRobotoLightTypeface());
		((TextView) mView.findViewById(R.id.txtCountryCode)).setTypeface(appTypeFace.getRobotoRegularTypeface());
		((TextView) mView.findViewById(R.id.tventernumber)).setTypeface(appTypeFace.getRobotoRegularTypeface());
		((EditText) mView.findViewById(R.id.edMobile)).setTypeface(appTypeFace.getRobotoRegularTypeface());
		((AutoCompleteTextView) mView.findViewById(R.id.edCountryName)).setTypeface(appTypeFace.getRobotoRegularTypeface());

		//referral code
		mReferralCodeEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
		((TextView)mView.findViewById(R.id.tv_referral_code_hint)).setTypeface(appTypeFace.getRobotoRegularTypeface());
	}

	/*set data*/
	private void setdata2() {
		// Closes the fetch loader when reached from the fetch path; on the direct path dialog is
		// null and this does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A stored country name is matched against names, ignoring case; otherwise the stored area
		// country code is matched against ISO codes. If neither matches, the field, the label and
		// mCountryIso keep their current values.
		if(mPref.getCountryName()!=null && mPref.getCountryName().trim().length()>0) {
			mCountryModel = getCountryModel(mPref.getCountryName());
			if (mCountryModel != null) {
				mAutoCompleteTextView.setText(mCountryModel.getCountry());
				mCountryCode.setText(mCountryModel.getISDCode());
				mCountryIso = mCountryModel.getISOCode();
			}
		}else if(mPref.getFdmAreaCountryCode()!=null && mPref.getFdmAreaCountryCode().trim().length()>0){
			CountriesList countryModelSecond = getCountryModelSecond(mPref.getFdmAreaCountryCode());
			if (countryModelSecond != null) {
				mAutoCompleteTextView.setText(countryModelSecond.getCountry());
				mCountryCode.setText(countryModelSecond.getISDCode());
				mCountryIso = countryModelSecond.getISOCode();
			}
		}

		if (mCountryList != null && mCountryList.size() > 0) {

			//Set the country name in dropDown
			//Set adapter for dropdown
			ArrayAdapter adapter = new ArrayAdapter<CountriesList>(fragmentActivity,
				R.layout.inflate_spinner, R.id.txtDropDown, mCountryList);
		    // The adapter shows each entry's toString() text; the ISD code is filled only on an
		    // item click, by finding the entry whose name equals the field text, ignoring case.
		    mAutoCompleteTextView.setAdapter(adapter);


			//on item selected
			mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					String country = mAutoCompleteTextView.getText().toString().trim();
					 mCountryModel = getCountryModel(country);
					if (mCountryModel != null) {
						mCountryCode.setText(mCountryModel.getISDCode());
						mCountryIso = mCountryModel.getISOCode();
					}
				}
			});
			
			mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Emptying the country field blanks the ISD code label, which makes Send stop
					// at the toast_country message until a country is picked again.
					if (mAutoCompleteTextView.getText().toString().trim().length() == 0) {
						mCountryCode.setText("");
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
		}
		
	}


	/*fetch the country list*/
	private void getCountryDetail()
	{
		// With no connection nothing happens: no loader, no fetch, and the country field gets no
		// adapter.
		if (CheckConnection.isConnected()) {
			showLoader("Please wait..");
			ParserCallbackInterface mListener = new ParserCallbackInterface() {

				@Override
				public void onSuccess(Object response) {
					if (response != null
							&& response instanceof ResCountryList) {
						ResCountryList bean = (ResCountryList) response;
						if (bean.getStatusCode() == AppNetworkConstant.SUCCESS) {
							// This local list shadows the field. The field is set only after every
							// country is stored, and it is read back in the database's order, not
							// the sorted order that setData applies.
							List<CountriesList> mCountryList = bean.getCountriesList();
							if (mCountryList != null) {
								for (int i = 0; i < mCountryList.size(); i++) {
									mHelper.setCountryModel(mCountryList.get(i));
								}

								SignupStep1Fragment.this.mCountryList = mHelper.getCountryList();
								// A stored country name goes straight to preselection; otherwise
								// getCountryName first tries to derive a name from the device
								// location.
								if(mPref.getCountryName()!=null && !mPref.getCountryName().equalsIgnoreCase(""))
								{
									setdata2();
								}
								else {
									getCountryName();
								}

							}

						}
					}
					// Reached for every success response, including a non-success status or a null
					// list, so the loader is closed even when nothing is filled in.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}


				@Override
				public void onError(Exception error, int statusCode) {
					// A failed fetch only closes the loader; the country field stays without an
					// adapter and no message is shown.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			};

			ReqPoints req = new ReqPoints();

			// GET request with an empty ReqPoints body, parsed into ResCountryList and delivered
			// to mListener.
			CommonAsyncTask mCommonAsyncTask = new CommonAsyncTask<>(
					fragmentActivity, mListener, "dataService/getCountriesList", "get", req,
					ResCountryList.class, true, null, null);
			mCommonAsyncTask.execute();

		} 

		
	}

	
	/*find the country*/
	private CountriesList getCountryModel(String contName) {
		// Linear search that returns the first entry whose name matches ignoring case, or null for
		// a null or empty list or when nothing matches.
		if(mCountryList!=null && mCountryList.size()>0) {
			for (CountriesList model : mCountryList) {
				if (model.getCountry().equalsIgnoreCase(contName)) {
				return model;
				}
			}
		}
		return null;
	}

	/*find the country by ISO code*/
	private CountriesList getCountryModelSecond(String countryIso) {
		// Same search as getCountryModel, but on the ISO code; used for the fallback preselection
		// from the stored area country code.
		if(mCountryList!=null && mCountryList.size()>0) {
			for (CountriesList model : mCountryList) {
				if (model.getISOCode().equalsIgnoreCase(countryIso)) {
					return model;
				}
			}
		}
		return null;
	}


	/*loader*/
	private void showLoader(String msg) {
		// Each call creates a new non-cancelable dialog and overwrites the field, so only the
		// latest loader can be dismissed through it.
		dialog = new ProgressDialog(fragmentActivity);
		dialog.setCancelable(false);
		dialog.setMessage(msg);
		dialog.show();
	}




	/*find the country Name if not get from the shared preference*/
	private void getCountryName()
	{
		String country = null;
		String  zip = null;
		// The address is read only when a location is known; the country name, postal code and
		// country code are each saved only when present.
		if (LocationWorker.getLocation() != null) {
			Address mAddress = LocationWorker.getInstanceLocationWorker().getAddress();
			if (mAddress != null) {
				country = mAddress.getCountryName();
				zip = mAddress.getPostalCode();
			}
			if (country != null) {
				mPref.setCountryName(country);
				Logger.error("Country ",country);
			}
			if (zip != null) {
				mPref.setZipcode(zip);
				Logger.error("Country ",zip);
			}
			if (mAddress != null && mAddress.getCountryCode() != null) {
				String mCountryCode = mAddress.getCountryCode();
				mPref.setCountryCode(mCountryCode);
			}
			// Both branches end in setdata2, so the dropdown is filled whether or not a country
			// was derived; with no location, setdata2 falls back to the stored area country code.
			setdata2();
		}
		else
		{
			setdata2();
		}
	}



	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.ivcancel:
			new HideKeyboard(fragmentActivity).hideKeyboard();
			showCancelSignUpPopUp();
			break;
		case R.id.ivBack:
			new HideKeyboard(fragmentActivity).hideKeyboard();
			// Removes this fragment, then swaps the container to SignupFragment in a second
			// transaction.
			fragmentActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
			FragmentTransaction	transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.containerFull, new SignupFragment());
			transaction.commitAllowingStateLoss();
			break;
		case R.id.btnSend: new HideKeyboard(fragmentActivity).hideKeyboard();
			
						//Check internet connection of mobile
						if (CheckConnection.isConnected()) {
			
								// Checks run in order: an ISD code label that is not empty, then a
								// mobile number that is not empty, then at least 8 characters
								// after trimming. For example, a 7-digit number is rejected with
								// toast_mobile_no_length and no request is sent.
								String country = ((TextView) mView.findViewById(R.id.txtCountryCode)).getText().toString().trim();
								String mobile = ((EditText) mView.findViewById(R.id.edMobile)).getText().toString().trim();

								if (country.length() == 0) {
									ToastMessage.getInstance(fragmentActivity).showSmallMessage(getResources().getString(R.string.toast_country));
								} else if (mobile.length() == 0) {
									ToastMessage.getInstance(fragmentActivity).showSmallMessage(getResources().getString(R.string.toast_mobile_no));
								} else if (mobile.length() < 8) { 
									ToastMessage.getInstance(fragmentActivity).showSmallMessage(getResources().getString(R.string.toast_mobile_no_length));
								}  else { 
									
									// The number sent and stored joins the ISD code label and the
									// mobile with one space; for example, "+91" and "9876543210"
									// give "+91 9876543210".
									final String mobileNum = country+ " "+ mobile; 
									// Save Referral Code
									mReferralCode = mReferralCodeEditText.getText().toString();
									// The referral code is saved untrimmed, and an empty field
									// stores an empty string.
									if(!mReferralCode.isEmpty() && mReferralCode != null)
									mPref.setUsedReferralCode(mReferralCode);
									else
										mPref.setUsedReferralCode("");
			
									// mCountryIso can still be null here if no country entry was
									// matched or picked.
									hitSignUpService(mobileNum,mCountryIso);
			
								} 
						} else
								Toast.makeText(fragmentActivity, mView.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg),
										Toast.LENGTH_SHORT).show();

			break;
		}
		
	}

	/*sign up step 1 api call*/
	private void  hitSignUpService( final String mobileNum, final String countryIso)
	{
		// A non-success status in the body and a transport error both reach OnErrorStatusCode, so
		// they follow the same status-code rules.
		ParserCallbackInterface mListener = new ParserCallbackInterface() {
			@Override
			public void onSuccess(Object response) {
			if (response != null && response instanceof SimpleResponse) {
					SimpleResponse bean = (SimpleResponse) response;
					if (bean.getStatusCode() == AppNetworkConstant.SUCCESS) {
						// On success, the number is stored under two preference keys and passed
						// with the ISO code to step two as the Number and CountryISO arguments.
						mPref.setPhone_number(mobileNum);
						mPref.setUserPhoneNumber(mobileNum);
						Bundle bundle = new Bundle();
						bundle.putString("Number", mobileNum);
						bundle.putString("CountryISO", countryIso);
						FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
						SignupStep2Fragment fragment = new SignupStep2Fragment();
						fragment.setArguments(bundle);
						transaction.replace(R.id.containerFull, fragment);
						transaction.commitAllowingStateLoss();

					}
					else
					{
						//error
						OnErrorStatusCode(bean.getStatusCode(),mobileNum, countryIso);

					}
				}
			}
			@Override
			public void onError(Exception error, int statusCode) {
				OnErrorStatusCode(statusCode,mobileNum, countryIso);
			}
		};
		RequestSignUpstepOneBean mBean = new RequestSignUpstepOneBean();
		mBean.setPrimaryMobile(mobileNum);
		mBean.setCountryCode(countryIso);
		// POSTs the mobile and ISO code to consumer/auth/register, parses the reply into
		// SimpleResponse, and passes the loader_msg text along.
		CommonAsyncTask mCommonAsyncTask = new CommonAsyncTask<>(
				fragmentActivity, mListener, "consumer/auth/register", AppConstant.POST, mBean, SimpleResponse.class, false,
				null, getResources().getString(R.string.loader_msg));
		mCommonAsyncTask.execute();

	}

	/*cancel sign up popup*/
	@SuppressLint("NewApi")
	private void showCancelSignUpPopUp() {

		AlertDialog.Builder alert = new AlertDialog.Builder(fragmentActivity,
				R.style.app_dialog_theme);

		alert.setCancelable(true);
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(getResources().getString(R.string.cancel_signup_msg));

		alert.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							if (fragmentActivity != null) {

								// The removal is announced on the default EventBus before any
								// transaction, so subscribers hear of it whatever the activity
								// type.
								EventBus.getDefault().post(new RemoveFragmentEventBus(SignupStep1Fragment.class));

								if (fragmentActivity instanceof NewBaseActivity) {

									// Under NewBaseActivity the whole back stack is also popped,
									// including its first entry; the other two branches only
									// remove this fragment.
									FragmentManager fm = fragmentActivity.getSupportFragmentManager();
									fm.beginTransaction()
											.remove(SignupStep1Fragment.this).commit();
									fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								} else if (fragmentActivity instanceof HomeActivity) {

									fragmentActivity
											.getSupportFragmentManager().beginTransaction()
											.remove(SignupStep1Fragment.this).commit();
								} else {

									fragmentActivity
											.getSupportFragmentManager().beginTransaction()
											.remove(SignupStep1Fragment.this).commit();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		alert.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog alertD = alert.create();
		alertD.show();

		// These lookups come after show(), because before it the dialog's views are not yet
		// created and getButton returns null.
		TextView tv = (TextView) alertD
				.findViewById(android.R.id.message);
		tv.setTextSize(16);
		final Button negativeButton = alertD
				.getButton(DialogInterface.BUTTON_NEGATIVE);

		final Button positiveButton = alertD
				.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setTextSize(16);
		negativeButton.setTextSize(16);
		// Here the transparent window background is applied only on KitKat and older, while the
		// locked-account dialog applies it on every version.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
	}


	/*error status code*/
	private void OnErrorStatusCode(int statusCode,  final String mobileNum, final String countryIso)
	{

		//IF ALREADY REGISTERED
		if(statusCode == AppNetworkConstant.ALREADY_REGISTERED)
		{
			// An already-registered number goes to SignUpResetFragment with the same Number and
			// CountryISO arguments that step two receives.
			Bundle bundle = new Bundle();

			bundle.putString("Number", mobileNum);
			bundle.putString("CountryISO", countryIso);
			FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
			SignUpResetFragment fragment = new SignUpResetFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.containerFull, fragment);
			// Like the success path, this uses commitAllowingStateLoss(), so the switch may be
			// dropped if the activity state has already been saved.
			transaction.commitAllowingStateLoss();
			
		}
		//IF ACCOUNT IS LOCKED
		else if(statusCode == 1002)
		{

			// The dialog's message includes the stored lock duration in minutes when one is
			// present.
			showLockedUpPopUp(mobileNum);
		}

		 // Runs after every status code, whether handled above or not, including codes that show
		 // nothing to the user.
		 SystemConfigurationService.startActionSystemConfiguration(TelbevelApplication.getmContext());

	}


	private void showLockedUpPopUp(String mobileNum) {

		AlertDialog.Builder alert = new AlertDialog.Builder(fragmentActivity,
				R.style.app_dialog_theme);

		alert.setCancelable(true);
		alert.setTitle(R.string.account_locked);
		// With no stored lock duration the message is the plain locked text. Otherwise the
		// duration and the minutes string are appended, each after one space; a duration of "30"
		// adds " 30 " followed by the minutes word.
		if(mPref.getLockDuration()==null || mPref.getLockDuration().equalsIgnoreCase(""))
		alert.setMessage(getResources().getString(
				R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater));
		else
			alert.setMessage(getResources().getString(
					R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater)+" "+mPref.getLockDuration()+" "+getResources().getString(
							R.string.minutes));
		

		// OK clears the mobile field so that a new number has to be entered, and the dialog closes
		// as it does for any button.
		alert.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

								((EditText) mView.findViewById(R.id.edMobile)).setText("");
					}
				});
		alert.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog alertD = alert.create();
		alertD.show();

		TextView tv = (TextView) alertD
				.findViewById(android.R.id.message);
		tv.setTextSize(16);
		final Button positiveButton = alertD
				.getButton(DialogInterface.BUTTON_POSITIVE);

		positiveButton.setTextSize(16);

		Button nButton = alertD
				.getButton(DialogInterface.BUTTON_NEGATIVE);

		// The No button is built but hidden, which leaves OK as the only button; back or an
		// outside tap still closes the dialog, since it is cancelable.
		nButton.setVisibility(View.GONE);

		alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
	}

}
