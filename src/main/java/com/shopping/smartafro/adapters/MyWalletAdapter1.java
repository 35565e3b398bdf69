/*
 * Lists wallet recharge entries (MyWalletModel.RechargeHistory) in a RecyclerView, using the
 * item_mywallet_one layout. Each row shows an id, a date, a description, an amount with an "R"
 * prefix, and a reference number. It also shows a status label whose text and colour come from the
 * entry's status code. Each holder keeps the status view's colours from the layout, so a recycled
 * row can be set back to them.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.model.MyWalletModel;

import java.util.ArrayList;

public class MyWalletAdapter1 extends RecyclerView.Adapter<MyWalletAdapter1.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    private Activity mContext;
    /**
     * The constructor stores the caller's list itself. It must not be null, because getItemCount
     * reads its size directly.
     */
    private ArrayList<MyWalletModel.RechargeHistory> arrCategory = new ArrayList<>();

    public MyWalletAdapter1(Activity context, ArrayList<MyWalletModel.RechargeHistory> arrCategoryData) {
        mContext = context;
        arrCategory = arrCategoryData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_mywallet_one, parent, false);
        // viewType is ignored, so every holder is a CategoryViewHolder, which is what
        // onBindViewHolder casts to.
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // A position outside the list is only logged, and the holder's views keep their earlier
        // contents.
        try {
            final MyWalletModel.RechargeHistory historyBean = arrCategory.get(position);
            // For example, id 42 is shown as "#WALLETTO42".
            categoryViewHolder.tv_id.setText("#WALLETTO" + historyBean.getId());
            categoryViewHolder.tv_date.setText(historyBean.getDateTime());
            categoryViewHolder.tv_descritpion.setText(historyBean.getDescription());

            // Status "0" is Disapproved in the layout's text colour. "1" is Approved in green. Null
            // or "null" is Pending in red. Any other value leaves the status text and colour as
            // they were.
            if (historyBean.getStatus() != null && historyBean.getStatus().equals("0")) {
                categoryViewHolder.tv_status.setText("Disapproved");
                categoryViewHolder.tv_status.setTextColor(categoryViewHolder.defaultStatusColors);
            }
            if (historyBean.getStatus() != null && historyBean.getStatus().equals("1")) {
                categoryViewHolder.tv_status.setText("Approved");
                categoryViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.order_success));
            }

            if (historyBean.getStatus() == null || historyBean.getStatus().equals("null")) {
                categoryViewHolder.tv_status.setText("Pending");
                categoryViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            // The amount is joined to the "R" prefix as text, so "100" is shown as "R100".
            categoryViewHolder.tv_amount.setText("R" + historyBean.getAmount());
            categoryViewHolder.tv_ref_number.setText(historyBean.getReferenceNumber());


        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrCategory.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryViewHolder extends MyViewHolder {
        /**
         * Field initializers run after super(v) has set itemView, and in the order written, so
         * tv_status exists before the colour line below reads it.
         */
        TextView tv_id = (TextView) itemView.findViewById(R.id.tv_id);
        TextView tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        TextView tv_descritpion = (TextView) itemView.findViewById(R.id.tv_descritpion);
        TextView tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        /**
         * The colours are captured once, when the holder is built and before any bind changes
         * them. This keeps the layout's original status colours for "Disapproved" rows.
         */
        ColorStateList defaultStatusColors = tv_status.getTextColors();
        TextView tv_ref_number = (TextView) itemView.findViewById(R.id.tv_ref_number);
        TextView tv_remark;

        public CategoryViewHolder(View v) {
            super(v);
        }
    }
}
