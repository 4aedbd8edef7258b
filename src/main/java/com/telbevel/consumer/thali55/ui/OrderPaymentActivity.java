/*
 * Shows one past order, passed in through the launching intent, and lets the user cancel it.
 * onCreate reads the OrderHistoryBean extra and binds the layout views in initView. It then fills
 * the order fields in setUI and builds the cart summary and delivery address blocks by inflating
 * generic_layout_summary rows into two LinearLayouts. Confirming the cancel dialog sends a CC
 * status update through NetworkServiceApi, and a successful reply shows a toast and closes the
 * screen. The back icon closes it through the same finishUnsuccessful path.
 */
package com.telbevel.consumer.thali55.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CustomAsyncRequest;
import com.telbevel.consumer.bean.BaseResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.network.NetworkServiceApi;
import com.telbevel.consumer.network.NetworkUtil;
import com.telbevel.consumer.thali55.model.SkuDto;
import com.telbevel.consumer.thali55.responsebean.OrderHistoryBean;
import com.telbevel.consumer.utils.AppMaterialDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

/**
 * Handles clicks for the back icon and the cancel text, both registered in initView; onClick tells
 * them apart by view id.
 */
public class OrderPaymentActivity  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Deserialized from the ORDER_HISTORY intent extra; it stays null when the extra is absent,
     * and setUI is then skipped.
     */
    private OrderHistoryBean orderHistory;
    private TelbevelApplication application;
    private LinearLayout cartSummary, addressSummary;
    private TextView tvHeader, tvSubHeader, orderNumber, date, status, payment, address;
    /**
     * Hidden or shown together with deleteOrderTv in setUI, depending on the order status.
     */
    protected RelativeLayout btnDeleteRL;
    protected TextView deleteOrderTv;
    private AppTypeFace appTypeFace;
    /**
     * Handed to the confirmation dialog and to CustomAsyncRequest as their context.
     */
    protected WeakReference<AppCompatActivity> contextWeakReference;
    protected AppSharedPreference mSharedPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(this, null);
        // Supplies the auth token and user id that removeOrder sends with the status update.
        mSharedPreference = AppSharedPreference.getInstance(application);
        contextWeakReference = new WeakReference<>(this);
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_payment_fragment);
        // Must be set before initView, which applies these typefaces to the bound views.
        appTypeFace = AppTypeFace.getInstance(application);
        if (getIntent() != null && getIntent().hasExtra(AppConstant.ORDER_HISTORY)) {
            orderHistory = (OrderHistoryBean) getIntent().getSerializableExtra(AppConstant.ORDER_HISTORY);
        }
        // Binds all the view fields; setUI and the two summary builders write into those fields,
        // so this call has to come first.
        initView();
        if (orderHistory != null) {
            setUI();
        }
        setSummaryOfOrder();
        setDeliverAddressView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancelling asks for confirmation first; nothing is sent unless the positive button
            // is pressed.
            case R.id.tv_delete_order:
                new AppMaterialDialog().customDialog(
                        contextWeakReference.get(),
                        application.getString(R.string.confirm_order_cancel),
                        application.getString(R.string.order_cancel),
                        application.getResources().getString(R.string.yes),
                        application.getResources().getString(R.string.no_bold),
                        new OnDialogClickListener() {
                            @Override
                            public void onClickPositive() {
                                // Sends the CC status for this order's id; the reply is handled by
                                // the callback built in removeOrder.
                                removeOrder(AppConstant.Status.CC.name(), orderHistory.getOrderId());
                            }

                            @Override
                            public void onClickNegative() {

                            }
                        }
                );
                break;
            case R.id.iv_back:
                finishUnsuccessful();
                break;
        }
    }

    /**
     * Result code 0 is Activity.RESULT_CANCELED. Both the back icon and a successful cancellation
     * end here, so the caller receives the same code in either case.
     */
    private void finishUnsuccessful() {
        setResult(0, new Intent());
        finish();
    }


    /**
     * Sends orderStatus for orderNo with the stored auth token and user id. With no connection it
     * only shows a short toast. The request is wrapped in CustomAsyncRequest along with the
     * please-wait string, and runs on a cached thread pool created anew for each call.
     */
    private void removeOrder(String orderStatus, String orderNo) {
        if (CheckConnection.isConnected()) {
            String authToken = mSharedPreference.getAuthToken();
            String userId = mSharedPreference.getUserId();

            // The Retrofit service is built on every call, against a fixed base URL.
            NetworkServiceApi api = NetworkUtil.getRetrofitInstance("https://services.foodorder.example/consumer/ws/").create(NetworkServiceApi.class);
            ParserCallbackInterface callback = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    // The screen closes only for a BaseResponse whose status code equals SUCCESS.
                    // Any other reply leaves it open with no message; an error shows a message.
                    if (object != null) {
                        if (object instanceof BaseResponse) {
                            if (((BaseResponse) object).getStatusCode() == AppNetworkConstant.SUCCESS) {
                                ToastMessage.getInstance(application).showLongMessage(application.getResources().getString(R.string.order_cancel_toast));
                                finishUnsuccessful();
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception exception, int statusCode) {
                    // Every failure gets the same generic message, whatever the status code, and
                    // the screen stays open.
                    ToastMessage.getInstance(application).showLongMessage(application.getResources().getString(R.string.some_error));
                }
            };
            new CustomAsyncRequest<>(contextWeakReference.get(), callback, api.getUpdateThali55OrderStatus(authToken, userId, orderStatus, orderNo), application.getResources().getString(R.string.plzwait))
                    .executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        } else {
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

    private void setUI() {

        // One try covers all fields, so an exception stops the fields after it but does not reach
        // onCreate.
        try {
            // Each field is written only when its bean value is non-null; otherwise the text from
            // the layout stays.
            if (orderHistory.getOrderId() != null) {
                orderNumber.setText(orderHistory.getOrderId());
            }
            if (orderHistory.getDeliveryDate() != null) {
                date.setText(orderHistory.getDeliveryDate());
            }

            if (orderHistory.getStatus() != null) {
                // The status match ignores case, so "cf" still shows CF's label in green. Any
                // status other than CC, CF or PC keeps the layout's text and color.
                if (AppConstant.Status.CC.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    status.setTextColor(application.getResources().getColor(R.color.splash_bg));
                    status.setText(AppConstant.Status.CC.getStatus());
                } else if (AppConstant.Status.CF.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    status.setTextColor(application.getResources().getColor(R.color.green_color));
                    status.setText(AppConstant.Status.CF.getStatus());
                }else if (AppConstant.Status.PC.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    status.setTextColor(application.getResources().getColor(R.color.orange));
                    status.setText(AppConstant.Status.PC.getStatus());
                }
                // The cancel controls are hidden for DL and CC orders and shown for any other
                // non-null status. A null status leaves their visibility unchanged.
                if (AppConstant.Status.DL.name().equalsIgnoreCase(orderHistory.getStatus()) || AppConstant.Status.CC.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    deleteOrderTv.setVisibility(View.GONE);
                    btnDeleteRL.setVisibility(View.GONE);
                } else {
                    deleteOrderTv.setVisibility(View.VISIBLE);
                    btnDeleteRL.setVisibility(View.VISIBLE);
                }
            }


            if (orderHistory.getDeliveryAddress() != null) {
                address.setText(orderHistory.getDeliveryAddress());
            }
            if (orderHistory.getTxnStatus() != null) {
                // The transaction status picks the color and label; for PY and PP, the payment
                // mode label is appended after " / ".
                if (AppConstant.Thali55TxnStatus.PY.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    payment.setTextColor(application.getResources().getColor(R.color.green_color));
                    payment.setText(AppConstant.Thali55TxnStatus.PY.getLabel());
                    if(orderHistory.getPaymentMode() != null){
                        // PaymentMode.valueOf is case-sensitive and throws
                        // IllegalArgumentException for an unknown name. The catch below then
                        // leaves only the PY label that was set just before.
                        payment.setText( AppConstant.Thali55TxnStatus.PY.getLabel() +" / "+AppConstant.PaymentMode.valueOf(orderHistory.getPaymentMode()).getLabel());
                    }
                } else if (AppConstant.Thali55TxnStatus.PP.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    payment.setTextColor(application.getResources().getColor(R.color.orange));
                    payment.setText(AppConstant.Thali55TxnStatus.PP.getLabel());
                    if(orderHistory.getPaymentMode() != null){
                        payment.setText( AppConstant.Thali55TxnStatus.PP.getLabel() +" / "+AppConstant.PaymentMode.valueOf(orderHistory.getPaymentMode()).getLabel());
                    }

                } else if (AppConstant.Thali55TxnStatus.RF.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    payment.setTextColor(application.getResources().getColor(R.color.black));
                    payment.setText(AppConstant.Thali55TxnStatus.RF.getLabel());
                } else if (AppConstant.Thali55TxnStatus.NIL.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    payment.setTextColor(application.getResources().getColor(R.color.splash_bg));
                    payment.setText(AppConstant.Thali55TxnStatus.NIL.getLabel());
                }
            }
        } catch (Exception e) {
            // The error is only printed; fields already filled keep their values.
            e.printStackTrace();
        }
    }

    /**
     * Binds the view fields and applies typefaces: light for the header, medium for the sub header
     * and regular for the rest.
     */
    private void initView() {
        deleteOrderTv = findViewById(R.id.tv_delete_order);
        btnDeleteRL = findViewById(R.id.btn_delete_rl);
        tvSubHeader = findViewById(R.id.txt_sub_header);
        tvHeader = findViewById(R.id.txt_header);
        orderNumber = findViewById(R.id.text_view_order);
        date = findViewById(R.id.text_view_date);
        status = findViewById(R.id.text_view_status);
        address = findViewById(R.id.text_view_address);
        payment = findViewById(R.id.text_view_payment_status);
        cartSummary = findViewById(R.id.cart_summary_ll);
        addressSummary = findViewById(R.id.address_summary_ll);
        tvHeader.setTypeface(AppTypeFace.getInstance(application).getRobotoLightTypeface());
        tvSubHeader.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        orderNumber.setTypeface(appTypeFace.getRobotoRegularTypeface());
        date.setTypeface(appTypeFace.getRobotoRegularTypeface());
        status.setTypeface(appTypeFace.getRobotoRegularTypeface());
        address.setTypeface(appTypeFace.getRobotoRegularTypeface());
        payment.setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) findViewById(R.id.tv_header_date)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) findViewById(R.id.tv_header_status)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) findViewById(R.id.tv_header_address)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) findViewById(R.id.tv_header_order_number)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) findViewById(R.id.tv_header_payment_status)).setTypeface(appTypeFace.getRobotoRegularTypeface());

        // Both targets are routed into onClick, which switches on the view id.
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_delete_order).setOnClickListener(this::onClick);
    }


    /**
     * Rebuilds the cart summary as a header row, one row per SKU, then rows for delivery charges,
     * subtotal, taxes and total. Each row is a freshly inflated generic_layout_summary whose
     * children are reached through getNameView, getAmountView and getCountView.
     */
    private void setSummaryOfOrder() {

        cartSummary.removeAllViews();
        // Running sum of price times count over the items, used only for the SubTotal row.
        float totalAmount = 0;
        int paddingZero = 0;
        // Converted through convertDpToPixel. Header, delivery, tax and total rows are padded top
        // and bottom; item and subtotal rows are padded on top only.
        int paddingTop = 8;
        float textSize = 16;
        View view = getGenericView();
        TextView name = getNameView(view);
        TextView amount;
        name.setText(getString(R.string.cart_summary));
        name.setTypeface(appTypeFace.getRobotoRegularTypeface());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // setBackgroundDrawable is the older name of View.setBackground.
        view.setBackgroundDrawable(ContextCompat.getDrawable(application, R.drawable.cart_summary_drawable));
        view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application));
        cartSummary.addView(view);
        for (SkuDto cartSku : orderHistory.getSkuDtoList()) {
            // For example, price 120 with count 2 adds 240 to the sum.
            totalAmount += cartSku.getPrice() * cartSku.getCnt();
            view = getGenericView();
            name = getNameView(view);
            amount = getAmountView(view);
            name.setText(cartSku.getName());
            // The row shows the same product, formatted by decimalFormatter, so a row of 120 times
            // 2 reads as 240.
            amount.setText(TelbevelHelper.decimalFormatter(cartSku.getPrice().floatValue() * cartSku.getCnt()));
            getCountView(view).setText(getString(R.string.count_string, String.valueOf(cartSku.getCnt())));
            view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingZero, application));
            cartSummary.addView(view);
        }

        view = getGenericView();
        name = getNameView(view);
        amount = getAmountView(view);
        name.setText("Delivery charges");
        amount.setText(TelbevelHelper.decimalFormatter(orderHistory.getDeliveryCharges().floatValue()));
        view.setBackgroundDrawable(ContextCompat.getDrawable(application, R.drawable.divider));
        view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application));
        cartSummary.addView(view);

        view = getGenericView();
        name = getNameView(view);
        amount = getAmountView(view);
        name.setText("SubTotal");
        // Items plus delivery, without tax: items of 240 and delivery of 30 give 270.
        amount.setText(TelbevelHelper.decimalFormatter(totalAmount + orderHistory.getDeliveryCharges().floatValue()));
        view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingZero, application));
        cartSummary.addView(view);

        view = getGenericView();
        name = getNameView(view);
        amount = getAmountView(view);
        name.setText("Taxes & charges");
        amount.setText(TelbevelHelper.decimalFormatter(orderHistory.getTax().floatValue()));
        view.setBackgroundDrawable(ContextCompat.getDrawable(application, R.drawable.divider));
        view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application));
        cartSummary.addView(view);

        view = getGenericView();
        name = getNameView(view);
        amount = getAmountView(view);
        name.setText("Total Amount");
        name.setTypeface(appTypeFace.getRobotoRegularTypeface());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        amount.setTypeface(appTypeFace.getRobotoRegularTypeface());
        amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Taken straight from the bean's bill amount rather than summed from the rows above, so it
        // need not equal the subtotal plus taxes.
        amount.setText(TelbevelHelper.decimalFormatter(orderHistory.getBillAmount().floatValue()));
        view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application));
        cartSummary.addView(view);
    }

    /**
     * Builds the address block from the locally stored address whose id matches the order's
     * delivery address id.
     */
    private void setDeliverAddressView() {
        DatabaseHelper databaseHelper = new DatabaseHelper();
        AddressModel addressModel = databaseHelper.getAddress(orderHistory.getDeliveryAddressId());
        // When no stored address is found, it returns before clearing, so addressSummary keeps
        // what the layout holds.
        if (addressModel == null) return;
        addressSummary.removeAllViews();
        int paddingZero = 0;
        int paddingTop = 8;
        float textSize = 16;
        View view = getGenericView();
        TextView name = getNameView(view);
        name.setText("Delivery Address");
        name.setTypeface(appTypeFace.getRobotoRegularTypeface());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application));
        view.setBackgroundDrawable(ContextCompat.getDrawable(application, R.drawable.cart_summary_drawable));
        addressSummary.addView(view);
        view = getGenericView();
        name = getNameView(view);
        // The filter must be set before setText, because TextView applies its filters to text set
        // afterwards; addresses longer than 200 characters are cut to 200.
        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        name.setText(TelbevelHelper.getFormattedDeliveryAddressAlternative(addressModel));
        name.setTypeface(appTypeFace.getRobotoRegularTypeface());
        view.setPadding(TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application), TelbevelHelper.convertDpToPixel(paddingZero, application), TelbevelHelper.convertDpToPixel(paddingTop, application));
        addressSummary.addView(view);
    }

    public View getGenericView() {
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // container assigns its defaults when the row is added.
        return LayoutInflater.from(application).inflate(R.layout.generic_layout_summary, null, false);
    }

    public TextView getNameView(View view) {
        return view.findViewById(R.id.tv_name);
    }

    public TextView getAmountView(View view) {
        return view.findViewById(R.id.tv_amount);
    }

    /**
     * Only item rows fill the count view; other rows leave it as inflated.
     */
    public TextView getCountView(View view) {
        return view.findViewById(R.id.tv_count);
    }


}
