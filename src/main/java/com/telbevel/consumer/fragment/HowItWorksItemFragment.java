/*
 * A single walkthrough page that shows a header, a footer and an animated GIF, all taken from the
 * fragment arguments "header", "footer" and "resourceId". onCreateView reads those arguments and
 * sizes the GIF view. onResume then builds the GIF drawable from the stored id, so the animation
 * is rebuilt each time the page returns to the foreground.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HowItWorksItemFragment extends Fragment {

    private GifImageView gifImageView;
    private int resourceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_it_works_item, container, false);

        gifImageView = (GifImageView) view.findViewById(R.id.gif_image_view);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // 70% of the screen width in integer math, multiplying before dividing so nothing is
        // truncated early; 1080 px gives 756 px.
        gifImageView.getLayoutParams().width = (width * 70) / 100;

        TextView mTVFooterMeassage = (TextView) view.findViewById(R.id.tvFooterMessage);
        TextView mTVHeader = (TextView) view.findViewById(R.id.tvHeader);
        mTVHeader.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        mTVFooterMeassage.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

        // Any missing key keeps the layout's own text, and resourceId stays 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("header"))
                mTVHeader.setText(bundle.getString("header"));

            if (bundle.containsKey("footer"))
                mTVFooterMeassage.setText(bundle.getString("footer"));

            if (bundle.containsKey("resourceId"))
                resourceId = bundle.getInt("resourceId");
        }

        return view;
    }

    @Override
    public void onResume() {
        try {
            // Clears the previous drawable before a new one is built.
            gifImageView.setImageResource(0);
            // With an absent or invalid resource id this throws, and the catch blocks below only
            // log the error, so the view stays empty.
            gifImageView.setImageDrawable(new GifDrawable(TelbevelApplication.getmContext().getResources(),resourceId));
            gifImageView.startAnimation(new Animation(){});

        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
