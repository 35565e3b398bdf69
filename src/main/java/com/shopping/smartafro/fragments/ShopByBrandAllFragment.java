/*
 * Shows a two-column grid of brands loaded from the server, under a toolbar with cart, wishlist
 * and notification badges and above a bottom navigation bar that is visible only while the user is
 * logged in. onViewCreated sets up the toolbar first and then the view. The view setup enqueues
 * two asynchronous requests: one for the brand list, which fills the grid, and one for the wallet
 * balance, which fills the wallet badge. onResume re-reads the cart and wishlist counts from the
 * shared cart handlers, so the badges reflect changes made on other screens. A static field
 * exposes the latest instance through getInstance until onDestroy clears it.
 */
package com.shopping.smartafro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.MyOrdersActivity;
import com.shopping.smartafro.MyWallet;
import com.shopping.smartafro.ProfileActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.ShopByBrandAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.ShopByBrandResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class ShopByBrandAllFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView viewAllRecyclerView;
    private TextView tvNumberOfProduct;
    private LinearLayout llSortBy, llFilter;
    /**
     * Points to the instance whose view was created most recently. It is read through getInstance
     * and cleared in onDestroy only while it still points to the instance being destroyed.
     */
    public static ShopByBrandAllFragment viewAllProductFragment;
    private EditText etSearch;
    private BottomNavigationView bottomNavigationView;


    private TextView txtItemCartCount, txtItemWishlistCount;
    /**
     * Starts empty, so it is never null before the brand request returns. A successful response
     * with status 1 replaces it wholesale.
     */
    ArrayList<ShopByBrandResponse.DataBean> shopbyBrandList = new ArrayList<>();

    /**
     * Creates the fragment without arguments, because this screen needs no state to rebuild its
     * content.
     */
    public static ShopByBrandAllFragment instantiate() {
        ShopByBrandAllFragment fragment = new ShopByBrandAllFragment();
        return fragment;
    }


    /**
     * Returns null before any view of this fragment has been created, and again after the
     * referenced instance is destroyed.
     */
    public static ShopByBrandAllFragment getInstance() {
        return viewAllProductFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_by_brand, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The static reference is set only here, so getInstance() returns null until a view of
        // this fragment has been created. After that it points to the most recently created
        // instance until that instance is destroyed.
        viewAllProductFragment = this;
        initToolbar(rootView);
        initView(rootView);
    }

    /**
     * The two badge TextViews are stored in fields because getCartData writes to them later.
     * onResume runs after onViewCreated, so both fields are set by the time it does.
     */
    private void initToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.viewAllToolbar);
        TextView txtViewTitle = (TextView) rootView.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = (TextView) rootView.findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = (TextView) rootView.findViewById(R.id.action_wishlist_badge);


        RelativeLayout cartItemLayout = (RelativeLayout) rootView.findViewById(R.id.cartItemLayout);
        RelativeLayout whisListItemLayout = (RelativeLayout) rootView.findViewById(R.id.wishlistItemLayout);
        RelativeLayout notificationLayout = (RelativeLayout) rootView.findViewById(R.id.notificationItemLayout);
        // Notification clicks use their own listener, while cart and wishlist clicks go through
        // this class's onClick switch.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationPage();
            }
        });
        whisListItemLayout.setOnClickListener(this);
        cartItemLayout.setOnClickListener(this);


        txtViewTitle.setText("Shop by Brands");

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow pops the fragment back stack, which returns to the previous
                // fragment rather than closing the activity.
                getFragmentManager().popBackStack();
            }
        });
    }


    private void initView(View rootView) {
        bottomNavigationView = (BottomNavigationView) rootView.findViewById(R.id.bottom_navigation);
        // The bar's initial visibility follows the stored login flag. The Global listener
        // registered below keeps it in sync after later logins and logouts.
        if (SAPreferences.getInstance().isUserLogin()) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_home:
                        goToHomePage();
                        break;
                    case R.id.menu_order:
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                        break;
                    case R.id.menu_profile:
                        startActivity(new Intent(getActivity(), ProfileActivity.class));
                        break;
                    case R.id.menu_wallet:
                        startActivity(new Intent(getActivity(), MyWallet.class));
                        break;
                }
                // Returning false leaves the tapped item unselected, so the highlighted tab does
                // not change when another screen is opened from it.
                return false;
            }
        });


        viewAllRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_viewAll);
        // Two columns, so each brand takes half the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        viewAllRecyclerView.setLayoutManager(layoutManager);

        // Both calls only enqueue requests, and their results arrive later in callbacks. If
        // building either request throws, the exception is printed and the screen stays without a
        // grid or a refreshed wallet badge.
        try {
            getShopByBrand();
            actionGetList();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The callback ignores its isLogin argument and re-reads the stored login flag to
            // decide the bar's visibility.
            Global.getInstance().setLoginInterface(new Global.loginInterface() {
                @Override
                public void onLoging(boolean isLogin) {
                    try {
                        if (SAPreferences.getInstance().isUserLogin()) {
                            bottomNavigationView.setVisibility(View.VISIBLE);
                        } else {
                            bottomNavigationView.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void getShopByBrand() throws Exception{

            // Only a status of 1 with a non-empty data list sets an adapter. Any other outcome
            // leaves the grid with whatever adapter it already had, which on first load is none.
            RetrofitApi.getHttpService(getContext(), null).getShopByBrand().enqueue(new MyCallback<ShopByBrandResponse>() {
                @Override
                public void success(Response<ShopByBrandResponse> response) {
                    ShopByBrandResponse shopByBrandResponse = response.body();
                    String msg = shopByBrandResponse.getMessage();
                    if (shopByBrandResponse.getStatus() == 1) {
                        shopbyBrandList = shopByBrandResponse.getData();
                        if (shopbyBrandList != null && shopbyBrandList.size() > 0) {
                            viewAllRecyclerView.setAdapter(new ShopByBrandAdapter(getActivity(), shopbyBrandList));
                        }
                    }
                }

            });

        }


    // Shows the cached wallet balance as a badge, then refreshes it from the server.
    private void actionGetList() throws Exception{
        String token = SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN);
        // The zero text is shown first and then replaced by the cached balance if one is stored,
        // so the badge is never blank while the server call runs. For example, with "R 120.50"
        // cached, the badge shows that value until the response arrives.
        showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, "R 0.00");
        if (SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE) != null && !SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE).isEmpty()) {
            showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE));
        }
        RetrofitApi.getHttpService(getActivity(), null).getWallet(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN)).enqueue(new MyCallback<MyWalletModel>() {
            @Override
            public void success(Response<MyWalletModel> response) {
                try {
                    MyWalletModel walletModel = response.body();
                    // A null body or a missing history leaves both the cached balance and the
                    // badge unchanged.
                    if (walletModel == null || walletModel.getHistory() == null) {
                    } else {
                        // A balance such as "75.00" is cached and shown as "R 75.00". An empty
                        // value or the literal "null" clears the cache to "" and removes the
                        // badge, so the next screen to open starts from "R 0.00".
                        if (walletModel.getBalance() != null && !walletModel.getBalance().isEmpty() && !walletModel.getBalance().equals("null")) {
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "R " + walletModel.getBalance()).apply();
                            showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, "R " + walletModel.getBalance());
                        } else {
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "").apply();
                            removeBadge(bottomNavigationView, R.id.menu_wallet);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }




    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clearing only when the field still matches this instance keeps the destruction of an
        // older instance from wiping the reference to a newer one.
        if (viewAllProductFragment == this) {
            viewAllProductFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cartItemLayout:
                openCartpage();
                break;
            case R.id.wishlistItemLayout:
                openWishlistpage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badges are refreshed on every return to this screen, not only on first creation.
        getCartData();
    }

    /**
     * The cart badge shows getCartItemTotalQty and the wishlist badge shows getCartItemCount, and
     * a value of 0 hides the badge. Any exception, for example from reading a badge field before
     * it is set, is printed and the badges keep their old state.
     */
    public void getCartData() {
        try {
            txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemTotalQty()));
            if (AddToCartHandler.getCart().getCartItemTotalQty() != 0) {
                txtItemCartCount.setVisibility(View.VISIBLE);
                txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemTotalQty()));
            } else {
                txtItemCartCount.setVisibility(View.GONE);
            }
            txtItemWishlistCount.setText(String.valueOf(AddToWishlistHandler.getCart().getCartItemCount()));
            if (AddToWishlistHandler.getCart().getCartItemCount() != 0) {
                txtItemWishlistCount.setVisibility(View.VISIBLE);
                txtItemWishlistCount.setText(String.valueOf(AddToWishlistHandler.getCart().getCartItemCount()));
            } else {
                txtItemWishlistCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
