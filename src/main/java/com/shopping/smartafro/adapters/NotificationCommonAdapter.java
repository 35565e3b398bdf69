/*
 * Shows common notifications as swipeable RecyclerView rows with a title, a date and an
 * HTML-formatted description. The adapter reads from the list passed to its constructor and keeps
 * that list object, so removeData changes the caller's list too. Each row's delete icon sends its
 * bound position and notification id to the hosting Activity, which must be a Notification.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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

public class NotificationCommonAdapter extends RecyclerView.Adapter<NotificationCommonAdapter.MyViewHolder> {

    private Activity mContext;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;

    /**
     * The constructor replaces this empty list with its argument, so the adapter and its caller
     * share one list.
     */
    private List<NotificationModel.Common> arrCategory = new ArrayList<>();

    public NotificationCommonAdapter(Activity context, List<NotificationModel.Common> dataBean) {
        this.mContext = context;
        this.arrCategory = dataBean;
    }

    /**
     * viewType is ignored and every row is a CategoryViewHolder, which is why onBindViewHolder can
     * cast each holder to that type.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_common,parent,false);
        CategoryViewHolder evh = new CategoryViewHolder(view);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // An out-of-range position throws here and is logged below, so the recycled row keeps
            // whatever it showed before.
            final NotificationModel.Common history = arrCategory.get(position);

            final SwipeLayout swipeLayout = ((CategoryViewHolder) holder).swipeLayout;
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            View actionView = swipeLayout.findViewById(R.id.right_swiper);

            //right swipe action
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, actionView);
            ((CategoryViewHolder) holder).tvTitle.setText(history.getNotificationTitle());
            ((CategoryViewHolder) holder).tvDate.setText(history.getNotificationDateTime());
            ((CategoryViewHolder) holder).tvDesciprtion.setText(Html.fromHtml(history.getNotificationDescription()));
            ((CategoryViewHolder) holder).ivDelete.setOnClickListener(new View.OnClickListener() {
                // position is the value captured at the last bind, and it matches the list only
                // because removeData rebinds the rows after a removal. If the Activity is not a
                // Notification, the cast throws ClassCastException, which is only logged.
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

    /**
     * Converts HTML to styled text, using the compact flag on API 24 (N) and later and the older
     * one-argument form below that. Null or empty input returns null, not an empty Spanned.
     */
    @SuppressWarnings("deprecation")
    public static Spanned stripHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(html);
            }
        }
        return null;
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

        public CategoryViewHolder(View v) {
            super(v);
            this.ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            this.swipeLayout =  itemView.findViewById(R.id.swipeLayout);
            this.ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvDesciprtion=itemView.findViewById(R.id.tvDesciprtion);
            this.tvDate = itemView.findViewById(R.id.tvDate);
        }
    }

    /**
     * Removes the item, animates its row away, then rebinds the rows from that index on so their
     * delete listeners capture their new positions. For example, removing index 1 of 4 rebinds the
     * old rows 2 and 3 as rows 1 and 2. An out-of-range index makes List.remove throw.
     */
    public void removeData(int position)
    {
        arrCategory.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,arrCategory.size());
    }
}
