/*
 * Shows saved favorite locations as rows whose display name is styled around its first comma, and
 * passes taps on a row or its icon to the owning fragment. Rows are recycled through a ViewHolder
 * stored as the view's tag, and the holder field holds only the one for the row being bound. The
 * fragment given to the constructor must be a FavoriteLocationFragment, because both click
 * handlers cast it to that type before calling remoFavLocation.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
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
import com.telbevel.consumer.beanfetchuserlocation.FavoriteLocation;
import com.telbevel.consumer.fragment.FavoriteLocationFragment;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;

import java.util.List;

/**
 * This adapter shows favorite locations the user had previously set.
 */
public class FavLocationAdapter extends BaseAdapter {

    private Context context;
    private List<FavoriteLocation> list;
    private LayoutInflater inflater;
    private AppTypeFace typeFace;
    private ViewHolder holder;
    private int pos = -1;
    private Fragment fragment;

    public FavLocationAdapter(Context context, List<FavoriteLocation> recentlySearchedList, Fragment fragment) {
        this.context = context;
        // The caller's list is kept by reference, so changes made to it appear here once the
        // adapter is told the data changed.
        this.list = recentlySearchedList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public FavoriteLocation getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is offered, so one is inflated and its three child
        // views are cached in a new holder set as the tag. A recycled row reuses the holder it
        // already carries.
        if (view == null) {
            //layout to inflate
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_fav_location, viewGroup, false);
            holder.txtName = (TextView) view.findViewById(R.id.tv_place_description);
            holder.imageView = (ImageView) view.findViewById(R.id.img_fav);
            holder.rl= (RelativeLayout) view.findViewById(R.id.layoutFav);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The same typeface is applied on every bind, so a recycled row never keeps a different
        // font.
        typeFace = AppTypeFace.getInstance(context);
        holder.txtName.setTypeface(typeFace.getRobotoLightTypeface());
        FavoriteLocation locationBean = getItem(position);

        if (position != pos) {
            holder.txtName.setTypeface(typeFace.getRobotoLightTypeface());
            SpannableString spannable = new SpannableString(""+locationBean.getDisplayName().toString());
            // For a name such as "Home, 12 Main St", the first segment "Home" is bolded and the
            // whole text gets the splash_bg color. From the first comma to the end, the text is
            // drawn at 90 percent size, with the txt_dark color span set over it. A name with no
            // comma is shown with no spans.
            if(locationBean.getDisplayName().toString().contains(",")) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.splash_bg));
                StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
                String[] mLocName = locationBean.getDisplayName().split(",");
                Logger.error("", mLocName[0] + "==============");
                if (mLocName.length > 0) {
                    spannable.setSpan(bss, 0, mLocName[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannable.setSpan(fcs, 0, locationBean.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(0.9F), locationBean.getDisplayName().toString().indexOf(","), locationBean.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_dark)), locationBean.getDisplayName().toString().indexOf(","), locationBean.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The text is set as SPANNABLE so the styled ranges above are kept in the TextView.
            holder.txtName.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        else {
            holder.txtName.setText(locationBean.getDisplayName());
            holder.txtName.setTypeface(AppTypeFace.getInstance(context).getRobotoLightTypeface());
            holder.txtName.setTextColor(context.getResources().getColor(R.color.splash_bg));
        }

        // Listeners are set again on every bind, so a recycled row always reports the position it
        // currently shows. The row area and the icon both remove the favorite at that position
        // through the fragment.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FavoriteLocationFragment)fragment).remoFavLocation(position);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FavoriteLocationFragment)fragment).remoFavLocation(position);
            }
        });

        ClickGuard.guard(holder.imageView, holder.rl);
        return view;
    }

    public static class ViewHolder {
        private TextView txtName;
        private ImageView imageView;
        private RelativeLayout rl;

    }
}
