/*
 * Renders a per-brand cashback breakdown. Each row shows the brand name, the discount followed by
 * a percent sign, and the eligible amount and the cashback given, each prefixed with the currency
 * symbol passed to the constructor. Rows are recycled through a holder kept in the view tag. All
 * binding sits inside one try block: an exception is printed, and the row is returned with only
 * the fields set before the failure.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.CashbackDetail;

import java.util.List;

public class CashbackDetailAdapter extends BaseAdapter {

    private List<CashbackDetail> receiptDtoList;
    private LayoutInflater inflater;
    private String currencySymbol;

    public CashbackDetailAdapter(Context context, String currencySymbol, List<CashbackDetail> receiptDtoList) {
        this.receiptDtoList = receiptDtoList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currencySymbol = currencySymbol;
    }

    @Override
    public int getCount() {
        // Unlike the per-field binding, nothing here checks for null, so the list must be
        // non-null.
        return receiptDtoList.size();
    }

    @Override
    public Object getItem(int position) {
        return receiptDtoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.cashback_detail_item_layout, null, false);
                holder.brandName = (TextView) convertView
                        .findViewById(R.id.bill_brand_name);
                holder.billPercentage = (TextView) convertView
                        .findViewById(R.id.bill_percentage);
                holder.billAmount = (TextView) convertView
                        .findViewById(R.id.bill_amount_TV);
                holder.billCashbackMoney = (TextView) convertView
                        .findViewById(R.id.bill_cashback_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each field is set or cleared independently, so a recycled row never shows another
            // item's value in a field that is null for this item.
            CashbackDetail cashbackDetail = receiptDtoList.get(position);
            if (cashbackDetail.getBrandName() != null) {
                holder.brandName.setText(cashbackDetail.getBrandName());
            } else {
                holder.brandName.setText("");
            }
            if (cashbackDetail.getDiscount() != null) {
                // A discount of 10 is shown as "10%".
                holder.billPercentage.setText(cashbackDetail.getDiscount() + "%");
            } else {
                holder.billPercentage.setText("");
            }
            if (cashbackDetail.getDiscountGiven() != null) {
                // The cashback view gets the discount actually given; e.g. symbol "$" and 2.5 give
                // "$2.5".
                holder.billCashbackMoney.setText(currencySymbol + cashbackDetail.getDiscountGiven());
            } else {
                holder.billCashbackMoney.setText("");
            }
            // The view named for the bill amount receives the eligible amount.
            if (cashbackDetail.getEligibleAmount() != null) {
                holder.billAmount.setText(currencySymbol + cashbackDetail.getEligibleAmount());
            } else {
                holder.billAmount.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id matches an item only while the list order holds.
        return position;
    }

    private static class ViewHolder {
        private TextView brandName;
        private TextView billPercentage;
        private TextView billAmount;
        private TextView billCashbackMoney;
    }
}
