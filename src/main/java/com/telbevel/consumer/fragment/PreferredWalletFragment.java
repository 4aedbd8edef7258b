/*
 * Holds the preferred-wallet screen. onCreate passes the activity and this fragment to the
 * application's setCrashlyticsProperty, and onCreateView inflates the layout and keeps its root.
 * initializeVariable reads shared preferences, the count label and the wallet list from that
 * stored root, so it depends on onCreateView having run first.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.PreferredWalletAdapter;
import com.telbevel.consumer.beanpreferredwallet.PreferredWallet;
import com.telbevel.consumer.helper.AppSharedPreference;

import java.util.ArrayList;

public class PreferredWalletFragment extends Fragment {

    private AppSharedPreference mSharedPreference;
    private View mpwView;
    private PreferredWalletAdapter mPreferredWalletAdapter;
    private TextView mPwCount;
    private ListView mpreferredwalletList;
    private ArrayList<PreferredWallet> addPreferredWalletArrayList;
    private ArrayList<PreferredWallet> discountProgramArrayList;
    private TelbevelApplication telbevelApplication;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process death.
     */
    public PreferredWalletFragment() {
    }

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
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container and the view is not attached here.
        mpwView = inflater.inflate(R.layout.fragment_preferred_wallet, null);
        return mpwView;
    }

    private void initializeVariable() {


        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        mPwCount = (TextView) mpwView.findViewById(R.id.tv_discount_count);
        mpreferredwalletList = (ListView) mpwView.findViewById(R.id.lv_preferred_wallet);


    }


    @Override
    public void onStop() {
        super.onStop();
    }


}
