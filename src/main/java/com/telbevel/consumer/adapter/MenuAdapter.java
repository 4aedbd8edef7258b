/*
 * Binds a fixed-order list of TutorialModel menu entries into RecyclerView rows, each with an SVG
 * icon, a label and optional badge or count text. Some positions are handled specially: position 1
 * shows the stored area name with a "Change" pill, and position 2 shows a live coupon count badge.
 * Positions 9 to 11 get highlighted labels with score, points or cashback values read from
 * AppSharedPreference. Row taps are passed by position to the fragment given to the constructor.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.TutorialModel;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private List<TutorialModel> mList;
    private Context mContext;
    private AppTypeFace typeFace;
    /**
     * Set from the constructor's fragment argument; receives the adapter position of each tapped
     * row.
     */
    private OnMenuClickListener onMenuClickListener;
    private AppSharedPreference mSharedPreference;

    /**
     * The fragment must implement OnMenuClickListener, or the cast below throws
     * ClassCastException. The list is stored as given rather than copied, so the caller's later
     * edits are what getItemCount and onBindViewHolder read.
     */
    public  MenuAdapter(Context context,Fragment fragment,List<TutorialModel> list) {
        mContext = context;
        mList = list;

        typeFace = AppTypeFace.getInstance(mContext);
        mSharedPreference = AppSharedPreference.getInstance(mContext);
        onMenuClickListener = (OnMenuClickListener) fragment;
    }

    /**
     * Looks up the row's child views once per inflated row. txtcount2 serves as the red count
     * badge or the "Change" pill, and txtCount holds the score, points or cashback text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mNameTextView,txtcount2,txtCount;
        private ImageView mImageView;
        private RelativeLayout mainRL;

        public ViewHolder(View v) {
            super(v);
            mNameTextView = (TextView) v.findViewById(R.id.txtMenu);
            txtcount2 = (TextView) v.findViewById(R.id.txtCounter1);
            txtCount = (TextView) v.findViewById(R.id.txtCount);
            mImageView = (ImageView) v.findViewById(R.id.imgMenu);
            mainRL = (RelativeLayout) v.findViewById(R.id.item_layout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_menu, parent, false);
        ViewHolder vh = new ViewHolder(listItem);
        return vh;
    }

    @Override
    public void onBindViewHolder(MenuAdapter.ViewHolder holder, final int position) {

        TutorialModel model = mList.get(position);
        holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, model.getImageId()));
        holder.mNameTextView.setText(model.getTextId());

        // Everything from here down to the position branches resets state that a recycled holder
        // may still carry from another position, such as the pill size, padding and grey text of
        // position 1.
        holder.mNameTextView.setTypeface(typeFace.getRobotoRegularTypeface());
        // The default badge is a red circle at least 22 x 22 pixels with no padding. Position 1
        // widens it to 30 x 60 with 7 pixels of padding.
        holder.txtcount2.setMinHeight(22);
        holder.txtcount2.setMinWidth(22);
        holder.txtcount2.setPadding(0, 0, 0, 0);
        holder.txtcount2.setTextColor(mContext.getResources().getColor(R.color.white));
        TelbevelHelper.setImageBackground(holder.txtcount2, mContext, R.drawable.shape_circle_red);

        holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.white));

        holder.txtCount.setText("");
        holder.txtcount2.setVisibility(View.GONE);
        holder.mImageView.setVisibility(View.VISIBLE);
        holder.mNameTextView.setVisibility(View.VISIBLE);

        // Branches are keyed on adapter position, so the menu list must keep location at index 1,
        // coupons at 2, and the score, points and cashback entries at 9, 10 and 11.
        if(position == 1){
            // SHOWING THE SELECTED LOCATION
            if(mSharedPreference.getFdmAreaName() != null && !mSharedPreference.getFdmAreaName().equalsIgnoreCase("")){
                holder.mNameTextView.setText(mSharedPreference.getFdmAreaName());
            } else {
                // Falls back to the location string when no area name is stored or the stored one
                // is empty.
                holder.mNameTextView.setText(mContext.getResources().getString(R.string.location));
            }
            holder.txtcount2.setVisibility(View.VISIBLE);
            // Restyles the badge view as a transparent "Change" pill in place of the red count
            // circle.
            TelbevelHelper.setImageBackground(holder.txtcount2, mContext, R.drawable.bg_transparent_black);
            holder.txtcount2.setText("Change");
            holder.txtcount2.setMinHeight(30);
            holder.txtcount2.setMinWidth(60);
            holder.txtcount2.setPadding(7, 7, 7, 7);
            holder.txtcount2.setTextColor(mContext.getResources().getColor(R.color.grey_line_light));
            holder.txtcount2.setTypeface(typeFace.getRobotoRegularTypeface());
        }
        else if(position == 2 && !mSharedPreference.getLiveCoupanCount().equalsIgnoreCase("0")){
            // The badge is shown only when the stored count is not the string "0". With "0",
            // position 2 falls through to the final else, and the badge stays hidden.
            holder.txtcount2.setText(mSharedPreference.getLiveCoupanCount());
            holder.txtcount2.setVisibility(View.VISIBLE);
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mNameTextView.setVisibility(View.VISIBLE);
        }

        // EARN YUMSUMS
        else if(position == 9){
            // The highlight colour is applied whether or not a score is stored. The score text
            // appears only when it is non-null.
            holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.splash_bg));
            if(mSharedPreference.getUserYumsumScore() != null){
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mNameTextView.setVisibility(View.VISIBLE);

                holder.txtCount.setVisibility(View.VISIBLE);
                holder.txtCount.setText(mSharedPreference.getUserYumsumScore());
            }
        }
        // CASH EARNED
        else if(position == 10) {
            holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.splash_bg));
            // Points are shown only when the user id is not blank after trimming and the points
            // value is non-null.
            if (mSharedPreference.getUserId().trim().length() > 0 && mSharedPreference.getUserPoints() != null) {
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.txtCount.setVisibility(View.VISIBLE);
                holder.mNameTextView.setVisibility(View.VISIBLE);
                holder.txtCount.setText(mSharedPreference.getUserPoints());
            }
        }
        // EARN CASHBACK TAB
        else if (position == 11) {
            // canShowEarn controls only the icon, label and count. The row layout and its click
            // listener stay in place either way.
            if(TelbevelHelper.canShowEarn()){
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mNameTextView.setVisibility(View.VISIBLE);
                holder.txtCount.setVisibility(View.VISIBLE);
            } else {
                holder.mImageView.setVisibility(View.GONE);
                holder.mNameTextView.setVisibility(View.GONE);
                holder.txtCount.setVisibility(View.GONE);
            }

            holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.splash_bg));
            if (mSharedPreference.getUserId().trim().length() > 0) {
                // Converted with String.valueOf. For a blank user id nothing is written, and the
                // empty text set above remains.
                holder.txtCount.setText(String.valueOf(mSharedPreference.getTotalCashbackAmount()));
            }
        } else {
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mNameTextView.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind and captures the bound position, so a tap reports
        // the position from the most recent bind.
        holder.mainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }


    /**
     * Implemented by the hosting fragment. onClick receives the adapter position of the tapped
     * row.
     */
    public interface OnMenuClickListener {
        void onClick(int position);
    }

}
