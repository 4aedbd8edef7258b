/*
 * Feeds a RecyclerView with a mixed list of winner entries, where some entries are date headers
 * and the rest are winner rows. getItemViewType reads each entry's isSection flag to pick SECTION
 * or DATA, and onCreateViewHolder inflates the matching layout into a SectionViewHolder or
 * RowViewHolder. onBindViewHolder then writes either the section date, or the mobile number, city
 * and area. The adapter keeps its own copy of the list, which addMoreWinners appends to and
 * clearViews empties, each followed by a full refresh.
 */
package com.telbevel.consumer.thali.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanyotto.ThaliWinnerList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThaliYottoWinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the activity alive; it is only read inside the
     * constructor.
     */
    private WeakReference<FragmentActivity> weakReferenceContext;
    private ArrayList<ThaliWinnerList> thaliList;
    private static final int DATE_HEADER = 0;
    private LayoutInflater inflater;
    private AppTypeFace mApptypeface;

    public ThaliYottoWinnerAdapter(FragmentActivity context, ArrayList<ThaliWinnerList> data) {
        weakReferenceContext = new WeakReference<FragmentActivity>(context);
        // Copies the caller's list, so later changes to data do not reach the adapter; a null list
        // throws NullPointerException here.
        thaliList = new ArrayList(data);
        // The inflater and typeface helper are taken here, while the activity is still reachable
        // through the weak reference.
        inflater = (LayoutInflater) weakReferenceContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mApptypeface = AppTypeFace.getInstance(weakReferenceContext.get());
    }


    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        if (thaliList.get(position).isSection()) {
            return VIEW_TYPES.SECTION;
        } else {
            return VIEW_TYPES.DATA;
        }
    }

    @Override
    public int getItemCount() {
        return thaliList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot in the list rather than to a
        // particular winner entry.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case VIEW_TYPES.DATA:
                view = inflater.inflate(R.layout.thali_winner_list_item, parent, false);
                return new RowViewHolder(view);
            case VIEW_TYPES.SECTION:
                view = inflater.inflate(R.layout.thali_winner_date_item, parent, false);
                return new SectionViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ThaliWinnerList mresThaliWinnerData = thaliList.get(position);
       // The casts rely on getItemViewType having chosen the holder from the same isSection flag,
       // so a header always arrives with a SectionViewHolder and a row with a RowViewHolder.
       if(mresThaliWinnerData.isSection()){
          ((ThaliYottoWinnerAdapter.SectionViewHolder)viewHolder).textView.setText(mresThaliWinnerData.getSectionDate());
       }else{
          ((ThaliYottoWinnerAdapter.RowViewHolder)viewHolder).tvContactNumber.setText(mresThaliWinnerData.getPrimaryMobile());
          ((ThaliYottoWinnerAdapter.RowViewHolder)viewHolder).tvCityName.setText(mresThaliWinnerData.getCityName());
          ((ThaliYottoWinnerAdapter.RowViewHolder)viewHolder).tvAreaName.setText(mresThaliWinnerData.getLocName());
       }


    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public SectionViewHolder(final View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.header_text);

        }
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContactNumber;
        private TextView tvCityName;
        private TextView tvAreaName;

        public RowViewHolder(final View itemView) {

            super(itemView);

            tvContactNumber = (TextView) itemView.findViewById(R.id.tv_contact_number);
            tvAreaName=(TextView)itemView.findViewById(R.id.tv_area_name);
            tvCityName=(TextView)itemView.findViewById(R.id.tv_city_name);

        }
    }

    /**
     * The two view type values: an entry with isSection true yields SECTION, which is 1, and gets
     * the date header layout; any other entry yields DATA, which is 0.
     */
    private static final class VIEW_TYPES {
        public static final int DATA = 0;
        public static final int SECTION = 1;
    }

    public void addMoreWinners(ArrayList<ThaliWinnerList> winnerLists){
        try {
            // New winners go after the existing entries, and notifyDataSetChanged redraws the
            // whole list.
            thaliList.addAll(winnerLists);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clearViews(){
        try{
            thaliList.clear();
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
