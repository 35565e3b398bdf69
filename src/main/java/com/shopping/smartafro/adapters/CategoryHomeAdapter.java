/*
 * Lists main categories in a RecyclerView, each row showing a category name and an image loaded by
 * Glide. Tapping the image picks a destination from the category's flag and id. Flag "1" opens a
 * SubCategoryFragment over the activity's content. Flag "2" with id "909" opens the deal list
 * through ShoppingActivity's shared instance and its deal-of-the-day data. Every other case starts
 * ProductListActivity with the category id and name as extras. The first route casts the context
 * to BaseActivity, so the activity passed in must be one for it to work.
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.shopping.smartafro.ProductListActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.SubCategoryFragment;
import com.shopping.smartafro.model.MainCategoryResponse1;

import java.util.ArrayList;

public class CategoryHomeAdapter extends RecyclerView.Adapter<CategoryHomeAdapter.MyViewHolder> {

    private Activity mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The constructor replaces this empty list with the caller's list reference, which
     * getItemCount and binding then read.
     */
    private ArrayList<MainCategoryResponse1.DataBean> arrCategory = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.category_image);
            mTextView = itemView.findViewById(R.id.category_TextView);
        }
    }

    public CategoryHomeAdapter(Activity activity, ArrayList<MainCategoryResponse1.DataBean> dataBean) {
        this.mContext = activity;
        this.arrCategory = dataBean;
    }

    @Override
    public CategoryHomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_home, viewGroup, false);
        CategoryHomeAdapter.MyViewHolder myViewHolder = new CategoryHomeAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryHomeAdapter.MyViewHolder holder, final int position) {
        // The try covers only binding; code inside the click listener runs later, at tap time,
        // outside this catch.
        try {
            final MainCategoryResponse1.DataBean mainCategoryDataBean = arrCategory.get(position);
            holder.mTextView.setText(mainCategoryDataBean.getCategory_name());
            Glide.with(mContext).load(mainCategoryDataBean.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.mImageView);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order and the first match wins. A category with flag "2"
                    // and any id other than "909" falls through to the product list screen.
                    if (mainCategoryDataBean.getFlag().equals("1")) {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubCategoryFragment.instantiate(mainCategoryDataBean.getCategory_id(), mainCategoryDataBean.getCategory_name()), AppConstant.FRAGMENT_SUBCATEGORY).addToBackStack(null).commit();
                    } else if (mainCategoryDataBean.getFlag().equals("2") && mainCategoryDataBean.getCategory_id().equals("909")) {
                        // The item count comes from the deal response, and the screen title is
                        // fixed text rather than the category's name.
                        ShoppingActivity.getInstance().viewAllItem(ShoppingActivity.getInstance().dealofTheDayResponse.getNoofproduct(), "Smart Weekly Deals", ShoppingActivity.getInstance().arrDealoftheDay);
                    } else {
                        String categoryID = mainCategoryDataBean.getCategory_id();
                        String categoryName = mainCategoryDataBean.getCategory_name();
                        Intent intent = new Intent(mContext, ProductListActivity.class);
                        // Extras are keyed by the shared AppConstant names so the started activity
                        // can read them back.
                        intent.putExtra(AppConstant.INTENT_SUBCATEGORYID, categoryID);
                        intent.putExtra(AppConstant.INTENT_SUBCATEGORYNAME, categoryName);
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per category in the list held from the constructor.
        return arrCategory.size();
    }
}
