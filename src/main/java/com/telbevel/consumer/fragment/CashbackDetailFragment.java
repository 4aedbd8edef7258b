/*
 * Shows the cashback for one bill receipt: the total, a per-line list, and the bill images in a
 * vertical pager that stays hidden until the button is pressed. Values are first filled from the
 * fragment arguments. When a "receipt_id" is given, a cashback history request is sent once. When
 * a "DATA_INSERT" broadcast arrives, the progress dialog is closed and setData reloads the same
 * fields for that receipt from the local database. The receiver is registered only from onResume
 * to onPause. isPagerShow tracks whether the pager is visible and is reset by clickCross and
 * onDestroy.
 */
package com.telbevel.consumer.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.adapter.CashbackDetailAdapter;
import com.telbevel.consumer.adapter.ImagePagerAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanhorecabrand.CashbackDetail;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.customview.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class CashbackDetailFragment extends TelbevelFragment implements ViewBillImageFragment.OnClickCross {

    private TextView totalCashbackTV;
    private Button btnShowImages;
    private ListView listView;
    private TextView billNameTV;
    private TelbevelApplication telbevelApplication;
    private VerticalViewPager mPager;
    private ImagePagerAdapter mPagerAdapter;
    private List<ImageDto> imageDtoList;
    private List<CashbackDetail> cashbackDetail;
    private View view;
    private TextView mHeaderTextView;
    private CashbackDetailAdapter cashbackDetailAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * True while the image pager is shown; the button and the close paths check it before changing
     * visibility.
     */
    private Boolean isPagerShow = false;
    /**
     * Empty until the arguments supply a symbol, which then gets a trailing space: "$" and "12.5"
     * display as "$ 12.5".
     */
    private String currencySymbol = "";
    /**
     * Cleared after the first history request, so later calls to getIntent on the same instance,
     * such as when the view is recreated, do not send it again.
     */
    private Boolean requestTry = true;
    /**
     * The receipt whose stored data setData loads. It stays null when the arguments have no
     * "receipt_id".
     */
    private String receiptId = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void showLoader(Boolean isShow) {
        super.showLoader(isShow);
        // mProgressDialog is created in initUi, so this relies on initUi having run. The dialog is
        // shown only while an activity is attached, and closing it is left to the broadcast
        // receiver.
        if (isShow && getActivity() != null) {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cashback_detail, container, false);
        mApptypeface = AppTypeFace.getInstance(getActivity());
        mHeaderTextView = (TextView) getActivity().findViewById(R.id.txtHeader);
        mHeaderTextView.setText("Cashback Details");
        ((TextView) view.findViewById(R.id.txt_subheader)).setTypeface(mApptypeface.getRobotoMediumTypeface());
        mHeaderTextView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
        // initUi must come before getIntent, because getIntent fills the views initUi finds and
        // may start the request that shows mProgressDialog.
        initUi(view);
        getIntent();
        return view;
    }

    private void initUi(final View view) {
        mPager = (VerticalViewPager) view.findViewById(R.id.viewPager);
        totalCashbackTV = (TextView) view.findViewById(R.id.cashback_money);
        listView = (ListView) view.findViewById(R.id.cashback_list_view);
        btnShowImages = (Button) view.findViewById(R.id.btn_show_bill);
        billNameTV = (TextView) view.findViewById(R.id.btnCashbackInstrunction);
        // Only opens the pager. Closing is done by clickCross or onDestroy.
        btnShowImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (!isPagerShow) {
                    view.findViewById(R.id.imageListFragment).setVisibility(View.VISIBLE);
                    mPager.setVisibility(View.VISIBLE);
                    isPagerShow = true;
                }
            }
        });
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.pleaseWait));
    }

    private void getIntent() {
        cashbackDetail = new ArrayList<>();
        if (getArguments() != null) {
            Bundle data = getArguments();
            // The symbol is read first because the total and the list adapter below both prefix
            // amounts with it.
            if (data.containsKey("currency_symbol"))
                currencySymbol = data.getString("currency_symbol", " ") + " ";
            if (data.containsKey("bill_name")) {
                String billName = data.getString("bill_name", " ");
                billNameTV.setText(getResources().getString(R.string.cashback_images_of_bills) + " " + billName);
            }
            if (data.containsKey("image_list")) {
                imageDtoList = (List<ImageDto>) data.getSerializable("image_list");
                if (imageDtoList != null) {
                    mPager.setOffscreenPageLimit(0);
                    mPagerAdapter = new ImagePagerAdapter(getFragmentManager(), CashbackDetailFragment.this, getActivity(), imageDtoList);
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setCurrentItem(0, true);
                }
            }
            if (data.containsKey("total_amount")) {
                String amount = data.getString("total_amount");
                totalCashbackTV.setText(currencySymbol + String.valueOf(amount));
            }

            if (data.containsKey("cashback_detail")) {
                cashbackDetail = (List<CashbackDetail>) data.getSerializable("cashback_detail");
                setCashbackListView(cashbackDetail);
            }
            if (data.containsKey("receipt_id")) {
                receiptId = data.getString("receipt_id");
                // Only the first call on this instance sends the request.
                if (requestTry) {
                    getCashBackHistory(getResources().getString(R.string.pleaseWait));
                    requestTry = false;
                }
            }
        }
    }


    private void setCashbackListView(List<CashbackDetail> cashbackDetail) {
        cashbackDetailAdapter = new

                CashbackDetailAdapter(getActivity(), currencySymbol, cashbackDetail);

        listView.setAdapter(cashbackDetailAdapter);

    }


    @Override
    public void onResume() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory("DATA_INSERT");
            intentFilter.addAction("DATA_INSERT");
            // Registered on the application context, the same context used to unregister in
            // onPause. Registration errors are printed and swallowed.
            getActivity().getApplicationContext().registerReceiver(insertDataReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and printed here.
            getActivity().getApplicationContext().unregisterReceiver(insertDataReceiver);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag and hides both the pager and its image container.
        if (isPagerShow) {
            isPagerShow = false;
            mPager.setVisibility(View.GONE);
            view.findViewById(R.id.imageListFragment).setVisibility(View.GONE);
        }
    }

    @Override
    public void imageNotFound(ImageDto element, int position) {

    }

    @Override
    public void clickCross(Boolean isClose) {
        // Hides only the pager. The imageListFragment container stays visible, unlike in
        // onDestroy.
        if (isPagerShow) {
            isPagerShow = false;
            mPager.setVisibility(View.GONE);
        }
    }

    //when alldata inserted in sql lite call broadcast receiver.
    private BroadcastReceiver insertDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the fragment is attached, the dialog is closed and the data reloaded at once.
            // Otherwise the same steps run once after 1000 ms on the main thread, without checking
            // attachment again.
            if (intent.getAction() != null && intent.getAction().equals("DATA_INSERT")) {
                if (getActivity() != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog.hide();
                    setData();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            mProgressDialog.hide();
                            setData();
                        }
                    }, 1000);
                }

            }
        }
    };

    private void setData() {
        try {
            // databaseHelper is inherited from TelbevelFragment. A null result leaves every view
            // as the arguments set it.
            ReqUploadBilReceipt uploadBillData = databaseHelper.getUploadBillData(receiptId);
            if (uploadBillData != null) {
                // Reads the arguments again so the symbol prefix matches the one getIntent used.
                Bundle data = getArguments();
                if (data.containsKey("currency_symbol"))
                    currencySymbol = data.getString("currency_symbol", " ") + " ";

                imageDtoList = uploadBillData.getReceiptImageDto();
                if (imageDtoList != null) {
                    // The pager is looked up again from the current view and given a new adapter
                    // over the stored images.
                    mPager = (VerticalViewPager) view.findViewById(R.id.viewPager);
                    mPager.setOffscreenPageLimit(0);
                    mPagerAdapter = new ImagePagerAdapter(getFragmentManager(), CashbackDetailFragment.this, getActivity(), imageDtoList);
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setCurrentItem(0, true);
                }
                // The total, list and bill name are replaced with the stored values. An exception
                // is printed, and fields already updated keep their new values.
                totalCashbackTV.setText(currencySymbol + String.valueOf(uploadBillData.getCashbackAmount()));
                cashbackDetail = uploadBillData.getCashbackDetailArrayList();
                billNameTV.setText(getResources().getString(R.string.cashback_images_of_bills) + " " + uploadBillData.getReceiptName());
                setCashbackListView(cashbackDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
