/*
 * Lists producers in a ListView, showing each name and the points earned on redemption. Tapping a
 * row's rate icon opens a rating screen. It adds a RateAndShareFragment over the container view,
 * puts it on the back stack, passes the coupon code, the source "coupon" and the row position as
 * arguments, and sets the home header title. The hosting fragment must be attached to a
 * HomeActivity, because its activity is cast to that type.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.fragment.RateAndShareFragment;
import com.telbevel.consumer.model.ProducerModel;

import java.util.List;

public class RateAdapter extends BaseAdapter {
	private Fragment mFrag;
	private List<ProducerModel> mRateList;
	private RateAdapter.ViewHolder holder;
	private LayoutInflater inflater;

	public RateAdapter(Fragment frag, List<ProducerModel> bean) {
		this.mFrag = frag;
		this.mRateList = bean;
		// The fragment must already be attached here, because its activity supplies the inflater.
		inflater = LayoutInflater.from(frag.getActivity());
	}

	@Override
	public int getCount() {
		return mRateList.size();
	}

	@Override
	public Object getItem(int i) {
		return mRateList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Only a new row inflates and looks up its views. A recycled row gets its holder from the
		// tag.
		if (view == null) {
			holder = new RateAdapter.ViewHolder();
			view = inflater.inflate(R.layout.row_rate, viewGroup, false);
			holder.mRateIV = (ImageView) view.findViewById(R.id.iv_rate);
			holder.mEateryNameTV = (TextView) view.findViewById(R.id.tv_eatery);
			holder.mAlreadyEarnedTV = (TextView) view.findViewById(R.id.tv_already_earned);
			holder.mPointsTV = (TextView) view.findViewById(R.id.tv_points);
			view.setTag(holder);
		}
		else {
			holder = (RateAdapter.ViewHolder) view.getTag();
		}
		final ProducerModel couponBean = mRateList.get(position);
		holder.mEateryNameTV.setText(couponBean.getProducerName());
		// Concatenating with "" turns the points value into text before it is set.
		holder.mPointsTV.setText("" +  couponBean.getPointEarnedOnRedemption());
		holder.mRateIV.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("CouponId", couponBean.getCouponCode());
				bundle.putString("from", "coupon");
				bundle.putInt("position", position);
				FragmentTransaction ft = mFrag.getActivity().getSupportFragmentManager().beginTransaction();
				Fragment fragment = new RateAndShareFragment();
				fragment.setArguments(bundle);
				// Uses add rather than replace, so the current screen stays underneath. Because of
				// addToBackStack, pressing back pops the rating screen off again.
				ft.add(R.id.container, fragment);
				ft.addToBackStack(null);
				ft.commit();
				((HomeActivity)mFrag.getActivity()).setHomeScreenHeader("Rate and Share");
			}
		});
		final AppTypeFace mTypeFace=AppTypeFace.getInstance(mFrag.getActivity());
		holder.mEateryNameTV.setTypeface(mTypeFace.getRobotoMediumTypeface());
		// The already-earned label only receives a typeface here; its text is never set in this
		// adapter.
		holder.mAlreadyEarnedTV.setTypeface(mTypeFace.getRobotoLightTypeface());
		holder.mPointsTV.setTypeface(mTypeFace.getRobotoLightTypeface());
		return view;
	}

	public static class ViewHolder {
		private ImageView mRateIV;
		private TextView mEateryNameTV;
		private TextView mAlreadyEarnedTV;
		private TextView mPointsTV;

	}
}
