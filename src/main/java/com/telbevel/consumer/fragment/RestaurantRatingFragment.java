/*
 * Shows the user's rated eateries in a list, backed by a local database cache and refreshed from
 * the "consumer/profile/getRatedEateries" service. When the view is created, cached rows are
 * loaded and shown newest-feedback-first. The first view of each fragment instance also sends a
 * request. With no stored last sync time this is a full load with a progress message; otherwise it
 * is a silent incremental sync. Successful replies are written to the database, the new sync time
 * is saved, and the list is rebuilt from the database. A sort control switches the shown list
 * between feedback-time order and case-insensitive name order, and public callbacks remove an
 * entry or open its detail screen.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.RatedEateryAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanFavRestaurent.Location;
import com.telbevel.consumer.beanFavRestaurent.ReqFavoriteEatery;
import com.telbevel.consumer.beanFavRestaurent.ResFavoriteEatery;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RestaurantRatingFragment extends Fragment implements View.OnClickListener {

    private View mFavResView;
    private ListView mFavResLV;
    private RatedEateryAdapter mFavResAdapter;
    /**
     * Holds the rows as loaded from the database or server. It may be replaced by a new list
     * object, so the adapter never reads it directly.
     */
    private List<UserProducer> mResList = new ArrayList<UserProducer>();
    private DatabaseHelper mHelper;
    /**
     * The list the adapter was built over. It is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the same object, and both sort methods reorder it to
     * change what is displayed.
     */
    private List<UserProducer> mTempResList = new ArrayList<UserProducer>();
    private AppSharedPreference mSharedPreference;
    /**
     * Set false in onCreate and true as soon as a request is attempted, so a view recreated from
     * the back stack reuses the lists instead of sending another request.
     */
    private boolean mIsServiceHit;
    /**
     * True while the list is in name order; onClick reads it to pick the next order.
     */
    private boolean mIsAlphabeticalSort = false;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onAttach(Activity activity) {
        // Fresh lists on each attach, so rows from an earlier attachment do not carry over.
        mResList = new ArrayList<UserProducer>();
        mTempResList = new ArrayList<UserProducer>();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Any exception from application-level setup is printed and ignored so fragment creation
        // still completes.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        mIsServiceHit = false;
        Logger.error("", "onCreate");
        System.setProperty("file.encoding", "Latin-1");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.error("", "onCreateView");
        mFavResView = inflater.inflate(R.layout.fragment_res_rating, null);
        // Must run first, because it creates mHelper, which the cache check below reads.
        initializeLayoutVaraibles();

        // Cached rows are shown at once, sorted by feedback time, before any network reply
        // arrives.
        if (mHelper.getRatedEateryDetails() != null && mHelper.getRatedEateryDetails().size() > 0) {
            mResList.clear();
            mTempResList.clear();
            mResList = mHelper.getRatedEateryDetails();
            mTempResList.addAll(mResList);
            distanceBaseSorting(mTempResList);
        } else {

            // With an empty cache the stored sync time is cleared, so the request below is a full
            // load with a progress message instead of an incremental sync.
            AppSharedPreference.getInstance(getActivity()).setLastSyncTimeForRatedEatery("");
        }
        // Builds the adapter over mTempResList and loads preferences. It has to run before the
        // request, which reads mSharedPreference.
        initializeNormalvariable();
        if (!mIsServiceHit) {
            hitGetRestaurentListService();
        } else {
            // Only reached on a recreated view: the earlier lists are re-sorted and either the
            // bottom layout or the empty-state text is shown to match.
            if (mResList.size() > 0) {
                distanceBaseSorting(mTempResList);
                mFavResLV.setAdapter(mFavResAdapter);
                mFavResView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                mFavResView.findViewById(R.id.tv_no_res_data).setVisibility(View.GONE);
            } else {
                mFavResView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                mFavResView.findViewById(R.id.tv_no_res_data).setVisibility(View.VISIBLE);
            }
            mFavResAdapter.notifyDataSetChanged();
        }
        setTyface();
        return mFavResView;
    }

    private void initializeLayoutVaraibles() {
        mHelper = new DatabaseHelper();
        mFavResLV = (ListView) mFavResView.findViewById(R.id.lv_res_rating);
        mFavResView.findViewById(R.id.tv_sort).setOnClickListener(this);
    }

    /**
     * Orders the list in place by feedback time, newest first, using each entry's fdbkTime string.
     * The text before "T" is read as dd-MM-yyyy and the text between "T" and the first "+" as
     * HH:mm:ss, both taken as UTC, so any offset after "+" is dropped. A value that is null, lacks
     * "T" or "+", or does not parse stays at epoch zero and so sorts after every parsed time.
     */
    private void distanceBaseSorting(List<UserProducer> favRestaurentlist) {

        if (favRestaurentlist != null) {
            Collections.sort(favRestaurentlist, new Comparator<UserProducer>() {
                @Override
                public int compare(UserProducer lhs, UserProducer rhs) {
                    String lhs_str = lhs.getFdbkTime();
                    String rhs_str = rhs.getFdbkTime();
                    Date cur_str_date = new Date(0);
                    Date last_str_date = new Date(0);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        String cur_str_date_str = lhs_str.substring(0, lhs_str.indexOf("T"));
                        String cur_str_time_str = lhs_str.substring(lhs_str.indexOf("T") + 1, lhs_str.indexOf("+"));
                        cur_str_date = dateFormat.parse(cur_str_date_str + " " + cur_str_time_str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String last_str_date_str = rhs_str.substring(0, rhs_str.indexOf("T"));
                        String last_str_time_str = rhs_str.substring(rhs_str.indexOf("T") + 1, rhs_str.indexOf("+"));
                        last_str_date = dateFormat.parse(last_str_date_str + " " + last_str_time_str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Calendar currentCalendarTime = Calendar.getInstance();
                    currentCalendarTime.setTime(cur_str_date);
                    Long cur_t_str = currentCalendarTime.getTimeInMillis();
                    currentCalendarTime.setTime(last_str_date);
                    Long last_t_str = currentCalendarTime.getTimeInMillis();

                    // Long.compareTo gives -1, 0 or 1 here, so a later left-hand time returns -1
                    // and is placed first, giving descending order.
                    if (cur_t_str.compareTo(last_t_str) == 0) {
                        return 0;
                    } else if (cur_t_str.compareTo(last_t_str) == 1) {
                        return -1;
                    } else
                        return 1;
                }
            });

        }
    }

    private void initializeNormalvariable() {
        mSharedPreference = AppSharedPreference
                .getInstance(getActivity());
        // The adapter keeps a reference to mTempResList, which is why later code refills that list
        // in place.
        mFavResAdapter = new RatedEateryAdapter(this, mTempResList);
        mFavResLV.setAdapter(mFavResAdapter);
    }

    private void hitGetRestaurentListService() {

        // Set before the connection check, so an offline first attempt is not retried when the
        // view is recreated.
        mIsServiceHit = true;

        if (CheckConnection.isConnected()) {
            ReqFavoriteEatery ReqFavEateryObj = new ReqFavoriteEatery();
            Location mLocation = new Location();
            ReqFavEateryObj.setUserId(mSharedPreference.getUserId());
            ReqFavEateryObj.setEateryCategory("RATED");
            // A missing or empty stored coordinate is sent as 0; a non-empty one must parse as a
            // double.
            if (mSharedPreference.getLatitude() != null && !mSharedPreference.getLatitude().equalsIgnoreCase(""))
                mLocation.setUserLatitude(Double.parseDouble(mSharedPreference.getLatitude()));
            else
                mLocation.setUserLatitude(0);

            if (mSharedPreference.getLongitude() != null && !mSharedPreference.getLongitude().equalsIgnoreCase(""))
                mLocation.setUserLongitude(Double.parseDouble(mSharedPreference.getLongitude()));
            else
                mLocation.setUserLongitude(0);

            mLocation.setFdmAreaId(mSharedPreference.getFdmAreaId());
            ReqFavEateryObj.setLocation(mLocation);
            final String loader;
            // A stored sync time makes this an incremental request with no loader text. Without
            // one, loader holds the progress message, and its non-null value later marks the reply
            // as a full load.
            if (AppSharedPreference.getInstance(getActivity()).getLastSyncTimeForRatedEatery() != null && !AppSharedPreference.getInstance(getActivity()).getLastSyncTimeForRatedEatery().equalsIgnoreCase("")) {
                ReqFavEateryObj.setLastSyncTime(AppSharedPreference.getInstance(getActivity()).getLastSyncTimeForRatedEatery());
                loader = null;
            } else {
                loader = "Please wait...";

            }
            new CommonAsyncTask<>(
                    getActivity(),
                    new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object object) {
                            // The reply is ignored once the fragment is no longer added, since its
                            // activity may be gone.
                            if (isAdded() && object != null && object instanceof ResFavoriteEatery) {
                                ResFavoriteEatery resObj = (ResFavoriteEatery) object;
                                if (resObj.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    // A full load replaces the in-memory lists; an incremental
                                    // sync appends to them.
                                    if (loader != null) {
                                        mResList.clear();
                                        mTempResList.clear();
                                    }
                                    if (resObj.getUserProducers().size() > 0) {
                                        mResList.addAll(resObj.getUserProducers());
                                        mTempResList.addAll(mResList);
                                        // Full loads insert each row into the database table and
                                        // incremental syncs update rows. Either way, setdata then
                                        // rebuilds both lists from the database.
                                        if (loader != null)
                                            setdata((ArrayList<UserProducer>) resObj.getUserProducers(), resObj.getLastSyncTime(), false);
                                        else {
                                            setdata((ArrayList<UserProducer>) resObj.getUserProducers(), resObj.getLastSyncTime(), true);
                                        }
                                    }
                                    // Visibility follows mResList. An empty full load therefore
                                    // shows the empty-state text, while an empty incremental sync
                                    // keeps the cached rows on screen.
                                    if (mResList.size() > 0) {
                                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                                        mFavResView.findViewById(R.id.tv_no_res_data).setVisibility(View.GONE);
                                    } else {
                                        mFavResView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                                        mFavResView.findViewById(R.id.tv_no_res_data).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        // Failed requests leave the cached list and the current visibility
                        // unchanged.
                        @Override
                        public void onError(Exception exception, int errorCode) {
                        }
                    }, "consumer/profile/getRatedEateries", AppConstant.POST,
                    ReqFavEateryObj, ResFavoriteEatery.class, true, null, loader).execute();
        } else {
            // When offline, only a toast is shown and the cached rows stay on screen.
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }

    }

    private void setTyface() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        ((TextView) mFavResView.findViewById(R.id.tv_sort)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) mFavResView.findViewById(R.id.txtRatingsOne)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) mFavResView.findViewById(R.id.txtRatingsTwo)).setTypeface(appTypeFace.getRobotoMediumTypeface());
    }

    /**
     * Saves the server's sync time first, so the next request is incremental. It then writes each
     * returned row with updateRatedEatery when alreadyExist is true and setRatedEateryTable
     * otherwise.
     */
    private void setdata(ArrayList<UserProducer> favRestaurentList, String lastSyncTime, boolean alreadyExist) {
        AppSharedPreference.getInstance(getActivity()).setLastSyncTimeForRatedEatery(lastSyncTime);
        if (favRestaurentList != null && favRestaurentList.size() > 0) {
            for (int i = 0; i < favRestaurentList.size(); i++) {
                if (alreadyExist) {
                    mHelper.updateRatedEatery(favRestaurentList.get(i));
                } else
                    mHelper.setRatedEateryTable(favRestaurentList.get(i));
            }
        }
        setListingData();


    }

    /**
     * sets adapter for list view
     */
    private void setListingData() {
        // Rebuilds from the database, so the shown list is the whole cache, not just the rows of
        // the latest reply. With an empty table the lists are left as they are.
        if (mHelper.getRatedEateryDetails().size() > 0) {
            mResList.clear();
            mTempResList.clear();
            mResList = mHelper.getRatedEateryDetails();
            mTempResList.addAll(mResList);
            // Fresh data from the database is shown in feedback-time order.
            distanceBaseSorting(mTempResList);
            mFavResLV.setAdapter(mFavResAdapter);
            mFavResAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).setHomeScreenHeader(getResources().getString(R.string.restaurantRatings));
        // Redraws the rows each time the fragment returns to the foreground.
        mFavResAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sort:
                // Each tap switches between the two orders and swaps the sort icon to its active
                // or inactive drawable to match.
                if (mIsAlphabeticalSort) {
                    mIsAlphabeticalSort = false;
                    distanceBaseSorting(mTempResList);
                    mFavResLV.setAdapter(mFavResAdapter);
                    ((TextView) mFavResView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon, 0, 0, 0);
                } else {
                    alphabeticalSorting(mTempResList);
                    mIsAlphabeticalSort = true;
                    ((TextView) mFavResView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon_active, 0, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sorts the given list in place by producer name, lower-cased so that letter case does not
     * affect order. Every entry needs a non-null producer name.
     */
    private void alphabeticalSorting(List<UserProducer> mResList) {
        if (mResList != null) {
            Collections.sort(mResList, new Comparator<UserProducer>() {
                @SuppressLint("DefaultLocale")
                @Override
                public int compare(UserProducer lhs, UserProducer rhs) {
                    return lhs.getProducerName().toLowerCase().compareTo(rhs.getProducerName().toLowerCase());
                }
            });
            mFavResLV.setAdapter(mFavResAdapter);
        }
    }


    /**
     * Returns the great-circle distance between two points given in degrees. It applies the
     * haversine formula with an earth radius in miles, then multiplies by 1609/1000 to give
     * kilometres. Both latitudes come before both longitudes in the arguments. For two points one
     * degree of latitude apart on one meridian, c is about 0.017453, R times c is about 69.09
     * miles, and the result is about 111.2 km.
     */
    public double distance(double lat1, double lat2, double lon1, double lon2) {
        final double R = 3958.75; // Radius of the earth in miles
        double latDistance = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
        double lonDistance = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1))))
                * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) * Math.sin(lonDistance / 2)
                * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = (R * c) * 1609 / 1000;

        return distance;
    }

    private static double ToRadians(double deg) {
        return (deg * Math.PI / (180));
    }

    /**
     * Removes the entry from both lists when mResList contains it by equals; otherwise nothing
     * changes. The adapter is told to redraw only after a removal.
     */
    public void setNewList(UserProducer restaurent) {
        if (mResList.indexOf(restaurent) != -1) {
            mResList.remove(mResList.indexOf(restaurent));
            mTempResList.remove(restaurent);
            mFavResAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the detail screen for the given entry in place of this fragment and adds it to the
     * back stack, so Back returns to this list. The arguments mark it as not a favourite and as
     * opened from Ratings.
     */
    public void openEateryDetail(UserProducer mEateryObj) {

        EateryDetailFragment fragObj = new EateryDetailFragment(mEateryObj, this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFav", false);
        bundle.putString("from", "Ratings");
        fragObj.setArguments(bundle);
        FragmentTransaction transObj = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transObj.replace(R.id.container, fragObj);
        transObj.addToBackStack(null);
        transObj.commit();


    }


}
