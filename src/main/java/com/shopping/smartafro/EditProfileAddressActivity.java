/*
 * Lets the customer edit one saved address. onCreate reads the customer id from preferences and
 * the address id from the launching intent. initView then fills the form from the matching entry
 * in ProfileAddressActivty.arrProAddress, a static list this screen reads but never loads. On
 * save, validate copies every field into the instance strings and flags bad ones, and only when
 * all pass does addNewAddress send them as one map to the edit address call. A status of 1 reopens
 * the address list; any other outcome shows an alert through Global.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.ProfileAddressResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class EditProfileAddressActivity extends BaseActivity {
    /**
     * Both ids are set once in onCreate and sent unchanged with every save. addressId stays null
     * when the intent has no extras, so no list entry matches and the form starts blank.
     */
    String customerId;
    String addressId;

    /**
     * These hold the values from the most recent validate call, and addNewAddress reads them, so a
     * save only sends correct data when validate has run just before it.
     */
    String addressType;
    String firstName;
    String lastName;
    String mobileNo;
    String complex;
    String street;
    String suburd;
    String citytown;
    String postcode;

    /**
     * Set by validate to 1 when the checkbox is ticked and 0 otherwise, then sent as the string
     * "1" or "0".
     */
    private int DefaultAddress;

    private CountryCodePicker countryCodePicker;
    private EditText editAddressETFirstName, editAddressETLastName, editAddressETComplexBuild,
                     editAddressETStreetAddress, editAddressETSuburb, editAddressETCity,
                     editAddressETPostCode, editAddressETMobileNo;

    private CheckBox isDefaultAddress;
    RadioButton radionResident, radionBusiness;

    private TextView btnSaveAddress;
    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_address);
        mHandler = new Handler(this.getMainLooper());

        // get customer id from prefrences
        customerId = SAPreferences.getInstance().getCustomerId();

        // get extraBundle data
        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            addressId = extraBundle.getString(AppConstant.INTENT_ADDRESSID);
        }

        // The toolbar is set up before initView, so the back arrow works even if filling the form
        // fails.
        toolbarLayout();

        initView();
    }

    // method to manage visibility of the toolbar
    private void toolbarLayout() {
        Toolbar mTopToolbar    = findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar);
        // Clearing the title and turning off title display leaves only the navigation icon, which
        // acts as back.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // method to initialize view components
    private void initView() {
        countryCodePicker = findViewById(R.id.countryCodePicker);
        editAddressETFirstName = findViewById(R.id.editAddressETFirstName);
        editAddressETLastName = findViewById(R.id.editAddressETLastName);
        editAddressETComplexBuild = findViewById(R.id.editAddressETComplexBuild);
        editAddressETStreetAddress = findViewById(R.id.editAddressETStreetAddress);
        editAddressETSuburb = findViewById(R.id.editAddressETSuburb);
        editAddressETCity = findViewById(R.id.editAddressETCity);
        editAddressETPostCode = findViewById(R.id.editAddressETPostCode);
        editAddressETMobileNo = findViewById(R.id.editAddressETMobileNo);

        isDefaultAddress = findViewById(R.id.IsDefaultChecked);

        btnSaveAddress = findViewById(R.id.btnSaveAddress);
        radionResident = findViewById(R.id.radioResidental);
        radionBusiness = findViewById(R.id.radioBusiness);

        btnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from validating or sending is only printed, so the click then does
                // nothing visible.
                try {
                    if (validate()) {
                        addNewAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When the static list is empty, the form stays blank. The loop never breaks, so if
        // several entries share the id, the last one fills the form.
        if (ProfileAddressActivty.arrProAddress.size() > 0) {
            // fill the edit texts with the selected address
            for (ProfileAddressResponse.DataBean modelProAddress : ProfileAddressActivty.arrProAddress) {
                if (modelProAddress.getAddress_id().equals(addressId)) {

                    editAddressETFirstName.setText(modelProAddress.getFirst_name());
                    editAddressETLastName.setText(modelProAddress.getLast_name());
                    editAddressETMobileNo.setText(modelProAddress.getPhone());
                    editAddressETComplexBuild.setText(modelProAddress.getComplex());
                    editAddressETStreetAddress.setText(modelProAddress.getStreet_address());
                    editAddressETSuburb.setText(modelProAddress.getSuburb());
                    editAddressETCity.setText(modelProAddress.getCity());
                    editAddressETPostCode.setText(modelProAddress.getPincode());

                    // The list gives the type as "Residential" or "Business". Any other value
                    // falls back to the residential radio button.
                    addressType = modelProAddress.getAddress_type();
                    if (addressType.equalsIgnoreCase("Residential")) {
                        radionResident.setChecked(true);
                    } else if (addressType.equalsIgnoreCase("Business")) {
                        radionBusiness.setChecked(true);
                    } else {
                        radionResident.setChecked(true);
                    }
                }
            }
        }
    }

    // method to validate the frames
    private boolean validate() {

        // If neither radio button is checked, addressType keeps the value loaded from the selected
        // address.
        // Same codes as the add screen and the checkout selection: "0" residential, "1" business.
        if (radionResident.isChecked()) {
            addressType = "0";
        } else if (radionBusiness.isChecked()) {
            addressType = "1";
        }

        // Every check runs even after an earlier one fails, so all bad fields show their errors at
        // once.
        boolean isvalidate = true;
        firstName = editAddressETFirstName.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            editAddressETFirstName.setError("Please Enter First Name");
            isvalidate = false;
        }

        lastName = editAddressETLastName.getText().toString().trim();
        if (TextUtils.isEmpty(lastName)) {
            editAddressETLastName.setError("Please Enter Last Name");
            isvalidate = false;
        }

        complex = editAddressETComplexBuild.getText().toString().trim();
        if (TextUtils.isEmpty(complex)) {
            editAddressETComplexBuild.setError("Please Enter complex.");
            isvalidate = false;
        }

        street = editAddressETStreetAddress.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            editAddressETStreetAddress.setError("Please Enter Street.");
            isvalidate = false;
        }

        suburd = editAddressETSuburb.getText().toString().trim();
        if (TextUtils.isEmpty(suburd)) {
            editAddressETSuburb.setError("Please Enter suburd.");
            isvalidate = false;
        }

        citytown = editAddressETCity.getText().toString().trim();
        if (TextUtils.isEmpty(citytown)) {
            editAddressETCity.setError("Please Enter city.");
            isvalidate = false;
        }

        postcode = editAddressETPostCode.getText().toString().trim();
        if (TextUtils.isEmpty(postcode)) {
            editAddressETPostCode.setError("Please Enter code.");
            isvalidate = false;
        }

        mobileNo = editAddressETMobileNo.getText().toString().trim();
        // The number must be exactly 10 digits after trimming. For example, "0821234567" passes,
        // but "082 123 4567" fails because the inner spaces are not digits. An empty field also
        // fails: isDigitsOnly("") is true, but its length is 0.
        if (!TextUtils.isDigitsOnly(mobileNo) || mobileNo.length() != 10) {
            editAddressETMobileNo.setError("Please Enter Mobile no.");
            isvalidate = false;
        }

        // The checkbox never affects whether the form is valid.
        if (isDefaultAddress.isChecked()) {
            DefaultAddress = 1;
        } else {
            DefaultAddress = 0;
        }

        return isvalidate;
    }

    // method to call edit address API
    private void addNewAddress() throws Exception {

        // All values are strings taken from the last validate call. The keys are the field names
        // the edit address call receives.
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("customer_id", customerId);
        objectHashMap.put("address_id", addressId);
        objectHashMap.put("first_name", firstName);
        objectHashMap.put("last_name", lastName);
        objectHashMap.put("phone", mobileNo);
        objectHashMap.put("type", addressType);
        objectHashMap.put("is_default", String.valueOf(DefaultAddress));
        objectHashMap.put("building", complex);
        objectHashMap.put("street", street);
        objectHashMap.put("suburb", suburd);
        objectHashMap.put("city", citytown);
        objectHashMap.put("postal_code", postcode);

        // The request runs asynchronously, so the screen stays open until the callback decides
        // whether to close it.
        MyCall<JsonObject> call = RetrofitApi.getHttpService(this, null).editMyAddress(objectHashMap);

        call.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    // A missing body or a missing "status" key throws here. The catch logs it and
                    // shows a failure alert.
                    JsonObject jsonResponse = response.body();
                    // The message is read before the status. On a non-1 status with no "message"
                    // key, getAsString throws, and the catch shows the generic alert instead.
                    JsonElement message = jsonResponse.get("message");

                    // On status 1, a new address list screen is started and this one is closed, so
                    // the list is fetched again.
                    if (jsonResponse.get("status").getAsInt() == 1) {
                        Intent i = new Intent(EditProfileAddressActivity.this, ProfileAddressActivty.class);
                        startActivity(i);
                        finish();
                    } else {
                        Global.getInstance().showAlertMsg(EditProfileAddressActivity.this, false, message.getAsString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Global.getInstance().showAlertMsg(EditProfileAddressActivity.this, false, "Unable to save address. Please try again.");
                }
            }
        });
    }
}
