/*
 * Edits one stored bank account. The id from the intent picks a record from
 * MyBanksActivty.arrBanksList to fill the form. Saving validates the fields, then posts them with
 * the customer id to the edit-bank endpoint. validate must run before addNewBank, because it
 * copies the trimmed field values and the default flag into the members that addNewBank sends. On
 * a status 1 reply the screen opens either the address screen or the bank list and finishes;
 * otherwise it shows the server message or a generic failure alert.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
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
import com.shopping.smartafro.model.Banks;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class EditBankActivity extends BaseActivity implements View.OnClickListener {

    private EditText tvBankName;
    private EditText tvAccountHolder;
    private EditText tvAccountNo;
    private EditText tvAccountType;
    private EditText tvBranchName;
    private EditText tvBranchCode;
    private EditText tvSwiftCode;

    private CheckBox isDefaultAddress;
    private TextView btnSaveAddress;

    String customerId;
    /**
     * Holds the customer_bank_detail_id from the intent. It picks the record that fills the form
     * and is sent back as the id to edit. It stays null when no extras are passed.
     */
    String addressId;
    /**
     * Set to 1 or 0 by validate from the checkbox, and sent as a string in is_default.
     */
    private int DefaultAddress;
    String bankname;
    String accHolderName;
    String accountNo;
    String accountType;
    String branchCode;
    String branchName;
    String swiftCode;
    String addressType;

    RadioButton radioResidental, radioBusiness;

    boolean isAddressEditMode = false;
    /**
     * Passed on unchanged to AddressActivity on the addressFromCart path.
     */
    private String promoCode, promoCodeAction;
    Boolean addressFromCart = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_bank);

        // Read once at creation and reused for the save request.
        customerId = SAPreferences.getInstance().getCustomerId();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            addressId = bundle.getString(AppConstant.INTENT_ADDRESSID);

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
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        tvBankName = findViewById(R.id.tvBankName);
        tvAccountHolder = findViewById(R.id.tvAccountHolder);
        tvAccountNo = findViewById(R.id.tvAccountNo);
        tvAccountType = findViewById(R.id.tvAccountType);
        tvBranchName = findViewById(R.id.tvBranchName);
        tvBranchCode = findViewById(R.id.tvBranchCode);
        tvSwiftCode = findViewById(R.id.tvSwiftCode);

        isDefaultAddress = findViewById(R.id.IsDefaultChecked);

        btnSaveAddress = findViewById(R.id.btnSaveAddress);

        radioResidental = findViewById(R.id.radioResidental);
        radioBusiness = findViewById(R.id.radioBusiness);


        btnSaveAddress.setOnClickListener(this);


        // The form is filled from the list kept by MyBanksActivty. With an empty list or no
        // matching id the fields stay blank. A null addressId never matches, while a record with a
        // null id throws.
        if (MyBanksActivty.arrBanksList.size() > 0) {
            for (Banks.Data data : MyBanksActivty.arrBanksList) {
                if (data.getCustomerBankDetailId().equals(addressId)) {
                    tvBankName.setText(data.getBankName());
                    tvAccountHolder.setText(data.getAccountHolderName());
                    tvAccountNo.setText(data.getAccountNo());
                    tvAccountType.setText(data.getAccountType());
                    tvBranchName.setText(data.getBranchName());
                    tvBranchCode.setText(data.getBranchCode());
                    tvSwiftCode.setText(data.getSwiftCode());
                    // is_default "1", in any case, checks the box; "0" or any other value leaves
                    // it unchecked. A null value throws.
                    addressType = data.getIsDefault();

                    if (addressType.equalsIgnoreCase("1")) {
                        isDefaultAddress.setChecked(true);
                    } else if (addressType.equalsIgnoreCase("0")) {
                        isDefaultAddress.setChecked(false);
                    }
                    else{
                        isDefaultAddress.setChecked(false);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // Only the save button is routed here. An exception from validate or addNewBank is
            // logged here without an alert.
            switch (view.getId()) {

                case R.id.btnSaveAddress:
                    if (validate()) {
                        addNewBank();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Trims every field into the members read by addNewBank and maps the checkbox to 1 or 0. It
     * returns false when the bank name, account holder or account number is empty, and an alert
     * names the missing field.
     */
    private boolean validate() {
        boolean valid = true;

        bankname = tvBankName.getText().toString().trim();
        accHolderName = tvAccountHolder.getText().toString().trim();
        accountNo = tvAccountNo.getText().toString().trim();
        accountType = tvAccountType.getText().toString().trim();
        branchName = tvBranchName.getText().toString().trim();
        branchCode = tvBranchCode.getText().toString().trim();
        swiftCode = tvSwiftCode.getText().toString().trim();

        // Checks stop at the first empty required field, so each attempt shows one alert. Account
        // type, branch name, branch code and swift code may be empty.
        if (bankname.isEmpty()) {
            Global.getInstance().showAlertMsg(EditBankActivity.this, false, "Please enter bank name");
            valid = false;
        } else if (accHolderName.isEmpty()) {
            Global.getInstance().showAlertMsg(EditBankActivity.this, false, "Please enter account holder name");
            valid = false;
        } else if (accountNo.isEmpty()) {
            Global.getInstance().showAlertMsg(EditBankActivity.this, false, "Please enter account number");
            valid = false;
        }

        // The default flag is set even when validation fails, but it is sent only after a
        // successful check.
        if (isDefaultAddress.isChecked()) {
            DefaultAddress = 1;
        } else {
            DefaultAddress = 0;
        }


        return valid;
    }


    private void addNewBank() throws Exception {

        // Every field is sent as a string, empty optional fields included; is_default goes as "1"
        // or "0".
        Map<String, Object> paramsV2 = new HashMap<>();
        paramsV2.put("customer_id", customerId);
        paramsV2.put("customer_bank_detail_id", addressId);
        paramsV2.put("bank_name", bankname);
        paramsV2.put("account_holder_name", accHolderName);
        paramsV2.put("account_no", accountNo);
        paramsV2.put("account_type", accountType);
        paramsV2.put("branch_name", branchName);
        paramsV2.put("branch_code", branchCode);
        paramsV2.put("swift_code", swiftCode);
        paramsV2.put("is_default", DefaultAddress + "");


        RetrofitApi.getHttpService(this, null).editBank(paramsV2).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> rspnce) {

                JSONObject jsonObject = null;
                try {
                    // The Gson body is re-parsed with org.json to read message and status. A null
                    // body or a missing key throws; the exception is logged and a failure alert is
                    // shown.
                    jsonObject = new JSONObject(rspnce.body().toString());

                    String message = jsonObject.getString("message");
                    Integer status = jsonObject.getInt("status");

                    if (status == 1) {

                        if (addressFromCart) {

                            Global.getInstance().showAlertMsg(EditBankActivity.this,true,message);

                            //back to address view activity.
                            Intent activityIntent = new Intent(EditBankActivity.this, AddressActivity.class);
                            activityIntent.putExtra(AppConstant.INTENT_PROMOCODE, promoCode);
                            activityIntent.putExtra(AppConstant.INTENT_PROMOCODEACTION, promoCodeAction);
                            startActivity(activityIntent);
                        } else {
                            Global.getInstance().showAlertMsg(EditBankActivity.this,true,message);


                            // The bank list opens as a new screen and this one finishes, so back
                            // does not return to the edit form.
                            Intent intent = new Intent(EditBankActivity.this, MyBanksActivty.class);

                            EditBankActivity.this.startActivity(intent);
                        }
                        // The keyboard is hidden before finish so it does not stay over the next
                        // screen.
                        AppGlobal.hidekeyboard(EditBankActivity.this);
                        finish();
                    } else {
                        // Any other status shows the server's message and keeps the form open for
                        // correction.
                        Global.getInstance().showAlertMsg(EditBankActivity.this, false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Global.getInstance().showAlertMsg(EditBankActivity.this, false, "Unable to save bank details. Please try again.");
                }
            }
        });
    }


}
