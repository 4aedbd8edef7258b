package com.telbevel.consumer.eaterySearchUi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.bean.SearchEateryLocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the eatery search results: Google predictions, local and server eateries, in the order
 * the activity merged them. A row shows the name with the address appended: the activity's
 * addresses already start with ", ", so "Spice Hut" and ", Downtown, Austin" read "Spice Hut,
 * Downtown, Austin". Google predictions have no address; their name is the full prediction text.
 * getItem returns the SearchEateryLocationBean, which the activity's item click reads.
 */
public class GoogleLocationListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final AppTypeFace typeFace;
    private List<SearchEateryLocationBean> searchLocationList = new ArrayList<>();

    public GoogleLocationListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        typeFace = AppTypeFace.getInstance(context);
    }

    /**
     * Replaces the rows. The list is copied, because the activity keeps clearing and refilling the
     * one it passes; call notifyDataSetChanged afterwards, as the activity does.
     */
    public void addSearchLocation(ArrayList<SearchEateryLocationBean> searchLocationList) {
        this.searchLocationList = new ArrayList<>(searchLocationList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchLocationList.size();
    }

    @Override
    public SearchEateryLocationBean getItem(int position) {
        return searchLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_google_location_list, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_location_name);
            holder.nameTextView.setTypeface(typeFace.getRobotoRegularTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchEateryLocationBean location = getItem(position);
        String address = location.getAddress() != null ? location.getAddress() : "";
        holder.nameTextView.setText(location.getName() + address);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTextView;
    }
}
