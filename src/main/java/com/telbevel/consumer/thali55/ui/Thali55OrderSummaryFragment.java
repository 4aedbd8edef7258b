/*
 * Shows a review screen for a Thali55 meal order and places that order. The order date, delivery
 * address, chosen menu items and meal shift come in through the argument bundle. Each time the
 * fragment starts, it asks the server for the order's charges. When they arrive, it builds the
 * cart rows and the address rows by hand from one shared row layout. The order button sends the
 * same items back together with the charges the server quoted. On success it clears the back stack
 * and shows the order history; on a low wallet balance it offers a way to add money.
 */
package com.telbevel.consumer.thali55.ui;

import static com.telbevel.consumer.helper.TelbevelHelper.convertDpToPixel;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.BaseResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.thali55.model.MealShift;
import com.telbevel.consumer.thali55.model.SkuDto;
import com.telbevel.consumer.thali55.requestbean.ReqDeliveryCharge;
import com.telbevel.consumer.thali55.requestbean.ReqPlacedThaliOrder;
import com.telbevel.consumer.thali55.responsebean.ResDeliveryCharge;
import com.telbevel.consumer.thali55.responsebean.Thali55Menu;
import com.telbevel.consumer.utils.AppMaterialDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class Thali55OrderSummaryFragment extends Fragment implements View.OnClickListener {


    /**
     * Bundle keys shared by newInstance and onCreate; a value written under one key must be read
     * back under the same key, or that field stays at its default.
     */
    private static final String ORDER = "order";
    private static final String DATE = "date";
    private static final String ADDRESS = "address";
    private static final String MEAL_SHIFT = "meal_shift";

    /**
     * Starts empty and is replaced by the list from the arguments in onCreate; it drives the item
     * rows and both request bodies.
     */
    private ArrayList<Thali55Menu> orderArrayList = new ArrayList<>();
    private TelbevelApplication application;
    /**
     * Host activity used for the network tasks and the fragment transactions; WeakReference.get()
     * returns null once the activity has been collected.
     */
    protected WeakReference<FragmentActivity> contextWeakReference;
    private AppSharedPreference appSharedPreference;
    private AppTypeFace typeface;
    private View view;
    private LinearLayout cartSummary;
    private LinearLayout addressSummary;
    private AddressModel selectedAddress;
    /**
     * Stays null until the charges request succeeds; setSummaryOfOrder reads every amount from it,
     * and orderNow refuses to place an order while it is still null.
     */
    private ResDeliveryCharge resDeliveryCharge;
    private MealShift mealShift;
    private Date orderDate;


    /**
     * Packs the four order inputs as Serializable values into the arguments, so they survive when
     * the system recreates the fragment.
     */
    public static Thali55OrderSummaryFragment newInstance(Date orderDate,AddressModel addressModel, ArrayList<Thali55Menu> orderArrayList, MealShift mealShift) {
        Thali55OrderSummaryFragment fragment = new Thali55OrderSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATE, orderDate);
        args.putSerializable(ADDRESS, addressModel);
        args.putSerializable(ORDER, orderArrayList);
        args.putSerializable(MEAL_SHIFT, mealShift);
        fragment.setArguments(args);
        return fragment;
    }

    public Thali55OrderSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application object from the static context, not the activity, for resources,
        // preferences, typefaces and toasts.
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(getActivity(), this);
        contextWeakReference = new WeakReference<>(getActivity());
        appSharedPreference = AppSharedPreference.getInstance(application);
        // Without arguments the four fields keep their initial values, and the order list stays
        // empty.
        if (getArguments() != null) {
            selectedAddress = (AddressModel) getArguments().getSerializable(ADDRESS);
            orderDate = (Date) getArguments().getSerializable(DATE);
            orderArrayList = (ArrayList<Thali55Menu>) getArguments().getSerializable(ORDER);
            // Reads the shift with Bundle.get rather than getSerializable; the value is cast to
            // MealShift the same way.
            mealShift = (MealShift) getArguments().get(MEAL_SHIFT);
        }
        typeface = AppTypeFace.getInstance(application);
    }

    /**
     * Only inflates the layout and wires the button here; both summary containers stay empty until
     * the charges response arrives after onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_thali55_order_summary, container, false);
        initView();
        return view;
    }

    /**
     * Keeps the two containers that later get filled, and makes this fragment the click handler
     * for the order button.
     */
    private void initView() {
        cartSummary = view.findViewById(R.id.cart_summary_ll);
        addressSummary = view.findViewById(R.id.address_summary_ll);
        view.findViewById(R.id.btn_order_now).setOnClickListener(this);
    }

    /**
     * Rebuilds the cart section from resDeliveryCharge and orderArrayList in this order: header,
     * one row per item, delivery charges, subtotal, taxes, then total.
     */
    private void setSummaryOfOrder() {
        try {
            // Clears old rows first, because onStart can refresh the charges many times and each
            // refresh calls this method again.
            cartSummary.removeAllViews();
            View view = getGenericView();
            TextView name = getNameView(view);
            name.setText(getString(R.string.cart_summary));
            name.setTypeface(typeface.getRobotoRegularTypeface());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cart_summary_drawable));
            view.setPadding(convertDpToPixel(0, application),
                    convertDpToPixel(8f, application),
                    convertDpToPixel(0, application),
                    convertDpToPixel(8f, application));
            cartSummary.addView(view);
            // One row per menu item, with label, count and line amount; an empty list gives no
            // item rows.
            for (Thali55Menu product : orderArrayList) {
                View generic = getGenericView();
                TextView tvName = getNameView(generic);
                TextView tvAmount = getAmountView(generic);
                tvName.setText(product.getLabel());
                // Works out the line amount on the device as count times price; for example, count
                // 3 at price 40.0 shows 120 in the helper's decimal format.
                tvAmount.setText(TelbevelHelper.decimalFormatter(product.getCount() * product.getPrice()));
                getCountView(generic).setText(getString(R.string.count_string, String.valueOf(product.getCount())));
                generic.setPadding(convertDpToPixel(0, application),
                        convertDpToPixel(8f, application),
                        convertDpToPixel(0, application),
                        convertDpToPixel(0f, application));
                cartSummary.addView(generic);
            }

            // This row and the ones after it use the server's figures rather than the item sums
            // above.
            View deliveryAmount = getGenericView();
            TextView tvName = getNameView(deliveryAmount);
            TextView tvAmount = getAmountView(deliveryAmount);
            tvName.setText("Delivery charges");
            // Unboxes the server value with floatValue; a missing field throws
            // NullPointerException, which the catch below handles.
            tvAmount.setText(TelbevelHelper.decimalFormatter(resDeliveryCharge.getDeliveryCharges().floatValue()));
            deliveryAmount.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
            deliveryAmount.setPadding(convertDpToPixel(0, application),
                    convertDpToPixel(8f, application),
                    convertDpToPixel(0, application),
                    convertDpToPixel(8f, application));
            cartSummary.addView(deliveryAmount);

            View subtotalAmount = getGenericView();
            TextView subTotalName = getNameView(subtotalAmount);
            TextView subTotalAmount = getAmountView(subtotalAmount);
            subTotalName.setText("SubTotal");
            // Adds the delivery charge to the server subtotal; for example, subtotal 150 plus
            // delivery 20 shows 170.
            subTotalAmount.setText(TelbevelHelper.decimalFormatter(resDeliveryCharge.getSubTotal().floatValue()+resDeliveryCharge.getDeliveryCharges().floatValue()));
            subtotalAmount.setPadding(convertDpToPixel(0, application),
                    convertDpToPixel(8f, application),
                    convertDpToPixel(0, application),
                    convertDpToPixel(0, application));
            cartSummary.addView(subtotalAmount);


            // Shows the tax as the amount the server returned, not as a percentage.
            View taxAmount = getGenericView();
            TextView taxName = getNameView(taxAmount);
            TextView taxAmountView = getAmountView(taxAmount);
            taxName.setText("Taxes & charges");
            taxAmountView.setText(TelbevelHelper.decimalFormatter(resDeliveryCharge.getTax().floatValue()));
            taxAmount.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
            taxAmount.setPadding(convertDpToPixel(0, application),
                    convertDpToPixel(8f, application),
                    convertDpToPixel(0, application),
                    convertDpToPixel(8f, application));
            cartSummary.addView(taxAmount);

            // The total row uses the same larger regular typeface as the header, so it stands out
            // from the detail rows.
            View totalAmount = getGenericView();
            TextView totalAmountName = getNameView(totalAmount);
            totalAmountName.setText("Total Amount");
            totalAmountName.setTypeface(typeface.getRobotoRegularTypeface());
            totalAmountName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            TextView totalAmountTextView = getAmountView(totalAmount);
            totalAmountTextView.setTypeface(typeface.getRobotoRegularTypeface());
            totalAmountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Takes the grand total straight from the server and does not add up the rows shown
            // above.
            totalAmountTextView.setText(TelbevelHelper.decimalFormatter(resDeliveryCharge.getGrandTotal().floatValue()));
            totalAmount.setPadding(convertDpToPixel(0, application),
                    convertDpToPixel(8f, application),
                    convertDpToPixel(0, application),
                    convertDpToPixel(8f, application));
            cartSummary.addView(totalAmount);

        } catch (NullPointerException ignore) {
            cartSummary.removeAllViews();
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.some_error));
        }
    }

    /**
     * Rebuilds the address section as a header row and one row holding the formatted address; like
     * the cart section, it is cleared first so refreshes don't stack rows.
     */
    private void setDeliverAddressView() {
        addressSummary.removeAllViews();
        View view = getGenericView();
        TextView name = getNameView(view);
        name.setText("Delivery Address");
        name.setTypeface(typeface.getRobotoRegularTypeface());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cart_summary_drawable));
        view.setPadding(convertDpToPixel(0, application),
                convertDpToPixel(8f, application),
                convertDpToPixel(0, application),
                convertDpToPixel(8f, application));
        addressSummary.addView(view);


        View generic = getGenericView();
        TextView address = getNameView(generic);
        // A length filter on the TextView applies to setText, so an address longer than 200
        // characters is cut to 200.
        address.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(200)});
        address.setText(TelbevelHelper.getFormattedDeliveryAddressAlternative(selectedAddress));
        address.setTypeface(typeface.getRobotoRegularTypeface());
        generic.setPadding(convertDpToPixel(0, application),
                convertDpToPixel(8f, application),
                convertDpToPixel(0, application),
                convertDpToPixel(8f, application));
        addressSummary.addView(generic);


    }


    /**
     * Inflates a new row that is not attached to any parent; each caller fills it and adds it to
     * one container itself.
     */
    public View getGenericView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.generic_layout_summary, null, false);
    }

    /**
     * The lookup helpers return the row's child view with that id; findViewById returns null if
     * the layout lacks it.
     */
    public TextView getNameView(View view) {
        return view.findViewById(R.id.tv_name);
    }

    public TextView getAmountView(View view) {
        return view.findViewById(R.id.tv_amount);
    }

    public TextView getCountView(View view) {
        return view.findViewById(R.id.tv_count);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Asks for the charges again on every start, so coming back from another screen, such as the
     * add-money one, redraws the totals.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDeliveryCharge();
    }

    /**
     * Builds the charges request from the address id, the item list, the meal time worked out from
     * the order date, and the user id, phone and shift from preferences. It then posts it with a
     * please-wait message. On success it saves the response and draws both sections; with no
     * connection it only shows a toast, and nothing is drawn.
     */
    private void getDeliveryCharge() {
        if (CheckConnection.isConnected()) {
            ReqDeliveryCharge req = new ReqDeliveryCharge();
            req.setDeliveryAddressId(selectedAddress.getDeliveryAddressId());
            List<SkuDto> skuDtoList = new ArrayList<>();
            // Maps the menu items one-to-one into SkuDto entries with id, label, count and price;
            // orderNow builds the same list.
            for (Thali55Menu menu : orderArrayList) {
                skuDtoList.add(new SkuDto(menu.getSkuId(), menu.getLabel(),
                        menu.getCount(), menu.getPrice()));
            }
            req.setMealTime(TelbevelHelper.getThali55MealTime(orderDate));
            req.setSkuDtoList(skuDtoList);
            req.setUserId(appSharedPreference.getUserId());
            req.setPriMobile(appSharedPreference.getPhone_number());
            req.setMealShift(mealShift);
            ParserCallbackInterface asyncTaskCompleteListener = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object obj) {
                    // A null result counts as failure: only a toast appears, and resDeliveryCharge
                    // keeps its earlier value.
                    if (obj != null) {
                        resDeliveryCharge = (ResDeliveryCharge) obj;
                        setSummaryOfOrder();
                        setDeliverAddressView();
                    } else {
                        ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.some_error));
                    }
                }

                @Override
                public void onError(Exception e, int errorStatusCode) {

                }
            };
            CommonAsyncTask mTask = new CommonAsyncTask(contextWeakReference.get(), asyncTaskCompleteListener, "brandProduct/getThali55OrderCharges", AppConstant.POST, req, ResDeliveryCharge.class, true, null, application.getResources().getString(R.string.plzwait));
            // Runs the task on a new single-thread executor, so it does not wait behind other
            // tasks on a shared executor.
            mTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new ReqDeliveryCharge[]{});
        } else {
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

    /**
     * Places the order using the charges from the last successful charges response, so the request
     * carries the quoted delivery charges, thali charges and tax percentage rather than new ones.
     */
    private void orderNow() {
        // Blocks ordering until charges have loaded; this also keeps the three getters below from
        // running on a null response.
        if (resDeliveryCharge == null) {
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.some_error));
            return;
        }
        if (CheckConnection.isConnected()) {
            ReqPlacedThaliOrder req = new ReqPlacedThaliOrder();
            req.setDeliveryAddressId(selectedAddress.getDeliveryAddressId());
            req.setUserId(appSharedPreference.getUserId());
            req.setMealTime(TelbevelHelper.getThali55MealTime(orderDate));
            List<SkuDto> skuDtoList = new ArrayList<>();
            for (Thali55Menu menu : orderArrayList) {
                skuDtoList.add(new SkuDto(menu.getSkuId(), menu.getLabel(),
                        menu.getCount(), menu.getPrice()));
            }
            req.setSkuDtoList(skuDtoList);

            req.setPriMobile(appSharedPreference.getPhone_number());
            req.setMealShift(mealShift);
            req.setDeliveryCharges(resDeliveryCharge.getDeliveryCharges());
            req.setThaliCharges(resDeliveryCharge.getThaliCharges());
            req.setTaxPercentage(resDeliveryCharge.getTaxPercentage());
            ParserCallbackInterface asyncTaskCompleteListener = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        BaseResponse resPlacedThaliOrder = ((BaseResponse) obj);
                        // Only the success and insufficient-credits status codes lead to any
                        // action; any other code leaves the screen as it is.
                        if (resPlacedThaliOrder.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            // Starts the transaction, then queues a pop of the whole back stack.
                            // It commits the replacement so the history screen becomes the only
                            // entry. commitAllowingStateLoss lets the commit go ahead even if the
                            // activity state was already saved.
                            FragmentTransaction fragmentTransaction = contextWeakReference.get().getSupportFragmentManager().beginTransaction();
                            contextWeakReference.get().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            fragmentTransaction.replace(R.id.container, new Thali55OrderHistoryFragment()).addToBackStack(null).commitAllowingStateLoss();
                        } else if (resPlacedThaliOrder.getStatusCode() == AppNetworkConstant.INSUFFICIENT_CREDITS) {
                            // Shows a dialog with an OK button that does nothing and an add-money
                            // button that opens the wallet screen.
                            new AppMaterialDialog().customDialog(contextWeakReference.get(), null, getString(R.string.insufficient_credits_message),
                                    application.getResources().getString(R.string.ok), application.getResources().getString(R.string.add_money), new OnDialogClickListener() {
                                        @Override
                                        public void onClickPositive() {
                                        }

                                        @Override
                                        public void onClickNegative() {
                                            // Opens the wallet screen with the exit_activity flag
                                            // and request code 4321; when it closes, onStart
                                            // fetches the charges again.
                                            Intent intent = new Intent(getActivity(), AddMoneyInWalletActivity.class);
                                            intent.putExtra("exit_activity", true);
                                            startActivityForResult(intent, 4321);
                                        }
                                    });
                        }
                    } else {
                        ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.some_error));
                    }
                }

                @Override
                public void onError(Exception e, int errorStatusCode) {
                }
            };
            CommonAsyncTask mTask = new CommonAsyncTask(contextWeakReference.get(), asyncTaskCompleteListener, "brandProduct/orderThali55", AppConstant.POST, req, BaseResponse.class, true, null, application.getResources().getString(R.string.plzwait));
            mTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new ReqPlacedThaliOrder[]{});
        } else {
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }


    /**
     * Handles clicks only from the order-now button; the fragment is registered only on that view.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_order_now) {
            orderNow();
        }
    }
}
