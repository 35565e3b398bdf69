/*
 * Base for the shop's fragments: it turns on option menus, routes back presses, opens the cart,
 * wishlist, search, notification and delivery screens, and draws count badges on bottom navigation
 * items. Screens that need a signed-in user start SigninActivity with request code 9999.
 * onActivityResult handles that code by re-sending the cart through CartSingleton, telling the
 * stored SigninListner and, for a checkout sign-in, opening DeliveryActivity. The signinListner
 * field is the state these calls share: openWritReview sets it, onBackPressed clears it through
 * openWriteReviewNull, and the result handler reads it.
 */
package com.shopping.smartafro.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shopping.smartafro.DeliveryActivity;
import com.shopping.smartafro.Notification;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.activity.SigninActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

public class BaseFragment extends Fragment {

    /**
     * Caller waiting for a sign-in outcome; null means nobody is waiting, and onActivityResult
     * then only re-sends the cart.
     */
    public SigninListner signinListner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that subclasses receive onCreateOptionsMenu calls, which CartFragment uses to
        // clear the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void onBackPressed() {
        // The listener is dropped first, so a sign-in result that arrives after leaving finds it
        // null and does not call back into this screen. Inside ShoppingActivity the pop goes
        // through that activity's own fragment stack; any other host gets its default back
        // handling, and any exception is only printed.
        try {
            openWriteReviewNull();
            if (getActivity() != null && getActivity() instanceof ShoppingActivity) {
                ((ShoppingActivity) getActivity()).popFragmentStack();
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openSearchPage() {
        // The fragment is added over android.R.id.content rather than replacing it, so the current
        // screen stays underneath, and the back stack entry lets a back press remove it.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SearchProductFragment(), AppConstant.FRAGMENT_VIEWALL)
                .addToBackStack(null).commit();
    }

    public void openCartpage() {
        // Unlike the wishlist, the cart opens without a sign-in check.
        callDeliveryScreen();
    }

    public void callPaymentScreen() {
        // A signed-in user goes straight to delivery. Otherwise sign-in starts with the "payment"
        // extra, and onActivityResult opens delivery if the returned intent carries that same
        // extra.
        if (SAPreferences.getInstance().isUserLogin()) {
            Intent intent = new Intent(getActivity(), DeliveryActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SigninActivity.class);
            intent.putExtra(AppConstant.FROM_CART_OR_WISHLIST, "payment");
            startActivityForResult(intent, 9999);
        }
    }

    public interface SigninListner {
        void isSingIn(boolean isSignIn);
    }

    public void setSigninListner(SigninListner signinListner) {
        this.signinListner = signinListner;
    }

    /**
     * When nobody is signed in, the listener hears false at once and can hear true later from
     * onActivityResult if sign-in then succeeds, so it may be called twice.
     */
    public void openWritReview(SigninListner signinListner) {
        this.signinListner = signinListner;
        if (SAPreferences.getInstance().isUserLogin()) {
            signinListner.isSingIn(true);
        } else {
            signinListner.isSingIn(false);

            Intent intent = new Intent(getActivity(), SigninActivity.class);
            startActivityForResult(intent, 9999);
        }
    }

    public void openWriteReviewNull() {
        // Called by onBackPressed, so a later sign-in result is not delivered to this screen.
        signinListner = null;
    }

    public void openWishlistpage() {
        if (SAPreferences.getInstance().isUserLogin()) {
            callDWishListScreen();
        } else {
            Intent intent = new Intent(getActivity(), SigninActivity.class);
            startActivityForResult(intent, 9999);
        }
    }

    public void openNotificationPage() {
        Intent intent = new Intent(getActivity(), Notification.class);
        startActivity(intent);
    }

    private void callDWishListScreen() {
        // Uses the tag FRAGMENT_CART, the same tag that callDeliveryScreen gives the cart, so a
        // lookup by that tag can find either screen.
        getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WishListFragment(), AppConstant.FRAGMENT_CART).addToBackStack(null).commit();
    }

    private void callDeliveryScreen() {
        getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CartFragment(), AppConstant.FRAGMENT_CART).addToBackStack(null).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cart is sent after every RESULT_OK, whatever isSignIn says. The listener is told
        // only when sign-in succeeded, and a sign-in started from checkout opens the delivery
        // screen. Any other result code does nothing. An OK result must carry data.
        if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isSignIn = data.getBooleanExtra("isSignIn", false);
                if (isSignIn) {
                    if (signinListner != null) {
                        try {
                            CartSingleton.getInstance().sendCartApi(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        signinListner.isSingIn(true);
                    } else {
                        try {
                            CartSingleton.getInstance().sendCartApi(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Checked on the intent that SigninActivity returns, not on the one this
                    // fragment sent.
                    if ("payment".equals(data.getStringExtra(AppConstant.FROM_CART_OR_WISHLIST))) {
                        startActivity(new Intent(getActivity(), DeliveryActivity.class));
                    }
                } else {
                    try {
                        CartSingleton.getInstance().sendCartApi(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Remove the badge view previously added to a BottomNavigationItemView.
    public void removeBadge(BottomNavigationView bottomNavigationView, int itemId) {
        // The view found for itemId is cast to BottomNavigationItemView, so itemId must be a menu
        // item id of this navigation view.
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationView.findViewById(itemId);
        // Any child that holds the badge frame is a badge view added by showBadge.
        for (int i = itemView.getChildCount() - 1; i >= 0; i--) {
            // The loop runs from the last child down, so removeViewAt never shifts a child still
            // to be checked; findViewById matches the child itself or any of its descendants.
            if (itemView.getChildAt(i).findViewById(R.id.badge_frame_layout) != null) {
                itemView.removeViewAt(i);
            }
        }
    }

    // Attach a badge view to a BottomNavigationItemView of a BottomNavigationView.
    @SuppressLint("RestrictedApi")
    public void showBadge(Context context, BottomNavigationView bottomNavigationView, int itemId, String value) {
        // Removing first keeps at most one badge per item when the count is updated repeatedly.
        removeBadge(bottomNavigationView, itemId);

        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationView.findViewById(itemId);
        // The navigation view is passed as parent only to get layout parameters; attachToRoot is
        // false because the badge is added to the item view below.
        View badge = LayoutInflater.from(context).inflate(R.layout.badge_textview, bottomNavigationView, false);

        TextView tv = badge.findViewById(R.id.badge_text_view);
        LinearLayout lnrFrame = badge.findViewById(R.id.badge_frame_layout);
        lnrFrame.setVisibility(View.VISIBLE);
        tv.setText(value);


        itemView.addView(badge);
    }

    public void goToHomePage(){
        Intent intent = new Intent(getActivity(), ShoppingActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ShoppingActivity forward and closes the
        // activities above it in the task. The transition override comes after startActivity and
        // finish so that it applies to this switch.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

}
