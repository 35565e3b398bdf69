/*
 * Shows one order's invoice, fetched by the id passed in the intent, and offers to cancel it or to
 * put its products back into the cart. onCreate binds the views and click handlers, then
 * actionInvoiceDetail fetches and parses the invoice into invoiceDetailResponse, and
 * createInvoiceDetails fills the views and keeps the data in dataBean. Cancel posts dataBean's
 * invoice id and refetches on success. Re-order first posts every product in one batch request,
 * and only if that passes does it walk the products through addTocartApi one at a time. Each
 * callback starts the next product, and the last one opens the cart. Both actions read the fields
 * that the fetch fills, so they only work once the invoice has loaded.
 */
package com.shopping.smartafro;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.InvoiceDetailAdapter;
import com.shopping.smartafro.adapters.InvoiceProductAdapter;
import com.shopping.smartafro.adapters.OrderTrackAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.model.AddToCart;
import com.shopping.smartafro.model.CommanModel;
import com.shopping.smartafro.model.InvoiceDetailResponse;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class MyOrderDetail extends BaseActivity {
    private TextView txtOrderId, txtTimeDate, txtName, txtAddress, txtPhoneNumber, lblPayment, lblOrderStatus, txtPayment, txtStatus, txtExpectedDate;
    private RecyclerView orderDetailRecyclerview, orderTrackRecyclerview,productsRecyclerview;
    private InvoiceDetailAdapter adapter;
    private TextView lblDeliveryAddress;
    public LinearLayout llCancle, llReOrder, llPaymentThrough;
    private TextView tvPaymentThrough;
    /**
     * Taken from the "itemId" extra and reused to refetch the invoice after a successful cancel.
     */
    String invoiceId;
    /**
     * The whole parsed response, replaced on every fetch whatever its status; the re-order code
     * reads its product list from here.
     */
    InvoiceDetailResponse invoiceDetailResponse;
    private TextView lblItemSubTotal, lblItemDiscount, lblItemDeliveryChg, lblItemVat, lblItemsTotal, txtDeliveryChg , txtItemSubTotal, txtItemDiscount, txtItemVat, txtItemsTotal;
    /**
     * Set by createInvoiceDetails before any view is filled; the cancel handler reads the invoice
     * id from it.
     */
    InvoiceDetailResponse.DataBean dataBean;
    /**
     * Set to true when the last product of a re-order has been added to the cart.
     */
    boolean isGotoRedirectCart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_detail1);

        // Any exception from view setup or from starting the request is only printed, so the
        // activity still opens.
        try{
            initToolbar();
            initView();
            Bundle bundle = getIntent().getExtras();
            // Without extras no fetch is made and every field stays empty.
            if (bundle != null) {
                invoiceId = bundle.getString("itemId");
                actionInvoiceDetail(invoiceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is shown without a title; its navigation icon acts as back.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() throws Exception{
        txtExpectedDate = findViewById(R.id.txtExpectedDate);
        txtOrderId = findViewById(R.id.txtOrderId);
        tvPaymentThrough = findViewById(R.id.tvPaymentThrough);
        llPaymentThrough = findViewById(R.id.llPaymentThrough);
        llReOrder = findViewById(R.id.llReOrder);
        llCancle = findViewById(R.id.llCancle);
        txtTimeDate = findViewById(R.id.txtTimeDate);
        lblDeliveryAddress = findViewById(R.id.lblDeliveryAddress);
        txtName = findViewById(R.id.txtName);
        txtAddress = findViewById(R.id.txtAddress);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        lblPayment = findViewById(R.id.lblPayment);
        lblOrderStatus = findViewById(R.id.lblOrderStatus);
        txtPayment = findViewById(R.id.txtPayment);
        txtStatus = findViewById(R.id.txtStatus);
        orderDetailRecyclerview = findViewById(R.id.orderDetailRecyclerview);
        orderTrackRecyclerview = findViewById(R.id.orderTrackRecyclerview);
        productsRecyclerview = findViewById(R.id.productsRecyclerview);

        // Each list needs a layout manager before the adapters set later in createInvoiceDetails
        // can draw rows.
        orderDetailRecyclerview.setLayoutManager(new LinearLayoutManager(MyOrderDetail.this));
        productsRecyclerview.setLayoutManager(new LinearLayoutManager(MyOrderDetail.this));
        orderTrackRecyclerview.setLayoutManager(new LinearLayoutManager(MyOrderDetail.this));

        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // dataBean is null until the invoice has loaded, so an early tap throws and
                    // lands in the catch below.
                    actionCancleOrder(dataBean.getInv_id());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        llReOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Re-order starts with the batch check; the per-product chain runs only from
                    // that request's success.
                    checkIsStockOutFromAddtoCart();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    // Adds the order's products to the cart one after another, starting at pos
    public void reOrderSeq(int pos){
        // With no response or no products there is nothing to add, and the progress dialog is left
        // as it is.
        if(invoiceDetailResponse == null || invoiceDetailResponse.getData().getProducts() == null ||
                invoiceDetailResponse.getData().getProducts().size() == 0){
            return;
        }
        // An index equal to the list size means no product is left, so the chain stops and the
        // dialog is hidden.
        if(invoiceDetailResponse.getData().getProducts().size() == pos){
            AppGlobal.hideProgressDialog(this);
            return;
        }
        // The dialog is shown once, at the first product, and hidden either at the cart redirect
        // or when a product fails.
        if(pos == 0){
            AppGlobal.showProgressDialog(this);
        }
        InvoiceDetailResponse.DataBean.ProductsBean product = invoiceDetailResponse.getData().getProducts().get(pos);
        // The invoice has no category or new price, so these are blank; getAddToCartRequstMap
        // copies them into any new cart entry.
        ProductItemResponse.Data productData = new ProductItemResponse.Data();
        productData.setProduct_id(product.getProduct_id());
        productData.setName(product.getName());
        productData.setPrice(product.getPrice());
        productData.setCategory_name("");
        productData.setNew_price("");
        try{
            boolean isRedirectCart;
            // Only the last index redirects; with 3 products, positions 0 and 1 continue the chain
            // and position 2 opens the cart.
            if(pos == invoiceDetailResponse.getData().getProducts().size()-1){
                isRedirectCart =  true;
            }else {
                isRedirectCart =  false;
            }
            // The quantity arrives as a string; a value that is not a number throws here, the
            // catch prints it, and no later product is sent.
            addTocartApi(pos,productData, Integer.parseInt(product.getQuantity()),isRedirectCart);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the form fields for the batch add: a JSON array of product id, quantity and options
     * under "cart", plus the customer id and type "multiple".
     */
    private Map<String, Object> getCartRequestData(){
        Map<String, Object> params = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < invoiceDetailResponse.getData().getProducts().size(); i++) {
                InvoiceDetailResponse.DataBean.ProductsBean product = invoiceDetailResponse.getData().getProducts().get(i);
                ProductItemResponse.Data productData = new ProductItemResponse.Data();
                productData.setProduct_id(product.getProduct_id());
                productData.setName(product.getName());
                productData.setPrice(product.getPrice());
                productData.setCategory_name("");
                productData.setNew_price("");
                JSONObject optionJsonobj = new JSONObject();
                optionJsonobj.put("product_id", product.getProduct_id());
                optionJsonobj.put("qty", product.getQuantity());
                // Option value ids are joined with commas, so ids "4" and "9" give "4,9". A
                // product without options sends the literal string "[]".
                if (product.getOptions_detail() != null && product.getOptions_detail().size() != 0){
                    String option_value_id = "";
                    for(int j = 0; j < product.getOptions_detail().size(); j++) {
                        InvoiceDetailResponse.DataBean.ProductsBean.OptionsDetailBean options= (InvoiceDetailResponse.DataBean.ProductsBean.OptionsDetailBean) product.getOptions_detail().get(j);
                        if(option_value_id.isEmpty()) {
                            option_value_id = options.getOptions_value_id();
                        }else {
                            option_value_id = option_value_id + "," + options.getOptions_value_id();
                        }
                    }
                    optionJsonobj.put("options_data", option_value_id);
                }else {
                    optionJsonobj.put("options_data", "[]");
                }
                jsonArray.put(optionJsonobj);
            }
            // The fields are added only after the whole array is built, so an empty list or an
            // exception part-way through leaves the map empty.
            if(jsonArray.length() != 0){
                params.put("cart", jsonArray.toString());
                params.put("customer_id", SAPreferences.getInstance().getCustomerId());
                params.put("type", "multiple");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * The batch request works as a check over all the products at once. Status 1 starts the
     * one-by-one chain at index 0, and any other status shows the server's message instead.
     */
    public void checkIsStockOutFromAddtoCart() {
        AppGlobal.showProgressDialog(this);
        RetrofitApi.getHttpService(this.getApplicationContext(), null).addTocart(getCartRequestData())
                .enqueue(new MyCallback<AddToCart>() {
            @Override
            public void success(Response<AddToCart> response) {
                try {
                    // The dialog is hidden here, and reOrderSeq(0) shows it again for the chain.
                    AppGlobal.hideProgressDialog(MyOrderDetail.this);
                    AddToCart cart = response.body();
                    if(cart.getStatus() == 1){
                        reOrderSeq(0);
                    }else {
                        showAlertMsg(MyOrderDetail.this, cart.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showAlertMsg(Context context, String str) {
        // The stored message type picks the form: 1 gives a toast, 2 gives a dialog, and any other
        // value shows nothing.
        int message_type = SAPreferences.getInstance().getInt(AppConstant.PREF_MSGTYPE);
        if (message_type == 1) {
            showToast(context, str);
        } else if (message_type == 2) {
            showDialog(context, str);
        }
    }
    public void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public void showDialog(Context context, final String str) {
        // A one-button dialog titled with the app name; OK only dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(str);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Adds one product through a "single" add request. The locally saved cart map and its entry
     * are prepared first, and the local copy is updated only after the server answers with status
     * 1. Then the chain either ends at the cart or moves on to pos + 1, so products are sent
     * strictly in order. Any other status ends the chain with the server message.
     */
    public void addTocartApi(int pos,ProductItemResponse.Data product, int qty, boolean isRedirectCart) throws Exception {
        try {
            CartItemMap cartItemMap = AddToCartHandler.getCart();
            CartItemV2 cartItem = getAddToCartRequstMap(product, cartItemMap, qty);
            RetrofitApi.getHttpService(this, null)
                    .addTocart(cartItem.getProductId(), cartItem.getQty(), SAPreferences.getInstance().getCustomerId(), "single")
                    .enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject respObj = new JSONObject(response.body().toString());
                        // getString throws when "message" is missing, so such a response goes to
                        // the catch before its status is read.
                        respObj.getString("message");
                        int status = respObj.getInt("status");
                        if (status == 1) {

                            // The entry is saved under its product id, so a product already in the
                            // cart is replaced, not duplicated.
                            cartItem.setQty(qty);
                            cartItemMap.getArrCartItem().put(product.getProduct_id(), cartItem);
                            AddToCartHandler.save(cartItemMap);
                            // isGotoRedirectCart is set even when MyOrdersActivity has no
                            // instance; MyOrdersActivity is finished only when it has one, and the
                            // dialog is hidden and the cart opened either way.
                            if(isRedirectCart){
                                isGotoRedirectCart = true;
                                if(MyOrdersActivity.getInstance() != null){
                                    // The order list activity is closed when it is alive, before
                                    // the cart page opens.
                                    MyOrdersActivity.getInstance().finish();
                                }
                                AppGlobal.hideProgressDialog(MyOrderDetail.this);
                                openCartpage();
                            }else {
                                reOrderSeq(pos + 1);
                            }
                        } else {
                            AppGlobal.hideProgressDialog(MyOrderDetail.this);
                            showAlertMsg(MyOrderDetail.this, respObj.getString("message"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up an existing cart entry by product id. If one is found, only its quantity is
     * overwritten, so an entry holding 5 becomes 2 when the order had 2. Otherwise a new entry is
     * built from the product's id, name, price, category and new price.
     */
    private CartItemV2 getAddToCartRequstMap(ProductItemResponse.Data part, CartItemMap cartItemMap, int qty) throws Exception {
        CartItemV2 cartItem = (CartItemV2) cartItemMap.getArrCartItem().get(part.getProduct_id());
        if (cartItem != null) {
            cartItem.setQty(qty);
        } else {
            cartItem = new CartItemV2();
            cartItem.setProductId(part.getProduct_id());
            cartItem.setQty(qty);
            cartItem.setProductName(part.getName());
            cartItem.setPrice(part.getPrice());
            cartItem.setCategory_name(part.getCategory_name());
            cartItem.setNew_price(part.getNew_price());
        }
        return cartItem;
    }

    /**
     * The response is parsed with Gson and stored before the status check. Status 1 renders the
     * data; anything else shows the server's message.
     */
    private void actionInvoiceDetail(String invoiceID) throws Exception {
        RetrofitApi.getHttpService(this, null).getMyOrderDetail(SAPreferences.getInstance().getCustomerId(),invoiceID)
                .enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonResponse = response.body();
                    Gson gson = new Gson();
                    invoiceDetailResponse = gson.fromJson(jsonResponse.toString(), InvoiceDetailResponse.class);
                    String message = invoiceDetailResponse.getMessage();

                    if (invoiceDetailResponse.getStatus() == 1) {
                        InvoiceDetailResponse.DataBean data = invoiceDetailResponse.getData();
                        createInvoiceDetails(data);

                    } else {
                        Global.getInstance().showAlertMsg(MyOrderDetail.this, false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * On status 1 the message is shown and the invoice is fetched again, so the status and the
     * cancel button reflect the change. Otherwise only the message is shown.
     */
    private void actionCancleOrder(String invoice_id) throws Exception {
        RetrofitApi.getHttpService(this, null).postCanelOrder(SAPreferences.getInstance().getCustomerId(),invoice_id)
                .enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {

                try {
                    JsonObject jsonResponse = response.body();
                    Gson gson = new Gson();
                    CommanModel commanModel = gson.fromJson(jsonResponse.toString(), CommanModel.class);
                    String message = commanModel.getMessage();

                    if (commanModel.getStatus() == 1) {

                        Global.getInstance().showAlertMsg(MyOrderDetail.this, false, message);
                        actionInvoiceDetail(invoiceId);

                    } else {
                        Global.getInstance().showAlertMsg(MyOrderDetail.this, false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills every view from the invoice data. dataBean is stored first, so cancel still works if a
     * later step throws.
     */
    private void createInvoiceDetails(InvoiceDetailResponse.DataBean invoiceDetailResponseData) {
        try {

            dataBean = invoiceDetailResponseData;
            // "0" hides cancel and "1" shows it; any other value leaves its current visibility.
            if(invoiceDetailResponseData.getCancel_button().equals("0")){
                llCancle.setVisibility(View.GONE);
            }
            if(invoiceDetailResponseData.getCancel_button().equals("1")){
                llCancle.setVisibility(View.VISIBLE);
            }
            // Appending "" turns the invoice id into text for setText.
            txtOrderId.setText(invoiceDetailResponseData.getinvoice_id()+"");
            txtTimeDate.setText(invoiceDetailResponseData.getOrder_date());

            InvoiceDetailResponse.DataBean.AddressBean shippingAddress = invoiceDetailResponseData.getAddress();
            txtName.setText(shippingAddress.getFirst_name()+" "+ shippingAddress.getLast_name());
            // Complex and street go on the first line; suburb, city and postcode go on the second.
            txtAddress.setText(shippingAddress.getComplex()+" "+shippingAddress.getStreet_address()+" \n"+shippingAddress.getSuburb()+" "+shippingAddress.getCity()+" "+shippingAddress.getPincode());
            txtPhoneNumber.setText(shippingAddress.getPhone());

            ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> mItemListArray = invoiceDetailResponseData.getProducts();
            ArrayList<InvoiceDetailResponse.DataBean.ExtraParamsBean> extra_params = invoiceDetailResponseData.getExtra_params();
            ArrayList<InvoiceDetailResponse.DataBean.OrderTrackInfoBean> mTrackItemListArray = invoiceDetailResponseData.getOrder_track_info();

            // The same product list feeds both the totals list, together with the extra params,
            // and the products list.
            orderDetailRecyclerview.setAdapter(new InvoiceDetailAdapter(this, mItemListArray, extra_params));
            productsRecyclerview.setAdapter(new InvoiceProductAdapter(this, mItemListArray));
            // Without tracking info the tracking list is hidden instead of left empty.
            if (mTrackItemListArray != null) {
                orderTrackRecyclerview.setVisibility(View.VISIBLE);
                orderTrackRecyclerview.setAdapter(new OrderTrackAdapter(this, mTrackItemListArray));
            } else {
                orderTrackRecyclerview.setVisibility(View.GONE);
            }
            txtPayment.setText(invoiceDetailResponseData.getPayment_method());
            txtStatus.setText(invoiceDetailResponseData.getOrder_status());
            // parseColor throws on a string it cannot read; the catch then skips the expected date
            // that follows.
            txtStatus.setTextColor(Color.parseColor(invoiceDetailResponseData.getStatus_color()));
            txtExpectedDate.setText(invoiceDetailResponseData.getExpected_date());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
