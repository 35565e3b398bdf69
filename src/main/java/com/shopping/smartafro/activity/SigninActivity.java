/*
 * Signs a customer in with an email or phone number plus password, with Google, or with Facebook,
 * and reports success to the caller through the activity result. Password login runs validate and
 * then actionLogin; Google and Facebook both end in actionLogin1 with a type code and a credential
 * string. Every successful path copies the returned user record into SAPreferences through
 * saveDataInPreference, puts isSignIn and the cart/wishlist origin into the result intent, and
 * finishes. onActivityResult routes the Google result, the signup screen's result and, for every
 * request, the Facebook callback manager, which initFacebook must create first.
 */
package com.shopping.smartafro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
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
import com.shopping.smartafro.ForgotPasswordActivity;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.model.UserResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.Arrays;

import okhttp3.ResponseBody;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class SigninActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the live instance; it is set in onCreate and cleared in onDestroy only
     * while it still points at this instance.
     */
    public static SigninActivity signinActivity;
    private CallbackManager callbackManager;
    private Button signinBtnSignin;
    private AppCompatTextView signinBtnSignup, signinBtnForgotPwd;
    private ImageView ivFacebook, ivGoogle;
    /**
     * Origin tag read from the launching intent and echoed back unchanged in every success result,
     * so the caller knows where sign-in started.
     */
    String fromCartORWishlistStr = "";

    protected EditText signinEmailId, signinPassword;

    /**
     * Filled by validate and read by actionLogin, so validate must run before each password login.
     */
    String emailIdorPhoneno;
    String password;

    private AppCompatTextView login;
    /**
     * Holds the user record of the latest successful login until saveDataInPreference writes it
     * out.
     */
    UserResponse.DataBean userData;

    /*Google SignIn*/
    private static final int RC_SIGN_IN = 101;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;

    /*Facebook SignIn*/
    private AccessToken mAccessToken;

    /**
     * Returns null before any instance is created and after the current one is destroyed.
     */
    public static SigninActivity getInstance() {
        return signinActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_signin);

        signinActivity = this;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        initView();
    }

    private void initView() {

        // An intent without the extra leaves the field null, and that null is what gets echoed in
        // the result.
        if (getIntent() != null)
            fromCartORWishlistStr = getIntent().getStringExtra(AppConstant.FROM_CART_OR_WISHLIST);

        signinEmailId = (EditText) findViewById(R.id.signinEmailId);
        signinPassword = (EditText) findViewById(R.id.signinPassword);
        signinBtnForgotPwd = (AppCompatTextView) findViewById(R.id.signinBtnForgotPwd);
        signinBtnSignin = (Button) findViewById(R.id.signinBtnSignin);
        signinBtnSignup = (AppCompatTextView) findViewById(R.id.signinBtnSignup);
        login = (AppCompatTextView) findViewById(R.id.login);

        signinBtnSignin.setOnClickListener(this);
        signinBtnSignup.setOnClickListener(this);
        signinBtnForgotPwd.setOnClickListener(this);

        // Order matters: initGoogle first revokes any earlier Google access, the Facebook SDK is
        // initialised before initFacebook issues its graph request, and initFacebook creates the
        // callback manager used later by callFacebookData and onActivityResult.
        initGoogle();
        FacebookSdk.sdkInitialize(getApplicationContext());
        initFacebook();

        ivGoogle = (ImageView) findViewById(R.id.ivGoogle);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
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

    }

    @Override
    public void onClick(View view) {

        // Exceptions from validation or request setup are caught and only logged, so the button
        // then shows nothing further.
        if (view.getId() == R.id.signinBtnSignin) {
            try {
                if (validate()) {

                    AppGlobal.hidekeyboard(this);

                    actionLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if (view.getId() == R.id.signinBtnSignup) {
            // Request code 9999 is matched in onActivityResult so this screen can close when
            // signup also signs the user in.
            startActivityForResult(new Intent(this, SignupActivity.class), 9999);
        }

        else if (view.getId() == R.id.signinBtnForgotPwd) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    /**
     * Validation Email id and PassWord
     */
    private boolean validate() throws Exception {
        boolean is_ok = true;
        emailIdorPhoneno = signinEmailId.getText().toString().trim();

        if (TextUtils.isEmpty(emailIdorPhoneno)) {
            signinEmailId.setError(getString(R.string.error_emailorpassword));
            is_ok = false;
        } else if (TextUtils.isDigitsOnly(emailIdorPhoneno)) {
            is_ok = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailIdorPhoneno).matches()) {
            signinEmailId.setError(getString(R.string.error_email));
            is_ok = false;
        } else {
            signinEmailId.setError(null);
        }

        // The password is trimmed as well, so surrounding spaces are never sent.
        password = signinPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            signinPassword.setError(getString(R.string.error_password));
            is_ok = false;
        } else {
            signinPassword.setError(null);
        }

        return is_ok;
    }

    /* Call WebService Login API*/
    private void actionLogin() throws Exception {

        // Sends the identifier and password captured by validate; the answer arrives in
        // MyCallback.success.
        MyCall<UserResponse> userResponseCall = RetrofitApi.getHttpService(this, null)
                .getLogin(emailIdorPhoneno, password);

        userResponseCall.enqueue(new MyCallback<UserResponse>() {
            @Override
            public void success(Response<UserResponse> response) {
                try {
                    UserResponse userResponse = response.body();
                    String message = userResponse.getMessage();
                    // The server message is toasted for both outcomes; on failure it is also shown
                    // in an alert.
                    Toast.makeText(SigninActivity.this, message, Toast.LENGTH_LONG).show();

                    // Status 1 means success; any other value keeps the user on this screen.
                    if (userResponse.getStatus() == 1) {
                        userData = userResponse.getData();
                        saveDataInPreference();

                        Intent intent = new Intent();
                        // A false isSignInSignup tells the caller this was a plain sign-in rather
                        // than one completed through signup.
                        intent.putExtra("isSignIn", true);
                        intent.putExtra("isSignInSignup", false);
                        intent.putExtra(AppConstant.FROM_CART_OR_WISHLIST, fromCartORWishlistStr);
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } else {
                        Global.getInstance().showAlertMsg(SigninActivity.this, false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveDataInPreference() throws Exception {

        // Each value is written through its own edit and apply; the password slot is stored as an
        // empty string rather than the entered password.
        SAPreferences.getInstance().edit().setUserLogin(true).apply();
        SAPreferences.getInstance().edit().saveCustomerId(userData.getCustomer_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, userData.getFirst_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, userData.getLast_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, userData.getEmail_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, userData.getContact_no()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_VAT_NO, userData.getVat_no()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_PASSWORD, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_TOKEN , userData.getToken()).apply();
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

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Google result is routed by RC_SIGN_IN and the signup screen's result by 9999; other
        // codes reach only the Facebook manager below.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

        else if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK) {

                // Calling finish does not end this method, so the check below still runs.
                if (data != null && data.getBooleanExtra("isSignIn", false))
                    finish();

                // The extra defaults to true, so a result that lacks it, such as one carrying only
                // isSignIn, also sets this screen's result and marks the user logged in.
                if (data != null && data.getBooleanExtra("isSignInSignup", true)) {

                    Intent intent = new Intent();
                    intent.putExtra("isSignInSignup", true);
                    setResult(Activity.RESULT_OK, intent);

                    SAPreferences.getInstance().edit().setUserLogin(true).apply();

                    finish();
                }
            }
        }

        // Runs for every request code, including the two above, so the Facebook SDK sees each
        // result; callbackManager must already exist from initFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void initGoogle() {

        try {
            // Requesting an ID token with the web client id is what makes getIdToken available for
            // the type "1" login in updateUI.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            mAuth = FirebaseAuth.getInstance();

            // Signs out of Firebase and revokes Google access each time this screen initialises,
            // so a previous Google session is dropped.
            revokeAccess();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Comparing with this keeps an older instance's destruction from clearing the handle of a
        // newer one.
        if (signinActivity == this)
            signinActivity = null;
        super.onDestroy();
    }

    private void signIn() {
        try {
            // A cached, unexpired account skips the picker and goes straight to the server login;
            // otherwise the Google sign-in screen is launched, and its answer comes back in
            // onActivityResult under RC_SIGN_IN.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null && !account.isExpired()) {
                updateUI(account);
                return;
            }

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            Log.d("LoginResult", "handleSignInResult");
            // getResult throws ApiException when sign-in failed or was cancelled; that path calls
            // updateUI with null, which sends nothing.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            updateUI(account);

        } catch (ApiException e) {

            Log.d("LoginResult", "ApiException - " + e.getMessage());

            updateUI(null);
        }
    }

    private void updateUI(final GoogleSignInAccount account) {
        try {

            if (account != null) {

                // Type "1" marks a Google login; the credential is the ID token requested in
                // initGoogle.
                actionLogin1("1", account.getIdToken());

            }

            Log.d("test", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void revokeAccess() {
        try {

            mAuth.signOut();
            mGoogleSignInClient.revokeAccess().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Passing null makes updateUI do nothing but log, so revocation never triggers
                    // a login.
                    updateUI(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initFacebook() {
        try {

            Log.d("LoginResult", "initFacebook");
            // The manager created here receives the results that onActivityResult forwards.
            callbackManager = CallbackManager.Factory.create();

            // Asynchronously deletes the app's permissions for the current Facebook token, then
            // logs out and clears the token, so each visit starts a fresh Facebook authorisation.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {

                    try {
                        Log.d("LoginResult", "onCompleted ");
                        LoginManager.getInstance().logOut();
                        AccessToken.setCurrentAccessToken(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("LoginResult", "onCompleted " + e.getMessage());
                    }
                }
            });
            request.executeAsync();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LoginResult", "onCompleted " + e.getMessage());
        }

    }


    @Override
    public void callFacebookData() {
        Log.d("LoginResult", "callFacebookData");
        // Login is launched before the callback is registered; its result only arrives later
        // through onActivityResult and the callbackManager, by which time the registration below
        // is in place.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        try {

            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d("LoginResult", "loginResult");

                    mAccessToken = loginResult.getAccessToken();
                    Log.d("LoginResult", "mAccessToken - " + mAccessToken);

                    // Only success continues to the server login; cancel and error are just
                    // logged.
                    getUserProfile(mAccessToken);

                }

                @Override
                public void onCancel() {
                    Log.d("", "");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("LoginResult", "FacebookException - " + "onError -  " + error.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserProfile(AccessToken mAccessToken) {
        try {
            String accessToken = mAccessToken.getToken();
            String userId = mAccessToken.getUserId();


            Log.d("LoginResult", "userid" + userId);

            // Type "2" marks a Facebook login; the credential joins the user id and token with an
            // underscore, e.g. id 42 and token abc give "42_abc".
            actionLogin1("2", userId + "_" + accessToken);


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LoginResult", "Exception - " + e.getMessage());
        }
    }


    private void actionLogin1(String type, String userId_accessToken) throws Exception {

        Log.d("LoginResult", "actionLogin1 - ");

        // Both social flows share this endpoint; the raw body is parsed with Gson into the same
        // UserResponse type that password login uses.
        MyCall<ResponseBody> userResponseCall = RetrofitApi.getHttpService(this, null)
                .getLoginGF(type, userId_accessToken);

        userResponseCall.enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody> response) {
                try {
                    Gson gson = new Gson();
                    // string() consumes the body, so it can be read only once; a null body throws
                    // and is caught below.
                    String res = response.body().string();

                    Log.d("LoginResult", "actionLogin1 - " + "success");



                    UserResponse userResponse = gson.fromJson(res, UserResponse.class);
                    // Unlike password login, success shows no toast and the result omits
                    // isSignInSignup.
                    if (userResponse.getStatus() == 1) {
                        userData = userResponse.getData();
                        saveDataInPreference();

                        Intent intent = new Intent();
                        intent.putExtra("isSignIn", true);
                        intent.putExtra(AppConstant.FROM_CART_OR_WISHLIST, fromCartORWishlistStr);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // On failure the server message is shown in an alert and the screen stays
                        // open.
                        Global.getInstance().showAlertMsg(SigninActivity.this, false, userResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LoginResult", "actionLogin1 - " + "Exception -  " + e.getMessage());
                }
            }
        });
    }

}
