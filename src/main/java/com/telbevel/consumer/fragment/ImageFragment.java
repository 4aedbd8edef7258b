/*
 * A single image page with an optional caption. onCreate copies "resourceId" and "content" out of
 * the arguments, and onCreateView binds them to the image and text views. The caption view is made
 * visible only when content was given.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;

public class ImageFragment extends Fragment {

    private ImageView imageView;
    private TextView textView;
    private int resourceId;
    private View view = null;
    private String content;
    private TelbevelApplication telbevelApplication;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            // A failure in the crash-reporting setup is logged and does not stop page creation.
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arguments are required here; with none set, the next line throws NullPointerException.
        Bundle b = getArguments();

        if (b.containsKey("resourceId"))
            resourceId = b.getInt("resourceId");

        if (b.containsKey("content"))
            content = b.getString("content");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ImageView) view.findViewById(R.id.imgPager);
        textView = (TextView) view.findViewById(R.id.txtPager);
        initializeView();
        return view;
    }

    private void initializeView() {
        // If no "resourceId" argument was given, resourceId is 0.
        imageView.setImageResource(resourceId);
        if (content != null) {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        }
        // The typeface is applied whether or not the caption is shown.
        textView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());
    }
}
