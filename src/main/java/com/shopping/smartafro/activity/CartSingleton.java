/*
 * Keeps the cart stored on the device in step with the server, through one shared instance created
 * on first use. sendCartApi is the entry point. If the stored cart has items, it first asks the
 * server whether they may stay (callValidateCartApi) and then posts them all (addToCartApi). Every
 * path ends in getCartListDataApi, which rewrites the stored cart from the server's copy and tells
 * the registered cartListener to refresh. When validation is refused, a dialog offers Continue,
 * which zeroes stored quantities and asks the server to remove the cart, or Cancel, which only
 * reloads. All network calls are enqueued, and their catch blocks print stack traces instead of
 * rethrowing, so outcomes reach callers only through listener callbacks.
 */
package com.shopping.smartafro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.shopping.smartafro.R;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.AddToCart;
import com.shopping.smartafro.model.CartItem;
import com.shopping.smartafro.model.ValidateCart;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MAPIHttpService;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class CartSingleton {
    /**
     * The shared instance, created by getInstance on its first call and returned unchanged by
     * every later call.
     */
    public static CartSingleton cartSingleton;
    /**
     * Told to refresh after getCartListDataApi has rebuilt the stored cart from a non-empty server
     * list. It may be null, and that is checked before use.
     */
    public cartListener cartListener;
    public RemoveCartLisetner removeCartLisetner;

    public static CartSingleton getInstance() {
        if (cartSingleton == null) {
            cartSingleton = new CartSingleton();
        }
        return cartSingleton;
    }

    /**
     * Only one listener is held at a time, so a second call replaces the first.
     */
    public void setListener(cartListener cartListener1) {
        cartListener = cartListener1;
    }

    /**
     * Although it declares Exception, the whole body runs inside a catch-all, so failures are
     * printed and never reach the caller.
     */
    public void sendCartApi(Activity context) throws Exception {
        try {
            // getCartRequestData returns an empty map when nothing is stored, so size 0 means an
            // empty cart: validation and posting are skipped and only the server copy is fetched.
            if (getCartRequestData().size() != 0) {
                // Passing an empty product id means only the ids already in the stored cart are
                // validated.
                callValidateCartApi(context, "", new ValidateCartListener() {
                    @Override
                    public void success(Response<ValidateCart> response) {
                        // The server allowed the cart, so every stored item is posted as one
                        // request.
                        addToCartApi(context);
                    }

                    @Override
                    public void onClearCart(boolean isClear, Map<String, CartItemV2> cartItemMap) {
                        try {
                            // Writes each entry of the map passed in back into the stored cart,
                            // loading and saving the whole cart once per entry.
                            for (Map.Entry<String, CartItemV2> data : cartItemMap.entrySet()) {

                                CartItemV2 addToCartRequest = data.getValue();

                                CartItemMap cartItemMap1 = AddToCartHandler.getCart();

                                // This product object only supplies the map key, which equals the
                                // entry's own product id.
                                CartItem.Data.Product products = new CartItem.Data.Product();
                                products.setProductId(addToCartRequest.getProductId());
                                products.setQty(String.valueOf(addToCartRequest.getQty()));

                                cartItemMap1.getArrCartItem().put(products.getProductId(), addToCartRequest);
                                AddToCartHandler.save(cartItemMap1);
                            }
                            // An empty map means there is nothing to post, and in that case no
                            // reload follows either.
                            if (cartItemMap.size() != 0) {
                                addToCartApi(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelCart(boolean isCancel, Map<String, CartItemV2> cartItemMap) {
                        try {
                            // The 1 is sent as the first path argument of getCartData.
                            getCartListDataApi(context,1);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });

            } else {
                try {
                    getCartListDataApi(context, 1);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Held as a field so the button listeners, created before builder.create(), can dismiss the
     * dialog. Clicks can only happen after it is assigned and shown.
     */
    AlertDialog alertDialog;

    /**
     * Posts the whole stored cart as one "multiple" request, then reloads the server cart whatever
     * status comes back.
     */
    public void addToCartApi(Activity context) {
        MAPIHttpService service = RetrofitApi.getHttpService(context, null);
        Map<String, Object> args = getCartRequestData();
        MyCall<AddToCart> call = service.addTocart(args);
        call.enqueue(new MyCallback<AddToCart>() {
            public void success(Response<AddToCart> response) {
                try {
                    AddToCart addToCart = response.body();
                    // A status of 0 gets a plain alert with an icon and the server message. Any
                    // other status goes through showAlertMsg, whose display depends on a stored
                    // preference.
                    if (addToCart.getStatus() == 0) {
                        new AlertDialog.Builder(context)
                                .setTitle("Alert")
                                .setMessage(addToCart.getMessage())
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    } else {
                        showAlertMsg(context, addToCart.getMessage());
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                // This is a separate try, so the reload still runs when reading the body threw,
                // for example on a null body.
                try {
                    getCartListDataApi(context,1);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the product ids and the customer id to validateCart. When the reply allows the cart,
     * the listener's success is called. Otherwise a custom dialog is shown, and its buttons route
     * to onClearCart or onCancelCart.
     */
    public void callValidateCartApi(Activity context, String productId, ValidateCartListener validateCartListener) {
        try {
            // With stored items A and B and productId "C", this gives
            // [{"product_id":"A"},{"product_id":"B"},{"product_id":"C"}].
            JSONArray jsonArray = getCartProdcutIds(productId);

            String cartProdcutIDs = jsonArray.toString();
            String uid = SAPreferences.getInstance().getCustomerId();

            MAPIHttpService service = RetrofitApi.getHttpService(context, null);
            MyCall<ValidateCart> call = service.validateCart(cartProdcutIDs, uid);
            call.enqueue(new MyCallback<ValidateCart>() {
                public void success(Response<ValidateCart> response) {
                    try {
                        final ValidateCart validateCart = response.body();
                        if (validateCart.getAllowed()) {
                            validateCartListener.success(response);
                        } else {

                            try {

                                // The refusal dialog uses its own layout, filled with the server's
                                // message.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = context.getLayoutInflater();
                                final View dialoglayout = inflater.inflate(R.layout.custom_dialog_validate_cart, null);
                                builder.setView(dialoglayout);

                                final TextView tvMessage = (TextView) dialoglayout.findViewById(R.id.tvMessage);
                                tvMessage.setText(validateCart.getMessage());

                                Button btnContinue = (Button) dialoglayout.findViewById(R.id.btnContinue);
                                btnContinue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Cart type "3" is sent to the server's removeCart
                                            // call, with -1 as the view argument and no product
                                            // id.
                                            removeCartListApi(context, -1, "3", "", new RemoveCartLisetner() {
                                                @Override
                                                public void onRemove(boolean isRemove, Map<String, CartItemV2> cartItemMap) {
                                                    try {
                                                        if (isRemove) {
                                                            // Both outcomes forward the same map to onClearCart,
                                                            // differing only in the flag, and close the dialog.
                                                            validateCartListener.onClearCart(true, cartItemMap);
                                                            alertDialog.dismiss();
                                                        } else {
                                                            validateCartListener.onClearCart(false, cartItemMap);
                                                            alertDialog.dismiss();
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
                                });


                                Button btnCancel = (Button) dialoglayout.findViewById(R.id.btnCancel);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // No map exists on the cancel path, so null is passed.
                                        validateCartListener.onCancelCart(false, null);
                                        alertDialog.dismiss();
                                    }
                                });

                                // Assigned before show so the button listeners above find a
                                // non-null dialog when clicked.
                                alertDialog = builder.create();

                                // The title feature must be requested before the dialog is shown.
                                // The transparent background lets the custom layout's own shape
                                // show.
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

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
     * Zeroes the quantity of every stored item and logs an analytics event for each with the new
     * quantity of 0. It then asks the server to remove the cart only when a customer id is stored.
     * Without a customer id it reports onRemove(false) at once, with no network call.
     */
    public void removeCartListApi(Activity context, int view, String cartType, String productId, RemoveCartLisetner removeCartLisetner) throws Exception {
        try {


            Map<String, CartItemV2> cartItemMap = AddToCartHandler.getCart().getArrCartItem();

            // Reset every local cart item to zero quantity before notifying the server
            for (Map.Entry<String, CartItemV2> data : cartItemMap.entrySet()) {

                CartItemV2 addToCartRequest = data.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", addToCartRequest.getProductId());
                jsonObject.put("qty", addToCartRequest.getQty());

                CartItemMap cartItemMap1 = AddToCartHandler.getCart();
                // The cart is loaded fresh for each entry, and the updated item is saved straight
                // away, so each change is persisted before the next entry.
                CartItemV2 product = cartItemMap1.getArrCartItem().get(addToCartRequest.getProductId());
                if (product != null) {
                    product.setQty(0);
                    cartItemMap1.getArrCartItem().put(addToCartRequest.getProductId(), product);
                    AddToCartHandler.save(cartItemMap1);
                    // Called after setQty(0), so the tracked quantity is always 0.
                    FirebaseHelper.getInstance().trackAddToCartEvent(product.getProductId(), product.getProductName(), product.getCategory_name(), product.getManufacturer_name(), product.getNew_price(), product.getQty());

                }
            }

            if (
                    !SAPreferences.getInstance().getCustomerId().isEmpty()) {
                MAPIHttpService service = RetrofitApi.getHttpService(context, null);
                MyCall<JsonObject> call = service.removeCart(String.valueOf(cartType), SAPreferences.getInstance().getCustomerId(), productId);
                call.enqueue(new MyCallback<JsonObject>() {
                    public void success(Response<JsonObject> response) {
                        try {
                            // The Gson body is turned into text and parsed again with org.json, so
                            // a missing "message" or "status" key throws and is caught. In that
                            // case no onRemove call happens.
                            JSONObject jRes = new JSONObject(response.body().toString());
                            String msg = jRes.getString("message");
                            int status = jRes.getInt("status");
                            // Any non-zero status counts as a successful removal.
                            if (status != 0) {
                                removeCartLisetner.onRemove(true, cartItemMap);
                            } else {
                                removeCartLisetner.onRemove(false, cartItemMap);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                removeCartLisetner.onRemove(false, cartItemMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the addTocart arguments from the stored cart. For one item with id "12", quantity 2
     * and no options, "cart" becomes [{"product_id":"12","qty":2,"options_data":"[]"}], alongside
     * customer_id and type "multiple". An empty cart leaves the map empty, which callers use as
     * the emptiness test.
     */
    private Map<String, Object> getCartRequestData() {
        Map<String, Object> args = new HashMap<>();
        try {
            Map<String, CartItemV2> cartItemMap = AddToCartHandler.getCart().getArrCartItem();

            JSONArray jsonArray = new JSONArray();

            for (Map.Entry<String, CartItemV2> data : cartItemMap.entrySet()) {

                CartItemV2 addToCartRequest = data.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", addToCartRequest.getProductId());
                jsonObject.put("qty", addToCartRequest.getQty());
                if (addToCartRequest.getOptions_data() != null) {
                    jsonObject.put("options_data", addToCartRequest.getOptions_data());
                } else {
                    // Items without options are sent with the string "[]" rather than a JSON
                    // array.
                    jsonObject.put("options_data", "[]");
                }
                jsonArray.put(jsonObject);
            }
            // The keys are added only when there is at least one item, so an empty cart yields an
            // empty map.
            if (jsonArray.length() != 0) {
                args.put("cart", jsonArray.toString());
                args.put("customer_id", SAPreferences.getInstance().getCustomerId());
                args.put("type", "multiple");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }

    /**
     * Returns one {"product_id": ...} object per stored item, plus the extra id appended last when
     * it is non-empty. Duplicates are not removed, so an id already in the cart appears twice. An
     * exception returns whatever was built so far.
     */
    private JSONArray getCartProdcutIds(String productID) {
        Map<String, CartItemV2> cartItemMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONArray jsonArray1 = new JSONArray();

            cartItemMap = AddToCartHandler.getCart().getArrCartItem();

            for (Map.Entry<String, CartItemV2> data : cartItemMap.entrySet()) {
                CartItemV2 addToCartRequest = data.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", addToCartRequest.getProductId());
                jsonArray.put(jsonObject);
            }
            // A null productID throws here. The exception is caught below, and the array still
            // holds the stored ids.
            if (!productID.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", productID);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Only runs when a customer id is stored. A status of 1 with products rewrites the stored cart
     * and notifies the listener. A status of 1 with an empty list changes nothing and sends no
     * notice. Any other status clears the stored cart without notifying.
     */
    public void getCartListDataApi(Context context, final int alertType) throws Exception {
        try {
            if (!SAPreferences.getInstance().getCustomerId().isEmpty()) {

                MAPIHttpService service1 = RetrofitApi.getHttpService(context, null);
                MyCall<CartItem> call1 = service1.getCartData(String.valueOf(alertType), SAPreferences.getInstance().getCustomerId(), "");
                call1.enqueue(new MyCallback<CartItem>() {
                    @Override
                    public void success(Response<CartItem> response) {
                        try {
                            CartItem cartItem = response.body();
                            if (cartItem.getStatus() == 1) {
                                List<CartItem.Data.Product> productList = cartItem.getData().getProduct();
                                if (productList.size() != 0) {
                                    // The stored cart is cleared before being refilled, so items
                                    // the server no longer lists do not keep a quantity.
                                    clearCartData();

                                    for (int i = 0; i < productList.size(); i++) {
                                        CartItem.Data.Product product = productList.get(i);
                                        CartItemMap cartItemMap = AddToCartHandler.getCart();
                                        // The server sends quantity as text, so "3" becomes 3. A
                                        // non-numeric value throws, leaving the products saved so
                                        // far in place and skipping the listener.
                                        CartItemV2 addToCartRequest = getAddToCartRequstMap(product, cartItemMap, Integer.parseInt(product.getQty()));
                                        cartItemMap.getArrCartItem().put(product.getProductId(), addToCartRequest);
                                        AddToCartHandler.save(cartItemMap);
                                    }
                                    if (cartListener != null)
                                        cartListener.onRefreshCart();
                                }
                            } else {
                                clearCartData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            try {

                e.printStackTrace();
            } catch (Exception e1) {

                e1.printStackTrace();
            }
        }
    }

    /**
     * An existing entry keeps all its fields and only its quantity changes. A new entry is built
     * from the server product, with the server price used as both price and new_price.
     */
    private CartItemV2 getAddToCartRequstMap(CartItem.Data.Product product, CartItemMap cartItemMap, int qty) throws Exception {

        CartItemV2 addToCartRequest = cartItemMap.getArrCartItem().get(product.getProductId());
        if (addToCartRequest != null) {
            addToCartRequest.setQty(qty);
        } else {
            addToCartRequest = new CartItemV2();
            addToCartRequest.setProductId(product.getProductId());
            addToCartRequest.setQty(qty);
            addToCartRequest.setProductName(product.getName());
            addToCartRequest.setPrice(product.getPrice());
            addToCartRequest.setCategory_name(product.getCategoryName());
            addToCartRequest.setNew_price(product.getPrice());
        }
        return addToCartRequest;
    }

    public interface cartListener {
        void onClearCart();

        void onRefreshCart();
    }

    public interface RemoveCartLisetner {
        void onRemove(boolean isRemove, Map<String, CartItemV2> cartItemMap);
    }

    public interface ValidateCartListener {
        void success(Response<ValidateCart> response);

        void onClearCart(boolean isClear, Map<String, CartItemV2> cartItemMap);

        void onCancelCart(boolean isCancel, Map<String, CartItemV2> cartItemMap);
    }

    /**
     * First saves an empty map through saveCartItemsV4, then sets every item still returned by
     * AddToCartHandler to quantity 0 and saves it. Unlike removeCartListApi, it sends no analytics
     * event.
     */
    public void clearCartData() {
        try {

            SAPreferences.getInstance().edit().saveCartItemsV4(new HashMap<>()).apply();

            Map<String, CartItemV2> cartItemMap = AddToCartHandler.getCart().getArrCartItem();
            for (Map.Entry<String, CartItemV2> data : cartItemMap.entrySet()) {
                CartItemV2 addToCartRequest1 = data.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", addToCartRequest1.getProductId());
                jsonObject.put("qty", addToCartRequest1.getQty());

                CartItemMap cartItemMap1 = AddToCartHandler.getCart();
                CartItemV2 product = cartItemMap1.getArrCartItem().get(addToCartRequest1.getProductId());
                if (product != null) {
                    product.setQty(0);
                    cartItemMap1.getArrCartItem().put(addToCartRequest1.getProductId(), product);
                    AddToCartHandler.save(cartItemMap1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A PREF_MSGTYPE of 1 shows a long toast and 2 shows a dialog. Any other value shows nothing.
     */
    public void showAlertMsg(Context context, String message) {
        int msgType = SAPreferences.getInstance().getInt(AppConstant.PREF_MSGTYPE);
        if (msgType == 1) {
            showToast(context, message);
        }
        if (msgType == 2) {
            showDialog(context, message);
        }
    }

    /**
     * The title is the app name, and the single OK button only dismisses the dialog.
     */
    public void showDialog(Context context, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        alertDialog.show();
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A removal without a callback. It takes a plain Context, runs only when a customer id is
     * stored, and reports nothing back, so callers cannot learn the result.
     */
    public void removeCartListApi(Context context, String cartType, String productId) throws Exception {
        try {
            if (!SAPreferences.getInstance().getCustomerId().isEmpty()) {
                MAPIHttpService service1 = RetrofitApi.getHttpService(context, null);
                MyCall<JsonObject> call1 = service1.removeCart(String.valueOf(cartType), SAPreferences.getInstance().getCustomerId(), productId);
                call1.enqueue(new MyCallback<JsonObject>() {
                    public void success(Response<JsonObject> response) {
                        try {
                            JSONObject jRes = new JSONObject(response.body().toString());
                            String msg = jRes.getString("message");
                            // Reading status throws when the key is missing, and that is caught
                            // and printed.
                            jRes.getInt("status");
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
