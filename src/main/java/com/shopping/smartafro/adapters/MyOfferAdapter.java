/*
 * Lists the user's offers, one row per MyOfferModel.Data entry. Each row shows the offer code,
 * offer name, end time and description, with no click handling. The list is held by reference, so
 * entries change only when the caller changes that list and notifies the adapter.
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
import com.shopping.smartafro.model.MyOfferModel;

import java.util.ArrayList;

public class MyOfferAdapter extends RecyclerView.Adapter<MyOfferAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    private Activity mContext;
    private ArrayList<MyOfferModel.Data> arrCategory = new ArrayList<MyOfferModel.Data>();


    public MyOfferAdapter(Activity mContext, ArrayList<MyOfferModel.Data> arrCategory) {
        this.mContext = mContext;
        this.arrCategory = arrCategory;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myoffer, viewGroup, false);
        // Every row uses the same layout and CategoryViewHolder, whatever the view type.
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyOfferAdapter.MyViewHolder holder, final int position) {


        // The cast is outside the try, so it depends on onCreateViewHolder always returning a
        // CategoryViewHolder.
        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        try {
            MyOfferModel.Data productsModel = arrCategory.get(position);

            categoryViewHolder.tvCode.setText(productsModel.getCodeName());
            categoryViewHolder.tv_offer.setText(productsModel.getOfferName());
            // The end time is shown exactly as the model returns it, with no date formatting.
            categoryViewHolder.tv_expire.setText(productsModel.getEndtime());
            categoryViewHolder.tv_description.setText(productsModel.getDescription());

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size.
        return arrCategory.size();
    }

    public class CategoryViewHolder extends MyViewHolder {

        TextView tvCode,tv_offer,tv_expire,tv_description;
        TextView tv_balance;
        TextView tv_remark;
        LinearLayout llRemark;

        public CategoryViewHolder(View v) {
            super(v);

            // Only these four views are looked up. The other fields of this holder stay null.
            tvCode = (TextView) itemView.findViewById(R.id.tvCode);
            tv_offer = (TextView) itemView.findViewById(R.id.tv_offer);
            tv_expire = (TextView) itemView.findViewById(R.id.tv_expire);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);

        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
