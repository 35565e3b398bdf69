/*
 * Fills the navigation drawer with category names from MainCategoryResponse.DataBean entries, one
 * nav_category_row per entry. Tapping a name routes on the category id. Three fixed ids open their
 * own activities, and any other id replaces the screen content with a SubCategoryFragment. After
 * any tap the drawer is closed through the hosting ShoppingActivity. The class also holds a header
 * holder that chooses login or logout views from SAPreferences, and a logout confirmation dialog.
 * When confirmed, that dialog resets the saved login flag and empties each stored profile and
 * session value.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.ContactUsActivity;
import com.shopping.smartafro.activity.FaqActivity;
import com.shopping.smartafro.activity.HelpSupportActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.SubCategoryFragment;
import com.shopping.smartafro.model.MainCategoryResponse;
import com.shopping.smartafro.preferences.SAPreferences;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;   //Header Type
    private static final int TYPE_CATEGORY_ITEM = 1;   //Category Type
    private Activity mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null
     * because getItemCount calls size on it.
     */
    private ArrayList<MainCategoryResponse.DataBean> arrCategory = new ArrayList<>();

    public NavigationAdapter(Activity context, ArrayList<MainCategoryResponse.DataBean> arrCategoryData) {
        mContext = context;
        arrCategory = arrCategoryData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.nav_category_row, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        try {
            // A position outside the list is caught below and printed, so the row keeps no new
            // listener or name.
            final MainCategoryResponse.DataBean mainDataBean = arrCategory.get(position);
            categoryViewHolder.categoryName.setText(mainDataBean.getCategory_name());

            // The listener holds the bound entry, and a fresh one replaces any earlier listener on
            // a recycled row. The category id must not be null, because equals is called on it.
            categoryViewHolder.categoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, id "faq" opens FaqActivity, while an id such as "12" opens
                    // SubCategoryFragment for category 12. That fragment replaces
                    // android.R.id.content under the tag FRAGMENT_SUBCATEGORY and is added to the
                    // back stack, so Back returns to the earlier screen. That branch needs
                    // mContext to be a BaseActivity, or the cast throws.
                    if (mainDataBean.getCategory_id().equals("contactus")) {
                        mContext.startActivity(new Intent(mContext, ContactUsActivity.class));
                    } else if (mainDataBean.getCategory_id().equals("helpandsupport")) {
                        mContext.startActivity(new Intent(mContext, HelpSupportActivity.class));
                    } else if (mainDataBean.getCategory_id().equals("faq")) {
                        mContext.startActivity(new Intent(mContext, FaqActivity.class));
                    } else {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(
                                android.R.id.content,
                                SubCategoryFragment.instantiate(mainDataBean.getCategory_id(), mainDataBean.getCategory_name())
                                , AppConstant.FRAGMENT_SUBCATEGORY).addToBackStack(null).commit();
                    }
                    // The drawer is closed after every branch, whether an activity was started or
                    // a fragment was placed.
                    closeNavigation();
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the drawer and then collapses the navigation list, both through the hosting
     * ShoppingActivity. Any exception, including a failed cast when the host is another Activity,
     * is printed and swallowed. As a result, a tap still finishes its navigation even if closing
     * fails.
     */
    private void closeNavigation() {
        try {
            ((ShoppingActivity) mContext).closeDrawerIfOpen();
            ((ShoppingActivity) mContext).collapse(((ShoppingActivity) mContext).navigationRecyclerview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared category list.
        return arrCategory.size();
    }

    private boolean isPositionHeader(int position) {
        if (position == 0) return true;

        return false;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryViewHolder extends MyViewHolder {
        /**
         * The name view is found once per holder, when the holder is built.
         */
        TextView categoryName = (TextView) itemView.findViewById(R.id.navCategoryName);
        public CategoryViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Header holder that looks up the profile, orders, address and login/logout views in its
     * constructor. It then chooses which login block to show from the saved login flag.
     */
    public class NavHeaderViewHolder extends MyViewHolder {
        TextView navHeaderName;
        TextView navHeaderEmail;
        TextView navHeaderMyOrder;
        TextView navHeaderAddress;
        TextView navHeaderLogout;
        TextView categoryName;
        ImageView navHeaderProfileImage;
        ImageView navImage;
        LinearLayout navHeaderLLorders;
        LinearLayout navHeaderLLAddress;
        LinearLayout navHeaderLLlogout;
        LinearLayout showLogin;
        LinearLayout showLogout;

        public NavHeaderViewHolder(View itemView) {
            super(itemView);
            navHeaderName = (TextView) itemView.findViewById(R.id.navHeaderName);
            navHeaderEmail = (TextView) itemView.findViewById(R.id.navHeaderEmail);
            navHeaderMyOrder = (TextView) itemView.findViewById(R.id.navHeaderMyOrder);
            navHeaderAddress = (TextView) itemView.findViewById(R.id.navHeaderAddress);
            navHeaderLogout = (TextView) itemView.findViewById(R.id.navHeaderLogout);
            navHeaderProfileImage = (ImageView) itemView.findViewById(R.id.navHeaderProfileImage);
            navImage = (ImageView) itemView.findViewById(R.id.navImage);
            navHeaderLLorders = (LinearLayout) itemView.findViewById(R.id.navHeaderLLorders);
            navHeaderLLAddress = (LinearLayout) itemView.findViewById(R.id.navHeaderLLAddress);
            navHeaderLLlogout = (LinearLayout) itemView.findViewById(R.id.navHeaderLLlogout);
            showLogin = (LinearLayout) itemView.findViewById(R.id.showLogin);
            showLogout = (LinearLayout) itemView.findViewById(R.id.showLogout);
            // The login state is read only here, when the holder is built. A holder kept after the
            // user logs in or out goes on showing the state from when it was created.
            if (SAPreferences.getInstance().isUserLogin()) {
                navImage.setImageResource(R.drawable.ic_logout);
                navHeaderLogout.setText(R.string.logout);
                showLogout.setVisibility(View.VISIBLE);
                showLogin.setVisibility(View.GONE);
            } else {
                showLogout.setVisibility(View.GONE);
                showLogin.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Asks the user to confirm logout. Only "Yes" runs clearpref, and "No" has no listener, so it
     * just closes the dialog.
     */
    private void logOutDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("Are you sure ?")
                .setMessage("Do you really want to Logout from application ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearpref();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Logs the user out locally by setting the login flag to false and then writing an empty
     * string to each stored profile, session, cart and wishlist key. Each value is written in its
     * own edit() and apply() call. The keys are overwritten with "" rather than removed.
     */
    private void clearpref() {
        SAPreferences.getInstance().edit().setUserLogin(false).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_PASSWORD, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_TOKEN, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CUSTOMERID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_WISHLIST, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDRESS_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_SALT, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CART, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CUSTOMER_GROUP_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_IP, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_STATUS, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_APPROVED, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDED_DATE, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_STORE_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FAX, "").apply();
    }
}
