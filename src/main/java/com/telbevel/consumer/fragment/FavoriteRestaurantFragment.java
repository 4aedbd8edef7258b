/*
 * Shows a list of eateries in one of three modes chosen by the fragment arguments: the user's
 * favorites, favorites to pick for a search, or a critics' list. The list is fetched once from the
 * server into a master list and copied into a display list that backs the adapter. The display
 * list is then filtered by the search text and sorted by distance or name in place. Row actions
 * come back through public methods that track selected producers and queue favorite additions and
 * removals. onStop saves the local favorite ids and posts the queued changes, and selected ids
 * travel to the offers or party-size screens as fragment arguments.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.adapter.FavResAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanFavRestaurent.Location;
import com.telbevel.consumer.beanFavRestaurent.ReqFavoriteEatery;
import com.telbevel.consumer.beanFavRestaurent.ResFavoriteEatery;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.beanremovefavoriteeatery.ReqRemoveFavoriteEatery;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.model.FilterModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists and the service flag live on the instance, not the view, so they survive the view being
 * destroyed and rebuilt while the fragment waits on the back stack.
 */
public class FavoriteRestaurantFragment extends TelbevelFragment implements View.OnClickListener {
    /**
     * mFavResList holds every eatery from the last successful fetch; mTempFavResList is what the
     * adapter shows, a filtered and sorted subset of it. Both are only cleared and refilled, never
     * reassigned, because the adapter keeps a reference to mTempFavResList.
     */
    private List<UserProducer> mFavResList, mTempFavResList;
    private View mFavResView;
    private ListView mFavResLV;
    private TextView mFavResCount;
    private EditText mSearchET;
    private AppSharedPreference mSharedPreference;
    private Button mSearchButton;

    private FavResAdapter mFavResAdapter;
    /**
     * Producer ids whose favorite state changed on this screen, posted to the server in onStop;
     * both lists are recreated empty on each onCreateView.
     */
    private List<String> mEateryToremoveList;
    private List<String> mEateryToAddList;

    /**
     * Current sort mode of the display list; the search filter reads it so that filtered results
     * keep the order the sort toggle shows.
     */
    private boolean mIsAlphabeticalSort = false;
    /**
     * Set true only after a successful fetch. onCreateView checks it to reuse the loaded lists
     * instead of fetching again when the view is rebuilt.
     */
    private boolean mIsServiceHit;
    /**
     * Producer ids ticked for a search, filled by setListOfProducers and passed on as
     * "PRODUCER_IDS". It must stay an ArrayList because onClick casts it to one.
     */
    private List<String> mSeletedProducer;
    /**
     * Screen mode, one of "FAVORITE", "OPTION_CRITICS" or "FAVORITE_ONLY"; read by the search
     * button and forwarded to the detail screen.
     */
    private String mFrom;
    /**
     * Locally stored favorite ids, loaded from preferences in onCreateView, edited by the remove
     * and toggle methods, and written back in onStop.
     */
    private List<String> arrayList;
    private DatabaseHelper helper;

    private TelbevelApplication telbevelApplication;

    @Override
    public void onAttach(Activity activity) {
        // Created here rather than in onCreateView so the lists outlive view recreation;
        // onCreateView's cached branches depend on that.
        mFavResList = new ArrayList<>();
        mTempFavResList = new ArrayList<>();
        mSeletedProducer = new ArrayList<>();
        System.setProperty("file.encoding", "Latin-1");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh instance always starts unfetched, so its first onCreateView calls the service.
        mIsServiceHit = false;
        Logger.error("", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error("", "onCreateView");
        mFavResView = inflater.inflate(R.layout.fragment_favorite_restaurant, null);
        // The header lives in the activity layout, not in this fragment's view, so it is looked up
        // through the activity.
        mHeaderTextView = getActivity().findViewById(R.id.txtHeader);
        mHeaderTextView.setText("Favorite Eateries");

        mEateryToremoveList = new ArrayList<>();
        mEateryToAddList = new ArrayList<>();
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        // Loaded on every view creation, so edits made since the last onStop save are replaced by
        // the stored copy.
        arrayList = mSharedPreference.getFavoriteEateriesID();

        // Order matters: the layout step sets mFavResLV, mSearchET and mSearchButton, which the
        // adapter setup and the mode branches below use.
        initializeLayoutVaraibles();
        initializeNormalvariable();

        // When arguments are present they must hold a "from" string, since it is read without a
        // null check. "OPTION_FAVORITE" and "OPTION_CRITICS" show the search and filter controls;
        // any other value sets up neither mode.
        if (getArguments() != null) {
            mSearchButton.setVisibility(View.VISIBLE);
            mFavResView.findViewById(R.id.tv_sort).setVisibility(View.GONE);
            mFavResView.findViewById(R.id.tv_filter).setVisibility(View.VISIBLE);

            if (getArguments().getString("from").equalsIgnoreCase("OPTION_FAVORITE")) {
                // The label falls back from location name to area name to "Nearby Options"; a null
                // or empty value counts as unset.
                if (mSharedPreference.getLocationName() != null && !mSharedPreference.getLocationName().equalsIgnoreCase("")) {
                    mFavResCount.setText(mSharedPreference.getLocationName());
                } else if (mSharedPreference.getFdmAreaName() != null
                        && !mSharedPreference.getFdmAreaName().equalsIgnoreCase("")) {
                    mFavResCount.setText(mSharedPreference.getFdmAreaName());
                } else {
                    mFavResCount.setText("Nearby Options");
                }

                // Analytics only run when a user id is stored; coordinates go as a two-element
                // array, latitude then longitude.
                if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                    String[] gcArray = {mSharedPreference.getLatitude(), mSharedPreference.getLongitude()};
                    AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_GC, gcArray);
                    eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mSharedPreference.getUserAgeGroup());
                    AppsFlyerLib.getInstance().trackEvent(getActivity(), "favorite_eateries_screen", eventValues);
                }


                mFrom = "FAVORITE";
                // First view creation fetches. Otherwise the view was rebuilt, so the kept display
                // list is re-sorted by distance and pushed to the new adapter.
                if (!mIsServiceHit)
                    hitGetRestaurentListService("FAVORITE");
                else {
                    // Visibility follows the master list, so a search that matches nothing still
                    // keeps the bottom bar.
                    if (mFavResList.size() > 0) {
                        distanceBaseSorting(mTempFavResList);
                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                        mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.GONE);
                    } else {
                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                        mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.VISIBLE);
                    }
                    mFavResAdapter.notifyDataSetChanged();
                }
            } else if (getArguments().getString("from").equalsIgnoreCase("OPTION_CRITICS")) {

                if (mSharedPreference.getLocationName() != null && !mSharedPreference.getLocationName().equalsIgnoreCase("")) {
                    mFavResCount.setText(mSharedPreference.getLocationName() + " Options");
                } else {
                    mFavResCount.setText("Nearby Options");
                }

                if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                    String[] gcArray = {mSharedPreference.getLatitude(), mSharedPreference.getLongitude()};
                    AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_GC, gcArray);
                    eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mSharedPreference.getUserAgeGroup());
                    AppsFlyerLib.getInstance().trackEvent(getActivity(), "critics_choice_screen", eventValues);
                }

                // The mode keeps the argument value while the request uses "CRITICS_CHOICE";
                // onClick checks mFrom against "OPTION_CRITICS".
                mFrom = "OPTION_CRITICS";
                if (!mIsServiceHit)
                    hitGetRestaurentListService("CRITICS_CHOICE");
                else {

                    if (mFavResList.size() > 0) {
                        distanceBaseSorting(mTempFavResList);
                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                        mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.GONE);
                    } else {
                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                        mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.VISIBLE);
                    }
                    mFavResAdapter.notifyDataSetChanged();

                }
            }

        } else {
            // No arguments means the plain favorites screen: sort is shown, and filter and search
            // are hidden.
            mFrom = "FAVORITE_ONLY";
            mFavResView.findViewById(R.id.tv_sort).setVisibility(View.VISIBLE);
            mFavResView.findViewById(R.id.tv_filter).setVisibility(View.GONE);
            mSearchButton.setVisibility(View.GONE);

            if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                String[] gcArray = {mSharedPreference.getLatitude(), mSharedPreference.getLongitude()};
                AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_GC, gcArray);
                eventValues.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mSharedPreference.getUserAgeGroup());
                AppsFlyerLib.getInstance().trackEvent(getActivity(), "favorite_eateries_screen", eventValues);
            }

            if (!mIsServiceHit)
                hitGetRestaurentListService("FAVORITE_ONLY");
            else {
                if (mFavResList.size() > 0) {
                    distanceBaseSorting(mTempFavResList);
                    mFavResView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                    mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.GONE);
                } else {
                    mFavResView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                    mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.VISIBLE);
                }
                mFavResAdapter.notifyDataSetChanged();
                // Only this mode shows a count, e.g. three eateries give "3 " followed by the
                // eateries string; an empty list clears the label.
                if (mFavResList.size() > 0)
                    mFavResCount.setText(mFavResList.size() + " " + getResources().getString(R.string.eateries));
                else
                    mFavResCount.setText("");

            }

        }

        setTyface();


        // Clears the For2ForNow table only when both its DAO and its data exist.
        helper = new DatabaseHelper();
        if (helper.getFor2ForNowDao() != null && helper.getFor2ForNowData() != null) {
            helper.clearFor2ForNowTable();
        }
        return mFavResView;
    }

    /**
     * Looks up the views this fragment keeps and wires the sort, filter and search clicks to
     * onClick. It reads mSharedPreference, so it must run after that field is set.
     */
    private void initializeLayoutVaraibles() {
        mFavResCount = mFavResView.findViewById(R.id.tv_fav_res_count);
        mFavResCount.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        mFavResLV = mFavResView.findViewById(R.id.lv_fav_res);
        mSearchET = mFavResView.findViewById(R.id.et_search_fav_retaurant);
        mFavResView.findViewById(R.id.tv_sort).setOnClickListener(this);
        mFavResView.findViewById(R.id.tv_filter).setOnClickListener(this);




        // E.g. a default party size of "4" gives "For 4 for Now"; null or empty falls back to the
        // string resource.
        if (mSharedPreference.getDefaultPartySize() != null
                && !mSharedPreference.getDefaultPartySize().equalsIgnoreCase("")) {
            ((TextView) mFavResView.findViewById(R.id.tv_filter)).setText(
                    "For " + mSharedPreference.getDefaultPartySize() + " for Now");
        } else {
            ((TextView) mFavResView.findViewById(R.id.tv_filter)).setText(getResources().getString(R.string.for2ForNow));
        }

        mSearchButton = mFavResView.findViewById(R.id.btn_search);
        mSearchButton.setOnClickListener(this);

        ClickGuard.guard(mSearchButton,
                new View[]{mFavResView.findViewById(R.id.tv_filter), mFavResView.findViewById(R.id.tv_sort)});
    }

    /**
     * Runs after the mode branch; sets the count label's medium typeface again and gives the sort
     * label the regular one.
     */
    private void setTyface() {
        AppTypeFace typeFace = AppTypeFace.getInstance(getActivity());
        mFavResCount.setTypeface(typeFace.getRobotoMediumTypeface());
        ((TextView) mFavResView.findViewById(R.id.tv_sort))
                .setTypeface(typeFace.getRobotoRegularTypeface());

    }

    /**
     * Sends one POST for the list and, on success, refills both lists and updates the empty state.
     * Any value of from other than the two favorite modes selects the critics endpoint.
     */
    private void hitGetRestaurentListService(final String from) {
        String url;
        String type;

        if (from.equalsIgnoreCase("FAVORITE") || from.equalsIgnoreCase("FAVORITE_ONLY")) {
            url = "consumer/profile/getUserEateries";
            type = "FAVORITE";
        } else {
            url = "consumer/offers/getCriticsChoiceEateries";
            type = "CRITICS_CHOICE";

        }

        if (CheckConnection.isConnected()) {
            final ReqFavoriteEatery reqFavoriteEatery = new ReqFavoriteEatery();
            final Location location = new Location();
            reqFavoriteEatery.setUserId(mSharedPreference.getUserId());
            reqFavoriteEatery.setEateryCategory(type);

            // Exact-case check, so location is attached only for "FAVORITE" and "CRITICS_CHOICE";
            // a "FAVORITE_ONLY" request carries none. A stored coordinate that is not numeric
            // makes parseDouble throw here.
            if (from.equals("FAVORITE") || from.equals("CRITICS_CHOICE")) {
                if (mSharedPreference.getLatitude() != null && !mSharedPreference.getLatitude().equalsIgnoreCase("")) {
                    location.setUserLatitude(Double.parseDouble(mSharedPreference.getLatitude()));
                } else {
                    location.setUserLatitude(0.0);
                }
                if (mSharedPreference.getLongitude() != null && !mSharedPreference.getLongitude().equalsIgnoreCase("")) {
                    location.setUserLongitude(Double.parseDouble(mSharedPreference.getLongitude()));
                } else {
                    location.setUserLongitude(0.0);
                }
                location.setFdmAreaId(mSharedPreference.getFdmAreaId());
                reqFavoriteEatery.setLocation(location);
            }

            // The result arrives through the callback, not from execute, so nothing after execute
            // can rely on the lists being filled.
            CommonAsyncTask<ReqFavoriteEatery, ResFavoriteEatery> asyncTask = new CommonAsyncTask<>(
                    getActivity(),
                    new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object responseObj) {

                            // isAdded drops responses that arrive after the fragment has left its
                            // activity, when resources and views cannot be used. A non-success
                            // status leaves the lists and mIsServiceHit unchanged.
                            if (responseObj != null && responseObj instanceof ResFavoriteEatery && isAdded()) {
                                ResFavoriteEatery resFavoriteEatery = (ResFavoriteEatery) responseObj;
                                if (resFavoriteEatery.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    mIsServiceHit = true;
                                    // Cleared and refilled in place so the adapter, which holds
                                    // mTempFavResList, sees the new rows.
                                    mFavResList.clear();
                                    mTempFavResList.clear();
                                    mFavResList.addAll(resFavoriteEatery.getUserProducers());
                                    mTempFavResList.addAll(mFavResList);

                                    if (mFavResList.size() > 0) {
                                        distanceBaseSorting(mTempFavResList);
                                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                                        mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.GONE);
                                    } else {
                                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.GONE);

                                        // from is the request name here, so only "CRITICS_CHOICE"
                                        // gets the selected-list message; both favorite modes
                                        // share the favorite message.
                                        if (from.equalsIgnoreCase("CRITICS_CHOICE")) {
                                            mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.VISIBLE);
                                            ((TextView) mFavResView.findViewById(R.id.tv_no_fav_res_data)).setText("Selected eatery list empty ");
                                        } else {
                                            mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.VISIBLE);
                                            ((TextView) mFavResView.findViewById(R.id.tv_no_fav_res_data)).setText("Favorite eatery list empty ");
                                        }
                                    }
                                    mFavResAdapter.notifyDataSetChanged();
                                    // Only the plain favorites mode turns the label into a count;
                                    // the other modes keep the location label set in onCreateView.
                                    if (from.equalsIgnoreCase("FAVORITE_ONLY")) {
                                        int size = mFavResList.size();
                                        mFavResCount.setText(size > 0 ? size + " " + getResources().getString(R.string.eateries) : "");

                                    } else if (from.equalsIgnoreCase("CRITICS_CHOICE")) {

                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, int errorCode) {

                        }
                    },
                    url,
                    AppConstant.POST,
                    reqFavoriteEatery,
                    ResFavoriteEatery.class,
                    true,
                    null,
                    getResources().getString(
                            R.string.loader_msg));
            asyncTask.execute();
        } else {
            // Offline: no request is made and mIsServiceHit stays false, so the next view creation
            // tries again.
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Method To Add/Remove Selected Eatery In List
     *
     * @param producer
     * @param action
     */
    public void setListOfProducers(UserProducer producer, String action) {
        // indexOf uses UserProducer equality against the display list, so a producer hidden by the
        // current search is ignored. The checked flag is set on the list's own element, the object
        // the adapter draws.
        if (mTempFavResList.indexOf(producer) != -1) {
            if (action.equalsIgnoreCase("add")) {
                mTempFavResList.get(mTempFavResList.indexOf(producer)).setmIsChecked(true);
                mSeletedProducer.add(producer.getProducerId());
            } else {
                // Unchecking only happens for an id that was selected; List.remove(Object) drops
                // the first matching id string.
                if (mSeletedProducer.contains(producer.getProducerId())) {
                    mTempFavResList.get(mTempFavResList.indexOf(producer)).setmIsChecked(false);
                    mSeletedProducer.remove(producer.getProducerId());
                }
            }

        }
    }

    /**
     * Builds the adapter over mTempFavResList with a mode string matching the arguments, then
     * attaches the search field's clear-tap and filter listeners. With a "from" value outside both
     * option modes no adapter is created.
     */
    private void initializeNormalvariable() {

        if (getArguments() != null) {
            if (getArguments().getString("from").equalsIgnoreCase("OPTION_FAVORITE")) {
                mFavResAdapter = new FavResAdapter(this, mTempFavResList, this, "OPTION_FAVORITE");
                mFavResLV.setAdapter(mFavResAdapter);
            } else if (getArguments().getString("from").equalsIgnoreCase("OPTION_CRITICS")) {
                mFavResAdapter = new FavResAdapter(this, mTempFavResList, this, "OPTION_CRITICS");
                mFavResLV.setAdapter(mFavResAdapter);
            }
        } else {

            mFavResAdapter = new FavResAdapter(this, mTempFavResList, this, "FAVORITE_ONLY");
            mFavResLV.setAdapter(mFavResAdapter);
        }
        // Tapping the right-hand drawable clears the search text
        mSearchET.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables()[2] is the right-hand drawable, so the search field must
                // have one. A tap counts when x reaches the drawable's width plus 20 px from the
                // right edge, e.g. width 600 and drawable 40 accept x of 540 or more. Returning
                // true consumes the touch.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= (mSearchET.getWidth() - mSearchET
                        .getCompoundDrawables()[2].getBounds()
                        .width() - 20)) {
                    mSearchET.setText(null);
                    return true;
                }
                return false;
            }
        });

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on each change and always starts again from the full master list,
                // so deleting characters widens the results.
                int position = mSearchET.length();
                if (position > 0) {
                    mTempFavResList.clear();
                    for (int i = 0; i < mFavResList.size(); i++) {
                        // subSequence(0, position) is the whole typed text, so this is a
                        // case-insensitive substring match; the length check only skips names
                        // shorter than the query. E.g. "piz" keeps "Joe's Pizza" but not "Pie". A
                        // null name would throw.
                        if ((position <= mFavResList.get(i).getProducerName().length())
                                && mFavResList
                                .get(i)
                                .getProducerName()
                                .toLowerCase()
                                .contains(
                                        mSearchET.getText().toString()
                                                .toLowerCase()
                                                .subSequence(0, position))) {
                            // The same objects are reused, so checked flags set earlier stay with
                            // each eatery through filtering.
                            mTempFavResList.add(mFavResList.get(i));
                        }
                    }

                    // Re-sorted with the current mode so filtered rows follow the sort toggle.
                    if (mIsAlphabeticalSort)
                        alphabeticalSorting(mTempFavResList);
                    else
                        distanceBaseSorting(mTempFavResList);

                    mFavResAdapter.notifyDataSetChanged();

                } else {
                    // An empty field restores every eatery from the master list.
                    mTempFavResList.clear();
                    mTempFavResList.addAll(mFavResList);

                    if (mIsAlphabeticalSort)
                        alphabeticalSorting(mTempFavResList);
                    else
                        distanceBaseSorting(mTempFavResList);

                    mFavResAdapter.notifyDataSetChanged();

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

    @SuppressLint("NewApi")
    public void removeEateryFromFavList(final int position) {
        if (position < mTempFavResList.size()) {
            final UserProducer bean = mTempFavResList
                    .get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity(), R.style.app_dialog_theme);
            builder.setCancelable(true);
            builder.setTitle("Remove");
            builder.setMessage(bean.getProducerName() + "\nfrom your favorites ?");
            builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The master list loses the item by equality; the display list loses
                            // it by the position captured when the dialog opened.
                            mFavResList.remove(bean);
                            mTempFavResList.remove(position);
                            // E.g. five eateries left show "5 Eateries".
                            mFavResCount.setText(mFavResList.size()
                                    + " Eateries");
                            mEateryToremoveList
                                    .add(bean.getProducerId());
                            if (arrayList.contains(bean.getProducerId())) {
                                arrayList.remove(bean.getProducerId());
                            }
                            mFavResAdapter.notifyDataSetChanged();
                            // Checked against the master list, so the empty message appears only
                            // when no favorites remain at all.
                            if (mFavResList.size() == 0) {
                                mFavResView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                                mFavResView.findViewById(R.id.tv_no_fav_res_data).setVisibility(View.VISIBLE);
                            }

                            dialog.cancel();
                        }
                    });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            // Styling comes after show because the dialog's message view and buttons are only
            // created then; before it these lookups return null.
            alert.show();

            TextView msgText = (TextView) alert
                    .findViewById(android.R.id.message);
            msgText.setTextSize(16);

            Button btn1 = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button btn2 = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            btn2.setTextSize(16);
            btn1.setTextSize(16);
            // KitKat and older get a fully transparent window background.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                alert.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.argb(0, 0, 0, 0)));
            }
            TextView textView = (TextView) alert.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);

            // The title view is found by its framework id name, which may not resolve to a view,
            // hence the null check.
            int alertTitle = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
            TextView alertTitleText = (TextView) alert.findViewById(alertTitle);
            if (alertTitleText != null)
                alertTitleText.setGravity(Gravity.CENTER);

        }
    }

    /**
     * Besides the server queues it keeps the local id list in step, so the ids saved in onStop
     * match the user's last choice even if the server calls do not go out.
     */
    public void addRemoveFromFavorite(UserProducer objUserProducer, boolean flag) {
        // flag true means the eatery is being unfavourited; false means favourited. Removing and
        // then re-adding the ID keeps a single entry in the pending list. Each branch also drops
        // the ID from the other list, so only the latest choice is queued.
        if (flag) {
            if (mEateryToremoveList.contains(objUserProducer.getProducerId()))
                mEateryToremoveList.remove(objUserProducer.getProducerId());

            mEateryToremoveList.add(objUserProducer.getProducerId());
            mEateryToAddList.remove(objUserProducer.getProducerId());
            if (arrayList.contains(objUserProducer.getProducerId()))
                arrayList.remove(objUserProducer.getProducerId());
        } else {
            if (mEateryToAddList.contains(objUserProducer.getProducerId()))
                mEateryToAddList.remove(objUserProducer.getProducerId());

            mEateryToAddList.add(objUserProducer.getProducerId());
            mEateryToremoveList.remove(objUserProducer.getProducerId());
            if (!arrayList.contains(objUserProducer.getProducerId()))
                arrayList.add(objUserProducer.getProducerId());
        }
    }

    @Override
    public void onStop() {
        // Local ids are saved first, whatever the connection state.
        if (arrayList != null)
            mSharedPreference.setFavoriteEateriesID(arrayList);

        // Removals and additions are two separate POSTs to different endpoints with no callback,
        // so their responses are not handled. Offline, each queue just shows a toast and is not
        // sent.
        if (mEateryToremoveList.size() > 0) {
            if (CheckConnection.isConnected()) {
                ReqRemoveFavoriteEatery reqRemoveFavoriteEatery = new ReqRemoveFavoriteEatery();
                reqRemoveFavoriteEatery.setProducerIds(mEateryToremoveList);
                reqRemoveFavoriteEatery.setUserId(mSharedPreference.getUserId());
                CommonAsyncTask<ReqRemoveFavoriteEatery, ResGetSuccessResponse> commonAsyncTask = new CommonAsyncTask<>(
                        getActivity(),
                        null,
                        "consumer/profile/removeFavoriteEatery",
                        AppConstant.POST,
                        reqRemoveFavoriteEatery,
                        ResGetSuccessResponse.class,
                        true,
                        null, null);

                commonAsyncTask.execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }

        }
        if (mEateryToAddList.size() > 0) {
            if (CheckConnection.isConnected()) {
                // Additions reuse the removal request type; only the endpoint differs.
                ReqRemoveFavoriteEatery reqRemoveFavoriteEatery = new ReqRemoveFavoriteEatery();
                reqRemoveFavoriteEatery.setProducerIds(mEateryToAddList);
                reqRemoveFavoriteEatery.setUserId(mSharedPreference.getUserId());

                CommonAsyncTask<ReqRemoveFavoriteEatery, ResGetSuccessResponse> commonAsyncTask = new CommonAsyncTask<>(
                        getActivity(),
                        null,
                        "consumer/profile/addFavoriteEatery",
                        AppConstant.POST,
                        reqRemoveFavoriteEatery,
                        ResGetSuccessResponse.class,
                        true,
                        null, null);
                commonAsyncTask.execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }

        }
        super.onStop();
    }

    // ------------------- Sorting method -------

    private void alphabeticalSorting(List<UserProducer> chanelList) {
        // A null list is ignored. The sort works in place on the list passed in, which for every
        // caller is the adapter's own list.
        if (chanelList != null) {

            Collections.sort(chanelList, new Comparator<UserProducer>() {

                @SuppressLint("DefaultLocale") public int compare(UserProducer arg0, UserProducer arg1) {

                    // Names are compared lowercased, so "apple" sorts before "Banana"; a null name
                    // would throw.
                    return arg0.getProducerName().toLowerCase().compareTo(arg1.getProducerName().toLowerCase());

                }

            });
            // Reattaching the adapter makes the ListView redraw from the new order.
            mFavResLV.setAdapter(mFavResAdapter);
        }

    }

    /**
     * Same shape as the alphabetical sort: a null list is ignored, the list is sorted in place,
     * and the adapter is reattached.
     */
    private void distanceBaseSorting(List<UserProducer> chanelList) {
        if (chanelList != null) {

            // Ascending, so the nearest eatery comes first. Distance is recomputed on every
            // comparison from the stored user coordinates and each producer's own. A missing user
            // coordinate counts as 0; the producer's strings must parse as floats.
            Collections.sort(chanelList, new Comparator<UserProducer>() {

                public int compare(UserProducer arg0, UserProducer arg1) {

                    // distance takes its arguments as lat1, lat2, lon1, lon2, so each call passes
                    // user latitude, producer latitude, user longitude, producer longitude.
                    return Double.compare(distance(parseUserCoordinate(mSharedPreference.getLatitude()), Float.parseFloat(arg0.getProducerLatitude()),
                            parseUserCoordinate(mSharedPreference.getLongitude()), Float.parseFloat(arg0.getProducerLongitude())),
                            distance(
                                    parseUserCoordinate(mSharedPreference.getLatitude()),
                                    Float.parseFloat(arg1.getProducerLatitude()),
                                    parseUserCoordinate(mSharedPreference.getLongitude()),
                                    Float.parseFloat(arg1.getProducerLongitude())));

                }

            });
            mFavResLV.setAdapter(mFavResAdapter);
        }

    }

    /**
     * Handles the search button, the party-size filter label and the sort toggle.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_search) {
            // With nothing selected only a toast appears and the screen stays.
            if (mSeletedProducer != null && mSeletedProducer.size() > 0) {
                FilterModel filterModel = new FilterModel();
                DatabaseHelper helper = new DatabaseHelper();
                helper.clearFilterTable();
                // In "FAVORITE_ONLY" mode neither flag is set, though the search button is hidden
                // there.
                if (mFrom.equalsIgnoreCase("OPTION_CRITICS")) {
                    filterModel.setCriticsRestaurant(true);
                    filterModel.setFavRestaurants(false);
                } else if (mFrom.equalsIgnoreCase("FAVORITE")) {
                    filterModel.setFavRestaurants(true);
                    filterModel.setCriticsRestaurant(false);
                }
                helper.setFilterModel(filterModel);
                ((HomeActivity) getActivity()).setTabValue(20);
                OffersFragment offersFragment = new OffersFragment();
                Bundle args = new Bundle();
                // The cast holds because onAttach creates mSeletedProducer as an ArrayList.
                args.putStringArrayList("PRODUCER_IDS", (ArrayList<String>) mSeletedProducer);
                offersFragment.setArguments(args);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                // Not added to the back stack, so Back does not return to this list.
                ft.replace(R.id.container, offersFragment);
                ft.commit();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.pleaseSelecteateriesbeforeyousearchforoptions), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_filter) {
            ((HomeActivity) getActivity()).setHomeScreenHeader("People And Time");
            ((HomeActivity) getActivity()).setBackButtonVisibility(true);
            ((HomeActivity) getActivity()).setMenuButtonVisibility(false);
            // Passes "Favorite" as the source and the selected ids. It goes on the back stack, so
            // Back rebuilds this view from the kept lists.
            For2ForNowFragment for2ForNowFragment = new For2ForNowFragment();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            Bundle args = new Bundle();
            args.putString("Fragment", "Favorite");
            args.putStringArrayList("PRODUCER_IDS", (ArrayList<String>) mSeletedProducer);
            for2ForNowFragment.setArguments(args);
            ft.replace(R.id.container, for2ForNowFragment);
            ft.addToBackStack(null);
            ft.commit();
        } else if (id == R.id.tv_sort) {
            // The flag and icon track each other; the sort methods do not read the flag, so
            // setting it before or after sorting gives the same order.
            if (mIsAlphabeticalSort) {
                mIsAlphabeticalSort = false;
                distanceBaseSorting(mTempFavResList);
                ((TextView) mFavResView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon, 0, 0, 0);
            } else {
                alphabeticalSorting(mTempFavResList);
                mIsAlphabeticalSort = true;
                ((TextView) mFavResView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon_active, 0, 0, 0);
            }
        }
    }

    /**
     * Haversine great-circle distance between two points in degrees, returned in kilometres. E.g.
     * 1 degree of latitude apart: latDistance 0.017453, a about 0.0000762, c 0.017453, 69.09
     * miles, about 111.17 km.
     */
    public double distance(double lat1, double lat2, double lon1, double lon2) {
        double latDistance = ToRadians(Double.parseDouble(String.valueOf(lat2))
                - Double.parseDouble(String.valueOf(lat1)));
        double lonDistance = ToRadians(Double.parseDouble(String.valueOf(lon2))
                - Double.parseDouble(String.valueOf(lon1)));
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1))))
                * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2))))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        // c is the central angle in radians; clamping is not needed since a stays between 0 and 1
        // for real inputs.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // Miles to kilometres
        double distance = 3958.75 * c;
        // E.g. 69.09 miles times 1609 gives about 111,166 metres, then divided by 1000 gives
        // 111.17.
        distance = distance * 1609.0;
        distance = distance / 1000;
        return Double.valueOf(distance);
    }

    /**
     * Opens the detail screen with the producer and this fragment. isFav copies the producer's
     * favorite flag, and the current mode is passed as "from"; it is added to the back stack.
     */
    public void openEateryDetail(UserProducer mUserProducers) {
        EateryDetailFragment eateryDetailFragment = new EateryDetailFragment(mUserProducers, this);
        Bundle args = new Bundle();
        if (mUserProducers.isIsFavorite()) {
            args.putBoolean("isFav", true);
        } else {
            args.putBoolean("isFav", false);
        }
        args.putString("from", mFrom);
        eateryDetailFragment.setArguments(args);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.container, eateryDetailFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Removes the producer from the master list only. The display list keeps the row until the
     * next search rebuild or fetch refills it.
     */
    public void setNewList(UserProducer producerObj) {
        if (mFavResList.indexOf(producerObj) != -1) {
            mFavResList.remove(mFavResList.indexOf(producerObj));
            mFavResAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws rows from the current list contents each time the fragment resumes, so flags changed
     * while another screen showed are picked up.
     */
    @Override
    public void onResume() {
        mFavResAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Degrees to radians, e.g. 180 gives π.
     */
    private static double ToRadians(double angle) {
        return Math.PI * angle / 180.0;
    }

    /**
     * Null or empty counts as 0, e.g. "12.5" gives 12.5f. A non-numeric string throws
     * NumberFormatException.
     */
    private float parseUserCoordinate(String value) {
        return (value != null && !value.equalsIgnoreCase("")) ? Float.parseFloat(value) : 0f;
    }
}
