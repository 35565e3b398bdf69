/*
 * Collects a delivery address from a form and posts it to the server as a new address for the
 * signed-in customer. onCreate reads the customer id and the optional extras, including whether
 * the screen was opened from the cart and any promo code values. Tapping save runs validate, which
 * copies each trimmed field into the shared string fields and marks each invalid field with an
 * inline error. Only a true result lets addNewAddress send those values. On a successful response
 * the screen opens either the checkout address list, passing the promo values on, or the profile
 * address list, and then closes itself.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class AddProfileAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * validate sets these values on each save tap and addNewAddress reads them when it builds the
     * request.
     */
    String customerId, addressId, addressType, firstName, lastName, mobileNo, complex, street, suburd, citytown, postcode;
    private EditText addAddressETFirstName, addAddressETLastName, addAddressETMobileNo, addAddressETComplexBuild,
            addAddressETStreetAddress, addAddressETSuburb, addAddressETCity, addAddressETPostCode;
    private TextView btnSaveAddress;
    private CheckBox isDefaultAddress;
    /**
     * Holds 1 when the default box was checked at the last validate and 0 otherwise. It is sent as
     * "1" or "0".
     */
    private int DefaultAddress;
    RadioButton radioBusiness, radioResidental;
    boolean isAddressEditMode = false;
    /**
     * getBoolean gives false when the extra is missing, so without it a successful save leads to
     * the profile address list.
     */
    Boolean addressFromCart = false;
    /**
     * These two values are only passed on to the address list when the screen was opened from the
     * cart. They are null when the extras did not include them.
     */
    private String promoCodeAction;
    private String promoCode;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_add_address);

        // The customer id is read once, so every save from this screen goes out for the customer
        // who was signed in when it opened.
        customerId = SAPreferences.getInstance().getCustomerId();

        Bundle getExtrasBundle = getIntent().getExtras();
        if (getExtrasBundle != null) {
            addressId = getExtrasBundle.getString(AppConstant.INTENT_ADDRESSID);
            addressFromCart = getExtrasBundle.getBoolean(AppConstant.INTENT_ADD_ADDRESS_FROMCART);
            promoCode = getExtrasBundle.getString(AppConstant.INTENT_PROMOCODE);
            promoCodeAction = getExtrasBundle.getString(AppConstant.INTENT_PROMOCODEACTION);
        }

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
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        addAddressETFirstName = findViewById(R.id.addAddressETFirstName);
        addAddressETLastName = findViewById(R.id.addAddressETLastName);
        addAddressETComplexBuild = findViewById(R.id.addAddressETComplexBuild);
        addAddressETStreetAddress = findViewById(R.id.addAddressETStreetAddress);
        addAddressETSuburb = findViewById(R.id.addAddressETSuburb);
        addAddressETCity = findViewById(R.id.addAddressETCity);
        addAddressETPostCode = findViewById(R.id.addAddressETPostCode);
        addAddressETMobileNo = findViewById(R.id.addAddressETMobileNo);
        isDefaultAddress = findViewById(R.id.IsDefaultChecked);
        btnSaveAddress = findViewById(R.id.btnSaveAddress);
        radioResidental = findViewById(R.id.radioResidental);
        radioBusiness = findViewById(R.id.radioBusiness);

        btnSaveAddress.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSaveAddress:
                // An exception from validate or from building and queuing the request is only
                // printed. No alert appears and the form stays as it was.
                try {
                    if (validate()) {
                        addNewAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Every field is checked without stopping at the first failure. Each invalid field therefore
     * shows its own error at the same time, and a field that has become valid gets its error
     * cleared.
     */
    private boolean validate() {
        boolean valid = true;
        firstName = addAddressETFirstName.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            addAddressETFirstName.setError("Invalid First Name");
            valid = false;
        } else {
            addAddressETFirstName.setError(null);
        }
        lastName = addAddressETLastName.getText().toString().trim();
        if (TextUtils.isEmpty(lastName)) {
            addAddressETLastName.setError("Invalid Last Name");
            valid = false;
        } else {
            addAddressETLastName.setError(null);
        }

        // Residential maps to "0" and business to "1". If neither radio is checked, addressType
        // keeps its old value: null on the first save, or the value from an earlier save. That
        // value is what goes into the "type" parameter.
        if (radioResidental.isChecked()) {
            addressType = "0";
        } else if (radioBusiness.isChecked()) {
            addressType = "1";

        }

        complex = addAddressETComplexBuild.getText().toString().trim();
        if (TextUtils.isEmpty(complex)) {
            addAddressETComplexBuild.setError("Invalid complex.");
            valid = false;
        } else {
            addAddressETComplexBuild.setError(null);
        }
        street = addAddressETStreetAddress.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            addAddressETStreetAddress.setError("Invalid Street.");
            valid = false;
        } else {
            addAddressETStreetAddress.setError(null);
        }
        suburd = addAddressETSuburb.getText().toString().trim();
        if (TextUtils.isEmpty(suburd)) {
            addAddressETSuburb.setError("Invalid suburd.");
            valid = false;
        } else {
            addAddressETSuburb.setError(null);
        }
        citytown = addAddressETCity.getText().toString().trim();
        if (TextUtils.isEmpty(citytown)) {
            addAddressETCity.setError("Invalid city.");
            valid = false;
        } else {
            addAddressETCity.setError(null);
        }
        postcode = addAddressETPostCode.getText().toString().trim();
        if (TextUtils.isEmpty(postcode)) {
            addAddressETPostCode.setError("Invalid code.");
            valid = false;
        } else {
            addAddressETPostCode.setError(null);
        }


        // This step runs whether or not the earlier checks failed, so DefaultAddress matches the
        // box at the last tap.
        if (isDefaultAddress.isChecked()) {
            DefaultAddress = 1;
        } else {
            DefaultAddress = 0;
        }

        // The text is trimmed before the check, so only inner characters count.
        // TextUtils.isDigitsOnly returns true for an empty string, so a blank number passes and is
        // sent as "". A value such as "072 123" fails because of the space.
        mobileNo = addAddressETMobileNo.getText().toString().trim();
        if (!TextUtils.isDigitsOnly(mobileNo)) {
            addAddressETMobileNo.setError("Invalid Mobile no.");
            valid = false;
        } else {
            addAddressETMobileNo.setError(null);
        }


        return valid;
    }

    private void addNewAddress() throws Exception {
        // The keys are the server's parameter names. is_default is sent as a string, and type
        // carries "0", "1" or whatever addressType currently holds.
        Map<String, Object> params = new HashMap<>();
        params.put("customer_id", customerId);
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("phone", mobileNo);
        params.put("type", addressType);
        params.put("is_default", String.valueOf(DefaultAddress));
        params.put("building", complex);
        params.put("street", street);
        params.put("suburb", suburd);
        params.put("city", citytown);
        params.put("postal_code", postcode);

        // The request runs asynchronously. This method returns once the request is queued, and the
        // form stays open until a response arrives.
        RetrofitApi.getHttpService(this, null)
                .addAddress(params)
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> result) {
                        try {
                            // A null body or a missing "message" or "status" key throws here. The
                            // catch prints it and shows a failure alert.
                            JSONObject object = new JSONObject(result.body().toString());
                            String message = object.getString("message");
                            int status = object.getInt("status");
                            // Only status 1 counts as success. Any other value shows the server's
                            // message as an error and leaves the form open so it can be corrected
                            // and saved again.
                            if (status == 1) {
                                // A screen opened from the cart returns to the address list used
                                // at checkout. Any other caller is sent to the profile address
                                // list.
                                if (addressFromCart) {

                                    Global.getInstance().showAlertMsg(AddProfileAddressActivity.this, true, message);

                                    Intent intent = new Intent(AddProfileAddressActivity.this, AddressActivity.class);
                                    // The promo code and action received in onCreate are forwarded
                                    // unchanged, which keeps the checkout state when the user goes
                                    // back to the address list.
                                    intent.putExtra(AppConstant.INTENT_PROMOCODE, promoCode);
                                    intent.putExtra(AppConstant.INTENT_PROMOCODEACTION, promoCodeAction);
                                    startActivity(intent);
                                } else {
                                    Global.getInstance().showAlertMsg(AddProfileAddressActivity.this, true, message);
                                    Intent intent = new Intent(AddProfileAddressActivity.this, ProfileAddressActivty.class);
                                    startActivity(intent);
                                }

                                // Both success branches reach this step: the keyboard is hidden
                                // and this screen finishes after the next one has started.
                                AppGlobal.hidekeyboard(AddProfileAddressActivity.this);
                                AddProfileAddressActivity.this.finish();
                            } else {
                                Global.getInstance().showAlertMsg(AddProfileAddressActivity.this, false, message);
                            }
                        } catch (Exception e) {
                            // Parsing failures, such as a null body or a missing "message" or
                            // "status" key, end up here with a generic alert. The form stays open.
                            e.printStackTrace();
                            Global.getInstance().showAlertMsg(AddProfileAddressActivity.this, false, "Unable to save address. Please try again.");
                        }
                    }
                });

    }
}
