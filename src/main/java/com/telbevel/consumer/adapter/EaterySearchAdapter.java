/*
 * Shows a list of producers that can be narrowed by a search string, with the matching part of
 * each name highlighted. Two lists are kept. list is what the adapter displays, and it is the
 * caller's own List held by reference. arraylist is a master copy that filter reads from. filter
 * rebuilds list from arraylist and stores the query, and getView then uses that query to style
 * each name, while addItem replaces the rows shown.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.beanuploadhistory.Producer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EaterySearchAdapter extends ArrayAdapter<Producer> {

    private Context context;
    private List<Producer> list;
    private SpannableStringBuilder stringBuilder;
    final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    private ArrayList<Producer> arraylist;
    private String searchText =null;

    /**
     * The super call passes no items, so ArrayAdapter's own storage stays empty and the overridden
     * count and item methods below supply the rows.
     */
    public EaterySearchAdapter(Context context, int textViewResourceId, List<Producer> List) {
        super(context, textViewResourceId);
        this.context = context;
        this.list = List;
        arraylist = new ArrayList<Producer>();
        arraylist.addAll(list);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Producer getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getPosition(Producer producer) {
        return list.indexOf(producer);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index of an equal item, so it equals position unless an equal producer
        // sits earlier in list.
        return list.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // A fresh row is inflated on every call, so no text from an earlier row can remain in
            // it, for example when locality is null.
            view = LayoutInflater.from(context).inflate(R.layout.eatery_list_view_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.eateryName = (TextView) view.findViewById(R.id.eateryName);
            viewHolder.eateryAddress = (TextView) view.findViewById(R.id.eateryAddress);
            view.setTag(viewHolder);
            Producer producer = list.get(position);

            if (producer.getProducerName() != null) {
                if (searchText != null) {
                    // This finds only the first occurrence, ignoring case. For the query "piz" and
                    // the name "Pizza Piz", foundAt is 0 and only the span from 0 to 3 is bolded
                    // and tinted.
                    int foundAt = producer.getProducerName().toLowerCase().indexOf(searchText.toLowerCase());
                    if(foundAt > -1){
                        stringBuilder = new SpannableStringBuilder(producer.getProducerName());
                        stringBuilder.setSpan(boldSpan, foundAt, (foundAt + searchText.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.splash_bg)), foundAt, (foundAt + searchText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.eateryName.setText(stringBuilder);
                    }
                    else { viewHolder.eateryName.setText(producer.getProducerName()); }
                }
                else { viewHolder.eateryName.setText(producer.getProducerName()); }
            }
            if (producer.getLocality() != null) {
                viewHolder.eateryAddress.setText(producer.getLocality());
            }
        }
        catch (Exception e ){
            e.printStackTrace();
        }
        return view;
    }

    public static class ViewHolder {
        public transient TextView eateryName,eateryAddress;
    }

    public void filter(String charText) {
        try {
            // A null query throws here, before list is cleared, so the rows stay as they were.
            charText = charText.toLowerCase(Locale.getDefault());
            this.searchText = charText;
            list.clear();
            // An empty query restores every row from arraylist. Otherwise rows with a null name
            // are dropped, and the rest are kept only if the lowercased name contains the query.
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                for (Producer producer : arraylist) {
                    if (producer.getProducerName() != null && producer.getProducerName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        list.add(producer);
                    }
                }
            }
            notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public void addItem(List<Producer> mList) {
        try {
            if(mList != null) {
                this.list.clear();
                this.list.addAll(mList);
                // The master copy is appended to rather than replaced, so later filters search
                // every list passed in since construction.
                this.arraylist.addAll(mList);
                notifyDataSetChanged();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
