/*
 * Lists non-redemption reasons as tappable text rows in a fragment's list. getView inflates a row
 * only when no recycled view is given, caches its TextView in a ViewHolder stored as the view tag,
 * and rebinds text, typeface and click listener on every call. Tapping a reason sets that
 * TextView's background and posts a CouponNotRedeemEvent carrying the reason string on the default
 * EventBus, so subscribers receive the choice rather than this adapter.
 */
package com.telbevel.consumer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.eventBusPostClasses.CouponNotRedeemEvent;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponNotredeemAdapter extends BaseAdapter {
    private List<String> mRedeemReasonList = null;
    private LayoutInflater mInflater = null;
    /**
     * Scratch holder for the row being bound; each getView call overwrites it, so it holds no
     * per-row state between calls.
     */
    private ViewHolder holder = null;
    private Fragment mFrag = null;

    public CouponNotredeemAdapter(List<String> mRedeemReasonList, Fragment mFrag) {
        this.mRedeemReasonList = mRedeemReasonList;
        this.mFrag = mFrag;
        mInflater = LayoutInflater.from(this.mFrag.getActivity());
    }

    @Override
    public int getCount() {
        return mRedeemReasonList.size();
    }

    @Override
    public Object getItem(int i) {
        return mRedeemReasonList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = mInflater.inflate(R.layout.row_non_redemtion_reason,
                    viewGroup, false);
            holder = new ViewHolder();
            holder.mReasonTV = (TextView) view.findViewById(R.id.tv_reason);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on each bind so a recycled row posts the reason for its current
        // position, not the one it was first built for.
        holder.mReasonTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelbevelHelper.setImageBackground((TextView) view, mFrag.getActivity(), R.drawable.reservation_transparent_bg);
                EventBus.getDefault().post(new CouponNotRedeemEvent(mRedeemReasonList.get(position)));
            }
        });
        holder.mReasonTV.setText(mRedeemReasonList.get(position));
        AppTypeFace mTypefaceOBJ = AppTypeFace.getInstance(mFrag.getActivity());
        holder.mReasonTV.setTypeface(mTypefaceOBJ.getRobotoMediumTypeface());
        return view;
    }

    private class ViewHolder {
        TextView mReasonTV;

    }
}
