/*
 * Shows bill-upload instructions. When OK is pressed, it passes the ReqUploadBilReceipt from its
 * arguments and the currency symbol to the host HomeActivity's captureImages, then pops itself off
 * the back stack 200 ms later.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;

public class UploadReceiptInstrictions extends Fragment {
    private TextView mHeaderTextView;
    private View view;
    protected DatabaseHelper databaseHelper;
    protected AppSharedPreference mPrefrence;
    /**
     * Starts as "$" and is replaced in onCreateView by the symbol TelbevelHelper derives from
     * preferences and the database.
     */
    private String currencySymbol = "$";
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_uploadreceipt_instrictions, container, false);

        mPrefrence = AppSharedPreference.getInstance(getActivity());
        databaseHelper = new DatabaseHelper();
        // Set before findById, so the OK listener uses this value.
        currencySymbol = TelbevelHelper.getCountrySymbol(mPrefrence, databaseHelper);
        findById(view);
        return view;
    }

    /**
     * Called for listing out all the UI elements.
     *
     * @param v object of view
     */
    private void findById(View v) {
        // The header TextView belongs to the host activity.
        mHeaderTextView = (TextView) getActivity().findViewById(R.id.txtHeader);
        mHeaderTextView.setText("Upload Instructions");
        Button ok = (Button) v.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the arguments contain "UploadBillReceiptDto".
                if (getArguments() != null) {
                    Bundle bundle = getArguments();
                    if (bundle.containsKey("UploadBillReceiptDto")) {
                        // The cast needs the host activity to be a HomeActivity.
                        ReqUploadBilReceipt uploadBillReceipt = (ReqUploadBilReceipt) bundle.getSerializable("UploadBillReceiptDto");
                        ((HomeActivity) getActivity()).captureImages(uploadBillReceipt, currencySymbol);

                        final Handler handler = new Handler();
                        // The fragment is popped 200 ms after captureImages is called. Any
                        // exception from the pop, including a null fragment manager once the
                        // fragment is detached, is silently ignored.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getFragmentManager().popBackStackImmediate();
                                } catch (Exception e) {
                                }
                            }
                        }, 200);
                    }
                }
            }
        });
    }
}
