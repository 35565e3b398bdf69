/*
 * Fills a ViewPager with one page per banner entry, each page showing the banner's image loaded by
 * Glide. Tapping a page opens a SubCategoryFragment over the activity's content. It uses the
 * banner's own category id and name when both are non-empty, and otherwise searches the static
 * category list in ShoppingActivity for a matching id. instantiateItem adds each page view to the
 * pager and returns that view as the page key, which isViewFromObject compares and destroyItem
 * removes. The click handler casts the context to BaseActivity, so the activity passed in must be
 * one.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.SubCategoryFragment;
import com.shopping.smartafro.model.BannerResponse;
import com.shopping.smartafro.model.MainCategoryResponse;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private Activity mContext;

    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount and
     * every tap read whatever that list holds at the time.
     */
    private ArrayList<BannerResponse.DataBean> arrBanner = new ArrayList<>();

    public BannerAdapter(AppCompatActivity context, ArrayList<BannerResponse.DataBean> arrBanner) {
        this.mContext = context;
        this.arrBanner = arrBanner;
    }

    @Override
    public int getCount()
    {
        return arrBanner.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the inflated page view itself as the key, so an identity check
        // is enough.
        return view == ((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and is attached to the pager further down with
        // addView.
        View view = layoutInflater.inflate(R.layout.fragment_banner , null);

        try {
            final ImageView mImageView = view.findViewById(R.id.view_image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The list is read when the tap happens, at the position captured when the
                    // page was built.
                    String subCategoryID = arrBanner.get(position).getCategory_id();
                    String subCategoryName = arrBanner.get(position).getCategory_name();
                    // The direct route needs both values to be present; a missing name sends even
                    // a valid id through the lookup below.
                    if (subCategoryID != null && !subCategoryID.isEmpty() && subCategoryName != null && !subCategoryName.isEmpty()) {
                        ((BaseActivity)mContext).getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubCategoryFragment.instantiate(subCategoryID, subCategoryName),AppConstant.FRAGMENT_SUBCATEGORY).addToBackStack(null).commit();
                    } else {
                        // Fall back to looking the banner's category up in the loaded main categories
                        if (ShoppingActivity.arrCategory != null && ShoppingActivity.arrCategory.size()  > 0) {
                            // A null id never matches, because equalsIgnoreCase returns false for
                            // null. Each matching category commits its own transaction, so two
                            // categories sharing an id would stack two fragments.
                            for (MainCategoryResponse.DataBean mainCategoryDataBean : ShoppingActivity.arrCategory) {
                                if (mainCategoryDataBean.getCategory_id().equalsIgnoreCase(subCategoryID)) {
                                    ((BaseActivity)mContext).getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubCategoryFragment.instantiate(mainCategoryDataBean.getCategory_id(), mainCategoryDataBean.getCategory_name()),AppConstant.FRAGMENT_SUBCATEGORY).addToBackStack(null).commit();
                                }
                            }
                        }
                    }
                }
            });

            // The same drawable serves as the loading placeholder and as the error image.
            Glide.with(mContext).load(arrBanner.get(position).getImage_path()).placeholder(R.drawable.ic_banner_lodding).error(R.drawable.ic_banner_lodding).into(mImageView);

            ViewPager viewPager = (ViewPager) container;
            // The page must be attached to the pager here, because the pager only shows views that
            // the adapter adds itself.
            viewPager.addView(view, 0);
        } catch (Exception e) {
            // Any failure above is logged and the view is still returned, whether or not it
            // reached the pager.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ViewPager vp = (ViewPager)container;
        ViewGroup vg = (ViewGroup)object;
        // The object is the page view returned by instantiateItem; casting it to ViewGroup relies
        // on the banner layout's root being a ViewGroup.
        vp.removeView(vg);
    }
}
