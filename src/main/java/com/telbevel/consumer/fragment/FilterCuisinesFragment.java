/*
 * Lets the user pick cuisines to filter by, from a full list and a favourites list that are both
 * read from the local database, and fetches the list from the server when the database has none.
 * Both adapters and onViewCreated share one OnClickRenderView handler. Each call to that handler
 * adds a removable chip to a horizontal header strip and queues the name in an add list, and
 * closing a chip moves the name to a remove list. The Apply button writes both lists to the
 * database, saves the picked names as one comma-joined preference string, and pops the fragment.
 * Typing in the search box narrows both lists by case-insensitive prefix, and onStop sends any
 * pending favourite changes to the server for a logged-in user.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.FavoriteCuisineAdapter;
import com.telbevel.consumer.adapter.FilterCuisinesAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.CommonDbAsyncTask;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.beanaddremovefavoritecuisine.ReqAddRemoveFavoriteCuisine;
import com.telbevel.consumer.beanfetchcuisine.ReqFetchCuisineList;
import com.telbevel.consumer.beanfetchcuisine.ResCuisineList;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.myinterface.OnClickRenderView;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the views, the database helper and two pairs of lists: the full lists read from the
 * database, and the "sorted" lists that back the adapters and hold whatever the current search
 * matches.
 */
@SuppressLint("NewApi")
public class FilterCuisinesFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every findViewById lookup in this class goes through it,
     * so it must exist before any other method runs.
     */
    private View mCuisineView;
    private FilterCuisinesAdapter mFilterCuisineAdapter;
    private ListView mCuisineLV;
    private DatabaseHelper mDatabaseHelper;
    private Button mApplyBTN;
    private EditText mSearchET;
    /**
     * Full cuisine list from the database; the search watcher filters from this list, not from the
     * adapter's list, so clearing the search can restore every row.
     */
    private List<FilterCuisinesBean> mCuisineList;
    /**
     * Full favourites list from the database; filtered by the search in the same way as the
     * cuisine list.
     */
    private List<FilterCuisinesBean> mFavoriteCuisineList;

    /**
     * Backing list handed to the favourites adapter; it is only changed in place with clear and
     * addAll, so the adapter keeps seeing the same list object.
     */
    private ArrayList<FilterCuisinesBean> mSortedFavoriteCuisineList = new ArrayList<FilterCuisinesBean>();
    /**
     * Backing list handed to the cuisine adapter; like the favourites list it is refilled in place
     * and never reassigned.
     */
    private ArrayList<FilterCuisinesBean> mSortedCuisineList = new ArrayList<FilterCuisinesBean>();
    /**
     * Length of the current search text, refreshed by the watcher; the adapters received its value
     * (0) when they were constructed, so later changes here do not reach them.
     */
    private int textlength = 0;
    private TextView mFavoriteTV;
    private ListView mFavoriteCuisineLV;
    private RelativeLayout mApplyRL;
    private LinearLayout mHeaderCuisinesLL;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Names chosen since the fragment opened; Apply marks each one in the database and joins them
     * into the saved preference string.
     */
    private ArrayList<String> mCuisineListToAdd = new ArrayList<String>();
    /**
     * Names whose chips were closed; Apply unmarks each one in the database. A name moves from one
     * list to the other as its chip is added or closed.
     */
    private ArrayList<String> mCuisineListToRemove = new ArrayList<String>();
    private AppSharedPreference mAppsharedPrefrences;
    /**
     * Set when chips are restored from the database in onViewCreated; it keeps the Apply bar
     * visible after the last chip is closed, so that removing restored picks can still be applied.
     */
    private boolean mIsApplyVisible;
    private TelbevelApplication application;

    /**
     * Favourites adapter, built over mSortedFavoriteCuisineList and given the shared chip handler.
     */
    private FavoriteCuisineAdapter nFavoriteCuisinesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Crash reporting is tagged before super.onCreate; any failure there is printed and
        // ignored, so the fragment is still created.
        try {
            application = (TelbevelApplication) TelbevelApplication
                    .getmContext();
            application.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        mCuisineView = inflater.inflate(R.layout.filter_cuisines_fragment,
                container, false);
        // Views must be looked up first, because initializeNormalVariables attaches adapters and
        // listeners to them.
        initializeLayoutVariable();
        initializeNormalVariables();
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);
        ((HomeActivity) getActivity()).setMenuButtonVisibility(false);

        return mCuisineView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Adapters and views exist by now, so the lists can be filled and the adapters notified.
        setCusinesToList();
        // Posted to the current thread's queue, so clearFavUnFav runs after this method returns,
        // once the lists have already been read.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mDatabaseHelper.clearFavUnFav();
            }
        });

        try {

            // Re-creates a chip for each cuisine the database still marks for the header. The
            // adapter name is passed, so each restored chip can be closed and is also queued in
            // the add list again, which means Apply saves it again.
            List<FilterCuisinesBean> res = mDatabaseHelper
                    .getHeaderCuisineData();
            if (res != null && res.size() > 0) {
                for (int i = 0; i < res.size(); i++) {
                    // Set inside the loop, so it only becomes true when at least one chip was
                    // restored.
                    mIsApplyVisible = true;
                    onViewVisibilityHanlder.OnShowRelativeVisibility(
                            res.get(i), i, "FilterCuisinesAdapter");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * initialize local variables
     */
    private void initializeNormalVariables() {

        // The Apply bar and the chip strip start hidden; the first chip shows them.
        mApplyRL.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        // Empty lists and the helper are created before the adapters, which receive the sorted
        // lists.
        mCuisineList = new ArrayList<FilterCuisinesBean>();
        mDatabaseHelper = new DatabaseHelper();
        mFavoriteCuisineList = new ArrayList<FilterCuisinesBean>();
        nFavoriteCuisinesAdapter = new FavoriteCuisineAdapter(FilterCuisinesFragment.this,
                mSortedFavoriteCuisineList, onViewVisibilityHanlder,textlength);

        mFilterCuisineAdapter = new FilterCuisinesAdapter(
                FilterCuisinesFragment.this, mSortedCuisineList, getActivity(),
                onViewVisibilityHanlder,textlength);
        // Each ListView gets its adapter once here; later data changes only notify them.
        mFavoriteCuisineLV.setAdapter(nFavoriteCuisinesAdapter);
        mCuisineLV.setAdapter(mFilterCuisineAdapter);

        mApplyBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not remain open after the fragment is
                // popped.
                new HideKeyboard(getActivity()).hideKeyboard();
                // Example: an add list of ["Thai", "Indian"] builds "Thai, Indian, ", and dropping
                // the last two characters saves "Thai, Indian". An empty add list saves an empty
                // string, which clears any earlier filter.
                if (mCuisineListToAdd.size() > 0) {
                    StringBuilder str = new StringBuilder();

                    for (int i = 0; i < mCuisineListToAdd.size(); i++) {
                        mDatabaseHelper.updateCuisineData(
                                mCuisineListToAdd.get(i), true);
                        str.append(mCuisineListToAdd.get(i)).append(", ");
                    }
                    String str1 = str.substring(0, str.length() - 2);
                    mAppsharedPrefrences.setCuisineData(str1);
                } else {
                    mAppsharedPrefrences.setCuisineData("");

                }
                // Removals are written after additions, each with a false flag.
                if (mCuisineListToRemove.size() > 0) {
                    for (int i = 0; i < mCuisineListToRemove.size(); i++) {
                        mDatabaseHelper.updateCuisineData(
                                mCuisineListToRemove.get(i), false);
                    }

                }
                ((HomeActivity) getActivity()).callBack(8);
                // After HomeActivity is notified with code 8, the fragment leaves at once; its
                // onStop then sends any pending favourite changes.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        mSearchET.setOnTouchListener(new View.OnTouchListener() {
            // clear the search text when the right-hand drawable is tapped
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right drawable (the order is left, top,
                // right, bottom). A release counts as hitting it when it lands within the
                // drawable's width plus 20px of the right edge: with a width of 600 and a 40px
                // drawable, x must be at least 540. Returning true consumes that touch, so the
                // field does not also handle it.
                final int DRAWABLE_RIGHT = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() >= (mSearchET.getWidth() - mSearchET
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width() - 20)) {
                        mSearchET.setText(null);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setCusinesToList() {
        // The old list object is cleared before the variable is replaced with a fresh read.
        if (mCuisineList != null) {
            mCuisineList.clear();
        }
        mCuisineList = mDatabaseHelper.getCuisinesList();
        // Only when the database has rows are the adapters filled and the search watcher attached;
        // a null or empty result goes to the server instead.
        if (mCuisineList != null && mCuisineList.size() > 0) {
            mSortedCuisineList.clear();
            mSortedCuisineList.addAll(mCuisineList);
            mFavoriteCuisineList.clear();
            // Favourites are read only after the cuisine list is known to be non-empty.
            mFavoriteCuisineList = mDatabaseHelper.getFavoriteCuisine();
            // With no favourites, the list, its divider view and its heading are all hidden.
            if (mFavoriteCuisineList.size() == 0) {
                mFavoriteCuisineLV.setVisibility(View.GONE);
                mCuisineView.findViewById(R.id.view).setVisibility(View.GONE);
                mCuisineView.findViewById(R.id.tv_favourites).setVisibility(
                        View.GONE);
            } else {
                mCuisineView.findViewById(R.id.tv_favourites).setVisibility(
                        View.VISIBLE);
                mSortedFavoriteCuisineList.clear();
                mSortedFavoriteCuisineList.addAll(mFavoriteCuisineList);
                mCuisineView.findViewById(R.id.view).setVisibility(View.VISIBLE);
                mFavoriteCuisineLV.setVisibility(View.VISIBLE);
                nFavoriteCuisinesAdapter.notifyDataSetChanged();
                // The height is set after the notify, so that measuring sees the new rows.
                setListViewHeightBasedOnChildren();
            }
            mFilterCuisineAdapter.notifyDataSetChanged();
            // Attaches a search watcher each time this branch runs.
            setCuisineData();
        } else { // nothing cached yet, fetch the cuisines list
            hitGetcuisinesService();
        }
    }

    /**
     * Sizes the favourites list to fit its rows while the total stays below 300px.
     */
    public void setListViewHeightBasedOnChildren() {
        // Reads the adapter actually attached to the favourites list; without one there is nothing
        // to measure.
        ListAdapter listAdapter = mFavoriteCuisineLV.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh and measured with unspecified specs (0, 0), which gives its
            // natural height.
            view = listAdapter.getView(i, null, mFavoriteCuisineLV);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        // Logs the summed height with an empty tag.
        Logger.error("",totalHeight+"");
        // Example: three rows of 80px total 240, which is below 300, so with 2px dividers the list
        // height is set to 240 + 2 × 2 = 244px. At 300 or more the layout params are left as the
        // layout defines them.
        if (totalHeight < 300) {

            ViewGroup.LayoutParams params = mFavoriteCuisineLV.getLayoutParams();
            params.height = totalHeight
                    + (mFavoriteCuisineLV.getDividerHeight() * (listAdapter
                    .getCount() - 1));
            mFavoriteCuisineLV.setLayoutParams(params);
            mFavoriteCuisineLV.requestLayout();
            nFavoriteCuisinesAdapter.notifyDataSetChanged();

        }

    }

    private void initializeLayoutVariable() {
        // Typefaces come from the shared AppTypeFace instance.
        AppTypeFace appTypeface = AppTypeFace.getInstance(getActivity());
        mCuisineLV = (ListView) mCuisineView.findViewById(R.id.list_all_cuisines);
        mAppsharedPrefrences = AppSharedPreference.getInstance(getActivity());
        mSearchET = (EditText) mCuisineView.findViewById(R.id.edsearch);
        mSearchET
                .setTypeface(AppTypeFace.getInstance(getActivity())
                        .getRobotoRegularTypeface());

        ((TextView) mCuisineView.findViewById(R.id.tv_favourites))
                .setTypeface(appTypeface.getRobotoMediumTypeface());
        ((TextView) mCuisineView.findViewById(R.id.tv_cuisines))
                .setTypeface(appTypeface.getRobotoMediumTypeface());

        // The favourites ListView is the one with id list_search_cuisines_filter.
        mFavoriteCuisineLV = (ListView) mCuisineView
                .findViewById(R.id.list_search_cuisines_filter);
        mFavoriteTV = (TextView) mCuisineView.findViewById(R.id.tv_favourites);
        mFavoriteTV.setTypeface(AppTypeFace.getInstance(getActivity())
                .getRobotoMediumTypeface());
        mApplyBTN = (Button) mCuisineView.findViewById(R.id.btn_cuisines_apply);
        mApplyBTN.setTypeface(AppTypeFace.getInstance(getActivity())
                .getRobotoRegularTypeface());
        mApplyRL = (RelativeLayout) mCuisineView
                .findViewById(R.id.rl_apply);
        // Chips are added to this LinearLayout, which sits inside the horizontal scroll view
        // below.
        mHeaderCuisinesLL = (LinearLayout) mCuisineView
                .findViewById(R.id.rl_header_cuisines);
        horizontalScrollView = (HorizontalScrollView) mCuisineView
                .findViewById(R.id.rl_header_cuisines_scrollView);
    }

    private void hitGetcuisinesService() {
        // When offline only a toast is shown and nothing is fetched.
        if (CheckConnection.isConnected()) {
            ReqFetchCuisineList reqRestaurantList = new ReqFetchCuisineList();
            // The area id is sent only when it is set and non-empty; otherwise the request goes
            // without it.
            if (null != mAppsharedPrefrences.getFdmAreaId()
                    && !mAppsharedPrefrences.getFdmAreaId().equalsIgnoreCase("")) {
                reqRestaurantList.setFdmAreaId(mAppsharedPrefrences
                        .getFdmAreaId());
            }

            CommonDbAsyncTask<ReqFetchCuisineList, ResCuisineList> ls = new CommonDbAsyncTask<ReqFetchCuisineList, ResCuisineList>(
                    getActivity(), new ParserCallbackInterface() {

                @Override
                public void onSuccess(Object response) {
                    if (null != response
                            && response instanceof ResCuisineList) {
                        ResCuisineList resCuisineList = (ResCuisineList) response;
                        // On a success status, setCusinesToList is called again so the list is
                        // read from the database once more; any other status shows the no-cuisines
                        // dialog.
                        if (resCuisineList.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            setCusinesToList();
                        } else {
                            showNoCuisinesPopUp();
                        }

                    }
                }

                // Errors are ignored here, so a failed request leaves the lists empty with no
                // message from this fragment.
                @Override
                public void onError(Exception ex, int i) {

                }

            }, "dataService/getCuisinesList", AppConstant.POST,
                    reqRestaurantList, ResCuisineList.class, false, null,
                    getString(R.string.pleaseWait));
            ls.execute();
        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getText(
                            R.string.pleaseEnableInternetConnectionMsg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void setCuisineData() {
        mSearchET
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2,
                                              int arg3) {
                        // Reads the length from the field itself; it holds the same text as s.
                        textlength = mSearchET.getText().length();

                        // Non-empty text rebuilds both sorted lists from the full lists.
                        if (textlength > 0) {

                            mSortedCuisineList.clear();
                            mSortedFavoriteCuisineList.clear();
                            for (int i = 0; i < mCuisineList.size(); i++) {
                                // Names shorter than the text are skipped before subSequence,
                                // which would otherwise throw. Example: typing "in" takes
                                // subSequence(0, 2) of "Indian", which gives "In", and
                                // equalsIgnoreCase matches; "Thai" gives "Th" and does not. Only
                                // prefixes match, so "Italian" is not found by "ian".
                                if (textlength <= mCuisineList.get(i)
                                        .getCuisinesNAme().length()) {
                                    if (mSearchET
                                            .getText()
                                            .toString()
                                            .equalsIgnoreCase(
                                                    (String) mCuisineList
                                                            .get(i)
                                                            .getCuisinesNAme()
                                                            .subSequence(0,
                                                                    textlength))) {

                                        mSortedCuisineList
                                                .add(mCuisineList.get(i));
                                    }
                                }
                            }
                            // Favourites are filtered by the same prefix rule.
                            for (int j = 0; j < mFavoriteCuisineList.size(); j++) {

                                if (textlength <= mFavoriteCuisineList.get(j)
                                        .getCuisinesNAme().length()) {
                                    if (mSearchET
                                            .getText()
                                            .toString()
                                            .equalsIgnoreCase(
                                                    (String) mFavoriteCuisineList
                                                            .get(j)
                                                            .getCuisinesNAme()
                                                            .subSequence(0,
                                                                    textlength))) {
                                        mSortedFavoriteCuisineList
                                                .add(mFavoriteCuisineList.get(j));
                                    }
                                }
                            }

                            // The favourites section is shown or hidden according to how many
                            // favourites match.
                            if (mSortedFavoriteCuisineList.size() == 0) {
                                mFavoriteCuisineLV.setVisibility(View.GONE);
                                mCuisineView.findViewById(R.id.view)
                                        .setVisibility(View.GONE);
                                mCuisineView.findViewById(R.id.tv_favourites)
                                        .setVisibility(View.GONE);
                            } else {
                                mFavoriteCuisineLV.setVisibility(View.VISIBLE);
                                mCuisineView.findViewById(R.id.view)
                                        .setVisibility(View.GONE);
                                mCuisineView.findViewById(R.id.tv_favourites)
                                        .setVisibility(View.VISIBLE);
                            }

                            // The no-cuisine label appears when nothing in the full list matches.
                            if (mSortedCuisineList.size() == 0) {
                                mCuisineView.findViewById(
                                        R.id.tv_no_cuisine).setVisibility(
                                        View.VISIBLE);
                                mCuisineView.findViewById(R.id.tv_cuisines)
                                        .setVisibility(View.GONE);
                            } else {
                                mCuisineView.findViewById(R.id.tv_no_cuisine)
                                        .setVisibility(View.GONE);
                                mCuisineView.findViewById(R.id.tv_cuisines)
                                        .setVisibility(View.VISIBLE);
                            }
                            // Any match in either list hides the no-cuisine label again and shows
                            // the divider.
                            if (mSortedCuisineList.size() > 0
                                    || mSortedFavoriteCuisineList.size() > 0
                                    ) {
                                mCuisineView.findViewById(
                                        R.id.tv_no_cuisine).setVisibility(
                                        View.GONE);
                                mCuisineView.findViewById(R.id.view)
                                        .setVisibility(View.VISIBLE);

                            } else {
                                mCuisineView.findViewById(
                                        R.id.tv_no_cuisine).setVisibility(
                                        View.VISIBLE);
                                mCuisineView.findViewById(R.id.view)
                                        .setVisibility(View.GONE);
                            }

                            mFavoriteCuisineLV.setVisibility(View.GONE);
                            mCuisineView.findViewById(R.id.view).setVisibility(
                                    View.GONE);
                            mCuisineView.findViewById(R.id.tv_favourites)
                                    .setVisibility(View.GONE);

                            // Both adapters are notified after their backing lists were refilled
                            // in place.
                            nFavoriteCuisinesAdapter.notifyDataSetChanged();

                            mFilterCuisineAdapter.notifyDataSetChanged();
                        } else {


                            // Empty text restores every section and refills both sorted lists from
                            // the full lists.
                            mCuisineView.findViewById(R.id.tv_no_cuisine)
                                    .setVisibility(View.GONE);
                            mCuisineView.findViewById(R.id.tv_cuisines)
                                    .setVisibility(View.VISIBLE);

                            mFavoriteCuisineLV.setVisibility(View.VISIBLE);
                            mCuisineView.findViewById(R.id.view).setVisibility(
                                    View.VISIBLE);
                            mCuisineView.findViewById(R.id.tv_favourites)
                                    .setVisibility(View.VISIBLE);

                            mSortedCuisineList.clear();
                            mSortedCuisineList.addAll(mCuisineList);
                            mSortedFavoriteCuisineList.clear();
                            mSortedFavoriteCuisineList.addAll(mFavoriteCuisineList);


                            nFavoriteCuisinesAdapter.notifyDataSetChanged();
                            mFilterCuisineAdapter.notifyDataSetChanged();
                        }

                        // Without a logged-in user id, the favourites section is hidden after
                        // every text change, whatever the search did.
                        if (null == mAppsharedPrefrences.getUserId() || mAppsharedPrefrences.getUserId().equalsIgnoreCase("")) {
                            mFavoriteCuisineLV.setVisibility(View.GONE);
                            mCuisineView.findViewById(R.id.view).setVisibility(
                                    View.GONE);
                            mCuisineView.findViewById(R.id.tv_favourites)
                                    .setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {

                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }
                });

    }

    private void hitAddToFavCuisines() {
        // When offline a toast is shown and no request is sent.
        if (CheckConnection.isConnected()) {

            // Cuisines the database marks as newly favourited; their names are sent with the user
            // id. With none, no request is made.
            List<FilterCuisinesBean> res = mDatabaseHelper
                    .getFavouriteCuisinesData();
            if (res != null && res.size() > 0) {
                ReqAddRemoveFavoriteCuisine request = new ReqAddRemoveFavoriteCuisine();

                request.setUserId(mAppsharedPrefrences.getUserId());
                List<String> cuisiens = new ArrayList<String>();
                for (int i = 0; i < res.size(); i++) {
                    cuisiens.add(res.get(i).getCuisinesNAme());
                }
                request.setCuisines(cuisiens);
                // The callback is null, so the response is not handled here.
                CommonAsyncTask<ReqAddRemoveFavoriteCuisine, ResGetSuccessResponse> restaurantListAsyntask = new CommonAsyncTask<ReqAddRemoveFavoriteCuisine, ResGetSuccessResponse>(
                        getActivity(), null,
                        "consumer/profile/addFavoriteCuisine", AppConstant.POST,
                        request, ResGetSuccessResponse.class, true, null, null);
                restaurantListAsyntask.execute();
            }
        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getText(
                            R.string.pleaseEnableInternetConnectionMsg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void hitRemoveToFavCuisines() {
        if (CheckConnection.isConnected()) {

            // Same flow as the add request, but with the cuisines the database marks for removal,
            // sent to the remove endpoint.
            List<FilterCuisinesBean> res = mDatabaseHelper
                    .getRemoveFramFavouriteCuisinesData();
            if (res != null && res.size() > 0) {
                ReqAddRemoveFavoriteCuisine request = new ReqAddRemoveFavoriteCuisine();

                request.setUserId(mAppsharedPrefrences.getUserId());
                List<String> cuisiens = new ArrayList<String>();
                for (int i = 0; i < res.size(); i++) {
                    cuisiens.add(res.get(i).getCuisinesNAme());
                }
                request.setCuisines(cuisiens);
                CommonAsyncTask<ReqAddRemoveFavoriteCuisine, ResGetSuccessResponse> restaurantListAsyntask = new CommonAsyncTask<ReqAddRemoveFavoriteCuisine, ResGetSuccessResponse>(
                        getActivity(), null,
                        "consumer/profile/removeFavoriteCuisine",
                        AppConstant.POST, request, ResGetSuccessResponse.class,
                        true, null, null);
                restaurantListAsyntask.execute();
            }
        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getText(
                            R.string.pleaseEnableInternetConnectionMsg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    private void showNoCuisinesPopUp() {

        // The dialog uses the app theme and can be dismissed with back or by touching outside.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                getActivity(), R.style.app_dialog_theme);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("No Cuisines");
        alertDialog.setMessage("Please change your search criteria");

        // Both buttons only cancel the dialog; the negative one is hidden below, so one button
        // shows.
        alertDialog.setPositiveButton("Change Criteria",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        // The message view and buttons are looked up only after show(), once the dialog has built
        // its content.
        alert.show();
        // change the font size of message
        TextView msgText = (TextView) alert.findViewById(android.R.id.message);
        // Message and positive button text are both set to size 16.
        msgText.setTextSize(16);

        // change the font size of button
        Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTextSize(16);
        Button no = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        no.setVisibility(View.GONE);

        // On KitKat and older, the window background is set to a fully transparent colour.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    @Override
    public void onStop() {
        ((HomeActivity) getActivity()).setBackButtonVisibility(false);
        ((HomeActivity) getActivity()).setMenuButtonVisibility(true);
        // Header buttons are set back to the state onCreateView changed. Clearing the selection is
        // posted, so it runs after onStop returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mDatabaseHelper.clearAllSelectedCuisine(true);
            }
        });
        // Favourite sync runs only for a logged-in user; each stored flag decides whether an add
        // or a remove request is needed.
        if (null != mAppsharedPrefrences.getUserId() && !mAppsharedPrefrences.getUserId().equalsIgnoreCase("")) {
            if (mAppsharedPrefrences.isServiceNeedToHitToFav()) {
                // Each flag is reset only when online, so an offline attempt is retried on the
                // next stop; a failed call is not.
                if (CheckConnection.isConnected()) {
                    mAppsharedPrefrences.setServiceNeedToHitForFav(false);
                }
                hitAddToFavCuisines();
            }
            if (mAppsharedPrefrences.isServiceHitForUnFavorite()) {
                if (CheckConnection.isConnected()) {
                    mAppsharedPrefrences.setServiceHitForUnFavorite(false);
                }
                hitRemoveToFavCuisines();
            }
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // After a login started from here, favourites may now exist, so the lists are reloaded
        // once and the flag reset.
        if (mAppsharedPrefrences.isLoginClicked()) {
            mAppsharedPrefrences.setisLoginClicked(false);
            setCusinesToList();
        }
        ((HomeActivity) getActivity()).setHomeScreenHeader(getResources()
                .getString(R.string.cuisines));

        super.onResume();
    }

    /**
     * Handler shared with both adapters and onViewCreated; its view and buttonset fields last for
     * the fragment's lifetime.
     */
    OnClickRenderView onViewVisibilityHanlder = new OnClickRenderView() {
        // The most recently inflated chip; the click listener below is set on it.
        View view;
        // Names that currently have a chip; HashSet.add compares exactly, so "Thai" and "thai"
        // would each get one.
        HashSet<String> buttonset = new HashSet<String>();

        @Override
        public void OnShowRelativeVisibility(FilterCuisinesBean obj, int index,
                                             String adapterName) {

            // add returns false for a name already present, so a repeat call inflates no new chip.
            final boolean isButtonAdded = buttonset.add(obj.getCuisinesNAme());
            // The bar and strip are shown on every call, including repeats.
            mApplyRL.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);

            if (isButtonAdded) {

                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated with no parent; it is attached to the header strip with addView further
                // down.
                view = inflater.inflate(R.layout.dynamic_cuisines_view, null);
                TextView nameTextView = (TextView) view
                        .findViewById(R.id.tv_favorites_name);
                nameTextView.setTypeface(AppTypeFace.getInstance(getActivity())
                        .getRobotoRegularTypeface());
                nameTextView.setText(obj.getCuisinesNAme());
                // Marks the first full-list entry with this name, and the sorted entry at the same
                // index only when it carries the same name, since a search can shift indexes. The
                // chip's TextView id is set to that index. Example: "Thai" at index 5 of the full
                // list while the search shows only 2 rows skips the sorted check.
                for (int i = 0; i < mCuisineList.size(); i++) {

                    FilterCuisinesBean fpObj = mCuisineList.get(i);
                    if (obj.getCuisinesNAme().equalsIgnoreCase(
                            fpObj.getCuisinesNAme())) {
                        mCuisineList.get(i).setAppliedForSearch(true);
                        nameTextView.setId(i);
                        if(mSortedCuisineList.size()>i){
                            FilterCuisinesBean fpSortedObj=mSortedCuisineList.get(i);
                            if (obj.getCuisinesNAme().equalsIgnoreCase(
                                    fpSortedObj.getCuisinesNAme())) {
                                mSortedCuisineList.get(i).setAppliedForSearch(true);
                            }
                        }
                        break;
                    }
                }
                mFilterCuisineAdapter.notifyDataSetChanged();

                // Unlike the loop above, this one does not break, so every favourite with the name
                // is marked.
                for (int i = 0; i < mFavoriteCuisineList.size(); i++) {

                    FilterCuisinesBean fpObj = mFavoriteCuisineList.get(i);
                    if (obj.getCuisinesNAme().equalsIgnoreCase(
                            fpObj.getCuisinesNAme())) {
                        mFavoriteCuisineList.get(i).setAppliedForSearch(true);
                        if(mSortedFavoriteCuisineList.size()>i){
                            FilterCuisinesBean fpSortedObj=mSortedFavoriteCuisineList.get(i);
                            if (obj.getCuisinesNAme().equalsIgnoreCase(
                                    fpSortedObj.getCuisinesNAme())) {
                                mSortedFavoriteCuisineList.get(i).setAppliedForSearch(true);
                            }
                        }
                    }
                }
                nFavoriteCuisinesAdapter.notifyDataSetChanged();

                // The chip is appended at the end of the header strip.
                mHeaderCuisinesLL.addView(view);

                // drop it from the remove list if it was queued there
                if (mCuisineListToRemove.size() > 0) {
                    if (mCuisineListToRemove.contains(obj.getCuisinesNAme())) {
                        mCuisineListToRemove.remove(obj.getCuisinesNAme());
                    }
                }

                // onViewCreated always passes a name; a null adapter name skips queueing the
                // addition.
                if (adapterName != null) {
                    mCuisineListToAdd.add(obj.getCuisinesNAme());
                }
                // The applied flag is stored so that onViewCreated restores this chip next time.
                mDatabaseHelper.updateAppliedForSearch(obj.getCuisinesNAme(),
                        true);

                mFilterCuisineAdapter.notifyDataSetChanged();

            }

            // Closing a chip undoes what adding it did: header, queues, list flags and database.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // remove the cuisine chip from the header
                    mHeaderCuisinesLL.removeView(v);
                    // The chip root is cast to ViewGroup; its first child holds the name, and that
                    // text is used for every lookup.
                    ViewGroup vwParentRow = (ViewGroup) v;
                    TextView btnChild = (TextView) vwParentRow.getChildAt(0);
                    String buttonName = btnChild.getText().toString();

                    // when clicking on close button then to remove it from add
                    // List
                    if (mCuisineListToAdd.size() > 0) {
                        if (mCuisineListToAdd.contains(buttonName)) {
                            mCuisineListToAdd.remove(buttonName);
                        }
                    }

                    // and queue it for removal
                    mCuisineListToRemove.add(buttonName);
                    // Dropping the name from the set lets the same cuisine get a fresh chip later.
                    buttonset.remove(buttonName);
                    int index = btnChild.getId();

                    // List and database flags are cleared only when the chip was created with this
                    // adapter name, compared ignoring case.
                    if (adapterName
                            .equalsIgnoreCase("FilterCuisinesAdapter")) {

                        // Clears the first full-list match, and the sorted entry at the same index
                        // only when its name matches.
                        for (int i = 0; i < mCuisineList.size(); i++) {
                            if (buttonName
                                    .equalsIgnoreCase(mCuisineList.get(i)
                                            .getCuisinesNAme())) {
                                mCuisineList.get(i).setAppliedForSearch(false);
                                mCuisineList.get(i).setSelected(false);
                                if (mSortedCuisineList.size() > i) {
                                    if (buttonName.equalsIgnoreCase(mSortedCuisineList.get(i)
                                            .getCuisinesNAme())) {
                                        mSortedCuisineList.get(i).setAppliedForSearch(false);
                                        mSortedCuisineList.get(i).setSelected(false);
                                    }
                                }
                                break;
                            }
                        }
                        // Clearing the database flag stops onViewCreated from restoring this chip.
                        mDatabaseHelper.updateAppliedForSearch(buttonName,
                                false);

                        if (null == mAppsharedPrefrences.getUserId() || mAppsharedPrefrences.getUserId().equalsIgnoreCase(""))
                            ;
                        mFilterCuisineAdapter.notifyDataSetChanged();

                        // The favourites loop has no break and notifies its adapter on every pass.
                        for (int i = 0; i < mFavoriteCuisineList.size(); i++) {

                            if (buttonName
                                    .equalsIgnoreCase(mFavoriteCuisineList.get(
                                            i).getCuisinesNAme())) {
                                mFavoriteCuisineList.get(i)
                                        .setAppliedForSearch(false);
                                mFavoriteCuisineList.get(i)
                                        .setSelected(false);
                                if (mSortedFavoriteCuisineList.size() > i) {
                                    if (buttonName.equalsIgnoreCase(mSortedFavoriteCuisineList.get(i)
                                            .getCuisinesNAme())) {
                                        mSortedFavoriteCuisineList.get(i).setAppliedForSearch(false);
                                        mSortedFavoriteCuisineList.get(i).setSelected(false);
                                    }
                                }
                            }
                            nFavoriteCuisinesAdapter.notifyDataSetChanged();
                        }
                    }


                    // When the last chip is closed the strip is hidden; the Apply bar is hidden
                    // too, unless chips were restored from the database.
                    if (buttonset.isEmpty()) {

                        if(!mIsApplyVisible){

                            mApplyRL.setVisibility(View.GONE);

                        }
                        horizontalScrollView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

}
