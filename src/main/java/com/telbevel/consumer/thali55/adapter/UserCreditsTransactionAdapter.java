/*
 * Shows a user's credit transactions, one row per Thali55TxnDto held in the base class list. Each
 * row shows the amount with a color and icon chosen by its sign, the transaction type, the closing
 * balance, and the date with time. The constructor stores the context in the base field, where
 * binding reads colors, strings and drawables. Every view is written on each bind, with empty text
 * for missing values, so recycled rows never show an earlier transaction's data.
 */
package com.telbevel.consumer.thali55.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.TelbevelHelper;

public class UserCreditsTransactionAdapter extends TransBaseAdapter<RecyclerView.ViewHolder> {

    public UserCreditsTransactionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_credits_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new TransViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates TransViewHolder, so this check always passes here.
        if (holder instanceof TransViewHolder) {

            TransViewHolder transHolder = (TransViewHolder) holder;
            // Three cases. Exactly 0.0 shows "0.0" with the add icon. A positive amount is green
            // with the add icon. Anything else, including a null amount, uses the buy icon, and
            // a null amount clears the amount text.
            if (thali55TxnDtoList.get(position).getTxnAmount() != null && thali55TxnDtoList.get(position).getTxnAmount() == 0.0) {
                transHolder.transAmountTv.setTextColor(ContextCompat.getColor(context, R.color.txt_darkest));
                transHolder.transAmountTv.setText("0.0");
                transHolder.transIV.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context, R.drawable.ic_add_credits));
            } else if (thali55TxnDtoList.get(position).getTxnAmount() != null && thali55TxnDtoList.get(position).getTxnAmount() > 0) {
                transHolder.transAmountTv.setTextColor(ContextCompat.getColor(context, R.color.green_color));
                if (thali55TxnDtoList.get(position).getTxnAmount() != null) {
                    transHolder.transAmountTv.setText(context.getString(R.string.balance_add, TelbevelHelper.decimalFormatter(thali55TxnDtoList.get(position).getTxnAmount().floatValue())));
                }
                transHolder.transIV.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context, R.drawable.ic_add_credits));
            } else {
                transHolder.transAmountTv.setTextColor(ContextCompat.getColor(context, R.color.txt_darkest));
                // For example, -12.5 lands here. Math.abs gives 12.5, which is formatted into the
                // balance_subtract string, so the sign shown comes from that string resource.
                if (thali55TxnDtoList.get(position).getTxnAmount() != null) {
                    transHolder.transAmountTv.setText(context.getString(R.string.balance_subtract,
                            TelbevelHelper.decimalFormatter(Math.abs(thali55TxnDtoList.get(position).getTxnAmount().floatValue()))));
                } else {
                    transHolder.transAmountTv.setText("");
                }
                transHolder.transIV.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context, R.drawable.ic_buy_thali55));

            }
            // A null type, balance or date clears that view's text on this recycled holder.
            if (thali55TxnDtoList.get(position).getType() != null) {
                transHolder.transFromTv.setText(thali55TxnDtoList.get(position).getType());
            } else {
                transHolder.transFromTv.setText("");
            }
            // The balance is also turned into a float before formatting.
            if (thali55TxnDtoList.get(position).getClosingBalance() != null) {
                transHolder.balancePointsTv.setText(TelbevelHelper.decimalFormatter(thali55TxnDtoList.get(position).getClosingBalance().floatValue()));
            } else {
                transHolder.balancePointsTv.setText("");
            }
            // Needs both the date and the time. If either is null the text is cleared; otherwise
            // both fill the trans_date format in that order.
            if (thali55TxnDtoList.get(position).getTransDate() != null && thali55TxnDtoList.get(position).getTransTime() != null) {
                String dateTime = context.getString(R.string.trans_date, thali55TxnDtoList.get(position).getTransDate(),
                        thali55TxnDtoList.get(position).getTransTime());
                transHolder.transTimeTv.setText(dateTime);
            } else {
                transHolder.transTimeTv.setText("");
            }


        }

    }

    /**
     * Caches the row's views and sets their typefaces once, when the holder is created: regular
     * for the type, medium for time, amount and balance. The typefaces come from the application
     * context.
     */
    public static class TransViewHolder extends RecyclerView.ViewHolder {

        private ImageView transIV;
        private TextView transFromTv, transTimeTv, transAmountTv, balancePointsTv;

        public TransViewHolder(View itemView) {
            super(itemView);
            transIV = itemView.findViewById(R.id.iv_trans);
            transFromTv = itemView.findViewById(R.id.tv_trans_from);
            transTimeTv = itemView.findViewById(R.id.tv_trans_time);
            transAmountTv = itemView.findViewById(R.id.tv_amount);
            balancePointsTv = itemView.findViewById(R.id.tv_balance_points);

            transFromTv.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoRegularTypeface());
            transTimeTv.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoMediumTypeface());
            transAmountTv.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoMediumTypeface());
            balancePointsTv.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoMediumTypeface());

        }
    }

}
