/*
 * Lists the user's orders, one row per InvoiceResponse.DataBean. Each bind copies the order's id,
 * date, item count, amount, payment mode and status into text views, and colors the status from a
 * color string carried on the order. Tapping a row starts MyOrderDetail with the order id attached
 * as the "itemId" extra.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.MyOrderDetail;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.InvoiceResponse;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {

    private Activity mContext;
    private ArrayList<InvoiceResponse.DataBean> arrOrderList = new ArrayList<InvoiceResponse.DataBean>();

    public MyOrderAdapter(Activity mContext, ArrayList<InvoiceResponse.DataBean> arrOrderList) {
        this.mContext = mContext;
        this.arrOrderList = arrOrderList;
    }

    @Override
    public MyOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A single layout is used, so view types are ignored.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_order, viewGroup, false);
        return new MyOrderAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyOrderAdapter.MyViewHolder holder, final int position) {
        try {
            // Declared final so the click listener below can capture this row's order.
            final InvoiceResponse.DataBean invoiceDataBean = arrOrderList.get(position);
            holder.txtOrderId.setText(invoiceDataBean.getOrder_id());
            holder.txtDateTime.setText(invoiceDataBean.getOrder_date());
            holder.txtItems.setText(invoiceDataBean.getTotal_items());
            holder.txtAmount.setText(invoiceDataBean.getPrice());
            holder.txtPayment.setText(invoiceDataBean.getPayment_mode());
            holder.txtStatus.setText(invoiceDataBean.getOrder_status());
            // parseColor takes values such as "#RRGGBB" or "#AARRGGBB". A null or unreadable value
            // throws here; it is caught locally, the layout's black is put back, and this bind
            // still attaches the click listener below. The texts above are already set by that
            // point.
            try {
                holder.txtStatus.setTextColor(Color.parseColor(invoiceDataBean.getStatus_color()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.txtStatus.setTextColor(Color.BLACK);
            }

            // A new listener replaces the previous one on every bind, so a recycled row always
            // opens the order it currently shows.
            holder.llOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyOrderDetail.class);
                    // The detail screen gets the order id under the key "itemId", so the key must
                    // match what that screen reads.
                    intent.putExtra("itemId", invoiceDataBean.getOrder_id());
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One row per order in the shared list.
        return arrOrderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root of the row. It receives the click that opens the order detail.
         */
        private final LinearLayout llOrder;
        private TextView txtOrderId, txtDateTime, txtItems, txtAmount, txtPayment, txtStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            llOrder = itemView.findViewById(R.id.llOrder);
            txtOrderId = itemView.findViewById(R.id.txtOrderId);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtItems = itemView.findViewById(R.id.txtItems);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtPayment = itemView.findViewById(R.id.txtPayment);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }
}
