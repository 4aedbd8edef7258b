/*
 * Shows each string in the given array as a row with a phone icon, using the array index as both
 * the item and the id. Rows are reused through a ViewHolder tag holding the text and image views.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.helper.TelbevelHelper;

public class Thali55PhoneAdapter extends BaseAdapter {
    private Context context;
    private String[] contactNumber;

    public Thali55PhoneAdapter(Context context, String[] contactNumber) {
        this.contactNumber = contactNumber;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contactNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return contactNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.calling_thali55_layout, viewGroup, false);
            viewHolder.contactNumber = view.findViewById(R.id.tv_phone);
            viewHolder.imageView = view.findViewById(R.id.image_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The text comes straight from the array at this position, so the array's order is the
        // display order.
        viewHolder.contactNumber.setText(contactNumber[position]);
        // The icon is converted from the phone_svg resource through TelbevelHelper again on every
        // bind, for every row.
        viewHolder.imageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context,R.drawable.phone_svg));
        return view;
    }

    private static class ViewHolder {
        private TextView contactNumber;
        private ImageView imageView;
    }

}
