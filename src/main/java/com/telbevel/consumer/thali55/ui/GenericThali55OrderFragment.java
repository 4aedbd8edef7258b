/*
 * Loads nearby retail points from the server, lets the user pick a delivery address for one of
 * them from a bottom sheet, and then shows a four-day tabbed pager of menus with a lunch/dinner
 * toggle leading to an order summary. Control runs from onCreateView through
 * getRetailPointNearUser to initAddressView, and the sheet's listener either calls initView or
 * moves to an add-address or feedback screen. On return from those screens, flags in
 * AppSharedPreference are checked in onResume to re-show the sheet. The fields selectedPage,
 * selectedMealShift and deliveryAddress are shared by the tab listener, the click handler and
 * initView. onStop cancels an in-flight request and onStart reissues it.
 */
package com.telbevel.consumer.thali55.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beandeliveryaddress.ReqAddDeliveryAddress;
import com.telbevel.consumer.beandeliveryaddress.ResAddDeliveryAddress;
import com.telbevel.consumer.beanupdatedeliveryaddress.ReqUpdateDeliverAddress;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.FeedbackFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.network.NetworkServiceApi;
import com.telbevel.consumer.service.HolidayTask;
import com.telbevel.consumer.thali55.adapter.OrderPagerAdapter;
import com.telbevel.consumer.thali55.model.MealShift;
import com.telbevel.consumer.thali55.requestbean.Filter;
import com.telbevel.consumer.thali55.requestbean.ReqNearRetailPoint;
import com.telbevel.consumer.thali55.responsebean.RetailPoint;
import com.telbevel.consumer.thali55.responsebean.RetailPointListResponse;
import com.telbevel.consumer.utils.AppMaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GenericThali55OrderFragment extends AbstractAddressBaseFragment implements View.OnClickListener {
    private View view;
    private ViewPager viewPager;
    private TelbevelApplication application;
    /**
     * Kept weakly so fragment transactions and dialogs started from callbacks do not hold the
     * activity alive.
     */
    protected WeakReference<FragmentActivity> contextWeakReference;
    private TextView tvHeader;
    private Handler uiHandler;
    private AddressModel deliveryAddress;
    private AddressSelectBottomSheetFragment addressSelectBottomSheetFragment;
    /**
     * Gate for initAddressView: a new sheet is built only while this is true, showAddressView
     * clears it, and the listener sets it again after navigating to another screen.
     */
    private boolean showingAddress = true;
    private int selectedPage = 0;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Written on the RxJava io thread in the request callbacks and read on the main thread in
     * onStop, hence volatile.
     */
    private volatile boolean retailPointRequestPending = false;
    /**
     * Set by onStop when a request was cancelled mid-flight, so onStart knows to issue it again.
     */
    private boolean retailPointRequestStopped = false;
    /**
     * Reset to LUNCH whenever a day tab is selected, and switched only by the lunch/dinner toggles
     * in onClick.
     */
    private MealShift selectedMealShift = MealShift.LUNCH;
    protected TextView lunchTv, dinnerTv;
    protected boolean onLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Both preference flags are cleared here so the first onResume does not re-show a
            // sheet that initAddressView has not built yet.
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), this);
            contextWeakReference = new WeakReference<>(getActivity());
            appSharedPreference = AppSharedPreference.getInstance(application);
            appSharedPreference.setAddNewAddress(false);
            appSharedPreference.setUpdateAddress(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because run() is called instead of start(), HolidayTask executes on the current thread
        // and completes before super.onCreate is reached.
        Thread thread = new Thread(new HolidayTask());
        thread.run();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_generic, container, false);
        // The header text view belongs to the hosting activity's layout, not to this fragment's
        // view, and is reset again in onResume.
        tvHeader = getActivity().findViewById(R.id.txtHeader);
        tvHeader.setTypeface(AppTypeFace.getInstance(application).getRobotoLightTypeface());
        tvHeader.setText(application.getResources().getString(R.string.thali_base_header));
        // The network callbacks arrive on an io thread, so every view change they make is posted
        // through this main-looper handler.
        uiHandler = new Handler(Looper.getMainLooper());
        init();
        // Starts the retail point request; the tabs are not built until an address is chosen, so
        // the progress view stays visible until then.
        getRetailPointNearUser();
        return view;
    }

    private void init() {
        view.findViewById(R.id.tv_order_history).setOnClickListener(this);
        view.findViewById(R.id.iv_phone).setOnClickListener(this);
        view.findViewById(R.id.btn_next_order_summary).setOnClickListener(this);
        lunchTv = view.findViewById(R.id.tv_lunch);
        dinnerTv = view.findViewById(R.id.tv_dinner);
        lunchTv.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        dinnerTv.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        dinnerTv.setOnClickListener(this);
        lunchTv.setOnClickListener(this);
    }

    /**
     * Receives the user's choices from the address bottom sheet and decides whether to finish with
     * a ready address or to navigate elsewhere.
     */
    private final SelectBottomSheetClickListener adSelectBottomSheetClickListener = new SelectBottomSheetClickListener() {
        @Override
        public void onSelectAddress(AddressModel addressModel) {
            // Server-built retail point addresses, or addresses with no retail point id, are not
            // yet usable delivery addresses and must go through the add path; any other address is
            // already linked to a retail point.
            if (addressModel.isFromServer() || addressModel.getRetailPointId() == null) {
                DatabaseHelper databaseHelper = new DatabaseHelper();
                // An address that is already mapped in the local database is rejected with a
                // dialog, and the sheet stays open.
                if (databaseHelper.isAddressAlreadyMap(addressModel)) {
                    new AppMaterialDialog().customDialog(getActivity(), null, getString(R.string.address_already_map), application.getResources().getString(R.string.ok), null, null);
                    return;
                }
                AddThali55AddressFragment addAddressFragment = new AddThali55AddressFragment();
                // When address1 is present the retail point address is registered as the user's
                // address directly; otherwise the user finishes it on the add screen in
                // ADD_NEW_ADDRESS mode.
                if (addressModel.getAddress1() != null) {
                    addRetailPointAddressAsUser(addressModel);
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable("address", addressModel);
                    args.putString(AppConstant.GOOGLE_MAP_MODE, AppConstant.ADD_NEW_ADDRESS);
                    addAddressFragment.setArguments(args);
                    FragmentTransaction transaction = contextWeakReference.get().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, addAddressFragment);
                    transaction.addToBackStack(AddThali55AddressFragment.class.getName());
                    transaction.commitAllowingStateLoss();
                    // The sheet is dismissed 500 ms after the transaction is committed, so it
                    // closes after the new screen has started to replace the container.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addressSelectBottomSheetFragment.dismiss();
                        }
                    }, 500);
                    // Re-arms initAddressView so a later retail point load can build a new sheet.
                    showingAddress = true;
                }
            } else {
                // The address is ready: the add flag is cleared so onResume will not re-open the
                // sheet, and the day tabs are built for this address.
                appSharedPreference.setAddNewAddress(false);
                addressSelectBottomSheetFragment.dismiss();
                deliveryAddress = addressModel;
                initView();
            }
        }

        @Override
        public void onBackPressed() {
            getActivity().onBackPressed();
        }

        @Override
        public void canNotFindMyAddress() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    addressSelectBottomSheetFragment.dismiss();
                }
            }, 500);
            // On return from the feedback screen, onResume sees this flag and shows the existing
            // sheet again.
            appSharedPreference.setUpdateAddress(true);
            FragmentTransaction transaction = contextWeakReference.get().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new FeedbackFragment());
            transaction.addToBackStack(FeedbackFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onUpdateAddress(AddressModel addressModel) {
            // Opens the add-address screen in update mode for the given address, with the same
            // delayed sheet dismissal as the add path.
            AddThali55AddressFragment addAddressFragment = new AddThali55AddressFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", addressModel);
            bundle.putBoolean(AppConstant.UPDATE_ADDRESS, true);
            addAddressFragment.setArguments(bundle);
            FragmentTransaction transaction = contextWeakReference.get().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, addAddressFragment);
            transaction.addToBackStack(AddThali55AddressFragment.class.getName());
            transaction.commitAllowingStateLoss();
            showingAddress = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    addressSelectBottomSheetFragment.dismiss();
                }
            }, 500);

        }
    };

    /**
     * Builds a non-cancelable sheet from the two parallel lists, where each retail id sits at the
     * same index as its address, and shows it at once; nothing is done while showingAddress is
     * false.
     */
    private void initAddressView(List<AddressModel> addressModelList, List<String> retailIdList) {
        if (showingAddress) {
            addressSelectBottomSheetFragment = new AddressSelectBottomSheetFragment(contextWeakReference.get(), adSelectBottomSheetClickListener, addressModelList, retailIdList);
            addressSelectBottomSheetFragment.setCancelable(false);
            addressSelectBottomSheetFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
            showAddressView();
        }
    }

    private void showAddressView() {
        // Uses the sheet created by initAddressView; onResume also calls this to re-show that same
        // instance after an add or update round trip.
        addressSelectBottomSheetFragment.show(getFragmentManager(), addressSelectBottomSheetFragment.getTag());
        showingAddress = false;
    }

    private void getRetailPointNearUser() {
        // When offline, only a toast is shown and no retry is scheduled; a later onStart retries
        // only if a request had been cancelled.
        if (CheckConnection.isConnected()) {
            view.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
            retailPointRequestPending = true;
            application.createRetrofitInstance()
                    .create(NetworkServiceApi.class)
                    .getRetailOutletList(new ReqNearRetailPoint(Filter.CONSUMER_APP))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<RetailPointListResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Collected so onStop can cancel the request via
                            // compositeDisposable.clear().
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(RetailPointListResponse retailPointListResponse) {
                            retailPointRequestPending = false;
                            // A null or empty list just hides the progress view, leaving no sheet
                            // and no tabs.
                            if (retailPointListResponse.getRetailPoint() != null && retailPointListResponse.getRetailPoint().size() > 0) {
                                // Flattens the list into one emission per retail point; with no
                                // scheduler this inner stream runs synchronously on the same io
                                // thread.
                                Observable.just(retailPointListResponse.getRetailPoint())
                                        .flatMap(new Function<ArrayList<RetailPoint>, ObservableSource<RetailPoint>>() {
                                            @Override
                                            public ObservableSource<RetailPoint> apply(ArrayList<RetailPoint> retailPoints) throws Exception {
                                                return Observable.fromIterable(retailPoints);
                                            }
                                        })
                                        .subscribe(new Observer<RetailPoint>() {
                                            List<AddressModel> addressModelList = new ArrayList<>();
                                            List<String> stringList = new ArrayList<>();

                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                compositeDisposable.add(d);
                                            }

                                            @Override
                                            public void onNext(RetailPoint retailPoint) {
                                                // Each server address is marked as coming from the
                                                // server and tagged with its retail point id; for
                                                // points A and B, the address list becomes [A's
                                                // address, B's address] and the id list becomes [A's
                                                // id, B's id].
                                                AddressModel addressModel = retailPoint.getAddressModel();
                                                addressModel.setFromServer(true);
                                                addressModel.setRetailPointId(retailPoint.getId());
                                                addressModelList.add(addressModel);
                                                stringList.add(retailPoint.getId());
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {
                                                // onComplete fires once after the last point, so the
                                                // sheet is built on the main thread with the full
                                                // lists.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        initAddressView(addressModelList, stringList);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The pending flag is cleared so onStop will not schedule a retry for
                            // a request that already failed.
                            retailPointRequestPending = false;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                                }
                            });
                            e.printStackTrace();
                        }
                    });
        } else {
            Toast.makeText(application, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
        }
    }


    // Builds one tab per day, starting today, for the next four days
    private void initView() {
        // For example, if getTodayDateTime is 10 Mar, the labels are Today, 11 Mar, 12 Mar and 13
        // Mar, and tabDates holds the matching Date values.
        String[] tabName = new String[4];
        Date[] tabDates = new Date[4];
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // initView runs again each time an address is chosen, so old tabs and, further down, old
        // listeners are removed before the new ones are added.
        tabLayout.removeAllTabs();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
        // Dates start from the application's notion of today instead of the device clock.
        calendar.setTime(application.getTodayDateTime());
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                tabName[i] = "Today";
                tabDates[i] = calendar.getTime();
            } else {
                tabName[i] = dateFormat.format(calendar.getTime());
                tabDates[i] = calendar.getTime();
            }
            calendar.add(Calendar.DATE, 1);
        }
        for (int i = 0; i < tabName.length; i++) {
            TextView tabTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout, null);
            tabTextView.setText(tabName[i]);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabTextView), i);
        }


        // The first child of a TabLayout is its tab strip LinearLayout; giving it a 2-by-1
        // splash_bg divider with 8 px padding draws thin separators between tabs.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor
                    (R.color.splash_bg));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(8);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = view.findViewById(R.id.pager);
        // A new adapter is created with the current deliveryAddress, so every page works with the
        // address chosen most recently.
        orderPagerAdapter = new OrderPagerAdapter
                (getChildFragmentManager(), tabLayout.getTabCount(), tabName, tabDates, deliveryAddress);
        viewPager.setAdapter(orderPagerAdapter);
        // The first tab is highlighted manually because no selection event fires for the initial
        // tab.
        TextView tvTemp = (TextView) tabLayout.getTabAt(0).getCustomView();
        tvTemp.setTextColor(ContextCompat.getColor(application, R.color.white));
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        // Swiping the pager selects the matching tab, which triggers onTabSelected below, so
        // swipes and taps take the same path.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // All tabs are restored to splash_bg and the selected one is then set to
                    // white, so exactly one tab is highlighted.
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TextView tv = (TextView) tabLayout.getTabAt(i).getCustomView();
                        tv.setTextColor(ContextCompat.getColor(application, R.color.splash_bg));
                    }
                    TextView tv = (TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView();
                    tv.setTextColor(ContextCompat.getColor(application, R.color.white));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Changing the day resets the toggle to lunch and reloads the menu of the page
                // fragment at that position; selectedPage is updated last and is used by onClick.
                try {
                    lunchTv.setTextColor(getResources().getColor
                            (R.color.white));
                    lunchTv.setBackgroundResource(R.drawable.left_rounded_fill);
                    dinnerTv.setTextColor(getResources().getColor
                            (R.color.splash_bg));
                    dinnerTv.setBackgroundResource(R.drawable.rightrounded_rectangle);
                    selectedMealShift = MealShift.LUNCH;
                    viewPager.setCurrentItem(tab.getPosition());
                    // instantiateItem is used to obtain the page fragment at this position so its
                    // menu can be loaded.
                    Thali55OrderFragment orderFragment = (Thali55OrderFragment) viewPager.getAdapter().instantiateItem(viewPager, tab.getPosition());
                    orderFragment.loadMenu();
                    // Any exception in this block is caught and ignored, so selectedPage may stay
                    // unchanged if an earlier step throws.
                    selectedPage = tab.getPosition();
                } catch (Exception e) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.setVisibility(View.VISIBLE);
        view.findViewById(R.id.progress_view).setVisibility(View.GONE);
        view.findViewById(R.id.lltab).setVisibility(View.VISIBLE);
    }

    private AppSharedPreference appSharedPreference;
    private OrderPagerAdapter orderPagerAdapter;

    @Override
    public void onResume() {
        super.onResume();
        tvHeader.setText(application.getResources().getString(R.string.thali_base_header));
        // Flags raised by the add or update screens cause the existing sheet to be shown again on
        // return, and each flag is cleared after use so it is acted on only once.
        if (appSharedPreference.isAddNewAddress()) {
            ToastMessage.getInstance(application).showLongMessage(getString(R.string.toast_address));
            showAddressView();
            appSharedPreference.setAddNewAddress(false);
        } else if (appSharedPreference.isUpdateAddress()) {
            showAddressView();
            appSharedPreference.setUpdateAddress(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_order_summary:
                try {
                    // The summary is built from the currently selected day page; it opens only
                    // when that page has at least one selected menu item.
                    Thali55OrderFragment orderFragment = (Thali55OrderFragment) viewPager.getAdapter().instantiateItem(viewPager, selectedPage);
                    if (orderFragment.getSelectedMenuList() != null && !orderFragment.getSelectedMenuList().isEmpty()) {
                        Thali55OrderSummaryFragment orderSummaryFragment =
                                Thali55OrderSummaryFragment.newInstance(orderFragment.getOrderDate(),
                                        orderFragment.getSelectedAddress(),
                                        new ArrayList<>(orderFragment.getSelectedMenuList()),
                                        selectedMealShift);
                        // add rather than replace keeps this fragment, along with its tabs and
                        // selection, beneath the summary on the back stack.
                        getFragmentManager().beginTransaction()
                                .add(R.id.container, orderSummaryFragment)
                                .addToBackStack(Thali55OrderSummaryFragment.class.getSimpleName())
                                .commitAllowingStateLoss();
                    } else {
                        ToastMessage.getInstance(application).showLongMessage(getString(R.string.add_item_error_message));
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.iv_phone:
                new AppMaterialDialog().showCallingPopUp(contextWeakReference.get());
                break;
            case R.id.tv_order_history:
                Thali55OrderHistoryFragment orderHistoryFragment = new Thali55OrderHistoryFragment();
                getFragmentManager().beginTransaction()
                        .add(R.id.container, orderHistoryFragment)
                        .addToBackStack(Thali55OrderHistoryFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
                break;
            // Switches to dinner, swaps the toggle styling, and asks the current day's page to
            // refresh its menu; the lunch case below mirrors this.
            case R.id.tv_dinner:
                dinnerTv.setTextColor(getResources().getColor
                        (R.color.white));
                dinnerTv.setBackgroundResource(R.drawable.right_rounded_fill);
                lunchTv.setTextColor(getResources().getColor
                        (R.color.splash_bg));
                lunchTv.setBackgroundResource(R.drawable.leftrounded_rectangle);
                selectedMealShift = MealShift.DINNER;
                ((Thali55OrderFragment) viewPager.getAdapter().instantiateItem(viewPager, selectedPage)).refreshMenu();
                break;
            case R.id.tv_lunch:
                lunchTv.setTextColor(getResources().getColor
                        (R.color.white));
                lunchTv.setBackgroundResource(R.drawable.left_rounded_fill);
                dinnerTv.setTextColor(getResources().getColor
                        (R.color.splash_bg));
                dinnerTv.setBackgroundResource(R.drawable.rightrounded_rectangle);
                selectedMealShift = MealShift.LUNCH;
                ((Thali55OrderFragment) viewPager.getAdapter().instantiateItem(viewPager, selectedPage)).refreshMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (retailPointRequestStopped) {
            retailPointRequestStopped = false;
            getRetailPointNearUser();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes the tracked subscriptions but leaves the composite usable, so onStart
        // can add a new request to it.
        compositeDisposable.clear();
        // Only a request still in flight when stopping is recorded for retry; completed or failed
        // ones are not repeated.
        if (retailPointRequestPending) {
            retailPointRequestPending = false;
            retailPointRequestStopped = true;
        }
    }

    @Override
    public void updateAddressResponse(ReqUpdateDeliverAddress reqUpdateDeliverAddress, ResAddDeliveryAddress resUpdateDeliveryAddress) {

    }

    @Override
    public void addAddressResponse(ReqAddDeliveryAddress reqAddDeliveryAddress, ResAddDeliveryAddress response, AddressModel addressModel) {
        DatabaseHelper databaseHelper = new DatabaseHelper();
        // The server-assigned delivery address id is copied onto the model before it is saved
        // locally, so the stored address carries that id.
        addressModel.setDeliveryAddressId(response.getDeliveryAddressId());
        databaseHelper.setAddressModel(addressModel);
        appSharedPreference.setAddNewAddress(false);
        // From this point it follows the same path as choosing a linked address: the sheet closes
        // and the day tabs are rebuilt for this address.
        addressSelectBottomSheetFragment.dismiss();
        deliveryAddress = addressModel;
        initView();
    }

    /**
     * Returns the meal shift chosen with the lunch/dinner toggle, which is reset to LUNCH on every
     * tab change.
     */
    public MealShift getSelectedMealShift() {
        return selectedMealShift;
    }
}
