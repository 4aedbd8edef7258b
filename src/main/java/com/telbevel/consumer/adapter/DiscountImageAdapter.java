/*
 * Shows a list of discount entries in which each string is either an image address or plain text.
 * Rows are inflated once and cached in a ViewHolder tag. For each entry getView shows exactly one
 * of the two views: a string containing "http" is loaded into the ImageView with Picasso and the
 * TextView is hidden, and any other string is shown as text with the ImageView hidden.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;

import java.util.ArrayList;

public class DiscountImageAdapter extends BaseAdapter {

    /**
     * Scratch holder reassigned on every getView call.
     */
    private ViewHolder holder = null;
    private ArrayList<String> discountUrl = null;
    private LayoutInflater inflater = null;
    private Context context;

    public DiscountImageAdapter(Context context, ArrayList<String> discountUrl) {
        this.context = context;
        this.discountUrl = discountUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return discountUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return discountUrl.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.discountofferimage, parent, false);
            holder.mivDiscount = (ImageView) convertView.findViewById(R.id.ivdiscount);
            holder.mtvDiscount = (TextView) convertView.findViewById(R.id.tvdiscount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppTypeFace mTypeFaceOBJ = AppTypeFace.getInstance(context);

        holder.mtvDiscount.setTypeface(mTypeFaceOBJ.getRobotoLightTypeface());
        String url = discountUrl.get(position);
        // The test is a substring match, so "http" anywhere in the string, not only at the start,
        // selects the image branch. Both visibilities are set on each bind because a recycled row
        // may have shown the other kind.
        if (url.contains("http")) {
            holder.mtvDiscount.setVisibility(View.GONE);
            holder.mivDiscount.setVisibility(View.VISIBLE);
            Picasso.get().load(url).into(holder.mivDiscount);
        } else {
            holder.mtvDiscount.setVisibility(View.VISIBLE);
            holder.mivDiscount.setVisibility(View.GONE);
            holder.mtvDiscount.setText(url);
        }

        return convertView;
    }

    public static class ViewHolder {
        private ImageView mivDiscount;
        private TextView mtvDiscount;
    }
}
