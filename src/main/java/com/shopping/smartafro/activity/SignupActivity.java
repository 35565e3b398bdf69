/*
 * Registers a shop customer through a form sent to the signup service, or through Google or
 * Facebook sign-in. onCreate asks for the SMS permissions, clears any earlier Google, Firebase and
 * Facebook session, and wires the views. The signup button runs validate, which fills the shared
 * requestMap, then actionSignup, which posts the map and hands the returned hash code to
 * SignupOtpActivity. Social sign-in ends in actionLogin1, which posts a provider type and token
 * and, on status 1, writes the returned profile into SAPreferences and finishes with RESULT_OK.
 * onActivityResult routes the results of the settings screen, Google sign-in, the OTP screen and
 * the Facebook callback manager.
 */
package com.shopping.smartafro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.UserResponse;
import com.shopping.smartafro.model.response.SignupOtpResponse;
import com.shopping.smartafro.model.response.SignupResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

/**
 * Acts as its own click listener for the signup and sign-in link buttons, and as the
 * EasyPermissions callback for the SMS permission request.
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to pass the returned
     * intent to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 101;
    /**
     * Created in initFacebook during onCreate; onActivityResult forwards every result to it, so it
     * must exist before any result arrives.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private CheckBox chkTerms;
    /**
     * Set from the Facebook login result and passed on to getUserProfile.
     */
    private AccessToken mAccessToken;
    /**
     * Both SMS permissions are requested and checked together as one group.
     */
    private static final String[] READ_SMS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
    private static final int RC_RECEIVE_AND_READ_SMS = 0x7B;
    private ImageView ivFacebook, ivGoogle;
    /**
     * Points at the live instance from onCreate until that same instance is destroyed; getInstance
     * returns null before and after.
     */
    public static SignupActivity signupActivity;
    private CountryCodePicker countryCodePicker;
    private TextView tvTerms;
    protected EditText editTextFirstName;
    protected EditText editTextLastName;
    protected EditText editTextEmail;
    protected EditText editTextMobile;
    protected EditText editTextPassword;
    protected EditText editTextConfirmPassword;
    protected EditText editTextRefferalCode;
    private Button SignupBtnSignup;
    protected TextView btnTxtAlredySignin;
    /**
     * Request body shared by validate, actionSignup and updateUI. validate adds each field as its
     * check passes, so a value put on an earlier attempt stays in the map until overwritten.
     * updateUI replaces the whole map with a new one.
     */
    Map<String, Object> requestMap = new HashMap<>();
    private final String TAG = getClass().getSimpleName();
    /**
     * Kept in step with the phone field by the country picker's validity listener; validate reads
     * this flag instead of checking the number itself.
     */
    public boolean isValidMobileNumber = false;
    /**
     * Profile returned by the social login call; saveDataInPreference1 reads it, so it must be set
     * before that method runs.
     */
    UserResponse.DataBean userData;

    public static SignupActivity getInstance() {
        return signupActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_signup);
        // Published before cameraTask and initView, so getInstance already works while the screen
        // is being set up.
        signupActivity = this;
        // Asks for the SMS permissions at once if any is missing; the outcome comes back through
        // the PermissionCallbacks methods below.
        cameraTask();
        initView();
    }

    /**
     * The social clients are built before the views are looked up; this also creates the callback
     * manager that onActivityResult needs.
     */
    private void initView() {
        initGoogle();
        initFacebook();
        ivGoogle = findViewById(R.id.ivGoogle);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFacebookData();
            }
        });

        ivGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        chkTerms = findViewById(R.id.chkTerms);
        tvTerms = findViewById(R.id.tvTerms);
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the terms page in whatever app handles the view intent; if none can,
                    // the exception is caught and only printed.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/common/term-of-use"));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        editTextFirstName = ((EditText) findViewById(R.id.signupTxtFirstName));
        editTextLastName = ((EditText) findViewById(R.id.signupTxtLastName));
        editTextEmail = ((EditText) findViewById(R.id.signupTxtEmail));
        editTextMobile = ((EditText) findViewById(R.id.signupTxtMobile));
        editTextPassword = ((EditText) findViewById(R.id.signupTxtPassword));
        editTextConfirmPassword = ((EditText) findViewById(R.id.signupTxtConfirmPassword));
        editTextRefferalCode = ((EditText) findViewById(R.id.signupTxtRefferCode));
        SignupBtnSignup = ((Button) findViewById(R.id.SignupBtnSignup));
        btnTxtAlredySignin = (TextView) findViewById(R.id.btnTxtAlredySignin);


        countryCodePicker = findViewById(R.id.countryCodePicker);
        // Starts the picker on the country with name code ZA. The user can change it, and
        // actionSignup reads the selected code only when it sends the request.
        countryCodePicker.setDefaultCountryUsingNameCode("ZA");
        // Binding the phone field lets the picker judge the typed number against the selected
        // country and report the result through the validity listener below.
        countryCodePicker.registerCarrierNumberEditText(editTextMobile);
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {

            }
        });
        countryCodePicker.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                isValidMobileNumber = isValidNumber;
                Log.d("onValidityChanged", "" + isValidNumber);
            }
        });


        try {
            // A referral code saved earlier under PREF_REFERRER is copied into the field; a null
            // or empty value leaves the field as it is.
            String refer = SAPreferences.getInstance().getString(AppConstant.PREF_REFERRER);
            if (refer != null && !refer.isEmpty()) {
                editTextRefferalCode.setText(refer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both buttons share this activity's onClick, which tells them apart by view id.
        SignupBtnSignup.setOnClickListener(this);
        btnTxtAlredySignin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Signup runs only when validate returns true; any exception from either step is caught
        // and printed.
        if (view.getId() == R.id.SignupBtnSignup) {
            try {
                if (validate()) {
                    actionSignup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btnTxtAlredySignin) {
            gotoLoginActivity();
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure, setting that field's error
     * and returning false. Each passing field clears its error and writes its trimmed value into
     * requestMap. Terms acceptance is checked last, after the values are already in the map.
     */
    private boolean validate() throws Exception {

        String strFName = editTextFirstName.getText().toString().trim();
        if (TextUtils.isEmpty(strFName)) {
            editTextFirstName.setError(getString(R.string.error_firstname));
            return false;
        } else {
            requestMap.put("firstname", strFName);
            editTextFirstName.setError(null);
        }

        String strLName = editTextLastName.getText().toString().trim();
        if (TextUtils.isEmpty(strLName)) {
            editTextLastName.setError(getString(R.string.error_lastname));
            return false;
        } else {
            requestMap.put("lastname", strLName);
            editTextLastName.setError(null);
        }

        String strEmailId = editTextEmail.getText().toString().trim();
        // An empty string does not match the email pattern, so a blank email fails here.
        if (!Patterns.EMAIL_ADDRESS.matcher(strEmailId).matches()) {
            editTextEmail.setError(getString(R.string.error_email));
            return false;
        } else {
            requestMap.put("email", strEmailId);
            editTextEmail.setError(null);
        }

        String strPhoneNo = editTextMobile.getText().toString().trim();
        if (!isValidMobileNumber) {
            editTextMobile.setError(getString(R.string.error_phone));
        } else {
            requestMap.put("mobile", strPhoneNo);
            editTextMobile.setError(null);
        }
        String strPassword = editTextPassword.getText().toString().trim();
        // Length is measured after trimming: "abc12345" has 8 characters and passes, while "
        // abc1234 " trims to 7 and fails.
        if (TextUtils.isEmpty(strPassword) || strPassword.length() < 8) {
            editTextPassword.setError(getString(R.string.error_second_password));
            return false;
        } else {
            requestMap.put("password", strPassword);
            editTextPassword.setError(null);
        }
        String strConfirmPassword = editTextConfirmPassword.getText().toString().trim();
        // The confirmation must itself be at least 8 characters and equal the trimmed password
        // exactly; it is not added to the request.
        if (TextUtils.isEmpty(strConfirmPassword) || strConfirmPassword.length() < 8
                || !(strPassword.equals(strConfirmPassword))) {
            editTextConfirmPassword.setError(getString(R.string.error_confirm_password));
            return false;
        } else {
            editTextConfirmPassword.setError(null);
        }
        String strReferelCode = editTextRefferalCode.getText().toString().trim();
        // The referral code is optional and sent only when the field is non-empty.
        if (!TextUtils.isEmpty(strReferelCode)) {
            requestMap.put("referral_code", strReferelCode);
        }
        // Every validated request carries app = 1.
        requestMap.put("app", 1);
        if (!chkTerms.isChecked()) {
            Toast.makeText(getApplicationContext(), "Please Accept Terms and Conditions.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Adds the picker's dial code at send time, so a country chosen after validation still counts.
     * The map is then posted asynchronously.
     */
    private void actionSignup() throws Exception {

        requestMap.put("dialcode", countryCodePicker.getSelectedCountryCode());
        MyCall<SignupResponse> call = RetrofitApi.getHttpService(this, null).getSignup(requestMap);
        call.enqueue(new MyCallback<SignupResponse>() {
            @Override
            public void success(Response<SignupResponse> response) {
                try {
                    SignupResponse responseSignup = response.body();
                    String strMsg = responseSignup.getMessage();
                    int status = responseSignup.getStatus();
                    // On status 1 the returned hash code goes to SignupOtpActivity under the
                    // hashcode extra and this screen finishes; any other status shows the server
                    // message in an alert.
                    if (status == 1) {
                        Toast.makeText(SignupActivity.this, strMsg, Toast.LENGTH_LONG).show();
                        String hash_code = responseSignup.getHash_code();
                        Intent intent = new Intent(SignupActivity.this, SignupOtpActivity.class);
                        intent.putExtra("hashcode", hash_code);
                        // 7777 is the request code onActivityResult checks for the OTP screen's
                        // result.
                        startActivityForResult(intent, 7777);
                        finish();

                    } else {
                        Global.getInstance().showAlertMsg(SignupActivity.this, false, strMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Switches to the sign-in screen and finishes this one, so it is not left on the back stack.
     */
    private void gotoLoginActivity() {
        startActivity(new Intent(this, SigninActivity.class));
        finish();
    }

    /**
     * Lets the user type a code of at most six characters, upper-cased as typed, and submits it
     * together with the hash code from signup to verifyOTP.
     */
    protected void displayOTPDialog(final String hashCode) throws Exception {
        new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_editprofile_otpverify, null);


        final EditText userInput = (EditText) dialogview.findViewById(R.id.txtOTP);
        userInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter.AllCaps()});

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton("OK", null) //Set to null. We override the onclick

                .setNegativeButton("CANCEL", null)

                .setView(dialogview)
                .create();


        alertDialog.show();

        // The button handlers are replaced after show() so the dialog does not close on invalid input
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty code keeps the dialog open and shows both a field error and an alert; a
                // non-empty code is sent without any further format check.
                String strOTP = userInput.getText().toString().trim();
                if (TextUtils.isEmpty(strOTP)) {
                    userInput.setError("Please Enter Valid OTP!");
                    Global.getInstance().showAlertMsg(SignupActivity.this, false, "please enter vefication code.");
                } else {
                    unboundSmsService();
                    verifyOTP(hashCode, strOTP);
                }
            }
        });

        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }

        });

    }
    private void unboundSmsService() {

    }

    /**
     * Posts the code and hash code with the fixed flag "1". Status 1 stores the returned profile,
     * returns RESULT_OK with isSignIn true and finishes; other statuses show the server message.
     */
    private void verifyOTP(String hashCode, String strOTP) {
        MyCall<SignupOtpResponse> call = RetrofitApi.getHttpService(SignupActivity.this, null).getSignupOtpVerification(strOTP, hashCode, "1");
        call.enqueue(new MyCallback<SignupOtpResponse>() {
            @Override
            public void success(Response<SignupOtpResponse> response) {
                try {
                    SignupOtpResponse responseSignup = response.body();
                    String strMsg = responseSignup.getMessage();
                    int status = responseSignup.getStatus();

                    if (status == 1) {
                        Toast.makeText(SignupActivity.this, strMsg, Toast.LENGTH_LONG).show();
                        saveDataInPreference(responseSignup.getDate());
                        Intent intent = new Intent();
                        intent.putExtra("isSignIn", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Global.getInstance().showAlertMsg(SignupActivity.this, false, strMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Marks the user as logged in and stores the id and basic profile, each value through its own
     * edit() and apply() chain. The getters are called on data directly, so a null argument
     * throws, and the caller's catch absorbs it.
     */
    private void saveDataInPreference(SignupOtpResponse.Date data) throws Exception {
        SAPreferences.getInstance().edit().setUserLogin(true).apply();
        SAPreferences.getInstance().edit().saveCustomerId(data.getCustomer_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, data.getFirst_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, data.getLast_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, data.getEmail_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, data.getContact_no()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, data.getGender()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, data.getDob()).apply();
    }


    /**
     * Requests the SMS permissions if they have not been granted yet.
     */
    @AfterPermissionGranted(RC_RECEIVE_AND_READ_SMS)
    public void cameraTask() {
        // Through the annotation, EasyPermissions calls this method again once that request code
        // is granted; the check keeps the second call from asking again.
        if (!hasCameraPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_sms), RC_RECEIVE_AND_READ_SMS, READ_SMS);
        }
    }

    /**
     * True only when both SMS permissions are held.
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, READ_SMS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A permission the user blocked from being asked again can only be granted in the settings
        // screen. Returning from there lands in onActivityResult under the settings request code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * The request codes are checked one after another rather than as alternatives. Every result,
     * whatever its code, is also passed to the Facebook callback manager, which needs it to finish
     * a Facebook login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
         * Back from the app settings screen: report whether the SMS permissions are granted now.
         */
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            String yesNoCall;
            // The toast reports yes or no, depending on whether both SMS permissions are granted
            // now.
            if (hasCameraPermission())
                yesNoCall = getString(R.string.yes);
            else
                yesNoCall = getString(R.string.no);

            Toast.makeText(this, getString(R.string.returned_from_app_settings_to_activity, yesNoCall),
                    Toast.LENGTH_LONG).show();
        }

        if (requestCode == RC_SIGN_IN) {
            // Turns the returned intent into a completed task, whose account or error
            // handleSignInResult unpacks.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // A missing isOtpVerify extra counts as verified, because the default is true; in that
        // case this screen returns isSignIn true and finishes.
        if (requestCode == 7777) {
            if (data != null) {
                boolean isOtpVerify = data.getBooleanExtra("isOtpVerify", true);
                if (isOtpVerify) {
                    Intent intent = new Intent();
                    intent.putExtra("isSignIn", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests an ID token for the configured web client id, plus the email. It then clears any
     * earlier Firebase and Google session, so each visit starts signed out.
     */
    @Override
    public void initGoogle() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            mAuth = FirebaseAuth.getInstance();
            revokeAccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out of Firebase and revokes the Google grant; when revocation completes, updateUI is
     * called with null.
     */
    private void revokeAccess() {
        try {
            mAuth.signOut();
            mGoogleSignInClient.revokeAccess()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            updateUI(null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points here, so the destroy of an older
        // instance does not clear a newer one set by its own onCreate.
        if (signupActivity == this)
            signupActivity = null;
        super.onDestroy();
    }

    /**
     * Reuses a cached account that has not expired and sends it straight to updateUI. Otherwise it
     * starts the Google sign-in screen, whose result returns under RC_SIGN_IN.
     */
    private void signIn() {
        try {
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

            if (googleSignInAccount != null && !googleSignInAccount.isExpired()) {
                updateUI(googleSignInAccount);
                return;
            }
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getResult throws ApiException on failure, which is logged with its status code before
     * updateUI gets null.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            updateUI(acct);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    /**
     * Sends the account's ID token to the server as login type 1 first, then puts the given name,
     * split on spaces, and the email into a fresh requestMap. Because the login call is enqueued
     * first, anything caught in the later steps does not stop it.
     */
    private void updateUI(GoogleSignInAccount acct) {
        try {
            actionLogin1("1", acct.getIdToken());

            String strName = acct.getGivenName();
            String strNames[] = strName.split(" ");
            Uri personPhoto = acct.getPhotoUrl();
            String strPhotoPath = personPhoto.getPath();
            String strEmailId = acct.getEmail();
            requestMap = new HashMap<>();

            requestMap.put("firstname", strNames[0]);
            requestMap.put("lastname", strNames[1]);
            requestMap.put("email", strEmailId);

            Log.d("test", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------Facebook Part
    @Override
    public void initFacebook() {
        try {
            // The callback manager must exist before callFacebookData registers with it and before
            // onActivityResult forwards results to it.
            callbackManager = CallbackManager.Factory.create();

            // Revokes the current token's granted permissions through the Graph API. Once that
            // call completes, with any response, it logs out and clears the current token, so a
            // later Facebook login here starts without the earlier grant.
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            try {
                                LoginManager.getInstance().logOut();
                                AccessToken.setCurrentAccessToken(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).executeAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callFacebookData() {
        // Starts the login for email and public profile; the callback is registered right after,
        // before the result can come back through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        //application permissions with respect to user for specifying data that we want to fetch from Facebook.
        try {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                //to get the data from Facebook after successful login. This would return access token as it may be necessary to get data from Facebook.
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d("", "");
                    // Keeps the token and hands it on; cancel and error only log.
                    mAccessToken = loginResult.getAccessToken();
                    getUserProfile(mAccessToken);
                }

                @Override
                public void onCancel() {
                    Log.d("", "");
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d("", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserProfile(AccessToken mAccessToken) {
        try {
            // The server token joins the user id and the access token with an underscore: user id
            // 42 and token abc give "42_abc", sent as login type 2.
            String strToken = mAccessToken.getToken();
            actionLogin1("2", mAccessToken.getUserId() + "_" + strToken);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by both providers: type 1 with a Google ID token, type 2 with the Facebook user id and
     * token. On status 1 the profile is stored, the result carries isSignInSignup true and the
     * screen finishes; otherwise the server message is shown.
     */
    private void actionLogin1(String type, String token) throws Exception {
        MyCall<ResponseBody> call = RetrofitApi.getHttpService(SignupActivity.this, null).getLoginGF(type, token);
        call.enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody> response) {
                try {
                    // Reading the body as a string consumes it, so the raw body is parsed into
                    // UserResponse with Gson just once, here.
                    UserResponse mUserResponse = new Gson().fromJson(response.body().string(), UserResponse.class);
                    if (mUserResponse.getStatus() == 1) {
                        userData = mUserResponse.getData();
                        saveDataInPreference1();
                        Intent intent = new Intent();
                        intent.putExtra("isSignInSignup", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Global.getInstance().showAlertMsg(SignupActivity.this, false, mUserResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the full profile from userData, including the tokens, cart, wishlist and store id,
     * and sets the stored password to an empty string. Any exception is caught and printed here,
     * so the caller's success path still runs.
     */
    private void saveDataInPreference1() throws Exception {
        try {

            SAPreferences.getInstance().edit().setUserLogin(true).apply();
            SAPreferences.getInstance().edit().saveCustomerId(userData.getCustomer_id()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, userData.getFirst_name()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, userData.getLast_name()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, userData.getEmail_id()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, userData.getContact_no()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_PASSWORD, "").apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_TOKEN, userData.getToken()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, userData.getGender()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_WISHLIST, userData.getWishlist()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDRESS_ID, userData.getAddress_id()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_SALT, userData.getSalt()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_CART, userData.getCart()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_CUSTOMER_GROUP_ID, userData.getCustomer_group_id()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_IP, userData.getIp()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_STATUS, userData.getStatus()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_APPROVED, userData.getApproved()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDED_DATE, userData.getAdded_date()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, userData.getDob()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_STORE_ID, userData.getStore_id()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_FAX, userData.getFax()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_APP_TOKEN, userData.getApp_token()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_USER_PROFILE_URL, userData.getProfile_pic()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_DIALCODE, userData.getDialcode()).apply();
            SAPreferences.getInstance().edit().putString(AppConstant.PREF_COMPANY_REGISTER_NO, userData.getCompany_register_no()).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //--------------------
}
