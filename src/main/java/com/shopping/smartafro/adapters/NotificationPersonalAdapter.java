/*
 * Shows personal notifications as swipeable RecyclerView rows with a title, a date and an HTML
 * description, reading from the list object passed in by the caller. Each row's delete icon sends
 * its bound position and notification id to the hosting Activity, which must be a Notification.
 * removeData drops an item from that same list and renumbers the rows below it.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.shopping.smartafro.Notification;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationPersonalAdapter extends RecyclerView.Adapter<NotificationPersonalAdapter.MyViewHolder> {

    private Activity mContext;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;

    /**
     * The constructor replaces this list with its argument, so the adapter and its caller share
     * one list.
     */
    private List<NotificationModel.Personal> arrCategory = new ArrayList<>();

    public NotificationPersonalAdapter(Activity context, List<NotificationModel.Personal> dataBean) {
        this.mContext = context;
        this.arrCategory = dataBean;
    }

    /**
     * viewType is ignored and every row is a CategoryViewHolder inflated from
     * item_notification_personal, so the casts in onBindViewHolder always hold.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_personal, parent, false);
        CategoryViewHolder evh = new CategoryViewHolder(view);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // If position is past the end of the list, the exception is logged below and the row
            // keeps its previous content.
            final NotificationModel.Personal history = arrCategory.get(position);

            final SwipeLayout swipeLayout = ((CategoryViewHolder) holder).swipeLayout;
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            View actionView = swipeLayout.findViewById(R.id.right_swiper);
            //right swipe action
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, actionView);
            ((CategoryViewHolder) holder).tvTitle.setText(history.getNotificationTitle());
            ((CategoryViewHolder) holder).tvDate.setText(history.getNotificationDateTime());
            ((CategoryViewHolder) holder).tvDesciprtion.setText(Html.fromHtml(history.getNotificationDescription()));
            ((CategoryViewHolder) holder).ivDelete.setOnClickListener(new View.OnClickListener() {
                // Uses the position from the last bind, which stays correct only while the rows
                // after a removal are rebound. A host Activity that is not a Notification throws
                // ClassCastException here, and the catch only logs it.
                @Override
                public void onClick(View v) {
                    try {
                        ((Notification) mContext).deleteNotification(false, position, history.getNotificationId(), "");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrCategory.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View v) {
            super(v);
        }
    }

    public class CategoryViewHolder extends MyViewHolder {

        ImageView ivImage, ivDelete;
        TextView tvTitle, tvDate,tvDesciprtion;
        SwipeLayout swipeLayout;

        /**
         * Resolves each child view once per inflated row, so every later bind reuses these
         * references.
         */
        public CategoryViewHolder(View v) {
            super(v);
            this.ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            this.swipeLayout =   (SwipeLayout)itemView.findViewById(R.id.swipeLayout);
            this.ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvDesciprtion=itemView.findViewById(R.id.tvDesciprtion);
            this.tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
    /**
     * Removes the item, animates its row away, then rebinds the rows from that index on so each
     * delete listener captures its new position. For example, removing index 0 of 3 rebinds the
     * two remaining rows as 0 and 1. An out-of-range index makes List.remove throw, and nothing
     * here catches it.
     */
    public void removeData(int position)
    {
        arrCategory.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,arrCategory.size());
    }
}
