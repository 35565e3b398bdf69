/*
 * Shows the customer's wishlist from the server after first pushing any locally stored wishlist
 * product ids to it one request at a time, and lets the user clear the list, remove entries or
 * move them into the cart. onViewCreated wires the toolbar and views, then initView starts the
 * sync: ids from AddToWishlistHandler go through a callback chain in addToWishListApi that ends in
 * getWishListApi, which builds a WishListAdapter holding this fragment. removeWishListApi updates
 * the server and the local AddToWishlistHandler store. addTocartApi updates the server and
 * AddToCartHandler. Both then call getCartData to refresh the toolbar badges.
 */
package com.shopping.smartafro.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.WishListAdapter;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.WislistResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.model.request.WishListtemMap;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class WishListFragment extends BaseFragment {

    public TextView txtError;
    public ImageView imageError;
    public View product_error;
    public CardView conriuneShoping;
    /**
     * Product ids read from the local wishlist store; rebuilt by getPrdouctIdToAddWishlist and
     * indexed by pos in addToWishListApi, so it must not change while an upload chain is running.
     */
    ArrayList<String> productIdList = new ArrayList<>();
    /**
     * Replaced by a new adapter on each successful getWishListApi load and null until then;
     * removeWishListApi reads and edits its product list.
     */
    private WishListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    public TextView btnPlaceOrder, btnClearCart;
    TextView txtTitleToolbarName;
    RelativeLayout wishlistItemLayout;
    TextView txtItemCartCount, txtItemWishlistCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wishlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initToolbar finds the badge views and wishlistItemLayout that getCartData
        // writes to, and initView finds the list and error views that the network callbacks use.
        // An exception in any step is only logged, and the steps after it do not run.
        try {
            initToolbar(view);
            initView(view);
            getCartData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the badge views and hooks the notification icon, the cart icon and the toolbar's
     * navigation button; the cast assumes the host activity is a BaseActivity.
     */
    private void initToolbar(View view) throws Exception {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.productListToolbar);
        wishlistItemLayout = (RelativeLayout) view.findViewById(R.id.wishlistItemLayout);
        txtTitleToolbarName = (TextView) view.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = (TextView) view.findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = (TextView) view.findViewById(R.id.action_wishlist_badge);

        RelativeLayout notificationItemLayout = (RelativeLayout) view.findViewById(R.id.notificationItemLayout);
        notificationItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationPage();
            }
        });
        RelativeLayout cartItemLayout = (RelativeLayout) view.findViewById(R.id.cartItemLayout);
        cartItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCartpage();
            }
        });
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnClearCart = view.findViewById(R.id.btnClearCart);
        btnPlaceOrder = view.findViewById(R.id.btnContinue);
        product_error = view.findViewById(R.id.cart_error);
        txtError = view.findViewById(R.id.txtError);
        imageError = view.findViewById(R.id.imageError);
        conriuneShoping = view.findViewById(R.id.conriuneShoping);
        // Clears the local store first, then asks the server to clear with pos -1 so the reply
        // touches no adapter rows, and shows the empty view at once without waiting for that
        // reply.
        btnClearCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AddToWishlistHandler.removeAllWishList();
                    // Status "3" clears the whole wishlist on the server
                    removeWishListApi(-1, "3", "");

                    showEmptyCart(getContext(), "No Wishlist Data Found");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Starts loading; the sync relies on btnClearCart, mRecyclerView and the error views found
        // above.
        getPrdouctIdToAddWishlist();
    }

    /**
     * Collects the product id of every entry in the local wishlist map, in the map's iteration
     * order. A non-empty list starts the upload chain at pos 0 and count 1, which ends by loading
     * the server list; an empty one loads the server list directly.
     */
    private void getPrdouctIdToAddWishlist() {
        try {
            productIdList = new ArrayList<>();

            for (Map.Entry<String, CartItemV2> entry : AddToWishlistHandler.getCart().getArrCartItem().entrySet()) {
                String key = entry.getKey();
                CartItemV2 value = entry.getValue();
                productIdList.add(value.getProductId());
            }
            if (productIdList.size() != 0) {
                addToWishListApi(1, 0, 1);
                btnClearCart.setVisibility(View.VISIBLE);
            } else {
                getWishListApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In every shown call count is pos + 1, so the check count > size stops once every index has
     * been sent: for two ids the calls go (0,1), (1,2), then (2,3) finds 3 > 2 and loads the
     * server wishlist. Each request starts only from the previous success callback, so uploads run
     * strictly in order and never overlap.
     */
    public void addToWishListApi(final int status, final int pos, final int count) throws Exception {
        try {
            // Uploads the locally stored ids one by one, then loads the server wishlist
            if (count > productIdList.size()) {
                getWishListApi();
                return;
            }
            RetrofitApi.getHttpService(getContext(), null).addToWishList(String.valueOf(status), SAPreferences.getInstance().getCustomerId(), productIdList.get(pos)).enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject rootObject = new JSONObject(response.body().toString());
                        // getString throws when the body lacks "message"; the exception is logged
                        // and the chain stops here, so getWishListApi is not called.
                        rootObject.getString("message");
                        addToWishListApi(1, pos + 1, count + 1);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends one product with quantity itemQty to the cart endpoint as a "single" request. On a
     * non-zero status the item is put in the local cart map under its product id, saved, the
     * badges are refreshed and a success alert is shown; a zero status only shows the server
     * message as a failure alert and saves nothing.
     */
    public void addTocartApi(final WislistResponse.Product wislistResponse, final int itemQty, final boolean isInreOrDecr) throws Exception {

        final CartItemMap cartItemMap = AddToCartHandler.getCart();
        final CartItemV2 cartItem = getAddToCartRequstMap(cartItemMap, wislistResponse, itemQty);
        RetrofitApi.getHttpService(getActivity(), null).addTocart(cartItem.getProductId(), cartItem.getQty(), SAPreferences.getInstance().getCustomerId(), "single").enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JSONObject rootObject = new JSONObject(response.body().toString());
                    String msg = rootObject.getString("message");
                    if (rootObject.getInt("status") != 0) {
                        // isInreOrDecr forces the quantity; otherwise it is set only while the
                        // cart total is above zero. getAddToCartRequstMap has already set the same
                        // itemQty on this object, so either way it keeps itemQty.
                        if (isInreOrDecr) {
                            cartItem.setQty(itemQty);
                        } else if (AddToCartHandler.getCart().getCartItemTotalQty() > 0) {
                            cartItem.setQty(itemQty);
                        }
                        cartItemMap.getArrCartItem().put(wislistResponse.getProduct_id(), cartItem);

                        AddToCartHandler.save(cartItemMap);
                        getCartData();
                        Global.getInstance().showAlertMsg(getActivity(), true, msg);
                    } else {
                        Global.getInstance().showAlertMsg(getActivity(), false, msg);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows a dialog titled with the app name and a single OK button that only dismisses it.
     */
    private void showAlertMsg(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        alertDialog.show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Drops menu items added by the activity or other screens before the default handling, so
        // none of them appear on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reuses the cart entry keyed by the product id and only overwrites its quantity; otherwise
     * builds a new entry from the wishlist product, using its discounted price as new_price and an
     * empty category name.
     */
    private CartItemV2 getAddToCartRequstMap(CartItemMap cartItemMap, WislistResponse.Product wislistResponse, int itemQty) throws Exception {
        CartItemV2 addToCartRequest = null;
        addToCartRequest = cartItemMap.getArrCartItem().get(wislistResponse.getProduct_id());
        if (addToCartRequest != null) {
            addToCartRequest.setQty(itemQty);
        } else {
            addToCartRequest = new CartItemV2();
            addToCartRequest.setProductId(wislistResponse.getProduct_id());
            addToCartRequest.setQty(itemQty);
            addToCartRequest.setProductName(wislistResponse.getName());
            addToCartRequest.setPrice(wislistResponse.getPrice());
            addToCartRequest.setCategory_name("");
            addToCartRequest.setNew_price(wislistResponse.getPrice_after_discount());

        }
        return addToCartRequest;
    }

    /**
     * The cart badge shows getCartItemTotalQty and the wishlist badge shows getCartItemCount, each
     * hidden when zero; the wishlist icon itself is always hidden on this screen. Needs
     * initToolbar to have run, since it writes to views found there.
     */
    public void getCartData() {
        txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemTotalQty()));

        if (AddToCartHandler.getCart().getCartItemTotalQty() != 0) {
            txtItemCartCount.setVisibility(View.VISIBLE);
            txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemTotalQty()));

        } else {
            txtItemCartCount.setVisibility(View.GONE);
        }
        wishlistItemLayout.setVisibility(View.GONE);
        txtItemWishlistCount.setText(String.valueOf(AddToWishlistHandler.getCart().getCartItemCount()));
        if (AddToWishlistHandler.getCart().getCartItemCount() != 0) {
            txtItemWishlistCount.setVisibility(View.VISIBLE);
            txtItemWishlistCount.setText(String.valueOf(AddToWishlistHandler.getCart().getCartItemCount()));

        } else {
            txtItemWishlistCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Refreshes the badges on every return to the screen, so counts changed on other screens
        // show up here.
        getCartData();
        super.onResume();
    }

    /**
     * Requests the list with status "2" and an empty id. A status of 1 with at least one product
     * replaces the adapter and shows the clear button; a null or empty product list, or any other
     * status, shows the empty view. The badges refresh after either branch.
     */
    public void getWishListApi() throws Exception {
        try {

            RetrofitApi.getHttpService(getContext(), null).getWishList(String.valueOf(2), SAPreferences.getInstance().getCustomerId(), "").enqueue(new MyCallback<WislistResponse>() {
                @Override
                public void success(Response<WislistResponse> response) {
                    try {
                        // A null body makes the next call throw; the exception is logged and
                        // nothing on screen changes.
                        WislistResponse wishListResponse = response.body();
                        wishListResponse.getMessage();
                        if (wishListResponse.getStatus() == 1) {
                            if (wishListResponse.getProduct() != null && wishListResponse.getProduct().size() > 0) {
                                btnClearCart.setVisibility(View.VISIBLE);
                                mAdapter = new WishListAdapter(getActivity(), wishListResponse.getProduct(), WishListFragment.this);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                showEmptyCart(getActivity(), "No Wishlist Found!..");
                            }
                        } else {
                            showEmptyCart(getActivity(), "No Wishlist Found!..");

                        }
                        getCartData();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Uses the same endpoint as adding, with the action chosen by status. pos is -1 for a full
     * clear; otherwise the row of wishListId is looked up when the reply arrives and removed.
     */
    public void removeWishListApi(final int pos, final String status, final String wishListId) throws Exception {
        try {
            RetrofitApi.getHttpService(getContext(), null).addToWishList(String.valueOf(status), SAPreferences.getInstance().getCustomerId(), wishListId).enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject rootObject = new JSONObject(response.body().toString());
                        String msg = rootObject.getString("message");
                        if (rootObject.getInt("status") != 0) {
                            // pos == -1 means the whole list was cleared, nothing to remove from the adapter
                            if (pos != -1) {
                                // Drops the entry from the local wishlist store before the badges
                                // are refreshed from it.
                                AddToWishlistHandler.getCart().deleteWishListID(wishListId);
                                AddToWishlistHandler.removeWishList(wishListId);
                                getCartData();
                                // Walks backwards so a removal does not shift the indices still to
                                // be checked; every row whose product_id equals wishListId is
                                // removed, duplicates included. For rows A,B,A and id A, i=2
                                // removes the last row, i=0 the first, leaving B.
                                for (int i = mAdapter.product.size() - 1; i >= 0; i--) {
                                    if (wishListId.equals(mAdapter.product.get(i).getProduct_id())) {
                                        mAdapter.remove(i);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                // When the last row goes, the local store is emptied too and the
                                // empty view replaces the list.
                                if (mAdapter.getItemCount() == 0) {
                                    AddToWishlistHandler.removeAllWishList();
                                    showEmptyCart(getContext(), "No Wishlist Found!...");
                                }

                            }
                            Global.getInstance().showAlertMsg(getActivity(), true, msg);
                        } else {
                            Global.getInstance().showAlertMsg(getActivity(), false, msg);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same lookup-or-create rule as getAddToCartRequstMap, but against a wishlist map and a
     * catalogue product, copying its category name and new_price.
     */
    private CartItemV2 getAddToWishListRequstMap(ProductItemResponse.Data product, WishListtemMap cartItemMap, int itemQty) throws Exception {
        CartItemV2 addToCartRequest = null;
        addToCartRequest = cartItemMap.getArrCartItem().get(product.getProduct_id());
        if (addToCartRequest != null) {
            addToCartRequest.setQty(itemQty);
        } else {
            addToCartRequest = new CartItemV2();
            addToCartRequest.setProductId(product.getProduct_id());
            addToCartRequest.setQty(itemQty);
            addToCartRequest.setProductName(product.getName());
            addToCartRequest.setPrice(product.getPrice());
            addToCartRequest.setCategory_name(product.getCategory_name());
            addToCartRequest.setNew_price(product.getNew_price());

        }

        return addToCartRequest;
    }

    /**
     * Serialises every cart entry into a JSON array string of {product_id, qty} objects under
     * "cart", with the customer id under "customer_id"; a cart with two entries gives a
     * two-element array. If building fails, the exception is logged and the map is returned with
     * whatever keys were already added.
     */
    private Map<String, Object> getCartRequestData() {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONArray orderArray = new JSONArray();

            CartItemMap cartItemMap = AddToCartHandler.getCart();

            for (Map.Entry<String, CartItemV2> entry : cartItemMap.getArrCartItem().entrySet()) {
                CartItemV2 order = entry.getValue();
                JSONObject object = new JSONObject();
                object.put("product_id", order.getProductId());
                object.put("qty", order.getQty());

                orderArray.put(object);
            }
            map.put("cart", orderArray.toString());
            map.put("customer_id", SAPreferences.getInstance().getCustomerId());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }

    /**
     * Hides the place-order button, the list and the continue-shopping card, shows the error view
     * with msg and the empty_cart image, and also shows msg as a failure alert.
     */
    private void showEmptyCart(Context context, String msg) {
        btnPlaceOrder.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        product_error.setVisibility(View.VISIBLE);
        txtError.setText(msg);
        imageError.setBackgroundResource(R.drawable.empty_cart);
        conriuneShoping.setVisibility(View.GONE);
        Global.getInstance().showAlertMsg(getActivity(), false, msg);

    }

}
