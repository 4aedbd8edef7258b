/*
 * Shows a string array of choices as list rows and reports taps to the GroceryCashbackPage that
 * created the adapter, which implements OnRowClick. Rows are reused through a ViewHolder kept in
 * the view tag. Each bind sets the text and typeface and attaches a new click listener for its
 * position.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.fragment.GroceryCashbackPage;

public class OptionAdapter extends BaseAdapter {
    /**
     * Row count and row text both come straight from this array.
     */
    private String[] optionArray;
    private  OnRowClick onRowClick;
    private AppTypeFace mTypeFace;
    private GroceryCashbackPage cashbackPage;
    private LayoutInflater inflater;

    public OptionAdapter(Context context, GroceryCashbackPage f, String[] optionArray) {
        this.optionArray = optionArray;
        this.cashbackPage = f;
        mTypeFace = AppTypeFace.getInstance(cashbackPage.getActivity());
        onRowClick = f;
        // The inflater comes from the context argument, while the typeface comes from the
        // fragment's activity.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return optionArray.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;

        if (convertView == null) {
            holder = new ViewHolder();

            row = inflater.inflate(R.layout.grocery_option_item_layout, parent, false);
            holder.option = (TextView) row.findViewById(R.id.txt_view_choice);
            holder.cardView = (LinearLayout)row.findViewById(R.id.card_view);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final String item = optionArray[position];
        holder.option.setText(item);
        // The listener is on the card layout, not the text. It is replaced on every bind and
        // reports the captured position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isLong is passed as true on every tap.
                onRowClick.setOnClick(position,true);
            }
        });
        holder.option.setTypeface(mTypeFace.getRobotoRegularTypeface());
        return row;
    }

    public static class ViewHolder {
        public TextView option;
        protected LinearLayout cardView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * setOnClick receives the tapped row position and a flag that this adapter always sets to
     * true.
     */
    public interface OnRowClick{
        public void setOnClick(int position, boolean isLong);
    }
}
