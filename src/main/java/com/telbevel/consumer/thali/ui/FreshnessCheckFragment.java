/*
 * Shows the outcome of a thali freshness check: either a green tick with the time left, or a red
 * cross with an expired message, plus a brand logo. newInstance stores the remaining time in
 * milliseconds and the logo URL in the arguments, and onCreate reads them back. onCreateView
 * inflates the layout, finds the views, sets fonts and picks the fresh or expired branch from the
 * time. Either OK button closes the host activity.
 */
package com.telbevel.consumer.thali.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.concurrent.TimeUnit;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FreshnessCheckFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FreshnessCheckFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TelbevelApplication application;
    protected ImageView ivThaliStatus;
    protected ImageView logoImageView;
    private String logoUrl;


    protected TextView tvFreshTime;
    protected TextView tvFreshMessage;
    private long time;
    /**
     * Argument key for the remaining time in milliseconds.
     */
    public static final String FRESHNESS_TIME = "freshnessTime";

    public static FreshnessCheckFragment newInstance(long time, String logoUrl) {
        FreshnessCheckFragment fragment = new FreshnessCheckFragment();
        Bundle args = new Bundle();
        args.putLong(FRESHNESS_TIME, time);
        args.putString(AppConstant.LOGO_URL, logoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public FreshnessCheckFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so time and logoUrl survive
        // without being read again.
        setRetainInstance(true);
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), FreshnessCheckFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent, which onCreateView then treats as expired.
            time = getArguments().getLong(FRESHNESS_TIME);
            logoUrl = getArguments().getString(AppConstant.LOGO_URL);

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_freshness_check, container, false);
        // initView must run first, since init and the code below use the views it looks up.
        initView();
        init();
        // Any time above zero counts as fresh; zero or a negative value shows the expired state.
        if (time > 0) {
            ivThaliStatus.setImageResource(R.drawable.greentick);
            tvFreshMessage.setText(application.getString(R.string.fresh_thali_msz));
            tvFreshTime.setVisibility(View.VISIBLE);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
            // Hours come from the full duration, so minutes keep only the remainder: 5,400,000 ms
            // is 90 minutes, reduced to 30, and the text reads "1 hrs 30 mins.".
            if (minutes >= 60) {
                minutes = minutes % 60;
            }
            String message = String.valueOf((TimeUnit.MILLISECONDS.toHours(time)
                    + " hrs " + minutes + " mins."));
            tvFreshTime.setText(message);
            // Only the OK button for the current state is made visible; both share the same click
            // handler.
            view.findViewById(R.id.tv_ok_fresh).setVisibility(View.VISIBLE);

        } else {
            tvFreshMessage.setText(application.getString(R.string.expired_thali_msz));
            ivThaliStatus.setImageResource(R.drawable.red_cross);
            view.findViewById(R.id.tv_ok_expire).setVisibility(View.VISIBLE);
        }
        // Without a logo URL nothing is loaded into the logo view; otherwise Picasso shows the
        // Telbevel logo placeholder until the download finishes.
        if (logoUrl != null) {
            Picasso.get().load(logoUrl).placeholder(TelbevelHelper.getDrawableFromSvg(application, R.drawable.telbevel_logo)).priority(Picasso.Priority.HIGH).into(logoImageView);
        }


        return view;
    }


    private void initView() {
        ivThaliStatus = (ImageView) view.findViewById(R.id.iv_status_thali);
        tvFreshTime = (TextView) view.findViewById(R.id.tv_fresh_time);
        tvFreshMessage = (TextView) view.findViewById(R.id.tv_fresh_message);
        logoImageView = (ImageView) view.findViewById(R.id.logoImageView);
        view.findViewById(R.id.tv_ok_expire).setOnClickListener(this);
        view.findViewById(R.id.tv_ok_fresh).setOnClickListener(this);
    }


    private void init() {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_fresh);
        tvTitle.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        TextView tvFress = (TextView) view.findViewById(R.id.tv_fresh_message);
        tvFress.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok_expire);
        tvOk.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        TextView tvOkFresh = (TextView) view.findViewById(R.id.tv_ok_fresh);
        tvOkFresh.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        tvFreshTime.setTypeface(AppTypeFace.getInstance(application).getRobotoBoldTypeface());
    }

    @Override
    public void onClick(View v) {
        // Both OK buttons end up here, so any click closes the host activity.
        getActivity().finish();
    }
}
