/*
 * Shows the user's points total and a list of point messages held by the application. onCreateView
 * sets the host activity's header, builds a vertical RecyclerView and fills the score from shared
 * preferences. onStart attaches a fresh adapter over the application's current list. While the
 * screen is resumed, a receiver on the application context listens for the LOGIN_USER action and
 * refreshes the score. The adapter calls back into clicktAutoLink, which sends a user with no
 * stored ID to sign-up and everyone else to the invite screen.
 */
package com.telbevel.consumer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.PointsYumiesAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.YumsumMessageModel;

import java.util.List;

public class PointsYumiesFragment extends Fragment implements PointsYumiesAdapter.OnClickItem {
    private View view;
    private AppSharedPreference mPreference;
    private TelbevelApplication telbevelApplication;
    private RecyclerView recyclerView;
    private List<YumsumMessageModel> yumsumMessageModel;
    private PointsYumiesAdapter yumsumDetailAdapter;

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
        mPreference = AppSharedPreference.getInstance(getActivity());
        view = inflater.inflate(R.layout.fragment_points_yumies, container, false);
        findById(view);
        return view;
    }

    private void findById(View view) {
        // The header view belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        TextView txtHeader = (TextView) getActivity().findViewById(R.id.txtHeader);
        txtHeader.setText("Points/Yumies");
        txtHeader.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
        TextView tv_fav_res_count = (TextView) view.findViewById(R.id.tv_fav_res_count);
        tv_fav_res_count.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        // This works here because view is assigned before findById runs, and setPoints reads the
        // score view through that field.
        setPoints();
    }

    private void setPoints() {
        try {
            // A null or empty stored value shows the literal "0,000"; otherwise the stored string
            // goes through convertIntoEnglishNumber.
            if (mPreference.getUserPoints() != null && !mPreference.getUserPoints().equalsIgnoreCase("")) {
                ((TextView) view.findViewById(R.id.tv_yumsum_score)).setText(TelbevelHelper.convertIntoEnglishNumber(mPreference.getUserPoints()));
            } else {
                ((TextView) view.findViewById(R.id.tv_yumsum_score)).setText("0,000");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Rebuilding the adapter on every start picks up any change to the application's list
        // since the fragment was last shown.
        setAdapter();
        super.onStart();
    }

    private void setAdapter() {
        yumsumMessageModel = ((TelbevelApplication) getActivity().getApplication()).getPointsYummiesModel();
        yumsumDetailAdapter = new PointsYumiesAdapter(this, getActivity(), yumsumMessageModel, true);
        recyclerView.setAdapter(yumsumDetailAdapter);
    }


    @Override
    public void onResume() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory("LOGIN_USER");
            intentFilter.addAction("LOGIN_USER");
            // Registered on the application context in onResume and removed in onPause, so score
            // updates arrive only while the screen is in the foreground.
            getActivity().getApplicationContext().registerReceiver(LoginUserReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // registration failed in onResume; the catch lets onPause still reach super.
            getActivity().getApplicationContext().unregisterReceiver(LoginUserReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    private BroadcastReceiver LoginUserReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked again, so only LOGIN_USER intents refresh the score.
            if (intent.getAction() != null && intent.getAction().equals("LOGIN_USER")) {
                setPoints();
            }
        }
    };

    @Override
    public void clicktAutoLink() {
        // An empty trimmed user ID sends the user to sign-up, which replaces the full-screen
        // container with no back-stack entry. Otherwise the invite screen replaces the main
        // container, can be left with back, and the header is retitled.
        if (mPreference.getUserId().toString().trim().length() == 0) {
            getFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.container, new InviteFragment()).addToBackStack(null).commit();
            ((HomeActivity) getActivity()).setHomeScreenHeader("Invite & Earn");
        }
    }

    @Override
    public void clickLink() {

    }
}
