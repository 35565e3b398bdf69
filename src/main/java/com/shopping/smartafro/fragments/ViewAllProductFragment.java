/*
 * Shows a two-column, paged grid of products for one home-screen section, picked by the title
 * given to instantiate. It also shows a toolbar with cart, wishlist and notification shortcuts,
 * and a bottom navigation bar for logged-in users. onViewCreated builds the toolbar and views,
 * then initView calls setListData, which resets paging, installs a fresh adapter and scroll
 * listener, and loads page 1 through callApi. Each feed method enqueues a Retrofit request and, on
 * success, appends the page to the adapter and updates isLoading, isLastpage and isApicalling,
 * which the scroll listener reads before it asks for the next page. The wallet badge and the cart
 * and wishlist counts are refreshed separately, from preferences, a wallet request and the cart
 * handlers.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.MyOrdersActivity;
import com.shopping.smartafro.MyWallet;
import com.shopping.smartafro.ProfileActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.ProductViewAllAdapter;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.util.DividerItemDecoration;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Implements OnClickListener so the toolbar's cart and wishlist layouts share the onClick switch
 * near the end of the class.
 */
public class ViewAllProductFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Adapter that the feed callbacks append to. The callbacks read this field when they run, so
     * they add to whichever adapter setListData installed last.
     */
    ProductViewAllAdapter productViewAllAdapter;
    private TextView mTitleTextView, tvNumberOfProduct;
    private String title;

    /**
     * List handed to the adapter. The scroll listener compares its size with the last fully
     * visible position to detect the end of the grid, so it must hold the same rows the adapter
     * shows.
     */
    private List<ProductItemResponse.Data> arrViewProducts = new ArrayList<>();
    private ProductViewAllAdapter adapter;
    /**
     * Count shown as "Product (n)" until the first successful feed response replaces it with the
     * server's count.
     */
    public int NoOfProduct = 0;
    private RecyclerView viewAllRecyclerView;
    private ProgressBar prg;
    private EditText etSearch;
    private LinearLayout llSortBy, llFilter;
    private BottomNavigationView bottomNavigationView;
    /**
     * Stays true while pages keep returning items. An empty page sets it false, and then the
     * scroll listener stops requesting more.
     */
    boolean isLoading = true;
    /**
     * Set true when a response has a status other than 1. From then on the scroll listener no
     * longer increments iPage.
     */
    boolean isLastpage = false;
    /**
     * One-based page number, sent to the feed endpoints as a string. Page 1 also decides whether
     * the progress bar and the "No Item Found." alert appear.
     */
    int iPage = 1;
    /**
     * Last response body of each feed, overwritten by every page that arrives.
     */
    ProductItemResponse dealofTheDayResponse;
    ProductItemResponse popularItemResponse;
    ProductItemResponse bestSellerItemResponse;
    ProductItemResponse newArrivelItemsResponse;
    private TextView txtItemCartCount,txtItemWishlistCount;
    public ProductItemResponse oneDayDealResponse;
    /**
     * True from the moment a request is enqueued until its success callback finishes. The scroll
     * listener waits while it is true, so only one page is requested at a time. It starts true and
     * stays true if callApi matches no feed, so scrolling never pages in that case.
     */
    public boolean isApicalling = true;
    /**
     * Static handle returned by getInstance. onViewCreated sets it and onDestroyView clears it.
     */
    public static ViewAllProductFragment viewAllProductFragment;

    /**
     * The title, count and one-day-deal flag are also kept in an arguments bundle so they survive
     * recreation; the product list exists only on this instance. title must not be null, because
     * callApi compares against it.
     */
    public static ViewAllProductFragment instantiate(int NoOfProduct, String title, List<ProductItemResponse.Data> arrViewAllProducts) {
        ViewAllProductFragment viewAllProductFragment = new ViewAllProductFragment();
        viewAllProductFragment.title = title;
        viewAllProductFragment.NoOfProduct = NoOfProduct;
        // The list is stored as given, but only the adapter built in initView uses it. setListData
        // swaps in an empty list before the first request.
        viewAllProductFragment.arrViewProducts = arrViewAllProducts;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("NoOfProduct", NoOfProduct);
        // Snapshots the activity's one-day-deal flag so onViewCreated can restore it after
        // recreation, since callApi needs it to pick the one-day feed.
        args.putBoolean("isOneDayDeals", ShoppingActivity.getInstance().isOneDayDeals);
        viewAllProductFragment.setArguments(args);
        return viewAllProductFragment;
    }

    public static ViewAllProductFragment getInstance(){
        return viewAllProductFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The static reference points to the fragment whose view was created most recently.
        // getInstance returns null before any view exists and after that view is destroyed.
        viewAllProductFragment = ViewAllProductFragment.this;
        // title is null only when the framework recreated the fragment rather than instantiate
        // building it, so the saved arguments are read back. NoOfProduct keeps its current value
        // if the key is absent.
        if (title == null && getArguments() != null) {
            title = getArguments().getString("title");
            NoOfProduct = getArguments().getInt("NoOfProduct", NoOfProduct);
            ShoppingActivity.getInstance().isOneDayDeals = getArguments().getBoolean("isOneDayDeals");
        }
        initToolbar(view);
        initView(view);

    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.viewAllToolbar);
        TextView txtTitleToolbarName = view.findViewById(R.id.txtTitleToolbarName);
        // Badge views are kept as fields so getCartData can update them on every resume.
        txtItemCartCount = view.findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = view.findViewById(R.id.action_wishlist_badge);
        RelativeLayout cartItemLayout = (RelativeLayout) view.findViewById(R.id.cartItemLayout);
        RelativeLayout wishlistItemLayout = (RelativeLayout) view.findViewById(R.id.wishlistItemLayout);
        RelativeLayout notificationLayout = view.findViewById(R.id.notificationItemLayout);

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationPage();
            }
        });

        // Both layouts go to onClick, which tells them apart by view id.
        wishlistItemLayout.setOnClickListener(this);
        cartItemLayout.setOnClickListener(this);


        txtTitleToolbarName.setText(title);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation pops the fragment back stack instead of finishing the activity.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Hides the search, sort and filter controls, leaving only the product count visible. The sort
     * and filter click listeners do nothing.
     */
    public void sarchViewInit(View view) {
        etSearch = view.findViewById(R.id.etSearch);
        llSortBy = view.findViewById(R.id.llSortBy);
        llFilter = view.findViewById(R.id.llFilter);

        etSearch.setVisibility(View.GONE);
        llSortBy.setVisibility(View.GONE);
        llFilter.setVisibility(View.GONE);
        tvNumberOfProduct =  view.findViewById(R.id.tvNumberOfProduct);
        // Shows the count passed in: 24 gives "Product (24)". Feed responses overwrite it with the
        // server's total.
        tvNumberOfProduct.setText("Product ("+String.valueOf(NoOfProduct)+")");

        llSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initView(View view) {
        sarchViewInit(view);
        bottomNavigationView = view.findViewById(R.id.bottom_navigation);

        // Bottom navigation is offered only to logged-in users. The login callback registered
        // below re-applies this rule when the login state changes.
        if (SAPreferences.getInstance().isUserLogin()) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_order:
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                        break;
                    case R.id.menu_wallet:
                        startActivity(new Intent(getActivity(), MyWallet.class));
                        break;
                    case R.id.menu_profile:
                        startActivity(new Intent(getActivity(), ProfileActivity.class));
                        break;
                    case R.id.menu_home:
                        goToHomePage();
                        break;
                }
                // Returning false tells BottomNavigationView not to mark the tapped item as
                // selected.
                return false;
            }
        });

        prg = view.findViewById(R.id.prg);
        viewAllRecyclerView = view.findViewById(R.id.recyclerView_viewAll);
        // Two columns. setListData repeats this setup with a new GridLayoutManager and adapter,
        // and those replace these.
        int numberOfColumns = 2;
        GridLayoutManager manager = new GridLayoutManager(getActivity(), numberOfColumns);
        viewAllRecyclerView.setLayoutManager(manager);
        new DividerItemDecoration(getActivity(), 1);
        viewAllRecyclerView.setAdapter(new ProductViewAllAdapter(getActivity(), arrViewProducts));
        // setListData starts the product load and actionGetList the wallet badge. Exceptions from
        // either are printed, not rethrown, so the view is still shown.
        try {
            setListData();
            actionGetList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Global keeps this callback. It decides whether to show the bottom bar from the
            // stored login state, not from the isLogin argument.
            Global.getInstance().setLoginInterface(new Global.loginInterface() {
                @Override
                public void onLoging(boolean isLogin) {
                    try {
                        if (SAPreferences.getInstance().isUserLogin()) {
                            bottomNavigationView.setVisibility(View.VISIBLE);
                        } else {
                            bottomNavigationView.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListData() {
        try {
            // Posted to the UI thread because it replaces the RecyclerView's adapter and layout
            // manager. If the fragment is detached, getActivity is null and the exception is
            // caught below.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resets paging to page 1 with a fresh empty list, so calling this again
                    // reloads the feed from the start.
                    arrViewProducts = new ArrayList<>();
                    isLoading = true;
                    isLastpage = false;
                    iPage = 1;
                    isApicalling = true;
                    productViewAllAdapter = new ProductViewAllAdapter(getActivity(), arrViewProducts);
                    viewAllRecyclerView.setHasFixedSize(true);
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                    viewAllRecyclerView.setLayoutManager(manager);
                    viewAllRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    viewAllRecyclerView.setAdapter(productViewAllAdapter);
                    // addOnScrollListener keeps earlier listeners, so each call to setListData
                    // registers one more.
                    viewAllRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // The cast holds because GridLayoutManager extends
                            // LinearLayoutManager.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Asks for the next page only when more may exist, no request is in
                            // flight and the last item is fully visible. Example: page 1 returns
                            // 10 items, position 9 becomes fully visible, iPage becomes 2 and
                            // callApi asks for page "2". isApicalling then blocks repeats until
                            // that reply arrives.
                            if (isLoading && !isApicalling) {
                                if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == arrViewProducts.size() - 1) {
                                    if (!isLastpage) {
                                        iPage = iPage + 1;
                                        try {
                                            callApi();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });

                    try {
                        // Loads page 1 right after the listener is attached. isApicalling stays
                        // true until this reply arrives, so scrolling cannot start a second
                        // request meanwhile.
                        callApi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Chooses the product feed to load from the screen title.
    public void callApi() {
        try {
            if (title.equalsIgnoreCase("Smart Weekly Deals")) {
                getApiDealoftheDay();
            } else if (title.equalsIgnoreCase("Recommended for you")) {
                getApiBestSellerItems();
            } else if (title.equalsIgnoreCase("Popular Items")) {
                getApiPopulerItems();
            } else if (title.equalsIgnoreCase("New arrival")) {
                getNewArrivelItems();
            } else if (ShoppingActivity.getInstance().isOneDayDeals) {
                getApiOneDayDeal();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads page iPage of the weekly-deals feed and appends it to the adapter. The other feed
     * methods follow the same steps against their own endpoints.
     */
    private void getApiDealoftheDay() throws Exception {
        isApicalling = true;
        // Only the first page hides the grid behind the progress bar. Later pages load while the
        // items already shown stay visible.
        if (iPage == 1) {
            prg.setVisibility(View.VISIBLE);
            viewAllRecyclerView.setVisibility(View.GONE);
        }
        RetrofitApi.getHttpService(getContext(),
                null).getDealOfTheDay(String.valueOf(iPage)).enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                prg.setVisibility(View.GONE);
                viewAllRecyclerView.setVisibility(View.VISIBLE);
                dealofTheDayResponse = response.body();
                // Status 1 means a valid page. The server's total replaces the header count, then
                // the items are appended one at a time.
                if (dealofTheDayResponse.getStatus() == 1) {
                    tvNumberOfProduct.setText("Product ("+ String.valueOf(dealofTheDayResponse.getNoofproduct())+")");
                    if (dealofTheDayResponse != null && dealofTheDayResponse.getData().size() > 0) {
                        viewAllRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dealofTheDayResponse.getData().size(); i++) {
                            ProductItemResponse.Data data = dealofTheDayResponse.getData().get(i);
                            productViewAllAdapter.addData(data);
                        }
                        // A non-empty page keeps paging open for the next scroll to the end.
                        isLoading = true;
                        isLastpage = false;

                        FirebaseHelper.getInstance().trackProductImprisson(arrViewProducts);

                    } else {
                        // An empty page ends paging through isLoading. The alert appears only when
                        // page 1 itself is empty.
                        isLoading = false;
                        if (iPage == 1) {
                            Global.getInstance().showAlertMsg(getActivity(), false, "No Item Found.");
                        }
                    }
                } else {
                    // A status other than 1 sets isLastpage but leaves isLoading as it was and
                    // shows no alert, unlike the popular and recommended feeds.
                    isLastpage = true;
                }
                // Cleared last, so the scroll listener cannot request another page while this one
                // is being applied.
                isApicalling = false;
            }
        });
    }

    /**
     * Same flow as getApiDealoftheDay, against the one-day-deal endpoint. The body is kept in the
     * public oneDayDealResponse.
     */
    private void getApiOneDayDeal() throws Exception {
        isApicalling = true;
        if (iPage == 1) {
            prg.setVisibility(View.VISIBLE);
            viewAllRecyclerView.setVisibility(View.GONE);
        }
        RetrofitApi.getHttpService(getContext(),
                null).getOneDayDeal(String.valueOf(iPage)).enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                prg.setVisibility(View.GONE);
                viewAllRecyclerView.setVisibility(View.VISIBLE);
                oneDayDealResponse = response.body();
                if (oneDayDealResponse.getStatus() == 1) {
                    tvNumberOfProduct.setText("Product ("+ String.valueOf(oneDayDealResponse.getNoofproduct())+")");
                    if (oneDayDealResponse != null && oneDayDealResponse.getData().size() > 0) {
                        viewAllRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < oneDayDealResponse.getData().size(); i++) {
                            ProductItemResponse.Data data = oneDayDealResponse.getData().get(i);
                            productViewAllAdapter.addData(data);
                        }
                        isLoading = true;
                        isLastpage = false;
                        FirebaseHelper.getInstance().trackProductImprisson(arrViewProducts);
                    } else {
                        isLoading = false;
                        if (iPage == 1) {
                            Global.getInstance().showAlertMsg(getActivity(), false, "No Item Found.");
                        }
                    }
                } else {
                    isLastpage = true;
                }
                isApicalling = false;
            }
        });
    }

    /**
     * Same flow for popular items, except that a status other than 1 also sets isLoading false and
     * alerts on page 1.
     */
    private void getApiPopulerItems() throws Exception {
        isApicalling = true;
        if (iPage == 1) {
            prg.setVisibility(View.VISIBLE);
            viewAllRecyclerView.setVisibility(View.GONE);
        }
        RetrofitApi.getHttpService(getContext(),
                null).getPopularItems(String.valueOf(iPage)).enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                prg.setVisibility(View.GONE);
                viewAllRecyclerView.setVisibility(View.VISIBLE);
                popularItemResponse = response.body();
                if (popularItemResponse.getStatus() == 1) {
                    tvNumberOfProduct.setText("Product ("+ String.valueOf(popularItemResponse.getNoofproduct())+")");
                    if (popularItemResponse != null && popularItemResponse.getData().size() > 0) {
                        viewAllRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < popularItemResponse.getData().size(); i++) {

                            ProductItemResponse.Data data = popularItemResponse.getData().get(i);
                            productViewAllAdapter.addData(data);
                        }
                        isLastpage = false;
                        isLoading = true;
                        FirebaseHelper.getInstance().trackProductImprisson(arrViewProducts);
                    } else {
                        isLoading = false;
                        if (iPage == 1) {
                            Global.getInstance().showAlertMsg(getActivity(), false, "No Item Found.");
                        }
                    }
                } else {
                    isLastpage = true;
                    isLoading = false;
                    if (iPage == 1) {
                        Global.getInstance().showAlertMsg(getActivity(), false, "No Item Found.");
                    }
                }
                isApicalling = false;
            }
        });
    }

    /**
     * Same flow as getApiPopulerItems, for the recommended feed. The whole callback is wrapped in
     * try, so if an exception is printed before the end, isApicalling keeps its true value and
     * scrolling requests no more pages.
     */
    private void getApiBestSellerItems() throws Exception {
        isApicalling = true;
        if (iPage == 1) {
            prg.setVisibility(View.VISIBLE);
            viewAllRecyclerView.setVisibility(View.GONE);
        }
        RetrofitApi.getHttpService(getContext(),
                null).getBestSellerItems(String.valueOf(iPage)).enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                try {
                    prg.setVisibility(View.GONE);
                    viewAllRecyclerView.setVisibility(View.VISIBLE);
                    bestSellerItemResponse = response.body();
                    if (bestSellerItemResponse.getStatus() == 1) {
                        tvNumberOfProduct.setText("Product ("+ String.valueOf(bestSellerItemResponse.getNoofproduct())+")");
                        if (bestSellerItemResponse != null && bestSellerItemResponse.getData().size() > 0) {
                            viewAllRecyclerView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < bestSellerItemResponse.getData().size(); i++) {
                                ProductItemResponse.Data data = bestSellerItemResponse.getData().get(i);
                                productViewAllAdapter.addData(data);
                            }
                            isLastpage = false;
                            isLoading = true;
                            FirebaseHelper.getInstance().trackProductImprisson(arrViewProducts);
                        } else {
                            isLoading = false;
                            if (iPage == 1) {
                                Global.getInstance().showAlertMsg(getActivity(), false, "No Item Found.");
                            }
                        }
                    } else {
                        isLastpage = true;
                        isLoading = false;
                        if (iPage == 1) {
                            Global.getInstance().showAlertMsg(getActivity(), false, "No Item Found.");
                        }
                    }
                    isApicalling = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getApiDealoftheDay, for the new-arrival feed. A status other than 1 likewise
     * only sets isLastpage.
     */
    private void getNewArrivelItems() throws Exception {
        isApicalling = true;
        if (iPage == 1) {
            prg.setVisibility(View.VISIBLE);
            viewAllRecyclerView.setVisibility(View.GONE);
        }
        RetrofitApi.getHttpService(getContext(),
                null).getNewArrivelItems(String.valueOf(iPage)).enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                prg.setVisibility(View.GONE);
                viewAllRecyclerView.setVisibility(View.VISIBLE);
                newArrivelItemsResponse = response.body();
                if (newArrivelItemsResponse.getStatus() == 1) {
                    tvNumberOfProduct.setText("Product ("+ String.valueOf(newArrivelItemsResponse.getNoofproduct())+")");
                    if (newArrivelItemsResponse != null && newArrivelItemsResponse.getData().size() > 0) {
                        viewAllRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < newArrivelItemsResponse.getData().size(); i++) {
                            ProductItemResponse.Data data = newArrivelItemsResponse.getData().get(i);
                            productViewAllAdapter.addData(data);
                        }
                        isLastpage = false;
                        isLoading = true;
                        FirebaseHelper.getInstance().trackProductImprisson(arrViewProducts);
                    } else {
                        isLoading = false;
                        if (iPage == 1) {
                            Global.getInstance().showAlertMsg(getActivity(), false, "No Item Found.");
                        }
                    }
                } else {
                    isLastpage = true;
                }
                isApicalling = false;
            }
        });
    }



    /**
     * Fills the wallet badge in three steps: a placeholder "R 0.00", then the cached balance if
     * one is stored, then the value from the wallet request once it returns.
     */
    private void actionGetList() throws Exception {
        final String userToken = SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN);
        showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, "R 0.00");
        if (SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE) != null && !SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE).isEmpty()) {
            showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE));
        }

        RetrofitApi.getHttpService(getActivity(), null).getWallet(userToken).enqueue(new MyCallback<MyWalletModel>() {
            @Override
            public void success(Response<MyWalletModel> response) {
                try {
                    MyWalletModel model = response.body();
                    if (model != null && model.getHistory() != null) {
                        // The balance is accepted only if it is non-null, non-empty and not the
                        // literal text "null". It is cached with the "R " prefix, so "150.00" is
                        // stored and shown as "R 150.00", and the cache can be shown directly next
                        // time.
                        if (model.getBalance() != null && !model.getBalance().isEmpty() && !model.getBalance().equals("null")) {
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "R " + model.getBalance()).apply();
                            showBadge(getContext(), bottomNavigationView, R.id.menu_wallet, "R " + model.getBalance());
                        } else {
                            // Otherwise the cache is emptied and the badge removed. A response
                            // without a history list changes neither.
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "").apply();
                            removeBadge(bottomNavigationView, R.id.menu_wallet);
                        }
                    }
                } catch (Exception e) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static handle only if it still points to this fragment, so a newer fragment's
        // handle is not wiped.
        if (viewAllProductFragment == this) {
            viewAllProductFragment = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        // Refreshes the badges each time the fragment resumes, such as after returning from the
        // cart or wishlist screen.
        getCartData();
    }

    /**
     * Shows the cart's total quantity and the wishlist's item count on the toolbar badges, and
     * hides a badge whose value is 0. For example, two items of quantity 3 each show "6" if
     * getCartItemTotalQty sums quantities.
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
            // An exception is printed, leaving whatever badge state was set before it.
            e.printStackTrace();
        }
    }

}
