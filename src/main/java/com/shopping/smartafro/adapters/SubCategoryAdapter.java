/*
 * Shows subcategories from the sub_category response as tiles, each with a name and a Glide image.
 * Each bind sets a click listener that starts ProductListActivity with the tile's category id and
 * name as extras, and that activity loads the products. The list is held by reference as passed,
 * and the flag argument is not stored.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.ProductListActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.SubCategoryResponse;

import java.util.ArrayList;

/**
 * Grid of a category's subcategories, image and name. Tapping a tile starts ProductListActivity
 * with the subcategory's id and name.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    private Activity mContext;
    /**
     * Empty by default, so a null argument still gives a count of 0.
     */
    private ArrayList<SubCategoryResponse.DataBean> arrSubCategory = new ArrayList<>();

    /**
     * flag is the sub_category response's flag; every tile opens the product list whatever its
     * value.
     */
    public SubCategoryAdapter(Activity mContext, ArrayList<SubCategoryResponse.DataBean> arrSubCategory, int flag) {
        this.mContext = mContext;
        if (arrSubCategory != null) {
            this.arrSubCategory = arrSubCategory;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_category, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Final so the click listener opens the subcategory bound at this moment, not a later
            // one after recycling.
            final SubCategoryResponse.DataBean subCategory = arrSubCategory.get(position);
            holder.mTextView.setText(subCategory.getCategory_name());
            Glide.with(mContext).load(subCategory.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.mImageView);
            // Set on every bind, replacing the listener a recycled holder had for an earlier tile.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ProductListActivity.class);
                    // Under INTENT_SUBCATEGORYID the value is the entry's category_id, so the
                    // product list is filtered by this subcategory's own id.
                    intent.putExtra(AppConstant.INTENT_SUBCATEGORYID, subCategory.getCategory_id());
                    // The name travels too, so the next screen can show a title without another
                    // request.
                    intent.putExtra(AppConstant.INTENT_SUBCATEGORYNAME, subCategory.getCategory_name());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrSubCategory.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        public MyViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.sub_category_image);
            mTextView = view.findViewById(R.id.sub_category_name);
        }
    }
}
