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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.YumsumDetailAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.model.YumsumMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Yumsum tier screen: the user's tier and Yumsum score from the preferences, and an accordion of
 * questions about Yumsum (the third one lists the tier benefits, filled in by the adapter). The
 * tier and score are redrawn when a LOGIN_USER broadcast arrives while the screen is resumed.
 */
public class YumsumFragment extends Fragment {

    private View view;
    private AppSharedPreference mPreference;
    private TelbevelApplication telbevelApplication;
    private RecyclerView recyclerView;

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
        view = inflater.inflate(R.layout.fragment_yumsum, container, false);
        ((HomeActivity) getActivity()).setHomeScreenHeader("Yumsum");

        AppTypeFace typeFace = AppTypeFace.getInstance(getActivity());
        ((TextView) view.findViewById(R.id.tv_yumsum_tier)).setTypeface(typeFace.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_yumsum_score)).setTypeface(typeFace.getRobotoRegularTypeface());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_yumsum);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // false: titles toggle their message, one open at a time.
        recyclerView.setAdapter(new YumsumDetailAdapter(this, getActivity(), getYumsumMessages(), false));

        setTierAndScore();
        return view;
    }

    /**
     * A missing tier or score (no user signed in yet) shows the "not available" text.
     */
    private void setTierAndScore() {
        String tier = mPreference.getUserYumsumCategory();
        String score = mPreference.getUserYumsumScore();
        ((TextView) view.findViewById(R.id.tv_yumsum_tier)).setText(getString(R.string.yumsum_tier,
                tier != null ? tier : getString(R.string.yumsum_not_available)));
        ((TextView) view.findViewById(R.id.tv_yumsum_score)).setText(getString(R.string.yumsum_score,
                score != null ? score : getString(R.string.yumsum_not_available)));
    }

    /**
     * Builds the list from two string arrays paired by index, all items collapsed.
     * YumsumMessageModel has no title or message setters, so each item is built through Gson,
     * which fills its private fields by name.
     */
    private List<YumsumMessageModel> getYumsumMessages() {
        String[] titles = getResources().getStringArray(R.array.yumsum_titles);
        String[] messages = getResources().getStringArray(R.array.yumsum_messages);
        List<YumsumMessageModel> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < titles.length && i < messages.length; i++) {
            JsonObject json = new JsonObject();
            json.addProperty("title", titles[i]);
            json.addProperty("message", messages[i]);
            json.addProperty("show", false);
            list.add(gson.fromJson(json, YumsumMessageModel.class));
        }
        return list;
    }

    @Override
    public void onResume() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory("LOGIN_USER");
            intentFilter.addAction("LOGIN_USER");
            // Registered and unregistered on the application context, so the two calls pair up.
            getActivity().getApplicationContext().registerReceiver(loginUserReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            getActivity().getApplicationContext().unregisterReceiver(loginUserReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    private BroadcastReceiver loginUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("LOGIN_USER")) {
                setTierAndScore();
            }
        }
    };
}
