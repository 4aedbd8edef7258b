/*
 * Shows a single image from the "imageUrl" argument cropped to a circle, with a placeholder icon
 * until it loads. The first request is served only from Picasso's cache, and a miss triggers a
 * second request that may use the network. The animator shows child 1 while loading and switches
 * to child 0 when either request succeeds.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.camera.PicassoCircleTransform;

public class ViewYottoImageFragment extends Fragment {
    private View mYottowinnerview;
    private ImageView imageView;
    /**
     * Replaced in initializeView and reused by the retry, so both requests use the same URL.
     */
    private String imageUrl = "";
    private ViewAnimator animator;
    private TelbevelApplication telbevelApplication;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            telbevelApplication=(TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mYottowinnerview = inflater.inflate(R.layout.yotto_image_view, container, false);
        initializeView();
        return mYottowinnerview;
    }

    private void initializeView() {
        // Arguments must be set, since they are read without a null check; this runs during
        // onCreateView, before any load starts.
        imageUrl = getArguments().getString("imageUrl");
        imageView = (ImageView) mYottowinnerview.findViewById(R.id.iv_image);
        animator = (ViewAnimator) mYottowinnerview.findViewById(R.id.animator);
        // Child 1 stays displayed as the loading state until a success callback switches to child
        // 0.
        animator.setDisplayedChild(1);
        Picasso.get().load(imageUrl)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .transform(new PicassoCircleTransform())
                .priority(Picasso.Priority.NORMAL)
                .placeholder(R.drawable.settings_personal_icon)
                .into(imageView, new Callback() {
                    @Override public void onSuccess() {
                        animator.setDisplayedChild(0);
                    }

                    @Override public void onError(Exception e) {
                        // Picasso reports failures through this method, which forwards to the
                        // no-argument onError that holds the retry.
                        onError();
                    }

                    public void onException() {
                        onError();

                    }

                    // A cache miss retries with the network allowed. Both attempts apply the
                    // circle transform, so fetched and cached images are cropped round alike.
                    // If the retry fails, child 1 stays displayed.
                    public void onError() {
                        Picasso.get().load(imageUrl)
                                .transform(new PicassoCircleTransform())
                                .placeholder(R.drawable.settings_personal_icon)
                                .into(imageView, new EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        animator.setDisplayedChild(0);
                                    }
                                });
                    }
                });
    }
}
