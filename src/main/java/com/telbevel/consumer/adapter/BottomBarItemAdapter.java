/*
 * Supplies bottom bar items to a RecyclerView, pairing each title in the String array with the
 * icon resource at the same index of the TypedArray. The item count follows the titles array, so
 * the TypedArray needs at least as many entries. A tap posts a BottomBarItemClickEventBus with the
 * position and title to the default EventBus instead of calling a listener, so handlers must be
 * registered subscribers.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.customview.BottomBarItemLayout;
import com.telbevel.consumer.eventBusPostClasses.BottomBarItemClickEventBus;

import org.greenrobot.eventbus.EventBus;

public class BottomBarItemAdapter extends RecyclerView.Adapter<BottomBarItemAdapter.ViewHolder>
{
    private Context context;
    private String[] itemName;
    private TypedArray itemResource;


    public BottomBarItemAdapter(Context context,String[] itemName,TypedArray iconList)
    {
        this.context = context;
        this.itemName = itemName;
        this.itemResource = iconList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_bar_item_layout, parent, false);

        // create ViewHolder

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // getResourceId returns -1 when the index has no resource value.
        holder.bottomBarItemLayout.setImageSrc(itemResource.getResourceId(position, -1));
        holder.bottomBarItemLayout.setTitleText(itemName[position]);

        holder.bottomBarItemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new BottomBarItemClickEventBus(position,itemName[position]));
            }
        });

        // Asks for a new layout pass after the icon and title change.
        holder.bottomBarItemLayout.requestLayout();
    }

    @Override
    public int getItemCount()
    {
        return itemName.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private BottomBarItemLayout bottomBarItemLayout;

        public ViewHolder(View itemLayout)
        {
            super(itemLayout);
            bottomBarItemLayout = (BottomBarItemLayout) itemLayout.findViewById(R.id.item_id);
        }
    }

    /**
     * Swaps in new titles and icons and redraws every item; both arrays must line up index by
     * index.
     */
    private void updateLayout(String itemName[],TypedArray iconList)
    {
        this.itemName = null;
        this.itemResource = null;
        this.itemName = itemName;
        this.itemResource = iconList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so they stay stable only while the arrays stay unchanged.
        return position;
    }
}
