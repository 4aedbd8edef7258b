/*
 * Shows a list of titled messages in a RecyclerView, where each message body can be expanded or
 * collapsed. On every bind the adapter reads each model's show flag to decide whether the body is
 * visible. Unless the adapter is built to always show, a tap on a title toggles that message,
 * collapses every other one and redraws the whole list. Taps on a body, or on a "click here"
 * phrase inside it, are passed to the hosting fragment through the OnClickItem callback.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.model.YumsumMessageModel;

import java.util.ArrayList;
import java.util.List;

public class PointsYumiesAdapter extends RecyclerView.Adapter<PointsYumiesAdapter.MyViewHolder> {

    /**
     * Message models in display order. After each title tap this field points to a fresh list that
     * holds the same model objects.
     */
    private List<YumsumMessageModel> yumsumMessageModelDataList;
    private Context context;
    private Fragment fragmentContext;
    private AppTypeFace mTypeFace;
    private OnClickItem onClickItem;
    /**
     * Must not be null, because it is unboxed in onBindViewHolder. When it is true, titles get no
     * tap listener, so each message keeps the show flag it arrived with.
     */
    private Boolean isAlwaysShow;


    public PointsYumiesAdapter(Fragment fragmentContext, Context context, List<YumsumMessageModel> yumsumMessageModelDataList, Boolean isAlwaysShow) {
        this.yumsumMessageModelDataList = yumsumMessageModelDataList;
        this.context = context;
        this.fragmentContext = fragmentContext;
        mTypeFace = AppTypeFace.getInstance(context);
        this.isAlwaysShow = isAlwaysShow;

        // If the fragment does not implement OnClickItem, the cast throws and the exception is
        // swallowed. onClickItem then stays null and taps on a message or its links do nothing.
        try {
            onClickItem = (OnClickItem) fragmentContext;
        } catch (Exception e) {
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        private AutoLinkTextView message;
        public RelativeLayout messageLayout;

        public MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.txttitle);
            message = (AutoLinkTextView) view.findViewById(R.id.txtMessage);
            messageLayout = (RelativeLayout) view.findViewById(R.id.rlMessage);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.points_yumies_item_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final YumsumMessageModel yumsumMessageModel = yumsumMessageModelDataList.get(position);
        // A stored backslash followed by n is turned into a real line break, so a title typed as
        // Line1, backslash, n, Line2 shows on two lines.
        holder.title.setText(yumsumMessageModel.getTitle().replace("\\n", "\n").toString());
        holder.message.setText(yumsumMessageModel.getMessage().replace("\\n", "\n").toString());

        if (!isAlwaysShow) {
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time. It stays current because updateList
                    // ends with notifyDataSetChanged, which rebinds every row.
                    updateList(position);
                }
            });
        }

        // Both branches set the visibility, so a recycled holder never keeps the previous row's
        // expanded state.
        if (yumsumMessageModel.getShow()) {
            holder.messageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.messageLayout.setVisibility(View.GONE);
        }

        // Goes to the host only when the fragment implemented OnClickItem; otherwise the tap is
        // ignored.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItem != null)
                    onClickItem.clickLink();
            }
        });

        holder.title.setTypeface(mTypeFace.getRobotoRegularTypeface());

        holder.message.setTypeface(mTypeFace.getRobotoRegularTypeface());

        // Matches whitespace followed by "click here" and ending at a word boundary. In "Please
        // click here now" the span " click here" becomes a link, but "click here" at the very
        // start of the text, with no space before it, does not.
        holder.message.setCustomRegex("\\sclick here\\b");

        holder.message.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM);

        // Sets the text again through the auto-link view so the custom regex and mode above are
        // applied to it.
        holder.message.setAutoLinkText(yumsumMessageModel.getMessage().replace("\\n", "\n").toString());

        holder.message.setSelectedStateColor(context.getResources().getColor(R.color.splash_bg));

        holder.message.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String s) {
                if (onClickItem != null)
                    onClickItem.clicktAutoLink();
            }
        });
    }

    /**
     * Accordion step: the tapped row's flag flips and every other row's flag is set false, so at
     * most one body is open afterwards. With flags [true, false, false], tapping row 1 gives
     * [false, true, false] and tapping row 0 gives [false, false, false]. The models are changed
     * in place, not copied.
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
                // Here i always equals the new list's current size, so add(i, …) appends the
                // models in their original order.
                yumsumMessageModels.add(i, yumsumMessageModel);
            } else {
                yumsumMessageModel = yumsumMessageModelDataList.get(i);
                yumsumMessageModel.setShow(false);
                yumsumMessageModels.add(i, yumsumMessageModel);
            }
        }
        // Clearing empties the list object that was passed to the constructor. From then on the
        // adapter keeps only its own new list.
        yumsumMessageModelDataList.clear();
        yumsumMessageModelDataList = yumsumMessageModels;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return yumsumMessageModelDataList.size();
    }


    /**
     * Implemented by the host fragment. clicktAutoLink handles a tap on the matched phrase and
     * clickLink a tap on the message view.
     */
    public interface OnClickItem {
        void clicktAutoLink();

        void clickLink();
    }

}
