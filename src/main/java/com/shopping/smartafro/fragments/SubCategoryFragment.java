/*
 * Shows the subcategories of one category in a three-column grid, with the category name as the
 * toolbar title, cart, wishlist and notification badges, a search button, and a bottom navigation
 * bar shown only when logged in. The category id and name are stored in the fragment arguments and
 * read back in onCreateView. The id is then sent with the subcategory request, which onViewCreated
 * starts after the toolbar and the views are set up. While that request runs, a progress bar takes
 * the grid's place, and the callback swaps them back and then either sets an adapter or shows the
 * server's message in an alert. The wallet badge is filled from the cache and then from the
 * server, and the cart and wishlist counts are refreshed on each onResume.
 */
package com.shopping.smartafro.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.MyOrdersActivity;
import com.shopping.smartafro.MyWallet;
import com.shopping.smartafro.ProfileActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.SubCategoryAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.SubCategoryResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.util.DividerItemDecoration;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Response;

public class SubCategoryFragment extends BaseFragment implements View.OnClickListener {
    private BottomNavigationView bottomNavigationView;
    ProgressBar prg;
    RecyclerView categoryRecycleview;
    /**
     * These fields are set directly in instantiate and again from the arguments in onCreateView.
     * The arguments copy is the one the system keeps when it recreates the fragment, so it is the
     * copy that matters after recreation.
     */
    String categoryId, categoryName;
    TextView txtItemCartCount, txtItemWishlistCount;

    /**
     * The keys "categoryId" and "categoryName" must match the ones read in onCreateView, or the
     * title and the request id come back null.
     */
    public static SubCategoryFragment instantiate(String categoryId, String title) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.categoryId = categoryId;
        fragment.categoryName = title;
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putString("categoryName", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, the fields keep whatever instantiate set, or null if the fragment was
        // created some other way.
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("categoryId");
            categoryName = args.getString("categoryName");
        }
        View view = inflater.inflate(R.layout.layout_subcategory, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // All three steps share one try, so an exception in any step skips the steps after it.
        // getSubCategory must run after initView, because it uses categoryRecycleview and prg,
        // which initView assigns.
        try {
            initToolbar(rootView);
            initView(rootView);
            getSubCategory();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void initToolbar(View rootView) throws Exception{
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.subCategoryToolbar);
        TextView txtViewTitle = (TextView) rootView.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = (TextView) rootView.findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = (TextView) rootView.findViewById(R.id.action_wishlist_badge);
        TextView btnSearch = (TextView) rootView.findViewById(R.id.btnSearch);


        RelativeLayout cartItemLayout = (RelativeLayout) rootView.findViewById(R.id.cartItemLayout);
        RelativeLayout whisListItemLayout = (RelativeLayout) rootView.findViewById(R.id.wishlistItemLayout);
        RelativeLayout notificationLayout = (RelativeLayout) rootView.findViewById(R.id.notificationItemLayout);
        // All three toolbar layouts are handled by this class's onClick, which dispatches on the
        // view id.
        notificationLayout.setOnClickListener(this);
        whisListItemLayout.setOnClickListener(this);
        cartItemLayout.setOnClickListener(this);


        txtViewTitle.setText(categoryName);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchPage();
            }
        });


    }

    private void initView(View rootView) throws Exception {
        bottomNavigationView = (BottomNavigationView) rootView.findViewById(R.id.bottom_navigation);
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
                    // The intent is limited to the package set on it. If that app is not
                    // installed, startActivity throws, the exception is printed and nothing opens.
                    case R.id.menu_chat:
                        try {
                            // Opens a WhatsApp chat with the support number
                            PackageManager pm = getActivity().getPackageManager();
                            String smsNumber = "+27000000000";
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            // Encoding the empty string gives an empty text parameter, so the chat
                            // opens with no prefilled message.
                            String text = URLEncoder.encode("", "UTF-8");
                            String url = "https://api.whatsapp.com/send?phone=" + smsNumber + "&text=" + text;
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.setData(Uri.parse(url));
                            startActivity(sendIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Returning false keeps the tapped item unselected, as on the brand screen.
                return false;
            }
        });

        categoryRecycleview = (RecyclerView) rootView.findViewById(R.id.recyclerView_subCategory);
        prg = (ProgressBar) rootView.findViewById(R.id.prg);

        // Three columns, so each subcategory takes a third of the width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        categoryRecycleview.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // The wallet badge is set up before the login listener is registered, and only after
        // bottomNavigationView has been assigned above.
        actionGetList();

        try {
            // The listener re-reads the stored login flag instead of using its isLogin argument.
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


    // Shows the cached wallet balance as a badge, then refreshes it from the server.
    private void actionGetList() throws Exception{
        String token = SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN);
        showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, "R 0.00");
        // The badge first shows the zero text, then the cached balance if it is non-empty, and
        // then the server's value once the callback runs.
        if (SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE) != null && !SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE).isEmpty()) {
            showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE));
        }
        RetrofitApi.getHttpService(getActivity(), null).getWallet(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN)).
                enqueue(new MyCallback<MyWalletModel>() {
            @Override
            public void success(Response<MyWalletModel> response) {
                try {
                    MyWalletModel walletModel = response.body();
                    // A null body or a missing history leaves the cache and the badge as they
                    // were.
                    if (walletModel == null || walletModel.getHistory() == null) {
                    } else {
                        // A balance such as "40.00" is cached and shown as "R 40.00". An empty
                        // value or the literal "null" clears the cache and removes the badge.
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

    private void getSubCategory() throws Exception {
        // The grid is hidden and the progress bar shown until the success callback runs. The
        // callback then swaps them back whatever status the server returns.
        categoryRecycleview.setVisibility(View.GONE);
        prg.setVisibility(View.VISIBLE);
        RetrofitApi.getHttpService(getActivity(), null).getSubCategory(categoryId).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                categoryRecycleview.setVisibility(View.VISIBLE);
                prg.setVisibility(View.GONE);
                JsonObject result = response.body();
                // The raw JsonObject body is turned back into a string and parsed with Gson into
                // SubCategoryResponse, so the request itself returns untyped JSON.
                String res = result.toString();
                Gson gson = new Gson();
                SubCategoryResponse subCategoryResponse = gson.fromJson(res, SubCategoryResponse.class);
                String msg = subCategoryResponse.getMessage();
                if (subCategoryResponse.getStatus() == 1) {
                    ArrayList<SubCategoryResponse.DataBean> subCategoryList = subCategoryResponse.getData();
                    // The flag from the response is passed unchanged to the adapter together with
                    // the list. How it is used is decided there.
                    int flag = subCategoryResponse.getFlag();
                    SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(getActivity(), subCategoryList, flag);
                    categoryRecycleview.setAdapter(subCategoryAdapter);
                } else {
                    // For any status other than 1, the server's message is shown in an alert, and
                    // the grid stays visible without a new adapter.
                    Global.getInstance().showAlertMsg(getActivity(), false, msg);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Views with other ids fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.cartItemLayout:
                openCartpage();
                break;
            case R.id.wishlistItemLayout:
                openWishlistpage();
                break;
            case R.id.notificationItemLayout:
                openNotificationPage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are re-read every time the screen returns to the foreground, so changes made
        // on other screens show up here.
        getCartData();
    }

    /**
     * Called from onResume, after onViewCreated has assigned the badge fields. The cart badge
     * shows the total quantity and the wishlist badge shows the item count, and a count of 0 hides
     * that badge.
     */
    public void getCartData() {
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
    }


}
