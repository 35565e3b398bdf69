/*
 * Shows all products in a two-column grid, with cart, wishlist and notification buttons in the
 * toolbar, and loads products page by page. onViewCreated builds the toolbar and grid, then
 * requests the first page. The scroll listener asks for the next page when the last item is fully
 * visible, using iPage and isLoading as the shared paging state. Each successful response flattens
 * the products of every category into the list the adapter shows. onResume redraws the cart and
 * wishlist badge counts from AddToCartHandler and AddToWishlistHandler.
 */
package com.shopping.smartafro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.HomeAllProductAdapter;
import com.shopping.smartafro.model.AllProductListResponse;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.util.DividerItemDecoration;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class AllProductFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated so getInstance can reach the fragment; null before the first view is
     * created and after that view is destroyed.
     */
    public static AllProductFragment allProductFragment;
    private RecyclerView viewAllRecyclerView;
    private TextView mTitleTextView;
    private String title;
    private List<ProductItemResponse.Data> arrViewProducts = new ArrayList<>();
    /**
     * The same list object is handed to the adapter in initView, so it always matches what the
     * grid shows and sets the last position for the scroll check.
     */
    public List<AllProductListResponse.MainCategory.Product> arrAllProductItems = new ArrayList<>();
    HomeAllProductAdapter allProductAdapter;
    /**
     * The page number sent with each request; it starts at 1 and is raised once before each
     * further page is requested.
     */
    int iPage = 1;
    /**
     * isLoading stops the scroll listener from sending another request while a page is still
     * loading.
     */
    boolean isLoading = false, isLastpage = false;
    private TextView txtItemCartCount, txtItemWishlistCount;


    public static AllProductFragment instantiate() {
        AllProductFragment fragment = new AllProductFragment();

        return fragment;
    }

    /**
     * Returns null if no view has been created yet or the registered fragment's view was
     * destroyed, so callers must check.
     */
    public static AllProductFragment getInstance() {
        return allProductFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_product, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here rather than in the constructor, so getInstance only returns a fragment
        // whose views exist.
        allProductFragment = this;

        // Toolbar and grid must be set up before the request, because its callback appends through
        // allProductAdapter.
        try {
            initToolbar(view);
            initView(view);
            getAllProductItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.viewAllToolbar);
        TextView txtTitle = view.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount =  view.findViewById(R.id.action_cart_badge);
        txtItemWishlistCount =  view.findViewById(R.id.action_wishlist_badge);
        RelativeLayout cartItemLayout =  view.findViewById(R.id.cartItemLayout);
        RelativeLayout wishlistItemLayout =  view.findViewById(R.id.wishlistItemLayout);
        RelativeLayout notificationItemLayout =  view.findViewById(R.id.notificationItemLayout);
        notificationItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationPage();
            }
        });
        wishlistItemLayout.setOnClickListener(this);
        cartItemLayout.setOnClickListener(this);
        txtTitle.setText("All Product");
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation removes the top back-stack entry.
                getFragmentManager().popBackStack();

            }
        });

    }

    private void initView(View view) {
        viewAllRecyclerView = view.findViewById(R.id.recyclerView_viewAll);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        viewAllRecyclerView.setLayoutManager(gridLayoutManager);
        // created but never attached to the list
        new DividerItemDecoration(getActivity(), 1);
        allProductAdapter = new HomeAllProductAdapter(getActivity(), arrAllProductItems);
        viewAllRecyclerView.setAdapter(allProductAdapter);

        viewAllRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 products loaded, a new page is requested once position 19 is
                // fully visible.
                GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                // load the next page once the last item is fully visible
                if ((isLoading == false) && (linearLayoutManager != null)
                        && (linearLayoutManager.findLastCompletelyVisibleItemPosition() == arrAllProductItems.size() - 1)
                        && !isLastpage) {
                    // Raised before the request because getAllProductItems reads iPage when it
                    // builds the call.
                    ++iPage;
                    // Set before the call so that scroll events arriving during the request do not
                    // request the same page twice.
                    isLoading = true;
                    try {
                        getAllProductItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The request is enqueued and returns at once; products are appended later in success, on the
     * callback.
     */
    private void getAllProductItems() throws Exception {
        try {

            MyCall<AllProductListResponse> call = RetrofitApi.getHttpService(getContext(), null).getAllProductList(String.valueOf(iPage));
            call.enqueue(new MyCallback<AllProductListResponse>() {

                @Override
                public void success(Response<AllProductListResponse> response) {
                    try {
                        AllProductListResponse allProductListResponse = response.body();


                        // A status of 1 marks a usable response; any other status appends nothing
                        // and only clears isLoading.
                        if (allProductListResponse.getStatus().intValue() == 1) {
                            List<AllProductListResponse.MainCategory> mainCategoryList = new ArrayList<>();

                            mainCategoryList = allProductListResponse.getMainCategory();
                            if (mainCategoryList.size() != 0) {
                                // Example: two categories with 3 and 5 products append 8 items, in
                                // category order.
                                for (int i = 0; i < mainCategoryList.size(); i++) {
                                    List<AllProductListResponse.MainCategory.Product> productList = new ArrayList<>();
                                    productList = mainCategoryList.get(i).getProduct();
                                    // The adapter keeps arrAllProductItems itself, so addAll
                                    // also fills the list that onScrolled's end-of-list check reads.
                                    allProductAdapter.addAll(productList);


                                }

                            }

                            // Cleared only after the append, so the next scroll check measures
                            // against the enlarged list.
                            isLoading = false;
                            if (arrAllProductItems != null) {
                                if (arrAllProductItems.size() <= 0) {
                                    isLoading = false;
                                }

                            } else {
                                isLoading = false;
                            }

                        } else {
                            isLoading = false;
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
        // Only clears the static reference if it still points here, so a newer instance's
        // registration is kept.
        if (allProductFragment == this) {
            allProductFragment = null;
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
        // Runs on every resume, so counts changed on the cart or wishlist page show up when the
        // user returns.
        getCartData();
    }

    /**
     * For each badge, shows the count and makes it visible when the count is non-zero, or hides it
     * when the count is zero. Example: 3 cart items shows "3"; 0 hides the badge.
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
