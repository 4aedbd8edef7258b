/*
 * Supplies one row per brand name string, in list order. getView inflates the row layout once,
 * keeps its name text and separator view in a holder stored as the view's tag, and on reuse only
 * rebinds the text and the separator visibility.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevel.consumer.R;

import java.util.ArrayList;

public class BrandListAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied; getCount and getView read it on every call, so it must be
     * non-null.
     */
    private ArrayList<String> brandNamesList;
    private LayoutInflater inflater;

    public BrandListAdapter(Context context, ArrayList<String> brandNamesList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.brandNamesList = brandNamesList;
    }

    @Override
    public int getCount() {
        return brandNamesList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandNamesList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // attached as the tag; the else branch depends on every recycled view having come through
        // here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.brand_textview, null, false);
            holder.brandNameTV = (TextView) convertView
                    .findViewById(R.id.textViewBrandName);
            holder.viewVl = (View) convertView
                    .findViewById(R.id.viewVl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.brandNameTV.setText(brandNamesList.get(position));
        try {
            // the separator is hidden after the last brand only
            if(position == (brandNamesList.size()-1)){
                holder.viewVl.setVisibility(View.GONE);
            } else {
                // Set explicitly because a recycled row that was last in an earlier pass arrives
                // with its separator gone; e.g. with 3 brands, position 2 hides it and position 0
                // shows it again.
                holder.viewVl.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    private static class ViewHolder {
        private TextView brandNameTV;
        private View viewVl;
    }
}
