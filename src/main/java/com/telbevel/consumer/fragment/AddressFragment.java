/*
 * Lets the user enter or edit a delivery address and posts it to the server. The form can be
 * prefilled from fragment arguments: a map pick, a geocoded GoogleLocationBean or a saved
 * AddressModel. setData loads the country list for the country box, and the add button validates
 * the form. When an offer model is present, the add button first compares the address coordinates
 * with the producer's delivery radius. A successful post saves the address locally and then does
 * one of three things: pops the back stack, updates the stored order, or reserves the offer as a
 * delivery coupon, with dialogs for calling the producer, out-of-radius addresses, conflicting
 * coupons and missing points. Latitude, longitude, the country code and the retail point id are
 * fields shared by these steps, so each post sends whatever the last argument, geocode or radius
 * check left in them.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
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
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.GetLatLongFromAddressAsynTask;
import com.telbevel.consumer.beanRequestTrackCommunication.RequestTrackCommunication;
import com.telbevel.consumer.beancancelcoupon.RequestCancelCouponBean;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beandeliveryaddress.Address;
import com.telbevel.consumer.beandeliveryaddress.ReqAddDeliveryAddress;
import com.telbevel.consumer.beandeliveryaddress.ResAddDeliveryAddress;
import com.telbevel.consumer.beanofferResponse.BarType;
import com.telbevel.consumer.beanofferResponse.CouponProducer;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ParkingType;
import com.telbevel.consumer.beanofferResponse.PaymentMode;
import com.telbevel.consumer.beanofferResponse.ProducerAmenities;
import com.telbevel.consumer.beanofferResponse.ProducersNewData;
import com.telbevel.consumer.beanofferResponse.SeatingType;
import com.telbevel.consumer.beanofferResponse.SmokingArea;
import com.telbevel.consumer.beanofferResponse.WifiAvailabilityType;
import com.telbevel.consumer.beanpoints.ReqPoints;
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
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.model.ReservedCoupanModel;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.thali55.model.GoogleLocationBean;
import com.telbevel.consumer.thali55.model.OrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own add button; onClick ignores any other view id.
 */
public class AddressFragment extends Fragment implements View.OnClickListener{
	private View view;
	private AutoCompleteTextView autoCompleteTextView;
	/**
	 * Host activity captured in onAttach; validateData uses it for toasts and string resources.
	 */
	private Activity mactivity;
	private Button btnUpdate;
	private EditText mHouseNoEditText,mStreetEditText,mCityEditText,mLandMarkEditText
					,mNeighBourhoodEditText,mZipcodeEditText,mCountryEditText;
	private AddressModel addressModel;
	/**
	 * The host activity cast to Communicator in onAttach, so a host that does not implement it
	 * fails with ClassCastException on attach. It receives callBack(30) after a plain address add
	 * and callBack(7) after a reservation.
	 */
	Communicator communicator;
	/**
	 * Coordinates of the address being edited. They are set from arguments, from setlatlong's
	 * geocode result or from setDataForAddUpdate, then used for the radius check and sent in the
	 * add request. Both stay 0.0 if no source sets them.
	 */
	private double longitude,latitude;
	private AppSharedPreference pref;
	/**
	 * Countries offered by the country autocomplete and searched by getCountryModel; null until
	 * the database or the server fetch provides them.
	 */
	private List<CountriesList> list;
	/**
	 * exit defaults to true and can be overridden by the exit argument. It decides whether a
	 * successful add leaves through the back stack or by updating the stored order model.
	 */
	private boolean flag=false,exit=true;
	private TelbevelApplication telbevelApplication;
	/**
	 * countrycode is the ISO code looked up from the preference's country name and sent with the
	 * address. retailPoinId comes only from an AddressModel argument and is sent and stored as is,
	 * null otherwise.
	 */
	private String countrycode,retailPoinId;
	/**
	 * Search history id taken from the arguments and passed through unchanged to the reserve
	 * request.
	 */
	private String mSearchHistoryById;
	/**
	 * Offer being reserved. When non-null, the add button checks the delivery radius first, and a
	 * successful add may go on to a reservation.
	 */
	private OfferNew mModel;
	/**
	 * Producer details from the arguments; its phone list decides whether calling dialogs and a
	 * second geocode are offered.
	 */
	private ProducersNewData producerData;
	/**
	 * Holds the out-of-radius dialog so the buttons in its custom view can dismiss it.
	 */
	private AlertDialog alertDialog;
	/**
	 * Bundle keys. from marks the caller ("map" is read here, "Address" is sent to
	 * GooglemapFragment); offer keys the offer in ReservedCoupanFragment's arguments;
	 * complete_address holds a GoogleLocationBean.
	 */
	private static final String from 				= "from";
	private static final String offer 				= "offer";
	private static final String complete_address    = "complete_address";
	
	/**
	 * The androidx Fragment's onAttach(Context) calls this overload when the host is an activity,
	 * so both overloads run and assign the same two fields.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mactivity = activity;
		communicator=(Communicator)activity;
	}
	
	/**
	 * Reads the host through getActivity rather than the context argument. The cast to
	 * Communicator throws if the host does not implement it.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mactivity = getActivity();
		communicator=(Communicator)getActivity();
	}
	
	/**
	 * Registers crash-reporting properties before the superclass call. Any exception there,
	 * including a failed cast of the application context, is printed and ignored so creation
	 * continues.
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

	/**
	 * Builds the view, wires the fields and the country list, then applies arguments in a fixed
	 * order: map values, flags and models, a GoogleLocationBean, and finally a saved AddressModel.
	 * A later source overwrites fields an earlier one filled. Any exception during this is caught
	 * silently, and the possibly partly filled view is still returned.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		try {
			view = inflater.inflate(R.layout.fragment_add_address, null);
			
			// initializeUi must run first because setFonts reads the fields it looks up.
			initializeUi();
			setFonts();
			setData();
			// Without arguments the form starts empty, exit stays true and no offer is attached.
			Bundle data = getArguments();
			if(data!=null)
			{
				// A map pick copies the reverse-geocoded parts. The country is written twice into
				// the same widget, because mCountryEditText and autoCompleteTextView are found by
				// the same id.
				if(data.containsKey(from) && data.getString(from).equalsIgnoreCase("map"))
				{
					mCityEditText.setText(data.getString("city"));
					mCountryEditText.setText(data.getString("country"));
					
					mZipcodeEditText.setText(data.getString("postalcode"));
					mHouseNoEditText.setText(data.getString("address"));
					mStreetEditText.setText(data.getString("street"));
					autoCompleteTextView.setText(data.getString("country"));
					// Bundle.getDouble returns 0.0 for a missing key, so a map bundle without
					// coordinates leaves the address at 0,0.
					latitude  = data.getDouble("latitude");
					longitude = data.getDouble("longitude");
				}
				if(data.containsKey("exit"))
				{
					// exit false changes the success path: the stored order is updated instead of
					// the host being notified.
					exit = data.getBoolean("exit");
				}
				if(data.containsKey("searchHistoryById"))
				{
					mSearchHistoryById= data.getString("searchHistoryById");
				}
				if(data.containsKey("producermodel"))
				{
					// A present producermodel switches the add button into radius-check mode.
					mModel = (OfferNew)data.getSerializable("producermodel");
				}
				if(data.containsKey("producerdetailmodel"))
				{
					producerData = (ProducersNewData)data.getSerializable("producerdetailmodel");
				}
				if(data.containsKey(complete_address))
				{
					// The house field joins house number, start address and end address, each
					// later part prefixed by " ,". Example: house number "12", start address null
					// and end address "Y" give "12 ,Y". With no house number, a start address "A"
					// gives " ,A". The trailing-comma strip only removes one final comma.
					GoogleLocationBean googleLocationBean = (GoogleLocationBean) data.getSerializable(complete_address);
					if(googleLocationBean != null)
					{
						StringBuilder stringBuilder = new StringBuilder();
						
						if(googleLocationBean.getHouseNumber() != null)
							stringBuilder.append(googleLocationBean.getHouseNumber().trim());
						
						if(googleLocationBean.getStartAddress() != null)
						{
							stringBuilder.append(" ,");
							stringBuilder.append(googleLocationBean.getStartAddress().trim());
						}
						
						if(googleLocationBean.getEndAddress() != null)
						{
							stringBuilder.append(" ,");
							stringBuilder.append(googleLocationBean.getEndAddress().trim());
						}
						
						mHouseNoEditText.setText(stringBuilder.toString().replaceAll(",$", ""));
						// Street falls back to the route when the bean has no street value; both
						// are trimmed and lose one trailing comma.
						if(googleLocationBean.getStreet() != null)
						{
							mStreetEditText.setText(googleLocationBean.getStreet().trim().replaceAll(",$", ""));
						}
						else if(googleLocationBean.getRoute() != null)
						{
							mStreetEditText.setText(googleLocationBean.getRoute().trim().replaceAll(",$", ""));
						}
						
						if(googleLocationBean.getCity() != null)
						{
							mCityEditText.setText(googleLocationBean.getCity().trim());
						}
						
						if(googleLocationBean.getCountry() != null)
						{
							mCountryEditText.setText(googleLocationBean.getCountry().trim());
							autoCompleteTextView.setText(googleLocationBean.getCountry().trim());
						}
						
						if(googleLocationBean.getZipCode() != null)
						{
							mZipcodeEditText.setText(googleLocationBean.getZipCode().trim());
						}
						
						// Coordinates are always taken from the bean, even when some of its text
						// parts were null and skipped.
						latitude  = googleLocationBean.getLatitude();
						longitude  = googleLocationBean.getLongitude();
					}
				}
				// Applied last, so a saved address overrides map and bean values. Street falls
				// back to address1, and landmark to address2, when the first choice is null.
				// Latitude, longitude and the retail point id are always copied from the model.
				if(data.containsKey("address"))
				{
					AddressModel model = (AddressModel) data.getSerializable("address");
					if(model.getHouseNo()!=null)
					mHouseNoEditText.setText(model.getHouseNo().replaceAll(",$", ""));
					if(model.getStreetNo()!=null)
					mStreetEditText.setText(model.getStreetNo());
					else if(model.getAddress1()!=null)
					mStreetEditText.setText(model.getAddress1());
					if(model.getLandMark()!=null)
					mLandMarkEditText.setText(model.getLandMark());
					else if(model.getAddress2()!=null)
					mLandMarkEditText.setText(model.getAddress2());
					if(model.getCity()!=null)
					mCityEditText.setText(model.getCity());
					if(model.getCountry()!=null)
					{
						mCountryEditText.setText(model.getCountry());
						autoCompleteTextView.setText(model.getCountry());
					}
					if(model.getZipcode()!=null)
					mZipcodeEditText.setText(model.getZipcode());
					latitude=model.getLatitude();
					longitude=model.getLongitude();
					// retailPoinId is set only here, so an address added from any other entry
					// point is sent and stored with a null retail point id.
					retailPoinId=model.getRetailPointId();
				}
				
			}
		} catch (Exception e) {
		}
		return view;
	}
/**
 * This Method Initialize All Ui Componenet.
 */
	private void initializeUi()
	{
		btnUpdate  	  = (Button)view.findViewById(R.id.btn_add);
		mCountryEditText  = (EditText) view.findViewById(R.id.et_country_name);
		mHouseNoEditText  = (EditText) view.findViewById(R.id.et_house);
		mCityEditText     = (EditText) view.findViewById(R.id.et_city);
		mStreetEditText   = (EditText) view.findViewById(R.id.et_street);
	    mLandMarkEditText =(EditText) view.findViewById(R.id.et_landmark);
		mNeighBourhoodEditText = (EditText) view.findViewById(R.id.et_neighbourhood);
		mZipcodeEditText  = (EditText) view.findViewById(R.id.et_zipCode);
		// The fragment itself handles this click and routes it by view id in onClick.
		btnUpdate.setOnClickListener(this);
		ClickGuard.guard(btnUpdate);
	}
/**
 * Method To Set Font In Ui Components. 
 */
	private void setFonts() {
		// Only the heading text view gets the medium typeface; all seven input fields get the
		// regular one.
		AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
		TextView text = (TextView)view.findViewById(R.id.txtCounter);
		text .setTypeface(appTypeFace.getRobotoMediumTypeface());
		mCityEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
		mHouseNoEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
		mLandMarkEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
		mStreetEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
		mZipcodeEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
		mNeighBourhoodEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
		mCountryEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
	}
/**
 * This Method Initialize and get Data From AppSharedPreference and Provide that to the Corresponding Fields
 */
	private void setData(){
		// Finds the same widget as mCountryEditText, so text set through either field appears in
		// the one country box.
		autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.et_country_name);
		pref 		 = AppSharedPreference.getInstance(getActivity());
		// Uses the locally stored countries when present and sorts them by name with
		// case-sensitive String.compareTo. When the database has none, an asynchronous server
		// fetch fills list later, unsorted, and the code below still sees a null list.
		list = new DatabaseHelper().getCountryList();
		if(list != null)
		{
			Collections.sort(list, new Comparator<CountriesList>() 
			{
				@Override
				public int compare(CountriesList lhs,CountriesList rhs)
				{
					return lhs.getCountry().compareTo(rhs.getCountry());
				}
		    });
		}
		else
			getCountryDetail();

		// The country code for the request comes from the preference's country name, matched
		// case-insensitively. If the list is not loaded or the name has no match, countrycode
		// stays null until getCountryDetail's callback tries again.
		if (pref.getCountryName()!=null && pref.getCountryName().trim().length() > 0) {
			CountriesList model = getCountryModel(pref.getCountryName());
			if (model != null) {
				countrycode = model.getISOCode();
			}
		}

		if (list != null && list.size() > 0) {
			// ArrayAdapter shows each CountriesList through its toString, and that same text is
			// what the autocomplete writes into the field when an entry is picked.
			ArrayAdapter<CountriesList> adapter = new ArrayAdapter<CountriesList>(getActivity(), R.layout.inflate_spinner,R.id.txtDropDown, list);
			autoCompleteTextView.setAdapter(adapter);

			autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String countryName = autoCompleteTextView.getText().toString().trim();
					getCountryModel(countryName);
				}
			});
		}

		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				autoCompleteTextView.getText().toString().trim().length();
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
	
	/**
	 * Fetches countries only when connected; otherwise nothing happens and the autocomplete has no
	 * suggestions. On a success status it writes every returned country to the database, reloads
	 * list from there, recomputes countrycode and attaches a fresh adapter. Errors and non-success
	 * statuses leave every field unchanged.
	 */
	private void getCountryDetail(){
		
		if(CheckConnection.isConnected()){
			ParserCallbackInterface asyncCallback = new ParserCallbackInterface() {
				
				@Override
				public void onSuccess(Object model) {
					if(model != null){
						if(model instanceof ResCountryList){
							ResCountryList res = (ResCountryList) model;
							if(res.getStatusCode().intValue() == AppNetworkConstant.SUCCESS){
								List<CountriesList> countriesList = res.getCountriesList();
								if(countriesList != null){
									for(int i=0;i<countriesList.size();i++){
										new DatabaseHelper().setCountryModel(countriesList.get(i));
									}
									list = new DatabaseHelper().getCountryList();
									if (list != null && list.size() > 0) {
										if (pref.getCountryName()!=null && pref.getCountryName().trim().length() > 0) {
											CountriesList countryModel = getCountryModel(pref.getCountryName());
											if (countryModel != null) {
												countrycode = countryModel.getISOCode();
											}
										}
										autoCompleteTextView.setAdapter(new ArrayAdapter<CountriesList>(getActivity(), R.layout.inflate_spinner,R.id.txtDropDown, list));
									}
								}
							}
						}
					}
				}
				
				@Override
				public void onError(Exception exception, int errorType) {
					
				}
			};
			ReqPoints params = new ReqPoints();
			// The GET is issued with a freshly constructed ReqPoints on which no setters are
			// called.
			new CommonAsyncTask<>(getActivity(), asyncCallback, "dataService/getCountriesList", "get", params, ResCountryList.class,true,null,null).execute();
		}
	}
	
	/**
	 * Linear, case-insensitive search that returns the first entry whose country name matches. It
	 * returns null when list is null or empty, or when nothing matches; a null countryName never
	 * matches, because equalsIgnoreCase returns false for null.
	 */
	private CountriesList getCountryModel(String countryName){
		CountriesList model = null;
		if(list != null && list.size() > 0){
			for(CountriesList countryModel:list){
				if(countryModel.getCountry().equalsIgnoreCase(countryName)){
					model = countryModel;
					break;
				}
			}
		}
		return model;
	}
	@Override
	public void onStop() {
		if(flag){
			flag = false;
		}
		super.onStop();
	}
	
	/**
	 * The keyboard is hidden before validation. With an offer present, the current coordinates are
	 * checked against the producer's radius before any post. Without one, the address is posted
	 * directly with flag false, so no reservation follows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_add:
			new HideKeyboard(getActivity()).hideKeyboard();
			if(validateData())
			{
				if(mModel != null)
				{
					checkDeliveryAddress();
				}
				else
					addDeliveryAddress(false);
			}
			break;
		}
	}

	/**
	 * Checks house, street, city and country in that order and shows a toast for only the first
	 * empty one; landmark, neighbourhood and zip code are optional. Whitespace-only text counts as
	 * empty because of the trim.
	 */
	private boolean validateData()
	{
		boolean status 	= true;
		ToastMessage toastMessage = ToastMessage.getInstance(mactivity);
		if(mHouseNoEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			toastMessage.showLongMessage(mactivity.getResources().getString(R.string.msg_house_no));
			status = false;
		}
		else if(mStreetEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			toastMessage.showLongMessage(mactivity.getResources().getString(R.string.msg_street_no));
			status = false;
		}
		else if(mCityEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			toastMessage.showLongMessage(mactivity.getResources().getString(R.string.msg_city));
			status = false;
		}
		else if(mCountryEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			toastMessage.showLongMessage(mactivity.getResources().getString(R.string.msg_country));
			status = false;
		}
		return status;
	}

/**
 * This Method Gets The Latitude Longitude Value From Google.
 * @param data
 */
	public void setlatlong(String data)
	{
		// With a non-null response, it takes lng and lat from the first element of results,
		// overwriting the stored coordinates. It then joins the text fields with commas as a map
		// label and adds a GooglemapFragment. A null response or any JSON failure, including an
		// empty results array, falls back: if the producer has phone numbers it geocodes again,
		// otherwise it posts the address with flag true.
		try {
			if(data!=null)
			{
			JSONObject jsonObj = new JSONObject(data);
			longitude          = ((JSONArray)jsonObj.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
			latitude           = ((JSONArray)jsonObj.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
			
			String houseNo 			= mHouseNoEditText.getText().toString().trim();
			String streetNo 		= mStreetEditText.getText().toString().trim();
			String city 			= mCityEditText.getText().toString().trim();
			String country 			= mCountryEditText.getText().toString().trim();
			
			// Example: house "12", street "S", empty neighbourhood, city "C" and country "K" give
			// "12,S,,C,K"; an empty field still keeps its commas.
			String address = houseNo+","+streetNo+","+mNeighBourhoodEditText.getText().toString().trim()+","+city+","+country;

				GooglemapFragment googlemapFragment = new GooglemapFragment();
				Bundle bundle 		  = new Bundle();
				// GooglemapFragment receives capitalised keys (Latitude, Longitude, ProducerName),
				// unlike the lower-case keys this fragment reads from a map pick.
				bundle.putString(from, "Address");
				bundle.putDouble("Latitude", latitude);
				bundle.putDouble("Longitude", longitude);
				bundle.putString("ProducerName", address);
				
				googlemapFragment.setArguments(bundle);
				// add keeps this fragment underneath, and the "Map" back-stack entry lets a back
				// press return here.
				getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, googlemapFragment).addToBackStack("Map").commit();

			}
			else
			{
				if(producerData.getPhoneNo() != null && producerData.getPhoneNo().size() > 0)
				{
					String city 			= mCityEditText.getText().toString().trim();
					String country 			= mCountryEditText.getText().toString().trim();
					if(CheckConnection.isConnected())
					{
						// The retry geocodes city and country concatenated with no separator
						// between them, and passes this fragment so the task can report back.
						new GetLatLongFromAddressAsynTask(city+country, getActivity(), AddressFragment.this).execute();
						
					}
					else
						Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
				}
				else
				{
					addDeliveryAddress(true);
				}
			}
		} catch (JSONException e) {

			if(producerData != null && producerData.getPhoneNo().size() > 0)
			{
				String city 			= mCityEditText.getText().toString().trim();
				String country 			= mCountryEditText.getText().toString().trim();
				if(CheckConnection.isConnected())
				{
					new GetLatLongFromAddressAsynTask(city+country, getActivity(), AddressFragment.this).execute();
				}
				else
					Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
			}
			else
			{
				addDeliveryAddress(true);
			}
		}
	}
	
	/**
	 * Public entry that replaces the coordinates and runs the radius check at once. It needs
	 * mModel and its producer to be non-null, because checkDeliveryAddress reads them without a
	 * check.
	 */
	public void setDataForAddUpdate(double lat , double lng)
	{
		this.latitude = lat;
		this.longitude = lng;
		checkDeliveryAddress();
	}

/**
 * Checks whether the entered address lies within the producer's delivery radius (in km).
 */
	private void checkDeliveryAddress()
	{
		Location producerLocation = new Location("point A");
		producerLocation.setLatitude(mModel.getProducer().getProducerLatitude());
		producerLocation.setLongitude(mModel.getProducer().getProducerLongitude());
		Location addressLocation = new Location("point B");
		addressLocation.setLatitude(latitude);
		addressLocation.setLongitude(longitude);
		// distanceTo gives metres, so dividing by 1000 yields kilometres. Example: 3,500 m becomes
		// 3.5. With a radius of 5 the address is posted with flag true, so a reservation follows;
		// with a radius of 3 the re-add dialog opens. A radius of 0 counts as none, and only a
		// toast is shown.
		double distance = producerLocation.distanceTo(addressLocation) / 1000.0F;
		if(mModel.getProducer().getDeliveryRadius() != 0)
		{
			// Concatenating with "" and parsing turns whatever number getDeliveryRadius returns
			// into a double for the comparison.
			if(distance <= Double.parseDouble("" + mModel.getProducer().getDeliveryRadius()))
				addDeliveryAddress(true);
			else
				showReAddAddress();
		}
		else
			ToastMessage.getInstance(getActivity()).showSmallMessage("No delivery radius available");
	}

/**
 * This Method Add The Delivery Address!
 */
	private void addDeliveryAddress(final boolean flag){

		// The parameter flag shadows the field of the same name, so the callback below reads the
		// argument; true means reserve the offer for delivery after saving. Each value is read
		// now, trimmed and stripped of one trailing comma, so later edits or clearData do not
		// change what is sent or stored. For example, "12 ,Y," becomes "12 ,Y".
		final String houseNo 		= mHouseNoEditText.getText().toString().trim().replaceAll(",$", "");
		final String street 		= mStreetEditText.getText().toString().trim().replaceAll(",$", "");
		final String city 			= mCityEditText.getText().toString().trim().replaceAll(",$", "");
		final String country 		= mCountryEditText.getText().toString().trim().replaceAll(",$", "");
		final String zipcode 		= mZipcodeEditText.getText().toString().trim().replaceAll(",$", "");
		final String landmark 		= mLandMarkEditText.getText().toString().trim().replaceAll(",$", "");
		final String neighbourhood 	= mNeighBourhoodEditText.getText().toString().trim().replaceAll(",$", "");
		
		
		// Without a connection only a toast is shown; nothing is posted or stored.
		if(CheckConnection.isConnected()){
			ReqAddDeliveryAddress reqAddDeliveryAddress	= new ReqAddDeliveryAddress();
			ParserCallbackInterface callbackInterface 	= new ParserCallbackInterface() {

				@Override
				public void onSuccess(Object model) {
					if(model != null){
						if(model instanceof ResAddDeliveryAddress){
							ResAddDeliveryAddress response = (ResAddDeliveryAddress)model;
							if(response.getStatusCode() == AppNetworkConstant.SUCCESS){
								// addressModel is reused across successful adds, so a second add
								// in the same fragment overwrites the same object before storing
								// it again.
								if(addressModel == null)
									addressModel = new AddressModel();

								addressModel.setCity(city);
								addressModel.setCountry(country);
								addressModel.setHouseNo(houseNo);
								addressModel.setStreetNo(street);
								addressModel.setNeighbourhood(neighbourhood);
								addressModel.setLandMark(landmark);
								addressModel.setZipcode(zipcode);
								addressModel.setUserId(pref.getUserId());
								addressModel.setLatitude(latitude);
								addressModel.setLongitude(longitude);
								addressModel.setDeliveryAddressId(response.getDeliveryAddressId());
								addressModel.setRetailPointId(retailPoinId);

								// The address is stored locally with the server's delivery address
								// id, and the add-new-address preference flag is set to true.
								DatabaseHelper databaseHelper = new DatabaseHelper();
								databaseHelper.setAddressModel(addressModel);

								pref.setAddNewAddress(true);
								
								// When exit is true there are three cases. With no offer, the host
								// gets callBack(30) and two back-stack entries are popped. With an
								// offer and flag false, one entry is popped. With flag true, the
								// reservation starts for service style Delivery with the returned
								// id. When exit is false, the address becomes the stored order's
								// delivery address and two entries are popped.
								if(exit)
								{
									if(mModel == null)
									{
										communicator.callBack(30);
										getActivity().getSupportFragmentManager().popBackStack();
										getActivity().getSupportFragmentManager().popBackStack();
									}
									else 
									{
										if(!flag)
										{
											getActivity().getSupportFragmentManager().popBackStack();
										}
									}
									
									if(flag)
									{
										hitReserveCoupanService("Delivery",response.getDeliveryAddressId());
									}
								}
								else{
									Toast.makeText(getActivity(), getResources().getString(R.string.toast_address),Toast.LENGTH_SHORT).show();
									// getOrderDetailModel must return a stored order here, as its
									// result is used without a null check.
									OrderModel model1 = pref.getOrderDetailModel();
									model1.setDeliveryAddress(addressModel);
									pref.setOrderDetailModel(model1);

									FragmentManager fra = getActivity().getSupportFragmentManager();
							    	fra.popBackStack();
									fra.popBackStack();
								}
							}
						}
					}
				}

				@Override
				public void onError(Exception exception, int errorType) {
					
				}
			};
			reqAddDeliveryAddress.setUserId(pref.getUserId());
			// The request maps fields differently from the local model: address1 carries the house
			// number and address2 the street. Landmark, neighbourhood and zip code are left unset
			// when empty rather than sent as empty strings.
			Address address = new Address();
			address.setAddress1(houseNo);
			address.setAddress2(street);
			address.setCity(city);
			address.setCountryCode(countrycode);
			if(!landmark.isEmpty())
				address.setLandmark(landmark);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			if(!neighbourhood.isEmpty())
				address.setNeighborhood(neighbourhood);
			if(!zipcode.isEmpty())
				address.setZipcode(zipcode);
			address.setRpId(retailPoinId);
			reqAddDeliveryAddress.setAddress(address);
			// Posted with a please-wait message. onError does nothing, so a failed request leaves
			// the form and the stored data as they were.
			CommonAsyncTask commonAsyncTask = new CommonAsyncTask<>(getActivity(),callbackInterface,"consumer/profile/addDeliveryAddress",AppConstant.POST,reqAddDeliveryAddress,ResAddDeliveryAddress.class,true,null,getString(R.string.pleaseWait));
			commonAsyncTask.execute();
		} else{
			Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
		}
	}
	
	
/**
 * This Method Shows The Delivery Radius Exceeded Dialog
 */
	@SuppressLint("NewApi")
	private void showReAddAddress()
	{
		// The dialog's custom content view supplies its three actions. The builder sets no
		// positive or negative buttons, and the default ones are hidden after show.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
		View inflate 					= View.inflate(getActivity(), R.layout.view_add_address, null);
		builder.setCancelable(true);
		builder.setTitle(R.string.delivery_radius);
		builder.setMessage(R.string.msg_delivery_radius);
		builder.setView(inflate);
		Button btnPopUpAdd 	= (Button)inflate.findViewById(R.id.btnPopupAdd);
		btnPopUpAdd.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
		// Re-add posts the current text with flag false, which saves without reserving.
		// addDeliveryAddress reads the strings synchronously before clearData empties the fields,
		// so the post still sends them. The country field is not cleared.
		btnPopUpAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addDeliveryAddress(false);
					clearData();
					mHouseNoEditText.requestFocus();
					alertDialog.dismiss();	
				}
			});

		Button btnCall 	= (Button)inflate.findViewById(R.id.btncall);
		btnCall.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
		
		// Call opens the number list only when the producer has at least one phone number, and
		// dismisses the dialog either way.
		btnCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(producerData != null && producerData.getPhoneNo() != null && producerData.getPhoneNo().size() > 0)
				{
					showCallingPopUpFinal((ArrayList)producerData.getPhoneNo(), mModel.getProducer().getProducerName());
				}
				alertDialog.dismiss();
			}
		});
		
		Button btnCancel 	= (Button)inflate.findViewById(R.id.btncancel);
		btnCancel.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
		
		// Cancel dismisses the dialog and pops the top back-stack entry immediately rather than
		// scheduling it.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		
		ClickGuard.guard(btnPopUpAdd,btnCall,btnCancel);
		
		// alertDialog is assigned here, after the listeners that dismiss it were created. They
		// only run once the dialog is shown, by which time the field is set.
		alertDialog = builder.create();
		alertDialog.show();
		// Dialog buttons exist only after show, which is why hiding and text sizing follow it.
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
		// On API 19 and below, the window background is set fully transparent; the same check
		// recurs in each dialog below.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
		
		TextView alertMessage = (TextView) alertDialog.findViewById(android.R.id.message);
		alertMessage.setTextSize(16);
		Button neutral1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positive.setTextSize(16);
		neutral1.setTextSize(16);
	}
	
	
	/**
	 * Empties every input except the country, so a re-entry keeps the chosen country.
	 */
	private void clearData()
	{
		mHouseNoEditText.setText("");
		mCityEditText.setText("");
		mStreetEditText.setText("");
		mNeighBourhoodEditText.setText("");
		mLandMarkEditText.setText("");
		mZipcodeEditText.setText("");
	}
	
	/**
	 * Asks for confirmation to call the producer; Call opens the number list when producerData has
	 * phones. The Cancel button is hidden after show, so the dialog closes through back or an
	 * outside touch, since it is cancelable.
	 */
	@SuppressLint("NewApi")
	private void showLocationNotFoundDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.call_confirm);
		alertDialog.setMessage(R.string.msg_call);
		alertDialog.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(producerData != null && producerData.getPhoneNo().size() > 0)
				{
					showCallingPopUpFinal((ArrayList)producerData.getPhoneNo(), mModel.getProducer().getProducerName());
				}
				dialog.cancel();
			}
		});
		
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		
		final AlertDialog create = alertDialog.create();
		create.show();

		TextView alertMessage = (TextView) create.findViewById(android.R.id.message);
		alertMessage.setTextSize(16);
		Button neutral1 = create.getButton(AlertDialog.BUTTON_POSITIVE);
		neutral1.setTextSize(16);
		create.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
	}
	
/**
 * This Method call the Track Communication Service
 */
	private void hitTrackCommunicationService()
	{
		// Reports a phone contact for the current offer. The callback is null, so the response is
		// not handled here. isSave is true only when a non-empty user id is stored, and then the
		// id is also sent. Discount program and manual deal template are sent only when non-empty.
		if(CheckConnection.isConnected())
		{
			ParserCallbackInterface asyncCallback = null;
			RequestTrackCommunication request = new RequestTrackCommunication();
			boolean isSave = false;
			if(AppSharedPreference.getInstance(getActivity()).getUserId() != null && !AppSharedPreference.getInstance(getActivity()).getUserId().equalsIgnoreCase(""))
			{
				isSave = true;
				request.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
			}

			request.setOfferAmount(mModel.getOfferAmount());
			request.setOfferPercentage(mModel.getOfferPercentage());
			request.setOfferType(mModel.getOfferType());
			request.setPointEarnedOnRedemption(mModel.getPointEarnedOnRedemption());
			request.setProducerId(mModel.getProducer().getProducerId());
			if(mModel.getDiscountProgram() != null && !mModel.getDiscountProgram().equalsIgnoreCase(""))
				request.setDiscountProgram(mModel.getDiscountProgram());
			if(mModel.getManualDealTemplate() != null && !mModel.getManualDealTemplate().equalsIgnoreCase(""))
				request.setManualDealTemplate(mModel.getManualDealTemplate());

				request.setConnectType("phone");

			new CommonAsyncTask<>(getActivity(), asyncCallback, "consumer/offers/trackCommunication", AppConstant.POST, request, ResGetSuccessResponse.class,isSave,null,null).execute();
		}
		else
			Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
	}
	
/**
 * This is the Last popup Which call as immediate layer above popUp;
 * @param numbers
 * @param producerName
 */
	
	@SuppressLint("NewApi")
	private void showCallingPopUpFinal(final ArrayList<String>numbers,String producerName)
	{
		// The contact is tracked before the dialog is built, so it is reported even if the user
		// then cancels.
		hitTrackCommunicationService();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.app_dialog_no_title_theme);
		View inflate  = View.inflate(getActivity(), R.layout.callalertfinal, null);
		alertDialog.setCancelable(true);
		alertDialog.setMessage(getResources().getString(R.string.call)+" \'"+producerName+"\' ");
		inflate.findViewById(R.id.txtNumberfooter).setVisibility(View.GONE);
		inflate.findViewById(R.id.txtNumberheading).setVisibility(View.GONE);
		
		// With two or more numbers, the first goes into txtNumber2 and the second into txtNumber1,
		// and any further ones are not shown; with one, only txtNumber1 is filled. At least one
		// number is needed, which every caller checks first. Linkify.ALL makes the numbers
		// tappable.
		if(numbers.size() >= 2)
		{
			((TextView)inflate.findViewById(R.id.txtNumber2)).setText(numbers.get(0));
			Linkify.addLinks((TextView)inflate.findViewById(R.id.txtNumber2), Linkify.ALL);
			((TextView)inflate.findViewById(R.id.txtNumber1)).setText(numbers.get(1));
			Linkify.addLinks((TextView)inflate.findViewById(R.id.txtNumber1), Linkify.ALL);
			inflate.findViewById(R.id.txtNumber2).setVisibility(View.VISIBLE);
		}
		else
		{
			((TextView)inflate.findViewById(R.id.txtNumber1)).setText(numbers.get(0));
			Linkify.addLinks((TextView)inflate.findViewById(R.id.txtNumber1), Linkify.ALL);
			inflate.findViewById(R.id.txtNumber2).setVisibility(View.GONE);
		}
		
		// Confirming posts the address with flag true, so after saving the offer is reserved for
		// delivery.
		alertDialog.setPositiveButton("Called, Let's Go", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addDeliveryAddress(true);
			}
		});
		
		alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		alertDialog.setView(inflate);
		final AlertDialog create = alertDialog.create();
		create.show();
		Button neutral1 = create.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button positive = create.getButton(AlertDialog.BUTTON_POSITIVE);
		positive.setTextSize(16);
		neutral1.setTextSize(16);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
		
	}
	
	
/**
 * This Method reserves the offer for the given service style.
 * @param reservationType
 * @param deliveryAddressId
 */
	private void hitReserveCoupanService(String reservationType,String deliveryAddressId)
	{
		// Posts the reservation for mModel's offer with the given service style, the search
		// history id and, when non-empty, the delivery address id.
		if (CheckConnection.isConnected()) {
			RequestReserveCoupon request = new RequestReserveCoupon();
			request.setUserId(pref.getUserId());
			request.setOfferId(mModel.getOfferId());
			request.setServiceStyle(reservationType);
			request.setSearchHistoryId(mSearchHistoryById);
			if(deliveryAddressId != null && !deliveryAddressId.equalsIgnoreCase("")){
				request.setDeliveryAddressId(deliveryAddressId);
			}
			
			ParserCallbackInterface asyncCallback = new ParserCallbackInterface(){

				@Override
				public void onSuccess(Object model) {
					if (model != null) {
						if (model instanceof ReserveCouponBean) {
							ReserveCouponBean reserveCouponBean = (ReserveCouponBean) model;
							if (reserveCouponBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
								// The AppsFlyer event is sent only when a user id is stored. It
								// carries the stored latitude and longitude as a two-element
								// array, plus the age group.
								if(pref.getUserId()!=null && !pref.getUserId().equalsIgnoreCase("")){

								String [] location = {pref.getLatitude(),pref.getLongitude()};
								AppsFlyerLib.getInstance().setCustomerUserId(pref.getUserId());
								Map<String,Object> eventValue = new HashMap<>();
								eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC,location);
								eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP,pref.getUserAgeGroup());
								AppsFlyerLib.getInstance().trackEvent(getActivity(), "reserved_an_offer", eventValue);
								}
								// On success the coupon is saved locally before the host is
								// notified and the reserved-coupon screen is added.
								setCoupondata(reserveCouponBean.getCoupons());
								communicator.callBack(7);

								// The live coupon count is kept as a string preference: "3"
								// becomes "4", while a null or empty value starts at "1".
								if (pref.getLiveCoupanCount() != null && !pref.getLiveCoupanCount().equalsIgnoreCase("")) {
									int count = Integer.parseInt(pref.getLiveCoupanCount());
									count = count + 1;
									pref.setLiveCoupanCount(String.valueOf(count));
								} else {
									pref.setLiveCoupanCount("1");
								}
								ReservedCoupanFragment reservedCoupanFragment = new ReservedCoupanFragment();
								Bundle bundle = new Bundle();
								// ReservedCoupanFragment receives Type 2, the offer, the producer
								// details and the reserved coupon from the response.
								bundle.putInt("Type", 2);
								bundle.putSerializable(offer, mModel);
								bundle.putSerializable("offerDetails", producerData);
								ResReserveCouponBean reserveCoupon = new ResReserveCouponBean();
								reserveCoupon = reserveCouponBean.getCoupons();
								bundle.putSerializable("reserve", reserveCouponBean.getCoupons());
								reservedCoupanFragment.setArguments(bundle);

								FragmentManager fm = getActivity().getSupportFragmentManager();
								fm.beginTransaction().add(R.id.container,reservedCoupanFragment)
										.addToBackStack("ReservedCoupan").commit();
							} else if (reserveCouponBean.getStatusCode() == 5006) {
								if (reserveCouponBean.getConflictingCouponCode() != null) {
									String couponCode = reserveCouponBean.getConflictingCouponCode();
									String offerId = reserveCouponBean.getConflictingCouponId();

									showConflict(couponCode, offerId, reservationType, deliveryAddressId);
								
								}
							}
							else if (reserveCouponBean.getStatusCode() == 5007) {
								showInsufficientPointDialog();
							}
						}
					}
				
				}

				@Override
				public void onError(Exception exception, int errorCode) {
					
				}
			};
			
			new CommonAsyncTask<>(
					getActivity(), asyncCallback,
					"consumer/offers/reserveOffer", AppConstant.POST, request,ReserveCouponBean.class, true,null, "Please wait")
					.execute();
		} else {
			Toast.makeText(getActivity(),
					getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Informational dialog: OK closes it, and the Cancel button is hidden after show.
	 */
	@SuppressLint("NewApi")
	public void showInsufficientPointDialog() {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage(getResources().getString(R.string.dialog_insufficeint_points));
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		alertDialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		final AlertDialog create = alertDialog.create();
		create.show();

		TextView alertMessage = (TextView) create.findViewById(android.R.id.message);
		alertMessage.setTextSize(16);
		Button neutral1 = create.getButton(AlertDialog.BUTTON_POSITIVE);
		neutral1.setTextSize(16);
		create.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
	}
	
	
	/**
	 * Flattens the reservation response into a ProducerModel and saves it through
	 * DatabaseHelper.saveCoupon. The response, its producer, the producer's messaging links and
	 * its address must be non-null, since they are dereferenced without checks. Numeric values are
	 * stored as strings via String.valueOf.
	 */
	private void setCoupondata(ResReserveCouponBean respReserveCouponDetail)
	{
		DatabaseHelper databaseHelper = new DatabaseHelper();
		ProducerModel producerModel = new ProducerModel();
		CouponProducer producer = respReserveCouponDetail.getProducer();
		
		producerModel.setCouponCode(respReserveCouponDetail.getCouponCode());
		producerModel.setCouponStatus(respReserveCouponDetail.getCouponStatus());
		producerModel.setFacebookPage(producer.getMessagingAppsLinks().getFacebookPage());
		producerModel.setFdbkShared(respReserveCouponDetail.isFdbkShared());
		producerModel.setLastStatusChangeTime(respReserveCouponDetail.getLastStatusChangeTime());
		producerModel.setLine(producer.getMessagingAppsLinks().getLine());
		producerModel.setManualDealTemplate(respReserveCouponDetail.getManualDealTemplate());
		producerModel.setOfferEndTime(respReserveCouponDetail.getOfferEndTime());
		producerModel.setOfferStartTime(respReserveCouponDetail.getOfferStartTime());
		producerModel.setQRCode(respReserveCouponDetail.getQRCode());
		producerModel.setPartySize(respReserveCouponDetail.getPartySize());
		producerModel.setServiceStyle(respReserveCouponDetail.getServiceStyle());
		producerModel.setPointEarnedOnRedemption(respReserveCouponDetail.getPointEarnedOnRedemption());
		producerModel.setReceiptURL(respReserveCouponDetail.getReceiptURL());
		// The revision date is the offer start date as parsed by getDate.
		producerModel.setRevisionDate(getDate(respReserveCouponDetail.getOfferStartTime()));
		producerModel.setReceiptValidationStatus(respReserveCouponDetail.getReceiptValidationStatus());
		producerModel.setReviewSitesLinks((ArrayList)producer.getReviewSitesLinks());
		producerModel.setTwitterHandle(producer.getMessagingAppsLinks().getTwitterHandle());
		producerModel.setWechat(producer.getMessagingAppsLinks().getWechat());
		producerModel.setWhatsApp(producer.getMessagingAppsLinks().getWhatsApp());
		
		producerModel.setAddressLine1(respReserveCouponDetail.getProducer().getProducerAddress().getAddressLine1());
		producerModel.setAddressLine2(respReserveCouponDetail.getProducer().getProducerAddress().getAddressLine2());
		producerModel.setAverageConsumerRatings(String.valueOf(respReserveCouponDetail.getProducer().getAverageConsumerRating()));
		producerModel.setCity(respReserveCouponDetail.getProducer().getProducerAddress().getCity());
		producerModel.setCountry(respReserveCouponDetail.getProducer().getProducerAddress().getCountryCode());
		producerModel.setZipcode(respReserveCouponDetail.getProducer().getProducerAddress().getZipCode());
		producerModel.setLandmark(respReserveCouponDetail.getProducer().getProducerAddress().getLandmark());
		producerModel.setNeighbourhood(respReserveCouponDetail.getProducer().getProducerAddress().getNeighbourhood());
		producerModel.setOfferAmount(String.valueOf(respReserveCouponDetail.getOfferAmount()));
		producerModel.setOfferId(respReserveCouponDetail.getOfferId());
		producerModel.setOfferPercentage(String.valueOf(respReserveCouponDetail.getOfferPercentage()));
		producerModel.setOfferPoints(String.valueOf(respReserveCouponDetail.getPointEarnedOnRedemption()));
		producerModel.setOfferType(respReserveCouponDetail.getOfferType());
		producerModel.setDeliveryRadius(String.valueOf(respReserveCouponDetail.getProducer().getDeliveryRadius()));
		producerModel.setDiscountProgram(respReserveCouponDetail.getDiscountProgram());
		producerModel.setLatitude_producer(respReserveCouponDetail.getProducer().getProducerLatitude());
		producerModel.setLongitude_producer(respReserveCouponDetail.getProducer().getProducerLongitude());
		// The manual deal template is stored twice, once as the template and once as the template
		// id.
		producerModel.setManualTemplateId(respReserveCouponDetail.getManualDealTemplate());
		producerModel.setSignatureDish(respReserveCouponDetail.getProducer().getSignatureDish());

		producerModel.setCuisinsList((ArrayList) respReserveCouponDetail.getProducer().getCuisines());
		producerModel.setEateryType((ArrayList) respReserveCouponDetail.getProducer().getEateryType());
		producerModel.setPhoneNumberList((ArrayList) respReserveCouponDetail.getProducer().getPhoneNo());
		producerModel.setPriceCategory(respReserveCouponDetail.getProducer().getPriceCategory());
		producerModel.setProducerDistance(respReserveCouponDetail.getProducer().getProducerDistance());
		producerModel.setProducerId(respReserveCouponDetail.getProducer().getProducerId());
		producerModel.setProducerName(respReserveCouponDetail.getProducer().getProducerName());
		producerModel.setFavorite(respReserveCouponDetail.getProducer().isIsFavorite());
		producerModel.setMenuLinks((ArrayList) respReserveCouponDetail.getProducer().getMenuLinks());
		// Amenity lists are copied only when non-null and non-empty, so absent categories keep
		// ProducerModel's defaults.
		ProducerAmenities amenities = respReserveCouponDetail.getProducer().getProducerAmenities();
		if(amenities != null)
		{
			ArrayList<BarType> barType = (ArrayList<BarType>) amenities.getBarType();
			if(barType != null && barType.size() > 0)
				producerModel.setBarTypes(barType);
			
			ArrayList<ParkingType> parkingTye = (ArrayList<ParkingType>) amenities.getParkingTypes();
			if(parkingTye != null && parkingTye.size() > 0)
				producerModel.setParkingTypes(parkingTye);
			
			ArrayList<SeatingType> seatingTypes = (ArrayList<SeatingType>) amenities.getSeatingType();
			if(seatingTypes != null && seatingTypes.size() > 0)
				producerModel.setSeatingTypes(seatingTypes);
			
			ArrayList<SmokingArea> smokingAreas = (ArrayList<SmokingArea>) amenities.getSmokingArea();
			if(smokingAreas != null && smokingAreas.size() > 0)
				producerModel.setSmokingAreas(smokingAreas);
			
			ArrayList<WifiAvailabilityType> wifis = (ArrayList<WifiAvailabilityType>) amenities.getWifiAvailabilityType();
			if(wifis != null && wifis.size() > 0)
				producerModel.setWifiAvailabilityTypes(wifis);
			
			ArrayList<PaymentMode> paymentTypes = (ArrayList<PaymentMode>) amenities.getPaymentModes();
			if(paymentTypes != null && paymentTypes.size() > 0)
				producerModel.setPaymentModes(paymentTypes);
		}
		producerModel.setServiceMethodList((ArrayList)respReserveCouponDetail.getProducer().getServiceStyle());
		producerModel.setTermsAndConditions(respReserveCouponDetail.getTermsAndConditions());

		databaseHelper.saveCoupon(producerModel);
	}

	/**
	 * Keeps the part before the first T and parses it as day-month-year. When parsing fails, the
	 * current time from new Date() is returned instead. startTime must be non-null.
	 */
	private Date getDate(String startTime)
	{
		Date date = new Date();
		if(startTime.contains("T"))
			startTime = startTime.substring(0, startTime.indexOf("T"));
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		try {
				date = sdf.parse(startTime);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return date;
	}
	/**
	 * Offers to cancel the conflicting coupon and retry. Yes posts cancelCoupon with the coupon
	 * code and offer id. A success status, 4001 or 4002 decrements the live coupon count, for
	 * example "4" to "3", and calls hitReserveCoupanService again with the original style and
	 * address id; this can open this dialog again if another conflict is reported. Any other
	 * status shows the server's message.
	 */
	@SuppressLint("NewApi")
	private void showConflict(final String coupancode,final String offerId,final String reservation,final String deliveryAddressId) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.conflicting_reservation);
		alertDialog.setMessage(R.string.msg_conflict);
		alertDialog.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(CheckConnection.isConnected())
				{
					ParserCallbackInterface	parserCallbackInterface = new ParserCallbackInterface() {

						@Override
						public void onSuccess(Object model) {
							if(model != null)
							{
								if(model instanceof SimpleResponse)
								{
									SimpleResponse response = (SimpleResponse) model;
									if(response.getStatusCode() == AppNetworkConstant.SUCCESS || response.getStatusCode() == 4002 || response.getStatusCode() == 4001)
									{
										if(pref.getLiveCoupanCount()!=null && !pref.getLiveCoupanCount().equalsIgnoreCase("")){	
											int count = Integer.parseInt(pref.getLiveCoupanCount());
											count = count-1;
											pref.setLiveCoupanCount(String.valueOf(count));
										}
										hitReserveCoupanService(reservation,deliveryAddressId);
									}
									else
									{
										Toast.makeText(getActivity(), response.getMessage().toString(), Toast.LENGTH_LONG).show();
									}
								}
							}
						}

						@Override
						public void onError(Exception exception, int errorType) {

						}
					};
					RequestCancelCouponBean request = new RequestCancelCouponBean();
					request.setUserId(pref.getUserId());
					request.setCouponCode(coupancode);
					request.setOfferId(offerId);
					new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "consumer/coupon/cancelCoupon", "post", request, SimpleResponse.class,true,null,getResources().getString(R.string.pleaseWait)).execute();
				}
				else
					Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
			}
		});
		
		alertDialog.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		final AlertDialog create = alertDialog.create();
		create.show();

		TextView alertMessage = (TextView) create.findViewById(android.R.id.message);
		alertMessage.setTextSize(16);
		// Unlike the other dialogs here, both buttons stay visible.
		Button neutral1 = create.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button positive = create.getButton(AlertDialog.BUTTON_POSITIVE);
		positive.setTextSize(16);
		neutral1.setTextSize(16);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
	}
	/**
	 * Same cancel-and-retry flow as showConflict, but the coupon code and offer id come from a
	 * ReservedCoupanModel.
	 */
	@SuppressLint("NewApi")
	private void showConflictDialog(final ReservedCoupanModel coupanModel,final String reservation,final String deliveryAddressId) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.conflicting_reservation);
		alertDialog.setMessage(R.string.msg_conflict);
		alertDialog.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(CheckConnection.isConnected())
				{
					ParserCallbackInterface	parserCallbackInterface = new ParserCallbackInterface() {

						@Override
						public void onSuccess(Object model) {
							if(model != null)
							{
								if(model instanceof SimpleResponse)
								{
									SimpleResponse response = (SimpleResponse) model;
									if(response.getStatusCode() == AppNetworkConstant.SUCCESS || response.getStatusCode() == 4002 || response.getStatusCode() == 4001)
									{
										if(pref.getLiveCoupanCount()!=null && !pref.getLiveCoupanCount().equalsIgnoreCase("")){	
											int count = Integer.parseInt(pref.getLiveCoupanCount());
											count = count-1;
											pref.setLiveCoupanCount(String.valueOf(count));
										}
										hitReserveCoupanService(reservation,deliveryAddressId);
									}
									else
									{
										Toast.makeText(getActivity(), response.getMessage().toString(), Toast.LENGTH_LONG).show();
									}
								}
							}
						}

						@Override
						public void onError(Exception exception, int errorType) {

						}
					};
					RequestCancelCouponBean request = new RequestCancelCouponBean();
					request.setUserId(pref.getUserId());
					request.setCouponCode(coupanModel.getCoupanCode());
					request.setOfferId(coupanModel.getOfferId());
					new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "consumer/coupon/cancelCoupon", "post", request, SimpleResponse.class,true,null,getResources().getString(R.string.pleaseWait)).execute();
				}
				else
					Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
			}
		});
		
		alertDialog.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		final AlertDialog create = alertDialog.create();
		create.show();

		TextView alertMessage = (TextView) create.findViewById(android.R.id.message);
		alertMessage.setTextSize(16);
		Button neutral1 = create.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button positive = create.getButton(AlertDialog.BUTTON_POSITIVE);
		positive.setTextSize(16);
		neutral1.setTextSize(16);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		}
	}
}
