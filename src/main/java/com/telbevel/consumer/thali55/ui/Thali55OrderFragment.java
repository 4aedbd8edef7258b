/*
 * Shows one day's menu inside a GenericThali55OrderFragment: it reads date, labels and delivery
 * address from its arguments, requests the menu for the parent's selected meal shift, and lists it
 * through Thali55MenuAdapter. The adapter reports quantity changes back, and the items with a
 * nonzero count are kept in selectedMenuList, exposed with the date, address and shift through
 * getters. The server status decides whether items are listed, listed in a timed-out mode, or
 * replaced by a message. Several methods cast getParentFragment() to GenericThali55OrderFragment,
 * so the fragment must be nested in one.
 */
package com.telbevel.consumer.thali55.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.thali55.adapter.Thali55MenuAdapter;
import com.telbevel.consumer.thali55.model.MealShift;
import com.telbevel.consumer.thali55.requestbean.RequestMenu;
import com.telbevel.consumer.thali55.responsebean.ResponseThali55Menu;
import com.telbevel.consumer.thali55.responsebean.Thali55Menu;
import com.telbevel.consumer.utils.AppMaterialDialog;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.Executors;

public class Thali55OrderFragment extends Fragment {

    private AppSharedPreference appSharedPreference;
    private TelbevelApplication application;
    /**
     * Captured in onCreate and used for the adapter and dialogs; get() returns null once the
     * activity has been collected.
     */
    protected WeakReference<FragmentActivity> contextWeakReference;
    private View view;
    private int position;
    private MealShift selectedMealShift;
    private Date orderDate;
    protected RecyclerView thali55MenuRecyclerView;
    private Thali55MenuAdapter thali55MenuAdapter;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ADDRESS = "address", DATE = "date", POSITION = "position", LABEL = "label", TAB_LABEL = "tab_labal";
    private AddressModel selectedAddress;
    private String fragmentLabel, tabLabel;
    private TextView errorTv;
    /**
     * Set after an empty success, a timeout or a not-serving status, so a later loadMenu on an
     * empty list shows the not-serving message instead of requesting again.
     */
    private boolean didNotServe = false;
    private float userCredits;
    /**
     * Adding the same menu object twice still leaves a single entry.
     */
    private HashSet<Thali55Menu> selectedMenuList = new HashSet<>();

    public Thali55OrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position     position of the fragment in pager
     * @param selectedDate selected date
     * @return A new instance of Thali55OrderFragment.
     */
    public static Thali55OrderFragment newInstance(int position, Date selectedDate, String fragmentLabel, String tabLabel, AddressModel homeAddress) {
        // Values go into the arguments bundle so the fragment can be rebuilt with them; the date
        // and address are stored as Serializable.
        Thali55OrderFragment fragment = new Thali55OrderFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putSerializable(DATE, selectedDate);
        args.putString(LABEL, fragmentLabel);
        args.putSerializable(ADDRESS, homeAddress);
        args.putString(TAB_LABEL, tabLabel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; without arguments the fields keep their
        // defaults of null and zero.
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(getActivity(), this);
        contextWeakReference = new WeakReference<>(getActivity());
        appSharedPreference = AppSharedPreference.getInstance(application);

        if (getArguments() != null) {
            selectedAddress = (AddressModel) getArguments().getSerializable(ADDRESS);
            position = getArguments().getInt(POSITION);
            orderDate = (Date) getArguments().getSerializable(DATE);
            fragmentLabel = getArguments().getString(LABEL);
            tabLabel = getArguments().getString(TAB_LABEL);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_thali55_order, container, false);
        initView();
        try {
            // Only the TODAY tab loads when its view is created, and only while the parent's
            // onLoad flag is set; clearing it stops a reload when the view is recreated. Any
            // exception here, such as a null label, is swallowed, and other tabs wait for loadMenu
            // or refreshMenu.
            if (fragmentLabel.equalsIgnoreCase(FragmentLabelEnum.TODAY.getLabel())) {
                if (((GenericThali55OrderFragment) getParentFragment()).onLoad) {
                    loadMenu();
                    ((GenericThali55OrderFragment) getParentFragment()).onLoad = false;
                }
            }
        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is re-read on every resume so the adapter checks orders against the balance
        // after any wallet top-up.
        userCredits = appSharedPreference.getThali55Credits();
        thali55MenuAdapter.setUserCredits(userCredits);
    }

    private Thali55MenuAdapter.OnAddThaliListener onAddThaliListener = new Thali55MenuAdapter.OnAddThaliListener() {
        @Override
        public void incrementThali(int position, Thali55Menu selectedMenu) {
            // Adding and then removing when the count is zero means an item falls out of the set
            // as soon as its count drops to 0, and stays as one entry at any higher count.
            selectedMenuList.add(selectedMenu);
            if (selectedMenu.getCount() == 0) {
                selectedMenuList.remove(selectedMenu);
            }
        }

        @Override
        public void insufficientAmount() {
            // onClickNegative opens the wallet activity with exit_activity set to true under
            // request code 4321; onClickPositive does nothing here.
            new AppMaterialDialog().customDialog(contextWeakReference.get(), null, getString(R.string.insufficient_credits_message),
                    application.getResources().getString(R.string.ok), application.getResources().getString(R.string.add_money),
                    new OnDialogClickListener() {
                        @Override
                        public void onClickNegative() {
                            Intent intent = new Intent(getActivity(), AddMoneyInWalletActivity.class);
                            intent.putExtra("exit_activity", true);
                            startActivityForResult(intent, 4321);

                        }

                        @Override
                        public void onClickPositive() {

                        }
                    });
        }
    };

    private void initView() {
        errorTv = view.findViewById(R.id.tv_error_message);
        errorTv.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());

        // The parent's shift is read at view creation; refreshMenu and loadMenu read it again
        // because it can change later.
        selectedMealShift = ((GenericThali55OrderFragment) getParentFragment()).getSelectedMealShift();

        thali55MenuRecyclerView = view.findViewById(R.id.thali55_menu_recycler_view);
        thali55MenuRecyclerView.setLayoutManager(new LinearLayoutManager(application, LinearLayoutManager.VERTICAL, false));
        thali55MenuAdapter = new Thali55MenuAdapter(contextWeakReference.get());
        thali55MenuRecyclerView.setAdapter(thali55MenuAdapter);
        thali55MenuAdapter.setListener(onAddThaliListener);
    }

    /**
     * Unlike loadMenu, this always empties the list and requests again, whatever didNotServe or
     * the current items are.
     */
    public void refreshMenu() {
        selectedMealShift = ((GenericThali55OrderFragment) getParentFragment()).getSelectedMealShift();
        thali55MenuAdapter.clear();
        thali55MenuAdapter.notifyDataSetChanged();
        networkCallRequestMenu(selectedMealShift);
    }

    public void loadMenu() {
        try {
            selectedMealShift = ((GenericThali55OrderFragment) getParentFragment()).getSelectedMealShift();
        } catch (Exception e) {

        }
        // A list that already has items is left as it is, with no new request.
        if (thali55MenuAdapter != null && thali55MenuAdapter.getItemCount() > 0)
            return;
        if (didNotServe) {
            // The tab label is lowercased for the TODAY tab and kept as is otherwise, then
            // combined with the lowercased shift status.
            errorTv.setText(getString(R.string.not_serving_message, fragmentLabel.equalsIgnoreCase(FragmentLabelEnum.TODAY.getLabel()) ? tabLabel.toLowerCase() : tabLabel, selectedMealShift.getStatus().toLowerCase()));
            return;
        }
        networkCallRequestMenu(selectedMealShift);
    }


    private void networkCallRequestMenu(MealShift mealShift) {
        // Any earlier message is cleared before the new request.
        errorTv.setText("");
        ParserCallbackInterface listener = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    ResponseThali55Menu responseThali55Menu = (ResponseThali55Menu) response;
                    if (responseThali55Menu.getStatusCode().intValue() == AppNetworkConstant.SUCCESS) {
                        if (responseThali55Menu.getThaliMenuList() != null && responseThali55Menu.getThaliMenuList().size() > 0)
                            thali55MenuAdapter.addMenu(responseThali55Menu.getThaliMenuList(), false);
                        else {
                            // A success with no items shows no message now but marks the tab, so
                            // the next loadMenu shows the not-serving text.
                            didNotServe = true;
                        }
                    } else if (responseThali55Menu.getStatusCode().intValue() == AppNetworkConstant.CANCELLATION_TIME_OUT_) {
                        // On a cancellation timeout the items are still listed, with the adapter's
                        // second flag set to true; an empty list shows the sold-out text instead.
                        if (responseThali55Menu.getThaliMenuList() != null && responseThali55Menu.getThaliMenuList().size() > 0)
                            thali55MenuAdapter.addMenu(responseThali55Menu.getThaliMenuList(), true);
                        else
                            errorTv.setText(application.getString(R.string.sold_out_message));
                        didNotServe = true;
                    } else if (responseThali55Menu.getStatusCode().intValue() == AppNetworkConstant.NOT_SERVING_TODAY) {
                        errorTv.setText(application.getString(R.string.not_serving_message, fragmentLabel.equalsIgnoreCase(FragmentLabelEnum.TODAY.getLabel()) ? tabLabel.toLowerCase() : tabLabel, mealShift.getStatus().toLowerCase()));
                        didNotServe = true;
                    }
                }
            }

            @Override
            public void onError(Exception error, int errorCode) {

            }
        };
        // The request carries the shift, the stored phone number, the retail point of the chosen
        // address and a meal time derived from orderDate.
        RequestMenu requestMenu = new RequestMenu();
        requestMenu.setMealShift(mealShift);
        requestMenu.setPriMobile(AppSharedPreference.getInstance(application).getPhone_number());
        requestMenu.setRpId(selectedAddress.getRetailPointId());
        requestMenu.setMealTime(TelbevelHelper.getThali55MealTime(orderDate));
        // POSTs to the menu endpoint and parses the reply into ResponseThali55Menu before calling
        // the listener, with the please-wait text passed along.
        CommonAsyncTask<RequestMenu, ResponseThali55Menu> registrationAsyn = new CommonAsyncTask<>(getActivity(), listener,
                "brandProduct/getThali55MenuList", AppConstant.POST, requestMenu,
                ResponseThali55Menu.class, false, null, application.getResources().getString(R.string.plzwait));
        // Each request runs on its own newly created single-thread executor.
        registrationAsyn.executeOnExecutor(Executors.newSingleThreadExecutor(), new RequestMenu[0]);
    }

    /**
     * Returns the live set rather than a copy, so later quantity changes show through it.
     */
    public HashSet<Thali55Menu> getSelectedMenuList() {
        return selectedMenuList;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public AddressModel getSelectedAddress() {
        return selectedAddress;
    }

    public MealShift getMealShift() {
        return selectedMealShift;
    }
}
