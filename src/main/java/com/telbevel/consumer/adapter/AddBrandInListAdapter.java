/*
 * Backs a ListView of added brands held as HorecaCampaignDto items, where every row acts as a
 * delete control. The HorecaFragment passed in serves both as the delete callback and as the
 * source of the inflater, so it must implement OnDeleteBrand and be attached to an activity when
 * the adapter is built. Taps never change the list directly; they only call deleteAddedBand, and
 * the shown list changes through addItem or removeItem.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.HorecaCampaignDto;
import com.telbevel.consumer.fragment.HorecaFragment;

import java.util.Collections;
import java.util.List;

public class AddBrandInListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HorecaCampaignDto> horecaCampaignDtos;
	private OnDeleteBrand onDeleteBrand;

	public interface OnDeleteBrand {
		public void deleteAddedBand(HorecaCampaignDto horeca);
	}

	public AddBrandInListAdapter(HorecaFragment activity, List<HorecaCampaignDto> horecaCampaignDtos) {
		onDeleteBrand = activity;
		this.horecaCampaignDtos = horecaCampaignDtos;
		inflater = (LayoutInflater) activity.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the shown brands with the given ones in reverse order, so [A, B, C] displays as C,
	 * B, A; the adapter's own list is cleared and refilled in place. A null argument leaves the
	 * current rows but still refreshes the view.
	 */
	public void addItem(List<HorecaCampaignDto> horecaCampaignDto) {
		if (horecaCampaignDto != null) {
			horecaCampaignDtos.clear();
			horecaCampaignDtos.addAll(horecaCampaignDto);
			Collections.reverse(horecaCampaignDtos);
		}
		notifyDataSetInvalidated();
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to the given item; if it is absent nothing changes, though
	 * the view still refreshes.
	 */
	public void removeItem(HorecaCampaignDto itemToRemove) {
		horecaCampaignDtos.remove(itemToRemove);
		notifyDataSetInvalidated();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return horecaCampaignDtos.size();
	}

	@Override
	public Object getItem(int i) {
		return horecaCampaignDtos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	private static class ViewHolder {
		private TextView categoryName;
		private ImageView crossIV;
		private RelativeLayout closeRL;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View vi = view;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.add_brand_row, null, false);
			holder.categoryName = (TextView) vi.findViewById(R.id.textViewCategory);
			holder.crossIV = (ImageView) vi.findViewById(R.id.imageViewCross);
			holder.closeRL = (RelativeLayout) vi.findViewById(R.id.closeRL);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		final HorecaCampaignDto horecaCampaignDto = horecaCampaignDtos.get(position);
		holder.categoryName.setText(horecaCampaignDto.getBrandName());
		// Name, cross icon and close area all request deletion of this row's item.
		holder.closeRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDeleteBrand.deleteAddedBand(horecaCampaignDto);
			}
		});

		holder.categoryName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteBrand.deleteAddedBand(horecaCampaignDto);
			}
		});

		holder.crossIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDeleteBrand.deleteAddedBand(horecaCampaignDto);
			}
		});

		return vi;
	}

}
