/*
 * Shows cuisine names in a filter list, each with a favorite icon and a colored leading part of
 * the name. Rows are inflated once and cached in a ViewHolder tag. Recycled rows are first reset
 * to dark text, light typeface and the inactive icon, and then the item at the position is bound.
 * The favorite icon is active only when the shared preferences hold a non-empty user id and the
 * bean is marked selected. setCustomTypeface colors the first text_length characters of each name,
 * a count fixed at construction and shared by all rows.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.helper.AppSharedPreference;

import java.util.Comparator;
import java.util.List;

public class CuisneListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Context Reference
     */
    private Context mContext = null;
    private AppSharedPreference preference = null;
    private List<FilterCuisinesBean> cuisinesList = null;
    /**
     * Number of leading characters to color in every name; it must lie between 0 and each name's
     * length, since setSpan throws IndexOutOfBoundsException for an end past the text.
     */
    int text_length;

    public CuisneListAdapter(Fragment context, List<FilterCuisinesBean> list, int text_length) {
        this.mContext = context.getActivity();
        this.cuisinesList = list;
        this.text_length = text_length;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preference = AppSharedPreference.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return cuisinesList.size();
    }

    @Override
    public FilterCuisinesBean getItem(int position) {

        return cuisinesList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_favorite_cuisine, parent,
                    false);
            view.setTag(holder);
            holder.mNameTextView = (TextView) view
                    .findViewById(R.id.tv_place_description);
            holder.mNameTextView.setTypeface(AppTypeFace.getInstance(mContext).getRobotoLightTypeface());
            holder.mImageView = (ImageView) view
                    .findViewById(R.id.img_fav);
            holder.mFavRL = (RelativeLayout) view.findViewById(R.id.layoutFav);
        } else {
            holder = (ViewHolder) view.getTag();
            // Resets a recycled row to its default look so styling from its previous item does not
            // carry over.
            holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.txt_dark));
            holder.mNameTextView.setTypeface(AppTypeFace.getInstance(mContext).getRobotoLightTypeface());
            holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.filter_favorite_icon_inactive));
        }


        FilterCuisinesBean mBean = cuisinesList.get(position);

        // A missing or empty user id means there is no logged-in user, so the inactive icon is
        // shown whatever the bean's flag says.
        if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("") ){
            if (mBean.isSelectedFavImage()){
                holder.mImageView.setImageResource(R.drawable.filter_favorite_icon_active);
            }
            else{
                holder.mImageView.setImageResource(R.drawable.filter_favorite_icon_inactive);
            }
        }
        else{
            holder.mImageView.setImageResource(R.drawable.filter_favorite_icon_inactive);
        }

        holder.mNameTextView.setText(setCustomTypeface(cuisinesList.get(position).getCuisinesNAme()));

        return view;
    }


    /**
     * Orders strings alphabetically regardless of case, e.g. "indian" sorts before "Italian"
     * because 'n' comes before 't'.
     */
    class IgnoreCaseComparator implements Comparator<String> {
        /**
         * Compare first String with the second IgnoreCase
         */
        @Override
        public int compare(String first, String second) {
            return first.compareToIgnoreCase(second);
        }

    }

    /**
     * Wraps the name in a span builder colored splash_bg from index 0 up to text_length; with
     * text_length 3, "Indian" shows "Ind" in that color and "ian" in the TextView's own color.
     * SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the span's end take the color too.
     */
    private SpannableStringBuilder setCustomTypeface(String dataText) {

        SpannableStringBuilder str = new SpannableStringBuilder(dataText);
        str.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(
                                R.color.splash_bg)), 0, text_length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return str;
    }

    public static class ViewHolder {
        private TextView mNameTextView;
        private RelativeLayout mFavRL;
        private ImageView mImageView;
    }

}
