/*
 * Shows a Google map in one of three modes chosen from the fragment arguments: the full offer list
 * with numbered producer markers and a user marker, a single offer marker, or an address picker.
 * In the picker, the user taps the map, searches in a local HTML page inside a WebView, or starts
 * from the device location. Each path geocodes the point, fills the address fields, draws one
 * marker and, on confirm, passes the result to AddressFragment or back to HomeActivity. Setup runs
 * in a fixed order: onViewCreated requests the map, and onMapReady stores mGoogleMap and mBundle,
 * which later callbacks read. Geocoding runs off the main thread, and map changes are posted back
 * to the main looper.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.PermissionBaseActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.GetAddressFromLatLongAsynctask;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ProducersNewData;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.GoogleSearchResultCallback;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.myinterface.TimerCallBack;
import com.telbevel.consumer.myinterface.WebAppInterface;
import com.telbevel.consumer.observables.RxBus;
import com.telbevel.consumer.runtimepermission.PermissionDispatcherEvent;
import com.telbevel.consumer.service.GetAddressFromGeocodeTask;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.thali55.model.GoogleLocationBean;
import com.telbevel.consumer.thali55.ui.Thali55OrderFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Fragment is to show the Google map with the Markers.
 */
public class GooglemapFragment extends Fragment implements View.OnClickListener, GoogleMap.OnMapClickListener,
        OnMapReadyCallback, TimerCallBack {

    /**
     * Set in onMapReady and used unguarded by most marker methods, so those methods must not run
     * before the map callback.
     */
    private GoogleMap mGoogleMap;
    private TextView mCounterTextView;
    private View mView;
    /**
     * Longitude of the currently chosen point; together with mLat it is what the confirm button
     * hands on.
     */
    private double mLong;
    private double mLat;
    /**
     * Position of the most recently placed marker; setMarkers uses its final value to aim the
     * camera after the loop.
     */
    private LatLng mPos;
    /**
     * Despite the name, holds either a producer name from the arguments or a formatted address
     * built by getAddress or setAddress; it is used as a marker title.
     */
    private String mProducerName;
    /**
     * Reused for whichever marker was added last; it is not a stable handle to one marker.
     */
    private Marker mMarker;
    private OfferNew mModel;
    private ProducersNewData producerData;
    /**
     * The address parts are reset and refilled by setAddress or getAddress, then copied into the
     * AddressFragment bundle on confirm.
     */
    private String mSearchHistoryId, address, street, city, country, postalcode;
    /**
     * Comes from the "mode" argument; the value "update" hides the search bar and makes confirm
     * call HomeActivity directly.
     */
    private String mode;
    private AppSharedPreference mpreference;
    private WebView searchAddressWebview;
    /**
     * Written by the geocode tasks and cleared on each map tap, so confirm sends a null
     * complete_address until a lookup for the new point finishes.
     */
    private GoogleLocationBean googleLocationBean;
    /**
     * Inflated once in onCreateView and rendered to a bitmap each time an address marker is drawn.
     */
    private View markerView;
    private TelbevelApplication telbevelApplication;
    /**
     * Arguments captured in onMapReady; onMapClick reads it to decide whether taps pick an
     * address.
     */
    private Bundle mBundle;
    private SupportMapFragment mMapFragment;
    /**
     * Static, so it is shared by every instance: once one instance subscribes for the permission
     * result, others skip subscribing until onDestroy resets it.
     */
    private static volatile Boolean isShowPermissionDialog = false;
    /**
     * Subscription to RxBus for the permission result; it is released in onDestroy.
     */
    private Disposable mPermissionDisposable;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * arrives through arguments instead.
     */
    public GooglemapFragment() {
    }


    /**
     * Object of the {@link GoogleSearchResultCallback} interface to get the the result
     * using JavaScript Interface from the Google search bar.
     */
    private GoogleSearchResultCallback googleSearchResultCallback = new GoogleSearchResultCallback() {
        // Called from the search page through the "Android" JavaScript interface with the chosen
        // place; only the location string is used.
        @Override
        public void location(String address, String searchAddress, String location) {
            String latLang;
            if (location != null) {
                // Strings of 10 characters or fewer are ignored, as are strings that do not split
                // into at least two comma-separated parts.
                if (location.length() > 10) {
                    // Drops the first character and the last two, then splits on commas; a part
                    // that is not a number makes Double.parseDouble throw, and nothing in this
                    // method catches it.
                    latLang = location.substring(1, (location.length() - 2));
                    String[] str = latLang.split(",");
                    if (str.length > 1) {
                        LatLng latLng = new LatLng(Double.parseDouble(str[0]), Double.parseDouble(str[1]));
                        // run() is called directly instead of start(), so the geocode lookup runs
                        // on the calling thread and googleLocationBean is set before the map
                        // update below is posted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GetAddressFromGeocodeTask getAddressFromGeocodeTask = new GetAddressFromGeocodeTask(telbevelApplication, latLng.latitude, latLng.longitude);
                                googleLocationBean = getAddressFromGeocodeTask.call();
                            }
                        }).run();
                        // Map calls must run on the main thread, so the clear, the reverse geocode
                        // into mProducerName and the new marker are posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mLat = latLng.latitude;
                                mLong = latLng.longitude;
                                mGoogleMap.clear();
                                mProducerName = getAddress(mLat, mLong);
                                setMarkerForAddress(mLat, mLong, mProducerName, latLng);
                            }
                        });
                    }

                }
            }
        }
    };

    /**
     * For the getting the contexts.
     *
     * @param savedInstanceState - {@link Bundle}
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the application context so later work such as geocoding and preferences does not
        // depend on the activity still being attached.
        telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
        telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        mpreference = AppSharedPreference.getInstance(telbevelApplication);
        // Asks LocationWorker to refresh its location in the background; setCurrentLocation and
        // setMarkers later read its latitude and longitude.
        LocationWorker.getInstanceLocationWorker().asyncUpdateLocation();

    }

    /**
     * This method will create the Screen and will return the parent View.
     *
     * @param inflater - LayoutInflater
     * @param group    - parent View group
     * @param bundle   - Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        try {
            mView = inflater.inflate(R.layout.fragment_google_map, group, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The search WebView is configured and loaded in every mode; onMapReady later hides it
        // when picking is off or mode is "update".
        searchAddressWebview = mView.findViewById(R.id.webView);
        initWebview();
        // Built from the application context with no parent, because it is only drawn into a
        // bitmap for address markers and never attached to the screen.
        markerView = LayoutInflater.from(telbevelApplication).inflate(R.layout.custom_marker_layout,
                null);
        ((HomeActivity) getActivity()).visibleBack();

        mView.findViewById(R.id.confirm).setOnClickListener(this);
        mView.findViewById(R.id.imgMap).setOnClickListener(this);
        mView.findViewById(R.id.imgFilter).setOnClickListener(this);
        mView.findViewById(R.id.imgShortlisted).setOnClickListener(this);
        mView.findViewById(R.id.imgReceipt).setOnClickListener(this);
        mView.findViewById(R.id.imgmannualAutomated).setOnClickListener(this);

        // Applies ClickGuard to the confirm button together with the four navigation images.
        ClickGuard.guard(mView.findViewById(R.id.confirm),
                new View[]{mView.findViewById(R.id.imgMap),
                mView.findViewById(R.id.imgFilter),
                mView.findViewById(R.id.imgShortlisted),
                mView.findViewById(R.id.imgReceipt)});

        mCounterTextView = (TextView) mView.findViewById(R.id.txtCounter);
        ((TextView) mView.findViewById(R.id.tvFilterCount)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tvReceiptcount)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tvManualAutomated)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

        ((TextView) mView.findViewById(R.id.tvShorlistcount)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        mCounterTextView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        ((TextView) mView.findViewById(R.id.txtDate)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        // Shows "00:00" until the timer starts; after that, OnTick keeps the counter text current.
        if (!AppSharedPreference.getInstance(getActivity()).isTimerRunning()) {
            mCounterTextView.setText("00:00");
        }
        return mView;
    }

    /**
     * Called when the Google Map is ready; sets up the map and the screen from the arguments.
     *
     * @param googleMap - {@link GoogleMap}
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Every later map method depends on this field, so it is stored first.
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        // Enabling the my-location layer throws SecurityException without location permission;
        // that is swallowed so the map still loads.
        try {
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
        }
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.setOnMapClickListener(this);
        mBundle = getArguments();

        // Hides the header first; only the no-arguments branch and the single-offer branch with a
        // "map" argument show it again.
        mView.findViewById(R.id.laytopheader).setVisibility(View.GONE);
        try {
            // Looks up a view by fixed ids inside the map fragment's view and moves it to the top
            // with right and top margins in dp; any lookup or cast failure is swallowed, leaving
            // the default placement.
            View locationButton = ((View) mMapFragment.getView().findViewById(Integer.parseInt("1")).getParent())
                    .findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rlp.setMargins(0, TelbevelHelper.convertDpToPixel(55, getActivity()), TelbevelHelper.convertDpToPixel(15, getActivity()), 0);
        } catch (Exception ex) {
        }


        // Arguments decide the mode: none means the full offer map, "from" means address picking,
        // and anything else means a single offer marker.
        if (mBundle != null) {
            mCounterTextView.setVisibility(View.GONE);
            mView.findViewById(R.id.layBottom).setVisibility(View.GONE);
            mProducerName = mBundle.getString("ProducerName");

            if (mBundle.containsKey("from")) {
                try {
                    mGoogleMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                }
                mView.findViewById(R.id.laytopheader).setVisibility(View.GONE);
                mView.findViewById(R.id.layBottom2).setVisibility(View.VISIBLE);
                mModel = (OfferNew) getArguments().getSerializable("producermodel");
                producerData = (ProducersNewData) getArguments().getSerializable("producerdetailmodel");
                mSearchHistoryId = getArguments().getString("searchHistoryById");
                mode = getArguments().getString("mode");
                // mode must be present whenever "from" is, because equalsIgnoreCase is called on
                // it here without a null check.
                if (mode.equalsIgnoreCase("update")) {
                    mView.findViewById(R.id.webView).setVisibility(View.GONE);
                } else {
                    mView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
                    // Waits one second before centring on the device location, which gives
                    // LocationWorker time to report a fix and the search page time to load.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentLocation();
                        }
                    }, 1000);
                }

            } else {
                mView.findViewById(R.id.layBottom2).setVisibility(View.GONE);
                mView.findViewById(R.id.webView).setVisibility(View.GONE);
                // Bundle getters return 0.0, 0 and null for absent keys, so when none of these
                // four are passed, setMarkersForOffer shows the no-options toast.
                setMarkersForOffer(mBundle.getDouble("Latitude"),
                        mBundle.getDouble("Longitude"),
                        mBundle.getInt("Position"),
                        mBundle.getString("ProducerName"));

                if (mBundle.getString("map") != null) {
                    mCounterTextView.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.laytopheader).setVisibility(View.VISIBLE);
                    DatabaseHelper databaseHelper = new DatabaseHelper();
                    // Prefers the half text stored in the database for the date label and falls
                    // back to the for2ForNow_new string filled with the default party size.
                    if (databaseHelper.getFor2ForNowData() != null &&
                            databaseHelper.getFor2ForNowData().getHalfText() != null) {
                        ((TextView) mView.findViewById(R.id.txtDate)).setText(databaseHelper.getFor2ForNowData().getHalfText().toString());
                    } else {
                        String newString = telbevelApplication.getResources().getString(R.string.for2ForNow_new,
                                String.valueOf(mpreference.getDefaultPartySize()));
                        ((TextView) mView.findViewById(R.id.txtDate)).setText(newString);
                    }
                } else {
                    mCounterTextView.setVisibility(View.GONE);
                }
            }
        } else {
            mView.findViewById(R.id.laytopheader).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.layBottom2).setVisibility(View.GONE);
            mView.findViewById(R.id.webView).setVisibility(View.GONE);

            // Posted so the offer markers are added after onMapReady returns, on the same main
            // thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setMarkers();
                }
            });
            DatabaseHelper databaseHelper = new DatabaseHelper();
            if (databaseHelper.getFor2ForNowData() != null &&
                    databaseHelper.getFor2ForNowData().getHalfText() != null) {
                ((TextView) mView.findViewById(R.id.txtDate)).setText(databaseHelper.getFor2ForNowData().getHalfText().toString());
            } else {
                String newString = telbevelApplication.getResources().getString(R.string.for2ForNow_new,
                        String.valueOf(mpreference.getDefaultPartySize()));
                ((TextView) mView.findViewById(R.id.txtDate)).setText(newString);
            }
            mCounterTextView.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method will set the Current Location on the Google Map.
     */
    private void setCurrentLocation() {
        try {
            // Uses whatever coordinates LocationWorker holds right now; any exception in this
            // method, including a missing fix, is swallowed and no marker appears.
            final LatLng currentPosition = new LatLng(LocationWorker.getLatitude(), LocationWorker.getLongitude());
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object obj) {
                    // The callback ignores the result object and runs its own geocode lookup;
                    // because run() is called directly, googleLocationBean is set before
                    // setMarkerView reads it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GetAddressFromGeocodeTask getAddressFromGeocodeTask = new GetAddressFromGeocodeTask(telbevelApplication, currentPosition.latitude, currentPosition.longitude);
                            googleLocationBean = getAddressFromGeocodeTask.call();
                        }
                    }).run();
                    setMarkerView(currentPosition, googleLocationBean);
                }

                // Errors from the lookup are ignored, so a failed lookup leaves the map unchanged.
                @Override
                public void onError(Exception e, int RequestCode) {
                }
            };

            GetAddressFromLatLongAsynctask getAddressFromLatLongAsynctask = new GetAddressFromLatLongAsynctask(telbevelApplication, currentPosition.latitude, currentPosition.longitude, parserCallbackInterface);
            // A new cached thread pool is created for each call instead of the default serial
            // executor, so the lookup does not queue behind other AsyncTasks.
            getAddressFromLatLongAsynctask.executeOnExecutor(Executors.newCachedThreadPool());
        } catch (Exception ex) {
        }
    }

    /**
     * This method will initiate the WebView for the google search bar.
     */
    private void initWebview() {
        // JavaScript has to be enabled before the page loads, otherwise the page script cannot
        // reach the interface.
        setWebViewClient();
        // adding js interface to trigger callbacks
        searchAddressWebview.addJavascriptInterface(new WebAppInterface(googleSearchResultCallback), "Android");
        // Reads the whole asset with one read sized by available(), then decodes the bytes with
        // the platform default charset.
        InputStream is = null;
        try {
            is = telbevelApplication.getAssets().open("address_search.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer);
            // A null base URL loads the page as local data; its script calls back into
            // googleSearchResultCallback through the "Android" object.
            searchAddressWebview.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            searchAddressWebview.setVisibility(View.VISIBLE);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        /*if the permission is not granted yet, wait for the permission result and then get the current location*/
        if (!isShowPermissionDialog && !((PermissionBaseActivity) getActivity()).checkLocationPermission(false, getResources().getString(R.string.access_location))) {
            isShowPermissionDialog = true;
            mPermissionDisposable = RxBus.getInstance().toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            // Other events on the shared bus are ignored; a denied permission does
                            // nothing.
                            if (event instanceof PermissionDispatcherEvent) {
                                if (((PermissionDispatcherEvent) event).getPermissionStatus()) {
                                    // Waits 2.5 seconds after the grant before reading the
                                    // location, which gives LocationWorker time to obtain a
                                    // position.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setCurrentLocation();
                                        }
                                    }, 2500);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Resets the shared flag only if this instance owns the subscription, so destroying an
        // instance that never subscribed does not let another subscription start.
        if (mPermissionDisposable != null) {
            mPermissionDisposable.dispose();
            mPermissionDisposable = null;
            isShowPermissionDialog = false;
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewClient() {
        searchAddressWebview.getSettings().setBuiltInZoomControls(true);
        searchAddressWebview.getSettings().setDisplayZoomControls(false);
        // Required for address_search.html and for the "Android" interface added in initWebview.
        searchAddressWebview.getSettings().setJavaScriptEnabled(true);
        searchAddressWebview.getSettings().setUseWideViewPort(false);
        searchAddressWebview.getSettings().setLoadWithOverviewMode(true);
        searchAddressWebview.getSettings().setAllowContentAccess(true);
        searchAddressWebview.getSettings().setAllowFileAccess(true);

        // DOM storage is enabled for the page's script; file and content access are also turned on
        // for the WebView.
        searchAddressWebview.getSettings().setDomStorageEnabled(true);

        searchAddressWebview.getSettings().setAllowFileAccess(true);
        searchAddressWebview.getSettings().setAppCacheEnabled(true);
        searchAddressWebview.getSettings().setLoadWithOverviewMode(true);
        searchAddressWebview.setWebChromeClient(new WebChromeClient());
    }


    /**
     * This method will set the Lat Long from the Google search bar result.
     *
     * @param locationlatlong String
     */
    public void setlatlong(String locationlatlong) {
        try {
            if (locationlatlong != null) {
                // Expects a geocoding-style response and takes lat and lng from
                // results[0].geometry.location; an empty array, a missing key or a map that is not
                // ready lands in the catch, and nothing changes on screen.
                JSONObject jsonObject = new JSONObject(locationlatlong);
                mLong = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                mLat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                this.mPos = new LatLng(mLat, mLong);
                mGoogleMap.clear();
                // Reverse geocodes the point with the platform Geocoder so the marker title and
                // the address fields match the chosen coordinates.
                mProducerName = getAddress(mLat, mLong);
                setMarkerForAddress(this.mLat, this.mLong, this.mProducerName, this.mPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a child fragment from the layout; if it is missing, getMapAsync is never
        // called and onMapReady never runs.
        mMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * This method will set the set the markers for Offers.
     *
     * @param latitude     - Latitude
     * @param longitude    - Longitude
     * @param number       - Number
     * @param ProducerName - String
     */
    private void setMarkersForOffer(double latitude, double longitude, int number, String ProducerName) {
        try {
            // Only the all-default case shows the toast; a real position of 0,0 still gets a
            // marker if a number or name is given.
            if (latitude == 0.0 && longitude == 0.0 && number == 0 && ProducerName == null) {
                ToastMessage.getInstance(telbevelApplication).showLongMessage(
                        telbevelApplication.getResources().getString(R.string.thereAreNoOptionAvailableToDisplayOnTheMap)
                );
            } else {
                mPos = new LatLng(latitude, longitude);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each call inflates a fresh marker layout, so the number drawn into its bitmap
                // belongs to this marker alone.
                View vw = inflater.inflate(R.layout.custom_marker_layout, null);
                TextView txt = (TextView) vw.findViewById(R.id.num_txt);
                txt.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
                txt.setText("" + number);
                mMarker = mGoogleMap.addMarker(new MarkerOptions().position(mPos));
                mMarker.setTitle(ProducerName);
                Bitmap b4 = TelbevelHelper.createDrawableFromView(getActivity(), vw);
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(b4);
                mMarker.setDraggable(true);
                mMarker.setIcon(markerIcon);
                // moveCamera jumps straight to zoom 16 with no animation, unlike the animated
                // moves used for address markers.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPos, 16));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method will set the Marker for the Address.
     *
     * @param latitude    - Latitude
     * @param longitude   - Longitude
     * @param FullAddress - String
     * @param mPos        - LatLng
     */
    private void setMarkerForAddress(double latitude, double longitude, String FullAddress, LatLng mPos) {
        try {
            // Shows the toast only when both coordinates are negative and the address is null; for
            // example, latitude -33.9 with longitude 18.4 still draws a marker because the
            // longitude is not negative.
            if (latitude >= 0 || longitude >= 0 || FullAddress != null) {
                mLat = latitude;
                mLong = longitude;
                this.mPos = mPos;
                // Unlike setMarkerView, this marker is draggable; the map is not cleared here, so
                // callers clear it first.
                mMarker = mGoogleMap.addMarker(new MarkerOptions().position(this.mPos)
                        .draggable(true));

                mMarker.setTitle(FullAddress);
                Bitmap b4 = TelbevelHelper.createDrawableFromView(getActivity(), markerView);
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(b4);
                mMarker.setDraggable(true);
                mMarker.setIcon(markerIcon);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(this.mPos, 16);
                // Animates to zoom 16 over 2000 ms with no completion callback.
                mGoogleMap.animateCamera(cameraUpdate, 2000, null);
            } else {
                ToastMessage.getInstance(telbevelApplication).showLongMessage(
                        getResources().getString(R.string.thereAreNoOptionAvailableToDisplayOnTheMap)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will set the Markers of the Offers.
     */
    private void setMarkers() {
        try {
            // A null or empty offer list from HomeActivity shows the toast and adds no markers or
            // counts.
            if (((HomeActivity) getActivity()).getOfferDetailList() == null ||
                    ((HomeActivity) getActivity()).getOfferDetailList().size() <= 0) {
                ToastMessage.getInstance(getActivity()).showLongMessage(
                        getResources().getString(R.string.thereAreNoOptionAvailableToDisplayOnTheMap));
            } else {
                ArrayList<OfferNew> offerList = new ArrayList<>();

                ((HomeActivity) getActivity()).visibleBack();

                offerList = ((HomeActivity) getActivity()).getOfferDetailList();
                ((TextView) mView.findViewById(R.id.tvFilterCount)).setText("" + offerList.size());
                ((TextView) mView.findViewById(R.id.tvReceiptcount)).setText(((HomeActivity) getActivity()).getFavoriteList());
                ((TextView) mView.findViewById(R.id.tvReceiptcount)).setText(((HomeActivity) getActivity()).getFavoriteList());

                ((TextView) mView.findViewById(R.id.tvShorlistcount)).setText(((HomeActivity) getActivity()).getShortList());

                // An empty manual/automated label hides that indicator; otherwise it shows only
                // when the automated-deal preference is on.
                if (((HomeActivity) getActivity()).getManualAutomated().equalsIgnoreCase("")) {
                    mView.findViewById(R.id.tvManualAutomated).setVisibility(View.INVISIBLE);
                    mView.findViewById(R.id.imgmannualAutomated).setVisibility(View.INVISIBLE);
                } else {
                    if (mpreference.isAutomatedDeal()) {
                        mView.findViewById(R.id.tvManualAutomated).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.imgmannualAutomated).setVisibility(View.VISIBLE);
                        ((TextView) mView.findViewById(R.id.tvManualAutomated)).setText(((HomeActivity) getActivity()).getManualAutomated());
                    } else {
                        mView.findViewById(R.id.tvManualAutomated).setVisibility(View.INVISIBLE);
                        mView.findViewById(R.id.imgmannualAutomated).setVisibility(View.INVISIBLE);
                    }

                }

                LayoutInflater userinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View uservw = userinflater.inflate(R.layout.user_marker_layout, null);

                // Cleared first so the null check below shows whether a user marker was actually
                // added.
                mMarker = null;
                if (LocationWorker.getLocation() != null) {
                    double locationLatitude = LocationWorker.getLatitude();
                    double locationlongitude = LocationWorker.getLongitude();

                    // A location of exactly 0,0 counts as no fix and gets no user marker; any
                    // other coordinates do.
                    if (locationLatitude != 0.0 || locationlongitude != 0.0) {
                        LatLng userlocation = new LatLng(locationLatitude, locationlongitude);
                        mMarker = mGoogleMap.addMarker(new MarkerOptions().position(userlocation)
                                .draggable(true));
                    }
                }

                Bitmap userbmp = TelbevelHelper.createDrawableFromView(getActivity(), uservw);
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(userbmp);
                if (mMarker != null) {
                    mMarker.setDraggable(true);
                    mMarker.setIcon(markerIcon);
                }

                // Markers are numbered from 1 in list order, so the third offer is drawn with "3";
                // a null producer or coordinate throws into the outer catch, which stops the loop
                // and leaves the markers already added.
                for (int i = 0; i < offerList.size(); i++) {
                    OfferNew offerNew = offerList.get(i);

                    Double latitude = offerNew.getProducer().getProducerLatitude();
                    Double longitude = offerNew.getProducer().getProducerLongitude();
                    Logger.error("Response", "" + longitude);
                    mPos = new LatLng(latitude, longitude);
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View vw = inflater.inflate(R.layout.custom_marker_layout, null);
                    TextView txt = (TextView) vw.findViewById(R.id.num_txt);
                    txt.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
                    txt.setText("" + (i + 1));
                    mMarker = mGoogleMap.addMarker(new MarkerOptions().position(mPos));
                    mMarker.setTitle(offerNew.getProducer().getProducerName());
                    Bitmap b = TelbevelHelper.createDrawableFromView(getActivity(), vw);
                    markerIcon = BitmapDescriptorFactory.fromBitmap(b);
                    mMarker.setIcon(markerIcon);

                }

                // mPos now holds the last offer's position, so the camera centres on the final
                // marker at zoom 16 and not on the user.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPos, 16));


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback method to be invoked when a view has been clicked.
     *
     * @param v - The view that was clicked
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.confirm:
                    // mode is set only when the fragment was opened with "from"; without it this
                    // call throws, and the catch at the end makes the tap do nothing.
                    if (mode.equalsIgnoreCase("update")) {
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).callAddresFragment(mLat, mLong);
                        }
                    } else {

                        // Forwards everything gathered on this screen (address parts, coordinates,
                        // geocode bean, offer models and search history id) to AddressFragment.
                        AddressFragment mAdd = new AddressFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "map");
                        bundle.putString("address", address);
                        bundle.putString("city", city);
                        bundle.putString("postalcode", postalcode);
                        bundle.putString("street", street);
                        bundle.putString("country", country);
                        bundle.putDouble("latitude", mLat);
                        bundle.putDouble("longitude", mLong);
                        bundle.putSerializable("complete_address", googleLocationBean);
                        bundle.putSerializable("producermodel", mModel);
                        bundle.putSerializable("producerdetailmodel", producerData);
                        bundle.putString("searchHistoryById", mSearchHistoryId);
                        if (getArguments() != null && getArguments().containsKey("from")) {
                            // "exit" is set to false only when the caller is Thali55OrderFragment,
                            // matched by its simple class name; otherwise the key is left out.
                            if (getArguments().getString("from").equalsIgnoreCase(Thali55OrderFragment.class.getSimpleName())) {
                                bundle.putBoolean("exit", false);
                            }
                        }

                        mAdd.setArguments(bundle);
                        transaction.replace(R.id.container, mAdd);
                        // Added to the back stack under "Address" so Back returns to this map.
                        transaction.addToBackStack("Address");
                        transaction.commit();
                        mGoogleMap.clear();
                    }
                    break;

                // Each navigation image clears the markers, then asks HomeActivity to show the
                // offers list with its own key: "" here, then "filter", "shortlist", "favorite"
                // and "manualAutomated".
                case R.id.imgMap:
                    if (getActivity() instanceof HomeActivity) {
                        if (mGoogleMap != null) {
                            mGoogleMap.clear();
                        }
                        ((HomeActivity) getActivity()).setOffersFragment("");
                    }

                    break;
                case R.id.imgFilter:
                    if (getActivity() instanceof HomeActivity) {
                        if (mGoogleMap != null) {
                            mGoogleMap.clear();
                        }
                        ((HomeActivity) getActivity()).setOffersFragment("filter");
                    }
                    break;

                case R.id.imgShortlisted:
                    if (getActivity() instanceof HomeActivity) {
                        if (mGoogleMap != null) {
                            mGoogleMap.clear();
                        }
                        ((HomeActivity) getActivity()).setOffersFragment("shortlist");
                    }
                    break;

                case R.id.imgReceipt:
                    if (getActivity() instanceof HomeActivity) {
                        if (mGoogleMap != null) {
                            mGoogleMap.clear();
                        }
                        ((HomeActivity) getActivity()).setOffersFragment("favorite");
                    }
                    break;
                case R.id.imgmannualAutomated:
                    if (getActivity() instanceof HomeActivity) {
                        if (mGoogleMap != null) {
                            mGoogleMap.clear();
                        }
                        ((HomeActivity) getActivity()).setOffersFragment("manualAutomated");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnTick(int secs) {
        // Zero opens the timeout dialog, and the label is still set to "00:00" below.
        if (secs == 0) {
            showTimeoutPopup();
        }
        // Splits seconds into zero-padded minutes and seconds; for example, 125 gives 2 and 5,
        // shown as "02:05".
        int min = secs / 60;
        int seconds = secs % 60;
        mCounterTextView.setText(String.format("%02d", min) + ":" + String.format("%02d", seconds));

    }

    /**
     * This method will show the Popup Screen telling that the current offers have expired.
     */
    @SuppressLint("NewApi")
    public void showTimeoutPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alert.setCancelable(true);
        alert.setTitle("Timed Out");
        alert.setMessage(getResources().getString(R.string.currentOffersHaveExpired) + "\n" + getResources().getString(R.string.refreshForLatestOffers));
        alert.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Refresh resets the counter, stores "New Search" as the application's transfer
                // object and pops two fragments off HomeActivity's stack.
                dialog.cancel();
                ((TextView) mView.findViewById(R.id.txtCounter)).setText("00:00");
                ((TelbevelApplication) getActivity().getApplication()).setTransferObj("New Search");
                ((HomeActivity) getActivity()).popTwoFragments();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog dlg = alert.create();
        // The message view and buttons are looked up after show(), because an AlertDialog creates
        // them only when it is shown.
        dlg.show();
        ((TextView) dlg.findViewById(android.R.id.message)).setTextSize(16);

        Button nbutton = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextSize(16);
        nbutton.setTextSize(16);

        // On KitKat and older, the dialog window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * The Callback interface for the Google Map {@link GoogleMap#setOnMapClickListener(GoogleMap.OnMapClickListener)}
     * Only handled when the fragment was opened with a "from" argument.
     *
     * @param pos - {@link LatLng}
     */
    @Override
    public void onMapClick(LatLng pos) {
        // Taps do nothing in the offer-list and single-offer modes; only the address picker
        // reacts.
        if (mBundle != null && mBundle.containsKey("from")) {
            // Clears the previous geocode bean so confirm cannot send the old point's full address
            // with the new coordinates.
            googleLocationBean = null;
            mLat = pos.latitude;
            mLong = pos.longitude;
            mGoogleMap.clear();
            // The task gets this fragment and the tapped LatLng; setAddress is the public method
            // here that takes an address response together with such a position.
            GetAddressFromLatLongAsynctask getAddressFromLatLongAsynctask = new GetAddressFromLatLongAsynctask(mLat, mLong, getActivity(), this, pos);
            getAddressFromLatLongAsynctask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * This method will set the address from the Latitude and Longitude.
     *
     * @param address - String
     * @param pos     - LatLng
     */
    public void setAddress(String address, LatLng pos) {
        // Every address field is reset first, so a null or unparseable response leaves them empty
        // while the coordinates are still updated.
        String fullAddress = "";
        this.address = "";
        this.street = "";
        this.city = "";
        this.country = "";
        this.postalcode = "";

        this.mLat = pos.latitude;
        this.mLong = pos.longitude;

        if (address != null) {
            try {
                JSONObject jsonObject = new JSONObject(address);
                // Only the first result's address_components is read; its absence throws into the
                // catch below, and then no marker is drawn.
                JSONArray jsonArray = jsonObject.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    JSONArray types = jsonObject1.getJSONArray("types");
                    for (int j = 0; j < types.length(); j++) {
                        // Checks one component type at a time; a component with several matching
                        // types updates several fields.
                        if (types.get(j).toString().equalsIgnoreCase("premise")) {
                            this.address = jsonObject1.getString("long_name");
                            fullAddress = fullAddress + this.address + " ,";
                        }
                        // street_number and route both write street, so the later matching
                        // component wins, while both are appended to fullAddress.
                        if (types.get(j).toString().equalsIgnoreCase("street_number")) {
                            this.street = jsonObject1.getString("long_name");
                            fullAddress = fullAddress + this.street + " ,";
                        } else if (types.get(j).toString().equalsIgnoreCase("route")) {
                            this.street = jsonObject1.getString("long_name");
                            fullAddress = fullAddress + this.street + " ,";
                        }
                        // Parts are joined with " ," and the country is appended with no
                        // separator; for example, street_number 12, route Main St, locality
                        // Springfield and country Exampleland give "12 ,Main St ,Springfield
                        // ,Exampleland".
                        if (types.get(j).toString().equalsIgnoreCase("locality")) {
                            this.city = jsonObject1.getString("long_name");
                            fullAddress = fullAddress + this.city + " ,";
                        }
                        if (types.get(j).toString().equalsIgnoreCase("country")) {
                            String long_country = jsonObject1.getString("long_name");
                            Logger.error("long", long_country);
                            this.country = jsonObject1.getString("long_name");
                            fullAddress = fullAddress + this.country;
                        }

                        // The postal code is stored for the AddressFragment bundle but is not part
                        // of the displayed address.
                        if (types.get(j).toString().equalsIgnoreCase("postal_code")) {
                            this.postalcode = jsonObject1.getString("long_name");
                        }
                    }
                }
                this.mProducerName = "";
                this.mProducerName = fullAddress;
                setMarkerForAddress(this.mLat, this.mLong, this.mProducerName, pos);
                // JSONObject.quote turns the address into a quoted, escaped JavaScript string
                // literal before it is passed to the page's getValue function.
                searchAddressWebview.loadUrl("javascript:getValue(" + JSONObject.quote(fullAddress) + ")");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * {@link Geocoder#getFromLocation(double, double, int)} to get the address form the Latitude and Longitude.
     *
     * @param LATITUDE  - Latitude
     * @param LONGITUDE - Longitude
     * @return - String
     */
    private String getAddress(double LATITUDE, double LONGITUDE) {
        //Set Address
        String fullAddress = "";
        try {
            // The fields are reset before the lookup, so an empty result leaves them blank and the
            // method returns "".
            address = "";
            street = "";
            city = "";
            country = "";
            postalcode = "";
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // Geocoder.getFromLocation is a blocking lookup that returns at most one address here.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
                // With a comma, only the text before the first comma is kept as address; street
                // briefly takes the second part but is then replaced by the sub-locality.
                if (address.contains(",")) {
                    String[] add = address.split(",");
                    address = add[0];
                    street = add[1];
                    if (address != null) {
                        fullAddress = fullAddress + address + ", ";
                    }
                    // For example, the line "221 Baker Rd, Westside, Metro" with sub-locality
                    // Westside gives "221 Baker Rd, Westside, " so far.
                    street = addresses.get(0).getSubLocality();
                    if (street != null) {
                        fullAddress = fullAddress + street + ", ";
                    }
                } else {
                    if (address != null) {
                        fullAddress = fullAddress + address + ", ";
                    }
                    street = addresses.get(0).getSubLocality();
                    if (street != null) {
                        fullAddress = fullAddress + street + ", ";
                    }
                }
                city = addresses.get(0).getLocality();
                // The locality is skipped when it matches the address text ignoring case, which
                // keeps a one-word place from appearing twice.
                if (city != null && !(city.equalsIgnoreCase(address))) {
                    fullAddress = fullAddress + city + ", ";
                }
                country = addresses.get(0).getCountryName();
                if (country != null) {
                    fullAddress = fullAddress + country;
                }
                postalcode = addresses.get(0).getPostalCode();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from the Geocoder returns the address built so far, which is normally
            // "" because the failure happens before any part is appended.
            return fullAddress;
        }
        return fullAddress;
    }

    /**
     * This method will set the address marker on the Google Map and fill the search bar with the address.
     * @param latLng - LatLng
     * @param googleLocationBean - {@link GoogleLocationBean}
     */
    private void setMarkerView(final LatLng latLng, final GoogleLocationBean googleLocationBean) {
        // Posted to the main looper with a 500 ms delay because callers may be on a background
        // thread and the map and WebView accept calls only on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (googleLocationBean != null && googleLocationBean.getCompleteAddress() != null) {
                        searchAddressWebview.loadUrl("javascript:getValue(" + JSONObject.quote(googleLocationBean.getCompleteAddress()) + ")");
                    }
                    // The map is cleared even when no new marker is added below.
                    mGoogleMap.clear();
                    // Adds a marker only when both coordinates are strictly positive; for example,
                    // 12.9, 77.6 gets one, while -33.9, 18.4 leaves the map empty.
                    if (latLng != null && latLng.longitude > 0 && latLng.latitude > 0) {

                        // The title is null when no geocode bean arrived, and this marker is not
                        // draggable, unlike the other address markers.
                        Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(googleLocationBean != null ? googleLocationBean.getCompleteAddress() : null).icon(BitmapDescriptorFactory.fromBitmap(TelbevelHelper.createDrawableFromView(getActivity(), markerView))));
                        marker.setDraggable(false);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    }
                } catch (Exception ex) {
                }
            }
        }, 500);
    }

}
