/*
 * Abstract base for adapters over a list of Thali55TxnDto, kept in a package-private list that
 * subclasses read when binding. Each add, clear or remove edits that list and then calls
 * notifyDataSetChanged, so the whole list is rebound. Stable ids are switched on, and each row's
 * id comes from the item's getDay value.
 */
package com.telbevel.consumer.thali55.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.thali55.responsebean.Thali55TxnDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class TransBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    final List<Thali55TxnDto> thali55TxnDtoList = new ArrayList<>();

    public TransBaseAdapter() {
        // Stable ids have to be set before the adapter is attached. Two items with the same day
        // share an id.
        setHasStableIds(true);
    }

    public void add(Thali55TxnDto thali55TxnDto) {
        thali55TxnDtoList.add(thali55TxnDto);
        notifyDataSetChanged();
    }

    public void add(int position, Thali55TxnDto thali55TxnDto) {
        thali55TxnDtoList.add(position, thali55TxnDto);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Thali55TxnDto> thali55TxnDtoCollection) {
        if (thali55TxnDtoCollection != null) {
            thali55TxnDtoList.addAll(thali55TxnDtoCollection);
            notifyDataSetChanged();
        }
    }

    public void addAll(Thali55TxnDto... thali55TxnDtos) {
        addAll(Arrays.asList(thali55TxnDtos));
    }

    public void clear() {
        thali55TxnDtoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose transaction date equals the given string; TextUtils.equals
     * also matches null to null. It notifies even when nothing was removed.
     */
    public void remove(String data) {
        for (int i = 0; i < thali55TxnDtoList.size(); i++) {
            if (TextUtils.equals(data, thali55TxnDtoList.get(i).getTransDate())) {
                thali55TxnDtoList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the last item. On an empty list, get(-1) throws and the catch turns that into null.
     */
    public Thali55TxnDto getItemFromList() {
        Thali55TxnDto thali55TxnDto;
        try {
            thali55TxnDto = thali55TxnDtoList.get(thali55TxnDtoList.size() - 1);
        } catch (Exception e) {
            thali55TxnDto = null;
        }
        return thali55TxnDto;
    }

    public String getItem(int position) {
        return thali55TxnDtoList.get(position).getTransDate();
    }

    @Override
    public long getItemId(int position) {
        return thali55TxnDtoList.get(position).getDay();
    }

    @Override
    public int getItemCount() {
        return thali55TxnDtoList.size();
    }


    /**
     * Set by subclass constructors and used for resources while binding.
     */
    protected Context context;
}
