/*
 * Shows the signed-in user's order history in a pull-to-refresh list and lets the user pay for or
 * cancel an order. onCreate stores the application, a weak reference to the host activity, an
 * optional status code from the arguments and the currency symbol. onCreateView inflates the
 * layout, and initView sets up the list and the refresh gesture. Each onStart and each swipe posts
 * the stored user id to the history endpoint, and its callback swaps the adapter and toggles the
 * empty-state label. The adapter calls back into onPay and onRemove, and a confirmed removal sends
 * a status update and then reloads the history.
 */
package com.telbevel.consumer.thali55.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.CustomAsyncRequest;
import com.telbevel.consumer.bean.BaseResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.network.NetworkServiceApi;
import com.telbevel.consumer.network.NetworkUtil;
import com.telbevel.consumer.thali55.adapter.Thali55OrderHistoryAdapter;
import com.telbevel.consumer.thali55.requestbean.ReqOrderHistory;
import com.telbevel.consumer.thali55.responsebean.OrderHistoryBean;
import com.telbevel.consumer.thali55.responsebean.ResOrdersHistory;
import com.telbevel.consumer.utils.AppMaterialDialog;
import com.telbevel.consumer.utils.GetCurrencySymbol;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementing the adapter's interface lets each row send its pay and cancel actions back to this
 * fragment.
 */
public class Thali55OrderHistoryFragment extends Fragment implements Thali55OrderHistoryAdapter.OrderHistoryInterface {

    private TelbevelApplication application;
    private View view;
    private TextView tvHeader;
    /**
     * The host activity is the context for the async tasks, the confirmation dialog and the
     * payment intent, and get() returns null once the activity has been collected.
     */
    private WeakReference<FragmentActivity> contextWeakReference;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Thali55OrderHistoryAdapter thali55OrderHistoryAdapter;
    /**
     * Stays 0 when the arguments carry no status code.
     */
    private int statusCode;
    /**
     * Replaced in onCreate, and keeps this initial value if that setup throws first.
     */
    private String currencySymbol = "";
    protected TextView tvSubHeader;
    protected TextView tvEmptyOrder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so super.onCreate still runs, and
        // fields set after the failing step keep their defaults.
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(),this);
            contextWeakReference = new WeakReference<>(getActivity());

            // The containsKey check means a missing bundle or missing key leaves statusCode at 0
            // instead of reading a default.
            if (getArguments() != null && getArguments().containsKey(AppConstant.ACTIVITY_STATUS_CODE)) {
                statusCode = getArguments().getInt(AppConstant.ACTIVITY_STATUS_CODE);
            }

            GetCurrencySymbol getCurrencySymbol = new GetCurrencySymbol(AppSharedPreference.getInstance(application));
            currencySymbol = getCurrencySymbol.call();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_thali55_order_history, container, false);
        tvSubHeader = (TextView) view.findViewById(R.id.txt_sub_header);
        tvEmptyOrder = (TextView) view.findViewById(R.id.tv_no_order);

        initView();
        return view;
    }

    private void initView() {
        tvSubHeader.setTypeface(AppTypeFace.getInstance(application)
                .getRobotoMediumTypeface());

        // txtHeader lives in the host activity's layout, not in this fragment's view, so it is
        // looked up through getActivity(), and the fragment must be attached to an activity that
        // has that view.
        tvHeader = (TextView) getActivity().findViewById(R.id.txtHeader);
        tvHeader.setTypeface(AppTypeFace.getInstance(application)
                .getRobotoLightTypeface());
        tvHeader.setText(application.getResources().getString(R.string.thali_base_header));
        TextView txtSubHeader = (TextView) view.findViewById(R.id.txt_sub_header);
        txtSubHeader.setTypeface(AppTypeFace.getInstance(application)
                .getRobotoMediumTypeface());

        tvEmptyOrder.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Rows are laid out top to bottom, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(application, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        swipeRefreshLayout.setColorSchemeResources(R.color.splash_bg);
        // A swipe reruns the same request as onStart, and every way out of that request turns the
        // spinner off again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserThali55OrderHistory();
            }
        });
        TextView tvSubHeader = (TextView) view.findViewById(R.id.txt_sub_header);
        tvSubHeader.setTypeface(AppTypeFace.getInstance(application)
                .getRobotoMediumTypeface());

    }

    /**
     * Each call builds a request holding only the stored user id and posts it to a relative path,
     * showing the "please wait" text while it runs. A new single-thread executor is made per call
     * and shut down right after submitting, and because shutdown only refuses new tasks, the
     * submitted request still runs to completion before the thread ends.
     */
    private void getUserThali55OrderHistory() {

        if (CheckConnection.isConnected()) {
            ReqOrderHistory reqOrderHistory = new ReqOrderHistory();
            reqOrderHistory.setUserId(AppSharedPreference.getInstance(application).getUserId());

            ParserCallbackInterface callback = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object result) {
                    // The spinner is stopped before any branch so it clears whether or not the
                    // result holds orders.
                    swipeRefreshLayout.setRefreshing(false);
                    // A null or empty order list clears the current adapter. The list is only
                    // replaced when the server returns at least one order.
                    if (null != result && result instanceof ResOrdersHistory) {
                        ResOrdersHistory mData = (ResOrdersHistory) result;
                        if (mData.getOrderHistoryBean() != null && mData.getOrderHistoryBean().size() > 0) {
                            thali55OrderHistoryAdapter = new Thali55OrderHistoryAdapter(Thali55OrderHistoryFragment.this, mData.getOrderHistoryBean());
                            recyclerView.setAdapter(thali55OrderHistoryAdapter);
                        } else {
                            thali55OrderHistoryAdapter = null;
                            recyclerView.setAdapter(null);
                        }
                    }
                    // Runs after the adapter swap so the label reflects the new state, and if the
                    // result is null or of another type the previous adapter stays and the label
                    // is recomputed for it.
                    showEmptyTV();
                }

                @Override
                public void onError(Exception exception, int statusCode) {
                    swipeRefreshLayout.setRefreshing(false);
                    // On failure the list keeps whatever adapter it had, and only the empty label
                    // is recomputed.
                    showEmptyTV();
                }
            };

            CommonAsyncTask<ReqOrderHistory, ResOrdersHistory> mAsynLoginLoader = new CommonAsyncTask<>(contextWeakReference.get(), callback, "brandProduct/thali55OrderHistory", AppConstant.POST, reqOrderHistory, ResOrdersHistory.class, true, null,
                    application.getResources().getString(R.string.plzwait));
            ExecutorService historyExecutor = Executors.newSingleThreadExecutor();
            // The request body was already given to the constructor, so an empty varargs array is
            // passed here.
            mAsynLoginLoader.executeOnExecutor(historyExecutor, new ReqOrderHistory[0]);
            historyExecutor.shutdown();
        } else {
            // Offline, the spinner is stopped, a toast is shown and the current list is left as it
            // is.
            swipeRefreshLayout.setRefreshing(false);
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }

    }

    /**
     * The label is shown when there is no adapter or the adapter has no items, and hidden
     * otherwise. For example, a response with 3 orders gives an adapter with a count of 3, which
     * hides the label, while an empty response sets the adapter to null, which shows it.
     */
    private void showEmptyTV() {
        if (null == recyclerView.getAdapter()) {
            tvEmptyOrder.setVisibility(View.VISIBLE);
        } else if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            tvEmptyOrder.setVisibility(View.VISIBLE);
        } else {
            tvEmptyOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // Reloading here refreshes the list every time the fragment becomes visible again,
        // including on return from the payment screen.
        super.onStart();
        getUserThali55OrderHistory();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPay(OrderHistoryBean orderHistoryBean) {
        Intent intent = new Intent(contextWeakReference.get(), OrderPaymentActivity.class);
        intent.putExtra(AppConstant.ORDER_HISTORY, orderHistoryBean);
        // Because the activity starts the intent rather than the fragment, request code 18 is
        // delivered to the activity's onActivityResult, not to this fragment.
        contextWeakReference.get().startActivityForResult(intent, 18);
    }

    @Override
    public void onRemove(final OrderHistoryBean orderHistoryBean) {
        // Only the positive button sends the cancellation, and the negative button closes the
        // dialog with no further action.
        new AppMaterialDialog().customDialog(contextWeakReference.get(), application.getString(R.string.confirm_order_cancel), application.getString(R.string.order_cancel), application.getResources().getString(R.string.yes), application.getResources().getString(R.string.no_bold), new OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                // The enum constant's name, CC, is sent as the new status string together with the
                // row's order id.
                removeOrder(AppConstant.Status.CC.name(), orderHistoryBean.getOrderId());
            }

            @Override
            public void onClickNegative() {

            }
        });

    }

    /**
     * Reads the auth token and user id from preferences, builds a Retrofit service on the fixed
     * base URL, takes the status-update call from it and runs that call through CustomAsyncRequest
     * on a newly created cached thread pool.
     */
    private void removeOrder(String status, String orderId) {
        if (CheckConnection.isConnected()) {
            String authtoken = AppSharedPreference.getInstance(application).getAuthToken();
            String userid = AppSharedPreference.getInstance(application).getUserId();

            String ServiceURL = "https://services.example/app/ws/";

            // Retrofit requires the base URL to end with a slash, which the string above does.
            NetworkServiceApi mNetworkHandler = NetworkUtil.getRetrofitInstance(ServiceURL).create(NetworkServiceApi.class);

            ParserCallbackInterface callback = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object result) {
                    if (null != result && result instanceof BaseResponse) {
                        BaseResponse mData = (BaseResponse) result;
                        // A successful cancel and a cancellation time-out both show a toast and
                        // reload the list. Any other status code gives the user no feedback.
                        if (mData.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            ToastMessage.getInstance(application).showLongMessage(application.getResources().getString(R.string.order_cancel_toast));
                            getUserThali55OrderHistory();
                        } else if (mData.getStatusCode() == AppNetworkConstant.CANCELLATION_TIME_OUT_) {
                            ToastMessage.getInstance(application).showLongMessage(application.getResources().getString(R.string.order_cancel_time_out));
                            getUserThali55OrderHistory();
                        }
                    }
                }

                @Override
                public void onError(Exception exception, int statusCode) {
                    // A failed request only shows a generic error toast, and the list is not
                    // reloaded.
                    ToastMessage.getInstance(application).showLongMessage(application.getResources().getString(R.string.some_error));
                }
            };
            CustomAsyncRequest<BaseResponse> mAsyncCustomInventoryRequest = new CustomAsyncRequest<BaseResponse>(contextWeakReference.get(), callback,
                    mNetworkHandler.getUpdateThali55OrderStatus(authtoken, userid, status, orderId),
                    application.getResources().getString(R.string.plzwait));
            ExecutorService threadPool = Executors.newCachedThreadPool();
            mAsyncCustomInventoryRequest.executeOnExecutor(threadPool);
        } else {
            // Offline, the user sees the connection toast and the order is not sent.
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

}
