/*
 * Runs the payment-method step of checkout. It shows the order total and wallet balance, lets the
 * user apply the wallet, loads payment methods from the server and hands the cart to
 * PaymentGatewayActivity. Values come in through instantiate; onViewCreated then registers the
 * static instance, builds the views and makes the first fetch. Toggling the wallet checkbox
 * recomputes the amount to pay and the balance after, sets displaySmartAfroWallet and fetches
 * again. Each fetch clears the selection, and setDisplayOrNot filters the list by that flag before
 * setAdapter shows it; picking a method stores paymentDataBean and reveals Continue, whose click
 * runs paymentGateway.
 */
package com.shopping.smartafro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.PaymentGatewayActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.PaymentOptionAdapter;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.CartResponse;
import com.shopping.smartafro.model.GetpaymentResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SelectPaymentFragment extends BaseFragment {


    RecyclerView paymentOption;


    TextView btnContiune;


    /**
     * Set in onViewCreated and cleared in onDestroy only while it still points at this object;
     * paymentGateway reads the wallet flag back through it.
     */
    public static SelectPaymentFragment selectPaymentFragment;
    public CartResponse.Address address;
    JSONObject addressObject;
    public String promocode;
    /**
     * Set by the wallet checkbox listener; paymentGateway adds the wallet extra to the intent only
     * when this is true.
     */
    public boolean isUseWalletBalance;

    public CartResponse.Data data;

    public String cartTotal;
    /**
     * When true, setDisplayOrNot keeps only the method with id "4"; when false it drops that
     * method. The listener sets it true only when the wallet balance is at least the order amount.
     */
    public boolean displaySmartAfroWallet;
    CheckBox chkUseBalance;
    /**
     * llContiune is hidden after every successful fetch and shown again only when a method is
     * picked.
     */
    LinearLayout llWalletBalance, llBalanceAfter, llAmountToPaid, llContiune;
    TextView tvWalletBalance, tvWalletSelectBalance;
    TextView tvBalanceAfter;
    /**
     * The method picked in the list. It is reset to null on each successful fetch, so Continue
     * needs a fresh pick after every reload.
     */
    public GetpaymentResponse.DataBean paymentDataBean;
    TextView tvAmountToPaid;
    TextView tvPayableAmount;
    LinearLayout extrali;
    /**
     * Both list fields are assigned the same list object from the response, so removals made in
     * setDisplayOrNot show through either field.
     */
    ArrayList<GetpaymentResponse.DataBean> arrGetPayment = new ArrayList<>();
    ArrayList<GetpaymentResponse.DataBean> getArrGetPayment = new ArrayList<>();

    /**
     * Set to true in initView and in the listener whenever the order amount is at least the wallet
     * balance; paymentGateway sends it as the wallet extra.
     */
    public boolean isAmoutToPaid = false;


    public SelectPaymentFragment() {
    }


    /**
     * Copies the checkout values straight into fields rather than into an arguments bundle, so
     * they last only as long as this object. data must be non-null, or initView stops at its first
     * parse.
     */
    public static SelectPaymentFragment instantiate(CartResponse.Address address, String promocode, String cartTotal, boolean displaySmartAfroWallet, boolean isAmoutToPaid, CartResponse.Data data) {
        SelectPaymentFragment fragment = new SelectPaymentFragment();
        fragment.address = address;
        fragment.promocode = promocode;
        fragment.cartTotal = cartTotal;
        fragment.displaySmartAfroWallet = displaySmartAfroWallet;
        fragment.isAmoutToPaid = isAmoutToPaid;
        fragment.data = data;

        return fragment;
    }


    public static SelectPaymentFragment getInstance() {
        return selectPaymentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_payment_method, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the try, so getInstance returns this fragment even when a later step
        // throws.
        selectPaymentFragment = this;
        try {
            Global.getInstance().clearTrackDataToFirebase("Step_3_Select_Payment_Method");
            Global.getInstance().callTrackDataToFirebase("Step_3_payment_method", "Enter Select Payment Method Screen", "Step_3_Select_Payment_Method");

            Gson gson = new Gson();
            String json = gson.toJson(data);
            Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_entry_screen_data", json + "", "Step_3_Select_Payment_Method");

            // Order matters: initView must run before getPaymentApi, because the fetch callback
            // uses llContiune and the RecyclerView that initView sets up. An exception in any step
            // skips the steps after it.
            initToolbar(view);
            initView(view);
            getPaymentApi(cartTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The casts assume the host is a BaseActivity; a failure here is caught in onViewCreated and
     * skips initView and the first fetch.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    private void initView(View view) {
        llContiune = view.findViewById(R.id.llContiune);
        tvWalletSelectBalance = view.findViewById(R.id.tvWalletSelectBalance);
        btnContiune = view.findViewById(R.id.btnContiune);
        llWalletBalance = view.findViewById(R.id.llWalletBalance);
        llBalanceAfter = view.findViewById(R.id.llBalanceAfter);
        llAmountToPaid = view.findViewById(R.id.llAmountToPaid);
        chkUseBalance = view.findViewById(R.id.chkUseBalance);
        tvWalletBalance = view.findViewById(R.id.tvWalletBalance);
        tvBalanceAfter = view.findViewById(R.id.tvBalanceAfter);
        tvAmountToPaid = view.findViewById(R.id.tvAmountToPaid);
        tvPayableAmount = view.findViewById(R.id.tvPayableAmount);
        // Commas are stripped as thousands separators before parsing, so "1,250.00" becomes
        // 1250.0. The listener below strips them the same way.
        float walletBalance = Float.parseFloat(data.getWallet_amount().replace(",", ""));
        // Both values must parse as floats. A null or non-numeric string throws, and through
        // onViewCreated's catch it leaves the checkbox listener, the Continue handler and the
        // first fetch unset.
        float otpAmount = Float.parseFloat(data.getOrder_amount().replace(",", ""));
        tvPayableAmount.setText("R " + data.getOrder_amount());
        // A zero wallet disables the checkbox and hides both breakdown rows; any non-zero balance
        // enables it. When the order exceeds the wallet, isAmoutToPaid is already set here, before
        // the user touches the box.
        if (walletBalance != 0) {
            chkUseBalance.setEnabled(true);
            if (otpAmount > walletBalance) {

                isAmoutToPaid = true;

            }


            if (walletBalance > otpAmount) {

            } else if (walletBalance == otpAmount) {

            }
        } else {
            llAmountToPaid.setVisibility(View.GONE);
            llBalanceAfter.setVisibility(View.GONE);
            chkUseBalance.setEnabled(false);
        }
        // Shown without commas, unlike tvPayableAmount, which keeps the server text; for example
        // "1,250.00" shows as "R 1250.00".
        tvWalletBalance.setText("R " + data.getWallet_amount().replace(",", ""));
        chkUseBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The wallet amount is parsed again on each change. This branch runs only for a
                // check with a non-zero balance; an uncheck, or a check on a zero wallet, falls to
                // the else branch.
                if (isChecked && Float.parseFloat(data.getWallet_amount().replace(",", "")) != 0) {
                    try {
                        Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_chk_use_wallet", "true", "Step_3_Select_Payment_Method");

                        // This JSON goes only to tracking; the screen state lives in the views and
                        // the fields.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("use_wallet_balance", true);
                        jsonObject.put("payable_amount", data.getOrder_amount());
                        jsonObject.put("wallet_balance", data.getWallet_amount());
                        isUseWalletBalance = true;
                        float walletBalance = Float.parseFloat(data.getWallet_amount().replace(",", ""));
                        float otpAmount = Float.parseFloat(data.getOrder_amount().replace(",", ""));
                        llAmountToPaid.setVisibility(View.VISIBLE);
                        llBalanceAfter.setVisibility(View.VISIBLE);
                        displaySmartAfroWallet = true;
                        // Example: a wallet of 100.00 and an order of 150.50 give 50.5, shown as
                        // "R 50.5", with the balance after shown as "R 0.00".
                        if (otpAmount > walletBalance) {
                            // The remainder is rounded to two decimal places, then cut from the
                            // float's text form. For example, 66.667 becomes 66.67. A whole result
                            // such as 50.0 displays as "R 50.0", not "R 50.00".
                            float amount = Math.round((otpAmount - walletBalance) * 100) / 100f;
                            // Cut the amount down to two decimal places
                            String[] amttt = String.valueOf(amount).toString().split("\\.");
                            if (amttt.length > 1) {
                                String afterpoint = amttt[1];
                                if (afterpoint.length() > 2) {
                                    Log.d("", "");
                                    afterpoint = afterpoint.substring(0, 2);
                                }
                                amount = Float.parseFloat(amttt[0] + "." + afterpoint);
                            }
                            tvAmountToPaid.setText("R " + amount);
                            tvBalanceAfter.setText("R 0.00");
                            jsonObject.put("remaining_wallet_balance", "0.00");
                            jsonObject.put("amount_to_be_paid", amount + "");
                        }

                        // Equal amounts take this branch, so both rows are updated.
                        if (walletBalance >= otpAmount) {
                            // Example: a wallet of 200.00 and an order of 150.50 give 49.5, shown
                            // as "R 49.5". Here remaining_wallet_balance is stored as a number,
                            // while the other branch stores the string "0.00".
                            float amount = Math.round((walletBalance - otpAmount) * 100) / 100f;
                            String[] amttt = String.valueOf(amount).toString().split("\\.");
                            if (amttt.length > 1) {
                                String afterpoint = amttt[1];
                                if (afterpoint.length() > 2) {
                                    Log.d("", "");
                                    afterpoint = afterpoint.substring(0, 2);
                                }
                                amount = Float.parseFloat(amttt[0] + "." + afterpoint);
                            }
                            tvBalanceAfter.setText("R " + amount);
                            tvAmountToPaid.setText("R 0.00");
                            jsonObject.put("remaining_wallet_balance", amount);
                            jsonObject.put("amount_to_be_paid", "0.00");

                        }


                        // Net result of the next steps: a wallet below the order gives
                        // displaySmartAfroWallet false and isAmoutToPaid true; a wallet above the
                        // order gives displaySmartAfroWallet true; equal amounts set both to true.
                        displaySmartAfroWallet = false;

                        if (otpAmount >= walletBalance) {
                            displaySmartAfroWallet = false;
                            isAmoutToPaid = true;
                        }

                        if (walletBalance >= otpAmount) {
                            displaySmartAfroWallet = true;
                        }
                        // The label beside Continue copies the amount still to be paid.
                        if (isChecked) {
                            tvWalletSelectBalance.setText(tvAmountToPaid.getText().toString());
                        } else {
                            jsonObject.put("wallet_balance", data.getOrder_amount());
                            tvWalletSelectBalance.setText(tvPayableAmount.getText().toString());
                        }
                        Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_chk_value", jsonObject.toString(), "Step_3_Select_Payment_Method");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The refetch sits outside the try, so it runs even if building the tracking
                    // JSON fails; it also clears any chosen method.
                    getPaymentApi(cartTotal);
                } else {
                    try {
                        Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_chk_use_wallet", "false", "Step_3_Select_Payment_Method");

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("use_wallet_balance", false);
                        jsonObject.put("payable_amount", data.getOrder_amount());
                        jsonObject.put("wallet_balance", data.getWallet_amount());
                        // Unchecking clears the wallet flag and resets the label to the full
                        // payable amount; isAmoutToPaid is left as it was.
                        isUseWalletBalance = false;

                        llAmountToPaid.setVisibility(View.GONE);
                        llBalanceAfter.setVisibility(View.GONE);
                        displaySmartAfroWallet = false;
                        tvWalletSelectBalance.setText(tvPayableAmount.getText().toString());
                        Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_chk_value", jsonObject.toString(), "Step_3_Select_Payment_Method");

                        // Here the refetch is inside the try, so a JSON failure above skips it.
                        getPaymentApi(cartTotal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
        paymentOption = view.findViewById(R.id.paymentOption);
        paymentOption.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        paymentOption.setLayoutManager(layoutManager);

        try {
            // The object is created before the puts, so a null address leaves it empty once the
            // NullPointerException is caught, and later extras carry "{}".
            addressObject = new JSONObject();
            addressObject.put("address_id", address.getAddress_id());
            addressObject.put("customer_id", address.getCustomer_id());
            addressObject.put("first_name", address.getFirst_name());
            addressObject.put("last_name", address.getLast_name());
            addressObject.put("phone", address.getPhone());
            addressObject.put("address_type", address.getAddress_type());
            addressObject.put("complex", address.getComplex());
            addressObject.put("street_address", address.getStreet_address());
            addressObject.put("suburb", address.getSuburb());
            addressObject.put("city", address.getCity());
            addressObject.put("pincode", address.getPincode());
            addressObject.put("is_default", address.getAddress_id());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // With no method picked, paymentDataBean is null and the click ends in the catch; normally
        // the Continue row stays hidden until a pick.
        btnContiune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    FirebaseHelper.getInstance().trackSecondCheckoutEvent(paymentDataBean.getName());
                    paymentGateway(paymentDataBean.getPayment_method_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static slot only if it still holds this fragment, so a newer instance that
        // registered after this one keeps its reference.
        if (selectPaymentFragment == this) {
            selectPaymentFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Reverses setViewDisable, making Continue clickable and focusable again.
     */
    public void setViewEnable() {
        btnContiune.setClickable(true);
        btnContiune.setEnabled(true);
        btnContiune.setFocusable(true);
        btnContiune.setFocusableInTouchMode(true);
    }


    /**
     * Called at the start of paymentGateway, so a second tap cannot start the gateway again while
     * the first launch is being built.
     */
    public void setViewDisable() {
        btnContiune.setClickable(false);
        btnContiune.setEnabled(false);
        btnContiune.setFocusable(false);
        btnContiune.setFocusableInTouchMode(false);
    }


    /**
     * Each call logs a tracking event and enqueues one request for the given cart total; every
     * successful response that arrives replaces the shown list.
     */
    private void getPaymentApi(String cartTotal) {

        Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_payment_api_req", "api_name = API/Customers/get_payment_method_v1 - " + cartTotal, "Step_3_Select_Payment_Method");

        RetrofitApi.getHttpService(getActivity(), null).getPaymentGateway(
                cartTotal
        ).enqueue(new MyCallback<GetpaymentResponse>() {
            @Override
            public void success(Response<GetpaymentResponse> response) {
                try {
                    // A null body throws at getMessage, and the catch swallows it, leaving the
                    // previous list on screen.
                    GetpaymentResponse getpaymentResponse = response.body();

                    Gson gson = new Gson();
                    String json = gson.toJson(getpaymentResponse);
                    Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_payment_api_res", json + "", "Step_3_Select_Payment_Method");


                    String msg = getpaymentResponse.getMessage();
                    // Status 1 is the only success case. The selection is dropped and Continue
                    // hidden because the new list may not contain the old pick; then the list is
                    // filtered and shown. Any other status shows the server message.
                    if (getpaymentResponse.getStatus() == 1) {
                        paymentDataBean = null;
                        llContiune.setVisibility(View.GONE);
                        getArrGetPayment = getpaymentResponse.getData();
                        arrGetPayment = getpaymentResponse.getData();
                        setDisplayOrNot();
                        setAdapter();
                    } else {
                        Global.getInstance().showAlertMsg(getActivity(), false, msg);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void setAdapter() {
        // A null or empty list leaves the RecyclerView's current adapter in place, so the previous
        // options stay visible.
        if (arrGetPayment != null && arrGetPayment.size() > 0) {
            // Each successful fetch builds a new adapter from the filtered list, the address JSON
            // and the promo code, replacing the previous one.
            PaymentOptionAdapter adapter = new PaymentOptionAdapter(getActivity(), arrGetPayment, addressObject, promocode);
            adapter.setClickListener(new PaymentOptionAdapter.clickListener() {
                @Override
                public void onClick(int pos, GetpaymentResponse.DataBean dataBean) {
                    try {
                        // Stores the pick for Continue. The label then shows the amount still to
                        // pay if the wallet box is checked, or the full payable amount otherwise.
                        paymentDataBean = dataBean;

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("select_payment_method_name", dataBean.getName());
                            jsonObject.put("select_payment_method_id", dataBean.getPayment_method_id());
                            Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_selected", jsonObject.toString() + "", "Step_3_Select_Payment_Method");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        llContiune.setVisibility(View.VISIBLE);
                        if (chkUseBalance.isChecked()) {
                            tvWalletSelectBalance.setText(tvAmountToPaid.getText().toString());
                        } else {
                            tvWalletSelectBalance.setText(tvPayableAmount.getText().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            paymentOption.setAdapter(adapter);
        }
    }


    /**
     * Disables Continue, turns the cart into a JSON array of id, qty and options_data entries,
     * logs a summary, then starts PaymentGatewayActivity with order, address, promo code, method
     * id and customer id extras. Exceptions from the summary puts or from a null paymentDataBean
     * reach the click handler's catch.
     */
    private void paymentGateway(String paymentId) throws Exception {

        setViewDisable();
        JSONArray jsonArray = new JSONArray();

        try {
            Map<String, CartItemV2> map = AddToCartHandler.getCart().getArrCartItem();

            if (map != null && map.size() > 0) {
                for (Map.Entry<String, CartItemV2> pair : map.entrySet()) {
                    CartItemV2 v2 = pair.getValue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", v2.getProductId());
                    jsonObject.put("qty", v2.getQty());
                    try {
                        // Missing options become the string "[]" rather than a JSON array.
                        if (v2.getOptions_data() != null) {
                            jsonObject.put("options_data", v2.getOptions_data());
                        } else {
                            jsonObject.put("options_data", "[]");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This summary goes only to tracking. The activity reads its own extras below, so the
        // amount labels collected here do not reach it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payable_amount", tvPayableAmount.getText().toString());
        jsonObject.put("use_wallet_balance", chkUseBalance.isChecked());
        jsonObject.put("remaining_wallet_balance", tvBalanceAfter.getText().toString());
        jsonObject.put("amount_to_be_paid", tvAmountToPaid.getText().toString());
        jsonObject.put("select_payment_method_name", paymentDataBean.getName());
        jsonObject.put("select_payment_method_id", paymentDataBean.getPayment_method_id());
        jsonObject.put("address", addressObject.toString());
        jsonObject.put("promocode", promocode);
        jsonObject.put("customer_id", SAPreferences.getInstance().getCustomerId());
        jsonObject.put("order", jsonArray.toString());

        Global.getInstance().callTrackDataToFirebase("Step_3_payment_method_continue_btn_click", jsonObject.toString(), "Step_3_Select_Payment_Method");


        Intent addonCart = new Intent(getContext(), PaymentGatewayActivity.class);
        addonCart.putExtra(AppConstant.INTENT_PAYMENT_ORDER, jsonArray.toString());
        addonCart.putExtra(AppConstant.INTENT_PAYMENT_ADDRESS, addressObject.toString());
        addonCart.putExtra(AppConstant.INTENT_PAYMENT_PROMO_CODE, promocode);
        addonCart.putExtra(AppConstant.INTENT_PAYMENT_MOBILE, true);
        addonCart.putExtra(AppConstant.INTENT_PAYMENT_ID, paymentId);
        addonCart.putExtra(AppConstant.INTENT_CUSTOMER_ID, SAPreferences.getInstance().getCustomerId());
        // Reads the flag through the static instance, which is this fragment between onViewCreated
        // and onDestroy. The wallet extra, carrying isAmoutToPaid, is added only when the wallet
        // was applied.
        if (SelectPaymentFragment.getInstance().isUseWalletBalance) {
            addonCart.putExtra("&wallet_balance_use=", isAmoutToPaid);
        }
        startActivity(addonCart);
    }


    // With the wallet shown, removes every method other than "4"; otherwise removes the first "4"
    public void setDisplayOrNot() {
        // Recursion depth equals the number of non-"4" methods removed. A null method id throws
        // inside equals, and the catch ends filtering with the rest of the list unchanged.
        try {
            if (arrGetPayment == null || arrGetPayment.size() == 0) {
                return;
            }
            boolean isContain = false;
            // Example with ids 1, 4, 2: with the wallet flag set, the list becomes 4, 2 and then
            // 4; without it, it becomes 1, 2.
            for (int i = 0; i <= arrGetPayment.size() - 1; i++) {
                if (displaySmartAfroWallet) {
                    if (!arrGetPayment.get(i).getPayment_method_id().equals("4")) {
                        isContain = true;
                        arrGetPayment.remove(i);
                        break;
                    }
                } else if (arrGetPayment.get(i).getPayment_method_id().equals("4")) {
                    arrGetPayment.remove(i);
                    break;
                }


            }
            if (isContain) {
                setDisplayOrNot();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears menu items that were already added before the base handling runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


}
