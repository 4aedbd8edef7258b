/*
 * Shows suggested top-up amounts as tappable rows and hands the tapped amount back to the hosting
 * context. Each row formats its string through the balance_hint resource, and a tap passes the raw
 * string, not the formatted text, to MoneySelectListener.
 */
package com.telbevel.consumer.thali55.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;

public class PreMoneyHintAdapter extends RecyclerView.Adapter<PreMoneyHintAdapter.ViewHolder> {

    private String[] suggestedMoneyArray;
    private AppTypeFace typeface;
    private MoneySelectListener moneySelectListener;
    private Context context;

    public PreMoneyHintAdapter(Context context, String[] suggestedMoneyArray) {
        this.suggestedMoneyArray = suggestedMoneyArray;
        this.typeface = AppTypeFace.getInstance(context);
        // The context must implement MoneySelectListener, or construction throws
        // ClassCastException.
        this.moneySelectListener = (MoneySelectListener) context;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_money_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvMoney.setTypeface(typeface.getRobotoLightTypeface());
        // The raw suggestion is the format argument of balance_hint.
        holder.tvMoney.setText(context.getResources().getString(R.string.balance_hint,suggestedMoneyArray[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time and passes the unformatted string.
                moneySelectListener.onSelectMoney(suggestedMoneyArray[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestedMoneyArray.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids are array positions.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney;

        public ViewHolder(View view) {
            super(view);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
        }
    }

    public interface MoneySelectListener{
        void onSelectMoney(String money);
    }
}
