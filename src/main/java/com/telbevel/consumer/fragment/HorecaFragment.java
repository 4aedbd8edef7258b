/*
 * Lists cashback brands fetched page by page from the server, and lets the user narrow them by
 * search text or category, flip the order by discount percentage, and pick brands into a selection
 * strip before moving on to a summary screen. Every brand query goes through one shared request
 * object, reqHorecaBrand, which paging, search, sort and category selection all mutate before
 * calling getBrandsList. Results arrive in a CommonAsyncTask callback and pass to sortList, which
 * builds a new list adapter for page zero or appends to the existing one for later pages. Filter
 * changes run through searchTextFunction, which waits 700 ms, resets the paging counters and
 * requests page zero again. onCreateView must look up the views before it wires listeners or sends
 * requests, because those steps use the views it finds.
 */
package com.telbevel.consumer.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.adapter.AddBrandInListAdapter;
import com.telbevel.consumer.adapter.CategoryHorizontalAdapter;
import com.telbevel.consumer.adapter.HorecaBradsAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.ResAttributeListBean;
import com.telbevel.consumer.beanhorecabrand.HorecaCampaignDto;
import com.telbevel.consumer.beanhorecabrand.ReqCategoryList;
import com.telbevel.consumer.beanhorecabrand.ReqHorecaBrand;
import com.telbevel.consumer.beanhorecabrand.ResHorecaBrandList;
import com.telbevel.consumer.beansystemconfigurationvalues.ReqSystemConfiguration;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.lucasr.twowayview.TwoWayView;

/**
 * Adapters and views call back into this fragment through the four implemented interfaces:
 * onSelectCategory for the category strip, deleteAddedBand for the selection strip, onSelectItem
 * for brand rows and onClick for the header buttons.
 */
public class HorecaFragment extends TelbevelFragment implements CategoryHorizontalAdapter.OnClickCategory, AddBrandInListAdapter.OnDeleteBrand, HorecaBradsAdapter.OnClickBrandAdapterInterface, View.OnClickListener {

    private HorecaBradsAdapter horecaBradsAdapter;
    private List<HorecaCampaignDto> horecaCampaignDtoList;
    /**
     * Brands the user has picked. Membership is tested by brand name ignoring case, and the same
     * list object is handed to both adapters and later to the summary screen.
     */
    private List<HorecaCampaignDto> addedCampaignDtoCategory;
    private TextView buttonAll;
    private CategoryHorizontalAdapter categoryHorizontalAdapter;
    private View view;
    /**
     * Result holder filled by contains; each call assigns a fresh two-element array here.
     */
    private Object[] statusAndPosition;
    private List<String> categoryList;
    private ListView brandListView;
    private EditText searchBrandTV;
    private TextView tvCashback;
    private TwoWayView mAddCategoryListView, mCategoryListView;
    private AddBrandInListAdapter addBrandInListAdapter;
    private Handler handler;
    private AlertDialog.Builder dialog;
    private AlertDialog alertDialog;
    private static final String ASC = "ASC";
    private static final String DESC = "DESC";
    /**
     * Current sort order, DESC at start. sortBrandListView requests the opposite order, and
     * searchTextFunction stores it here only when the delayed request actually runs.
     */
    private String sortType = DESC;
    private String[] instructions;
    private Handler mainHandler;
    private TelbevelHelper helper;
    private Boolean firstTime = true;
    private FragmentActivity fragmentActivity;
    /**
     * Created at declaration so the country callback registered in onCreate has an object to
     * update before onCreateView replaces it through initRequestObject; it is set to null when the
     * user moves on to the summary screen.
     */
    private ReqHorecaBrand reqHorecaBrand = new ReqHorecaBrand();
    private Button btnUploadBill;
    private View mProgressBarFooter;
    private TextView mHeaderTextView;
    private static final int ZERO = 0;
    /**
     * Records requested per page; a full page holds 10 brands.
     */
    private static final int pageSize = 10;
    private int pageNumber = ZERO;
    /**
     * totalRecords comes from the server's total count, and the other four values are copied from
     * the list's scroll callbacks to detect when the bottom is reached.
     */
    private int totalRecords, totalItem, currentScrollState, currentFirstVisibleItem, currentVisibleItemCount;
    private String countryCode = null;
    /**
     * Sum of page sizes received since the last reset. With totalRecords 25 and pages of 10, the
     * count goes 10, 20, 25, and at 25 the scroll listener requests no more pages.
     */
    private int downloadedRecordCount = 0;
    private Boolean onRequest = true;
    /**
     * True while the list shows a text search result, so that shortening the text below three
     * characters reloads the unfiltered list exactly once.
     */
    private Boolean defaultRequest = false;
    /**
     * Category chosen in the strip, or null for all categories; the sort toggle reuses it.
     */
    private String savedCategory = null;
    /**
     * Sort icons swapped on the cashback label; increaseToDecrease marks DESC and
     * decreaseToIncrease marks ASC.
     */
    private Drawable increaseToDecrease = null;
    private Drawable decreaseToIncrease = null;

    /**
     * Lets LoginUserReceiver act only on the first LOGIN_USER broadcast this fragment instance
     * receives.
     */
    private Boolean isInsertData = true;
    /**
     * Debounce timer for searches. A cancelled Timer cannot schedule again, so searchTextFunction
     * replaces it on every call.
     */
    private Timer searchTimerTask;
    protected ProgressDialog mProgressDialog;

    /**
     * Infinite scroll: onScroll records positions while the list moves, and the check for the
     * bottom runs only when the scroll state changes.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            currentScrollState = scrollState;
            isScrollCompleted();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            currentFirstVisibleItem = firstVisibleItem;
            currentVisibleItemCount = visibleItemCount;
            totalItem = totalItemCount;
        }

        private void isScrollCompleted() {
            try {
                // True when the last item is on screen and scrolling has stopped. Example: 10
                // items, first visible index 4 and 6 visible gives 10 - 4 = 6, so the bottom is
                // reached. A footer row, once added, counts as an item.
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && currentScrollState == SCROLL_STATE_IDLE) {
                    if (CheckConnection.isConnected()) {
                        // onRequest blocks a second page request while one is in flight. It starts
                        // true and is cleared when a page with a total count arrives, or when a
                        // later page fails. An empty response leaves it true, and no further
                        // paging happens until a new request succeeds.
                        if (downloadedRecordCount < totalRecords && !onRequest) {
                            // The flag is set before the request starts so that a second idle
                            // event cannot ask for the same page again.
                            onRequest = true;
                            pageNumber = pageNumber + 1;
                            reqHorecaBrand.setPageNumber(pageNumber);
                            getBrandsList();
                            // The loading footer is removed either in sortList once the page is
                            // shown or in getBrandsList's error path.
                            brandListView.addFooterView(mProgressBarFooter);
                        }
                    } else {
                        Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Taken from the application's static context in onCreate and used for toasts that must not
     * depend on the activity.
     */
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A failure here is only logged, so a later use of telbevelApplication can throw a
            // null pointer exception.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before the view exists. The country callback may fire at any later time and then
        // updates whichever request object is current.
        initCountryCode();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_horeca, container, false);

        fragmentActivity = getActivity();
        categoryList = new ArrayList<>();
        helper = TelbevelHelper.getInstance();

        horecaCampaignDtoList = new ArrayList<>();
        addedCampaignDtoCategory = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // Created on the thread running onCreateView, which is the main thread, so both handlers
        // post to the main looper.
        handler = new Handler();
        communicator = (Communicator) getActivity();

        searchTimerTask = new Timer("SEARCH BRANDS");

        // Must come first: setProperties, addListeners, addLoaderViewInList and initIntentArgument
        // all use the views and the selection adapter that findById creates.
        findById();

        setProperties();

        addListeners();

        addLoaderViewInList();

        // Builds the instruction dialog; onStartRequest builds it again, and each build may start
        // its own configuration request.
        initDialogBox();

        // The progress dialog has to exist before onStartRequest, whose showProgressbar post uses
        // it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.plzwait));
        mProgressDialog.setCancelable(false);

        // Restores a previous selection when returning from the summary screen; onStop clears the
        // data behind it, so the restore happens once per return.
        initIntentArgument();

        // The page number is reset before initRequestObject copies it into the new request, so the
        // first load is page zero.
        pageNumber = ZERO;

        initRequestObject();

        // On a first creation horecaBradsAdapter is still null, so the text watcher starts no
        // search from this reset.
        searchBrandTV.setText("");

        ((HomeActivity) getActivity()).receiptHistory(false);

        // Starts the category and first-page brand requests.
        onStartRequest();

        new CountUploadReceiptToday().run();

        return view;
    }

    /**
     * Gives an unfiltered query: page size 10, the current page number, descending order, and no
     * search text or category, for the stored user.
     */
    private void initRequestObject() {

        reqHorecaBrand = new ReqHorecaBrand();
        reqHorecaBrand.setCountryCode(countryCode);
        reqHorecaBrand.setPageSize(pageSize);
        reqHorecaBrand.setPageNumber(pageNumber);
        reqHorecaBrand.setSortOrder(DESC);
        reqHorecaBrand.setSearchText(null);
        reqHorecaBrand.setCategory(null);
        reqHorecaBrand.setUserId(AppSharedPreference.getInstance(telbevelApplication).getUserId());

    }

    /**
     * Starts from the cached country code, then replaces both the field and the request's country
     * with the value the location callback supplies, as text. Requests sent before the callback
     * use the earlier code.
     */
    private void initCountryCode() {
        countryCode = LocationWorker.getCountryCode();
        LocationWorker.getInstanceLocationWorker().getCityCallback(city -> {
            countryCode = city.toString();
            reqHorecaBrand.setCountryCode(countryCode);
        });
    }

    /**
     * Finds views, registers click handlers and sizes icons. The whole body sits in one try, so an
     * exception partway leaves the later fields null.
     */
    private void findById() {
        try {

            // The header belongs to the activity's layout rather than the fragment's, so it is
            // looked up through the activity.
            mHeaderTextView = (TextView) getActivity().findViewById(R.id.txtHeader);
            mHeaderTextView.setText("Cashback Brands");
            mHeaderTextView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
            TextView tvCreditsCash = (TextView) view.findViewById(R.id.creditsCash);
            tvCreditsCash.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
            brandListView = (ListView) view.findViewById(R.id.brandListView);
            searchBrandTV = (EditText) view.findViewById(R.id.tv_searchBrandItem);
            tvCashback = (TextView) view.findViewById(R.id.tvCashback);
            btnUploadBill = (Button) view.findViewById(R.id.btn_upload_bill);
            mCategoryListView = (TwoWayView) view.findViewById(R.id.categoriesHorizontalScrollView);
            buttonAll = (TextView) view.findViewById(R.id.tvBtnAll);
            mAddCategoryListView = (TwoWayView) view.findViewById(R.id.addCategoryListView);
            view.findViewById(R.id.tvSearchView).setOnClickListener(this);
            view.findViewById(R.id.tvCategoryView).setOnClickListener(this);
            view.findViewById(R.id.tvCashback).setOnClickListener(this);
            view.findViewById(R.id.viewAllLL).setOnClickListener(this);
            view.findViewById(R.id.btnCashbackInstrunction).setOnClickListener(this);
            buttonAll.setOnClickListener(this);

            btnUploadBill.setOnClickListener(this);
            mCategoryListView.setLongClickable(true);
            mCategoryListView.setOrientation(TwoWayView.Orientation.HORIZONTAL);
            mAddCategoryListView.setLongClickable(true);
            mAddCategoryListView.setOrientation(TwoWayView.Orientation.HORIZONTAL);

            // Icon
            Resources resource = getResources();
            Drawable searchIcon = resource.getDrawable(R.drawable.magnify);
            Drawable categoryIcon = resource.getDrawable(R.drawable.ic_category);
            increaseToDecrease = resource.getDrawable(R.drawable.ic_increase_decrease);
            decreaseToIncrease = resource.getDrawable(R.drawable.ic_decrease_increase);
            // Bounds are in pixels and are chosen per exact density bucket. Any density outside
            // these six cases matches no branch, so the drawables keep their default empty bounds.
            int density = getResources().getDisplayMetrics().densityDpi;
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    searchIcon.setBounds(0, 0, 18, 18);
                    categoryIcon.setBounds(0, 0, 18, 18);
                    increaseToDecrease.setBounds(0, 0, 18, 18);
                    decreaseToIncrease.setBounds(0, 0, 18, 18);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    searchIcon.setBounds(0, 0, 18, 18);
                    categoryIcon.setBounds(0, 0, 18, 18);
                    increaseToDecrease.setBounds(0, 0, 18, 18);
                    decreaseToIncrease.setBounds(0, 0, 18, 18);
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    searchIcon.setBounds(0, 0, 24, 24);
                    categoryIcon.setBounds(0, 0, 24, 24);
                    increaseToDecrease.setBounds(0, 0, 32, 32);
                    decreaseToIncrease.setBounds(0, 0, 32, 32);
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    searchIcon.setBounds(0, 0, 32, 32);
                    categoryIcon.setBounds(0, 0, 32, 32);
                    increaseToDecrease.setBounds(0, 0, 36, 32);
                    decreaseToIncrease.setBounds(0, 0, 36, 32);
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    searchIcon.setBounds(0, 0, 48, 48);
                    categoryIcon.setBounds(0, 0, 48, 48);
                    increaseToDecrease.setBounds(0, 0, 48, 48);
                    decreaseToIncrease.setBounds(0, 0, 48, 48);
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    searchIcon.setBounds(0, 0, 56, 56);
                    categoryIcon.setBounds(0, 0, 56, 56);
                    increaseToDecrease.setBounds(0, 0, 56, 56);
                    decreaseToIncrease.setBounds(0, 0, 56, 56);
                    break;
            }

            TextView byBrand = (TextView) view.findViewById(R.id.tvSearchView);
            // setCompoundDrawables uses the bounds set above rather than the drawables' intrinsic
            // sizes.
            byBrand.setCompoundDrawables(searchIcon, null, null, null);
            // Starts with the descending icon to match the DESC default of sortType.
            tvCashback.setCompoundDrawables(increaseToDecrease, null, null, null);

            TextView category = (TextView) view.findViewById(R.id.tvCategoryView);
            category.setCompoundDrawables(categoryIcon, null, null, null);


            // The selection strip starts empty; initIntentArgument and onSelectItem fill it.
            addBrandInListAdapter = new AddBrandInListAdapter(this, new ArrayList<HorecaCampaignDto>());
            mAddCategoryListView.setAdapter(addBrandInListAdapter);

            // Any touch on the root hides the keyboard; returning false lets the touch continue to
            // the touched view.
            view.findViewById(R.id.horeca_main).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    helper.hideKeyboardOnClickView(getActivity(), v);
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, only the toast is shown and no data loads. Online, the category and brand requests
     * run at the same time, and getBrandsList posts the progress dialog a second time for page
     * zero.
     */
    public void onStartRequest() {
        if (CheckConnection.isConnected()) {
            showProgressbar();
            getCategoryList();
            getBrandsList();
        } else {
            Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }

        initDialogBox();
    }

    /**
     * Cached categories from preferences are copied and sorted. Without a cache they are fetched
     * and shown in server order; the fetched list is not stored, and errors are ignored, leaving
     * the strip empty.
     */
    private void getCategoryList() {
        try {
            if (mPrefrence.getConsumerCashbackBrandCategories() != null) {
                categoryList = new ArrayList<>(mPrefrence.getConsumerCashbackBrandCategories());
                Collections.sort(categoryList, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        try {
                            // compareTo is case-sensitive, so "Zeta" sorts before "apple". A null
                            // entry throws here and is treated as equal, so the sort still
                            // finishes.
                            return lhs.compareTo(rhs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                setHorizontalListView(categoryList);
            } else {
                if (CheckConnection.isConnected()) {

                    ReqCategoryList requestForCategory = new ReqCategoryList();

                    List<String> attributeNameList = new ArrayList<>();
                    attributeNameList.add("ConsumerCashbackBrandCategories");
                    requestForCategory.setAttributeNameList(attributeNameList);
                    requestForCategory.setLanguage("en");
                    requestForCategory.setCountryCode(countryCode);

                    ParserCallbackInterface parserCallback = new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (obj != null && obj instanceof ResAttributeListBean) {
                                ResAttributeListBean response = (ResAttributeListBean) obj;
                                if (response.getStatusCode() == AppNetworkConstant.SUCCESS && response.getAttributeValues() != null) {
                                    categoryList = new ArrayList<>();
                                    // The map value is cast unchecked; a missing key yields null,
                                    // which setHorizontalListView ignores.
                                    categoryList = (List<String>) response.getAttributeValues().get("ConsumerCashbackBrandCategories");
                                    setHorizontalListView(categoryList);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, int errorCode) {
                        }
                    };

                    // Runs on the thread pool executor so it proceeds in parallel with the brand
                    // request instead of queuing behind it on the default serial executor.
                    new CommonAsyncTask<>(getActivity(), parserCallback, "dataService/getMasterAttributeList", AppConstant.POST, requestForCategory, ResAttributeListBean.class, false, null, getResources().getString(R.string.loader_msg)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ReqCategoryList[0]);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends reqHorecaBrand as it stands. A success with a status of SUCCESS, a list and a total
     * count stores the total, clears onRequest and passes the page to sortList. A success without
     * a total count shows the no-campaign dialog, and any other success only hides the progress
     * dialog.
     */
    private void getBrandsList() {
        if (reqHorecaBrand.getPageNumber() == ZERO) {
            showProgressbar();
        }
        ParserCallbackInterface parserCallback = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object obj) {
                // Any successful reply hides the progress dialog before its content is checked.
                hideProgressbar();
                if (obj != null && obj instanceof ResHorecaBrandList) {
                    ResHorecaBrandList responseList = (ResHorecaBrandList) obj;
                    if (responseList.getStatusCode() == AppNetworkConstant.SUCCESS && responseList.getHorecaCampaignDtos() != null) {
                        if (responseList.getTotalCount() != null) {
                            totalRecords = responseList.getTotalCount();
                            onRequest = false;
                            // The field now holds only the latest page; sortList either builds the
                            // adapter from it or appends it to what is shown.
                            horecaCampaignDtoList = new ArrayList<>();
                            horecaCampaignDtoList = responseList.getHorecaCampaignDtos();
                            downloadedRecordCount = downloadedRecordCount + horecaCampaignDtoList.size();
                            // Sorting covers this page only; earlier pages already in the adapter
                            // are not re-sorted.
                            sortList(sortType);
                        } else {
                            // onRequest stays true on this path, so scrolling requests no further
                            // pages until a new query succeeds.
                            dialogNoCampaignAvailable();
                        }

                    }
                }
            }

            @Override
            public void onError(Exception e, int errorCode) {
                hideProgressbar();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only a failed later page is rolled back. Example: page 2 fails,
                            // pageNumber returns to 1, and the next scroll to the bottom asks for
                            // page 2 again. A failed page zero changes nothing.
                            if (reqHorecaBrand.getPageNumber() > ZERO) {
                                brandListView.removeFooterView(mProgressBarFooter);
                                pageNumber = pageNumber - 1;
                                reqHorecaBrand.setPageNumber(pageNumber);
                                onRequest = false;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        };
        new CommonAsyncTask<>(fragmentActivity, parserCallback, "consumer/campaign/getConsumerCashbackBrands", AppConstant.POST, reqHorecaBrand, ResHorecaBrandList.class, true, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ReqHorecaBrand[0]);
    }

    /**
     * Fills the instruction dialog from the cached system configuration, or fetches six
     * configuration keys and caches the whole response in preferences so later calls use the
     * cache. Every exception is swallowed, leaving the dialog's layout text as it is.
     */
    private void getHorecaInstructionValue(final View view) {

        try {

            if (mPrefrence.getSystemConfigurationList() != null) {
                ResSystemConfiguration response = mPrefrence.getSystemConfigurationList();
                if (response.getConfigurationValue().getConsumerCashbackInstruction() != null) {

                    setHorecaInstruction(response.getConfigurationValue().getConsumerCashbackInstruction(), view);
                }
            } else {
                if (CheckConnection.isConnected()) {

                    ReqSystemConfiguration get = new ReqSystemConfiguration();
                    ArrayList<String> list = new ArrayList<>();
                    list.add("MAX_MONTHLY_CASHBACK_AMOUNT");
                    list.add("CONSUMER_CASHBACK_INSTRUCTION");
                    list.add("CONSUMER_CASHBACK_RECIPT_UPLOAD_INTERVAL");
                    list.add("MAX_CASHBACK_RECEIPTS_PER_DAY");
                    list.add("DAILY_MEAL_RECEIPT_LIMIT");
                    list.add("MEAL_RECEIPT_UPLOAD_LIMIT_MESSAGE");
                    get.setConfigurationList(list);
                    get.setCountryCode(countryCode);


                    ParserCallbackInterface myCallback = new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object obj) {
                            try {
                                if (obj != null && obj instanceof ResSystemConfiguration) {
                                    ResSystemConfiguration response = (ResSystemConfiguration) obj;
                                    if (response.getStatusCode() == AppNetworkConstant.SUCCESS && response.getConfigurationValue() != null) {
                                        mPrefrence.setSystemConfigurationList(response);
                                        setHorecaInstruction(response.getConfigurationValue().getConsumerCashbackInstruction(), view);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Exception e, int errorCode) {
                        }
                    };
                    CommonAsyncTask<ReqSystemConfiguration, ResSystemConfiguration> asyncTask = new CommonAsyncTask<>(getActivity(), myCallback, "dataService/getSystemConfigurationList", AppConstant.POST, get, ResSystemConfiguration.class, false, null, getResources().getString(R.string.loader_msg));
                    // Each call creates its own cached thread pool for this one task.
                    asyncTask.executeOnExecutor(Executors.newCachedThreadPool());

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Posting to the main looper lets network callbacks on worker threads call this. Nothing is
     * shown while the activity is finishing.
     */
    protected void showProgressbar() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!fragmentActivity.isFinishing()) {
                        mProgressDialog.onStart();
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * getActivity returns null once the fragment is detached; the resulting exception is caught,
     * so a late callback does nothing.
     */
    protected void hideProgressbar() {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The isShowing check makes repeated hides harmless, and several paths
                        // call this more than once per request.
                        if (!fragmentActivity.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog.hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When HomeActivity flags a return from the summary screen, copies the brands held by the
     * application into the selection and shows the strip. An empty or null held list leaves the
     * selection as it is.
     */
    private void initIntentArgument() {
        try {
            if (((HomeActivity) getActivity()).fromSummerySelectBrandFragment) {

                ArrayList<HorecaCampaignDto> arrayList = ((TelbevelApplication) getActivity().getApplication()).getSelectedHorecaList();

                if (arrayList != null && arrayList.size() > 0) {
                    addedCampaignDtoCategory.clear();
                    for (HorecaCampaignDto horecaCampaignDto : arrayList) {
                        addedCampaignDtoCategory.add(horecaCampaignDto);
                    }
                    addBrandInListAdapter.addItem(addedCampaignDtoCategory);
                    visibleSelectedCategory();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the credits panel for the selection strip once at least one brand is picked;
     * hideSelectedCategory does the reverse only when none are left.
     */
    private void visibleSelectedCategory() {
        try {
            if (addedCampaignDtoCategory != null && addedCampaignDtoCategory.size() > 0) {
                view.findViewById(R.id.usrCreditsRL).setVisibility(View.GONE);
                view.findViewById(R.id.usrAddCategoryRL).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideSelectedCategory() {
        try {
            if (addedCampaignDtoCategory != null && addedCampaignDtoCategory.size() <= 0) {
                view.findViewById(R.id.usrAddCategoryRL).setVisibility(View.GONE);
                view.findViewById(R.id.usrCreditsRL).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer is inflated once and reused each time a page loads; the scroll listener that
     * drives paging is attached here.
     */
    private void addLoaderViewInList() {
        try {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mProgressBarFooter = mInflater.inflate(R.layout.load_more, null, false);
            brandListView.setTextFilterEnabled(true);
            brandListView.setOnScrollListener(onScrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the search field in place of the category row. Clearing the text fires the text
     * watcher, which reloads the unfiltered list if a search was active.
     */
    public void showSearchView() {
        searchBrandTV.setText("");
        searchBrandTV.setVisibility(View.VISIBLE);
        view.findViewById(R.id.categoryLL).setVisibility(View.GONE);
        view.findViewById(R.id.horizontalLL).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the category row and hides the search field, clearing its text the same way.
     */
    public void showCategoryView() {
        view.findViewById(R.id.categoryLL).setVisibility(View.VISIBLE);
        searchBrandTV.setText("");
        searchBrandTV.setVisibility(View.GONE);
        view.findViewById(R.id.horizontalLL).setVisibility(View.VISIBLE);
    }

    /**
     * Clears any category highlight and reloads the unfiltered list in descending order from page
     * zero.
     */
    public void viewAll() {
        try {
            if (CheckConnection.isConnected()) {
                showAllSearchVisibility();
                searchTextFunction(null, DESC, null);
            } else {
                Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * savedCategory is cleared first, so it is reset even when the category adapter does not exist
     * yet and the next line throws, which is caught.
     */
    private void showAllSearchVisibility() {
        try {
            savedCategory = null;
            categoryHorizontalAdapter.clearBackgroundColorTextView();
            view.findViewById(R.id.viewAllLL).setBackgroundResource(R.drawable.rounded_rectangle);
            buttonAll.setTextColor(getResources().getColor(R.color.white));
            buttonAll.setBackgroundColor(getResources().getColor(R.color.splash_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the order opposite to sortType while keeping savedCategory, and keeps the typed
     * text only at three or more characters. Example: sortType DESC and typed "pi" send a query
     * with no text, ASC and the saved category.
     */
    public void sortBrandListView() {

        String typedText = searchBrandTV.getText().toString();

        view.findViewById(R.id.categoryLL).setVisibility(View.GONE);
        // Clearing the field fires the text watcher first. If a search was active, the watcher
        // schedules an unfiltered reload and clears savedCategory, and the sort request below
        // replaces that reload by cancelling the shared timer.
        searchBrandTV.setText("");
        searchBrandTV.setVisibility(View.GONE);
        view.findViewById(R.id.horizontalLL).setVisibility(View.GONE);

        if (CheckConnection.isConnected()) {
            String text = null;
            if (typedText.length() >= 3) {
                text = typedText;
            } else {
                searchBrandTV.setText("");
            }

            if (sortType.equals(ASC)) {
                searchTextFunction(text, DESC, savedCategory);
            } else if (sortType.equals(DESC)) {
                searchTextFunction(text, ASC, savedCategory);
            }

        } else {
            Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }

    }

    private void setProperties() {
        btnUploadBill.setText(getString(R.string.next));
        btnUploadBill.setSelected(true);
        btnUploadBill.setClickable(true);
    }

    /**
     * Wires the search field (live search, keyboard search, clear icon, focus) and the button that
     * moves to the summary screen.
     */
    private void addListeners() {
        searchBrandTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The right-side cancel icon doubles as the clear button that the touch
                    // listener below detects.
                    if (searchBrandTV.getText().length() > 0) {
                        searchBrandTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cancel_icon, 0);
                    } else {
                        searchBrandTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    // Before the first page has built the adapter, typing starts no search.
                    if (horecaBradsAdapter != null) {
                        // Each keystroke from three characters on reschedules the 700 ms timer.
                        // Example: "piz" followed by "pizz" within 700 ms sends one request, for
                        // "pizz", across all categories in descending order.
                        if (searchBrandTV.getText().length() >= 3) {
                            showAllSearchVisibility();
                            defaultRequest = true;
                            if (CheckConnection.isConnected()) {
                                searchTextFunction(searchBrandTV.getText().toString(), DESC, null);
                            } else {
                                Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }

                        } else if (defaultRequest) {
                            showAllSearchVisibility();
                            defaultRequest = false;
                            if (CheckConnection.isConnected()) {
                                searchTextFunction(null, DESC, null);
                            } else {
                                Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBrandTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard search action accepts a single character, unlike the
                // three-character live search. It sets defaultRequest.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        helper.hideKeyboardSoftly(fragmentActivity);
                        if (horecaBradsAdapter != null && searchBrandTV.getText().length() >= 1) {
                            showAllSearchVisibility();
                            defaultRequest = true;
                            if (CheckConnection.isConnected()) {
                                searchTextFunction(searchBrandTV.getText().toString(), DESC, null);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true consumes the search action so the keyboard does no default
                    // handling.
                    return true;
                }
                return false;
            }
        });

        searchBrandTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The keyboard is hidden whenever the field loses focus.
                    helper.hideKeyboardSoftly(fragmentActivity);
                }
            }
        });
        // clear Search Data
        searchBrandTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // A release inside the right-hand strip as wide as the clear icon counts
                        // as a tap on it. Example: a field 600 px wide with a 48 px icon accepts x
                        // of 552 or more. With no icon the array entry is null, the exception is
                        // swallowed and the touch passes on.
                        if (searchBrandTV.getCompoundDrawables()[2].getBounds() != null && event.getX() >= (searchBrandTV.getWidth() - searchBrandTV.getCompoundDrawables()[2].getBounds().width())) {
                            if (CheckConnection.isConnected()) {
                                showAllSearchVisibility();
                                searchTextFunction(null, DESC, null);
                            } else {
                                Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                            // The reset request is scheduled before the text is cleared; if the
                            // watcher then schedules its own reset, it replaces this one through
                            // the shared timer.
                            searchBrandTV.setText("");
                            searchBrandTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });

        // Replaces the click listener findById set on this button. The checks run in order: logged
        // in, at least 200 points, tier neither missing nor Bronze, daily upload quota, account
        // not restricted, at least one brand selected. A points value that is not a number throws,
        // and the exception is caught, so nothing happens.
        btnUploadBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    helper.hideKeyboardSoftly(fragmentActivity);
                    if (mPrefrence.getUserId() == null) {
                        loginUserShowDialog();
                    } else if (mPrefrence.getUserId().trim().length() <= 0) {
                        loginUserShowDialog();
                    } else if (mPrefrence.getUserPoints() == null) {
                        showMessageDialog("Insufficient Balance", "You need at least 200 Yumies to upload a bill for cashback.");
                    } else if (mPrefrence.getUserPoints().trim().length() <= 0) {
                        showMessageDialog("Insufficient Balance", "You need at least 200 Yumies to upload a bill for cashback.");
                    } else if (mPrefrence.getUserPoints().trim().length() > 0 && Integer.parseInt(mPrefrence.getUserPoints()) < 200) {
                        showMessageDialog("Insufficient Balance", "You need at least 200 Yumies to upload a bill for cashback.");
                    } else if (mPrefrence.getUserYumsumCategory() == null) {
                        showDialogCategoryBronzeOrNull();
                    } else if (mPrefrence.getUserYumsumCategory().toLowerCase().equals("BRONZE".toLowerCase())) {
                        showDialogCategoryBronzeOrNull();
                    } else {
                        if (mPrefrence.getSystemConfigurationList() != null) {
                            ResSystemConfiguration response = mPrefrence.getSystemConfigurationList();
                            if (response.getConfigurationValue().getMaxCashbackReceiptsPerDay() != null) {
                                int totalQuota = response.getConfigurationValue().getMaxCashbackReceiptsPerDay();
                                // Example: a quota of 2 with 2 uploads already counted shows the
                                // limit dialog and stops here.
                                if (totalQuota <= totalNoOfUpload) {
                                    String msg = "Only " + totalQuota + " bill can be uploaded per day for cashback.";
                                    showMessageDialog("Limit Reached", msg);
                                    return;
                                }
                            }
                        }
                        if (addedCampaignDtoCategory == null) {
                            Toast.makeText(getActivity(), "Please select a brand ", Toast.LENGTH_SHORT).show();
                        } else if (mPrefrence.getRestrictUser()) {
                            restrictUserPopUp();
                        } else if (addedCampaignDtoCategory.size() > 0) {
                            // The request object is dropped before leaving; when the fragment's
                            // view is created again, onCreateView builds a new one through
                            // initRequestObject.
                            reqHorecaBrand = null;
                            SummerySelectedBrandFragment fragment = new SummerySelectedBrandFragment();
                            Bundle bundle = new Bundle();
                            // The cast holds because onCreateView assigns an ArrayList to this
                            // field.
                            bundle.putSerializable("HorecaCampaignDtoList", (ArrayList<HorecaCampaignDto>) addedCampaignDtoCategory);
                            fragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                        } else {
                            Toast.makeText(getActivity(), "Please select a brand ", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Debounces filter changes: cancelling the current timer discards any pending search, and the
     * new one fires after 700 ms. The task runs on the timer's thread and posts the real work to
     * the main looper, where sortType and its icon are updated, the paging counters are reset, and
     * page zero is requested with the given text, order and category.
     */
    private void searchTextFunction(final String text, final String sort, final String category) {

        try {
            searchTimerTask.cancel();
            searchTimerTask = new Timer();
            searchTimerTask.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancels this task once it fires, so it runs once.
                    cancel();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sortType = sort;
                                if (sortType.equals(DESC)) {
                                    tvCashback.setCompoundDrawables(increaseToDecrease, null, null, null);
                                } else if (sortType.equals(ASC)) {
                                    tvCashback.setCompoundDrawables(decreaseToIncrease, null, null, null);
                                }
                                horecaCampaignDtoList.clear();
                                pageNumber = ZERO;
                                downloadedRecordCount = ZERO;
                                reqHorecaBrand.setPageSize(pageSize);
                                reqHorecaBrand.setPageNumber(pageNumber);
                                reqHorecaBrand.setSortOrder(sortType);
                                reqHorecaBrand.setPageNumber(ZERO);
                                reqHorecaBrand.setSearchText(text);
                                reqHorecaBrand.setCategory(category);
                                getBrandsList();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });

                }
            }, 700);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the instruction dialog the first time the user ever opens this screen; the preference
     * flag is cleared before the dialog is shown.
     */
    private void isFirstTimeOpen() {
        try {
            if (mPrefrence.getIsFirstTimeHoreca()) {
                mPrefrence.setIsFirstTimeHoreca(false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            alertDialog.show();
                            alertDialog.getWindow().setDimAmount(0.90f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instruction dialog. The local view is the dialog's layout, not the fragment's,
     * and it is passed on so the instruction text can be filled in.
     */
    private void initDialogBox() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) fragmentActivity.getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(dm);
        dialog = new AlertDialog.Builder(fragmentActivity, R.style.transparent_background_dialog);
        LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.cashback_instruction_layout, null);
        dialog.setCancelable(false);
        alertDialog = dialog.create();
        alertDialog.setCancelable(false);
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setText("Got It");
        btnOk.setSelected(true);
        btnOk.setClickable(true);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The dialog is not cancelable, so the back key is handled here to dismiss it; returning
        // false leaves the key event unconsumed.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        alertDialog.dismiss();
                        arg0.dismiss();
                    }
                }
                return false;
            }
        });
        getHorecaInstructionValue(view);


    }

    /**
     * A null list is ignored; otherwise a new adapter replaces any previous one in the category
     * strip.
     */
    private void setHorizontalListView(final List<String> list) {

        if (list != null) {

            try {
                categoryHorizontalAdapter = new CategoryHorizontalAdapter(this, list);
                mCategoryListView.setAdapter(categoryHorizontalAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts the latest page by discount percentage: 5, 20, 10 becomes 20, 10, 5 for DESC and 5,
     * 10, 20 for ASC. It then posts the list update to the main thread, because it runs inside
     * network callbacks.
     */
    private synchronized void sortList(String sortType) {
        try {

            if (horecaCampaignDtoList.size() > 0) {
                if (sortType.equals(DESC)) {
                    Collections.sort(horecaCampaignDtoList, new Comparator<HorecaCampaignDto>() {
                        @Override
                        public int compare(HorecaCampaignDto lhs, HorecaCampaignDto rhs) {
                            if (lhs.getDiscountPercentage() < rhs.getDiscountPercentage()) {
                                return 1;
                            } else if (lhs.getDiscountPercentage() > rhs.getDiscountPercentage()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                } else if (sortType.equals(ASC)) {
                    Collections.sort(horecaCampaignDtoList, new Comparator<HorecaCampaignDto>() {
                        @Override
                        public int compare(HorecaCampaignDto lhs, HorecaCampaignDto rhs) {
                            if (lhs.getDiscountPercentage() < rhs.getDiscountPercentage()) {
                                return -1;
                            } else if (lhs.getDiscountPercentage() > rhs.getDiscountPercentage()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                }
            }

            // The page number decides between replacing the list for page zero and appending a
            // later page.
            if (reqHorecaBrand.getPageNumber() <= ZERO) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A new adapter replaces any previous rows, which is how a new search
                            // or sort clears what was shown.
                            horecaBradsAdapter = new HorecaBradsAdapter(HorecaFragment.this, horecaCampaignDtoList, addedCampaignDtoCategory);
                            brandListView.setAdapter(horecaBradsAdapter);
                            horecaBradsAdapter.notifyDataSetChanged();
                            brandListView.removeFooterView(mProgressBarFooter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Appends the page to the existing adapter; this relies on page zero
                            // having already created it.
                            horecaBradsAdapter.addBrand(horecaCampaignDtoList, addedCampaignDtoCategory);
                            horecaBradsAdapter.notifyDataSetChanged();
                            brandListView.removeFooterView(mProgressBarFooter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (firstTime) {
                firstTime = false;
                hideProgressbar();
            } else {
                hideProgressbar();
            }


        } catch (Exception e) {
            hideProgressbar();
            e.printStackTrace();
        }

    }

    /**
     * Splits the text on "#": the first three parts fill one view each and the rest are joined,
     * each followed by a newline, into the fourth. Example: "A#B#C#D#E" gives A, B, C and
     * "D\nE\n". A null instruction throws and is caught, so neither the views nor the first-time
     * dialog change.
     */
    public void setHorecaInstruction(String instruction, View view) {
        try {
            instructions = instruction.split("#");
            TextView tvMessage1 = (TextView) view.findViewById(R.id.ivMessage1);
            tvMessage1.setVisibility(View.VISIBLE);
            TextView tvMessage2 = (TextView) view.findViewById(R.id.ivMessage2);
            TextView tvMessage3 = (TextView) view.findViewById(R.id.ivMessage3);
            TextView tvMessage4 = (TextView) view.findViewById(R.id.ivMessage4);

            if (instructions != null) {

                if (instructions.length > 0) {
                    tvMessage1.setText(TelbevelHelper.decodeUnicode(instructions[0]));
                    tvMessage1.setVisibility(View.VISIBLE);
                }
                if (instructions.length > 1) {
                    tvMessage2.setText(TelbevelHelper.decodeUnicode(instructions[1]));
                    tvMessage2.setVisibility(View.VISIBLE);
                }
                if (instructions.length > 2) {
                    tvMessage3.setText(TelbevelHelper.decodeUnicode(instructions[2]));
                    tvMessage3.setVisibility(View.VISIBLE);
                }

                if (instructions.length > 3) {
                    String msg = "";
                    for (int i = 3; i < instructions.length; i++) {
                        msg += TelbevelHelper.decodeUnicode(instructions[i]) + "\n";
                    }
                    tvMessage4.setText(msg);
                    tvMessage4.setVisibility(View.VISIBLE);
                }
                // The first-time check waits 500 ms after the text has been set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirstTimeOpen();
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Greys the "all" button and reloads page zero for the tapped category, in descending order
     * with no search text; the position is not used.
     */
    @Override
    public void onSelectCategory(String category, int position) {
        savedCategory = category;
        view.findViewById(R.id.viewAllLL).setBackgroundResource(R.drawable.rounded_disable_rectangle);
        buttonAll.setTextColor(getResources().getColor(R.color.grey_text_dark));
        buttonAll.setBackgroundColor(getResources().getColor(R.color.dark_grey));
        if (CheckConnection.isConnected()) {
            searchTextFunction(null, DESC, savedCategory);
        } else {
            Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called from the selection strip. When the brand name is selected, it removes it from the
     * selection and the strip, resets its row in the brand list with position -1, and then hides
     * the strip if the selection is empty.
     */
    @Override
    public void deleteAddedBand(HorecaCampaignDto horecaCampaignDto) {
        try {
            Boolean result = false;
            int position = -1;
            Object[] values = contains(addedCampaignDtoCategory, horecaCampaignDto);
            result = (Boolean) values[0];
            position = (int) values[1];
            if (result) {
                removeUserAddedCategory(horecaCampaignDto);
                addBrandInListAdapter.removeItem(horecaCampaignDto);
                horecaBradsAdapter.changeOnSelectItemBackGroundColor(horecaCampaignDto, -1);
            }
            hideSelectedCategory();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Toggles on the item's check flag. A checked item is removed by name if present; an unchecked
     * item is added only when no selected brand shares its name. Either way the row is updated by
     * position and the strip is shown or hidden.
     */
    @Override
    public void onSelectItem(HorecaCampaignDto horecaCampaignDto, int position) {
        if (horecaCampaignDto.getCheck()) {
            Boolean result = false;
            int position1 = -1;
            Object[] values = contains(addedCampaignDtoCategory, horecaCampaignDto);
            result = (Boolean) values[0];
            position1 = (int) values[1];
            if (result) {
                horecaCampaignDto.setCheck(false);
                removeUserAddedCategory(horecaCampaignDto);
                addBrandInListAdapter.removeItem(horecaCampaignDto);
                horecaBradsAdapter.changeOnSelectItemBackGroundColor(horecaCampaignDto, position);
            }

            hideSelectedCategory();
        } else {
            Boolean result = false;
            int position1 = -1;
            Object[] values = contains(addedCampaignDtoCategory, horecaCampaignDto);
            result = (Boolean) values[0];
            position1 = (int) values[1];
            if (!result) {
                horecaCampaignDto.setCheck(true);
                addedCampaignDtoCategory.add(horecaCampaignDto);
                addBrandInListAdapter.addItem(addedCampaignDtoCategory);
                horecaBradsAdapter.changeOnSelectItemBackGroundColor(horecaCampaignDto, position);
            }
            visibleSelectedCategory();
        }
    }


    /**
     * Matches by brand name ignoring case and returns the pair {found, index}. Example: with
     * [Alpha, Beta], "beta" gives {true, 1}, and "Gamma" gives {false, 2}, the list size. A null
     * brand name throws.
     */
    public Object[] contains(List<HorecaCampaignDto> list, HorecaCampaignDto horecaCampaignDto) {
        Boolean response = false;
        statusAndPosition = new Object[2];
        int index = 0;
        for (HorecaCampaignDto dto : list) {
            if (horecaCampaignDto.getBrandName().toUpperCase().equals(dto.getBrandName().toUpperCase())) {
                response = true;
                statusAndPosition[0] = response;
                statusAndPosition[1] = index;
                return statusAndPosition;
            }
            index++;
        }
        statusAndPosition[0] = false;
        statusAndPosition[1] = index;
        return statusAndPosition;

    }

    /**
     * Drops every entry whose name matches, duplicates included, then refills the same list object
     * so the adapters that hold it see the change.
     */
    private void removeUserAddedCategory(HorecaCampaignDto horecaCampaignDto) {
        List<HorecaCampaignDto> list = new ArrayList<HorecaCampaignDto>();
        for (HorecaCampaignDto dto : addedCampaignDtoCategory) {
            if (dto.getBrandName().toLowerCase().equals(horecaCampaignDto.getBrandName().toLowerCase())) {
            } else {
                list.add(dto);
            }
        }
        addedCampaignDtoCategory.clear();
        addedCampaignDtoCategory.addAll(list);
        addBrandInListAdapter.addItem(addedCampaignDtoCategory);
    }

    /**
     * Dispatches the header and toolbar clicks registered in findById.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearchView:
                showSearchView();
                break;
            case R.id.tvCategoryView:
                showCategoryView();
                break;
            case R.id.viewAllLL:
            case R.id.tvBtnAll:
                viewAll();
                break;

            case R.id.tvCashback:
                sortBrandListView();
                break;
            case R.id.btnCashbackInstrunction:
                // Shows the instruction dialog on demand with the same 0.90 dim used on first
                // open.
                alertDialog.show();
                alertDialog.getWindow().setDimAmount(0.90f);
                break;
        }
    }


    /**
     * Clears the return-from-summary flag and the application-held selection, so
     * initIntentArgument restores a selection only once after each return.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            ((HomeActivity) getActivity()).fromSummerySelectBrandFragment = false;
            ((TelbevelApplication) getActivity().getApplication()).setSelectedHorecaList(null);
            hideProgressbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver is registered on the application context here and unregistered in onPause,
     * keeping each registration paired with one removal.
     */
    @Override
    public void onResume() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory("LOGIN_USER");
            intentFilter.addAction("LOGIN_USER");
            getActivity().getApplicationContext().registerReceiver(LoginUserReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            getActivity().getApplicationContext().unregisterReceiver(LoginUserReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Acts on the first LOGIN_USER broadcast only, calling getCashBackHistory with a wait message.
     */
    private BroadcastReceiver LoginUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("LOGIN_USER") && isInsertData) {
                    isInsertData = false;
                    getCashBackHistory(getResources().getString(R.string.pleaseWait));
                }
            }
        }
    };

    /**
     * Tells the user their tier is not eligible, and offers a link that moves to YumsumFragment
     * after setting the header and the fromHoreca flag on HomeActivity.
     */
    private void showDialogCategoryBronzeOrNull() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Not Eligible for Cashback");
        alertDialogBuilder.setMessage("Your current tier is Bronze. Only Silver and Gold are eligible for cashback.");

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.learn_more), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
                ((HomeActivity) getActivity()).setHomeScreenHeader("Yumsum");
                ((HomeActivity) getActivity()).fromHoreca = true;
                getFragmentManager().beginTransaction().replace(R.id.container, new YumsumFragment()).addToBackStack(null).commit();
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        // The message view and buttons exist only after show, so text sizes are set afterwards.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextSize(16);
        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setTextSize(16);

        // On KitKat and older, the dialog window's background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }

    /**
     * Tells the user no campaign is live in their area; only the positive button stays visible.
     */
    public void dialogNoCampaignAvailable() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("No Live Campaigns");
        alertDialogBuilder.setMessage("Currently there are no live campaigns in your area for cashback.");

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextSize(16);
        Button negativeButton = alertDialog.getButton(alertDialog.BUTTON_NEGATIVE);
        negativeButton.setVisibility(View.GONE);
        negativeButton.setTextSize(16);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }

    @Override
    public void onDestroy() {
        try {
            // Cancelling the timer discards any pending search, so nothing posts to this fragment
            // after it is destroyed.
            searchTimerTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
