/*
 * Fills a ListView with discount programs, each row showing a name next to a radio button. The
 * selection is stored in the models' selected flag, not in the views, and getView styles each row
 * from that flag. A selected row gets the regular typeface and the splash colour, and every other
 * row gets the light typeface and the darkest text colour. Tapping a radio button marks that
 * program, clears every other one and redraws the list, which leaves exactly one program selected.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanpreferredwallet.PreferredWallet;

import java.util.List;

public class PreferredWalletAdapter extends BaseAdapter {
	private Context context;
	private List<PreferredWallet> mPreferredWalletList;
	/**
	 * Shared across getView calls. It only points to the holder of the row being bound at that
	 * moment.
	 */
	private PreferredWalletAdapter.ViewHolder holder;
	private LayoutInflater inflater;

	public PreferredWalletAdapter(Context context, List<PreferredWallet> bean, Fragment frag) {
		this.context = context;
		this.mPreferredWalletList = bean;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mPreferredWalletList.size();
	}

	@Override
	public PreferredWallet getItem(int i) {
		return mPreferredWalletList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Only a new row is inflated and has its child views looked up. A recycled row gets its
		// holder back through the view tag.
		if (view == null) {
			holder = new PreferredWalletAdapter.ViewHolder();
			view = inflater.inflate(R.layout.row_view_preferred_wallet, viewGroup, false);

			holder.mDiscountName=(TextView)view.findViewById(R.id.tv_discount);
			holder.mPreferredButton=(RadioButton)view.findViewById(R.id.rb_discount);

			view.setTag(holder);
		}
		else {
			holder = (PreferredWalletAdapter.ViewHolder) view.getTag();
		}
		holder.mDiscountName.setText(getItem(position).getDiscountProgramName());
		// Both branches set the checked state, typeface and colour, so a recycled row never keeps
		// the previous program's look.
		if(getItem(position).isIsSelected()) {
			holder.mPreferredButton.setSelected(true);
			holder.mPreferredButton.setChecked(true);
			holder.mDiscountName.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
			holder.mDiscountName.setTextColor(context.getResources().getColor(R.color.splash_bg));
		}else{
			holder.mPreferredButton.setSelected(false);
			holder.mPreferredButton.setChecked(false);
			holder.mDiscountName.setTypeface(AppTypeFace.getInstance(context).getRobotoLightTypeface());
			holder.mDiscountName.setTextColor(context.getResources().getColor(R.color.txt_darkest));
		}


		holder.mPreferredButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured for this bind. Because notifyDataSetChanged rebinds
				// every row, each listener is refreshed with its current position.
				getItem(position).setIsSelected(true);
				for(int i=0;i<mPreferredWalletList.size();i++){
					if(i!=position){
						getItem(i).setIsSelected(false);
					}
				}
				notifyDataSetChanged();
			}
		});


		return view;
	}

	public static class ViewHolder {
		private RadioButton mPreferredButton;
		private TextView mDiscountName;

	}
}
