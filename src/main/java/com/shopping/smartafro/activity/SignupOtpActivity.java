/*
 * Verifies a sign-up one-time code with the server and, on success, stores the returned customer
 * profile as the logged-in user. initView reads the launch extras and wires the buttons. Both the
 * sign-in button and the resend link end in onClick, which checks the code's length before
 * verifyOTP sends it with the hashcode extra. A reply status of 1 triggers saveDataInPreference
 * and then closes this screen plus any open SignupActivity and SigninActivity instances. Any other
 * status shows the server message in an alert.
 */
package com.shopping.smartafro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.model.UserResponse;
import com.shopping.smartafro.model.response.SignupOtpResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import in.aabhasjindal.otptextview.OtpTextView;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class SignupOtpActivity extends BaseActivity implements View.OnClickListener
{


    String fromCartORWishlistStr = "";
    UserResponse.DataBean userData;
    private Button signinBtnSignin;
    /**
     * hashcode starts as "" but is overwritten in initView, where getStringExtra gives null if the
     * launching intent has no "hashcode" extra.
     */
    String emailIdorPhoneno, password, hashcode = "";
    private ImageView back;
    private TextView tvResend, tvVerificationtxt, signinBtnForgotPwd, signinBtnSignup;
    protected EditText signinEmailId, signinPassword;
    private OtpTextView otp_view;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_otp);

        Bundle extras = getIntent().getExtras();
        initView();

    }

    private void initView()
    {
        if (getIntent() != null)
        {
            fromCartORWishlistStr = getIntent().getStringExtra(AppConstant.FROM_CART_OR_WISHLIST);
        }

        // The hashcode from the launching screen is sent back unchanged, together with the typed
        // code, in verifyOTP.
        hashcode = getIntent().getStringExtra("hashcode");


        tvResend = findViewById(R.id.tvResend);
        otp_view = findViewById(R.id.otp_view);


        back = findViewById(R.id.back);
        signinBtnSignin = findViewById(R.id.signinBtnSignin);


        signinBtnSignin.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                finish();
            }
        });
        tvResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Resend has no endpoint of its own: it replays the sign-in button's click, so it
                // re-runs the length check and sends the same verification request with the code
                // currently typed.
                signinBtnSignin.callOnClick();
            }
        });


    }


    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.signinBtnSignin)
        {
            try
            {
                // Codes of three characters or fewer, including an empty one, are rejected without
                // a request; e.g. "123" shows the alert, while "1234" goes to the server.
                if (otp_view.getOTP().isEmpty() || otp_view.getOTP().length() <= 3)
                {
                    Global.getInstance().showAlertMsg(this, false, "Please Enter OTP");
                } else
                {
                    verifyOTP(hashcode, otp_view.getOTP());
                }


                // Runs after either branch, so the keyboard hides whether the code was sent or
                // rejected.
                AppGlobal.hidekeyboard(this);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }


    private void verifyOTP(String hashcode, String otp)
    {
        // Builds the request from the code, the hashcode and the fixed value "1", in that argument
        // order; enqueue runs it asynchronously and calls success with the response.
        MyCall<SignupOtpResponse> call = RetrofitApi.getHttpService(this, null).getSignupOtpVerification
                (otp, hashcode, "1");

        call.enqueue(new MyCallback<SignupOtpResponse>()
        {
            @Override
            public void success(Response<SignupOtpResponse> response)
            {
                try
                {
                    // A null body throws here and is caught below, so the screen stays open and
                    // shows no message.
                    SignupOtpResponse signupOtpResponse = response.body();
                    String message = signupOtpResponse.getMessage();
                    if (signupOtpResponse.getStatus() == 1)
                    {
                        // The profile is stored before the toast and the finish calls; if saving
                        // throws, the catch below skips them and the screen stays open.
                        saveDataInPreference(signupOtpResponse.getDate());

                        Toast.makeText(SignupOtpActivity.this, message, Toast.LENGTH_LONG).show();
                        finish();

                        // Closes the earlier sign-up and sign-in screens when their static
                        // instances are set, so back navigation does not return to them after
                        // login.
                        if (SignupActivity.getInstance() != null)
                        {
                            SignupActivity.getInstance().finish();
                        }

                        if (SigninActivity.getInstance() != null)
                        {
                            SigninActivity.getInstance().finish();
                        }


                    } else
                    {
                        Global.getInstance().showAlertMsg(SignupOtpActivity.this, false, message);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The login flag is written first, then each profile field through its own edit and apply
     * call. Failures such as a null objSignUp are thrown to the catch in success.
     */
    private void saveDataInPreference(SignupOtpResponse.Date objSignUp) throws Exception
    {

        SAPreferences.getInstance().edit().setUserLogin(true).apply();

        SAPreferences.getInstance().edit().saveCustomerId(objSignUp.getCustomer_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, objSignUp.getFirst_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, objSignUp.getLast_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, objSignUp.getEmail_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, objSignUp.getContact_no()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, objSignUp.getGender()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, objSignUp.getDob()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_APP_TOKEN, objSignUp.getApp_token()).apply();
    }


}
