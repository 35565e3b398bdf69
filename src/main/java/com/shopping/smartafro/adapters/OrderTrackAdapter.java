/*
 * Shows an order's tracking steps as a vertical timeline, each row giving the status, date and
 * description, with a coloured circle and a connecting line. Every row uses the same layout and
 * holder, and each step's own colour or a grey default paints both the circle and the line.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.libRG.CustomTextView;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.InvoiceDetailResponse;

import java.util.ArrayList;

/**
 * Always uses OrderViewHolder; bind casts the holder to that type.
 */
public class OrderTrackAdapter extends RecyclerView.Adapter<OrderTrackAdapter.MyViewHolder> {

    private Activity mContext;
    private ArrayList<InvoiceDetailResponse.DataBean.OrderTrackInfoBean> arrOrderTrackInfoList = new ArrayList<>();

    public static final int PRODUCT = 0;
    public static final int EXTRA = 1;

    public OrderTrackAdapter(Activity orderHistoryActivity, ArrayList<InvoiceDetailResponse.DataBean.OrderTrackInfoBean> arrOrderTrackInfoList) {
        this.mContext = orderHistoryActivity;
        this.arrOrderTrackInfoList = arrOrderTrackInfoList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_track, parent, false);

        // Returns the subclass, so the cast in onBindViewHolder always matches.
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {

            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

            InvoiceDetailResponse.DataBean.OrderTrackInfoBean trackInfoBean = arrOrderTrackInfoList.get(position);
            orderViewHolder.tvStatus.setText(trackInfoBean.getStatus());
            orderViewHolder.tvDate.setText(trackInfoBean.getCreated_on());
            orderViewHolder.tvDescription.setText(trackInfoBean.getDescription());
            // In a list of two or more steps, the last row hides its connector so the timeline
            // ends at the final circle; a single step keeps its line.
            if (arrOrderTrackInfoList.size() > 1) {
                if (arrOrderTrackInfoList.size() - 1 == position) {
                    orderViewHolder.viewLine.setVisibility(View.GONE);
                } else {
                    orderViewHolder.viewLine.setVisibility(View.VISIBLE);
                }
            } else {
                orderViewHolder.viewLine.setVisibility(View.VISIBLE);
            }
            // Skips a null colour or the literal text "null". Color.parseColor throws on a
            // malformed value, and the catch then leaves this row's remaining colours unset.
            if(trackInfoBean.getStatus_color()!=null && !trackInfoBean.getStatus_color().equals("null")){
                orderViewHolder.ivCircle.setBackgroundColor(Color.parseColor(trackInfoBean.getStatus_color()));
                orderViewHolder.viewLine.setBackgroundColor(Color.parseColor(trackInfoBean.getStatus_color()));
            } else {
                // Grey fallback for steps without a colour.
                orderViewHolder.ivCircle.setBackgroundColor(Color.parseColor("#9E9E9E"));
                orderViewHolder.viewLine.setBackgroundColor(Color.parseColor("#9E9E9E"));
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrOrderTrackInfoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the timeline row's views, looked up once when the row is inflated.
     */
    public class OrderViewHolder extends MyViewHolder {
        private TextView tvStatus;
        private TextView tvDate;
        private TextView tvDescription;
        private View viewLine;
        private CustomTextView ivCircle;

        public OrderViewHolder(View view) {
            super(view);
            this.viewLine = view.findViewById(R.id.viewLine);
            this.ivCircle = view.findViewById(R.id.ivCircle);
            this.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            this.tvDate = (TextView) view.findViewById(R.id.tvDate);
            this.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        }
    }
}
