/*
 * Shows a result screen with a time text, a logo and a message, all passed in through the fragment
 * arguments. newInstance packs the three strings into a Bundle, onCreate reads them back into
 * fields, and onCreateView inflates the layout, looks up the views, applies the Roboto typeface
 * and fills each view only when its value is non-null. The OK button closes the whole hosting
 * activity.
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

public class ThaliYottoDetailFragment extends Fragment {

    /**
     * Argument key for the time text; the logo and message use keys from AppConstant.
     */
    private static final String YOTTO_RESULT_TIME = "yotto_result_time";
    private View view;
    private TelbevelApplication application;
    protected TextView tvRemainTime;
    /**
     * Each stays null when arguments are missing or lack that key, and the matching view then
     * keeps its layout default.
     */
    private String dayTime,logoUrl;
    private String message;
    protected ImageView logoImageView;
    protected TextView tvmessage;
    public static ThaliYottoDetailFragment newInstance(String dayTime,String logoUrl,String message) {
        ThaliYottoDetailFragment thaliYottoDetailFragment = new ThaliYottoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(YOTTO_RESULT_TIME, dayTime);
        bundle.putString(AppConstant.LOGO_URL, logoUrl);
        bundle.putString(AppConstant.MESSAGE, message);
        thaliYottoDetailFragment.setArguments(bundle);
        return thaliYottoDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained fragment is not recreated on configuration change, so onCreate does not run
        // again and the fields read below stay set.
        setRetainInstance(true);
        // Any failure here is only printed; application then stays null and is still passed on to
        // the typeface and placeholder calls later.
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Read before super.onCreate, so the fields are set before any later lifecycle step uses
        // them.
        if (getArguments() != null) {
            dayTime = getArguments().getString(YOTTO_RESULT_TIME);
            logoUrl = getArguments().getString(AppConstant.LOGO_URL);
            message = getArguments().getString(AppConstant.MESSAGE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_thali_yotto_detail, container, false);
        // initView must run first: init and the setters below use tvRemainTime, tvmessage and
        // logoImageView, which it assigns.
        initView();
        init();
        if (dayTime != null)
            tvRemainTime.setText(dayTime);
        if(logoUrl != null){
            // Picasso loads the URL asynchronously at high priority and shows the app logo, drawn
            // from an SVG, until the image arrives.
            Picasso.get().load(logoUrl).placeholder(TelbevelHelper.getDrawableFromSvg(application,R.drawable.telbevel_logo)).priority(Picasso.Priority.HIGH).into(logoImageView);
        }
        if(message != null)
            tvmessage.setText(message);
        return view;
    }

    private void initView() {
        tvRemainTime = view.findViewById(R.id.tv_time);
        tvmessage = view.findViewById(R.id.tvmessage);
        logoImageView = view.findViewById(R.id.logoImageView);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Ends the host activity rather than just removing this fragment.
               getActivity().finish();
            }
        });
    }

    /**
     * Gives every text view in the layout the same Roboto regular typeface, fetched anew for each
     * view.
     */
    private void init() {
        ((TextView) view.findViewById(R.id.tv1)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tv2)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tv3)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tv5)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tvmessage)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        tvRemainTime.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tv_ok)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
    }

}
