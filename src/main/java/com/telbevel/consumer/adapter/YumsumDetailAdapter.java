/*
 * Shows title and message pairs as an accordion, where each message panel is visible only while
 * its model's show flag is true. Unless isAlwaysShow is set, tapping a title opens that item and
 * closes all others through updateList, which rebuilds the list and redraws it. The item at
 * position 2 ignores its model's message and shows fixed tier-benefit text with bold headings and
 * bullet points. Tapping any message calls back the fragment passed in, if that fragment
 * implements OnClickItem.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.model.YumsumMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * RecycleView Adapter to show Yumsum Message Detail
 */
public class YumsumDetailAdapter extends RecyclerView.Adapter<YumsumDetailAdapter.MyViewHolder> {
    private List<YumsumMessageModel> yumsumMessageModelDataList;
    private AppTypeFace mTypeFace;
    /**
     * Unboxed in onBindViewHolder, so it must not be null.
     */
    private Boolean isAlwaysShow;
    private OnClickItem onClickItem;

    public YumsumDetailAdapter(Fragment fragment, Context context, List<YumsumMessageModel> yumsumMessageModelDataList,
                               Boolean isAlwaysShow) {
        this.yumsumMessageModelDataList = yumsumMessageModelDataList;
        this.mTypeFace = AppTypeFace.getInstance(context);
        this.isAlwaysShow = isAlwaysShow;
        try {
            // If the fragment does not implement the interface, onClickItem stays null and message
            // taps are ignored by the check in the click listener.
            onClickItem = (YumsumDetailAdapter.OnClickItem) fragment;
        } catch (Exception ignored) {
            // fragment does not implement OnClickItem
        }

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, message;
        public RelativeLayout messageLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txttitle);
            message = (TextView) view.findViewById(R.id.txtMessage);
            messageLayout = (RelativeLayout) view.findViewById(R.id.rlMessage);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yumsum_detail_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final YumsumMessageModel yumsumMessageModelData = yumsumMessageModelDataList.get(position);

        // Turns the two-character sequence backslash-n stored in the title into real line breaks.
        // The title must not be null.
        holder.title.setText(yumsumMessageModelData.getTitle().replace("\\n", "\n").toString());

        // The third item always shows built-in benefit text, whatever its model's message holds.
        if (position == 2) {
            CharSequence charSequence = TextUtils.concat("", "There are many benefits of using Telbevel." +
                    " Depending on your tier, you may get additional benefits.\n\n");

            SpannableString ss = new SpannableString("Bronze Tier Benefits:" + "\n");
            // Bolds the whole heading, including its trailing newline.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), 0);
            charSequence = TextUtils.concat(charSequence, ss);

            String[] bronzePoint = {
                    " Contextual search results with live offers to save you time and money.",
                    " Emotional satisfaction of helping the less privileged when you upload your meal receipts and getting rewarded in return.",
                    " Ability to use your Yumies to play Yottos to win exciting prizes.\n"
            };
            for (String string : bronzePoint) {
                SpannableString spannableString = new SpannableString(string + "\n");
                // The bullet covers the point's own text, not the newline added after it. For the
                // last Bronze point, which already ends in "\n", the extra newline leaves a blank
                // line before the Silver heading.
                spannableString.setSpan(new BulletSpan(), 0, string.length(), 0);
                charSequence = TextUtils.concat(charSequence, spannableString);
            }
            SpannableString ss2 = new SpannableString("Silver Tier Benefits:" + "\n");
            ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, ss2.length(), 0);
            charSequence = TextUtils.concat(charSequence, ss2);

            String[] silverPoint = {
                    " All Bronze Tier Benefits, and",
                    " Ability to use your Yumies to claim cashback on a large number of listed brands.\n"
            };
            for (String string : silverPoint) {
                SpannableString spannableString = new SpannableString(string + "\n");
                spannableString.setSpan(new BulletSpan(), 0, string.length(), 0);
                charSequence = TextUtils.concat(charSequence, spannableString);
            }
            SpannableString ss3 = new SpannableString("Gold Tier Benefits:" + "\n");
            ss3.setSpan(new StyleSpan(Typeface.BOLD), 0, ss3.length(), 0);
            charSequence = TextUtils.concat(charSequence, ss3);

            String[] goldPoint = {
                    " All Silver Tier Benefits, and",
                    " Ability to participate in special Yottos.",
                    " Get invitations for special events at restaurants such as wine tastings, new menu launches and new restaurant openings."
            };
            for (String string : goldPoint) {
                SpannableString spannableString = new SpannableString(string + "\n");
                spannableString.setSpan(new BulletSpan(), 0, string.length(), 0);
                charSequence = TextUtils.concat(charSequence, spannableString);
            }

            holder.message.setText(charSequence);
        } else {
            holder.message.setText(yumsumMessageModelData.getMessage().replace("\\n", "\n").toString());
        }
        // When isAlwaysShow is true, no title listener is set, so panels keep the flags they
        // already have.
        if (!isAlwaysShow) {
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bound position is still correct here because updateList redraws every
                    // row.
                    updateList(position);
                }
            });
        }
        if (yumsumMessageModelData.getShow()) {
            holder.messageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.messageLayout.setVisibility(View.GONE);
        }
        // Only the title's font is set; the message keeps the layout's font.
        holder.title.setTypeface(mTypeFace.getRobotoRegularTypeface());
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItem != null) {
                    onClickItem.clickLink();
                }

            }
        });

    }

    /**
     * Keeps the order, flips the tapped item's flag and clears every other flag, so at most one
     * panel is open. For example, with A open and B closed, tapping B closes A and opens B, and
     * tapping B again closes both.
     */
    private void updateList(int position) {
        List<YumsumMessageModel> yumsumMessageModels = new ArrayList<>();
        YumsumMessageModel yumsumMessageModel = new YumsumMessageModel();
        for (int i = 0; i < yumsumMessageModelDataList.size(); i++) {
            if (position == i) {
                yumsumMessageModel = yumsumMessageModelDataList.get(i);
                if (yumsumMessageModel.getShow()) {
                    yumsumMessageModel.setShow(false);
                } else {
                    yumsumMessageModel.setShow(true);
                }
                // The new list holds exactly i items at this point, so add(i, ...) appends.
                yumsumMessageModels.add(i, yumsumMessageModel);
            } else {
                yumsumMessageModel = yumsumMessageModelDataList.get(i);
                yumsumMessageModel.setShow(false);
                yumsumMessageModels.add(i, yumsumMessageModel);
            }
        }
        // Empties the list given to the constructor, after which the adapter refers only to the
        // new list.
        yumsumMessageModelDataList.clear();
        yumsumMessageModelDataList = yumsumMessageModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return yumsumMessageModelDataList.size();
    }

    /**
     * Implemented by the hosting fragment. clickLink runs when a message is tapped.
     */
    public interface OnClickItem {
        void clickLink();

        void clicktAutoLink();
    }
}
