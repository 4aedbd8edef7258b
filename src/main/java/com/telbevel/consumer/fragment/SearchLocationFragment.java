/*
 * Lets the user choose the location the app works with: it shows the stored area name, recent and
 * favorite locations, a manual search box and a near-by button that uses the device position.
 * Three POST endpoints (fetchUserLocations, manualSearch, detectUserLocation) plus
 * clearRecentSearches run through CommonAsyncTask, and their callbacks turn the responses into
 * LocationModel lists. Those lists are bound to adapters, and setVisibility chooses which section
 * shows. Each adapter receives this fragment, and the public methods take updates from outside.
 * The chosen location is written to AppSharedPreference, which the rest of the app shares.
 * Signed-out users get their recent list from DatabaseHelper, and three static flags are shared by
 * all instances.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.PermissionBaseActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.FavoriteLocationAdapter;
import com.telbevel.consumer.adapter.ManulSearchAdapter;
import com.telbevel.consumer.adapter.RecentLocationAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beandetectuserlocation.RequestDetectUserLocationBean;
import com.telbevel.consumer.beandetectuserlocation.ResponseDetectUserLocationBean;
import com.telbevel.consumer.beanfetchuserlocation.ReqFetchUserLocation;
import com.telbevel.consumer.beanfetchuserlocation.ResFetchUserLocation;
import com.telbevel.consumer.beanmanualsearch.RequestManualSearchBean;
import com.telbevel.consumer.beanmanualsearch.ResponseManualSearchBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.beanuploadhistory.RequestUploadHistoryBean;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.LocationModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class is Used for get User current Location
 *
 */

public class SearchLocationFragment extends Fragment implements TextView.OnEditorActionListener, View.OnClickListener {

        /**
         * Static, so every instance shares it. onCreateView sets it again from
         * TelbevelApplication.getmContext() each time. hitDetectLocation uses it for resource
         * strings, the user-country lookup and the offline toast.
         */
        private static TelbevelApplication application;
        /**
         * mRlSearch wraps the recent-locations list (R.id.layoutRecent), not the search results.
         * mRlNearBy is the header with the current place and the near-by button; it is hidden
         * while search results are shown. mrlCLear and the clear icon both clear the recent list.
         */
        private RelativeLayout mRlNearBy, mRlFavorite, mRlSearch, mrlCLear;
        private TextView mCurrentLocTextView;
        private EditText mSearchEditText;
        private ImageView mClearImageView, mSearchImageView, mGpsImageView;
        /**
         * Replaced by a new list on each successful manual search. It is cleared when the search
         * text becomes blank or the box loses focus. It stays null until the first search returns.
         */
        private ArrayList<LocationModel> mManualArrayList;
        /**
         * Null until fetchUserLocations succeeds or setFavorite / setFavoriteFromRecent creates
         * it. setVisibility reads its size to decide whether the favorites section shows.
         */
        private ArrayList<LocationModel> mFavoritesArrayList;
        /**
         * Null until fetchUserLocations succeeds or setRecent creates it. For signed-out users the
         * recent list shown comes straight from DatabaseHelper and this field is not filled.
         */
        private ArrayList<LocationModel> mRecentArrayList;
        /**
         * Each adapter wraps one of the lists above. When the list changes in place,
         * notifyDataSetChanged is enough. When the list object is replaced, a new adapter must be
         * built and set on the ListView.
         */
        private ManulSearchAdapter mManualSearchdapter;
        private RecentLocationAdapter mRecentLocationAdapter;
        private FavoriteLocationAdapter mFavLocationAdapter;
        private ListView mFavoriteListView, mRecentListView, mSearchListView;
        private AppTypeFace mTypeFace;
        /**
         * lat and lon hold the device coordinates as strings; checkDetectLocation resets them to
         * "0.0" first. saveDetectLocationResponseData stores these two fields in preferences, not
         * the coordinates from the response. mAreaName and mDistance are filled by the detect
         * response and read by the 101 dialog.
         */
        private String lon, lat, mAreaName, mDistance;
        private View mView;
        /**
         * Singleton location source. asyncUpdateLocation only starts an update, so getLocation
         * right after it can still return null or an older fix.
         */
        private LocationWorker locationWorker;
        private AppSharedPreference mPreference;
        private TelbevelApplication telbevelApplication;
        /**
         * Set to true only when the user opens location settings from the 301 dialog. The
         * initializer and that click are its only assignments, so once true it stays true for this
         * instance. Each later onResume with the provider on then runs checkDetectLocation again.
         */
        private boolean hitDetect = false;
        /**
         * Built by the detect-location callback. In the nearest-live-area case the 101 dialog's Go
         * button reads it later, so it must outlive the callback. The loops in the fetch and
         * search callbacks declare locals with the same name, which hide this field there.
         */
        private LocationModel locmodel;
        /**
         * Local store of recent locations, used only when no user id is saved. The clear actions
         * empty it for signed-out users.
         */
        private DatabaseHelper helper;
        /**
         * A static flag shared by every instance. It is set just before a manual search request
         * and cleared in that request's onSuccess or onError. While it is true, the search action and the
         * search icon do nothing.
         */
        public static boolean mIshitting;
        /**
         * Set to true when the arguments carry "Fragment" equal to FilterFragment, ignoring case.
         * Set to false only when the arguments lack the "Fragment" key. If that key holds any
         * other value, the previous value stays. Being static, it keeps its value across
         * instances.
         */
        public static boolean mIsFilterFragment;
        /**
         * Set only when the arguments lack the "Fragment" key. It is true when the lower-case key
         * "fragment" equals "offer", ignoring case, and false otherwise. Static, like the other
         * flags.
         */
        public static boolean isFromOffer;


    /**
     *
     * This Method is called when fragment gets initialize.
     *
     * @param savedInstanceState
     */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
                // Any failure while attaching crash-reporting properties is printed and ignored,
                // so fragment creation goes on.
                try {
                        telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
                        telbevelApplication.setCrashlyticsProperty(getActivity(), SearchLocationFragment.this);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // Runs after the crash-reporting setup whether or not that setup threw.
                super.onCreate(savedInstanceState);
        }

    /**
     * This method is called to create View Hierarchy at Fragement
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                mView = inflater.inflate(R.layout.fragment_search_location, container, false);
                application = (TelbevelApplication) TelbevelApplication.getmContext();
                // Must run after mView is assigned, since every view lookup in initializeUi goes
                // through mView.
                initializeUi();

                // check which fragment this was opened from
                Bundle bundle = getArguments();
                // Example: {"Fragment":"FilterFragment"} sets mIsFilterFragment to true and leaves
                // isFromOffer as it was. {"fragment":"offer"} sets mIsFilterFragment to false and
                // isFromOffer to true. With no arguments at all, both flags keep their previous
                // values.
                if (bundle != null) {
                        if (bundle.containsKey("Fragment")) {
                                String str = bundle.get("Fragment").toString();
                                if (str.equalsIgnoreCase("FilterFragment")) {
                                        mIsFilterFragment = true;
                                }
                        } else {
                                mIsFilterFragment = false;
                                // This branch reads the lower-case key "fragment". It is reached
                                // only when the capitalised "Fragment" key is absent.
                                String str = bundle.get("fragment").toString();
                                isFromOffer = str.equalsIgnoreCase("offer");
                        }
                }
                ((HomeActivity) getActivity()).setBackButtonVisibility(true);
                ((HomeActivity) getActivity()).setMenuButtonVisibility(true);
                // Visibility of the back and menu buttons on the host HomeActivity is set first.
                // This cast requires the fragment to be hosted by HomeActivity.
                return mView;
        }

    /**
     * This is the method where qll elements are initilize and bind with views.
     *
     */
        private void initializeUi() {
                // The GPS icon shows whether a location provider is on when the view is built.
                // onResume refreshes it after the user returns from settings.
                mGpsImageView = mView.findViewById(R.id.ivNearBY);
                if(LocationWorker.isLocationProviderEnable()){
                        mGpsImageView.setImageResource(R.drawable.search_gps_icon);
                }else {
                        mGpsImageView.setImageResource(R.drawable.search_gps_off_icon);
                }


                mTypeFace = AppTypeFace.getInstance(getActivity());
                mSearchEditText = (EditText) mView.findViewById(R.id.edsearch);
                mCurrentLocTextView = mView.findViewById(R.id.tv_current_place);
                mRlNearBy = mView.findViewById(R.id.laycurrent);
                mRlFavorite = mView.findViewById(R.id.layoutFavorite);
                mRlSearch = mView.findViewById(R.id.layoutRecent);
                mrlCLear = mView.findViewById(R.id.layoutclear);
                mClearImageView = mView.findViewById(R.id.ivClearRecent);
                mSearchImageView = mView.findViewById(R.id.ivSearch);
                mSearchListView = mView.findViewById(R.id.list_search);
                mFavoriteListView = mView.findViewById(R.id.list_favorite);
                mRecentListView = mView.findViewById(R.id.list_Recent);

                // These views, the near-by button and the current-place label all route to
                // onClick, which tells them apart by view id.
                mSearchImageView.setOnClickListener(this);
                mrlCLear.setOnClickListener(this);
                mClearImageView.setOnClickListener(this);
                mView.findViewById(R.id.btn_near_by).setOnClickListener(this);
                mPreference = AppSharedPreference.getInstance(getActivity());
                ((EditText) mView.findViewById(R.id.edsearch)).setOnEditorActionListener(this);

                // Starts an update early so a fix may be ready by the time the user taps near-by.
                locationWorker = LocationWorker.getInstanceLocationWorker();
                locationWorker.asyncUpdateLocation();

                mPreference = AppSharedPreference.getInstance(getActivity());
                // Signed-in users (non-empty user id) get recent and favorite lists from the
                // server. The fetch is skipped when the stored latitude is null or exactly "0.0".
                // Signed-out users see only the locally stored recent list.
                helper = new DatabaseHelper();
                if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("")) {
                        if (mPreference.getLatitude() != null && !mPreference.getLatitude().equalsIgnoreCase("0.0")) {
                                hitFetchUserLocation();
                        }
                } else {
                        // The recent section is made visible directly here. A later
                        // setVisibility(false) hides it again for signed-out users, because that
                        // method checks only the user id and the in-memory lists.
                        if (helper.getLocationModels() != null && helper.getLocationModels().size() > 0) {
                                mRlSearch.setVisibility(View.VISIBLE);
                                mRecentLocationAdapter = new RecentLocationAdapter(getActivity(), helper.getLocationModels(), SearchLocationFragment.this);
                                mRecentListView.setAdapter(mRecentLocationAdapter);
                        }
                }

                // Three cases for the label. An empty or missing area name shows selectLocation. A
                // stored name equal to the selectLocation text shows that text. In both of those
                // cases the isLive marker is hidden; any other stored name is shown with the
                // marker visible.
                if (mPreference.getFdmAreaName() != null && !mPreference.getFdmAreaName().equalsIgnoreCase("")) {
                        if (mPreference.getFdmAreaName().equalsIgnoreCase(getResources().getString(R.string.selectLocation))) {
                                mCurrentLocTextView.setText(getResources().getString(R.string.selectLocation));
                        mView.findViewById(R.id.isLive).setVisibility(View.GONE);

                        }else {
                                mCurrentLocTextView.setText(mPreference.getFdmAreaName());
                                mView.findViewById(R.id.isLive).setVisibility(View.VISIBLE);
                        }
                } else {
                        mCurrentLocTextView.setText(getResources().getString(R.string.selectLocation));
                        mView.findViewById(R.id.isLive).setVisibility(View.GONE);
                }

                ((TextView) mView.findViewById(R.id.tv_favorite)).setTypeface(mTypeFace.getRobotoMediumTypeface());
                ((TextView) mView.findViewById(R.id.tv_recent)).setTypeface(mTypeFace.getRobotoMediumTypeface());
                mSearchEditText.setTypeface(mTypeFace.getRobotoRegularTypeface());
                ((Button) mView.findViewById(R.id.btn_near_by)).setTypeface(mTypeFace.getRobotoRegularTypeface());
                mCurrentLocTextView.setTypeface(mTypeFace.getRobotoMediumTypeface());
                mCurrentLocTextView.setOnClickListener(this);
                mView.findViewById(R.id.layselectlocation).setOnClickListener(this);
                // Wires the focus and text listeners on the search box. The network search itself
                // runs only from the IME search action or the search icon.
                getManualSearchService();
                // The same clickable views registered with onClick above are handed to
                // ClickGuard.guard.
                ClickGuard.guard(mView.findViewById(R.id.layselectlocation), mCurrentLocTextView, mView.findViewById(R.id.btn_near_by),
                        mClearImageView, mrlCLear, mSearchImageView);


        }


    /**
     * This is the method used to hit the Service, To get the list of Text of recent searched location.
     * consumer/location/fetchUserLocations
     */
        private void hitFetchUserLocation() {
                // Without a connection, only a short toast is shown and the lists keep their
                // current state.
                if (CheckConnection.isConnected()) {
                        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                                @Override
                                public void onSuccess(Object object) {
                                        // isAdded is checked because the response can arrive after
                                        // the fragment is detached. getActivity and the views
                                        // would then no longer be usable.
                                        if (object != null && object instanceof ResFetchUserLocation) {
                                                if (isAdded()) {
                                                        ResFetchUserLocation resFetchUserLocation = (ResFetchUserLocation) object;
                                                        if (resFetchUserLocation.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                                                if (resFetchUserLocation.getRecentLocations() != null) {
                                                                        // Each server entry is copied field by field into a
                                                                        // new LocationModel. Coordinates become strings
                                                                        // through String.valueOf, so a latitude of 12.5 is
                                                                        // stored as "12.5". Description is not copied here;
                                                                        // only manual search results set it.
                                                                        mRecentArrayList = new ArrayList<>();
                                                                        for (int i = 0; i < resFetchUserLocation.getRecentLocations().size(); i++) {
                                                                                LocationModel locmodel = new LocationModel();
                                                                                locmodel.setFdmAreaCountryCode(resFetchUserLocation.getRecentLocations().get(i).getFdmAreaCountryCode());
                                                                                locmodel.setFdmAreaId(resFetchUserLocation.getRecentLocations().get(i).getFdmAreaId());
                                                                                locmodel.setFdmAreaName(resFetchUserLocation.getRecentLocations().get(i).getFdmAreaName());
                                                                                locmodel.setFmaType(resFetchUserLocation.getRecentLocations().get(i).getFmaType());
                                                                                locmodel.setLatitude(String.valueOf(resFetchUserLocation.getRecentLocations().get(i).getLatitude()));
                                                                                locmodel.setLongitude(String.valueOf(resFetchUserLocation.getRecentLocations().get(i).getLongitude()));
                                                                                locmodel.setTimeZone(resFetchUserLocation.getRecentLocations().get(i).getTZ());
                                                                                locmodel.setLive(resFetchUserLocation.getRecentLocations().get(i).isIsLive());
                                                                                locmodel.setFavourite(resFetchUserLocation.getRecentLocations().get(i).isIsFavorite());
                                                                                locmodel.setZipCode(resFetchUserLocation.getRecentLocations().get(i).getZipCode());
                                                                                locmodel.setDisplayName(resFetchUserLocation.getRecentLocations().get(i).getDisplayName());
                                                                                locmodel.setFdmCityId(resFetchUserLocation.getRecentLocations().get(i).getFdmAreaCityId());
                                                                                mRecentArrayList.add(locmodel);
                                                                        }
                                                                        // The list was just assigned, so only the size test
                                                                        // matters. An empty array from the server hides the
                                                                        // recent section.
                                                                        if (mRecentArrayList != null && mRecentArrayList.size() > 0) {
                                                                                mRecentLocationAdapter = new RecentLocationAdapter(getActivity(), mRecentArrayList, SearchLocationFragment.this);
                                                                                mRecentListView.setAdapter(mRecentLocationAdapter);
                                                                                // At this point the favorites list may still hold
                                                                                // its earlier value. The second setVisibility(false)
                                                                                // after the favorites are built settles both
                                                                                // sections.
                                                                                setVisibility(false);
                                                                        } else {
                                                                                mRlSearch.setVisibility(View.GONE);
                                                                        }
                                                                } else {
                                                                        mRlSearch.setVisibility(View.GONE);
                                                                }

                                                                // Favorites are rebuilt the same way as recent
                                                                // entries. A null or empty favorites array hides the
                                                                // favorites section.
                                                                if (resFetchUserLocation.getFavoriteLocations() != null) {
                                                                        mFavoritesArrayList = new ArrayList<>();
                                                                        for (int i = 0; i < resFetchUserLocation.getFavoriteLocations().size(); i++) {
                                                                                LocationModel locmodel = new LocationModel();
                                                                                locmodel.setFdmAreaCountryCode(resFetchUserLocation.getFavoriteLocations().get(i).getFdmAreaCountryCode());
                                                                                locmodel.setFdmAreaId(resFetchUserLocation.getFavoriteLocations().get(i).getFdmAreaId());
                                                                                locmodel.setFdmAreaName(resFetchUserLocation.getFavoriteLocations().get(i).getFdmAreaName());
                                                                                locmodel.setFmaType(resFetchUserLocation.getFavoriteLocations().get(i).getFmaType());
                                                                                locmodel.setLatitude(String.valueOf(resFetchUserLocation.getFavoriteLocations().get(i).getLatitude()));
                                                                                locmodel.setLongitude(String.valueOf(resFetchUserLocation.getFavoriteLocations().get(i).getLongitude()));
                                                                                locmodel.setTimeZone(resFetchUserLocation.getFavoriteLocations().get(i).getTZ());
                                                                                locmodel.setLive(resFetchUserLocation.getFavoriteLocations().get(i).isIsLive());
                                                                                locmodel.setFavourite(resFetchUserLocation.getFavoriteLocations().get(i).isIsFavorite());
                                                                                locmodel.setZipCode(resFetchUserLocation.getFavoriteLocations().get(i).getZipCode());
                                                                                locmodel.setDisplayName(resFetchUserLocation.getFavoriteLocations().get(i).getDisplayName());
                                                                                locmodel.setFdmCityId(resFetchUserLocation.getFavoriteLocations().get(i).getFdmAreaCityId());
                                                                                mFavoritesArrayList.add(locmodel);
                                                                        }

                                                                        if (mFavoritesArrayList != null && mFavoritesArrayList.size() > 0) {
                                                                                mFavLocationAdapter = new FavoriteLocationAdapter(getActivity(), mFavoritesArrayList, SearchLocationFragment.this);
                                                                                mFavoriteListView.setAdapter(mFavLocationAdapter);
                                                                                setVisibility(false);
                                                                        } else {
                                                                                mRlFavorite.setVisibility(View.GONE);
                                                                        }
                                                                } else {
                                                                        mRlFavorite.setVisibility(View.GONE);
                                                                }
                                                        }
                                                }
                                        }
                                }

                                // Failures are ignored. Lists and sections keep whatever they
                                // showed before the request.
                                @Override
                                public void onError(Exception error, int statusCode) {


                                }
                        };

                        ReqFetchUserLocation resFetchUserLocation = new ReqFetchUserLocation();
                        // Coordinate choice. If both stored values are "0", no coordinates are
                        // sent. If either stored value is empty, the worker's current fix is used
                        // when it has one. Otherwise the stored strings are parsed, so "12.97"
                        // becomes 12.97. A non-numeric stored value makes parseDouble throw here.
                        if(!(mPreference.getLatitude().equalsIgnoreCase("0") && mPreference.getLongitude().equalsIgnoreCase("0"))) {
                                if (mPreference.getLatitude().equalsIgnoreCase("") || mPreference.getLongitude().equalsIgnoreCase("")) {
                                        if (this.locationWorker.getLocation() != null) {
                                                resFetchUserLocation.setLatitude(this.locationWorker.getLatitude());
                                                resFetchUserLocation.setLongitude(this.locationWorker.getLongitude());
                                        }
                                } else {
                                        resFetchUserLocation.setLatitude(Double.parseDouble(mPreference.getLatitude()));
                                        resFetchUserLocation.setLongitude(Double.parseDouble(mPreference.getLongitude()));
                                }
                        }
                        resFetchUserLocation.setUserId(mPreference.getUserId());
                        // Sends a POST to fetchUserLocations with loader_msg as the loader text.
                        // The boolean argument here is fixed at true, whereas the search and
                        // detect calls pass whether a user id is stored.
                        CommonAsyncTask task = new CommonAsyncTask(getActivity(), parserCallbackInterface, "consumer/location/fetchUserLocations",
                                AppConstant.POST, resFetchUserLocation, ResFetchUserLocation.class, true, null
                                , getResources().getString(R.string.loader_msg));
                        task.execute();
                } else {
                        Toast.makeText(getActivity(), mView.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }
        }

    /**
     * This method is used to add float searching feature and on the basis of result it will dynamically set views.
     *
     */
        private void getManualSearchService() {
                // Gaining focus with text in the box shows the results area and hides the header.
                // Losing focus, or gaining it while empty, hides the keyboard and restores the
                // header. If a result list exists, it is also cleared and the lists are shown
                // again.
                mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus && mSearchEditText.getText().length() > 0) {
                                        mRlNearBy.setVisibility(View.GONE);
                                        setVisibility(true);
                                } else {
                                        new HideKeyboard(getActivity()).hideKeyboard();
                                        mRlNearBy.setVisibility(View.VISIBLE);
                                        if (mManualArrayList != null) {
                                                mManualArrayList.clear();
                                                if (mManualSearchdapter != null) {
                                                        mManualSearchdapter.notifyDataSetChanged();
                                                }
                                                setVisibility(false);
                                        }
                                }
                        }
                });

                // Posted with a 100 ms delay on the main thread, so the keyboard is hidden after
                // onCreateView has returned and the view is in place.
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                new HideKeyboard(getActivity()).hideKeyboard();
                        }
                }, 100);


                mSearchEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                                // Text is trimmed first, so "   " counts as empty. Empty text
                                // clears any results and brings back the header and the saved
                                // lists. Any other text switches to the results area; no request
                                // is sent while typing.
                                if (mSearchEditText.getText().toString().trim().length() == 0) {
                                        if (mManualSearchdapter != null) {
                                                // When the adapter exists, mManualArrayList exists
                                                // too, because that adapter is built from it.
                                                mManualArrayList.clear();
                                                mManualSearchdapter.notifyDataSetChanged();
                                        }
                                        setVisibility(false);
                                        mRlNearBy.setVisibility(View.VISIBLE);
                                } else {
                                        mRlNearBy.setVisibility(View.GONE);
                                        setVisibility(true);
                                }
                        }
                });
        }

    /**
     * This Method is called on the basis of condition to set visibility.
     *
     * @param isManual
     */
        private void setVisibility(boolean isManual) {
                // true shows only the search results and hides both saved sections. false hides
                // the results. Each saved section then shows only for a signed-in user whose
                // matching list holds at least one entry.
                if (isManual) {
                        mSearchListView.setVisibility(View.VISIBLE);
                        mRlFavorite.setVisibility(View.GONE);
                        mRlSearch.setVisibility(View.GONE);
                } else {
                        mSearchListView.setVisibility(View.GONE);
                        // A signed-out user never sees either saved section through this method.
                        if (mPreference.getUserId() == null || mPreference.getUserId().equalsIgnoreCase("")) {
                                mRlFavorite.setVisibility(View.GONE);
                                mRlSearch.setVisibility(View.GONE);
                        } else {
                                if (mFavoritesArrayList == null || mFavoritesArrayList.size() == 0) {
                                        mRlFavorite.setVisibility(View.GONE);
                                } else {
                                        mRlFavorite.setVisibility(View.VISIBLE);
                                }
                                if (mRecentArrayList == null || mRecentArrayList.size() == 0) {
                                        mRlSearch.setVisibility(View.GONE);
                                } else {
                                        mRlSearch.setVisibility(View.VISIBLE);
                                }
                        }
                }
        }


    /**
     * This Method is called when user mark or unmark the location as Favorite.
     *
     * @param locationModel
     * @param flag
     */
        public void setFavorite(LocationModel locationModel, boolean flag) {
                // Two paths. With a non-empty list, the model is added or removed in place and the
                // adapter that wraps this list is notified. The section is hidden when the list
                // becomes empty. With a null or empty list, a new list is created and a new
                // adapter is bound if it holds anything.
                if (mFavoritesArrayList != null && mFavoritesArrayList.size() > 0) {
                        if (flag) {
                                mFavoritesArrayList.add(locationModel);
                        } else {
                                // remove(Object) drops the first element equal to the argument
                                // under LocationModel.equals. Nothing changes when no element
                                // matches.
                                mFavoritesArrayList.remove(locationModel);
                        }
                        if (mFavLocationAdapter != null) {
                                mFavLocationAdapter.notifyDataSetChanged();
                        }
                        if (mFavoritesArrayList.size() == 0) {
                                mRlFavorite.setVisibility(View.GONE);
                        }
                } else {
                        mFavoritesArrayList = new ArrayList<>();
                        if (flag) {
                                mFavoritesArrayList.add(locationModel);
                        } else {
                                // On a fresh list there is nothing to remove, so unmarking leaves
                                // it empty. setVisibility(false) then hides the favorites section.
                                mFavoritesArrayList.remove(locationModel);
                        }
                        if (mFavoritesArrayList.size() > 0) {
                                mFavLocationAdapter = new FavoriteLocationAdapter(getActivity(), mFavoritesArrayList, SearchLocationFragment.this);
                                mFavoriteListView.setAdapter(mFavLocationAdapter);
                        }
                        setVisibility(false);
                }
                // The keyboard is hidden after every favorite toggle.
                new HideKeyboard(getActivity()).hideKeyboard();
        }

    /**
     * This method is hits when user marjk or unmark the location as Favorite in recnet location list.
     * @param locationModel
     * @param flag
     */
        public void setFavoriteFromRecent(LocationModel locationModel, boolean flag) {
                // Creates the list on first use, so the check below always passes.
                if (mFavoritesArrayList == null) {
                        mFavoritesArrayList = new ArrayList<>();
                }
                if (mFavoritesArrayList != null) {
                        if (flag) {
                                // Duplicates are detected by display name, ignoring case. A model
                                // named "Park St" is not added again when "park st" is already a
                                // favorite, even if it is a different object.
                                boolean isExist = false;
                                for (int i = 0; i < mFavoritesArrayList.size(); i++) {
                                        if (mFavoritesArrayList.get(i).getDisplayName().equalsIgnoreCase(locationModel.getDisplayName())) {
                                                isExist = true;
                                                break;
                                        }
                                }
                                if (!isExist) {
                                        mFavoritesArrayList.add(locationModel);
                                }
                        } else {
                                // The match is found by display name, but remove takes the passed
                                // object itself. The entry is removed only when the list holds an
                                // element equal to that object.
                                for (int i = 0; i < mFavoritesArrayList.size(); i++) {
                                        if (mFavoritesArrayList.get(i).getDisplayName().equalsIgnoreCase(locationModel.getDisplayName())) {
                                                mFavoritesArrayList.remove(locationModel);
                                        }
                                }
                                if (mFavoritesArrayList.size() <= 0) {
                                        mRlFavorite.setVisibility(View.GONE);
                                }
                        }
                        // A non-empty list always shows the section, whether the call added or
                        // removed.
                        if (mFavoritesArrayList.size() > 0) {
                                mRlFavorite.setVisibility(View.VISIBLE);
                        }
                        // The first call binds a new adapter to this list. Later calls notify the
                        // existing adapter.
                        if (mFavLocationAdapter == null) {
                                mFavLocationAdapter = new FavoriteLocationAdapter(getActivity(), mFavoritesArrayList, SearchLocationFragment.this);
                                mFavoriteListView.setAdapter(mFavLocationAdapter);
                        } else {
                                mFavLocationAdapter.notifyDataSetChanged();
                        }

                }
                new HideKeyboard(getActivity()).hideKeyboard();
        }

    /**
     * This method is used to set modify the Flag of the location.
     *
     * @param locationModel
     */
        public void modifyList(LocationModel locationModel) {
                // Removes the model from favorites by equality. It then clears the favourite mark
                // on every recent entry with the same display name, ignoring case, so the star
                // disappears from the recent list too.
                if (mFavoritesArrayList != null && mFavoritesArrayList.size() > 0) {
                        mFavoritesArrayList.remove(locationModel);
                }
                if (mRecentArrayList != null) {
                        for (int i = 0; i < mRecentArrayList.size(); i++) {
                                if (mRecentArrayList.get(i).getDisplayName().equalsIgnoreCase(locationModel.getDisplayName())) {
                                        mRecentArrayList.get(i).setFavourite(false);
                                }
                        }
                        if (mRecentLocationAdapter != null) {
                                mRecentLocationAdapter.notifyDataSetChanged();
                        } else {
                                // When no recent adapter exists yet, one is built from the current
                                // list, but it is not set on the ListView here.
                                mRecentLocationAdapter = new RecentLocationAdapter(getActivity(), mRecentArrayList, SearchLocationFragment.this);
                        }
                }
        }

    /**
     * This Method is called when user set any location in recent location.
     *
     * @param locmodel
     */
        public void setRecent(LocationModel locmodel) {
                // A location is appended only if no recent entry has the same display name,
                // ignoring case. Example: recent ["Mall Rd"] plus "mall rd" leaves one entry,
                // while "Lake Rd" is appended at the end.
                if (mRecentArrayList != null) {
                        boolean isExist = false;
                        if (mRecentArrayList != null) {
                                for (int i = 0; i < mRecentArrayList.size(); i++) {
                                        if (mRecentArrayList.get(i).getDisplayName().equalsIgnoreCase(locmodel.getDisplayName())) {
                                                isExist = true;
                                                break;
                                        }
                                }
                        }
                        if (!isExist) {
                                mRecentArrayList.add(locmodel);
                        }
                        if (mRecentLocationAdapter != null) {
                                mRecentLocationAdapter.notifyDataSetChanged();
                        } else {
                                mRecentLocationAdapter = new RecentLocationAdapter(getActivity(), mRecentArrayList, SearchLocationFragment.this);
                                mRecentListView.setAdapter(mRecentLocationAdapter);
                        }
                        setVisibility(false);
                } else {
                        // The first recent entry creates the list and binds a new adapter.
                        // setVisibility(false) then shows the section only for a signed-in user.
                        mRecentArrayList = new ArrayList<>();
                        mRecentArrayList.add(locmodel);
                        mRecentLocationAdapter = new RecentLocationAdapter(getActivity(), mRecentArrayList, SearchLocationFragment.this);
                        mRecentListView.setAdapter(mRecentLocationAdapter);
                        setVisibility(false);
                }
        }


        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a request, and not while a search is
                // already in flight. Text is trimmed before the length check: " ab " gives length
                // 2 and shows the 3-character toast, while "abc" searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!mIshitting) {
                                if (mSearchEditText.getText().toString().trim().length() >= 3) {
                                        hitManualSearchService();
                                } else
                                        ToastMessage.getInstance(getActivity()).showLongMessage("Please enter the search text of atleast 3 characters");
                        }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
        }

    /**
     * This method is used to hit the Service  to get the get detail of the entered serach location.
     *
     */
        private void hitManualSearchService() {
                try {
                        if (!mSearchEditText.getText().toString().trim().equals("")) {
                                if (CheckConnection.isConnected()) {
                                        // Set before the request starts. onSuccess and onError
                                        // clear it, and so does the offline branch below.
                                        mIshitting = true;
                                        mRlNearBy.setVisibility(View.GONE);
                                        String latitude;
                                        String longitude;
                                        // Coordinate source. Stored preference values are used
                                        // when both are non-empty. Otherwise the worker's current
                                        // fix is used as text. If there is no fix, the stored
                                        // values (null or empty) are passed on to the checks
                                        // below.
                                        if ((mPreference.getLatitude() != null && !mPreference.getLatitude().equalsIgnoreCase(""))
                                                && (mPreference.getLongitude() != null && !mPreference.getLongitude().equalsIgnoreCase(""))) {
                                                latitude = mPreference.getLatitude();
                                                longitude = mPreference.getLongitude();
                                        } else {
                                                Location location = this.locationWorker.getLocation();
                                                if (location != null) {
                                                        latitude = location.getLatitude() + "";
                                                        longitude = location.getLongitude() + "";
                                                } else {
                                                        latitude = mPreference.getLatitude();
                                                        longitude = mPreference.getLongitude();
                                                }
                                        }

                                        ParserCallbackInterface manualSearchInterface = new ParserCallbackInterface() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                        // Cleared first, so another search is allowed even
                                                        // when the response turns out unusable.
                                                        mIshitting = false;
                                                        if (object != null && object instanceof ResponseManualSearchBean) {
                                                                ResponseManualSearchBean responseBean = (ResponseManualSearchBean) object;
                                                                if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                                                        if (responseBean.getLocations() != null) {
                                                                                // Views are touched only while the fragment is still
                                                                                // attached.
                                                                                if (isAdded()) {
                                                                                        mManualArrayList = new ArrayList<LocationModel>();
                                                                                        for (int i = 0; i < responseBean.getLocations().size(); i++) {
                                                                                                LocationModel locmodel = new LocationModel();
                                                                                                locmodel.setFdmAreaCountryCode(responseBean.getLocations().get(i).getFdmAreaCountryCode());
                                                                                                locmodel.setFdmAreaId(responseBean.getLocations().get(i).getFdmAreaId());
                                                                                                locmodel.setFdmAreaName(responseBean.getLocations().get(i).getFdmAreaName());
                                                                                                locmodel.setFmaType(responseBean.getLocations().get(i).getFmaType());
                                                                                                locmodel.setLatitude(String.valueOf(responseBean.getLocations().get(i).getLatitude()));
                                                                                                locmodel.setLongitude(String.valueOf(responseBean.getLocations().get(i).getLongitude()));
                                                                                                locmodel.setTimeZone(responseBean.getLocations().get(i).getTZ());
                                                                                                locmodel.setLive(responseBean.getLocations().get(i).isIsLive());
                                                                                                locmodel.setFavourite(responseBean.getLocations().get(i).isIsFavorite());
                                                                                                locmodel.setZipCode(responseBean.getLocations().get(i).getZipCode());
                                                                                                locmodel.setDisplayName(responseBean.getLocations().get(i).getDisplayName());
                                                                                                // Description is copied only for search results; the
                                                                                                // fetch and detect paths leave it unset.
                                                                                                locmodel.setDescription(responseBean.getLocations().get(i).getDescription());
                                                                                                locmodel.setFdmCityId(responseBean.getLocations().get(i).getFdmAreaCityId());
                                                                                                mManualArrayList.add(locmodel);
                                                                                        }
                                                                                        // The adapter receives the current query text along
                                                                                        // with the results.
                                                                                        if (mManualArrayList.size() > 0) {
                                                                                                mManualSearchdapter = new ManulSearchAdapter(getActivity(), mManualArrayList, SearchLocationFragment.this, mSearchEditText.getText().toString());
                                                                                                mSearchListView.setAdapter(mManualSearchdapter);
                                                                                        } else {
                                                                                                // No matches shows a toast and empties the box.
                                                                                                // Clearing the text also fires afterTextChanged,
                                                                                                // which restores the header and saved lists, and the
                                                                                                // check below then takes its empty branch.
                                                                                                Toast.makeText(getActivity(), "No result found", Toast.LENGTH_LONG).show();
                                                                                                mSearchEditText.setText("");
                                                                                        }

                                                                                        // Results stay visible only while the box still has
                                                                                        // text. Otherwise the results are cleared and the
                                                                                        // normal layout returns.
                                                                                        if (mSearchEditText.getText().length() > 0) {
                                                                                                setVisibility(true);
                                                                                        } else {
                                                                                                mManualArrayList.clear();
                                                                                                setVisibility(false);
                                                                                                mRlNearBy.setVisibility(View.VISIBLE);
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                        // Runs on every successful callback, whether or not
                                                        // results were shown.
                                                        new HideKeyboard(getActivity()).hideKeyboard();

                                                }

                                                @Override
                                                public void onError(Exception error, int statusCode) {

                                                        // Failures only clear the flag, so the user can
                                                        // search again; no message is shown.
                                                        mIshitting = false;
                                                }
                                        };
                                        boolean isUser = false;
                                        RequestManualSearchBean locationSearchBean = new RequestManualSearchBean();
                                        // Coordinates are sent as null when both are null, both
                                        // are blank, or either string starts with "0". Example:
                                        // "0.0" → null, "0.5" → null, "12.9" with "77.6" → both
                                        // parsed. "-0.3" does not start with "0" and is parsed.
                                        if (latitude == null && longitude == null) {
                                                locationSearchBean.setLatitude(null);
                                                locationSearchBean.setLongitude(null);
                                        } else {
                                                if (latitude.trim().isEmpty() && longitude.trim().isEmpty()) {
                                                        locationSearchBean.setLatitude(null);
                                                        locationSearchBean.setLongitude(null);
                                                } else {
                                                        if (latitude.startsWith("0") || longitude.startsWith("0")) {
                                                                locationSearchBean.setLatitude(null);
                                                                locationSearchBean.setLongitude(null);
                                                        } else {
                                                                locationSearchBean.setLatitude(Double.parseDouble(latitude));
                                                                locationSearchBean.setLongitude(Double.parseDouble(longitude));
                                                        }
                                                }
                                        }
                                        locationSearchBean.setSearchText(mSearchEditText.getText().toString());
                                        // isUser is true only when a non-empty user id is stored.
                                        // It is then passed to CommonAsyncTask, and the id is
                                        // added to the request.
                                        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("")) {
                                                isUser = true;
                                                locationSearchBean.setUserId(mPreference.getUserId());
                                        }

                                        // Sends a POST to manualSearch, with detectingLocation as
                                        // the loader text.
                                        CommonAsyncTask task = new CommonAsyncTask(getActivity(), manualSearchInterface, "consumer/location/manualSearch", "post",
                                                locationSearchBean, ResponseManualSearchBean.class, isUser, null, getResources().getString(R.string.detectingLocation));
                                        task.execute();
                                } else {
                                        // Offline: show a toast and clear the busy flag so a later
                                        // attempt is not blocked.
                                        Toast.makeText(getActivity(), mView.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                                        mIshitting = false;
                                }

                        }
                } catch (NumberFormatException e) {
                        e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

    /**
     * Handles clicks on the views.
     *
     * @param view
     */
        @Override
        public void onClick(View view) {
                // Detection starts only when checkLocationPermission returns true. It is called
                // with false and the access_location text.
                if (view.getId() == R.id.btn_near_by) {
                        if (((PermissionBaseActivity) getActivity()).checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                                checkDetectLocation();
                        }
                } else if (view.getId() == R.id.ivClearRecent) {
                        // Signed-in users clear their recent list on the server. Signed-out users
                        // clear the local table and the section is hidden at once.
                        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("")) {
                                hitClearRecentList();
                        } else {
                                helper.clearLocationModel();
                                mRlSearch.setVisibility(View.GONE);
                        }
                } else if (view.getId() == R.id.layoutclear) {
                        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("")) {
                                hitClearRecentList();
                        } else {
                                helper.clearLocationModel();
                                mRlSearch.setVisibility(View.GONE);
                        }
                } else if (view.getId() == R.id.ivSearch) {
                        // The keyboard is hidden before the same 3-character and busy checks used
                        // by the search action.
                        new HideKeyboard(getActivity()).hideKeyboard();
                        if (!mIshitting) {
                                if (mSearchEditText.getText().toString().trim().length() >= 3)
                                        hitManualSearchService();
                                else
                                        ToastMessage.getInstance(getActivity()).showLongMessage("Please enter the search text of atleast 3 characters");
                        }
                } else if (view.getId() == R.id.tv_current_place || view.getId() == R.id.layselectlocation) {
                        // Tapping the current place or the select-location row closes the host
                        // activity.
                        getActivity().finish();
                }
        }

    /**
     * This method is used to detect user location.
     *
     */
        private void checkDetectLocation() {
                try {
                        // With the provider on, an update is requested and the cached fix is read.
                        // lat and lon default to "0.0" when there is no fix.
                        if (this.locationWorker.isLocationProviderEnable()) {
                                this.locationWorker.asyncUpdateLocation();
                                lat = "0.0";
                                lon = "0.0";
                                Location location = this.locationWorker.getLocation();
                                if (location != null) {
                                        lat = String.valueOf(location.getLatitude());
                                        lon = String.valueOf(location.getLongitude());
                                }
                                // A missing fix leaves "0.0" and shows the 1000 dialog. Example: a
                                // fix at 12.97, 77.59 stores the GPS coordinates and geocodes an
                                // address, then sends the detect request. A fix lying exactly on
                                // latitude or longitude 0.0 is treated the same as no fix.
                                if (lat != null && lon != null && !lat.equalsIgnoreCase("0.0") && !lon.equalsIgnoreCase("0.0")) {
                                        if (this.locationWorker.getLocation() != null) {
                                                mPreference.setGpsLat(String.valueOf(this.locationWorker.getLatitude()));
                                                mPreference.setGpsLong(String.valueOf(this.locationWorker.getLongitude()));
                                                // Country code, country name and postal code from
                                                // the geocoded address are stored when present. The
                                                // address, which may be null, is also passed on to
                                                // shape the request.
                                                Address addressLocal = this.locationWorker.getOptimizedAddress();
                                                if (addressLocal != null) {
                                                        if (addressLocal.getCountryCode() != null) {
                                                                mPreference.setCountryCode(addressLocal.getCountryCode());
                                                        }
                                                        if (addressLocal.getCountryName() != null) {
                                                                mPreference.setCountryName(addressLocal.getCountryName());
                                                        }
                                                        if (addressLocal.getPostalCode() != null){
                                                                mPreference.setZipcode(addressLocal.getPostalCode());
                                                        }
                                                }
                                                hitDetectLocation(location.getLatitude(), location.getLongitude(), addressLocal);
                                        } else {
                                                showLocationDialog(1000);
                                        }
                                } else {
                                        this.locationWorker.getLocation();
                                        showLocationDialog(1000);
                                }
                        } else {
                                // With the provider off, the 301 dialog is shown, which offers the
                                // location settings screen.
                                showLocationDialog(301);
                        }
                } catch (Exception e) {
                        e.printStackTrace();

                }
        }

    /**
     * This Method is Used to clear recent hit location list.
     *
     */
        private void hitClearRecentList() {
                if (CheckConnection.isConnected()) {
                        // The local list is cleared and the section hidden before the request is
                        // sent. If the request fails, onError does nothing and the list stays
                        // cleared on screen.
                        mRecentArrayList.clear();
                        mRlSearch.setVisibility(View.GONE);
                        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                                @Override
                                public void onSuccess(Object object) {
                                        if (object != null && object instanceof SimpleResponse) {
                                                SimpleResponse simpleResBean = (SimpleResponse) object;
                                                // On success the list is cleared again and the
                                                // adapter notified, but only while the fragment is
                                                // attached.
                                                if (simpleResBean.getStatusCode() == AppNetworkConstant.SUCCESS && isAdded()) {
                                                        if (mRecentArrayList != null) {
                                                                mRecentArrayList.clear();
                                                                if (mRecentLocationAdapter != null) {
                                                                        mRecentLocationAdapter.notifyDataSetChanged();
                                                                }
                                                                mRlSearch.setVisibility(View.GONE);
                                                        }
                                                }
                                        }
                                        new HideKeyboard(getActivity()).hideKeyboard();
                                }

                                @Override
                                public void onError(Exception error, int statusCode) {

                                }
                        };
                        RequestUploadHistoryBean requestUploadHistoryBean = new RequestUploadHistoryBean();
                        requestUploadHistoryBean.setUserId(mPreference.getUserId());
                        // Sends a POST to clearRecentSearches with no loader message. The request
                        // bean carries only the user id.
                        CommonAsyncTask task = new CommonAsyncTask(getActivity(), parserCallbackInterface, "consumer/location/clearRecentSearches", "post",
                                requestUploadHistoryBean, SimpleResponse.class, true, null, null);
                        task.execute();
                } else {
                        Toast.makeText(getActivity(), mView.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }
        }

    /**
     * This Method is used to hit the detect location service.
     *
     * @param dblatitute
     * @param dbllongitude
     * @param addressLocal
     */
        private void hitDetectLocation(final double dblatitute, final double dbllongitude, final Address addressLocal) {
                try {
                        if (CheckConnection.isConnected()) {
                                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                                        @Override
                                        public void onSuccess(Object object) {
                                                new HideKeyboard(getActivity()).hideKeyboard();
                                                // Response handling. When a nearest live area is
                                                // returned, the 101 dialog offers it with its
                                                // distance. Otherwise a live location is saved and
                                                // the activity closes. A location that is not live,
                                                // or missing, shows the 201 dialog, and so does a
                                                // status of 3001.
                                                if (object != null && object instanceof ResponseDetectUserLocationBean) {
                                                        ResponseDetectUserLocationBean responseBean = (ResponseDetectUserLocationBean) object;
                                                        if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                                                if (isAdded()) {
                                                                        if (responseBean.getNearestLiveFDMAreaData() != null) {
                                                                                locmodel = new LocationModel();
                                                                                // GPSLOCATION is set to false when the
                                                                                // nearest-live-area path is taken and to true in the
                                                                                // live-location path below.
                                                                                AppConstant.GPSLOCATION = false;
                                                                                if (responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName() != null && !responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName().equalsIgnoreCase("")) {
                                                                                        mAreaName = responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName();
                                                                                } else {
                                                                                        mAreaName = "";
                                                                                }
                                                                                mDistance = String.valueOf(responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaDistance());
                                                                                locmodel.setFdmAreaCountryCode(responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaCountryCode());
                                                                                locmodel.setFdmAreaId(responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaId());
                                                                                locmodel.setFdmAreaName(responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName());
                                                                                locmodel.setFmaType(responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaType());
                                                                                locmodel.setLatitude(String.valueOf(responseBean.getNearestLiveFDMAreaData().getLatitude()));
                                                                                locmodel.setLongitude(String.valueOf(responseBean.getNearestLiveFDMAreaData().getLongitude()));
                                                                                locmodel.setTimeZone(responseBean.getNearestLiveFDMAreaData().getTZ());
                                                                                locmodel.setLive(true);
                                                                                // These two preferences are written at once, before
                                                                                // the user answers the 101 dialog. The rest of the
                                                                                // location is stored only when Go is tapped.
                                                                                mPreference.setManualSearchLocation(false);
                                                                                //store the fdmCityId fetched from response in the preference  
                                                                                mPreference.setfdmAreaCityId(responseBean.getNearestLiveFDMAreaData().getNearestLiveFDMAreaCityId());
                                                                                // The pseudo-live flag is read from getLocationData.
                                                                                // The try keeps a missing location-data block from
                                                                                // stopping the dialog below.
                                                                                try {
                                                                                        locmodel.setSudoLive(responseBean.getLocationData().isSudoLive());
                                                                                        mPreference.setSudoLive(responseBean.getLocationData().isSudoLive());
                                                                                } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                }

                                                                                // The 101 dialog reads mDistance and mAreaName, and
                                                                                // its Go button reads locmodel, so all three are set
                                                                                // before this call.
                                                                                showLocationDialog(101);
                                                                        } else {
                                                                                if (responseBean.getLocationData() != null) {

                                                                                        if (responseBean.getLocationData().isIsLive()) {
                                                                                                locmodel = new LocationModel();
                                                                                                AppConstant.GPSLOCATION = true;
                                                                                                // Area name fallback. The server's non-empty name is
                                                                                                // used first. Otherwise a name is derived from the
                                                                                                // geocoded address. Failing that, near_me is stored
                                                                                                // as the area name and the location name is left
                                                                                                // empty.
                                                                                                if (responseBean.getLocationData().getFdmAreaName() != null && !responseBean.getLocationData().getFdmAreaName().equalsIgnoreCase("")) {
                                                                                                        mAreaName = responseBean.getLocationData().getFdmAreaName();
                                                                                                        mPreference.setFdmAreaName(mAreaName);
                                                                                                        mPreference.setLocationName(mAreaName);
                                                                                                } else {
                                                                                                        if (addressLocal != null) {
                                                                                                                mAreaName = TelbevelHelper.getAreaNameFromGps(addressLocal);
                                                                                                                if (mAreaName != null) {
                                                                                                                        mPreference.setFdmAreaName(mAreaName);
                                                                                                                        mPreference.setLocationName(mAreaName);
                                                                                                                }else {
                                                                                                                        mPreference.setFdmAreaName(application.getResources().getString(R.string.near_me));
                                                                                                                        mPreference.setLocationName("");
                                                                                                                }
                                                                                                        }else {
                                                                                                                mPreference.setFdmAreaName(application.getResources().getString(R.string.near_me));
                                                                                                                mPreference.setLocationName("");
                                                                                                        }
                                                                                                }
                                                                                                locmodel.setFdmAreaCountryCode(responseBean.getLocationData().getFdmAreaCountryCode());
                                                                                                locmodel.setFdmAreaId(responseBean.getLocationData().getFdmAreaId());
                                                                                                locmodel.setFdmAreaName(responseBean.getLocationData().getFdmAreaName());
                                                                                                locmodel.setFmaType(responseBean.getLocationData().getFmaType());
                                                                                                locmodel.setLatitude(String.valueOf(responseBean.getLocationData().getLatitude()));
                                                                                                locmodel.setLongitude(String.valueOf(responseBean.getLocationData().getLongitude()));
                                                                                                locmodel.setTimeZone(responseBean.getLocationData().getTZ());
                                                                                                locmodel.setZipCode(responseBean.getLocationData().getZipCode());
                                                                                                locmodel.setLive(responseBean.getLocationData().isIsLive());
                                                                                                locmodel.setFdmCityId(responseBean.getLocationData().getFdmAreaCityId());

                                                                                                mPreference.setManualSearchLocation(false);
                                                                                                try {
                                                                                                        locmodel.setSudoLive(responseBean.getLocationData().isSudoLive());
                                                                                                } catch (Exception e) {
                                                                                                        e.printStackTrace();
                                                                                                }

                                                                                                // Stores the lat/lon fields from checkDetectLocation
                                                                                                // (the device fix) rather than the response
                                                                                                // coordinates. It starts the base timer, then closes
                                                                                                // the activity.
                                                                                                saveDetectLocationResponseData(locmodel);
                                                                                                getActivity().finish();
                                                                                        } else {
                                                                                                showLocationDialog(201);
                                                                                        }
                                                                                } else {
                                                                                        showLocationDialog(201);
                                                                                }
                                                                        }
                                                                }
                                                        } else if (responseBean.getStatusCode() == 3001) {
                                                                if (isAdded()) {
                                                                        showLocationDialog(201);
                                                                }
                                                        }
                                                }
                                        }

                                        @Override
                                        public void onError(Exception error, int statusCode) {

                                        }
                                };

                                RequestDetectUserLocationBean requestDetectUserLocationBean = new RequestDetectUserLocationBean();
                                requestDetectUserLocationBean.setLatitude(dblatitute);
                                requestDetectUserLocationBean.setLongitude(dbllongitude);
                                // With a geocoded country code, the request takes that code and
                                // the postal code, or null. A latitude or longitude of 0.0 is
                                // replaced from the address.
                                if (addressLocal != null && addressLocal.getCountryCode() != null) {
                                        if (addressLocal.getCountryCode() != null) {
                                                requestDetectUserLocationBean.setCountryCode(addressLocal.getCountryCode());
                                        } else {
                                                requestDetectUserLocationBean.setCountryCode(TelbevelHelper.getUserCountry(application));
                                        }
                                        if (requestDetectUserLocationBean.getLatitude() == 0.0) {
                                                requestDetectUserLocationBean.setLatitude(addressLocal.getLatitude());
                                        }
                                        if (requestDetectUserLocationBean.getLongitude() == 0.0) {
                                                requestDetectUserLocationBean.setLongitude(addressLocal.getLongitude());
                                        }
                                        if (addressLocal.getPostalCode() != null) {
                                                requestDetectUserLocationBean.setZipCode(addressLocal.getPostalCode());
                                        } else {
                                                requestDetectUserLocationBean.setZipCode(null);
                                        }
                                }
                                else {
                                        // Without an address country code, the country code comes
                                        // from the first available source: stored
                                        // FdmAreaCountryCode, the last-used code, the stored
                                        // country code, then the device country in upper case.
                                        // Example: an empty FdmAreaCountryCode and a last-used
                                        // "US" give "US".
                                        if (mPreference.getFdmAreaCountryCode() != null && !mPreference.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                                                requestDetectUserLocationBean.setCountryCode(mPreference.getFdmAreaCountryCode());
                                        } else {
                                                if (mPreference.getLastUsedFdmAreaCountryCode() != null && !mPreference.getLastUsedFdmAreaCountryCode().equalsIgnoreCase("")) {
                                                        requestDetectUserLocationBean.setCountryCode(mPreference.getLastUsedFdmAreaCountryCode());
                                                } else if (mPreference.getCountryCode() != null) {
                                                        requestDetectUserLocationBean.setCountryCode(mPreference.getCountryCode());
                                                } else {
                                                        if (TelbevelHelper.getUserCountry(application) != null) {
                                                                requestDetectUserLocationBean.setCountryCode(TelbevelHelper.getUserCountry(application).toUpperCase());
                                                        } else {
                                                                requestDetectUserLocationBean.setCountryCode(null);
                                                        }
                                                }
                                        }

                                        // Here a zero coordinate is sent as null instead, and the
                                        // zip code comes from preferences.
                                        if (requestDetectUserLocationBean.getLatitude() == 0.0) {
                                                requestDetectUserLocationBean.setLatitude(null);
                                        }
                                        if (requestDetectUserLocationBean.getLongitude() == 0.0) {
                                                requestDetectUserLocationBean.setLongitude(null);
                                        }
                                        requestDetectUserLocationBean.setZipCode(mPreference.getZipcode());
                                }
                                boolean isUserExist = false;
                                if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("")) {
                                        isUserExist = true;
                                }
                                // Sends a POST to detectUserLocation. The user flag is true only
                                // when a non-empty user id is stored.
                                CommonAsyncTask task = new CommonAsyncTask(getActivity(), parserCallbackInterface, "consumer/location/detectUserLocation", "post"
                                        , requestDetectUserLocationBean, ResponseDetectUserLocationBean.class, isUserExist,null, "Please wait...");
                                task.execute();
                        } else {
                                // Offline: only a short toast is shown, through the application
                                // context, and no dialog appears.
                                ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }


    /**
     * Stores the given location in the preferences without starting the base timer.
     *
     * @param locmodel
     */
        public void saveDetectLocationResponseDataManual(LocationModel locmodel) {
                // Used by the 101 dialog's Go button. The base timer flag is set to false, and the
                // coordinates come from the model (the nearest live area), not from the device
                // fix.
                mPreference.setBaseTimerRunning(false);
                mPreference.setLongitude(locmodel.getLongitude());
                mPreference.setLatitude(locmodel.getLatitude());
                mPreference.setFmaType(locmodel.getFmaType());
                mPreference.setFdmAreaCountryCode(locmodel.getFdmAreaCountryCode());
                mPreference.setFdmAreaId(locmodel.getFdmAreaId());
                mPreference.setfdmAreaCityId(locmodel.getFdmCityId());
                mPreference.setFdmDistance(locmodel.getDistance());
                mPreference.setTimezone(locmodel.getTimeZone());
                mPreference.setSudoLive(locmodel.isSudoLive());
        }

    /**
     * This is the one of the  Method used to store the value in shared preference.
     *
     * @param locmodel
     */
        public void saveDetectLocationResponseData(LocationModel locmodel) {
                // The base timer flag is set to true. Latitude and longitude come from the lat/lon
                // fields, so checkDetectLocation must have run first in this instance; the
                // remaining fields come from the model.
                mPreference.setBaseTimerRunning(true);
                mPreference.setLongitude(lon);
                mPreference.setLatitude(lat);
                mPreference.setFmaType(locmodel.getFmaType());
                mPreference.setFdmAreaCountryCode(locmodel.getFdmAreaCountryCode());
                mPreference.setFdmAreaId(locmodel.getFdmAreaId());
                mPreference.setfdmAreaCityId(locmodel.getFdmCityId());
                mPreference.setFdmDistance(locmodel.getDistance());
                mPreference.setTimezone(locmodel.getTimeZone());
                mPreference.setSudoLive(locmodel.isSudoLive());
        }

    /**
     * This is the Method used to set as well as store the preference of the Display Name of searched location.
     *
     * @param locmodel
     */
        public void saveDisplayName(LocationModel locmodel) {
                // A non-empty display name becomes both the area name and the location name, and
                // marks the location as manually chosen. Otherwise nearByMe is stored as the area
                // name with an empty location name, and the manual flag is left as it was.
                if (locmodel.getDisplayName() != null && !locmodel.getDisplayName().equalsIgnoreCase("")) {
                        mPreference.setFdmAreaName(locmodel.getDisplayName());
                        mPreference.setLocationName(locmodel.getDisplayName());
                        mPreference.setManualSearchLocation(true);
                } else {
                        mPreference.setFdmAreaName(getResources().getString(R.string.nearByMe));
                        mPreference.setLocationName("");
                }
        }

    /**
     * Sets the current location text, falling back to the near by text when no area name is stored.
     *
     */
        public void setNearBy() {
                // A stored non-empty area name is shown as is. Otherwise nearByMe is both shown
                // and stored, and the location name is emptied.
                if (mPreference.getFdmAreaName() != null && !mPreference.getFdmAreaName().equalsIgnoreCase("")) {
                        mCurrentLocTextView.setText(mPreference.getFdmAreaName());
                } else {
                        mCurrentLocTextView.setText(getResources().getString(R.string.nearByMe));
                        mPreference.setFdmAreaName(getResources().getString(R.string.nearByMe));
                        mPreference.setLocationName("");
                }
        }

    /**
     * Refreshes the GPS state when the fragment resumes.
     *
     */
        @Override
      public void onResume() {
                // Resuming refreshes the GPS icon and requests a location update when a provider
                // is on. After a trip to settings from the 301 dialog, detection runs again.
                super.onResume();
                ((HomeActivity) getActivity()).setHomeScreenHeader("Search Location");
                if(LocationWorker.isLocationProviderEnable()){
                        this.locationWorker.asyncUpdateLocation();
                        mGpsImageView.setImageResource(R.drawable.search_gps_icon);
                        if (hitDetect) {
                                checkDetectLocation();
                        }
                }else {
                        mGpsImageView.setImageResource(R.drawable.search_gps_off_icon);
                }

        }

        public void callFetchLocation() {
                // Same latitude guard as in initializeUi, but without the user-id check.
                if (mPreference.getLatitude() != null && !mPreference.getLatitude().equalsIgnoreCase("0.0")) {
                 hitFetchUserLocation();
                }
        }

        public void callManualSearch() {
                // Skips the busy flag and the 3-character rule. hitManualSearchService still does
                // nothing for blank text.
                hitManualSearchService();
        }

    /**
     * This Method is used set the visibility of the recent list on the basis of condition.
     *
     */
        public void setVisibilityRecent() {
                // Hides the recent section without changing mRecentArrayList, so a later
                // setVisibility(false) can show it again.
                mRlSearch.setVisibility(View.GONE);
        }

    /**
     * This Method is used to set the visibilty of header view of the listview.
     *
     */
        public void setVisibilityHeader() {
                // Hides the near-by header, as happens while search results are shown.
                mRlNearBy.setVisibility(View.GONE);
        }

    /**
     * This is the method used to show Alert Dialog.
     *
     * @param alertType
     */
        @SuppressLint("NewApi")
        private void showLocationDialog(int alertType) {
                // Title and message follow the alert type. 301: location services. 201: location
                // not live. 101: nearest area with its distance. 1000: location not determined.
                // The button pair is chosen the same way below.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
                if (alertType == 301) {
                        builder.setTitle(R.string.locationServices);
                        builder.setMessage(R.string.locationMsg);
                } else if (alertType == 201) {
                        builder.setTitle(getResources().getString(R.string.location_not_live));
                        builder.setMessage(getResources().getString(R.string.select_other_loc));
                } else if (alertType == 101) {
                        builder.setTitle(getResources().getString(R.string.nearestTelbevel));
                        // Built from mDistance as text. Example: "2.5" gives "is 2.5 km away"
                        // under the nearestTelbevel title.
                        builder.setMessage("is " + mDistance + " km away");
                        builder.setCancelable(true);
                } else if (alertType == 1000) {
                        builder.setTitle(getResources().getString(R.string.loc_determined));
                        builder.setMessage(getResources().getString(R.string.select_loc_msg));
                }
                if (alertType == 301) {
                        // Opens the system location settings and sets hitDetect, so onResume runs
                        // detection when the user comes back with a provider on.
                        builder.setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                        hitDetect = true;
                                }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Every cancel button shares this rule. A signed-in user
                                        // whose stored latitude is null or empty gets the
                                        // last-used location copied back. This covers coordinates,
                                        // type, country code, area id and name, and the location
                                        // name becomes empty. This happens only when a non-empty
                                        // last-used latitude exists.
                                        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("") && ((mPreference.getLatitude() == null || mPreference.getLatitude().equalsIgnoreCase("")) && (mPreference.getLastUsedLatitude() != null && !mPreference.getLastUsedLatitude().equalsIgnoreCase("")))){
                                                mPreference.setLongitude(mPreference.getLastUsedLongitude());
                                                mPreference.setLatitude(mPreference.getLastUsedLatitude());
                                                mPreference.setFmaType(mPreference.getLastUsedFmaType());
                                                mPreference.setFdmAreaCountryCode(mPreference.getLastUsedFdmAreaCountryCode());
                                                mPreference.setFdmAreaId(mPreference.getLastUsedFdmAreaId());
                                                mPreference.setFdmAreaName(mPreference.getLastUsedFdmAreaName());
                                                mPreference.setLocationName("");
                                        }
                                }
                        });
                } else if (alertType == 201) {
                        // This positive button only closes the dialog. The user can then search or
                        // pick a location.
                        builder.setPositiveButton(getResources().getString(R.string.selectLocation), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("") && ((mPreference.getLatitude() == null || mPreference.getLatitude().equalsIgnoreCase("")) && (mPreference.getLastUsedLatitude() != null && !mPreference.getLastUsedLatitude().equalsIgnoreCase("")))){
                                                mPreference.setLongitude(mPreference.getLastUsedLongitude());
                                                mPreference.setLatitude(mPreference.getLastUsedLatitude());
                                                mPreference.setFmaType(mPreference.getLastUsedFmaType());
                                                mPreference.setFdmAreaCountryCode(mPreference.getLastUsedFdmAreaCountryCode());
                                                mPreference.setFdmAreaId(mPreference.getLastUsedFdmAreaId());
                                                mPreference.setFdmAreaName(mPreference.getLastUsedFdmAreaName());
                                                mPreference.setLocationName("");
                                        }
                                        dialog.cancel();
                                }
                        });
                } else if (alertType == 101) {
                        builder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                        // An empty mAreaName shows and stores nearByMe. Otherwise
                                        // the nearest area's name is shown and stored. locmodel is
                                        // then saved with its own coordinates, and the activity
                                        // closes.
                                        if (mAreaName.equalsIgnoreCase("")) {
                                                mCurrentLocTextView.setText(getResources().getString(R.string.nearByMe));
                                                mPreference.setFdmAreaName(getResources().getString(R.string.nearByMe));
                                                mPreference.setLocationName("");
                                        } else {
                                                mCurrentLocTextView.setText(mAreaName);
                                                mPreference.setFdmAreaName(mAreaName);
                                        }
                                        saveDetectLocationResponseDataManual(locmodel);
                                        getActivity().finish();

                                }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("") && ((mPreference.getLatitude() == null || mPreference.getLatitude().equalsIgnoreCase("")) && (mPreference.getLastUsedLatitude() != null && !mPreference.getLastUsedLatitude().equalsIgnoreCase("")))){
                                                mPreference.setLongitude(mPreference.getLastUsedLongitude());
                                                mPreference.setLatitude(mPreference.getLastUsedLatitude());
                                                mPreference.setFmaType(mPreference.getLastUsedFmaType());
                                                mPreference.setFdmAreaCountryCode(mPreference.getLastUsedFdmAreaCountryCode());
                                                mPreference.setFdmAreaId(mPreference.getLastUsedFdmAreaId());
                                                mPreference.setFdmAreaName(mPreference.getLastUsedFdmAreaName());
                                                mPreference.setLocationName("");
                                        }
                                        dialog.cancel();
                                }
                        });
                } else if (alertType == 1000) {
                        builder.setPositiveButton(getResources().getString(R.string.selectLocation), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                        try {
                                                // Requests another update and closes the dialog.
                                                // Detection does not run again until the user taps
                                                // near-by.
                                                if (locationWorker.isLocationProviderEnable()) {
                                                        locationWorker.asyncUpdateLocation();
                                                }
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                        dialog.cancel();
                                }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("") && ((mPreference.getLatitude() == null || mPreference.getLatitude().equalsIgnoreCase("")) && (mPreference.getLastUsedLatitude() != null && !mPreference.getLastUsedLatitude().equalsIgnoreCase("")))){
                                                mPreference.setLongitude(mPreference.getLastUsedLongitude());
                                                mPreference.setLatitude(mPreference.getLastUsedLatitude());
                                                mPreference.setFmaType(mPreference.getLastUsedFmaType());
                                                mPreference.setFdmAreaCountryCode(mPreference.getLastUsedFdmAreaCountryCode());
                                                mPreference.setFdmAreaId(mPreference.getLastUsedFdmAreaId());
                                                mPreference.setFdmAreaName(mPreference.getLastUsedFdmAreaName());
                                                mPreference.setLocationName("");
                                        }
                                        dialog.cancel();
                                }
                        });
                }
                // The message view and buttons are looked up after show(), since the dialog builds
                // them then. All of them are set to 16sp.
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                ((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(16f);
                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextSize(16f);
                nbutton.setTextSize(16f);
                // On KitKat and older versions, the dialog window gets a fully transparent
                // background.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                }
        }

    /**
     * This is the Method used to store last three location in a database table
     *
     * @param locationModel
     */
        public void saveLastThreeLocation(LocationModel locationModel) {
                // Keeps at most three entries in the local table. The favourite mark is reset
                // first, and a new local DatabaseHelper is used here.
                boolean isExist = false;
                locationModel.setFavourite(false);
                DatabaseHelper helper = new DatabaseHelper();
                if (helper.getLocationModels() != null && helper.getLocationModels().size() > 0) {
                        List<LocationModel> lastThreeLocationList = new ArrayList<>();
                        lastThreeLocationList.addAll(helper.getLocationModels());
                        for (int i = 0; i < lastThreeLocationList.size(); i++) {
                               //check on the basis of Area Id
                                if (locationModel.getFdmAreaId().equalsIgnoreCase(lastThreeLocationList.get(i).getFdmAreaId())) {
                                        isExist = true;
                                        break;
                                }
                        }
                        if (!isExist) {
                               //check for the list size if upto 3 than delete the 0 index object
                                if (helper.getLocationModels().size() >= 3) {
                                        lastThreeLocationList.remove(0);
                                        lastThreeLocationList.add(locationModel);
                                        helper.clearLocationModel();
                                        for (int i = 0; i < lastThreeLocationList.size(); i++) {
                                               //insert the object in ascending order and add the current object in last
                                                helper.setLocationModel(lastThreeLocationList.get(i));
                                        }
                                } else {
                                        helper.setLocationModel(locationModel);
                                }
                        }
                } else {
                        // An empty or missing table simply takes the model as its first entry.
                        helper.setLocationModel(locationModel);
                }
        }


}
