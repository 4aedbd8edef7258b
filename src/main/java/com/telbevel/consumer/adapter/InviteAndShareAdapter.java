/*
 * Shows invite and share options as rows, each pairing a label from a string list with the icon at
 * the same index in an int array of drawable ids. The Roboto regular typeface is applied to the
 * label on every bind. The icon array must be at least as long as the label list, or binding a
 * later row throws ArrayIndexOutOfBoundsException.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;

import java.util.List;

public class InviteAndShareAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mShareOptionList;
    private LayoutInflater mInflater;
    /**
     * Drawable resource ids matched to labels by index.
     */
    private int[] mImageArray;
    AppTypeFace typeFace;

    public InviteAndShareAdapter(Context context,List<String> shareOptionList,int[] imageArray){
        this.mContext=context;
        this.mShareOptionList=shareOptionList;
        mInflater = LayoutInflater.from(mContext);
        this.mImageArray=imageArray;
        this.typeFace=AppTypeFace.getInstance(mContext);

    }
    @Override
    public int getCount() {
        return mShareOptionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareOptionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View mainView = null;
        // Inflates a new row and stores its holder in the tag; a recycled row reuses both, and
        // label, icon and typeface are set again either way.
        if(convertView==null){
            mHolder=new ViewHolder();
            AppTypeFace typeFace=
                    AppTypeFace
                            .getInstance(mContext);
            mainView=mInflater.inflate(R.layout.item_invite_fragment, parent, false);
            mHolder.mInviteShareImageView=(ImageView)mainView.findViewById(R.id.iv_invite_icon);
            mHolder.mInviteShareTextView=(TextView)mainView.findViewById(R.id.tv_invite_share_name);
            mainView.setTag(mHolder);
        }else{
            mainView=convertView;
            mHolder=(ViewHolder)mainView.getTag();
        }
        String shareOption=mShareOptionList.get(position);
        mHolder.mInviteShareTextView.setText(shareOption);
        // Looks up the icon by the same index as the label, so both lists must stay aligned.
        mHolder.mInviteShareImageView.setImageResource(mImageArray[position]);
        mHolder.mInviteShareTextView.setTypeface(typeFace.getRobotoRegularTypeface());
        return mainView;
    }
    /**
     * Caches the icon and label views of one row.
     */
    private class ViewHolder{
        private ImageView mInviteShareImageView;
        private TextView mInviteShareTextView;
    }
}
