/*
 * Shows category names as selectable chips for a HorecaFragment, with at most one highlighted. The
 * constructor casts the fragment to OnClickCategory, so a fragment that does not implement it
 * fails at construction. A tap stores the row position in currentPosition, passes the name and
 * position to the fragment, then asks the host to redraw. During redraw only the row matching
 * currentPosition gets white text and the filled background. clearBackgroundColorTextView returns
 * every chip to the unselected style.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.fragment.HorecaFragment;

import java.util.List;

public class CategoryHorizontalAdapter extends BaseAdapter {
    private List<String> categoryList;
    private LayoutInflater inflater;
    private HorecaFragment context;
    /**
     * -1 matches no position, so no chip is highlighted until the first tap or after a clear.
     */
    private int currentPosition = -1;
    private OnClickCategory onClickCategory;

    private static class ViewHolder {
        protected TextView categoryName;
        protected LinearLayout mainLL;
    }

    public CategoryHorizontalAdapter(HorecaFragment context, List<String> categoryList) {
        this.categoryList = categoryList;
        this.context = context;
        // getActivity supplies the system service, so the fragment must be attached to an activity
        // when the adapter is built.
        inflater = (LayoutInflater) context.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        onClickCategory = (OnClickCategory) context;

    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.category_item_layout, null, false);
                holder.categoryName = (TextView) convertView
                        .findViewById(R.id.textViewCategoryName);
                holder.mainLL = (LinearLayout) convertView
                        .findViewById(R.id.mainLL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                String category = categoryList.get(position);
                // A null category leaves the text untouched, so a recycled row keeps showing the
                // previous item's name.
                if (category != null) {
                    holder.categoryName.setText(category);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind so the captured position matches the row this
            // view now shows after recycling.
            holder.categoryName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPosition = position;
                    onClickCategory.onSelectCategory(categoryList.get(position), position);
                    // Both notifications make the host rebind its rows, which repaints the
                    // previously highlighted chip in the unselected style.
                    notifyDataSetInvalidated();
                    notifyDataSetChanged();
                }
            });
            // Both branches set the text color and the background, so recycled chips never keep a
            // stale highlight; e.g. after a tap on position 2, only that row gets white text and
            // rounded_rectangle.
            if (currentPosition == position) {
                holder.categoryName.setTextColor(Color.WHITE);
                holder.mainLL
                        .setBackgroundResource(R.drawable.rounded_rectangle);
            } else {
                holder.categoryName.setTextColor(context.getResources().getColor(
                        R.color.grey_text_dark));
                holder.mainLL
                        .setBackgroundResource(R.drawable.rounded_disable_rectangle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void clearBackgroundColorTextView() {
        // Only the highlight is reset and the rows redrawn; the fragment gets no callback.
        currentPosition = -1;
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    public interface OnClickCategory {
        public void onSelectCategory(String categoryName, int position);
    }

}
