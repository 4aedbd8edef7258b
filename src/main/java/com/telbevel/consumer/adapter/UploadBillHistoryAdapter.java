/*
 * Shows a list of uploaded bill receipts in a RecyclerView, one row per receipt, with its name,
 * upload date, coloured status and amount. onCreateViewHolder inflates each row, MyViewHolder
 * finds its views once, and onBindViewHolder fills them from the list, with a fallback for each
 * null field. Taps on a row go back to the hosting fragment through OnItemClickListener, which
 * that fragment must implement. addItem swaps in a new data set and redraws all rows.
 */
package com.telbevel.consumer.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.List;

public class UploadBillHistoryAdapter extends RecyclerView.Adapter<UploadBillHistoryAdapter.MyViewHolder> {

    /**
     * Held by reference and not copied, so addItem's clear and addAll also change the caller's
     * list.
     */
    private List<ReqUploadBilReceipt> reqUploadBilReceipt;
    private OnItemClickListener onItemClickListener;
    private String currencySymbol;

    public UploadBillHistoryAdapter(Fragment fragment, String currencySymbol, List<ReqUploadBilReceipt> reqUploadBilReceipt) {
        this.reqUploadBilReceipt = reqUploadBilReceipt;
        // The cast throws ClassCastException at construction if the fragment does not implement
        // OnItemClickListener.
        this.onItemClickListener = (OnItemClickListener) fragment;
        this.currencySymbol = currencySymbol;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching (false) because RecyclerView adds it to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_bill_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        ReqUploadBilReceipt receipt = reqUploadBilReceipt.get(position);

        // Each field gets its own fallback so a recycled holder never keeps text from an earlier
        // receipt: a missing name shows "Bill", a missing date or amount shows empty text, and a
        // missing status shows a single space.
        if (receipt.getReceiptName() != null) {
            holder.billName.setText(receipt.getReceiptName());
        } else {
            holder.billName.setText("Bill");
        }

        if (receipt.getUploadedDate() != null) {
            String date = TelbevelHelper.getDateINDayDateMonYea(receipt.getUploadedDate());
            holder.billUploadDate.setText(date);
        } else {
            holder.billUploadDate.setText("");
        }

        if (receipt.getStatus() != null) {
            setBillStatus(holder.billStatus, receipt.getStatus());
        } else {
            holder.billStatus.setText(" ");
        }

        if (receipt.getAmountSpent() != null) {
            // The symbol and the amount are joined by one space, so "$" and 120 give "$ 120".
            holder.billAmount.setText(currencySymbol+" "+receipt.getAmountSpent());
        } else {
            holder.billAmount.setText("");
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the listener reports the index this row
                // had when it was last bound.
                onItemClickListener.onItemClick(position);
            }
        });

    }

    /**
     * Only exact, case-sensitive matches of the five known status strings get a coloured label;
     * "In Review" is shown as "In-Review", and any other value becomes a single space.
     */
    private void setBillStatus(TextView billStatus, String status) {
        if (status.equals("Submitted")) {
            billStatus.setText(Html.fromHtml(" <font color=" + "#505050" + ">Submitted</font>"));
        } else if (status.equals("In Review")) {
            billStatus.setText(Html.fromHtml(" <font color=" + "#ff9c00" + ">In-Review</font>"));
        } else if (status.equals("Payment Pending")) {
            billStatus.setText(Html.fromHtml(" <font color=" + "#00a8ff" + ">Payment Pending</font>"));
        } else if (status.equals("Cashback Completed")) {
            billStatus.setText(Html.fromHtml(" <font color=" + "#4fbe19" + ">Cashback Completed</font>"));
        } else if (status.equals("Rejected")) {
            billStatus.setText(Html.fromHtml(" <font color=" + "#ff0000" + ">Rejected</font>"));
        } else {
            billStatus.setText(" ");
        }
    }

    @Override
    public int getItemCount() {
        return reqUploadBilReceipt.size();
    }

    /**
     * Replaces the contents in place rather than appending, and does nothing while the adapter's
     * list is null.
     */
    public void addItem(List<ReqUploadBilReceipt> list) {
        if (reqUploadBilReceipt != null) {
            reqUploadBilReceipt.clear();
            reqUploadBilReceipt.addAll(list);
            notifyDataSetChanged();
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView billName, billStatus, billUploadDate,billAmount;
        protected LinearLayout linearLayout;
        protected ImageView billImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            billName = itemView.findViewById(R.id.bill_name);
            billImage = itemView.findViewById(R.id.bill_image_view);
            billStatus = itemView.findViewById(R.id.bill_upload_status);
            billUploadDate = itemView.findViewById(R.id.upload_date);
            linearLayout = itemView.findViewById(R.id.mainLL);
            billAmount = itemView.findViewById(R.id.status_upload);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
