/*
 * Shows a list of offers from eateries near the user, fetched as a server search and held in
 * several in-memory lists that the fragment switches between. A search starts in onCreate or
 * onCreateView, makeRequest builds its body, and setData fills offerArrayList and a first page of
 * up to 15 rows in tempOfferArrayList, then sorts by the saved sort type and picks a list footer.
 * The footer offers the rest of the page, a wider radius whose results changeRadiusService
 * appends, or a location change. Three toggles swap the bound list to favourite, shortlisted or
 * non-points-only offers held in tempSelectedoffers, and the search box filters whichever list is
 * active. Block and favourite taps are queued as pending producer IDs and posted in onStop, while
 * a countdown driven through OnTick ends in a timeout dialog that clears everything and fetches
 * again.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.Tutorial2Activity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.OfferListAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ResponseOfferBeanNew;
import com.telbevel.consumer.beanoffersRequest.Filters;
import com.telbevel.consumer.beanoffersRequest.Location;
import com.telbevel.consumer.beanoffersRequest.RequestOfferBean;
import com.telbevel.consumer.beanoffersRequest.UserData;
import com.telbevel.consumer.beanremovefavoriteeatery.ReqRemoveFavoriteEatery;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.myinterface.TimerCallBack;
import com.telbevel.consumer.service.LocationWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as the single click listener for the header and footer buttons, dispatching on view ID in
 * onClick, and as the timer callback whose OnTick drives the countdown text.
 */
@SuppressLint("NewApi")
public class OffersFragment extends OffersBaseFragment implements View.OnClickListener,
        TimerCallBack {
    /**
     * Every offer of the current search in server order. Radius expansions append to it,
     * clearDetails empties it, and it is the source for the search filter, the counts, the sorts
     * and the map screen.
     */
    private ArrayList<OfferNew> offerArrayList;
    /**
     * Offers the user shortlisted during this search, changed through setshortlistedOffer; the
     * shortlist toggle binds a copy of it rather than the list itself.
     */
    private ArrayList<OfferNew> mShortListedOffersList;
    /**
     * Rows bound in the default mode: the first 15 offers after setData, or every offer once a
     * sort, More options or a radius step has refilled it. The search filter rewrites it in place,
     * and the position-based setters such as setBlockResponse and setFavoriteResponse index into
     * it.
     */
    private ArrayList<OfferNew> tempOfferArrayList;
    /**
     * txtCounter shows the countdown, tvheader the party summary, and the other three show the
     * total, shortlist and favourite counts; they stay blank when a count is zero.
     */
    private TextView txtCounter, tvheader, tvFilter, tvshortlist, tvFavorite, tvManualautomated;
    private ImageView imgFav, imgShortlist, imgManualAutomatedList;
    private ListView listView;
    private OfferListAdapter adapter;
    private DatabaseHelper helper;
    private Activity mActivity;
    private EditText mSearchET;
    /**
     * footerView is inflated with no parent so it can be added to and removed from the list
     * repeatedly; it holds the three footer sections bound in initFooterView.
     */
    private View view, footerView;
    /**
     * Footer sections for showing the rest of the first page, widening the search radius and
     * changing location; addofferFooterView and changeRadiusService switch their visibility.
     */
    private RelativeLayout mChangeLocRl, mchangeRadiusLocRl, mMoreOptionRl, mMannualAutomatedListRL;
    private Button btnchnageloc, btnradius1, btnradius2, btnradius3;
    /**
     * flag becomes true once the widest radius has been reached or a radius step returned nothing
     * new, and setButtonEnableDisabled then keeps the change-location section shown.
     * flagTypeSearch is true when the current offers came from the selected-producers request,
     * which makes the footer show a message instead of radius buttons.
     */
    boolean flag = false, flagTypeSearch = false;
    /**
     * Radii held as decimal text, empty when unset. currentAppliedRadius comes from the server
     * response and refinedSearchRadius from the tapped radius button; makeRequest parses each with
     * Float.parseFloat and sends it only when non-empty.
     */
    private String currentAppliedRadius = "", refinedSearchRadius = "";
    /**
     * Producer IDs changed on screen but not yet sent; onStop posts each non-empty list and clears
     * it. An opposite action on a queued ID removes it instead of adding to the other list, so
     * favouriting and then unfavouriting the same eatery before onStop sends nothing.
     */
    private List<String> mEateryToRemoveFromFav;
    private List<String> mEateryToAddToBlockList;
    private List<String> mEateryToRemoveFromBlockList;
    private List<String> mEateryAddToFav;
    /**
     * Favourite offers of the current search: setBottomCount rebuilds it from favourite IDs stored
     * in preferences, setFavoriteOfferList adds and removes entries, and radius expansions append
     * offers whose producer is flagged favourite.
     */
    private ArrayList<OfferNew> mFavoriteOfferList;
    /**
     * Offers whose type is not POINTSONLY, compared ignoring case; they back the manual/automated
     * toggle and its badge count.
     */
    private ArrayList<OfferNew> mNotPointOnlyList;
    /**
     * Producer IDs received under PRODUCER_IDS. While non-empty, makeRequest sends them as
     * selected producers and onCreateView hides the map, filter, favourite, shortlist and
     * manual/automated controls.
     */
    private ArrayList<String> mSelectedProducerList;
    /**
     * Backing list for the three toggle modes. Each toggle copies its source list into it, the
     * search box filters it while a toggle is on, and onPause snapshots the active list into it.
     */
    private ArrayList<OfferNew> tempSelectedoffers;
    /**
     * The counts are fields so onCreateView can restore the badge text when the view is rebuilt.
     * tag records the last radius button tapped, 1 to 3, or 0 for none, and
     * setButtonEnableDisabled styles the buttons from it.
     */
    private int offers_size, offer_fav_size, offer_sortlist_size, tag;
    private Communicator communicator;
    /**
     * At most one of these is true: every method that sets one also clears the other two. All
     * false means the default list of every offer is shown.
     */
    private boolean toggleShortlist = false, toggleFavorite = false, toggleNotPointOnly = false;
    /**
     * The response that started the current search. Its next radii label the radius buttons and
     * define the widest radius; changeRadiusService reads it but never replaces it.
     */
    private ResponseOfferBeanNew mResponseOfferBean;
    /**
     * Row to scroll to after a radius step appends offers: the last row that was already shown.
     */
    int index;
    /**
     * Dialog handed in through setPointsPopup, dismissed when the countdown reaches zero so the
     * timeout dialog is not shown over it.
     */
    private AlertDialog mPointsOnlyPopUp;
    /**
     * Seconds left on the countdown as last reported through OnTick or setHeaderTimeClock.
     */
    private int count;
    /**
     * ID the server returns for the current search, empty until the first successful response.
     * makeRequest sends it back, and it is passed on to the filter, detail and option-selection
     * screens.
     */
    private String searchHistoryId = "";
    private TelbevelApplication telbevelApplication;
    private LocationWorker locationWorker;
    /**
     * Kept as one instance so the listener registered in onCreateView is the same object removed
     * in onDestroyView.
     */
    private final BackStackChangeListener mBackStackChangeListener = new BackStackChangeListener();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement Communicator or this cast throws ClassCastException; other
        // methods further cast it to HomeActivity.
        mActivity = activity;
        communicator = (Communicator) activity;
    }

    @Override
    public void onResume() {
        // Re-applies the footer section and the radius button styles from tag, since both may have
        // changed while another screen was on top.
        addofferFooterView();
        setButtonEnableDisabled(true);
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).visibleBack();
        }
        // Static flag shared with other code, set true whenever this screen is shown.
        AppConstant.OFFERSFRAGMENT = true;
        ((HomeActivity) mActivity).setBackButtonVisibility(true);
        ((HomeActivity) mActivity).setMenuButtonVisibility(true);
        ((HomeActivity) mActivity).setofferHeader();
        ((HomeActivity) mActivity).setDrawerAnimation(true);
        // With no timer running the counter reads 00:00 and the stored count resets; with one
        // running the text stays blank until the next tick writes it.
        if (!pref.isTimerRunning()) {
            txtCounter.setText("00:00");
            count = 0;
        } else {
            txtCounter.setText("");
        }

        // In the default mode the list is rebuilt in the saved sort order and the favourite and
        // non-points lists are rebuilt from offerArrayList.
        if (!toggleFavorite && !toggleShortlist && !toggleNotPointOnly) {
            selectTypeOfSorting();
            setBottomCount();
        }

        // Each flag is cleared before its toggle is called because a toggle enters its mode only
        // when its flag is false; calling it with the flag still true would leave the mode
        // instead. This rebuilds whichever filtered view was active before the pause.
        if (toggleFavorite) {
            toggleFavorite = false;
            toggleFavorite();
        } else if (toggleShortlist) {
            toggleShortlist = false;
            toggleshortlist();
        } else if (toggleNotPointOnly) {
            toggleNotPointOnly = false;
            toggleMannualAutomated();
        } else if (tempOfferArrayList != null && adapter != null) {
            if (tempOfferArrayList.size() > pref.getOfferListPosition()) {
                listView.setSelection(pref.getOfferListPosition());
                pref.setOfferListPosition(0);
            }
        }

        // The host header shows the saved location name, or the generic text when no name is
        // stored.
        if (pref != null && !pref.getLocationName().equalsIgnoreCase("")) {
            ((HomeActivity) mActivity).setHomeScreenHeader(pref.getLocationName());
        } else {
            ((HomeActivity) mActivity).setHomeScreenHeader("Nearby Options");
        }

        super.onResume();
    }

    @Override
    public void onPause() {

        // Snapshots the list being viewed into tempSelectedoffers: every offer in the default
        // mode, otherwise the favourite, shortlist or non-points list.
        if (!toggleFavorite && !toggleShortlist && !toggleNotPointOnly) {
            tempSelectedoffers.clear();
            tempSelectedoffers.addAll(offerArrayList);
        }

        if (toggleFavorite) {
            tempSelectedoffers.clear();
            tempSelectedoffers.addAll(mFavoriteOfferList);
        } else if (toggleShortlist) {
            tempSelectedoffers.clear();
            tempSelectedoffers.addAll(mShortListedOffersList);
        } else if (toggleNotPointOnly) {
            tempSelectedoffers.clear();
            tempSelectedoffers.addAll(mNotPointOnlyList);
        }
        super.onPause();
    }

    @Override
    public void onStop() {

        // Sends the queued changes in a fixed order, unblock, remove favourite, add favourite,
        // block, each as a POST with no callback. When offline only a toast is shown and the
        // queues are kept, but onCreateView replaces them with empty lists the next time the view
        // is built.
        if (CheckConnection.isConnected()) {
            if (mEateryToRemoveFromBlockList.size() > 0) {
                ReqRemoveFavoriteEatery mReqEateryBlocked = new ReqRemoveFavoriteEatery();
                // The IDs are copied into a new list because the queue is cleared right after the
                // request is built; handing over the queue itself would leave the request body
                // empty.
                mReqEateryBlocked.setProducerIds(new ArrayList<>(mEateryToRemoveFromBlockList));
                mReqEateryBlocked.setUserId(pref.getUserId());
                new CommonAsyncTask<>(mActivity, null, "consumer/profile/unblockEatery",
                        AppConstant.POST, mReqEateryBlocked, ResGetSuccessResponse.class, true, null,
                        null).execute();
                mEateryToRemoveFromBlockList.clear();
            }

            if (mEateryToRemoveFromFav.size() > 0) {
                if (adapter.getFavoriteEateriesID() != null) {
                    adapter.getFavoriteEateriesID().size();
                }
                // Stores the adapter's favourite IDs in preferences, which setBottomCount reads to
                // rebuild the favourite list.
                pref.setFavoriteEateriesID(adapter.getFavoriteEateriesID());
                ReqRemoveFavoriteEatery mReqEateryBlocked = new ReqRemoveFavoriteEatery();
                mReqEateryBlocked.setProducerIds(new ArrayList<>(mEateryToRemoveFromFav));
                // Static flag set true whenever a favourite change is sent to the server.
                AppConstant.misfavoriteHit = true;
                mReqEateryBlocked.setUserId(pref.getUserId());
                new CommonAsyncTask<>(mActivity, null, "consumer/profile/removeFavoriteEatery",
                        AppConstant.POST, mReqEateryBlocked, ResGetSuccessResponse.class, true, null,
                        null).execute();
                mEateryToRemoveFromFav.clear();
            }

            if (mEateryAddToFav.size() > 0) {
                if (adapter.getFavoriteEateriesID() != null) {
                    adapter.getFavoriteEateriesID().size();
                }
                pref.setFavoriteEateriesID(adapter.getFavoriteEateriesID());
                // The add-favourite queue is cleared only inside this inner connectivity check,
                // that is, only when its request was made.
                if (CheckConnection.isConnected()) {
                    ReqRemoveFavoriteEatery mReqEateryBlocked = new ReqRemoveFavoriteEatery();
                    mReqEateryBlocked.setProducerIds(new ArrayList<>(mEateryAddToFav));
                    mReqEateryBlocked.setUserId(pref.getUserId());
                    AppConstant.misfavoriteHit = true;
                    new CommonAsyncTask<>(mActivity, null, "consumer/profile/addFavoriteEatery",
                            AppConstant.POST, mReqEateryBlocked, ResGetSuccessResponse.class, true, null,
                            null).execute();
                    mEateryAddToFav.clear();
                }
            }

            if (mEateryToAddToBlockList.size() > 0) {
                ReqRemoveFavoriteEatery mReqEateryBlocked = new ReqRemoveFavoriteEatery();
                mReqEateryBlocked.setProducerIds(new ArrayList<>(mEateryToAddToBlockList));
                mReqEateryBlocked.setUserId(pref.getUserId());
                new CommonAsyncTask<>(mActivity, null, "consumer/profile/blockEatery",
                        AppConstant.POST, mReqEateryBlocked, ResGetSuccessResponse.class, true, null,
                        null).execute();
                mEateryToAddToBlockList.clear();
            }
        } else {
            // The string resource is shown as a short toast.
            Toast.makeText(mActivity, mActivity.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView, so the listener, which writes to
        // txtCounter, is not left on the activity's fragment manager after this view is gone.
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(mBackStackChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Sets a crash-report property through the application object; any failure is printed
            // and ignored.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(OffersFragment.this.getActivity(), OffersFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the shared location worker and asks it for an asynchronous update; makeRequest and
        // the distance sorts later read its provider state and coordinates.
        locationWorker = LocationWorker.getInstanceLocationWorker();
        locationWorker.asyncUpdateLocation();
        System.setProperty("file.encoding", "Latin-1");
        super.onCreate(savedInstanceState);
        // The offer lists are created before any fetch starts so the response callbacks have lists
        // to fill; the pending ID lists are created in onCreateView instead.
        offerArrayList = new ArrayList<>();
        tempOfferArrayList = new ArrayList<>();
        mFavoriteOfferList = new ArrayList<>();
        tempSelectedoffers = new ArrayList<>();
        mNotPointOnlyList = new ArrayList<>();
        mShortListedOffersList = new ArrayList<>();
        mSelectedProducerList = new ArrayList<>();
        ((HomeActivity) mActivity).setBackButtonVisibility(true);
        // Arguments holding PRODUCER_IDS start the selected-producers request; no arguments start
        // the general search. Arguments without that key start no fetch here.
        if (getArguments() != null) {
            if (getArguments().containsKey("PRODUCER_IDS")) {
                mSelectedProducerList = getArguments().getStringArrayList("PRODUCER_IDS");
                ((HomeActivity) mActivity).setSelectedProducer(mSelectedProducerList, this);
                getOfferFromSelectedProducers();
                Logger.error("", "getOfferFromSelectedProducers");
            }
        } else {
            hitGetOffersService();
            Logger.error("", "hitGetOffersService");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // transferObj is a one-shot message left by another screen in the application object; it
        // is cleared as soon as it is read so it acts once. "New Search" and "ChangeLocation" drop
        // the current results and fetch again.
        AppConstant.OFFERSFRAGMENT = true;
        TelbevelApplication telbevelApplication = (TelbevelApplication) mActivity.getApplication();
        String transferObj = (String) telbevelApplication.getTransferObj();
        if (transferObj != null) {
            telbevelApplication.setTransferObj(null);
            if (transferObj.equals("New Search") || transferObj.equals("ChangeLocation")) {
                clearDetails();
                hitGetOffersService();
                Logger.error("", "hitGetOffersService");
            }
        }
        // clearDetails above runs before this inflation and touches views inside its try block, so
        // those view updates apply to whatever view the fields hold at that moment.
        view = inflater.inflate(R.layout.fragment_offer, container, false);
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).visibleBack();
        }
        //Check condition for any other screen calling the Offer fragment
        if (getArguments() != null) {
            view.findViewById(R.id.imgMap).setVisibility(View.GONE);
            view.findViewById(R.id.rlfilter).setVisibility(View.GONE);
            view.findViewById(R.id.rlReceipts).setVisibility(View.GONE);
            view.findViewById(R.id.rlShortlisted).setVisibility(View.GONE);
            view.findViewById(R.id.rlMannualAutomated).setVisibility(View.GONE);
        } else if (mSelectedProducerList != null && mSelectedProducerList.size() > 0) {
            view.findViewById(R.id.imgMap).setVisibility(View.GONE);
            view.findViewById(R.id.rlfilter).setVisibility(View.GONE);
            view.findViewById(R.id.rlReceipts).setVisibility(View.GONE);
            view.findViewById(R.id.rlShortlisted).setVisibility(View.GONE);
            view.findViewById(R.id.rlMannualAutomated).setVisibility(View.GONE);
        } else {
            // The manual/automated control is left out here; its visibility comes from
            // pref.isAutomatedDeal further down and from setBottomCount.
            view.findViewById(R.id.imgMap).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rlfilter).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rlReceipts).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rlShortlisted).setVisibility(View.VISIBLE);
        }

        imgFav = (ImageView) view.findViewById(R.id.imgReceipt);
        imgShortlist = (ImageView) view.findViewById(R.id.imgShortlisted);
        imgManualAutomatedList = (ImageView) view.findViewById(R.id.imgmannualAutomated);
        mMannualAutomatedListRL = (RelativeLayout) view.findViewById(R.id.rlMannualAutomated);
        tvManualautomated = (TextView) view.findViewById(R.id.tvManualAutomated);
        view.findViewById(R.id.imgMap).setOnClickListener(this);
        view.findViewById(R.id.imgReceipt).setOnClickListener(this);
        view.findViewById(R.id.imgFilter).setOnClickListener(this);
        view.findViewById(R.id.imgShortlisted).setOnClickListener(this);
        view.findViewById(R.id.laytopheader).setOnClickListener(this);
        view.findViewById(R.id.imgmannualAutomated).setOnClickListener(this);
        txtCounter = (TextView) view.findViewById(R.id.txtCounter);
        tvheader = (TextView) view.findViewById(R.id.txtDate);
        tvFilter = (TextView) view.findViewById(R.id.tvFilterCount);
        // Counts survive in fields while the view is destroyed, so a rebuilt view shows the
        // previous badges; a zero leaves the layout's own text.
        if (offers_size > 0) {
            tvFilter.setText("" + offers_size);
        }
        tvshortlist = (TextView) view.findViewById(R.id.tvShorlistcount);
        if (offer_sortlist_size > 0) {
            tvshortlist.setText("" + offer_sortlist_size);
        }
        tvFavorite = (TextView) view.findViewById(R.id.tvReceiptcount);
        if (offer_fav_size > 0) {
            tvFavorite.setText("" + offer_fav_size);
        }
        // The pending ID lists are recreated empty every time the view is built, dropping any
        // queue that onStop could not send.
        pref = AppSharedPreference.getInstance(mActivity);
        mEateryToRemoveFromFav = new ArrayList<>();
        mEateryToRemoveFromBlockList = new ArrayList<>();
        mEateryAddToFav = new ArrayList<>();
        mEateryToAddToBlockList = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listoffer);
        // The footer gets no parent at inflation so it can be attached to the list later with
        // addFooterView.
        footerView = ((LayoutInflater) mActivity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_changeradius, null, false);
        mSearchET = (EditText) view.findViewById(R.id.et_search_fav_retaurant);
        initFooterView();

        // Clears the search text when a finger lifts over the right-hand drawable, with 20 pixels
        // of slack to its left, and consumes the event. Index 2 is the right drawable in the order
        // getCompoundDrawables returns; the field must have one, as getBounds is called on it.
        mSearchET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For a field 600 pixels wide with a 48-pixel drawable, any lift at x of 532
                    // or more clears the text.
                    if (event.getX() >= (mSearchET.getWidth() - mSearchET.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - 20)) {
                        mSearchET.setText(null);
                        return true;
                    }
                }
                return false;
            }
        });

        mSearchET.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // Filtering is a case-insensitive substring match on the producer name in the
                    // default locale; subSequence(0, textlength) spans the whole typed text. Names
                    // shorter than the text are skipped, so typing "piz" keeps "Pizza Corner" and
                    // "Ozpizza" but never "Pi".
                    int textlength = mSearchET.length();
                    // In the default mode matches are collected from offerArrayList into
                    // tempOfferArrayList, which the default adapter is built over, and the footer
                    // is removed while filtering.
                    if (!toggleNotPointOnly && !toggleShortlist && !toggleFavorite) {
                        if (textlength > 0) {
                            listView.removeFooterView(footerView);
                            tempOfferArrayList.clear();
                            for (int i = 0; i < offerArrayList.size(); i++) {
                                if (textlength <= offerArrayList.get(i).getProducer()
                                        .getProducerName().length()) {
                                    if (offerArrayList
                                            .get(i)
                                            .getProducer()
                                            .getProducerName()
                                            .toLowerCase(Locale.getDefault())
                                            .contains(
                                                    mSearchET
                                                            .getText()
                                                            .toString()
                                                            .toLowerCase(
                                                                    Locale.getDefault())
                                                            .subSequence(
                                                                    0,
                                                                    textlength))) {
                                        tempOfferArrayList
                                                .add(offerArrayList.get(i));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            tempOfferArrayList.clear();
                            tempOfferArrayList.addAll(offerArrayList);
                            adapter.notifyDataSetChanged();
                            if (!toggleFavorite && !toggleShortlist && !toggleNotPointOnly) {
                                listView.removeFooterView(footerView);
                                listView.addFooterView(footerView);
                                addofferFooterView();
                            }
                        }
                    } else {
                        // With a toggle on, matches are collected from that toggle's source list
                        // into tempSelectedoffers instead.
                        if (toggleFavorite) {
                            if (textlength > 0) {
                                listView.removeFooterView(footerView);
                                tempSelectedoffers.clear();
                                for (int i = 0; i < mFavoriteOfferList.size(); i++) {
                                    if (textlength <= mFavoriteOfferList.get(i).getProducer()
                                            .getProducerName().length()) {
                                        if (mFavoriteOfferList
                                                .get(i)
                                                .getProducer()
                                                .getProducerName()
                                                .toLowerCase(Locale.getDefault())
                                                .contains(
                                                        mSearchET
                                                                .getText()
                                                                .toString()
                                                                .toLowerCase(
                                                                        Locale.getDefault())
                                                                .subSequence(
                                                                        0,
                                                                        textlength))) {
                                            tempSelectedoffers
                                                    .add(mFavoriteOfferList.get(i));
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else if (before >= 1) {
                                tempSelectedoffers.clear();
                                tempSelectedoffers.addAll(mFavoriteOfferList);
                                adapter.notifyDataSetChanged();
                                if (!toggleFavorite && !toggleShortlist && !toggleNotPointOnly) {
                                    listView.removeFooterView(footerView);
                                    listView.addFooterView(footerView);
                                    addofferFooterView();
                                }
                            }
                        } else if (toggleShortlist) {
                            if (textlength > 0) {
                                listView.removeFooterView(footerView);
                                tempSelectedoffers.clear();
                                for (int i = 0; i < mShortListedOffersList.size(); i++) {
                                    if (textlength <= mShortListedOffersList
                                            .get(i).getProducer().getProducerName()
                                            .length()) {
                                        if (mShortListedOffersList
                                                .get(i)
                                                .getProducer()
                                                .getProducerName()
                                                .toLowerCase(Locale.getDefault())
                                                .contains(
                                                        mSearchET
                                                                .getText()
                                                                .toString()
                                                                .toLowerCase(
                                                                        Locale.getDefault())
                                                                .subSequence(
                                                                        0,
                                                                        textlength))) {
                                            tempSelectedoffers
                                                    .add(mShortListedOffersList.get(i));
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else if (before >= 1) {
                                tempSelectedoffers.clear();
                                tempSelectedoffers.addAll(mShortListedOffersList);
                                adapter.notifyDataSetChanged();
                                if (!toggleFavorite && !toggleShortlist && !toggleNotPointOnly) {
                                    listView.removeFooterView(footerView);
                                    listView.addFooterView(footerView);
                                    addofferFooterView();
                                }
                            }
                        } else if (toggleNotPointOnly) {
                            if (textlength > 0) {
                                listView.removeFooterView(footerView);
                                tempSelectedoffers.clear();
                                for (int i = 0; i < mNotPointOnlyList.size(); i++) {
                                    if (textlength <= mNotPointOnlyList.get(i)
                                            .getProducer().getProducerName().length()) {
                                        if (mNotPointOnlyList
                                                .get(i)
                                                .getProducer()
                                                .getProducerName()
                                                .toLowerCase(Locale.getDefault())
                                                .contains(
                                                        mSearchET
                                                                .getText()
                                                                .toString()
                                                                .toLowerCase(
                                                                        Locale.getDefault())
                                                                .subSequence(
                                                                        0,
                                                                        textlength))) {
                                            tempSelectedoffers
                                                    .add(mNotPointOnlyList.get(i));
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else if (before >= 1) {
                                tempSelectedoffers.clear();
                                tempSelectedoffers.addAll(mNotPointOnlyList);
                                adapter.notifyDataSetChanged();
                                if (!toggleFavorite && !toggleShortlist && !toggleNotPointOnly) {
                                    listView.removeFooterView(footerView);
                                    listView.addFooterView(footerView);
                                    addofferFooterView();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shows 00:00 at creation when the timer is not running; a running timer writes the text
        // on its next tick.
        if (!pref.isTimerRunning()) {
            txtCounter.setText("00:00");
        }
        // Registered on the activity's manager here and removed in onDestroyView, so each view has
        // exactly one registration.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(
                mBackStackChangeListener);
        // A non-null adapter means the view is being rebuilt over results already held, such as on
        // return from the back stack, so the list is bound again in sort order; on first creation
        // setData binds it once the response arrives.
        if (adapter != null) {
            selectTypeOfSorting();
        }

        // The footer is attached only when there are offers; setData adds it after a later
        // response.
        if (offerArrayList.size() > 0) {
            listView.addFooterView(footerView);
            addofferFooterView();
        }
        helper = new DatabaseHelper();
        // INVISIBLE rather than GONE keeps the control's space in the header layout.
        if (pref.isAutomatedDeal()) {
            mMannualAutomatedListRL.setVisibility(View.VISIBLE);
        } else {
            mMannualAutomatedListRL.setVisibility(View.INVISIBLE);
        }
        // Header text comes from saved party data when it has a half text, else "For N, for Now"
        // from the default party size, else the default string resource.
        if (helper.getFor2ForNowData() != null && helper.getFor2ForNowData().getHalfText() != null) {
            tvheader.setText(helper.getFor2ForNowData().getHalfText());
        } else if (pref.getDefaultPartySize() != null && !pref.getDefaultPartySize().equalsIgnoreCase("")) {
            tvheader.setText("For " + pref.getDefaultPartySize() + ", for Now");
        } else {
            tvheader.setText(getResources().getString(R.string.for2ForNow));
        }
        tvheader.setTypeface(AppTypeFace.getInstance(mActivity).getRobotoMediumTypeface());
        txtCounter.setTypeface(AppTypeFace.getInstance(mActivity).getRobotoMediumTypeface());

        //AppsFlyer events
        if (pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("")) {
            // Only signed-in users trigger the analytics event; it sets the customer ID to the
            // user ID and sends the saved latitude and longitude as a two-element string array
            // together with the user's age group.
            String[] mUseLatAndLongAts = {pref.getLatitude(), pref.getLongitude()};
            //Set Appsflyer user Id to current user id and send event:
            AppsFlyerLib.getInstance().setCustomerUserId(pref.getUserId());
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_GC, mUseLatAndLongAts);
            eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, pref.getUserAgeGroup());
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "get_offers_screen", eventValues);
        }
        return view;
    }

    /**
     * Binds the footer's sections and buttons and routes every footer button to onClick. It must
     * run after both view and footerView are set, because it also styles count and header text
     * views in the main layout.
     */
    private void initFooterView() {
        mChangeLocRl = (RelativeLayout) footerView.findViewById(R.id.layoutChangeLoc);
        mchangeRadiusLocRl = (RelativeLayout) footerView.findViewById(R.id.layoutchangeradius);
        mMoreOptionRl = (RelativeLayout) footerView.findViewById(R.id.layoutMoreOption);

        btnchnageloc = (Button) footerView.findViewById(R.id.btnchangeloc);
        btnradius1 = (Button) footerView.findViewById(R.id.btnrad1);
        btnradius2 = (Button) footerView.findViewById(R.id.btnrad2);
        btnradius3 = (Button) footerView.findViewById(R.id.btnrad3);
        btnchnageloc.setOnClickListener(this);
        btnradius1.setOnClickListener(this);
        btnradius2.setOnClickListener(this);
        btnradius3.setOnClickListener(this);
        footerView.findViewById(R.id.btnMoreOption).setOnClickListener(this);
        footerView.findViewById(R.id.btnRefineOption).setOnClickListener(this);

        ((TextView) footerView.findViewById(R.id.tvchnageloc)).setTypeface(AppTypeFace
                .getInstance(mActivity).getRobotoRegularTypeface());
        ((TextView) footerView.findViewById(R.id.tvMoreOption1)).setTypeface(AppTypeFace
                .getInstance(mActivity).getRobotoRegularTypeface());
        ((TextView) footerView.findViewById(R.id.tvchangeradius)).setTypeface(AppTypeFace
                .getInstance(mActivity).getRobotoRegularTypeface());
        btnchnageloc.setTypeface(AppTypeFace.getInstance(mActivity).getRobotoRegularTypeface());
        btnradius1.setTypeface(AppTypeFace.getInstance(mActivity).getRobotoRegularTypeface());
        btnradius2.setTypeface(AppTypeFace.getInstance(mActivity).getRobotoRegularTypeface());
        btnradius3.setTypeface(AppTypeFace.getInstance(mActivity).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tvFilterCount)).setTypeface(AppTypeFace.getInstance(mActivity)
                .getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tvReceiptcount)).setTypeface(AppTypeFace.getInstance(mActivity)
                .getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tvShorlistcount)).setTypeface(AppTypeFace.getInstance(mActivity)
                .getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tvCenter)).setTypeface(AppTypeFace.getInstance(mActivity)
                .getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.txtDate)).setTypeface(AppTypeFace.getInstance(mActivity)
                .getRobotoRegularTypeface());
    }

    /**
     * One dispatcher keyed on view ID serves the header icons and the footer buttons.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgMap) {
            ((HomeActivity) mActivity).setBackButtonVisibility(true);
            // Counts go to the map as text, left empty when a list is empty, together with every
            // offer of the search.
            String shortListCount = "";
            String favoriteCount = "";

            String manualautomatedCount = "";
            if (mShortListedOffersList != null && mShortListedOffersList.size() > 0) {
                shortListCount = "" + mShortListedOffersList.size();
            }

            if (mFavoriteOfferList != null && mFavoriteOfferList.size() > 0) {
                favoriteCount = "" + mFavoriteOfferList.size();
            }

            if (mNotPointOnlyList != null && mNotPointOnlyList.size() > 0) {
                manualautomatedCount = "" + mNotPointOnlyList.size();
            }
            ((HomeActivity) mActivity).openmap(offerArrayList, shortListCount, favoriteCount, manualautomatedCount);
        } else if (v.getId() == R.id.imgFilter) {
            ((HomeActivity) mActivity).setBackButtonVisibility(false);
            // Opens the filter screen in place of this one, named on the back stack so back
            // returns here; the search history ID lets the filter screen refer to the current
            // search.
            FilterFragment filterFragment = new FilterFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("fragment", "offer");
            bundle.putString("searchHistoryId", searchHistoryId);
            filterFragment.setArguments(bundle);
            ft.replace(R.id.container, filterFragment);
            ft.addToBackStack("Offers-filter");
            ft.commit();
        } else if (v.getId() == R.id.imgShortlisted) {
            // Enters or leaves the shortlist view; leaving rebinds the default rows.
            if (mShortListedOffersList != null) {
                toggleshortlist();
            }
        } else if (v.getId() == R.id.imgReceipt) {
            ((HomeActivity) mActivity).setBackButtonVisibility(true);
            // Favourites need a signed-in user; otherwise the sign-up screen replaces the
            // full-screen container without a back stack entry.
            if (pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("")) {
                if (mFavoriteOfferList != null) {
                    toggleFavorite();
                }
            } else {
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                fragmentManager.beginTransaction();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(R.id.containerFull, new SignupFragment());
                transaction.commit();
            }
        } else if (v.getId() == R.id.btnchangeloc) {
            ((HomeActivity) mActivity).setBackButtonVisibility(false);
            // Opens the location search marked with "offer", notifies the host with callback code
            // 9 and adds a back stack entry so back returns here.
            SearchLocationFragment fragment = new SearchLocationFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("fragment", "offer");
            fragment.setArguments(bundle);
            communicator.callBack(9);
            ft.replace(R.id.container, fragment);
            ft.addToBackStack(null);
            ft.commit();
        } else if (v.getId() == R.id.btnrad1) {
            // The text is cut before its first "k", so "5 km" becomes "5 ", which
            // Double.parseDouble accepts because it trims whitespace. The text must contain a "k"
            // or substring throws; addofferFooterView sets it with a " km" suffix.
            refinedSearchRadius = btnradius1.getText().toString();
            if (refinedSearchRadius.length() > 0) {
                refinedSearchRadius = refinedSearchRadius.substring(0,
                        refinedSearchRadius.indexOf("k"));
                tag = 1;
                // Both radii must hold numeric text here. A wider tapped radius appends offers and
                // saves the last current row as the scroll target; otherwise the search restarts.
                // Since this button shows the current radius, "5 km" against a current "5.0"
                // compares 5.0 to 5.0 and restarts.
                if (Double.parseDouble(refinedSearchRadius) > Double
                        .parseDouble(currentAppliedRadius)) {
                    changeRadiusService(false);
                    if (tempOfferArrayList.size() > 0) {
                        pref.setOfferListPosition(tempOfferArrayList.size() - 1);
                    }
                } else {
                    // Restart: removes the footer, clears every list, styles the first radius
                    // button as chosen and fetches again. clearDetails resets tag to 0 and empties
                    // both radii, so the new request carries no radius.
                    listView.removeFooterView(footerView);
                    clearDetails();
                    btnradius1.setEnabled(false);
                    btnradius3.setEnabled(true);
                    btnradius2.setEnabled(true);
                    TelbevelHelper.setImageBackground(btnradius1, mActivity,
                            R.drawable.reservation_transparent_bg);
                    btnradius1.setTextColor(mActivity.getResources().getColor(R.color.splash_bg));
                    btnradius2.setTextColor(mActivity.getResources().getColor(R.color.txt_darkest));
                    btnradius3.setTextColor(mActivity.getResources().getColor(R.color.txt_darkest));
                    TelbevelHelper.setImageBackground(btnradius2, mActivity,
                            R.drawable.bg_transparent_black);
                    TelbevelHelper.setImageBackground(btnradius3, mActivity,
                            R.drawable.bg_transparent_black);
                    hitGetOffersService();
                }

            }
        } else if (v.getId() == R.id.btnrad2) {
            refinedSearchRadius = btnradius2.getText().toString();
            if (refinedSearchRadius.length() > 0) {
                refinedSearchRadius = refinedSearchRadius.substring(0,
                        refinedSearchRadius.indexOf("k"));
                tag = 2;
                // The second button always expands without comparing radii, passing false so the
                // radius section may stay visible afterwards.
                changeRadiusService(false);
                if (tempOfferArrayList.size() > 0) {
                    pref.setOfferListPosition(tempOfferArrayList.size() - 1);
                }
            }
        } else if (v.getId() == R.id.btnrad3) {
            refinedSearchRadius = btnradius3.getText().toString();
            if (refinedSearchRadius.length() > 0) {
                refinedSearchRadius = refinedSearchRadius.substring(0,
                        refinedSearchRadius.indexOf("k"));
                tag = 3;
                // Passing true marks this as the last radius, so changeRadiusService shows the
                // change-location section afterwards whatever radius comes back.
                changeRadiusService(true);
                if (tempOfferArrayList.size() > 0) {
                    pref.setOfferListPosition(tempOfferArrayList.size() - 1);
                }
            }
        } else if (v.getId() == R.id.btnMoreOption) {
            // Shows every offer instead of the first 15. tempOfferArrayList then has more than 15
            // rows, so addofferFooterView hides the More options section and picks the radius or
            // location section.
            tempOfferArrayList.clear();
            tempOfferArrayList.addAll(offerArrayList);

            tempSelectedoffers.addAll(offerArrayList);
            setBottomCount();
            addofferFooterView();
            selectTypeOfSorting();
        } else if (v.getId() == R.id.btnRefineOption) {
            openFilter();
        } else if (v.getId() == R.id.imgmannualAutomated) {
            // The manual/automated view opens only when some offer is not POINTSONLY.
            if (mNotPointOnlyList != null && mNotPointOnlyList.size() > 0) {
                toggleMannualAutomated();
            }
        } else if (v.getId() == R.id.laytopheader) {
            openFilter();
        }
    }

    public void openFilter() {
        // Same navigation as the filter icon; failures, such as getActivity() returning null after
        // detachment, are printed and ignored.
        try {
            ((HomeActivity) mActivity).setBackButtonVisibility(false);
            FilterFragment fragment = new FilterFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("fragment", "offer");
            bundle.putString("searchHistoryId", searchHistoryId);
            fragment.setArguments(bundle);
            ft.replace(R.id.container, fragment);
            ft.addToBackStack("Offers-filter");
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleshortlist() {

        // Entering: the search text is cleared first, which runs the watcher while the old mode is
        // still active, then the flags are set, the shortlist is copied, sorted by the saved type,
        // bound with the saved scroll position and shown without the footer. An empty shortlist
        // shows a message and hides the list.
        view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
        if (!toggleShortlist) {
            mSearchET.setText("");
            toggleShortlist = true;
            toggleFavorite = false;
            toggleNotPointOnly = false;
            if (mShortListedOffersList != null && mShortListedOffersList.size() > 0) {
                tempSelectedoffers.clear();
                tempSelectedoffers.addAll(mShortListedOffersList);

                view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
                // Alphabetical and Distance sort the copy; Relevance or an unset type keep the
                // order in which items were shortlisted.
                if (pref.getSortType() != null && !pref.getSortType().equalsIgnoreCase("")) {
                    if (!pref.getSortType().equalsIgnoreCase("Relevance")) {
                        if (pref.getSortType().equalsIgnoreCase("Alphabetical")) {
                            alphabeticalSortingother(tempSelectedoffers);
                        } else if (pref.getSortType().equalsIgnoreCase("Distance")) {
                            // Distance uses the device's live coordinates when the provider is
                            // enabled and latitude is non-zero, otherwise the distance supplied by
                            // the server for each producer.
                            if (locationWorker.isLocationProviderEnable() && (locationWorker.getLongitude() + "") != null && locationWorker.getLatitude() != 0) {
                                distanceBaseSortingOther(tempSelectedoffers);
                                distanceBaseSortingOther(tempSelectedoffers);
                            } else {
                                distanceBaseSorting(tempSelectedoffers);
                                distanceBaseSorting(tempSelectedoffers);
                            }
                        }
                    }
                }
                adapter = new OfferListAdapter(mActivity, tempSelectedoffers, this);
                listView.setAdapter(adapter);
                listView.setSelection(pref.getOfferListPosition());
                pref.setOfferListPosition(0);
                listView.removeFooterView(footerView);
                listView.setVisibility(View.VISIBLE);
                // Clearing this static flag lets chekoffer know the main list must be bound again.
                AppConstant.OFFER = false;

            } else {
                view.findViewById(R.id.tvCenter).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tvCenter)).setText("No options have been shortlisted");
                listView.setVisibility(View.GONE);
            }
        } else {
            // Leaving rebinds tempOfferArrayList as it stands, without sorting it again, and puts
            // the footer back.
            listView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
            toggleShortlist = false;
            if (tempOfferArrayList != null && tempOfferArrayList.size() > 0) {
                adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView);
            }
        }
        setToggleImage();
    }

    private void toggleFavorite() {
        // Works like toggleshortlist on the favourite list, but leaving first rebuilds the counts,
        // the footer and the sorted rows from offerArrayList before binding tempOfferArrayList
        // with the footer.
        view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
        if (!toggleFavorite) {
            mSearchET.setText("");
            toggleFavorite = true;
            toggleShortlist = false;
            toggleNotPointOnly = false;
            if (mFavoriteOfferList != null && mFavoriteOfferList.size() > 0) {
                view.findViewById(R.id.tvCenter).setVisibility(View.GONE);

                tempSelectedoffers.clear();
                tempSelectedoffers.addAll(mFavoriteOfferList);

                if (pref.getSortType() != null && !pref.getSortType().equalsIgnoreCase("")) {
                    if (!pref.getSortType().equalsIgnoreCase("Relevance")) {
                        if (pref.getSortType().equalsIgnoreCase("Alphabetical")) {
                            alphabeticalSortingother(tempSelectedoffers);
                        } else if (pref.getSortType().equalsIgnoreCase("Distance")) {
                            if (locationWorker.isLocationProviderEnable() && (locationWorker.getLongitude() + "") != null && locationWorker.getLatitude() != 0) {
                                distanceBaseSortingOther(tempSelectedoffers);
                                distanceBaseSortingOther(tempSelectedoffers);
                            } else {
                                distanceBaseSorting(tempSelectedoffers);
                                distanceBaseSorting(tempSelectedoffers);
                            }
                        }
                    }
                }

                adapter = new OfferListAdapter(mActivity, tempSelectedoffers, this);
                listView.setAdapter(adapter);
                listView.setSelection(pref.getOfferListPosition());
                pref.setOfferListPosition(0);
                listView.removeFooterView(footerView);
                listView.setVisibility(View.VISIBLE);
                AppConstant.OFFER = false;


            } else {
                view.findViewById(R.id.tvCenter).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tvCenter))
                        .setText(getResources().getString(R.string.Nooptionsarefromyourfavoriteeateries));
                listView.setVisibility(View.GONE);
            }
            setToggleImage();
        } else {
            // selectTypeOfSorting may bind its own adapter here; the adapter created further down
            // replaces it, and any failure during that rebinding is ignored.
            tempOfferArrayList.clear();
            tempOfferArrayList.addAll(offerArrayList);
            tempSelectedoffers.addAll(offerArrayList);
            setBottomCount();
            addofferFooterView();
            selectTypeOfSorting();
            listView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
            toggleFavorite = false;
            if (tempOfferArrayList != null && tempOfferArrayList.size() > 0) {
                try {
                    listView.removeFooterView(footerView);
                    listView.addFooterView(footerView);
                    adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
                    listView.setAdapter(adapter);

                } catch (Exception e) {

                }
            }
            setToggleImage();
        }

    }

    private void toggleMannualAutomated() {
        // Same flow as toggleFavorite for offers whose type is not POINTSONLY, including the same
        // empty-list message text.
        view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
        if (!toggleNotPointOnly) {
            mSearchET.setText("");
            toggleNotPointOnly = true;
            toggleFavorite = false;
            toggleShortlist = false;
            if (mNotPointOnlyList != null && mNotPointOnlyList.size() > 0) {
                tempSelectedoffers.clear();
                tempSelectedoffers.addAll(mNotPointOnlyList);

                view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
                if (pref.getSortType() != null && !pref.getSortType().equalsIgnoreCase("")) {
                    if (!pref.getSortType().equalsIgnoreCase("Relevance")) {
                        if (pref.getSortType().equalsIgnoreCase("Alphabetical")) {
                            alphabeticalSortingother(tempSelectedoffers);
                        } else if (pref.getSortType().equalsIgnoreCase("Distance")) {
                            if (locationWorker.isLocationProviderEnable() && (locationWorker.getLongitude() + "") != null && locationWorker.getLatitude() != 0) {
                                distanceBaseSortingOther(tempSelectedoffers);
                                distanceBaseSortingOther(tempSelectedoffers);
                            } else {
                                distanceBaseSorting(tempSelectedoffers);
                                distanceBaseSorting(tempSelectedoffers);
                            }
                        }
                    }
                }
                adapter = new OfferListAdapter(mActivity, tempSelectedoffers, this);
                listView.setAdapter(adapter);
                listView.setSelection(pref.getOfferListPosition());
                pref.setOfferListPosition(0);
                listView.removeFooterView(footerView);
                listView.setVisibility(View.VISIBLE);
                AppConstant.OFFER = false;

            } else {
                view.findViewById(R.id.tvCenter).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tvCenter))
                        .setText(getResources().getString(R.string.Nooptionsarefromyourfavoriteeateries));
                listView.setVisibility(View.GONE);
            }
            setToggleImage();
        } else {
            tempOfferArrayList.clear();
            tempOfferArrayList.addAll(offerArrayList);
            tempSelectedoffers.addAll(offerArrayList);
            setBottomCount();
            addofferFooterView();
            selectTypeOfSorting();
            listView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
            toggleNotPointOnly = false;
            if (tempOfferArrayList != null && tempOfferArrayList.size() > 0) {
                try {
                    listView.removeFooterView(footerView);
                    listView.addFooterView(footerView);
                    adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
                    listView.setAdapter(adapter);

                } catch (Exception e) {

                }
            }
            setToggleImage();
        }

    }

    /**
     * Each icon shows its active image only while its own flag is set, so at most one looks
     * active.
     */
    private void setToggleImage() {
        if (toggleFavorite) {
            imgFav.setImageResource(R.drawable.offers_favorites_icon_active);
        } else {
            imgFav.setImageResource(R.drawable.offers_favorites_icon);
        }
        if (toggleShortlist) {
            imgShortlist.setImageResource(R.drawable.tab_pin_icon_active);
        } else {
            imgShortlist.setImageResource(R.drawable.tab_pin_icon);
        }
        if (toggleNotPointOnly) {
            imgManualAutomatedList.setImageResource(R.drawable.tab_pin_icon_percentage);
        } else {
            imgManualAutomatedList.setImageResource(R.drawable.tab_pin_percentage_inactive);
        }
    }

    /**
     * Entry point from the host for "filter", "shortlist", "manualAutomated" or "favorite",
     * matched ignoring case. Other values only refresh the header. Here shortlist and favorite
     * bind a copy of their list, without sorting or clearing the search.
     */
    public void setofferstype(String type) {

        if (pref != null && !pref.getLocationName().equalsIgnoreCase("")) {
            ((HomeActivity) mActivity).setHomeScreenHeader(pref.getLocationName());
        } else {
            ((HomeActivity) mActivity).setHomeScreenHeader("Nearby Options");
        }
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).visibleBack();
        }
        // A value matching none of the four names only updates the header and back button.
        if (type.equalsIgnoreCase("filter")) {
            FilterFragment filterFragment = new FilterFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("fragment", "offer");
            filterFragment.setArguments(bundle);
            // Uses add rather than replace, so this fragment stays in the container beneath the
            // filter, and the back stack entry has no name, unlike openFilter.
            ft.add(R.id.container, filterFragment);
            ft.addToBackStack(null);
            ft.commit();
        } else if (type.equalsIgnoreCase("shortlist")) {
            if (mShortListedOffersList != null) {
                tempSelectedoffers.clear();
                tempSelectedoffers.addAll(mShortListedOffersList);
                adapter = new OfferListAdapter(mActivity, tempSelectedoffers, this);
                listView.setAdapter(adapter);
                AppConstant.OFFER = false;
            }
            toggleShortlist = true;
            toggleFavorite = false;
            toggleNotPointOnly = false;
            setToggleImage();
            listView.removeFooterView(footerView);
        } else if(type.equalsIgnoreCase("manualAutomated")) {
            if (mNotPointOnlyList != null && mNotPointOnlyList.size() > 0) {
                toggleMannualAutomated();
            }
        } else if (type.equalsIgnoreCase("favorite")) {
            if (pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("")) {
                if (mFavoriteOfferList != null) {
                    tempSelectedoffers.clear();
                    tempSelectedoffers.addAll(mFavoriteOfferList);
                    adapter = new OfferListAdapter(mActivity, tempSelectedoffers, this);
                    listView.setAdapter(adapter);
                    AppConstant.OFFER = false;
                }
                toggleFavorite = true;
                toggleShortlist = false;
                toggleNotPointOnly = false;
                setToggleImage();
                listView.removeFooterView(footerView);
            } else {
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                fragmentManager.beginTransaction();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(R.id.containerFull, new SignupFragment());
                transaction.commit();
            }
        }
    }

    public void setshortlistedOffer(OfferNew offersFavoriteNDataBean, String action) {
        // The size is read before the loop, and the loop stops at the first removal, so the index
        // never passes the end of the changed list. Adding does not check for duplicates; removal
        // matches producer IDs ignoring case and drops the first match only. The adapter must be
        // non-null for the final refresh.
        offer_sortlist_size = mShortListedOffersList.size();
        if (action.equalsIgnoreCase("add")) {
            mShortListedOffersList.add(offersFavoriteNDataBean);
            offer_sortlist_size = mShortListedOffersList.size();
            if (offer_sortlist_size > 0) {
                tvshortlist.setText("" + offer_sortlist_size);
            } else {
                tvshortlist.setText("");
            }
        } else if (action.equalsIgnoreCase("remove")) {
            for (int i = 0; i < offer_sortlist_size; i++) {
                if (offersFavoriteNDataBean.getProducer().getProducerId()
                        .equalsIgnoreCase(mShortListedOffersList.get(i).getProducer()
                                .getProducerId())) {
                    mShortListedOffersList.remove(i);
                    tempSelectedoffers.clear();
                    tempSelectedoffers.addAll(mShortListedOffersList);
                    offer_sortlist_size = mShortListedOffersList.size();
                    if (offer_sortlist_size > 0) {
                        tvshortlist.setText("" + offer_sortlist_size);
                    } else {
                        tvshortlist.setText("");
                    }
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();

    }

    public void removeFavoriteEatary(OfferNew offersFavoriteNDataBean, int mPosition) {
        // Updates the local favourite list, then cancels a queued add for this producer if one
        // exists, or queues a removal. A producer favourited earlier in this visit ends up in
        // neither queue.
        setFavoriteOfferList(offersFavoriteNDataBean, "remove");

        if (mEateryAddToFav.size() > 0
                && mEateryAddToFav.contains(offersFavoriteNDataBean.getProducer()
                .getProducerId())) {
            mEateryAddToFav.remove(offersFavoriteNDataBean.getProducer()
                    .getProducerId());
        } else {
            mEateryToRemoveFromFav.add(offersFavoriteNDataBean
                    .getProducer().getProducerId());
        }
    }

    public void setFavoriteOfferList(OfferNew offersFavoriteNDataBean, String action) {
        // Adding appends without a duplicate check. Removing drops the first offer with the same
        // producer ID ignoring case and refreshes the tempSelectedoffers copy; when the last
        // favourite goes while the favourite view is on, the empty-list message text is set
        // without changing its visibility, otherwise the message is hidden.
        if (action.equalsIgnoreCase("add")) {
            mFavoriteOfferList.add(offersFavoriteNDataBean);
            offer_fav_size = mFavoriteOfferList.size();
            if (offer_fav_size > 0) {
                tvFavorite.setText("" + offer_fav_size);
            } else {
                tvFavorite.setText("");
            }
        } else if (action.equalsIgnoreCase("remove")) {
            for (int i = 0; i < mFavoriteOfferList.size(); i++) {
                if (offersFavoriteNDataBean.getProducer().getProducerId()
                        .equalsIgnoreCase(mFavoriteOfferList.get(i).getProducer()
                                .getProducerId())) {
                    mFavoriteOfferList.remove(i);
                    offer_fav_size = mFavoriteOfferList.size();
                    tempSelectedoffers.clear();
                    tempSelectedoffers.addAll(mFavoriteOfferList);
                    if (offer_fav_size > 0) {
                        tvFavorite.setText("" + offer_fav_size);
                    } else {
                        tvFavorite.setText("");
                        if (imgFav.isShown() && toggleFavorite) {
                            ((TextView) view.findViewById(R.id.tvCenter))
                                    .setText(getResources().getString(R.string.Nooptionsarefromyourfavoriteeateries));
                        } else {
                            view.findViewById(R.id.tvCenter).setVisibility(View.GONE);
                        }
                    }
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void UnblockEatery(final OfferNew offersFavoriteNDataBean, int mPosition) {
        // mPosition is an index into tempOfferArrayList. The offer is unblocked there and in the
        // favourite and shortlist lists, then the change is queued, or a queued block for the same
        // producer is cancelled instead.
        setUnblockBlockResponse(mPosition);
        setUnBlockedFromOther(offersFavoriteNDataBean);

        if (mEateryToAddToBlockList.size() > 0
                && mEateryToAddToBlockList.contains(offersFavoriteNDataBean
                .getProducer().getProducerId())) {
            mEateryToAddToBlockList.remove(offersFavoriteNDataBean
                    .getProducer().getProducerId());
        } else {
            mEateryToRemoveFromBlockList.add(offersFavoriteNDataBean
                    .getProducer().getProducerId());
        }
    }

    public void setUnblockBlockResponse(int mPosition) {
        // Throws IndexOutOfBoundsException when the position is outside tempOfferArrayList.
        tempOfferArrayList.get(mPosition).getProducer().setBlocked(false);
        adapter.notifyDataSetChanged();
    }

    public void setUnBlockedFromOther(OfferNew offersFavoriteNDataBean) {
        // Matches by offer ID ignoring case, unlike the favourite and shortlist removals, which
        // match by producer ID; only the first match in each list is changed.
        if (mFavoriteOfferList != null) {
            for (int i = 0; i < mFavoriteOfferList.size(); i++) {
                if (offersFavoriteNDataBean.getOfferId().equalsIgnoreCase(
                        mFavoriteOfferList.get(i).getOfferId())) {
                    mFavoriteOfferList.get(i).getProducer()
                            .setBlocked(false);
                    break;
                }
            }
        }
        if (mShortListedOffersList != null) {
            for (int i = 0; i < mShortListedOffersList.size(); i++) {
                if (offersFavoriteNDataBean.getOfferId().equalsIgnoreCase(
                        mShortListedOffersList.get(i).getOfferId())) {
                    mShortListedOffersList.get(i).getProducer().setBlocked(false);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void addToFavoriteEatry(OfferNew offersFavoriteNDataBean, int mPosition) {
        // Mirror of removeFavoriteEatary: a queued removal for the producer is cancelled,
        // otherwise an add is queued.
        setFavoriteOfferList(offersFavoriteNDataBean, "add");

        if (mEateryToRemoveFromFav.size() > 0
                && mEateryToRemoveFromFav.contains(offersFavoriteNDataBean.getProducer()
                .getProducerId())) {
            mEateryToRemoveFromFav.remove(offersFavoriteNDataBean.getProducer()
                    .getProducerId());
        } else{
            mEateryAddToFav.add(offersFavoriteNDataBean
                    .getProducer().getProducerId());
        }
    }

    public void blockEatery(final OfferNew offersFavoriteNDataBean, final int mPosition) {
        // Mirror of UnblockEatery: blocks the row and its copies, then cancels a queued unblock or
        // queues a block.
        setBlockResponse(mPosition);
        setBlockedFromOther(offersFavoriteNDataBean);
        if (mEateryToRemoveFromBlockList.size() > 0
                && mEateryToRemoveFromBlockList.contains(offersFavoriteNDataBean
                .getProducer().getProducerId())) {
            mEateryToRemoveFromBlockList.remove(offersFavoriteNDataBean
                    .getProducer().getProducerId());
        } else {
            mEateryToAddToBlockList.add(offersFavoriteNDataBean
                    .getProducer().getProducerId());
        }
    }

    public void setBlockResponse(int Position) {
        // Position indexes tempOfferArrayList, as in setUnblockBlockResponse.
        tempOfferArrayList.get(Position).getProducer().setBlocked(true);
        adapter.notifyDataSetChanged();
    }

    public void setBlockedFromOther(OfferNew offersFavoriteNDataBean) {
        // Same offer-ID matching as setUnBlockedFromOther, setting the blocked flag instead.
        if (mFavoriteOfferList != null) {
            for (int i = 0; i < mFavoriteOfferList.size(); i++) {
                if (offersFavoriteNDataBean.getOfferId().equalsIgnoreCase(
                        mFavoriteOfferList.get(i).getOfferId())) {
                    mFavoriteOfferList.get(i).getProducer()
                            .setBlocked(true);
                    break;
                }
            }
        }
        if (mShortListedOffersList != null) {
            for (int i = 0; i < mShortListedOffersList.size(); i++) {
                if (offersFavoriteNDataBean.getOfferId().equalsIgnoreCase(
                        mShortListedOffersList.get(i).getOfferId())) {
                    mShortListedOffersList.get(i).getProducer().setBlocked(true);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This is method is used to getOffer from selected producer
     */
    private void getOfferFromSelectedProducers() {
        // The progress dialog is shown only to signed-in users. On success the static
        // selected-offers flag is set before the response is checked; offers found start a search
        // with the footer in selected-producer mode, none found opens the no-options dialog with
        // the selected-eatery message. Errors and non-success status codes change nothing.
        if (CheckConnection.isConnected()) {
            boolean showDialog = pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("");
            new CommonAsyncTask<>(mActivity, new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    AppConstant.SELECTED_OFFERS = true;
                    if (response != null && response instanceof ResponseOfferBeanNew) {
                        ResponseOfferBeanNew mResponsePersonalDetail = (ResponseOfferBeanNew) response;
                        if (mResponsePersonalDetail.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            searchHistoryId = mResponsePersonalDetail.getSearchHistoryId();
                            if (mResponsePersonalDetail.getOffers() != null
                                    && mResponsePersonalDetail.getOffers().size() > 0) {
                                mResponseOfferBean = mResponsePersonalDetail;
                                currentAppliedRadius = "" + mResponseOfferBean.getCurrentAppliedRadius();
                                setData(mResponsePersonalDetail, true);
                            } else {
                                showNoOfferPopUp(true);
                            }
                        }
                    }

                }

                @Override
                public void onError(Exception e, int errorCode) {

                }
            }, "consumer/offers/getOffersFromSelectedProducers", AppConstant.POST,
                    makeRequest(), ResponseOfferBeanNew.class, showDialog, null,
                    "Yumcheking for you...").execute();
        } else {
            ToastMessage.getInstance(mActivity).showLongMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

    /**
     * This is method is used changeRadius service
     */
    private void changeRadiusService(final boolean lastRadius) {
        // Requests the wider radius through makeRequest, which now carries refinedSearchRadius.
        // Errors and non-success status codes change nothing; a successful response with no offers
        // only updates the radius and footer state.
        if (CheckConnection.isConnected()) {
            boolean showDialog = pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("");
            new CommonAsyncTask<>(mActivity, new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof ResponseOfferBeanNew) {
                        ResponseOfferBeanNew mResponsePersonalDetail = (ResponseOfferBeanNew) response;
                        if (mResponsePersonalDetail.getStatusCode() == AppNetworkConstant
                                .SUCCESS) {
                            if (mResponsePersonalDetail.getOffers() != null
                                    && mResponsePersonalDetail.getOffers().size() > 0) {
                                // Applies and resets the saved scroll position; the
                                // setSelection(index) after rebinding sets the final scroll.
                                listView.setSelection(pref.getOfferListPosition());
                                pref.setOfferListPosition(0);
                                ArrayList<OfferNew> list = new ArrayList<OfferNew>();
                                list.addAll(mResponsePersonalDetail.getOffers());
                                // New offers join the favourite list when the server flags their
                                // producer favourite, unlike setBottomCount, which uses favourite
                                // IDs stored in preferences.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getProducer().isIsFavorite()) {
                                        mFavoriteOfferList.add(list.get(i));
                                    }
                                    if (!list.get(i).getOfferType().equalsIgnoreCase("POINTSONLY")) {
                                        mNotPointOnlyList.add(list.get(i));
                                    }
                                }
                                if (mNotPointOnlyList.size() > 0 && pref.isAutomatedDeal()) {
                                    mMannualAutomatedListRL.setVisibility(View.VISIBLE);
                                    tvManualautomated.setText("" + mNotPointOnlyList.size());
                                } else {
                                    mMannualAutomatedListRL.setVisibility(View.INVISIBLE);
                                }
                                if (mFavoriteOfferList.size() > 0) {
                                    tvFavorite.setText("" + mFavoriteOfferList.size());
                                }

                                currentAppliedRadius = "" + mResponsePersonalDetail.getCurrentAppliedRadius();

                                // The new radius is compared as text with the last next radius of
                                // the first response, so both must format alike. With next radii
                                // 10.0 and 20.0, a response radius of 20.0 matches: flag is set
                                // and change location replaces the radius section, as it also does
                                // whenever lastRadius is true.
                                if (!(currentAppliedRadius.equalsIgnoreCase(mResponseOfferBean.getNextRadii().get(mResponseOfferBean.getNextRadii().size() - 1).toString())) && !lastRadius) {
                                    mchangeRadiusLocRl.setVisibility(View.VISIBLE);
                                    mChangeLocRl.setVisibility(View.GONE);
                                } else {
                                    flag = true;
                                    mchangeRadiusLocRl.setVisibility(View.GONE);
                                    mChangeLocRl.setVisibility(View.VISIBLE);
                                }
                                setButtonEnableDisabled(false);
                                if (list.size() > 0) {
                                    // partialSorting appends the sorted batch to
                                    // tempOfferArrayList in place and returns that same list, so
                                    // it is copied into temp before the clear. With 12 rows shown
                                    // and 8 new offers, index is 11, both lists hold 20, the badge
                                    // reads 20 and the list scrolls to row 11.
                                    index = offerArrayList.size() - 1;
                                    offerArrayList.addAll(list);
                                    ArrayList<OfferNew> temp = new ArrayList<>();
                                    temp.addAll(partialSorting(tempOfferArrayList, list));
                                    tempOfferArrayList.clear();
                                    tempOfferArrayList.addAll(temp);
                                    tempSelectedoffers.addAll(temp);
                                    offers_size = offerArrayList.size();
                                    tvFilter.setText("" + offerArrayList.size());
                                    adapter = new OfferListAdapter(mActivity, tempOfferArrayList, OffersFragment.this);
                                    listView.setAdapter(adapter);
                                    listView.setSelection(index);
                                    index = 0;
                                } else {
                                    flag = true;
                                    mchangeRadiusLocRl.setVisibility(View.GONE);
                                    mChangeLocRl.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Without new offers only the current radius and the footer
                                // section are updated.
                                currentAppliedRadius = "" + mResponsePersonalDetail.getCurrentAppliedRadius();
                                if (!(currentAppliedRadius.equalsIgnoreCase(mResponseOfferBean.getNextRadii().get(mResponseOfferBean.getNextRadii().size() - 1).toString())) && !lastRadius) {
                                    mchangeRadiusLocRl.setVisibility(View.VISIBLE);
                                    mChangeLocRl.setVisibility(View.GONE);
                                } else {
                                    flag = true;
                                    mchangeRadiusLocRl.setVisibility(View.GONE);
                                    mChangeLocRl.setVisibility(View.VISIBLE);
                                }
                                setButtonEnableDisabled(false);
                            }
                        }
                    }

                }

                @Override
                public void onError(Exception e, int errorCode) {

                }
            }, "consumer/offers/getOffers", AppConstant.POST, makeRequest(),
                    ResponseOfferBeanNew.class, showDialog,
                    null, "Getting more options...").execute();
        } else {
            ToastMessage.getInstance(mActivity).showLongMessage(getResources()
                    .getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(16)
    private void setButtonEnableDisabled(boolean onCreate) {
        try {
            // Picks the footer section before styling buttons: More options while only the first
            // 15 of a larger search are shown, change location once the widest radius is reached
            // or flag is set. Any failure here, such as mResponseOfferBean still being null when
            // onResume runs before the first response, is ignored.
            if (offerArrayList != null && offerArrayList.size() > 15 && tempOfferArrayList.size() == 15) {
                mMoreOptionRl.setVisibility(View.VISIBLE);
                mchangeRadiusLocRl.setVisibility(View.GONE);
                mChangeLocRl.setVisibility(View.GONE);
            } else if (currentAppliedRadius.equalsIgnoreCase(mResponseOfferBean.getNextRadii().get(mResponseOfferBean.getNextRadii().size() - 1).toString()) || flag) {
                flag = true;
                mMoreOptionRl.setVisibility(View.GONE);
                mchangeRadiusLocRl.setVisibility(View.GONE);
                mChangeLocRl.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
        // tag n disables and highlights buttons 1 to n as radii already used. With tag 2 the first
        // two are disabled in the highlighted style and only the third stays tappable; tag 0
        // leaves the buttons as they are.
        if (tag == 1) {
            btnradius1.setEnabled(false);
            btnradius3.setEnabled(true);
            btnradius2.setEnabled(true);
            TelbevelHelper.setImageBackground(btnradius1, mActivity,
                    R.drawable.reservation_transparent_bg);
            btnradius1.setTextColor(mActivity.getResources().getColor(R.color.splash_bg));
            btnradius2.setTextColor(mActivity.getResources().getColor(R.color.txt_darkest));
            btnradius3.setTextColor(mActivity.getResources().getColor(R.color.txt_darkest));
            TelbevelHelper.setImageBackground(btnradius2, mActivity,
                    R.drawable.bg_transparent_black);
            TelbevelHelper.setImageBackground(btnradius3, mActivity,
                    R.drawable.bg_transparent_black);

        } else if (tag == 2) {
            btnradius1.setEnabled(false);
            btnradius3.setEnabled(true);
            btnradius2.setEnabled(false);
            TelbevelHelper.setImageBackground(btnradius1, mActivity,
                    R.drawable.reservation_transparent_bg);
            TelbevelHelper.setImageBackground(btnradius2, mActivity,
                    R.drawable.reservation_transparent_bg);
            TelbevelHelper.setImageBackground(btnradius3, mActivity,
                    R.drawable.bg_transparent_black);
            btnradius1.setTextColor(mActivity.getResources().getColor(R.color.splash_bg));
            btnradius2.setTextColor(mActivity.getResources().getColor(R.color.splash_bg));
            btnradius3.setTextColor(mActivity.getResources().getColor(R.color.txt_darkest));

        } else if (tag == 3) {
            btnradius1.setEnabled(false);
            btnradius3.setEnabled(false);
            btnradius2.setEnabled(false);
            TelbevelHelper.setImageBackground(btnradius3, mActivity,
                    R.drawable.reservation_transparent_bg);
            TelbevelHelper.setImageBackground(btnradius1, mActivity,
                    R.drawable.reservation_transparent_bg);
            TelbevelHelper.setImageBackground(btnradius2, mActivity,
                    R.drawable.reservation_transparent_bg);
            btnradius1.setTextColor(mActivity.getResources().getColor(R.color.splash_bg));
            btnradius2.setTextColor(mActivity.getResources().getColor(R.color.splash_bg));
            btnradius3.setTextColor(mActivity.getResources().getColor(R.color.splash_bg));
        }
    }

    public void setFavoriteResponse(int position, boolean flag) {
        // Position indexes tempOfferArrayList; the adapter refresh shows the new favourite flag.
        tempOfferArrayList.get(position).getProducer().setIsFavorite(flag);
        adapter.notifyDataSetChanged();
    }

    public void setShortlist(int position, boolean flag) {
        // Same indexing as setFavoriteResponse, for the shortlisted flag.
        tempOfferArrayList.get(position).getProducer().setShortlisted(flag);
        adapter.notifyDataSetChanged();
    }

    public void chekoffer() {
        try {
            // Runs only after a toggle mode has cleared the static OFFER flag, and sets it again
            // so repeated calls do nothing. With offers present it binds the existing adapter, or
            // creates one over offerArrayList with the footer when there is none.
            if (!AppConstant.OFFER) {
                AppConstant.OFFER = true;

                if (offerArrayList != null && offerArrayList.size() > 0) {
                    if (adapter == null) {
                        adapter = new OfferListAdapter(mActivity, offerArrayList, this);
                        listView.addFooterView(footerView);
                        listView.setAdapter(adapter);
                    } else {
                        listView.setAdapter(adapter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkempty() {
        // A null or empty offer list opens the no-options dialog with the general change-criteria
        // message.
        if (offerArrayList == null || offerArrayList.size() <= 0) {
            showNoOfferPopUp(false);
        }
    }

    private void showNoOfferPopUp(boolean flag) {
        // Returns without a dialog when no activity has been attached yet.
        if (mActivity == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.app_dialog_theme);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("No Options");
        // When the sudo-live preference is set its message and a location button replace both the
        // selected-eatery and change-criteria variants, and the positive button opens the location
        // search instead of the filter.
        if (pref.getSudoLive()) {
            alertDialog.setMessage(getResources().getString(R.string.select_other_loc));
        } else {
            if (flag) {
                alertDialog.setMessage(getResources().getString(R.string.selectedEateryHaveNoOption));
            } else {
                alertDialog.setMessage(getResources().getString(R.string.pleaseChangeYourSearchCrieteria));
            }
        }
        alertDialog.setPositiveButton(pref.getSudoLive() ? getResources().getString(R.string.selectLocation) : getResources().getString(R.string.changeCriteria),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (pref.getSudoLive()) {
                            ((HomeActivity) mActivity).setBackButtonVisibility(false);
                            SearchLocationFragment fragment = new SearchLocationFragment();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("fragment", "offer");
                            fragment.setArguments(bundle);
                            communicator.callBack(9);
                            ft.replace(R.id.container, fragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        } else {
                            FilterFragment filterFragment = new FilterFragment();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                                    .beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("fragment", "offer");
                            bundle.putString("searchHistoryId", searchHistoryId);
                            filterFragment.setArguments(bundle);
                            ft.replace(R.id.container, filterFragment);
                            ft.addToBackStack("Offer-Filter");
                            ft.commit();
                        }
                    }
                });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();

        ((TextView) alert.findViewById(android.R.id.message)).setTextSize(16);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        // With the negative button hidden the dialog offers one action, and since it is
        // cancelable, back or a tap outside dismisses it.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // On KitKat and older the dialog window gets a transparent background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Rebuilds the main list in the saved sort order. An unset sort type or Relevance shows every
     * offer in response order, and the other types refill tempOfferArrayList from every offer.
     */
    private void selectTypeOfSorting() {
        if (pref.getSortType() != null && !pref.getSortType().equalsIgnoreCase("")
                && !pref.getSortType().equalsIgnoreCase("Relevance")) {
            if (!pref.getSortType().equalsIgnoreCase("Relevance")) {
                // alphabeticalSorting rebinds an adapter over tempOfferArrayList on each call, so
                // after both sorts the default list is bound in name order.
                if (pref.getSortType().equalsIgnoreCase("Alphabetical")) {
                    tempOfferArrayList.clear();
                    tempOfferArrayList.addAll(offerArrayList);
                    pref.setHitTrackAdditional(true);
                    alphabeticalSorting(tempOfferArrayList);
                    tempSelectedoffers.addAll(offerArrayList);
                    alphabeticalSorting(tempSelectedoffers);
                } else if (pref.getSortType().equalsIgnoreCase("Distance")) {
                    tempOfferArrayList.clear();
                    tempOfferArrayList.addAll(offerArrayList);
                    pref.setHitTrackAdditional(true);
                    // In Distance mode both tempOfferArrayList and tempSelectedoffers are sorted.
                    tempSelectedoffers.addAll(offerArrayList);
                    // Device-location sorting binds its adapter here; the server-distance path
                    // relies on distanceBaseSorting, which binds tempOfferArrayList after each
                    // sort.
                    if (locationWorker.isLocationProviderEnable() && (locationWorker.getLongitude() + "") != null && locationWorker.getLatitude() != 0) {
                        distanceBaseSortingOther(tempOfferArrayList);
                        distanceBaseSortingOther(tempSelectedoffers);
                        adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
                        listView.setAdapter(adapter);
                    } else {
                        distanceBaseSorting(tempSelectedoffers);
                        distanceBaseSorting(tempOfferArrayList);
                    }
                }
            }
        } else {
            // Relevance or no saved type leads here, which shows every offer in server order
            // rather than the first page.
            recommendedSorting(tempOfferArrayList);
        }
    }

    private void recommendedSorting(ArrayList<OfferNew> temp) {
        // Works on the fields directly: tempOfferArrayList is replaced with every offer and an
        // adapter is bound only when there is at least one offer.
        tempOfferArrayList.clear();
        tempOfferArrayList.addAll(offerArrayList);
        tempSelectedoffers.addAll(offerArrayList);
        if (tempOfferArrayList != null && tempOfferArrayList.size() > 0) {
            adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
            listView.setAdapter(adapter);
        }

    }

    private void alphabeticalSortingother(ArrayList<OfferNew> temp) {
        if (temp != null) {
            // Sorts in place by lower-cased producer name in the default locale and binds no
            // adapter; the toggle methods create their own afterwards.
            Collections.sort(temp, new Comparator<OfferNew>() {
                @Override
                public int compare(final OfferNew object1, final OfferNew object2) {
                    return object1.getProducer().getProducerName().toLowerCase().compareTo(object2.getProducer().getProducerName().toLowerCase());
                }
            });
        }
    }

    private void distanceBaseSortingOther(ArrayList<OfferNew> temp) {
        if (temp != null) {
            // Each comparison recomputes both great-circle distances from the device's current
            // coordinates, passing them in the order distance expects, latitudes before
            // longitudes. Collections.sort is stable, so equal distances keep their order.
            Collections.sort(temp, new Comparator<OfferNew>() {
                @Override
                public int compare(final OfferNew object1, final OfferNew object2) {
                    return Double.compare(distance(locationWorker.getLatitude(), object1.getProducer().getProducerLatitude(),
                            locationWorker.getLongitude(), object1.getProducer().getProducerLongitude()),
                            distance(locationWorker.getLatitude(), object2.getProducer().getProducerLatitude(),
                                    locationWorker.getLongitude(), object2.getProducer().getProducerLongitude()));
                }
            });
        }
    }

    /**
     * Sorts only the new batch and appends it to the given list, which is changed in place and
     * returned. Rows already shown keep their order. For Alphabetical, Distance, Relevance and an
     * unset sort type, the batch goes after the existing entries. The parameter hides the field of the same
     * name, so offerArrayList here is whatever list the caller passes.
     */
    private ArrayList<OfferNew> partialSorting(ArrayList<OfferNew> offerArrayList, ArrayList<OfferNew> partialArrayList) {

        // Only the new batch is sorted, so rows already shown never move. The Alphabetical
        // comparator here is case-sensitive, unlike the other name sorts, so every capitalised
        // name in the batch comes before any lower-case one; Distance uses the distance the server
        // supplies.
        if (offerArrayList != null && partialArrayList != null) {
            if (pref.getSortType() != null && !pref.getSortType().equalsIgnoreCase("")
                    && !pref.getSortType().equalsIgnoreCase("Relevance")) {
                if (!pref.getSortType().equalsIgnoreCase("Relevance")) {
                    if (pref.getSortType().equalsIgnoreCase("Alphabetical")) {
                        Collections.sort(partialArrayList, new Comparator<OfferNew>() {
                            @Override
                            public int compare(final OfferNew object1, final OfferNew object2) {
                                return object1.getProducer().getProducerName().compareTo(object2.getProducer().getProducerName());
                            }
                        });
                        offerArrayList.addAll(partialArrayList);
                    } else if (pref.getSortType().equalsIgnoreCase("Distance")) {
                        Collections.sort(partialArrayList, new Comparator<OfferNew>() {
                            public int compare(OfferNew o1, OfferNew o2) {
                                return Double.compare(o1.getProducer().getProducerDistance(), o2.getProducer().getProducerDistance());
                            }
                        });
                        offerArrayList.addAll(partialArrayList);
                    }
                }
            } else {
                offerArrayList.addAll(partialArrayList);
            }
        }
        return offerArrayList;
    }

    /**
     * For getting distances
     */
    public double distance(double lat1, double lat2, double lon1,
                           double lon2) {

        // Haversine formula on arguments ordered lat1, lat2, lon1, lon2, all in degrees; the
        // String round trip yields the same double. Two points one degree of latitude apart give
        // dLat 0.017453, a = 0.00007615 and c = 0.017453.
        double dLat = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
        double dLon = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // 3958.75 is the Earth's radius in miles and 1609/1000 turns miles into kilometres, so the
        // one-degree example gives 69.09 miles, about 111.17 km.
        double d = Double.valueOf(3958.75 * c) * 1609 / 1000;
        return d;
    }

    public int getCount() {
        // Returns the seconds left as last set by the timer.
        return count;
    }

    public void setHeaderTimeClock(int count) {
        // Minutes are not zero-padded here, unlike OnTick: 125 seconds reads "2:05". At zero the
        // points dialog is closed, the timeout dialog opens and the counter reads "0:00".
        this.count = count;
        if (count == 0) {
            if (mPointsOnlyPopUp != null && mPointsOnlyPopUp.isShowing()) {
                mPointsOnlyPopUp.dismiss();
            }
            showTimeoutPopup();
        }

        int minutes = count / 60;
        int second = count % 60;
        String secondTxtView = "";
        if (second < 10) {
            secondTxtView = "0" + String.valueOf(second);
        } else {
            secondTxtView = String.valueOf(second);
        }

        helper = new DatabaseHelper();
        txtCounter.setText(String.valueOf(minutes) + ":" + secondTxtView);
    }

    public void setPointsPopup(AlertDialog mPointsOnlyPopUp) {
        // Kept only so the countdown can dismiss this dialog when time runs out.
        this.mPointsOnlyPopUp = mPointsOnlyPopUp;
    }

    public void showTimeoutPopup() {
        // Refresh restarts the search; Cancel only closes the dialog and leaves the expired offers
        // on screen.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.app_dialog_theme);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Timed Out");
        alertDialog.setMessage(getResources().getString(R.string.currentOffersHaveExpired) + "\n" + getResources().getString(R.string.refreshForLatestOffers));
        alertDialog.setPositiveButton("Refresh",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Refresh clears all lists, counts, radii and the timer, and removes the
                        // footer that setData adds back. It then fetches again, for the same
                        // selected producers if there were any.
                        ArrayList<String> selectedProducers = new ArrayList<>();
                        if (mSelectedProducerList != null) {
                            selectedProducers.addAll(mSelectedProducerList);
                        }
                        clearDetails();
                        listView.removeFooterView(footerView);
                        if (selectedProducers.size() > 0) {
                            mSelectedProducerList.addAll(selectedProducers);
                            getOfferFromSelectedProducers();
                        } else {
                            hitGetOffersService();
                        }
                        txtCounter.setText("00:00");
                    }
                });
        alertDialog
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alertDialog.create();

        alert.show();
        ((TextView) alert.findViewById(android.R.id.message)).setTextSize(16);
        Button btn = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(
                16);
        btn.setTextSize(16);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    private void clearDetails() {
        // Each list is cleared in place, so adapters built over these lists see them empty. The
        // host timer is cancelled, and searchHistoryId, flag and flagTypeSearch are left as they
        // are, so the next request still sends the old history ID. Failures, for example when no
        // view exists yet, are printed and ignored.
        try {
            if (offerArrayList != null) {
                offerArrayList.clear();
            }
            if (mFavoriteOfferList != null) {
                mFavoriteOfferList.clear();
            }
            if (mNotPointOnlyList != null) {
                mNotPointOnlyList.clear();
            }
            if (mShortListedOffersList != null) {
                mShortListedOffersList.clear();
            }
            if (tempOfferArrayList != null) {
                tempOfferArrayList.clear();
            }
            if (tempSelectedoffers != null) {
                tempSelectedoffers.clear();
            }
            if (mSelectedProducerList != null) {
                mSelectedProducerList.clear();
            }
            count = 0;
            offers_size = 0;
            offer_fav_size = 0;
            offer_sortlist_size = 0;
            tag = 0;
            ((HomeActivity) mActivity).cancelTimer();
            currentAppliedRadius = "";
            refinedSearchRadius = "";
            ((TextView) view.findViewById(R.id.txtCounter)).setText("00:00");
            tvheader.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static double ToRadians(double degrees) {
        // Converts degrees to radians, so 180 gives π and 1 gives 0.017453.
        double radians = degrees * Math.PI / 180;
        return radians;
    }

    /**
     * Resets the timer display when the back stack changes and no timer is running.
     */
    private class BackStackChangeListener implements
            FragmentManager.OnBackStackChangedListener {

        @Override
        public void onBackStackChanged() {
            // Any back stack change while no timer runs puts the counter back to 00:00.
            if (!pref.isTimerRunning()) {
                txtCounter.setText("00:00");
            }
        }

    }

    /**
     * This is method is used to call hitgetOffer service to get offers
     */
    private void hitGetOffersService() {
        // Same request pattern as getOfferFromSelectedProducers on the general endpoint: the
        // selected-offers flag is cleared, offers found start a search with the footer in radius
        // mode, and an empty result opens the general no-options dialog.
        if (CheckConnection.isConnected()) {
            boolean showDialog = pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("");
            new CommonAsyncTask<>(mActivity, new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    AppConstant.SELECTED_OFFERS = false;
                    if (response != null && response instanceof ResponseOfferBeanNew) {
                        ResponseOfferBeanNew mResponsePersonalDetail = (ResponseOfferBeanNew) response;
                        if (mResponsePersonalDetail.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            searchHistoryId = mResponsePersonalDetail.getSearchHistoryId();
                            if (mResponsePersonalDetail.getOffers() != null && mResponsePersonalDetail.getOffers().size() > 0) {
                                mResponseOfferBean = mResponsePersonalDetail;
                                currentAppliedRadius = "" + mResponseOfferBean.getCurrentAppliedRadius();
                                setData(mResponsePersonalDetail, false);
                            } else {
                                showNoOfferPopUp(false);
                            }
                        }
                    }

                }

                @Override
                public void onError(Exception e, int errorCode) {

                }
            }, "consumer/offers/getOffers", AppConstant.POST, makeRequest(), ResponseOfferBeanNew.class,
                    showDialog, null, "Yumcheking for you...").execute();
        } else {
            ToastMessage.getInstance(mActivity).showLongMessage(getResources().
                    getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

    private void setData(ResponseOfferBeanNew mResponsePersonalDetail, boolean type) {
        mResponsePersonalDetail.getSearchHistoryId();
        // offerArrayList becomes the response's offer list. tempOfferArrayList and
        // tempSelectedoffers are appended to, not cleared, so they must be empty for a fresh page;
        // clearDetails empties them before a new search.
        offerArrayList = (ArrayList<OfferNew>) mResponsePersonalDetail.getOffers();
        flagTypeSearch = type;
        // Keeps at most 15 rows for the first page: 40 offers give 15 rows and show More options,
        // 9 offers give all 9.
        if (offerArrayList.size() > 15) {
            for (int i = 0; i < 15; i++) {
                tempOfferArrayList.add(offerArrayList.get(i));
                tempSelectedoffers.add(offerArrayList.get(i));
            }
        } else {
            tempOfferArrayList.addAll(offerArrayList);
            tempSelectedoffers.addAll(offerArrayList);
        }
        // A non-empty result starts the host's countdown with the response's timeout, stores the
        // search history ID, sets the happy-loop preference and opens the second tutorial until
        // preferences mark it as seen.
        if (offerArrayList.size() > 0 && mActivity != null) {
            ((HomeActivity) mActivity).initializetimer(mResponsePersonalDetail.getOfferTimeOut());
            pref.setSearchHistoryID(searchHistoryId);
            pref.setHappyLoopRunning(true);
            if (!pref.isTutorialtwo()) {
                Intent i = new Intent(mActivity, Tutorial2Activity.class);//2nd Tutorial
                startActivity(i);
            }
        }
        // Counts come first, then the footer and its section, then the sort, which for
        // Alphabetical or Distance expands the rows to every offer.
        setBottomCount();
        listView.addFooterView(footerView);
        addofferFooterView();
        selectTypeOfSorting1();
    }

    private RequestOfferBean makeRequest() {
        // Builds the request from saved state: cuisines and filters from the local database,
        // location and party details from preferences and the database, plus the radii, search
        // history ID and selected producers held in fields.
        RequestOfferBean requestOfferBean = new RequestOfferBean();
        helper = new DatabaseHelper();
        List<FilterCuisinesBean> cuisinesList = helper.getCuisinesList();
        List<String> cuisineList = new ArrayList<>();
        if (cuisinesList != null && cuisinesList.size() > 0) {
            for (int i = 0; i < cuisinesList.size(); i++) {
                FilterCuisinesBean bean = cuisinesList.get(i);
                if (bean.isSelected()) {
                    cuisineList.add(bean.getCuisinesNAme());
                }
            }
        }
        // Shared static counter: starting from 0 the first two calls leave randomize unset, the
        // third reaches 3, resets to 0 and sets randomize, and the cycle repeats.
        AppConstant.randomizedConstant++;
        if (AppConstant.randomizedConstant >= 3) {
            AppConstant.randomizedConstant = 0;
            requestOfferBean.setRandomize(true);
        }
        Location location = new Location();
        // If a current applied radius is known then set it:
        if (currentAppliedRadius != null && !currentAppliedRadius.equalsIgnoreCase("")) {
            // Text such as "5.0" parses to 5.0f; empty text leaves the radius unset in the
            // request.
            location.setCurrentAppliedRadius(Float.parseFloat(currentAppliedRadius));
        }
        if (refinedSearchRadius != null && !refinedSearchRadius.equalsIgnoreCase("")) {
            location.setRefinedSearchRadius(Float.parseFloat(refinedSearchRadius));
        }
        if (locationWorker.isLocationProviderEnable()) {
            location.setGpsLocation(true);
        } else {
            location.setGpsLocation(false);
        }
        // The saved latitude and longitude must hold numeric text; null or empty values throw from
        // Double.parseDouble before any request is sent.
        location.setUserLatitude(Double.parseDouble(pref.getLatitude()));
        location.setUserLongitude(Double.parseDouble(pref.getLongitude()));
        location.setFdmAreaId(pref.getFdmAreaId());
        location.setFdmAreaCountryCode(pref.getFdmAreaCountryCode());
        location.setFmaType(pref.getFmaType());
        // Falls back to the device's default time zone ID when no time zone is saved.
        if (pref.getTimezone() != null && !pref.getTimezone().equalsIgnoreCase("")) {
            location.setTZ(pref.getTimezone());
        } else {
            location.setTZ(TimeZone.getDefault().getID());
        }
        requestOfferBean.setLocation(location);
        // A saved filter contributes service styles, price levels from "$" to "$$$$" and the
        // favourite-only and critics-only switches along with the selected cuisines.
        if (helper.getFilterData() != null) {
            List<String> serviceStyles = new ArrayList<>();
            if (helper.getFilterData().isServiceStylePickUp()) {
                serviceStyles.add("Pick up");
            }
            if (helper.getFilterData().isServiceStyleDineIn()) {
                serviceStyles.add("Dine in");
            }
            if (helper.getFilterData().isServiceStyleDelivery()) {
                serviceStyles.add("Delivery");
            }
            List<String> priceCategorys = new ArrayList<>();
            if (helper.getFilterData().isPriceRange1()) {
                priceCategorys.add("$");
            }
            if (helper.getFilterData().isPriceRange2()) {
                priceCategorys.add("$$");
            }
            if (helper.getFilterData().isPriceRange3()) {
                priceCategorys.add("$$$");
            }
            if (helper.getFilterData().isPriceRange4()) {
                priceCategorys.add("$$$$");
            }
            Filters filters = new Filters();
            filters.setCuisines(cuisineList);
            filters.setFavoriteRestaurantsOnly(helper.getFilterData().isFavRestaurants());
            filters.setCriticsEateryOnly(helper.getFilterData().isCriticsRestaurant());
            filters.setPriceCategory(priceCategorys);
            filters.setServiceStyle(serviceStyles);
            requestOfferBean.setFilters(filters);
        } else {
            // Without a saved filter the selected cuisines are still sent, with empty price and
            // style lists and both switches off.
            Filters filters = new Filters();
            List<String> priceCategorys = new ArrayList<>();
            List<String> serviceStyles = new ArrayList<>();
            filters.setCuisines(cuisineList);
            filters.setFavoriteRestaurantsOnly(false);
            filters.setCriticsEateryOnly(false);
            filters.setPriceCategory(priceCategorys);
            filters.setServiceStyle(serviceStyles);
            requestOfferBean.setFilters(filters);
        }
        UserData userData = new UserData();
        if (!searchHistoryId.equalsIgnoreCase("")) {
            requestOfferBean.setSearchHistoryId(searchHistoryId);
        }
        // Saved party data must hold numeric day and person text for Integer.parseInt; without it
        // the default party size from preferences is used, or 2 when none is saved.
        if (helper.getFor2ForNowData() != null) {
            userData.setPartyDay(Integer.parseInt(helper.getFor2ForNowData().getDay()));
            userData.setPartySize(Integer.parseInt(helper.getFor2ForNowData().getPerson()));
            userData.setPartyTime(helper.getFor2ForNowData().getTime());
            if (pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("")) {
                userData.setUserId(pref.getUserId());
            }
        } else {
            if (pref.getDefaultPartySize() != null && !pref.getDefaultPartySize().equalsIgnoreCase("")) {
                userData.setPartySize(Integer.parseInt(pref.getDefaultPartySize()));
            } else {
                userData.setPartySize(2);
            }
            if (pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("")) {
                userData.setUserId(pref.getUserId());
            }
        }
        requestOfferBean.setUserData(userData);
        try {
            // The JSON is built before the selected producers are attached, so the logged request
            // never shows them; serialisation failures are printed and ignored.
            String json = new ObjectMapper().writeValueAsString(requestOfferBean);
            Logger.error("REQ Offer", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSelectedProducerList != null && mSelectedProducerList.size() > 0) {
            requestOfferBean.setSelectedProducers(mSelectedProducerList);
        }

        Log.e("REQUEST", "PARAM:> " + requestOfferBean);
        Log.e("REQUEST", "PARAM:> " + requestOfferBean);

        return requestOfferBean;
    }

    private void setBottomCount() {
        // Both lists are replaced with new objects rather than cleared, so an adapter built over
        // the old favourite list keeps showing it.
        mFavoriteOfferList = new ArrayList<>();
        List<String> favoriteEateriesID = pref.getFavoriteEateriesID();
        for (int i = 0; i < offerArrayList.size(); i++) {
            if (favoriteEateriesID != null && favoriteEateriesID.contains(offerArrayList.get(i).getProducer().getProducerId())) {
                mFavoriteOfferList.add(offerArrayList.get(i));
            }
        }
        mNotPointOnlyList = new ArrayList<>();
        for (int i = 0; i < offerArrayList.size(); i++) {
            if (!offerArrayList.get(i).getOfferType().equalsIgnoreCase("POINTSONLY")) {
                mNotPointOnlyList.add(offerArrayList.get(i));
            }
        }
        // The manual/automated control appears only when automated deals are on, some offer is not
        // POINTSONLY and the fragment has no arguments.
        if (mNotPointOnlyList.size() > 0 && pref.isAutomatedDeal() && getArguments() == null) {
            mMannualAutomatedListRL.setVisibility(View.VISIBLE);
            tvManualautomated.setText("" + mNotPointOnlyList.size());
        } else {
            mMannualAutomatedListRL.setVisibility(View.INVISIBLE);
        }
        // Badge text is written only for a positive count, so a count of zero leaves whatever text
        // the badge had.
        offer_fav_size = mFavoriteOfferList.size();
        if (offer_fav_size > 0) {
            tvFavorite.setText("" + offer_fav_size);
        }
        if (offerArrayList.size() > 0) {
            offers_size = offerArrayList.size();
            try {
                tvFilter.setText("" + offers_size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(14)
    private void addofferFooterView() {
        try {
            // More options shows only while the first page of exactly 15 rows is on screen and the
            // search holds more than 15 offers.
            if (offerArrayList.size() > 15 && tempOfferArrayList.size() == 15) {
                mMoreOptionRl.setVisibility(View.VISIBLE);
                mchangeRadiusLocRl.setVisibility(View.GONE);
                mChangeLocRl.setVisibility(View.GONE);
            } else {
                mMoreOptionRl.setVisibility(View.GONE);
                // Selected-producer results show a fixed message in the location section and hide
                // its button, since no radius or location change applies.
                if (flagTypeSearch) {
                    mchangeRadiusLocRl.setVisibility(View.GONE);
                    mChangeLocRl.setVisibility(View.VISIBLE);
                    ((TextView) footerView.findViewById(R.id.tvchnageloc)).setText(getResources().getString(R.string.eateryWithoptionDisplayed));
                    footerView.findViewById(R.id.btnchangeloc).setVisibility(View.GONE);
                } else {
                    footerView.findViewById(R.id.btnchangeloc).setVisibility(View.VISIBLE);
                    // The first radius button shows the current radius and stays disabled; the
                    // next radii fill the others. One next radius shows only the second button,
                    // two or more show the first two as the second and third buttons, and none
                    // shows change location. Current 5 with next radii 10 and 20 labels the
                    // buttons 5, 10 and 20 km.
                    if (mResponseOfferBean.getNextRadii() != null
                            && mResponseOfferBean.getNextRadii().size() > 0) {
                        mchangeRadiusLocRl.setVisibility(View.VISIBLE);
                        btnradius1.setText(mResponseOfferBean.getCurrentAppliedRadius() + " km");
                        TelbevelHelper.setImageBackground(btnradius1, mActivity,
                                R.drawable.reservation_transparent_bg);
                        btnradius1.setEnabled(false);
                        if (mResponseOfferBean.getNextRadii().size() == 1) {
                            btnradius2.setText(String.valueOf(mResponseOfferBean
                                    .getNextRadii().get(0))
                                    + " km");
                            btnradius3.setVisibility(View.GONE);
                        } else if (mResponseOfferBean.getNextRadii().size() == 2) {
                            btnradius2.setText(String.valueOf(mResponseOfferBean
                                    .getNextRadii().get(0))
                                    + " km");
                            btnradius3.setText(String.valueOf(mResponseOfferBean
                                    .getNextRadii().get(1))
                                    + " km");
                            btnradius3.setVisibility(View.VISIBLE);
                        } else {
                            btnradius2.setText(String.valueOf(mResponseOfferBean
                                    .getNextRadii().get(0)) + " km");
                            btnradius3.setText(String.valueOf(mResponseOfferBean
                                    .getNextRadii().get(1)) + " km");
                            btnradius3.setVisibility(View.VISIBLE);
                        }
                        mChangeLocRl.setVisibility(View.GONE);
                    } else {
                        mchangeRadiusLocRl.setVisibility(View.GONE);
                        mChangeLocRl.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Like selectTypeOfSorting, but an unset sort type or Relevance keeps the first page already in
     * tempOfferArrayList.
     */
    private void selectTypeOfSorting1() {
        if (pref.getSortType() != null && !pref.getSortType().equalsIgnoreCase("")
                && !pref.getSortType().equalsIgnoreCase("Relevance")) {
            if (!pref.getSortType().equalsIgnoreCase("Relevance")) {
                if (pref.getSortType().equalsIgnoreCase("Alphabetical")) {
                    // Unlike selectTypeOfSorting, this path does not call setHitTrackAdditional.
                    tempOfferArrayList.clear();
                    tempOfferArrayList.addAll(offerArrayList);
                    tempSelectedoffers.addAll(offerArrayList);
                    alphabeticalSorting(tempOfferArrayList);
                    alphabeticalSorting(tempSelectedoffers);
                } else if (pref.getSortType().equalsIgnoreCase("Distance")) {
                    tempOfferArrayList.clear();
                    tempOfferArrayList.addAll(offerArrayList);
                    tempSelectedoffers.addAll(offerArrayList);
                    if (locationWorker.isLocationProviderEnable() && (locationWorker.getLongitude() + "") != null && locationWorker.getLatitude() != 0) {
                        distanceBaseSortingOther(tempOfferArrayList);
                        distanceBaseSortingOther(tempSelectedoffers);
                        adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
                        listView.setAdapter(adapter);
                    } else {
                        distanceBaseSorting(tempSelectedoffers);
                        distanceBaseSorting(tempOfferArrayList);
                    }
                }
            }
        } else {
            // Relevance or no saved type keeps the 15-row first page that setData left in
            // tempOfferArrayList.
            recommendedSorting1(tempOfferArrayList);
        }
    }

    private void recommendedSorting1(ArrayList<OfferNew> temp) {
        // Binds tempOfferArrayList as it stands, only when it holds at least one offer.
        if (tempOfferArrayList != null && tempOfferArrayList.size() > 0) {
            adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
            listView.setAdapter(adapter);
        }

    }

    private void alphabeticalSorting(ArrayList<OfferNew> temp) {
        if (temp != null) {
            // Sorts in place by lower-cased name, then binds an adapter over tempOfferArrayList
            // whichever list was sorted, so the last call leaves the default rows bound.
            Collections.sort(temp, new Comparator<OfferNew>() {
                @Override
                public int compare(final OfferNew object1, final OfferNew object2) {
                    return object1.getProducer().getProducerName().toLowerCase().compareTo(object2.getProducer().getProducerName().toLowerCase());
                }
            });
            adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Compares producer distances as numbers.
     */
    private void distanceBaseSorting(ArrayList<OfferNew> temp) {
        if (temp != null) {
            // Ascending by the distance the server supplies for each producer; like
            // alphabeticalSorting it then binds tempOfferArrayList.
            Collections.sort(temp, new Comparator<OfferNew>() {
                public int compare(OfferNew o1, OfferNew o2) {
                    return Double.compare(Double.parseDouble(String.valueOf(o1.getProducer().getProducerDistance())),
                            Double.parseDouble(String.valueOf(o2.getProducer().getProducerDistance())));
                }
            });
            adapter = new OfferListAdapter(mActivity, tempOfferArrayList, this);
            listView.setAdapter(adapter);
        }
    }

    public void callSelectedOption(OfferNew offersFavoriteNDataBean) {
        ((HomeActivity) mActivity).selectedOption(offersFavoriteNDataBean, searchHistoryId);
    }

    public void callOfferDetail(int position, ArrayList<OfferNew> arraylist, OfferNew selectedoffer) {
        // The saved position lets onResume and the toggles scroll back to this row; the detail
        // screen replaces this one on the back stack so back returns here.
        OfferDetailsFragment fragment = new OfferDetailsFragment(arraylist, this, searchHistoryId, selectedoffer);
        Bundle bundle = new Bundle();
        bundle.putInt("Position", position);
        pref.setOfferListPosition(position);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = ((HomeActivity) mActivity).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /** ===========*============= Timer call back ======================*=================== */

    /**
     * call from Fragment to update the Bottom Timer UI
     *
     * @param seconds Remaining Seconds
     */
    @Override
    public void OnTick(int seconds) {
        // Same handling as setHeaderTimeClock, but both parts are zero-padded: 125 seconds reads
        // "02:05" and 3600 reads "60:00".
        this.count = seconds;
        if (count == 0) {
            if (mPointsOnlyPopUp != null && mPointsOnlyPopUp.isShowing()) {
                mPointsOnlyPopUp.dismiss();
            }
            showTimeoutPopup();
        }

        int minutes = seconds / 60;
        int second = seconds % 60;
        txtCounter.setText(String.format("%02d", minutes) + ":" + String.format("%02d", second));
    }
}
