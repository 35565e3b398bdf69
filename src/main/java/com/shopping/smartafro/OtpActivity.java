/*
 * Screen where the user enters a one-time code, which is sent together with the "hashcode" intent
 * extra to the editProfileOTP endpoint. initView wires the views; the sign-in button runs onClick,
 * which checks the code length and calls verifyOTP, whose async callback handles the reply. On
 * status 1 it stores the returned profile picture URL, dial code and optional company register
 * number in SAPreferences, and returns RESULT_OK to the launching screen. Any other status shows
 * the server message and keeps the screen open for another try.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.model.UserResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import in.aabhasjindal.otptextview.OtpTextView;

import org.json.JSONObject;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class OtpActivity extends BaseActivity implements View.OnClickListener {

    String password, emailIdorPhoneno;
    private Button signinBtnSignin;
    private TextView signinBtnForgotPwd, tvResend;
    protected EditText signinEmailId;
    protected EditText signinPassword;
    UserResponse.DataBean userData;
    private TextView signinBtnSignup;
    private ImageView back;
    private OtpTextView otp_view;
    /**
     * Null when the launching intent lacks this extra.
     */
    String fromCartORWishlistStr = "";
    /**
     * Sent as the first argument of verifyOTP; null if the intent has no "hashcode" extra.
     */
    String hashcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_otp);
        Bundle bundle = getIntent().getExtras();
        initView();
    }

    private void initView() {

        if (getIntent() != null) {
            fromCartORWishlistStr = getIntent().getStringExtra(AppConstant.FROM_CART_OR_WISHLIST);
        }
        hashcode = getIntent().getStringExtra("hashcode");


        tvResend = (TextView) findViewById(R.id.tvResend);

        otp_view = (OtpTextView) findViewById(R.id.otp_view);

        back = (ImageView) findViewById(R.id.back);

        signinBtnSignin = (Button) findViewById(R.id.signinBtnSignin);

        signinBtnSignin.setOnClickListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping resend runs the same validation and submit path as the sign-in button, using
        // whatever code is currently typed.
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signinBtnSignin.callOnClick();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.signinBtnSignin:
                try {
                    // At least four characters are required: "123" (length 3) shows the alert,
                    // "1234" is submitted. The isEmpty test is already covered by the length test.
                    // The keyboard is hidden on both branches.
                    if (otp_view.getOTP().isEmpty() || otp_view.getOTP().length() <= 3) {
                        Global.getInstance().showAlertMsg(this, true, "Please Enter OTP");
                    } else {
                        verifyOTP(hashcode, otp_view.getOTP());
                    }
                    AppGlobal.hidekeyboard(OtpActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * strMobile receives the hashcode from the intent, not a phone number.
     */
    private void verifyOTP(String strMobile, String strOTP) {
        MyCall<JsonObject> call = RetrofitApi.getHttpService(OtpActivity.this, null).
                editProfileOTP(strMobile, strOTP);

        call.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {

                    // Gson's get returns null for an absent key, so a reply without "message" or
                    // "status" throws here and is only logged by the catch below.
                    JsonObject json_o = response.body();
                    String jsonData = json_o.toString();
                    String msg = json_o.get("message").getAsString();
                    // The message is toasted for every reply, then also shown in an alert on both
                    // branches.
                    Toast.makeText(OtpActivity.this, msg, Toast.LENGTH_LONG).show();
                    if (json_o.get("status").getAsInt() == 1) {
                        Global.getInstance().showAlertMsg(OtpActivity.this, true, msg);
                        // The reply is parsed again with org.json to read "data"; if "profile_pic"
                        // or "dialcode" is absent, getString throws before any preference is
                        // written or a result is set.
                        JSONObject jsonObject = new JSONObject(jsonData);
                        JSONObject object = jsonObject.getJSONObject("data");
                        String picurl = object.getString("profile_pic");
                        String dialcode = object.getString("dialcode");

                        // The company register number is optional and only saved when present.
                        if (object.has("company_register_no")) {
                            String company_register_no = object.getString("company_register_no");
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_COMPANY_REGISTER_NO, company_register_no).apply();
                        }
                        SAPreferences.getInstance().edit().putString(AppConstant.PREF_USER_PROFILE_URL, picurl).apply();
                        SAPreferences.getInstance().edit().putString(AppConstant.PREF_DIALCODE, dialcode).apply();
                        // The result intent carries no data; the caller learns only that
                        // verification succeeded.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Global.getInstance().showAlertMsg(OtpActivity.this, false, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }


}
