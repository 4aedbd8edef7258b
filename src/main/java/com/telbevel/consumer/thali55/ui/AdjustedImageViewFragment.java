package com.telbevel.consumer.thali55.ui;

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

/**
 * Fragment that shows a single image, either from a resource id or from a path
 */
public class AdjustedImageViewFragment extends Fragment{

    /**
     * Argument keys. Each factory sets only one of them.
     */
    private static final String RESOURCE_ID = "resource_id";
    private static final String RESOURCE_PATH = "resource_path";

    private int resourceId;
    private String resourcePath;

    private TextView textView;


    private ImageView imageView;

    private String content;

    private View view = null;

    private TelbevelApplication application;

    /**
     * This method will return an instance of {@link AdjustedImageViewFragment} class
     *
     * @param resourceId that need to be set to {@link ImageView}
     * @return an instance of {@link AdjustedImageViewFragment}
     */
    public static AdjustedImageViewFragment newInstance(int resourceId) {

        AdjustedImageViewFragment fragment = new AdjustedImageViewFragment();
        Bundle args = new Bundle();
        args.putInt(RESOURCE_ID, resourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method will return an instance of {@link AdjustedImageViewFragment} class
     *
     * @param resourcePath that need to be set to {@link ImageView}
     * @return an instance of {@link AdjustedImageViewFragment}
     */
    public static AdjustedImageViewFragment newInstance(String resourcePath) {

        AdjustedImageViewFragment fragment = new AdjustedImageViewFragment();
        Bundle args = new Bundle();
        args.putString(RESOURCE_PATH, resourcePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object comes from its static context, not from getActivity.
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(getActivity(), this);

        // Only keys that are present are read. Without RESOURCE_ID, resourceId stays 0, and
        // without RESOURCE_PATH, resourcePath stays null.
        if(getArguments() != null) {
            if(getArguments().containsKey(RESOURCE_ID)) {
                resourceId = getArguments().getInt(RESOURCE_ID);
            }
            if(getArguments().containsKey(RESOURCE_PATH)) {
                resourcePath = getArguments().getString(RESOURCE_PATH);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_adjusted_image_view, container, false);
        imageView = (ImageView) view.findViewById(R.id.image_view);

        // A path takes priority over a resource id. The resource id is used only when no path was
        // passed.
        if (resourcePath != null) {
            Picasso.get().load(resourcePath).into(imageView);
        }else {
            imageView.setImageResource(resourceId);
        }

        return  view;
    }

}
