/*
 * Shows the checkout screen. It turns the items held by AddToCartHandler into a JSON list, posts
 * it with the customer id, a promo code and an action to the cart endpoint, and shows the returned
 * cart through DeliveryAdapter. getCartApi is the refresh path used throughout: onCreate calls it
 * once, and the offer screen result, the promo dialog and the remove button call it again with
 * ADD_PROMOCODE or REMOVE_PROMOCODE. Each successful response builds a new adapter, wires the
 * continue button and switches the add/remove promo layouts. finalPromocode carries the code
 * accepted by the server into the payment fragment.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.PromoCodeBottomDialogFragment;
import com.shopping.smartafro.adapters.DeliveryAdapter;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.SelectPaymentFragment;
import com.shopping.smartafro.model.CartResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DeliveryActivity extends BaseActivity {

    private RecyclerView deliveryRecyclerView;
    private TextView btnPlaceOrder, btnRemove, btnPromocode;
    private LinearLayout promocodeAddLayout;
    private RelativeLayout promocodeRemoveLayout;
    private TextView txtSuccessDesc, txtLabelPromo;
    /**
     * Values sent as the cart request's action parameter. The success handler compares the
     * requested action with ADD_PROMOCODE to decide which promo layout to show.
     */
    private String ADD_PROMOCODE = "add_code";
    private String REMOVE_PROMOCODE = "remove_code";
    private ProgressBar prg;
    public static DeliveryActivity deliveryActivity;

    /**
     * promoCode and action come from the launching intent and are used only when isFromAddressAct
     * is true. finalPromocode holds the code from the last response's promo_code block and is null
     * until such a block arrives.
     */
    String promoCode = "", action = "", finalPromocode;
    Boolean isFromAddressAct = false;

    TextView btnAvailableOffer;

    public static DeliveryActivity getInstance() {
        return deliveryActivity;
    }

    /**
     * Set by the continue button when the wallet is in use and the order total exceeds the wallet
     * balance, then passed to the payment fragment.
     */
    public boolean isAmoutToPaid  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_delivery);
        // getInstance() returns the most recently created instance; it is cleared when that
        // instance is destroyed.
        deliveryActivity = this;

        // Extras may be absent; the field defaults then stand and the cart loads with no promo
        // code.
        Bundle bundle = getIntent().getExtras();

        Global.getInstance().clearTrackDataToFirebase("Step_2_CheckOut");
        Global.getInstance().callTrackDataToFirebase("Step_2_checkout",  "Enter Checkout Screen", "Step_2_CheckOut");


        if (bundle != null) {
            promoCode = bundle.getString(AppConstant.INTENT_PROMOCODE);
            action = bundle.getString(AppConstant.INTENT_PROMOCODEACTION);
            isFromAddressAct = bundle.getBoolean(AppConstant.INTENT_FROMADDRESSACTIVITY);
        }

        // initView sends the first cart request, so the intent fields read above must already be
        // set.
        initToolbar();
        initView();


    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        deliveryRecyclerView = findViewById(R.id.deliveryRecyclerView);

        prg = findViewById(R.id.prg);

        deliveryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        promocodeAddLayout = findViewById(R.id.promocodeAddLayout);

        btnAvailableOffer = findViewById(R.id.btnAvailableOffer);


        promocodeRemoveLayout = findViewById(R.id.promocodeRemoveLayout);
        txtLabelPromo = findViewById(R.id.txtLabelPromo);
        txtSuccessDesc = findViewById(R.id.txtSuccessDesc);
        btnRemove = findViewById(R.id.btnRemove);
        btnPlaceOrder = findViewById(R.id.btnContinue);
        btnPromocode = findViewById(R.id.btnPromocode);
        // Hidden until a response with at least one product wires its click handler.
        btnPlaceOrder.setVisibility(View.GONE);

        btnPromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code opens the dialog blank; the confirmed code is applied with
                // ADD_PROMOCODE.
                showPromocodeDialog("");
            }
        });



        // Arriving from the address screen reapplies the promo code and action passed in the
        // intent; otherwise the cart loads without a code.
        if (isFromAddressAct) {

            getCartApi(promoCode, action);

        } else {
            getCartApi(null, null);
        }

        btnAvailableOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.getInstance().callTrackDataToFirebase("Step_2_checkout_avilable_offer_btn_click",  "btnAvailableOffer button click", "Step_2_CheckOut");

                Intent intent =  new Intent(DeliveryActivity.this, MyOfferCheckOut.class);
                // Request code 9999 ties the offer screen's result to onActivityResult.
                DeliveryActivity.this.startActivityForResult(intent, 9999);
            }
        });



    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Only a successful result that carries a promocode extra reloads the cart with that code
        // added; a cancelled result leaves the cart as shown.
        if(requestCode == 9999 && responseCode == RESULT_OK && data != null && data.getStringExtra("promocode") != null){
            getCartApi(data.getStringExtra("promocode"), ADD_PROMOCODE);
        }
    }

    /**
     * Sends the cart with the given code and action, and rebuilds the list and promo state from
     * the reply. A null promocode or action is sent as an empty string. The call is asynchronous,
     * so the progress bar hides the list until the reply arrives.
     */
    public void getCartApi(String promocode, String action) {

        JSONArray arrOrders = new JSONArray();

        try {

            // The shared cart map is walked by value and its keys are ignored. A JSONException
            // ends the loop, and the items added before it are still sent.
            Set set = AddToCartHandler.getCart().getArrCartItem().entrySet();
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {

                Map.Entry m = (Map.Entry) iterator.next();
                CartItemV2 cartItemPojo = (CartItemV2) m.getValue();

                JSONObject obj = new JSONObject();
                obj.put("product_id", cartItemPojo.getProductId());
                obj.put("qty", cartItemPojo.getQty());

                if (cartItemPojo.getOptions_data() != null) {
                    obj.put("options_data", cartItemPojo.getOptions_data());
                } else {
                    // Items without options send the string "[]" in place of an options list.
                    obj.put("options_data", "[]");
                }

                arrOrders.put(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            prg.setVisibility(View.VISIBLE);
            deliveryRecyclerView.setVisibility(View.GONE);


            if (promocode == null)
                promocode = "";

            if (action == null)
                action = "";

            Map<String, Object> paramsV2 = new HashMap<>();
            // The cart goes into the map as a JSON string, not as a nested array.
            paramsV2.put("cart", arrOrders.toString());
            paramsV2.put("promo_code", promocode);
            paramsV2.put("customer_id", SAPreferences.getInstance().getCustomerId());
            paramsV2.put("action", action);

            String request = new Gson().toJson(paramsV2);
            JSONObject get_cart_api_request = new JSONObject();
            get_cart_api_request.put("api_name", "API/Customers/Cart_v2");
            get_cart_api_request.put("get_cart_api_request", request);
            Global.getInstance().callTrackDataToFirebase("Step_2_checkout_get_cart_api_req", request, "Step_2_CheckOut");



            // Copies are needed because promocode and action are reassigned above, and the
            // callback can only capture effectively final locals.
            String requestedPromocode = promocode;
            String finalAction = action;
            RetrofitApi.getHttpService(this, null).getCartItemV2(paramsV2).enqueue(new MyCallback<CartResponse>() {

                @Override
                public void success(Response<CartResponse> rspnce) {

                    try {
                        final CartResponse cartResponse = rspnce.body();

                        prg.setVisibility(View.GONE);
                        deliveryRecyclerView.setVisibility(View.VISIBLE);

                        String response = new Gson().toJson(cartResponse);
                        JSONObject get_cart_api_response = new JSONObject();
                        get_cart_api_response.put("api_name", "API/Customers/Cart_v2");
                        get_cart_api_response.put("get_cart_api_response", response);
                        Global.getInstance().callTrackDataToFirebase("Step_2_checkout_get_cart_api_res", response, "Step_2_CheckOut");


                        // A null body throws here; the catch below only logs it, so the list is
                        // shown again with its old contents.
                        String msg = cartResponse.getMessage();

                        // Status 1 means success. Any other status shows the server message as an
                        // alert.
                        if (cartResponse.getStatus() == 1) {

                            final CartResponse.Data cartData = cartResponse.getData();
                            if (cartData != null) {

                                // With no products, the adapter and continue button stay as they
                                // were, but the promo block below is still handled.
                                if (cartData.getProduct() != null && cartData.getProduct().size() > 0) {

                                    List<CartResponse.Extra1> arrExtra1 = new ArrayList<>();
                                    // The wallet string is compared as text. "0", "0.0" or "0.00"
                                    // gives two wallet rows. Any other text, such as "12.50", adds
                                    // the remaining-balance and amount-to-paid rows, each seeded
                                    // with 0.00. A null wallet_amount throws.
                                    if (cartData.getWallet_amount().equals("0.0") || cartData.getWallet_amount().equals("0") || cartData.getWallet_amount().equals("0.00")) {

                                        arrExtra1.add(new CartResponse.Extra1("Use Wallet Balance", "", ""));
                                        arrExtra1.add(new CartResponse.Extra1("Balance Available", "", cartData.getWallet_amount()));

                                    } else {

                                        arrExtra1.add(new CartResponse.Extra1("Use Wallet Balance", "", ""));
                                        arrExtra1.add(new CartResponse.Extra1("Balance Available", "", cartData.getWallet_amount()));
                                        arrExtra1.add(new CartResponse.Extra1("Remaining Wallet Balance After Used", "", "0.00"));
                                        arrExtra1.add(new CartResponse.Extra1("Amount To Paid", "", "0.00"));
                                    }

                                    cartData.setExtra1List(arrExtra1);

                                    // A new adapter is made for each response. The continue
                                    // handler reads its isUseWalletBalance flag, so it must be the
                                    // adapter bound to the list.
                                    final DeliveryAdapter mAdapter = new DeliveryAdapter(DeliveryActivity.this, cartResponse, cartData, requestedPromocode, finalAction);

                                    deliveryRecyclerView.setAdapter(mAdapter);

                                    FirebaseHelper.getInstance().trackFirstCheckoutEvent();

                                    promocodeAddLayout.setVisibility(View.VISIBLE);
                                    btnPlaceOrder.setVisibility(View.VISIBLE);
                                    btnPlaceOrder.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // Continue needs an address with an id; otherwise an
                                            // alert asks the user to select one.
                                            if (cartData.getAddress() != null && cartData.getAddress().getAddress_id() != null) {

                                                isAmoutToPaid = false;

                                                boolean isWalletBalanceUse = false;
                                                if (mAdapter.isUseWalletBalance) {

                                                    Float userWalletBalance;
                                                    Float totalOrderAmount;

                                                    isAmoutToPaid = false;

                                                    // Commas are stripped before parsing, so "1,250.00"
                                                    // becomes 1250.0. With wallet 100 and order 150,
                                                    // isAmoutToPaid is set. With wallet 200 and order
                                                    // 150, isWalletBalanceUse is set. Equal amounts set
                                                    // neither flag.
                                                    userWalletBalance = Float.parseFloat(cartResponse.getData().getWallet_amount().replace(",", ""));
                                                    totalOrderAmount = Float.parseFloat(cartResponse.getData().getOrder_amount().replace(",", ""));

                                                    if (totalOrderAmount > userWalletBalance) {

                                                        isAmoutToPaid = true;
                                                    }

                                                    if (userWalletBalance > totalOrderAmount) {

                                                        isWalletBalanceUse = true;
                                                    }
                                                }


                                                // This block only records the continue event. A
                                                // JSONException skips the tracking, but the payment
                                                // fragment still opens.
                                                try {


                                                    JSONObject jsonObj = new JSONObject();
                                                    jsonObj.put("address", cartData.getAddress().getAddress_id() + "");
                                                    jsonObj.put("promocode", finalPromocode);
                                                    jsonObj.put("payable_amount", cartData.getOrder_amount());
                                                    jsonObj.put("amounttopaid", isAmoutToPaid);
                                                    jsonObj.put("data", new Gson().toJson(cartResponse.getData()));

                                                    Global.getInstance().callTrackDataToFirebase("Step_2_checkout_btn_continue_click", jsonObj.toString(), "Step_2_CheckOut");



                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                // The payment fragment is laid over the whole
                                                // content view and added to the back stack, so back
                                                // returns to this checkout screen.
                                                getSupportFragmentManager()
                                                        .beginTransaction().add(android.R.id.content,
                                                        SelectPaymentFragment.instantiate(cartData.getAddress(), finalPromocode, cartData.getOrder_amount(),
                                                                isWalletBalanceUse, isAmoutToPaid,cartResponse.getData()), AppConstant.FRAGMENT_VIEWALL).addToBackStack(null).commit();

                                            } else {
                                                Global.getInstance().showAlertMsg(DeliveryActivity.this, false, "please select address first.");
                                            }

                                        }
                                    });

                                }

                                // The server's promo_code block drives the promo layout, and its
                                // message is shown as a success alert. Status 0 keeps the layout
                                // for the attempted action: a failed add shows the add layout, and
                                // a failed remove keeps the remove layout. Any other status flips
                                // it. An empty action, as on the first load, follows the non-add
                                // branch.
                                if (cartData.getPromo_code() != null) {

                                    String msg1 = cartData.getPromo_code().getMessage();
                                    Global.getInstance().showAlertMsg(DeliveryActivity.this, true, msg1);
                                    finalPromocode = cartData.getPromo_code().getPromo_code();

                                    if (cartData.getPromo_code().getStatus() == 0) {

                                        if (finalAction.equals(ADD_PROMOCODE)) {
                                            showAddPromocodeLayout();
                                        } else {
                                            showRemovePromocodeLayout(finalPromocode);
                                        }

                                    } else {

                                        if (finalAction.equals(ADD_PROMOCODE)) {
                                            showRemovePromocodeLayout(finalPromocode);
                                        } else
                                            showAddPromocodeLayout();
                                    }
                                }
                            } else {
                                // A status 1 reply without data is reported as an empty cart.
                                Global.getInstance().showAlertMsg(DeliveryActivity.this, false, "cart is empty");
                            }
                        } else {

                            showEmptyMsg(msg);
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

    private void showAddPromocodeLayout() {

        promocodeAddLayout.setVisibility(View.VISIBLE);
        promocodeRemoveLayout.setVisibility(View.GONE);

    }

    /**
     * The remove handler captures the shown code and sends it with REMOVE_PROMOCODE. Each call
     * replaces the earlier handler.
     */
    private void showRemovePromocodeLayout(final String promocode) {

        promocodeAddLayout.setVisibility(View.GONE);
        promocodeRemoveLayout.setVisibility(View.VISIBLE);

        txtSuccessDesc.setText(promocode);

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCartApi(promocode, REMOVE_PROMOCODE);
            }
        });
    }

    private void showEmptyMsg(final String msg) {
        Global.getInstance().showAlertMsg(DeliveryActivity.this, false, msg);
    }

    /**
     * The dialog closes once the request is queued; the outcome arrives later in the cart
     * callback.
     */
    private void showPromocodeDialog(final String promocode) {

        final PromoCodeBottomDialogFragment dialogFragment = PromoCodeBottomDialogFragment.getInstance(promocode);
        dialogFragment.setListener(new PromoCodeBottomDialogFragment.Listener() {
            @Override
            public void onPositive(String promocode) {

                Global.getInstance().callTrackDataToFirebase("Step_2_checkout_promocode_popup_btn_click", "showPromocodeDialog - promocode - " + promocode, "Step_2_CheckOut");

                getCartApi(promocode, ADD_PROMOCODE);
                dialogFragment.dismiss();


            }
        });

        dialogFragment.show(getSupportFragmentManager(), "add_photo_dialog_fragment");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's handle when an older instance is destroyed
        // after that newer one was created.
        if (deliveryActivity == this) {
            deliveryActivity = null;
        }
        super.onDestroy();
    }
}
