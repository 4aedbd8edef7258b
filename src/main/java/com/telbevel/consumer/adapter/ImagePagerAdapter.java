/*
 * Supplies a ViewPager with one freshly built ViewBillImageFragment per bill image. Each page
 * receives its ImageDto as "imageVo", its 1-based number as "current" and the image count as
 * "total". Since getItemPosition always returns POSITION_NONE, every page is rebuilt when the data
 * set changes.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.fragment.ViewBillImageFragment;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<ImageDto> imageUrls = new ArrayList<>();

    /**
     * Overwritten by each getItem call, so it only holds the last page built.
     */
    private ViewBillImageFragment fragment;

    private Bundle bundle;
    private Context context;
    private Fragment fragmentContext;

    public ImagePagerAdapter(FragmentManager fragmentManager, Fragment fragmentContext, Context context,List<ImageDto> imageUrls) {

        super(fragmentManager);
        this.imageUrls=imageUrls;
        this.context=context;
        this.fragmentContext=fragmentContext;
    }

    @Override
    public Fragment getItem(int position) {

        fragment = null;
        fragment = new ViewBillImageFragment(context,fragmentContext);
        bundle = new Bundle();
        bundle.putSerializable("imageVo",imageUrls.get(position));
        // The 1-based page number: with 3 images, position 0 gets current 1 and total 3.
        bundle.putInt("current", (position+1));
        bundle.putInt("total",imageUrls.size());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
