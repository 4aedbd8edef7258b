/*
 * Lists cashback history from uploaded receipt models, one row per receipt. Each row shows the
 * currency symbol, the cashback amount, " for " and the receipt name, plus the upload date
 * formatted by TelbevelHelper. Rows are recycled through a holder kept in the view tag, and fonts
 * come from the shared AppTypeFace instance and are applied on every bind.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.List;

public class CashbackAdapter extends BaseAdapter {

    private List<ReqUploadBilReceipt> list;
    private LayoutInflater inflater;
    /**
     * Kept as a field rather than a local; getView reassigns it before each use, so it only ever
     * refers to the holder of the row bound last.
     */
    private ViewHolder holder;
    private String symbolString = "$";
    protected AppTypeFace mApptypeface;
    private int credit = 0;

    public static class ViewHolder {
        private TextView txtDate, txtName;
    }

    public CashbackAdapter(Context context, List<ReqUploadBilReceipt> list, String symbolString) {
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.symbolString = symbolString;
        mApptypeface = AppTypeFace.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host asks for no rows and getView never indexes into
        // it.
        return list == null ? 0 : list.size();
    }

    @Override
    public ReqUploadBilReceipt getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inflate_payment_history, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtPaymentType);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReqUploadBilReceipt model = list.get(position);
        if (model.getCashbackAmount() != null) {
            // With symbol "$", amount 5 and receipt name "Dinner", the row reads "$5 for Dinner".
            String name = symbolString + model.getCashbackAmount()+" for "+ model.getReceiptName();
            holder.txtName.setText(name);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous receipt's text when
            // this one has no cashback amount.
            holder.txtName.setText("");
        }
        if (model.getUploadedDate() != null) {
            String date = TelbevelHelper.getDateINDayMonthYear(model.getUploadedDate());
            holder.txtDate.setText(date);
        } else {
            // Same clearing as for the name, so a stale date is not left on a reused row.
            holder.txtDate.setText("");
        }
        // Typefaces are set on each bind, not only at inflation, so reused rows get them as well.
        holder.txtName.setTypeface(mApptypeface.getRobotoRegularTypeface());
        holder.txtDate.setTypeface(mApptypeface.getRobotoLightTypeface());
        return convertView;
    }
}
