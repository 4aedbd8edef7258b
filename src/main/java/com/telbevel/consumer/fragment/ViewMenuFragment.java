/*
 * Displays one menu page in a zoomable TouchImageView: the image at this fragment's position in
 * the link list owned by the hosting ViewMenuActivity. Setup waits until onActivityCreated, so
 * that the activity's list is reachable and the views inflated in onCreateView exist. While
 * Picasso loads, the animator shows child 1; on success or failure it returns to child 0, and a
 * failed or blank link swaps the image for the no-image text.
 */
package com.telbevel.consumer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.ViewMenuActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.zoomimage.TouchImageView;

import java.util.ArrayList;

public class ViewMenuFragment extends Fragment {

    private Context context;
    private int      mPosition ;
    private String   url;
    private View     mMenuView;

    private ArrayList<String> mMenuLinksList;
    private ViewAnimator animator;
    private TelbevelApplication telbevelApplication;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication=(TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // When arguments are present, a missing "pos" key reads as 0; only a fragment without any
        // arguments falls back to position 1.
        mPosition = getArguments() != null ? getArguments().getInt("pos") : 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mMenuView = inflater.inflate(R.layout.fragment_view_menu, container, false);
        animator  = (ViewAnimator) mMenuView.findViewById(R.id.animator);
        context   = getActivity();
        return mMenuView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeNormalVariables();
    }

    private void initializeNormalVariables() {
        try {
            // Any other activity leaves the list null, and the fragment shows nothing beyond its
            // inflated layout.
            if (getActivity() instanceof ViewMenuActivity) {
                mMenuLinksList = ((ViewMenuActivity) getActivity()).getmMenuLinksList();
            }
            if (mMenuLinksList != null && mMenuLinksList.size() > 0) {
                final TouchImageView mTouchImageView = (TouchImageView) mMenuView.findViewById(R.id.iv_menu_image);
                final TextView tvNoImage = (TextView) mMenuView.findViewById(R.id.tv_no_image);
                // A position past the end of the list throws here and is caught below, leaving the
                // views as inflated.
                url = mMenuLinksList.get(mPosition);
                if (url != null && !url.equalsIgnoreCase(""))

                {
                    mTouchImageView.setVisibility(View.VISIBLE);
                    tvNoImage.setVisibility(View.GONE);
                    // The query string is dropped before loading, e.g. "menu.jpg?v=3" becomes
                    // "menu.jpg".
                    if (url.contains("?")) {
                        url = url.substring(0, url.indexOf("?"));
                    }
                    // Checked again because stripping can empty the link, e.g. "?v=3" becomes "",
                    // and in that case no load is started.
                    if (url != null && !url.equalsIgnoreCase("")) {
                        animator.setDisplayedChild(1);
                        // No resize is applied, so the bitmap keeps its source dimensions for the
                        // zoomable view.
                        Picasso.get().load(url).priority(Picasso.Priority.NORMAL).into(mTouchImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                animator.setDisplayedChild(0);
                            }

                            @Override
                            public void onError(Exception e) {
                                onError();
                            }

                            public void onException() {
                                onError();
                            }

                            // On failure the image view is hidden and the no-image text shown, the
                            // same as the blank-link branch below.
                            public void onError() {
                                animator.setDisplayedChild(0);
                                mMenuView.findViewById(R.id.iv_menu_image).setVisibility(View.GONE);
                                mMenuView.findViewById(R.id.tv_no_image).setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        animator.setDisplayedChild(0);
                    }
                } else {
                    animator.setDisplayedChild(0);
                    mTouchImageView.setVisibility(View.GONE);
                    tvNoImage.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
