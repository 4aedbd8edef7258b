package com.telbevel.consumer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.adapter.UploadBillHistoryAdapter;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * List of the bills uploaded for cashback, newest first, read from the local database. The list
 * is synced once per instance from consumer/receipt/getCashbackReceipts and redrawn when the
 * database reports the DATA_INSERT broadcast. A completed bill opens its cashback details; any
 * other bill opens the bill screen, editable while it is still "Submitted".
 */
public class UploadBillHistoryFragment extends TelbevelFragment implements UploadBillHistoryAdapter.OnItemClickListener {

    private View view;
    private RecyclerView recyclerView;
    private UploadBillHistoryAdapter uploadBillHistoryAdapter;
    private List<ReqUploadBilReceipt> uploadBillList = new ArrayList<>();
    private Boolean requestTry = true;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upload_bill_history, container, false);
        ((HomeActivity) getActivity()).setHomeScreenHeader(getString(R.string.upload_bill_history_header));

        // getCountrySymbol ends with a space and the adapter adds its own.
        currencySymbol = getCountrySymbol().trim();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_bill_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        uploadBillHistoryAdapter = new UploadBillHistoryAdapter(this, currencySymbol, new ArrayList<ReqUploadBilReceipt>());
        recyclerView.setAdapter(uploadBillHistoryAdapter);

        setData();

        // The server is asked once per instance; coming back from a bill only redraws. The
        // loader is shown only when there is nothing local to show meanwhile.
        if (requestTry) {
            requestTry = false;
            getCashBackHistory(uploadBillList.size() > 0 ? null : getString(R.string.pleaseWait));
        }
        return view;
    }

    /**
     * Reads all stored bills and shows them newest first by upload date.
     */
    private void setData() {
        try {
            uploadBillList = new ArrayList<>();
            List<ReqUploadBilReceipt> stored = databaseHelper.getAllUploadBill();
            if (stored != null) {
                uploadBillList.addAll(stored);
            }
            Collections.sort(uploadBillList, new Comparator<ReqUploadBilReceipt>() {
                @Override
                public int compare(ReqUploadBilReceipt first, ReqUploadBilReceipt second) {
                    return Long.compare(getUploadTime(second), getUploadTime(first));
                }
            });
            uploadBillHistoryAdapter.addItem(uploadBillList);
            if (uploadBillList.size() > 0) {
                view.findViewById(R.id.tv_no_bill_history).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.tv_no_bill_history).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload date is stored as "dd-MM-yyyy'T'HH:mm:ssZ"; a missing or unreadable one sorts
     * last.
     */
    private long getUploadTime(ReqUploadBilReceipt receipt) {
        try {
            if (receipt.getUploadedDate() != null) {
                return new SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ssZ", Locale.US).parse(receipt.getUploadedDate()).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onItemClick(int position) {
        try {
            ReqUploadBilReceipt receipt = uploadBillList.get(position);
            if ("Cashback Completed".equals(receipt.getStatus()) && receipt.getCashbackDetailArrayList().size() > 0) {
                CashbackDetailFragment fragment = new CashbackDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cashback_detail", (Serializable) receipt.getCashbackDetailArrayList());
                bundle.putSerializable("image_list", (Serializable) receipt.getReceiptImageDto());
                bundle.putString("total_amount", String.valueOf(receipt.getCashbackAmount()));
                bundle.putString("currency_symbol", currencySymbol);
                bundle.putString("bill_name", receipt.getReceiptName());
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null).commit();
            } else {
                UploadBillFragment fragment = new UploadBillFragment();
                Bundle bundle = new Bundle();
                // Only a bill still in "Submitted" can be edited.
                bundle.putBoolean("IS_EDITABLE", receipt.getStatus() != null && getUpdateStatus(receipt.getStatus()));
                bundle.putSerializable("UploadBillReceiptDto", receipt);
                fragment.setArguments(bundle);
                ((HomeActivity) getActivity()).setHomeScreenHeader("Selected Bill");
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory("DATA_INSERT");
            intentFilter.addAction("DATA_INSERT");
            // Registered on the application context while resumed and removed in onPause.
            getActivity().getApplicationContext().registerReceiver(insertDataReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            getActivity().getApplicationContext().unregisterReceiver(insertDataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    // Sent by DatabaseHelper once the synced bills are stored.
    private BroadcastReceiver insertDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("DATA_INSERT")) {
                setData();
            }
        }
    };
}
