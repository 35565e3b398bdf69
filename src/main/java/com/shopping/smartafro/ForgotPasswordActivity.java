/*
 * Sends a password reset request for one identifier, which may be an email address or a 10-digit
 * phone number. The submit button calls validate, which stores the trimmed input in user, and only
 * on success calls actionForgotPassword, which passes user to the forgot password call. Status 1
 * closes the screen; otherwise the server message is also shown through Global. The sign-in link
 * and the back image both just close the screen.
 */
package com.shopping.smartafro;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {

    // dynamic data input through frames
    String user;
    private ImageView back;
    private EditText forgotPwdEmail;
    private TextView signinBtnLogin;
    private Button btnforgotPwdSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forgot_password);

        // If setup throws, the error is only printed, and the screen stays open with any listeners
        // not yet attached missing.
        try {
            intiView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method to initialize the view components
    private void intiView() throws Exception {
        back = findViewById(R.id.back);
        forgotPwdEmail = findViewById(R.id.forgotPwdEmail);
        signinBtnLogin = findViewById(R.id.signinBtnLogin);

        btnforgotPwdSubmit = findViewById(R.id.btnforgotPwdSubmit);

        // click action on the submit button
        btnforgotPwdSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (validate()) {
                        actionForgotPassword();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // click action on the singin button
        signinBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // click action on the back button
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    // method to validate the frames
    private boolean validate() {
        boolean isValidate = true;
        // The assignment inside the condition sets user before any check, so it holds the trimmed
        // text whether or not it is valid. Input made only of digits is treated as a phone number;
        // anything else must match the email pattern. For example, "0821234567" takes the phone
        // branch and passes, while "a@b" fails the email check. Empty input takes the phone branch
        // and fails on length 0.
        if (!TextUtils.isDigitsOnly(user = forgotPwdEmail.getText().toString().trim())) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(forgotPwdEmail.getText().toString().trim()).matches()) {
                forgotPwdEmail.setError("Please Enter Valid Email Id.");
                isValidate = false;
            } else {
                forgotPwdEmail.setError(null);
                isValidate = true;
            }
        } else {
            if (user.length() != 10) {
                forgotPwdEmail.setError("Please Enter Valid Phone No.");
                isValidate = false;
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    // method to call forgot password api
    private void actionForgotPassword() throws Exception {

        // user is whatever the last validate stored; the click handler only reaches here when that
        // validation passed.
        MyCall<JsonObject> loginCall = RetrofitApi.getHttpService(this, null).getForgotPassword(user);
        loginCall.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonResponse = response.body();
                    JsonElement message = jsonResponse.get("message");

                    // The toast shows for every response before the status is checked, so a
                    // failure shows both the toast and the alert.
                    Toast.makeText(ForgotPasswordActivity.this, message.getAsString(), Toast.LENGTH_LONG).show();

                    if (jsonResponse.get("status").getAsInt() == 1) {
                        finish();
                    } else {
                        Global.getInstance().showAlertMsg(ForgotPasswordActivity.this, false, message.getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
