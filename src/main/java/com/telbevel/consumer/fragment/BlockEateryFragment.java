/*
 * Shows the user's blocked eateries, loaded once from "consumer/profile/getUserEateries", and lets
 * the user search them, switch the sort order and unblock them. The full server list lives in
 * mBlockEateryList, while mTempBlockEateryList holds the filtered and sorted rows given to the
 * adapter. Search text, sort toggles and removals rebuild or edit that row list in place and then
 * refresh the list view. Rows are sorted either by great-circle distance from the stored user
 * coordinates or by lower-cased name. Confirmed unblocks are only recorded locally, then sent
 * together in one request when the fragment stops.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.BlockEateryAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanFavRestaurent.ReqFavoriteEatery;
import com.telbevel.consumer.beanFavRestaurent.ResFavoriteEatery;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanunblockeatery.ReqUnblockEatery;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/*
 * Display list of eateries those are blocked by user
 * Sort the list by distance between eatery and user
 * User can remove eatery from block list
 * */

public class BlockEateryFragment extends Fragment implements View.OnClickListener {

    private TextView mBlockRestaurantCount;
    private View mBlockEateryView;
    /**
     * Producer ids the user has confirmed for unblocking, waiting to be sent in onStop.
     */
    private List<String> mRemoveEateryFromBlockList;
    private EditText mSearchET;
    /**
     * Every blocked eatery returned by the last successful load, unfiltered.
     */
    private List<UserProducer> mBlockEateryList;
    /**
     * The rows currently shown: a filtered and sorted copy of mBlockEateryList, always cleared and
     * refilled in place.
     */
    private List<UserProducer> mTempBlockEateryList;
    private BlockEateryAdapter mBlockEateryAdapter;
    private ListView mBlockEateryLV;
    private TelbevelApplication telbevelApplication;
    private AppSharedPreference mSharedPreference;
    /**
     * Current sort mode: false means distance, true means name. onClick toggles it, and search and
     * view re-creation reuse it.
     */
    private boolean mIsAlphabeticalSort = false;
    /**
     * Set only after a successful load, so later view re-creations reuse the lists held by this
     * instance instead of requesting them again.
     */
    private boolean mIsServiceHit;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Any failure in getting the application or setting the crash-report property is
            // caught and printed, so fragment creation goes on and telbevelApplication may stay
            // null.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsServiceHit = false;
        // The lists are created here rather than in onCreateView, so their contents survive the
        // view being destroyed and rebuilt.
        mBlockEateryList = new ArrayList<>();
        mTempBlockEateryList = new ArrayList<>();
        System.setProperty("file.encoding", "Latin-1");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBlockEateryView = inflater.inflate(R.layout.fragment_block_eatery, null);
        initializeLayoutVaraibles();
        initializeNormalvariable();
        setTyface();
        return mBlockEateryView;
    }

    private void setTyface() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        mBlockRestaurantCount.setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) mBlockEateryView.findViewById(R.id.tv_sort)).setTypeface(appTypeFace.getRobotoRegularTypeface());
    }

    private void initializeLayoutVaraibles() {
        mBlockRestaurantCount = (TextView) mBlockEateryView.findViewById(R.id.tv_block_count);
        mBlockEateryLV = (ListView) mBlockEateryView.findViewById(R.id.lv_blocked);
        mSearchET = (EditText) mBlockEateryView.findViewById(R.id.et_block_eatery);
        mBlockEateryView.findViewById(R.id.tv_sort).setOnClickListener(this);
        ClickGuard.guard(mBlockEateryView.findViewById(R.id.tv_sort));
    }

    /**
     * Initialize all normal variable
     */
    private void initializeNormalvariable() {
        mRemoveEateryFromBlockList = new ArrayList<>();
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        // The adapter is built over mTempBlockEateryList, the displayed subset, not over the full
        // list.
        mBlockEateryAdapter = new BlockEateryAdapter(getActivity(), mTempBlockEateryList, this);
        mBlockEateryLV.setAdapter(mBlockEateryAdapter);
        // First creation, or any time before a load has succeeded: request the list from the
        // server.
        if (!mIsServiceHit) {
            if (CheckConnection.isConnected()) {
                ReqFavoriteEatery mReqBlockEatery = new ReqFavoriteEatery();
                mReqBlockEatery.setEateryCategory("BLOCKED");
                mReqBlockEatery.setUserId(mSharedPreference.getUserId());
                new CommonAsyncTask<ReqFavoriteEatery, ResFavoriteEatery>(getActivity(), new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof ResFavoriteEatery) {
                            ResFavoriteEatery resBlockEatery = (ResFavoriteEatery) response;
                            // A non-success status code leaves the lists, the count and the
                            // empty-state views unchanged.
                            if (resBlockEatery.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                mIsServiceHit = true;
                                //Clear previous data
                                mBlockEateryList.clear();
                                mTempBlockEateryList.clear();
                                //Add new list
                                mBlockEateryList.addAll(resBlockEatery.getUserProducers());
                                // The displayed rows start as the whole list, with no search text
                                // applied yet.
                                mTempBlockEateryList.addAll(mBlockEateryList);

                                if (mBlockEateryList.size() > 0) {
                                    // A fresh load is shown nearest-first. The bottom bar and the
                                    // "no data" text are toggled as a pair.
                                    distanceBaseSorting(mTempBlockEateryList);
                                    mBlockEateryView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                                    mBlockEateryView.findViewById(R.id.tv_no_block_data).setVisibility(View.GONE);
                                } else {
                                    mBlockEateryView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                                    mBlockEateryView.findViewById(R.id.tv_no_block_data).setVisibility(View.VISIBLE);
                                }
                                mBlockEateryAdapter.notifyDataSetChanged();
                                // The count reflects the full list size, not how many rows a
                                // search leaves visible.
                                mBlockRestaurantCount.setText(mBlockEateryList.size() + " Eateries");
                            }
                        }
                    }

                    // mIsServiceHit is set only by a loaded list, so after a failure or while
                    // offline the list is fetched again the next time the view is created.
                    @Override
                    public void onError(Exception error, int requstCode) {
                    }
                }, "consumer/profile/getUserEateries", AppConstant.POST, mReqBlockEatery, ResFavoriteEatery.class, true, null, getString(R.string.pleaseWait)).execute();
            } else {
                // When offline, only a toast is shown; mIsServiceHit stays false, so the load is
                // tried again on the next view creation.
                Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Re-entry path after view recreation. It re-sorts with the last sort choice.
            if (mBlockEateryList.size() > 0) {
                // The view is newly inflated, so the sort icon starts at its layout default and
                // has to be set to the active icon again for name sorting.
                if (mIsAlphabeticalSort) {
                    alphabeticalSorting(mTempBlockEateryList);
                    ((TextView) mBlockEateryView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon_active, 0, 0, 0);
                } else {
                    distanceBaseSorting(mTempBlockEateryList);
                }
                mBlockEateryView.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                mBlockEateryView.findViewById(R.id.tv_no_block_data).setVisibility(View.GONE);
            } else {
                mBlockEateryView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                mBlockEateryView.findViewById(R.id.tv_no_block_data).setVisibility(View.VISIBLE);
            }
            mBlockEateryAdapter.notifyDataSetChanged();
            mBlockRestaurantCount.setText(mBlockEateryList.size() + " Eateries");
        }

        //To detect drawable clicked of edittext
        mSearchET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables() is the right-hand drawable; the order is left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the clear icon when it lands within the icon's
                    // width plus 20 px of the right edge. For example, with width 600 and a 48 px
                    // icon, any x at or above 532 clears the field.
                    if (event.getX() >= (mSearchET.getWidth() - mSearchET.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - 20)) {
                        // Clearing the text fires onTextChanged with length 0, which restores the
                        // full list.
                        mSearchET.setText(null);
                        return true;
                    }
                }
                return false;
            }
        });
        //To add listener to TextView for character entered
        mSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Filtering is a case-insensitive prefix match on producer names, rebuilt from the
                // full list on every keystroke.
                int mTextLength = mSearchET.length();
                if (mTextLength > 0) {
                    mTempBlockEateryList.clear();
                    //To add different object in mTempBlocEatery
                    for (int i = 0; i < mBlockEateryList.size(); i++) {
                        // Names shorter than the query are skipped, which also keeps subSequence
                        // inside the name's bounds.
                        if (mTextLength <= mBlockEateryList.get(i).getProducerName().length()) {
                            // For example, "piz" keeps "Pizza Place", because its first three
                            // characters "Piz" equal "piz" when case is ignored, but drops "Pita".
                            if (mSearchET.getText().toString().equalsIgnoreCase((String) mBlockEateryList.get(i).getProducerName().subSequence(0, mTextLength))) {
                                mTempBlockEateryList.add(mBlockEateryList.get(i));
                            }
                        }
                    }
                    // The filtered rows are re-sorted with the current mode, so searching never
                    // changes the chosen order.
                    if(mIsAlphabeticalSort) {
                        alphabeticalSorting(mTempBlockEateryList);
                    } else {
                        distanceBaseSorting(mTempBlockEateryList);
                    }
                    mBlockEateryAdapter.notifyDataSetChanged();

                } else {
                    // An empty query restores every blocked eatery to the shown list, in the
                    // current sort order.
                    mTempBlockEateryList.clear();
                    mTempBlockEateryList.addAll(mBlockEateryList);
                    if(mIsAlphabeticalSort) {
                        alphabeticalSorting(mTempBlockEateryList);
                    } else {
                        distanceBaseSorting(mTempBlockEateryList);
                    }
                    mBlockEateryAdapter.notifyDataSetChanged();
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

    /**
     * Ask the user to confirm removing the eatery at the given position from the block list
     */
    public void removeEateryFromBlockList(int mPos) {
        // mPos indexes the shown rows, not the full list. A position at or past the end of the
        // shown list does nothing.
        if (mPos < mTempBlockEateryList.size()) {
            final UserProducer mBlockEateryDataObj = mTempBlockEateryList.get(mPos);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
            builder.setCancelable(true);
            builder.setTitle(getResources().getString(R.string.remove));
            builder.setMessage(mBlockEateryDataObj.getProducerName() + "\n" + getResources().getString(R.string.fromYourBlockedList));
            builder.setPositiveButton(getResources().getString(R.string.remove),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {

                            //Remove eatery from list using eatery object
                            mBlockEateryList.remove(mBlockEateryDataObj);
                            // The full list is updated by object and the shown list by position,
                            // because with a search active the same eatery sits at different
                            // indexes in the two lists.
                            mTempBlockEateryList.remove(mPos);
                            // The count comes from the full list, so it drops by one even when a
                            // search filter is active.
                            mBlockRestaurantCount.setText(mBlockEateryList.size() + " " + getResources().getString(R.string.eateries));
                            //Added the eatery to unblock the eatery from block list
                            mRemoveEateryFromBlockList.add(mBlockEateryDataObj.getProducerId());
                            mBlockEateryAdapter.notifyDataSetChanged();
                            // The empty state is chosen from the full list, so a search that
                            // matches nothing does not show the "no data" text.
                            if(mBlockEateryList.size()==0){
                                mBlockEateryView.findViewById(R.id.layBottom).setVisibility(View.GONE);
                                mBlockEateryView.findViewById(R.id.tv_no_block_data).setVisibility(View.VISIBLE);
                            }
                            dialog.cancel();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            // The message view and the buttons are only looked up after show(), because the dialog
            // builds its views when shown.
            TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
            messageText.setTextSize(16);
            Button btn = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button btnPositive = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPositive.setTextSize(16);
            btn.setTextSize(16);

            // On KitKat and older the dialog window background is made fully transparent.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            //To center align message
            ((TextView) alert11.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
            //To center align title
            int titleId = getActivity().getResources().getIdentifier("alertTitle", "id","android");
            // The title view id is resolved by name from the platform package. If the lookup
            // yields no view, the title keeps its default alignment.
            TextView title = (TextView) alert11.findViewById(titleId);
            if (title != null) {
                title.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Remove eatery from the block list i,e eatery which user want to unblock
     */
    @Override
    public void onStop() {
        // Pending unblocks are sent once, as a single request with all collected ids. If the
        // device is offline, only a toast is shown.
        if (mRemoveEateryFromBlockList.size() > 0) {
            if (CheckConnection.isConnected()) {
                ReqUnblockEatery reqUnblockEatery = new ReqUnblockEatery();
                reqUnblockEatery.setProducerIds(mRemoveEateryFromBlockList);
                reqUnblockEatery.setUserId(mSharedPreference.getUserId());
                // No callback is passed, so this code does nothing with the server's reply.
                new CommonAsyncTask<ReqUnblockEatery, ResGetSuccessResponse>(getActivity(), null, "consumer/profile/unblockEatery", AppConstant.POST, reqUnblockEatery, ResGetSuccessResponse.class, true, null, null).execute();
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        }
        super.onStop();
    }

    private void alphabeticalSorting(List<UserProducer> userProducers) {
        if (userProducers != null) {
            //Sort the list alphabetically
            Collections.sort(userProducers, new Comparator<UserProducer>() {
                @Override
                public int compare(UserProducer o1, UserProducer o2) {
                    // Both names are lower-cased in the default locale so that letter case does
                    // not affect the order.
                    return o1.getProducerName().toLowerCase(Locale.getDefault()).compareTo(o2.getProducerName().toLowerCase(Locale.getDefault()));
                }
            });
            mBlockEateryLV.setAdapter(mBlockEateryAdapter);
        }
    }

    private void distanceBaseSorting(List<UserProducer> userProducers) {
        if (userProducers != null) {
            // Sort Order according to their distance from User Address
            Collections.sort(userProducers, new Comparator<UserProducer>() {
                @Override
                public int compare(UserProducer mLeft, UserProducer mRight) {
                    // distance takes (lat1, lat2, lon1, lon2): here the user's latitude, the
                    // eatery's latitude, the user's longitude, then the eatery's longitude, all
                    // parsed from strings.
                    return Double.compare(distance(Float.parseFloat(mSharedPreference.getLatitude()), Float.parseFloat(mLeft.getProducerLatitude()),
                            Float.parseFloat(mSharedPreference.getLongitude()), Float.parseFloat(mLeft.getProducerLongitude())),
                            distance(Float.parseFloat(mSharedPreference.getLatitude()), Float.parseFloat(mRight.getProducerLatitude()),
                                    Float.parseFloat(mSharedPreference.getLongitude()), Float.parseFloat(mRight.getProducerLongitude())));
                }
            });
            // Notify adapter that dataset has been changed to refresh
            // CustomList view
            mBlockEateryLV.setAdapter(mBlockEateryAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sort) {
            if (mIsAlphabeticalSort) {
                mIsAlphabeticalSort = false;
                distanceBaseSorting(mTempBlockEateryList);
                ((TextView) mBlockEateryView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon, 0, 0, 0);
            } else {
                alphabeticalSorting(mTempBlockEateryList);
                mIsAlphabeticalSort = true;
                ((TextView) mBlockEateryView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon_active, 0, 0, 0);
            }
        }
    }

    public double distance(double lat1, double lat2, double lon1, double lon2) {

        // The radius is the Earth's mean radius in miles, so dist below comes out in miles.
        double R = 3958.75;
        double dLat = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
        double dLng = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
        double sindLat = Math.sin(dLat / 2.0);
        double sindLng = Math.sin(dLng / 2.0);
        // This is the haversine term: the squared sine of half the latitude gap, plus the cosines
        // of both latitudes times the squared sine of half the longitude gap.
        double a = sindLat * sindLat
                + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) * sindLng * sindLng;
        // c is the central angle in radians between the two points.
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
        double dist = R * c;
        // Miles are turned into kilometres by multiplying by 1609 metres and dividing by 1000; for
        // example, 10 miles gives 16.09.
        return Double.valueOf(dist * 1609) / 1000;
    }

    /**
     * Converts degrees to radians; for example, 90 becomes π/2.
     */
    private static double ToRadians(double deg) {
        return deg * Math.PI / 180.0;
    }

    /**
     * Open the detail screen of the given eatery
     */
    public void openEateryDetail(UserProducer userProducer) {
        // The detail screen receives this fragment as well as the eatery, and its arguments mark
        // it as not a favourite.
        EateryDetailFragment eateryDetail = new EateryDetailFragment(userProducer, this);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle mDataBundle = new Bundle();
        mDataBundle.putBoolean("isFav", false);
        eateryDetail.setArguments(mDataBundle);
        transaction.replace(R.id.container, eateryDetail);
        // Adding to the back stack lets Back return to this list. The lists persist because this
        // instance is kept while only its view is destroyed.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void setNewList(UserProducer universalProducer) {
        // indexOf matches by equals(), so only the first equal entry is removed from the full
        // list; an absent producer is ignored.
        if (mBlockEateryList.indexOf(universalProducer) != -1) {
            mBlockEateryList.remove(mBlockEateryList.indexOf(universalProducer));
            mBlockEateryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Refreshes the rows each time the fragment becomes visible again, for example on return
        // from the detail screen.
        mBlockEateryAdapter.notifyDataSetChanged();
        super.onResume();
    }


}
