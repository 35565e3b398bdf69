/*
 * Lets the signed-in customer change their password: the three form fields are checked on the
 * device, then sent with the stored customer id to the changePassword service. validate fills the
 * oldpassword, newPassword and confirmPassword fields that actionChangePassword reads, so the save
 * button validates before it sends. A server status of 1 shows the message as a success and closes
 * the screen; any other status shows it as a failure and keeps the form open.
 */
package com.shopping.smartafro;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtchangePassword;
    private EditText changeOldPassword, changeNewPassword, changeConfirmNewPassword;
    private TextView btnSave, btnReset;
    /**
     * Trimmed copies of the inputs, written by validate and read later by actionChangePassword.
     */
    private String oldpassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_password);
        initView();
        toolbarLayout();
    }

    private void toolbarLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back button.
                ChangePasswordActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        changeOldPassword = findViewById(R.id.changeOldPassword);
        changeNewPassword = findViewById(R.id.changeNewPassword);
        changeConfirmNewPassword = findViewById(R.id.changeConfirmNewPassword);
        btnSave = findViewById(R.id.btnSave);
        btnReset = findViewById(R.id.btnReset);
        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                try {
                    if (validate()) {
                        actionChangePassword();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btnReset:
                resetFild();
                break;

        }

    }

    private void resetFild() {
        changeOldPassword.getText().clear();
        changeNewPassword.getText().clear();
        changeConfirmNewPassword.getText().clear();
    }

    /**
     * Runs every check instead of stopping at the first failure, so each faulty field gets its own
     * error, and a later setError on the same field replaces an earlier one. For example, with old
     * and new both empty, the new field first gets the empty-field error; the two empty strings
     * then compare equal, so it ends with the same-password error.
     */
    private boolean validate() {
        boolean bvalid = true;
        oldpassword = changeOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldpassword)) {
            changeOldPassword.setError("Please Enter old password.");
            bvalid = false;
        }
        newPassword = changeNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            changeNewPassword.setError("Please Enter new password.");
            bvalid = false;
        }
        // The compare happens after trimming, so "abc " and "abc" count as the same password.
        if (newPassword.equals(oldpassword)) {
            changeNewPassword.setError("Old Password And New Password are same.");
            bvalid = false;
        }
        confirmPassword = changeConfirmNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            changeConfirmNewPassword.setError("Please Enter confirm password.");
            bvalid = false;
        }
        // Example: a new password of "abc1" with a confirm of "abc2" fails here; an empty new and
        // an empty confirm pass this test but are caught by the empty checks above.
        if (!newPassword.equals(confirmPassword)) {
            changeConfirmNewPassword.setError("New Password And Confirm Password not match.");
            bvalid = false;
        }
        return bvalid;
    }

    /**
     * Sends the customer id from SAPreferences with the three validated values; the request runs
     * asynchronously, and a missing body or field throws inside success, where it is caught and
     * only printed.
     */
    private void actionChangePassword() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("customer_id", SAPreferences.getInstance().getCustomerId());
        params.put("old_password", oldpassword);
        params.put("new_password", newPassword);
        params.put("confirm_password", confirmPassword);
        RetrofitApi.getHttpService(this, null).changePassword(params).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    JsonElement jsonElement = jsonObject.get("message");
                    int status = jsonObject.get("status").getAsInt();
                    if (status == 1) {
                        Global.getInstance().showAlertMsg(ChangePasswordActivity.this, true, jsonElement.getAsString());
                        ChangePasswordActivity.this.finish();
                    } else {
                        Global.getInstance().showAlertMsg(ChangePasswordActivity.this, false, jsonElement.getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
