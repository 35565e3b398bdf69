/*
 * Collects bank account details from a form and posts them to the server as a new bank entry for
 * the signed-in customer. onCreate reads the customer id from preferences and the optional launch
 * extras, then sets up the toolbar and the form. Tapping save runs validate, which copies the
 * trimmed field text into the shared string fields. Only when it returns true does addNewBank
 * build the request from those fields and enqueue it. The response callback uses the "status"
 * value and the "from" extra to decide whether to show an error or to close the screen and where
 * to go next.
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
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * validate sets these values on each save tap and addNewBank reads them, so a request always
     * carries what the form held at the last validate call.
     */
    String customerId, addressId, addressType, accHolderName , accountNo ,accountType ,branchName , branchCode , swiftCode ,bankname ;
    private EditText tvBankName,tvAccountHolder,tvAccountNo,tvAccountType,tvBranchName,tvBranchCode,tvSwiftCode;
    private TextView btnSaveAddress;
    private CheckBox isDefaultAddress;
    /**
     * Holds 1 when the default box was checked at the last validate and 0 otherwise. It is sent as
     * the string "1" or "0".
     */
    private int DefaultAddress;
    RadioButton radioBusiness, radioResidental;
    boolean isAddressEditMode = false;
    Boolean addressFromCart = false;
    private String promoCodeAction;
    private String promoCode;
    /**
     * Starts as an empty string so the equals check in the response callback works when no "from"
     * extra is passed. Only the exact value "wallet" changes where the screen goes after a save.
     */
    private String from = "";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_add_bank);

        // The customer id is read once here, so every save from this screen goes out for the
        // customer who was signed in when the screen opened.
        customerId = SAPreferences.getInstance().getCustomerId();

        Bundle getExtrasBundle = getIntent().getExtras();
        // Extras are optional. Without them the string fields stay null, and addressFromCart stays
        // false because getBoolean returns false for a missing key.
        if (getExtrasBundle != null) {
            addressId = getExtrasBundle.getString(AppConstant.INTENT_ADDRESSID);
            addressFromCart = getExtrasBundle.getBoolean(AppConstant.INTENT_ADD_ADDRESS_FROMCART);
            promoCode = getExtrasBundle.getString(AppConstant.INTENT_PROMOCODE);
            promoCodeAction = getExtrasBundle.getString(AppConstant.INTENT_PROMOCODEACTION);
        }

        if (getIntent() != null && getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }


        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar shows no title text, and its navigation icon behaves like the back key.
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

        // Only the save button gets this activity as its listener, so onClick handles just that
        // id.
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
                        addNewBank();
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
     * Copies the trimmed text of every field into the values addNewBank sends, so it must run
     * before each save. valid is false when the bank name, account holder or account number is
     * empty, and an alert names the missing field.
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

        // The checks stop at the first empty field, so each tap shows at most one alert. Account
        // type, branch name, branch code and SWIFT code may be empty and are then sent as empty
        // strings.
        if (bankname.isEmpty()) {
            Global.getInstance().showAlertMsg(AddBankActivity.this, false, "Please enter bank name");
            valid = false;
        } else if (accHolderName.isEmpty()) {
            Global.getInstance().showAlertMsg(AddBankActivity.this, false, "Please enter account holder name");
            valid = false;
        } else if (accountNo.isEmpty()) {
            Global.getInstance().showAlertMsg(AddBankActivity.this, false, "Please enter account number");
            valid = false;
        }


        // This step runs even when a required field is missing, so DefaultAddress matches the box
        // at the last tap.
        if (isDefaultAddress.isChecked()) {
            DefaultAddress = 1;
        } else {
            DefaultAddress = 0;
        }

        return valid;
    }

    private void addNewBank() throws Exception {
        // Every value comes from the fields that validate just set. customer_id is the id read in
        // onCreate.
        Map<String, Object> params = new HashMap<>();
        params.put("customer_id", customerId);
        params.put("bank_name", bankname);
        params.put("account_holder_name", accHolderName);
        params.put("account_no", accountNo);
        params.put("account_type", accountType);
        params.put("branch_name", branchName);
        params.put("branch_code", branchCode);
        params.put("swift_code", swiftCode);
        params.put("is_default", String.valueOf(DefaultAddress));

        // The request runs asynchronously. This method returns once the request is queued, and the
        // form stays open until a response arrives.
        RetrofitApi.getHttpService(this, null)
                .addBank(params)
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> result) {
                        try {
                            // A null body or a missing "message" or "status" key throws here. The
                            // catch below prints it and shows a failure alert.
                            JSONObject object = new JSONObject(result.body().toString());
                            String message = object.getString("message");
                            int status = object.getInt("status");
                            // Only status 1 counts as success. Any other value shows the server's
                            // message as an error and leaves the form open for another try. For
                            // example, a reply with "status":0 keeps the screen.
                            if (status == 1) {
                                // When the screen was opened with "from" set to "wallet", it
                                // closes back to its caller. From anywhere else it first starts
                                // the bank list screen and then closes, so the list takes its
                                // place.
                                if(from.equals("wallet")){
                                    Global.getInstance().showAlertMsg(AddBankActivity.this, true, message);
                                    AddBankActivity.this.finish();
                                }else {
                                    Global.getInstance().showAlertMsg(AddBankActivity.this, true, message);
                                    Intent intent = new Intent(AddBankActivity.this, MyBanksActivty.class);
                                    startActivity(intent);
                                }

                                // Both success branches reach this step, which hides the keyboard
                                // and finishes the screen.
                                AppGlobal.hidekeyboard(AddBankActivity.this);
                                AddBankActivity.this.finish();
                            } else {
                                Global.getInstance().showAlertMsg(AddBankActivity.this, false, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Global.getInstance().showAlertMsg(AddBankActivity.this, false, "Unable to save bank details. Please try again.");
                        }
                    }
                });

    }
}
