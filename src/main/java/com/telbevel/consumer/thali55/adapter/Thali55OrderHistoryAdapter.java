/*
 * Turns a list of order-history beans into RecyclerView rows showing order number, delivery date,
 * address, a colored payment label and a colored order status. The hosting Fragment doubles as the
 * click handler: the constructor casts it to OrderHistoryInterface, and row taps hand the row's
 * bean back to it. Each bind first blanks the texts and resets the visibility of the pay area,
 * then fills in whatever the bean holds. Status strings are matched ignoring case against the
 * names of AppConstant enum constants, and any exception thrown while binding is printed and
 * leaves the row as far as it got.
 */
package com.telbevel.consumer.thali55.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.thali55.responsebean.OrderHistoryBean;

import java.util.List;

public class Thali55OrderHistoryAdapter extends RecyclerView.Adapter<Thali55OrderHistoryAdapter.ViewHolder> {

    /**
     * Callbacks to the hosting fragment, each given the bean of the row that was tapped.
     */
    public interface OrderHistoryInterface {
        void onPay(OrderHistoryBean orderHistoryBean);

        void onRemove(OrderHistoryBean orderHistoryBean);
    }

    private Context context;
    /**
     * Held by reference and not copied, so later changes to this list only reach the screen once
     * the adapter is notified; getItemCount reads its size on every call.
     */
    private List<OrderHistoryBean> orderHistoryBean;
    private AppTypeFace appTypeFace;
    private OrderHistoryInterface orderHistoryInterface;

    /**
     * The fragment must implement OrderHistoryInterface, or the cast throws ClassCastException
     * here. The context is read from the fragment at this point, so the fragment should already be
     * attached.
     */
    public Thali55OrderHistoryAdapter(Fragment fragment, List<OrderHistoryBean> orderHistoryBean) {
        context = fragment.getContext();
        this.orderHistoryBean = orderHistoryBean;
        appTypeFace = AppTypeFace.getInstance(context);
        this.orderHistoryInterface = (OrderHistoryInterface) fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thali55_order_history_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Wraps the whole bind, so a failure, for example a missing color resource, leaves the row
        // partly filled rather than crashing the list.
        try {
            // Defaults for a recycled holder: the pay area is GONE, and remove is INVISIBLE, so it
            // keeps its space. Text colors are not reset here, so a status that matches no branch
            // below shows empty text in whatever color the holder last had.
            holder.payRL.setVisibility(View.GONE);
            holder.removeOrder.setVisibility(View.INVISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.orderNumber.setTypeface(appTypeFace.getRobotoRegularTypeface());
            holder.date.setTypeface(appTypeFace.getRobotoRegularTypeface());
            holder.status.setTypeface(appTypeFace.getRobotoRegularTypeface());
            holder.address.setTypeface(appTypeFace.getRobotoRegularTypeface());
            holder.paymentStatus.setTypeface(appTypeFace.getRobotoRegularTypeface());
            holder.paymentStatus.setText("");
            holder.status.setText("");
            holder.orderNumber.setText("");
            holder.date.setText("");
            holder.address.setText("");

            // A null field below leaves that view empty.
            final OrderHistoryBean orderHistory = orderHistoryBean.get(position);

            if (orderHistory.getOrderId() != null) {
                holder.orderNumber.setText(orderHistory.getOrderId());
            }
            if (orderHistory.getDeliveryDate() != null) {
                holder.date.setText(orderHistory.getDeliveryDate());
            }
            if (orderHistory.getDeliveryAddress() != null) {
                holder.address.setText(orderHistory.getDeliveryAddress());
            }
            // Payment label per transaction status: PY green, PP orange, NIL in splash_bg, RF
            // black. Any other value leaves the label empty. Only PY and PP append a payment mode.
            if (orderHistory.getTxnStatus() != null) {

                //Payment status Done
                if (AppConstant.Thali55TxnStatus.PY.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    holder.paymentStatus.setTextColor(context.getResources().getColor(R.color.green_color));
                    holder.paymentStatus.setText(AppConstant.Thali55TxnStatus.PY.getLabel());
                    if (findPaymentMode(orderHistory.getPaymentMode()) != null) {
                        // The mode is matched ignoring case. An unknown mode shows the payment
                        // status label alone.
                        holder.paymentStatus.setText(AppConstant.Thali55TxnStatus.PY.getLabel() +" / "+ findPaymentMode(orderHistory.getPaymentMode()).getLabel());
                    }
                }
                //Payment status Pending
                else if (AppConstant.Thali55TxnStatus.PP.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    holder.paymentStatus.setTextColor(context.getResources().getColor(R.color.orange));
                    holder.paymentStatus.setText(AppConstant.Thali55TxnStatus.PP.getLabel());
                    // For example, a status of "pp" with a known mode shows the PP label, then " /
                    // ", then the mode's label. With an unknown or null mode it shows the PP label
                    // alone.
                    if (findPaymentMode(orderHistory.getPaymentMode()) != null) {
                        holder.paymentStatus.setText(AppConstant.Thali55TxnStatus.PP.getLabel() +" / "+ findPaymentMode(orderHistory.getPaymentMode()).getLabel());
                    }
                }
                //Payment status Nil
                else if (AppConstant.Thali55TxnStatus.NIL.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    holder.paymentStatus.setTextColor(context.getResources().getColor(R.color.splash_bg));
                    holder.paymentStatus.setText(AppConstant.Thali55TxnStatus.NIL.getLabel());
                }
                //Payment status Refund
                else if (AppConstant.Thali55TxnStatus.RF.name().equalsIgnoreCase(orderHistory.getTxnStatus())) {
                    holder.paymentStatus.setTextColor(context.getResources().getColor(R.color.black));
                    holder.paymentStatus.setText(AppConstant.Thali55TxnStatus.RF.getLabel());
                }
            }
            // CF and DL share the green color and CF's label, so a delivered order reads the same
            // as a confirmed one. CC uses splash_bg and PC orange. Any other value leaves the
            // status text empty.
            if (orderHistory.getStatus() != null) {
                if (AppConstant.Status.CC.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.splash_bg));
                    holder.status.setText(AppConstant.Status.CC.getStatus());
                } else if (AppConstant.Status.CF.name().equalsIgnoreCase(orderHistory.getStatus())
                        || AppConstant.Status.DL.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.green_color));
                    holder.status.setText(AppConstant.Status.CF.getStatus());
                }
                //Status Pending
                else if (AppConstant.Status.PC.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.orange));
                    holder.status.setText(AppConstant.Status.PC.getStatus());
                }

                // Delivered or cancelled orders hide the pay area. Every other status, including
                // PC, CF and unknown values, shows it with remove visible. The pay view itself
                // stays GONE on both branches, as in the reset above.
                if (AppConstant.Status.DL.name().equalsIgnoreCase(orderHistory.getStatus()) || AppConstant.Status.CC.name().equalsIgnoreCase(orderHistory.getStatus())) {
                    holder.payRL.setVisibility(View.GONE);
                } else {
                    holder.payRL.setVisibility(View.VISIBLE);
                    holder.removeOrder.setVisibility(View.VISIBLE);
                    holder.pay.setVisibility(View.GONE);
                }
                // These listeners are replaced on every bind that has a status, so a recycled
                // holder calls back with its current bean. When the status is null they are not
                // replaced, but the pay area stays GONE from the reset.
                holder.pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderHistoryInterface.onPay(orderHistory);
                    }
                });

                holder.removeOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderHistoryInterface.onRemove(orderHistory);
                    }
                });
            }
            // Set whatever the status, so tapping the details always reports this row's bean
            // through onPay.
            holder.orderDetailLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderHistoryInterface.onPay(orderHistory);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return orderHistoryBean.size();
    }

    /**
     * Uses the position as the id, so ids follow rows rather than particular beans when the list
     * changes.
     */
    @Override
    public long getItemId(int item) {
        return item;
    }

    /**
     * Linear scan over PaymentMode.values() that returns the first constant whose name equals the
     * string ignoring case. It returns null for a null string or when nothing matches, and callers
     * treat null as "show no mode".
     */
    private static AppConstant.PaymentMode findPaymentMode(String name) {
        if (name == null) {
            return null;
        }
        for (AppConstant.PaymentMode mode : AppConstant.PaymentMode.values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Looks up the row's views once per inflated layout. It also styles the header labels, which
     * are not kept as fields because they never change after creation. The typeface comes from the
     * application context, since the holder has no adapter context; a header id missing from the
     * layout makes setTypeface throw here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout orderDetailLL, payRL;
        private TextView orderNumber, date, status, address, paymentStatus, pay, removeOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            orderDetailLL = itemView.findViewById(R.id.order_detail_ll);
            orderNumber = itemView.findViewById(R.id.text_view_order);
            date = itemView.findViewById(R.id.text_view_date);
            status = itemView.findViewById(R.id.text_view_status);
            address = itemView.findViewById(R.id.text_view_address);
            paymentStatus = itemView.findViewById(R.id.text_view_payment_status);
            pay = itemView.findViewById(R.id.tv_pay);
            removeOrder = itemView.findViewById(R.id.tv_remove_order);
            payRL = itemView.findViewById(R.id.pay_rl);

            TextView header_tv_date = itemView.findViewById(R.id.tv_header_date);
            header_tv_date.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoRegularTypeface());

            TextView header_tv_status = itemView.findViewById(R.id.tv_header_status);
            header_tv_status.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoRegularTypeface());

            TextView header_tv_address = itemView.findViewById(R.id.tv_header_address);
            header_tv_address.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoRegularTypeface());

            TextView header_tv_order_number = itemView.findViewById(R.id.tv_header_order_number);
            header_tv_order_number.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoRegularTypeface());

            TextView header_text_payment_tatus = itemView.findViewById(R.id.tv_header_payment_status);
            header_text_payment_tatus.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getRobotoRegularTypeface());


        }
    }

}
