/*
 * Shows a wallet's transaction history as a RecyclerView list, one row per MyWalletModel.History
 * entry, each built from the item_mywallet layout. onCreateViewHolder always makes a
 * CategoryViewHolder, and onBindViewHolder fills its text views from the entry at that position.
 * The amount is shown as a signed value in a credit or debit colour, and the remark row appears
 * only when a remark exists. A field value of null, or the literal text "null", counts as absent.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.model.MyWalletModel;

import java.util.ArrayList;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;   //Header Type
    private static final int TYPE_CATEGORY_ITEM = 1;   //Category Type
    private Activity mContext;
    /**
     * The constructor replaces this empty list with the caller's own list, not a copy, so the
     * caller must not pass null, or getItemCount will throw.
     */
    private ArrayList<MyWalletModel.History> arrCategory = new ArrayList<>();

    public MyWalletAdapter(Activity context, ArrayList<MyWalletModel.History> arrCategoryData) {
        mContext = context;
        arrCategory = arrCategoryData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_mywallet, parent, false);
        // viewType is ignored, so every row holds a CategoryViewHolder, and the cast in
        // onBindViewHolder always succeeds.
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // If the position is beyond the list, the error is printed and the row keeps whatever a
        // recycled holder last showed.
        try {
            final MyWalletModel.History historyBean = arrCategory.get(position);
            categoryViewHolder.tv_id.setText("#WALLETTO" + historyBean.getId());
            categoryViewHolder.tv_date.setText(historyBean.getDateTime());
            categoryViewHolder.tv_descritpion.setText(historyBean.getDescription());
            // The amount is cleared first so that a recycled row with neither credit nor debit
            // does not keep the amount from an earlier entry.
            categoryViewHolder.tv_amount.setText("");
            if (historyBean.getCredit() != null && !historyBean.getCredit().equals("null")) {
                categoryViewHolder.tv_amount.setText("+R" + historyBean.getCredit());
                categoryViewHolder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.order_success));
            }
            // Debit is checked after credit, so if both are present the debit wins, in text and in
            // colour. For example, credit "50" and debit "20" give "-R20" in red.
            if (historyBean.getDebit() != null && !historyBean.getDebit().equals("null")) {
                categoryViewHolder.tv_amount.setText("-R" + historyBean.getDebit());
                categoryViewHolder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.red));
            }

            categoryViewHolder.tv_balance.setText(historyBean.getBalance());

            // For example, remark "late" shows the remark row with "late", while null or "null"
            // hides the whole row with GONE.
            if (historyBean.getRemarks() != null && !historyBean.getRemarks().equals("null")) {
                categoryViewHolder.llRemark.setVisibility(View.VISIBLE);
                categoryViewHolder.tv_remark.setText(historyBean.getRemarks());
            } else {
                categoryViewHolder.llRemark.setVisibility(View.GONE);
            }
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
         * Field initializers run after the superclass constructor, so itemView is already set when
         * these lookups run.
         */
        TextView tv_id = (TextView) itemView.findViewById(R.id.tv_id);
        TextView tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        TextView tv_descritpion = (TextView) itemView.findViewById(R.id.tv_descritpion);
        TextView tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        TextView tv_balance = (TextView) itemView.findViewById(R.id.tv_balance);
        TextView tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        LinearLayout llRemark = (LinearLayout) itemView.findViewById(R.id.llRemark);

        public CategoryViewHolder(View v) {
            super(v);
        }
    }
}
