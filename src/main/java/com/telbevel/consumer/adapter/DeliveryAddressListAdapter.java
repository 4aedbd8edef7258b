/*
 * Lists saved delivery addresses, each with an edit button. Rows are inflated once and cached in a
 * ViewHolder tag, and every bind sets the typefaces, the address text formatted by TelbevelHelper,
 * and a click listener. The edit button hands control back to the owning
 * DeliveryAddressListFragment through setFragment, passing 2 and the row's position; the adapter
 * keeps no selection state of its own.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.fragment.DeliveryAddressListFragment;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;

import java.util.List;

public class DeliveryAddressListAdapter extends BaseAdapter {

	private List<AddressModel> listAddressModels;
	private LayoutInflater inflater;
	private DeliveryAddressListFragment fragment;
	/**
	 * Scratch holder reassigned on every getView call; it carries no per-row state between calls.
	 */
	private ViewHolder holder;
	private AppTypeFace typeface;

	public DeliveryAddressListAdapter(Context context,
			List<AddressModel> listAddressModels,
			DeliveryAddressListFragment fragment) {
		this.listAddressModels = listAddressModels;
		this.fragment = fragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = AppTypeFace.getInstance(context);
	}

	@Override
	public int getCount() {

		return listAddressModels.size();
	}

	@Override
	public AddressModel getItem(int position) {

		return listAddressModels.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids equal positions, so they change when the list is reordered or items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_deliveryaddress,
					parent, false);
			holder.txtAddress1 = (TextView) convertView
					.findViewById(R.id.tvAddresspart1);
			holder.btnedButton = (Button) convertView
					.findViewById(R.id.btnEdit);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtAddress1.setTypeface(typeface.getRobotoLightTypeface());

		holder.btnedButton.setTypeface(typeface.getRobotoRegularTypeface());
		AddressModel address = listAddressModels.get(position);
		// Address formatting is delegated to TelbevelHelper.
		String addressString = TelbevelHelper.getFormattedDeliveryAddressAlternative(address);
		holder.txtAddress1.setText(addressString);
		

		// Rebound on every call so a recycled row reports its current position rather than the one
		// it was created for.
		holder.btnedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first argument is the constant 2 for every row; only the position varies.
				fragment.setFragment(2, position);
			}
		});
		
		

		return convertView;
	}

	public static class ViewHolder {

		private TextView txtAddress1;
		private Button btnedButton;
		
	}
}
