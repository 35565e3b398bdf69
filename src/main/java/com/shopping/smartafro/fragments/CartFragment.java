/*
 * Shows the cart by sending the locally saved cart to the server and rendering its answer.
 * AddToCartHandler holds a CartItemMap keyed by product id. getCartRequestData turns that map into
 * a request, and getCartApi posts it to Cart_v2 and either fills a new CartAdapter or shows the
 * empty state. Quantity changes from the adapter go through addTocartApi, which saves the local
 * map only when the server accepts and then reloads. Clearing sets every local quantity to zero
 * and calls removeCartListApi. The cart reloads on each onResume and whenever CartSingleton
 * signals a refresh, and checkout runs validate before callPaymentScreen.
 */
package com.shopping.smartafro.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.adapters.CartAdapter;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.model.CartResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class CartFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Null until the first response that has products; each later such response replaces it, and
     * validate reads the product errors from its cartData.
     */
    private CartAdapter mAdapter;
    public Button btnconriuneShoping;
    private CardView conriuneShoping;
    private RelativeLayout gotoHome;
    /**
     * Both stay hidden until a response holds at least one product, and showEmptyCart hides them
     * again.
     */
    public TextView btnPlaceOrder, btnClearCart;
    public View product_error;
    public ImageView imageError;
    Map<String, Object> objectFacebookMapData = new HashMap<>();
    public TextView txtError;
    int stepCount = 0;
    /**
     * Set by showEmptyCart and never reset in this class; once true, toolbar navigation restarts
     * ShoppingActivity instead of going back.
     */
    boolean isCartClear = false;

    public CartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cart, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Tracking for the checkout and payment steps is cleared before entry into the cart
            // step is logged.
            Global.getInstance().randomNumber = Global.getInstance().randomNumber + 1;
            Global.getInstance().clearTrackDataToFirebase("Step_1_MyCart");
            Global.getInstance().clearTrackDataToFirebase("Step_2_CheckOut");
            Global.getInstance().clearTrackDataToFirebase("Step_3_Select_Payment_Method");
            Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen", "Enter Cart Screen", "Step_1_MyCart");
            initToolbar(view);
            initView(view);
            // The singleton listener only reloads the cart on a refresh signal; a clear signal
            // does nothing here. Any exception during setup is printed and the view stays as
            // inflated.
            CartSingleton.getInstance().setListener(new CartSingleton.cartListener() {
                @Override
                public void onClearCart() {
                }

                @Override
                public void onRefreshCart() {
                    try {
                        getCartApi();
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
    public void onResume() {
        super.onResume();
        try {
            Global.getInstance().clearTrackDataToFirebase("Step_2_CheckOut");
            Global.getInstance().clearTrackDataToFirebase("Step_3_Select_Payment_Method");
            // The cart is fetched on every resume, which includes the first display after
            // onViewCreated and each return from sign-in or delivery.
            getCartApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar(View view) {
        // The host must be a BaseActivity, because the toolbar is installed through that cast.
        Toolbar toolbar = view.findViewById(R.id.cartToolbar);
        gotoHome = view.findViewById(R.id.gotohome);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an empty-cart response the normal back path is skipped: the host activity
                // is finished and a new ShoppingActivity is started.
                if (isCartClear) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), ShoppingActivity.class));
                } else {
                    onBackPressed();
                }

            }
        });
        gotoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    private void initView(View view) {
        conriuneShoping = view.findViewById(R.id.conriuneShoping);
        btnconriuneShoping = view.findViewById(R.id.btnconriuneShoping);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnPlaceOrder = view.findViewById(R.id.btnContinue);
        btnClearCart = view.findViewById(R.id.btnClearCart);
        product_error = view.findViewById(R.id.cart_error);
        txtError = view.findViewById(R.id.txtError);
        imageError = view.findViewById(R.id.imageError);
        // Hidden until getCartApi finds products.
        btnPlaceOrder.setVisibility(View.GONE);
        btnClearCart.setVisibility(View.GONE);
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                try {

                    // A false result stops checkout and shows a general alert; validate has
                    // already shown the message on the affected row.
                    if (validate()) {
                        Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_checkout", "CheckOut Button Click", "Step_1_MyCart");
                        callPaymentScreen();
                    } else
                        Global.getInstance().showAlertMsg(getActivity(), false, "Please read above error message.");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

        btnClearCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_Clear_Cart", "Clear Cart - btnClearCart Click","Step_1_MyCart");
                    clearCartRequestData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The continue-shopping card is shown whether or not the cart has items.
        conriuneShoping.setVisibility(View.VISIBLE);
        btnconriuneShoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_continue_btn", "Continue Shopping - btnconriuneShoping","Step_1_MyCart");
                // The host is finished and a fresh ShoppingActivity is started instead of popping
                // back.
                getActivity().finish();
                startActivity(new Intent(getActivity(), ShoppingActivity.class));
            }
        });


    }

    /**
     * Returns true when there is no adapter or no product, so checkout is not blocked in that
     * case. Otherwise every product is checked: a non-empty error message makes the result false,
     * scrolls to that row and shakes its error text. With errors on rows 1 and 3, both rows are
     * marked and the list ends scrolled to row 3. An exception is printed, and the value reached
     * so far is returned.
     */
    private boolean validate() throws Exception {

        boolean isValid = true;

        try {
            if (
                    (mAdapter == null) || (mAdapter.cartData.getProduct() == null) ||
                            (mAdapter.cartData.getProduct().size() <= 0)
                    ) {
                return isValid;
            }
            for (int i = 0; i < mAdapter.cartData.getProduct().size(); i++) {

                String prodcut_error_message = mAdapter.cartData.getProduct().get(i).getProdcut_error_message();
                if (!TextUtils.isEmpty(prodcut_error_message)) {
                    mRecyclerView.scrollToPosition(i);
                    // Invalid even if the error row is not laid out yet
                    isValid = false;
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    TextView txtProductError = holder.itemView.findViewById(R.id.txtCartProductError);
                    txtProductError.setText(prodcut_error_message);
                    txtProductError.setAnimation(shake);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isValid;
    }

    public void getCartApi() throws Exception {
        try {
            // The request map is built twice, once for the logged copy and once for the call, and
            // each time from the local cart as it stands at that moment.
            String postData = new Gson().toJson(getCartRequestData());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api_name", "API/Customers/Cart_v2");
            jsonObject.put("get_cart_api_request", postData);
            Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_get_cart_api_req", jsonObject.toString(), "Step_1_MyCart");

            // The reply arrives asynchronously through MyCallback.success, and only that path
            // changes the views.
            RetrofitApi.getHttpService(getActivity(), null).getCartItemV2(getCartRequestData()).enqueue(new MyCallback<CartResponse>() {
                @Override
                public void success(Response<CartResponse> response) {
                    try {
                        CartResponse res = response.body();

                        JSONObject jsonObject = new JSONObject();
                        String responseGson = new Gson().toJson(res);
                        jsonObject.put("api_name", "API/Customers/Cart_v2");
                        jsonObject.put("get_cart_api_response", responseGson);
                        Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_get_cart_api_res", jsonObject.toString(), "Step_1_MyCart");
                        String message = res.getMessage();
                        // Status 1 with products builds a new adapter and shows the list and
                        // buttons; status 1 with an empty product list leaves the views as they
                        // were.
                        if (res.getStatus() == 1) {
                            CartResponse.Data cartData = res.getData();
                            if (cartData != null) {


                                if (cartData.getProduct() != null &&

                                        cartData.getProduct().size() > 0) {
                                    mAdapter = new CartAdapter(getActivity(), cartData, CartFragment.this);
                                    mRecyclerView.setAdapter(mAdapter);
                                    btnPlaceOrder.setVisibility(View.VISIBLE);
                                    btnClearCart.setVisibility(View.VISIBLE);
                                    product_error.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Null data only shows an alert; the empty-state panel is not
                                // switched on.
                                Global.getInstance().showAlertMsg(getActivity(), false, "Cart is Empty!");
                            }
                        } else {
                            // Any status other than 1 shows the empty state with the server's
                            // message.
                            showEmptyCart(getActivity(), message);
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


    /**
     * Sends one product's new quantity. isInreOrDecr is true for an increase, and numberPicker is
     * moved back if the server refuses.
     */
    public void addTocartApi(CartResponse.Product productData, int itemQty, boolean isInreOrDecr, NumberPicker numberPicker) throws Exception {

        try {


            CartItemMap cart = AddToCartHandler.getCart();
            // Reuses this product's saved entry if there is one, otherwise builds a new entry.
            CartItemV2 objAddToCart = getAddToCartRequstMap(productData, cart, itemQty);
            JSONObject map = new JSONObject();
            String postData = new Gson().toJson(objAddToCart);
            map.put("api_name", "API/Customers/AddToCart");
            map.put("add_to_cart_api_call_request", postData);
            Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_add_to_cart_api_call_request", map.toString(), "Step_1_MyCart");

            // Sends the product id, quantity, option ids and customer id, with the mode "single".
            RetrofitApi.getHttpService(getContext(),null).addTocart(objAddToCart.getProductId(), objAddToCart.getQty(), objAddToCart.getOptions_data(), SAPreferences.getInstance().getCustomerId(), "single").enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject res = new JSONObject(response.body().toString());
                        String msg = res.getString("message");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("api_name", "API/Customers/AddToCart");
                        jsonObject.put("add_to_cart_api_call_response", res.toString());
                        Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_add_to_cart_api_call_response", jsonObject.toString(), "Step_1_MyCart");
                        // Any status other than 0 counts as accepted. The entry, holding itemQty
                        // in every branch, is stored under its product id, saved, and the cart is
                        // reloaded.
                        if (res.getInt("status") != 0) {
                            if (isInreOrDecr)
                                objAddToCart.setQty(itemQty);
                            else if (AddToCartHandler.getCart().getCartItemTotalQty() > 0)
                                objAddToCart.setQty(itemQty);

                            cart.getArrCartItem().put(productData.getProduct_id(), objAddToCart);
                            AddToCartHandler.save(cart);
                            getCartApi();
                        } else {
                            // The refused step is undone: one down after an increase, one up
                            // after a decrease.
                            numberPicker.setValue(isInreOrDecr ? itemQty - 1 : itemQty + 1);
                            CartSingleton.getInstance().showAlertMsg(getContext(), msg);
                        }
                        // Runs after either outcome, so the singleton's cart list is refreshed
                        // even when the change was refused.
                        CartSingleton.getInstance().getCartListDataApi(getContext(), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            });


        } catch (Exception e1) {
            e1.printStackTrace();

        }
    }


    /**
     * An existing entry only has its quantity changed, and its other fields stay as saved. A new
     * entry copies name, price, category and new price from the product and joins its option value
     * ids with commas, so ids 12 and 15 give "12,15" and a product with no options gives an empty
     * string.
     */
    private CartItemV2 getAddToCartRequstMap(CartResponse.Product productData, CartItemMap cart, int qty) throws Exception {

        CartItemV2 objAddToCart = cart.getArrCartItem().get(productData.getProduct_id());

        if (objAddToCart != null) {
            objAddToCart.setQty(qty);
        } else {

            objAddToCart = new CartItemV2();
            objAddToCart.setProductId(productData.getProduct_id());
            objAddToCart.setQty(qty);
            objAddToCart.setProductName(productData.getName());
            objAddToCart.setPrice(productData.getPrice());
            objAddToCart.setCategory_name(productData.getCategory_name());
            objAddToCart.setNew_price(String.valueOf(productData.getNew_price()));

            String valuesOptionId = "";
            for (int i = 0; i < productData.getOptionsData().size(); i++) {
                if (valuesOptionId.isEmpty()) {
                    valuesOptionId = productData.getOptionsData().get(i).getOptionsValueId();
                } else {
                    valuesOptionId += "," + productData.getOptionsData().get(i).getOptionsValueId();
                }

            }
            objAddToCart.setOptions_data(valuesOptionId);

        }
        return objAddToCart;
    }

    /**
     * Builds the Cart_v2 body. "cart" holds a JSON array string with one object of product_id, qty
     * and options_data per saved entry, and "customer_id" holds the stored customer id. If
     * building fails part way, the map is returned as filled so far.
     */
    private Map<String, Object> getCartRequestData() {


        Map<String, Object> map = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray();


            for (Map.Entry<String, CartItemV2> cartItem : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                final CartItemV2 model = cartItem.getValue();

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("product_id", model.getProductId());
                jsonObject1.put("qty", model.getQty());

                if (model.getOptions_data() != null) {
                    jsonObject1.put("options_data", model.getOptions_data());
                } else {
                    // An entry without options sends the string "[]" in place of a missing value.
                    jsonObject1.put("options_data", "[]");
                }
                jsonArray.put(jsonObject1);


            }
            map.put("cart", jsonArray.toString());
            map.put("customer_id", SAPreferences.getInstance().getCustomerId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Sets each saved entry's quantity to zero and logs an add-to-cart event with quantity zero
     * for that product, then asks the server through removeCartListApi.
     */
    private void clearCartRequestData() {

        try {

            for (Map.Entry<String, CartItemV2> cartItem : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                final CartItemV2 model = cartItem.getValue();

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("product_id", model.getProductId());
                jsonObject1.put("qty", model.getQty());


                // The map is re-read and saved once per entry, so each zeroed quantity is stored
                // before the next entry is handled.
                CartItemMap cart = AddToCartHandler.getCart();
                CartItemV2 objAddToCart = cart.getArrCartItem().get(model.getProductId());
                if (objAddToCart != null) {
                    objAddToCart.setQty(0);
                    cart.getArrCartItem().put(model.getProductId(), objAddToCart);
                    AddToCartHandler.save(cart);

                    FirebaseHelper.getInstance().trackAddToCartEvent(objAddToCart.getProductId(), objAddToCart.getProductName(), objAddToCart.getCategory_name(), objAddToCart.getManufacturer_name(), objAddToCart.getNew_price(), objAddToCart.getQty());
                }
            }

            Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_removeCartListApi", "removeCartListApi All Data ", "Step_1_MyCart");
            // Called with status "3", an empty product id and position -1; its reply reloads the
            // cart.
            removeCartListApi(-1, "3", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the list and buttons, shows the error panel with msg and the empty-cart image, and
     * marks the cart as cleared for toolbar navigation.
     */
    private void showEmptyCart(Context context, String msg) {
        btnPlaceOrder.setVisibility(View.GONE);
        btnClearCart.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        product_error.setVisibility(View.VISIBLE);
        txtError.setText(msg);
        imageError.setBackgroundResource(R.drawable.empty_cart);
        isCartClear = true;

    }


    /**
     * With no customer id, the server call is skipped and only the cart is reloaded. Otherwise the
     * reply's message is shown as a success alert when status is non-zero and as a failure alert
     * when it is 0, and the cart is reloaded in both cases.
     */
    public void removeCartListApi(final int pos, String status, String productId) throws Exception {

        try {
            if (!SAPreferences.getInstance().getCustomerId().isEmpty()) {
                Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_removeCartListApi", "removeCartListApi Call", "Step_1_MyCart");
                RetrofitApi.getHttpService(getContext(),null).removeCart(String.valueOf(status), SAPreferences.getInstance().getCustomerId(), productId).enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> response) {
                        try {
                            JSONObject res = new JSONObject(response.body().toString());
                            String message = res.getString("message");
                            Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_removeCartListApi_res", "" + res.toString(), "Step_1_MyCart");

                            if (res.getInt("status") != 0) {
                                Global.getInstance().showAlertMsg(getActivity(), true, message);
                            } else {
                                Global.getInstance().showAlertMsg(getActivity(), false, message);
                            }

                            getCartApi();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }


                });


            } else {
                getCartApi();
            }

        } catch (Exception e1) {
            e1.printStackTrace();

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items the host added, so the cart screen shows an empty menu;
        // setHasOptionsMenu in BaseFragment is what makes this method run.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


}
