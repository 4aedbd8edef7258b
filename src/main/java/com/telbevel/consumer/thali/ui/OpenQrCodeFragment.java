/*
 * Shows the details from an opened QR code: a brand logo header, a sample QR image, and buttons to
 * visit the brand's website or go back to scanning. newInstance puts a ResOpenQrCodeDetail into
 * the arguments as a Serializable, and onCreate reads it back and stores the application and host
 * activity. onCreateView inflates the layout, looks up the views and then fills them. The host
 * activity receives the OK click through ThaliInterface, which is bound in onResume.
 */
package com.telbevel.consumer.thali.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.thali.appinterface.ThaliInterface;
import com.telbevel.consumer.thali.bean.ResOpenQrCodeDetail;

public class OpenQrCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the detail object.
     */
    private static final String ARG_PARAM_DETAIL = "detail";
    private View view;
    private ResOpenQrCodeDetail resOpenQrCodeDetail;
    private ThaliInterface thaliInterface;
    /**
     * Captured in onCreate so onResume can cast it to ThaliInterface later.
     */
    private FragmentActivity fragmentActivity;
    protected ImageView headerIv;
    protected ImageView scratchIV;
    private TelbevelApplication application;

    public static OpenQrCodeFragment newInstance(ResOpenQrCodeDetail resOpenQrCodeDetail) {
        OpenQrCodeFragment fragment = new OpenQrCodeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_DETAIL, resOpenQrCodeDetail);
        fragment.setArguments(args);
        return fragment;
    }

    public OpenQrCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), OpenQrCodeFragment.this);
            fragmentActivity = getActivity();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getArguments() != null) {
            // If no arguments were set, the detail stays null and initUi throws on its first read,
            // so the fragment must be created through newInstance.
            resOpenQrCodeDetail = (ResOpenQrCodeDetail) getArguments().getSerializable(ARG_PARAM_DETAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_open_qr_code, container, false);
        // initView must come first, because initUi loads images into headerIv and scratchIV, which
        // initView looks up.
        initView(view);
        initUi();

        return view;
    }

    private void initView(View view) {
        headerIv = (ImageView) view.findViewById(R.id.iv_top_header);
        scratchIV = (ImageView) view.findViewById(R.id.iv_scratch);
        view.findViewById(R.id.btn_visit_brand).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void initUi() {
        // Each image loads only when its URL is present, showing the Telbevel logo placeholder
        // until Picasso has the download.
        if (resOpenQrCodeDetail.getBrandLogoURL() != null) {
            Picasso.get().load(resOpenQrCodeDetail.getBrandLogoURL()).placeholder(TelbevelHelper.getDrawableFromSvg(application, R.drawable.telbevel_logo)).priority(Picasso.Priority.HIGH).into
                    (headerIv);
        }
        if (resOpenQrCodeDetail.getSampleQRCodeURL() != null) {
            Picasso.get().load(resOpenQrCodeDetail.getSampleQRCodeURL()).placeholder(TelbevelHelper.getDrawableFromSvg(application, R.drawable.telbevel_logo)).priority(Picasso.Priority.HIGH).into
                    (scratchIV);
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.txt_top_header);
        tvTitle.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        TextView tvMessage1 = (TextView) view.findViewById(R.id.txt_bottom_1);
        tvMessage1.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        TextView tvMessage2 = (TextView) view.findViewById(R.id.txt_bottom_2);
        tvMessage2.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        TextView tvVisitBrand = (TextView) view.findViewById(R.id.btn_visit_brand);
        tvVisitBrand.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        TextView tvOkBtn = (TextView) view.findViewById(R.id.btn_ok);
        tvOkBtn.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
    }


    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to implement ThaliInterface; otherwise onResume
        // throws ClassCastException.
        thaliInterface = (ThaliInterface) fragmentActivity;
    }

    @Override
    public void onClick(View v) {
        // Any exception from a click is caught and its stack trace is logged.
        try {
            int id = v.getId();
            switch (id) {
                case R.id.btn_visit_brand:
                    // The website string from the detail is opened in a browser through the
                    // application helper.
                    TelbevelApplication.openUrlInBrowser(resOpenQrCodeDetail.getWebsite());
                    break;
                case R.id.btn_ok:
                    // Hands control back to the host activity, which starts the scanner.
                    thaliInterface.onStartScanner();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
