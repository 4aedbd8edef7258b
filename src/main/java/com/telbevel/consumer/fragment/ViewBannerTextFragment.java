/*
 * Shows one line of banner text, taken from the "data" argument or a fixed default, in the Roboto
 * Thin face, and turns a tap on it into an EventBus post that asks subscribers to open offers. The
 * application object fetched in onCreate is reused in onCreateView to load the typeface, so
 * onCreate must run first.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.eventBusPostClasses.OpenOfferEventBusObj;

import org.greenrobot.eventbus.EventBus;

public class ViewBannerTextFragment extends Fragment {

    private TextView tvBannerText;
    private View view;
    private String mBannerText;
    private AppTypeFace mTypeFace;
    private TelbevelApplication telbevelApplication;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The cast application is kept in a field because onCreateView later passes it to
            // AppTypeFace; if this lookup throws, the field stays null.
            telbevelApplication=(TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragmentbanner_text, container, false);
            if (getArguments() != null && getArguments().containsKey("data")) {
                mBannerText = getArguments().getString("data");
            } else {
                mBannerText = "Telbevel";
            }
            tvBannerText = (TextView) view.findViewById(R.id.txtAppName);
            tvBannerText.setText(mBannerText);
            // Selecting the TextView is what lets a marquee ellipsize scroll the text, if the
            // layout sets one.
            tvBannerText.setSelected(true);
            mTypeFace = AppTypeFace.getInstance(telbevelApplication);
            ((TextView) view.findViewById(R.id.txtAppName)).setTypeface(mTypeFace.getRobotoThinTypeFace());
            view.findViewById(R.id.txtAppName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posted on the default bus, so any subscriber registered for
                    // OpenOfferEventBusObj receives it; this fragment does not handle the result.
                    EventBus.getDefault().post(new OpenOfferEventBusObj<>("OpenOffers"));
                }
            });
        } catch (Exception e) {
            // Failures are only printed, so the returned view may be partly set up, or null if
            // inflation itself failed.
            e.printStackTrace();
        }
        return view;
    }

}
