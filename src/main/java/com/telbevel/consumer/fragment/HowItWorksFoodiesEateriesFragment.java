/*
 * Sets up one page of the foodies/eateries "how it works" walkthrough. The page index comes from
 * the "pos" argument, defaulting to 1. The layout is chosen by the raw screen height in pixels.
 * The image is changed only when the foodies preference is set and the page list has entries.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.bean.HowItWorkBean;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Logger;

import java.util.ArrayList;

/**
 * The Foodies/Eateries HOW IT WORKS fragment For setting up the foodies and
 * eateries HOW IT WORKS screen
 */
public class HowItWorksFoodiesEateriesFragment extends Fragment {
	private int mPosition;
	private View mView;
	private ArrayList<HowItWorkBean> mFoodiesList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If there are no arguments, the index falls back to 1. That value is used as a list index
		// later.
		if (getArguments() != null)
			mPosition = getArguments().getInt("pos");
		else
			mPosition = 1;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// heightPixels is in physical pixels, not dp, so the same device can pick a different
		// layout depending on its density.
		int height = dm.heightPixels;
		Logger.error("", "Height" + height);

		// At 860 px or less the compact layout is used. For example, a 480x800 screen (800 ≤ 860)
		// gets the small layout, and a 720x1280 screen gets the normal one.
		if (height <= 860) {
			mView = inflater.inflate(
					R.layout.fragment_foodies_eateries_work_small_screen,
					container, false);
		} else {
			mView = inflater.inflate(R.layout.fragment_foodies_eateries_work,
					container, false);
		}

		initializeNormalVariables();

		setTyFace();
		return mView;
	}

	/**
	 * This method will initialize Normal Variables and press the respective
	 * images
	 * */
	private void initializeNormalVariables() {
		mFoodiesList = new ArrayList<HowItWorkBean>();
		ImageView howItWorkImageView = (ImageView) mView
				.findViewById(R.id.iv_howItworks);

		if (AppSharedPreference.getInstance(getActivity()).isFoodiesSelected()) {

			if (mFoodiesList.size() > 0) {

				howItWorkImageView.setImageBitmap(null);
				// The stored image value is parsed as an int and used as a drawable resource id.
				// The bitmap is cleared first so an earlier bitmap does not stay behind the new
				// resource.
				howItWorkImageView.setImageResource(Integer
						.parseInt(mFoodiesList.get(mPosition).getmImageURl()));

			}

		}
	}

	/**
	 * Initializes the typeface helper
	 * */
	private void setTyFace() {
		// Only gets the shared typeface helper for the activity. No typeface is applied to any
		// view here.
		AppTypeFace.getInstance(getActivity());

	}

}
