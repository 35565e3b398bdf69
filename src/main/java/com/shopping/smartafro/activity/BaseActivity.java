/*
 * Base screen that, for a logged-out user, builds a non-cancelable bottom-sheet login dialog
 * offering email-or-phone and password, Google or Facebook sign-in, and brings it back on a timer
 * kept in the Global singleton. Email login runs validate and then actionLogin; Google and
 * Facebook results both end in actionLogin1 with a type code and a token. Each successful login
 * stores the returned user through saveDataInPreference, dismisses the dialog, refreshes the
 * ShoppingActivity navigation and syncs the cart. The wishlist, notification and payment entry
 * points send a logged-out user to SigninActivity with request code 9999 and a tag, and
 * onActivityResult uses that tag to open the intended screen after sign-in. onActivityResult also
 * handles Google results under RC_SIGN_IN and forwards every result to the Facebook
 * callbackManager.
 */
package com.shopping.smartafro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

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
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.shopping.smartafro.DeliveryActivity;
import com.shopping.smartafro.ForgotPasswordActivity;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.Notification;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.fragments.CartFragment;
import com.shopping.smartafro.fragments.WishListFragment;
import com.shopping.smartafro.model.UserResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {


    /**
     * validate() fills these and actionLogin() reads them, so validate must run first or the
     * request carries stale or null values.
     */
    String emailIdorPhoneno, password;
    /**
     * Built only when showLoginDialog runs for a logged-out user. The login success paths and
     * ivClose dismiss it, and the Global show listener displays it.
     */
    BottomSheetDialog bottomSheetDialog;
    protected EditText signinEmailId, signinPassword;
    private AppCompatTextView signinBtnForgotPwd, signinBtnSignup, login;
    private Button signinBtnSignin;
    /**
     * Created in initFacebook. callFacebookData registers the login callback on it, and
     * onActivityResult forwards results to it only while it is non-null.
     */
    private CallbackManager callbackManager;
    /**
     * Request code for the Google sign-in intent, kept apart from 9999, which the sign-in and
     * sign-up screens use.
     */
    private static final int RC_SIGN_IN = 101;
    private ImageView ivGoogle, ivFacebook;
    private AccessToken mAccessToken;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    /**
     * Holds the user from the latest successful login until saveDataInPreference copies its fields
     * into preferences.
     */
    UserResponse.DataBean userData;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every subclass runs the login dialog check at creation; showLoginDialog does nothing
        // once the user is logged in.
        super.onCreate(savedInstanceState);
        showLoginDialog();
    }

    /**
     * Opens the cart without a login check, unlike the wishlist, notification and payment entry
     * points.
     */
    public void openCartpage() {
        callDeliveryScreen();
    }

    /**
     * A logged-out user goes to SigninActivity tagged "wishlist". onActivityResult opens the
     * wishlist when the returned intent carries that tag with isSignIn true.
     */
    public void openWishlistpage() {
        if(SAPreferences.getInstance().isUserLogin()) {
            callDWishListScreen();
        }else {
            Intent intent = new Intent(this,SigninActivity.class);
            intent.putExtra(AppConstant.FROM_CART_OR_WISHLIST,"wishlist");
            startActivityForResult(intent,9999);
        }
    }
    public void openNotificationPage() {
        if(SAPreferences.getInstance().isUserLogin()) {
            callNotificationScreen();
        }else {
            Intent intent = new Intent(this,SigninActivity.class);
            intent.putExtra(AppConstant.FROM_CART_OR_WISHLIST,"notification");
            startActivityForResult(intent,9999);
        }
    }
    public void callNotificationScreen(){
        Intent intent = new Intent(getApplicationContext(), Notification.class);
        startActivity(intent);
    }

    /**
     * Adds the fragment over android.R.id.content, so the activity's views stay beneath it, and
     * pushes it on the back stack so Back removes it. It uses the same FRAGMENT_CART tag as the
     * cart fragment, so a lookup by that tag can return either one.
     */
    private void callDWishListScreen() {
        WishListFragment cartFragment = new WishListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, cartFragment, AppConstant.FRAGMENT_CART);
        fragmentTransaction.addToBackStack(null).commit();
    }

    /**
     * Same add-over-content and back-stack pattern as the wishlist, here with CartFragment.
     */
    private void callDeliveryScreen() {
        CartFragment cartFragment = new CartFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, cartFragment, AppConstant.FRAGMENT_CART);
        fragmentTransaction.addToBackStack(null).commit();
    }

    /**
     * A logged-in user goes straight to DeliveryActivity. Otherwise sign-in starts with the
     * "payment" tag so onActivityResult can continue to delivery afterwards.
     */
    public void callPaymentScreen() {
        if(SAPreferences.getInstance().isUserLogin()) {
            startActivity(new Intent(BaseActivity.this, DeliveryActivity.class));
        }else {
            Intent intent = new Intent(BaseActivity.this,SigninActivity.class);
            intent.putExtra(AppConstant.FROM_CART_OR_WISHLIST,"payment");
            startActivityForResult(intent,9999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A Google sign-in result comes back under RC_SIGN_IN and is parsed from the returned
        // intent by GoogleSignIn.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }else if(requestCode == 9999){

            if(resultCode == RESULT_OK){

                // Only a RESULT_OK reply goes on. isSignIn defaults to false when the extra is
                // missing, and in that case nothing opens.
                boolean isSignin = data.getBooleanExtra("isSignIn",false);
                if(isSignin){
                    // The returned tag picks the screen: "cart" opens the cart fragment,
                    // "wishlist" the wishlist fragment, "notification" the Notification screen and
                    // "payment" DeliveryActivity. Any other value opens nothing.
                    if(data.getStringExtra(AppConstant.FROM_CART_OR_WISHLIST)!=null){
                        if(data.getStringExtra(AppConstant.FROM_CART_OR_WISHLIST).equals("cart")){
                            callDeliveryScreen();
                        }else if(data.getStringExtra(AppConstant.FROM_CART_OR_WISHLIST).equals("wishlist")){
                            callDWishListScreen();
                        }else if(data.getStringExtra(AppConstant.FROM_CART_OR_WISHLIST).equals("notification")){
                            callNotificationScreen();
                        }else if(data.getStringExtra(AppConstant.FROM_CART_OR_WISHLIST).equals("payment")){
                            startActivity(new Intent(BaseActivity.this, DeliveryActivity.class));
                        }
                    }
                }
            }
        }

        // Every result, whatever its request code, is also passed to the Facebook callbackManager
        // so the callback registered in callFacebookData can fire. A null intent is skipped, and
        // exceptions are only printed.
        try {
            if (callbackManager != null) {
                if (data != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any existing badge first, so repeated calls never stack views. The layout is
     * inflated with the navigation view as parent only for its layout params and is then added to
     * the item view. For example, showBadge(ctx, nav, itemId, "3") leaves exactly one badge
     * reading "3" on that item.
     */
    public void showBadge(Context context, BottomNavigationView bottomNavigationView, int itemId, String value) {
        removeBadge(bottomNavigationView, itemId);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationView.findViewById(itemId);
        View badge = LayoutInflater.from(context).inflate(R.layout.badge_textview, bottomNavigationView, false);

        TextView text = (TextView) badge.findViewById(R.id.badge_text_view);
        LinearLayout linearLayout = (LinearLayout) badge.findViewById(R.id.badge_frame_layout);
        linearLayout.setVisibility(View.VISIBLE);
        text.setText(value);
        itemView.addView(badge);
    }

    public void removeBadge(BottomNavigationView bottomNavigationView, int itemId) {
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationView.findViewById(itemId);
        // Walks the children from last to first so that removing index i does not shift the
        // indices still to be checked. Any child that contains badge_frame_layout counts as a
        // badge.
        for (int i = itemView.getChildCount() - 1; i >= 0; i--) {
            if (itemView.getChildAt(i).findViewById(R.id.badge_frame_layout) != null)
                itemView.removeViewAt(i);
        }
    }

    /**
     * CLEAR_TOP removes the activities above an existing ShoppingActivity in the task. This screen
     * then finishes, and the fade animation replaces the default transition.
     */
    public void goToHomePage() {
        Intent intent = new Intent(this,ShoppingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void showLoginDialog() {
        try {
            // The dialog is built here but not shown. It appears only when Global calls the onShow
            // listener registered below, and each call builds a new dialog and registers the
            // listener again, so the latest caller owns it.
            if (!SAPreferences.getInstance().isUserLogin()) {
                bottomSheetDialog = new BottomSheetDialog(this,R.style.AppTheme_AppBottomSheetDialogTheme);
                // Back presses and outside taps do not close it. Only ivClose or a successful
                // login dismisses it.
                bottomSheetDialog.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.custom_login_dialog, null);
                bottomSheetDialog.setContentView(view);
                signinEmailId = view.findViewById(R.id.signinEmailId);
                signinPassword = view.findViewById(R.id.signinPassword);
                signinBtnForgotPwd = view.findViewById(R.id.signinBtnForgotPwd);
                signinBtnSignin = view.findViewById(R.id.signinBtnSignin);
                signinBtnSignup = view.findViewById(R.id.signinBtnSignup);
                login = view.findViewById(R.id.login);
                signinBtnSignin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (validate()) {
                                AppGlobal.hidekeyboard(BaseActivity.this);
                                actionLogin();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                signinBtnSignup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseActivity.this,SignupActivity.class);
                        // Sign-up reuses request code 9999. A screen opens afterwards only if its
                        // result carries isSignIn and a known tag.
                        startActivityForResult(intent,9999);
                    }
                });
                signinBtnForgotPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(BaseActivity.this,ForgotPasswordActivity.class));
                    }
                });
                // Both setups run on each dialog build. initGoogle ends any earlier Firebase and
                // Google session through revokeAccess, and initFacebook creates a fresh
                // CallbackManager. The SDK is initialised before initFacebook because that method
                // builds a CallbackManager and sends a Graph request.
                initGoogle();
                FacebookSdk.sdkInitialize(getApplicationContext());
                initFacebook();
                ivGoogle = view.findViewById(R.id.ivGoogle);
                ivFacebook = view.findViewById(R.id.ivFacebook);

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


                ImageView ivClose = view.findViewById(R.id.ivClose);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing clears the timer flag, then showLoginDialog builds a fresh
                        // hidden dialog and arms the next timer step, so the sheet can come back
                        // later instead of being gone for good.
                        Global.getInstance().isTimerRunning = false;
                        bottomSheetDialog.dismiss();
                        showLoginDialog();
                    }
                });
                // Global calls this listener when the dialog should appear. Because it is replaced
                // on each showLoginDialog call, it always refers to the newest dialog.
                Global.getInstance().setShowDialogListener(new Global.showDialogListener() {
                    @Override
                    public void onShow() {

                        // A built, hidden dialog is shown to a logged-out user and the pending
                        // Global runnable is cancelled. If the dialog is already showing or was
                        // never built, a logged-out user gets a new, hidden one, which also arms
                        // the next timer step.
                        if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
                            if(!SAPreferences.getInstance().isUserLogin()) {
                                Global.getInstance().handler.removeCallbacks(Global.getInstance().runnable);
                                bottomSheetDialog.show();
                                Global.getInstance().isTimerRunning = false;
                            }

                        } else {
                            if(!SAPreferences.getInstance().isUserLogin()) {
                                showLoginDialog();
                            }
                        }

                    }
                });

                // re-show the dialog after 2 minutes, then after 10 minutes, then stop
                if (!Global.getInstance().isTimerRunning) {
                    // counterTime works as a step counter: 1 arms a 120000 ms delay and moves to
                    // 2, 2 arms 600000 ms and moves to 3, and any other value cancels the
                    // runnable. removeCallbacks before postDelayed keeps at most one pending post,
                    // and isTimerRunning stops another call from re-arming while a delay is
                    // pending.
                    if (Global.getInstance() != null && Global.getInstance().counterTime == 1) {
                        Global.getInstance().isTimerRunning = true;
                        Global.getInstance().counterTime = 2;
                        Global.getInstance().handler.removeCallbacks(Global.getInstance().runnable);
                        Global.getInstance().handler.postDelayed(Global.getInstance().runnable, 120000);
                    } else if (Global.getInstance() != null && Global.getInstance().counterTime == 2) {
                        Global.getInstance().isTimerRunning = true;
                        Global.getInstance().counterTime = 3;
                        Global.getInstance().handler.removeCallbacks(Global.getInstance().runnable);
                        Global.getInstance().handler.postDelayed(Global.getInstance().runnable, 600000);
                    } else {
                        Global.getInstance().isTimerRunning = false;
                        Global.getInstance().handler.removeCallbacks(Global.getInstance().runnable);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both fields are checked even after the first one fails, so every error shows at once. For
     * example, "" gets error_emailorpassword, "abc" gets error_email, and "5551234" passes.
     */
    private boolean validate() throws Exception {
        boolean valid = true;
        emailIdorPhoneno = signinEmailId.getText().toString().trim();
        if (TextUtils.isEmpty(emailIdorPhoneno)) {
            signinEmailId.setError(getString(R.string.error_emailorpassword));
            valid = false;
        } else {
            // An all-digit entry is taken as a phone number and skips the email pattern. Anything
            // else must match the full email pattern.
            if (!TextUtils.isDigitsOnly(emailIdorPhoneno)) {
                if (!Patterns.EMAIL_ADDRESS.matcher(emailIdorPhoneno).matches()) {
                    signinEmailId.setError(getString(R.string.error_email));
                    valid = false;
                } else {
                    signinEmailId.setError(null);
                }
            }
        }

        password = signinPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            signinPassword.setError(getString(R.string.error_password));
            valid = false;
        } else {
            signinPassword.setError(null);
        }

        return valid;
    }

    private void actionLogin() throws Exception {
        // Sends the trimmed values captured by validate. The reply arrives in MyCallback.success.
        RetrofitApi.getHttpService(this, null).getLogin(emailIdorPhoneno, password).enqueue(new MyCallback<UserResponse>() {
            @Override
            public void success(Response<UserResponse> response) {
                try {
                    UserResponse response1 = response.body();
                    String message = response1.getMessage();
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
                    // The server message is toasted in every case. Status 1 means success: store
                    // the user, close the dialog, rebuild ShoppingActivity's navigation if an
                    // instance exists, and sync the cart. Any other status also shows the message
                    // in an alert.
                    if (response1.getStatus() == 1) {
                        userData = response1.getData();
                        saveDataInPreference();
                        bottomSheetDialog.dismiss();
                        if(ShoppingActivity.getInstance()!=null){
                            ShoppingActivity.getInstance().initNavigationView();
                        }
                        try{
                            CartSingleton.getInstance().sendCartApi(BaseActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        Global.getInstance().showAlertMsg(BaseActivity.this,false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initGoogle() {
        try {
            // Asks for an ID token for the web client id, plus the email. That ID token is what
            // updateUI later sends to the server as the Google credential.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            // Initialize Firebase Auth
            mAuth = FirebaseAuth.getInstance();
            revokeAccess();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void signIn() {
        try {

            // A cached, unexpired account skips the account picker and goes straight to the server
            // login. Otherwise the sign-in intent returns through onActivityResult under
            // RC_SIGN_IN.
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
            // getResult throws ApiException when sign-in fails or is cancelled. updateUI(null)
            // then sends nothing.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            Log.d("LoginResult", "ApiException - " + e.getMessage());
            updateUI(null);
        }
    }

    private void updateUI(GoogleSignInAccount account) {
        try {

            // Type "1" marks a Google login, with the account's ID token as the credential. A null
            // account, from a failure or after revokeAccess, starts no request.
            if (account != null) {
                actionLogin1("1", account.getIdToken());
            }
            Log.d("test", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void revokeAccess() {
        try {
            // Firebase sign-out happens at once. The Google revoke is asynchronous, and its
            // completion calls updateUI(null), which has no effect, so no server login starts from
            // here.
            mAuth.signOut();
            mGoogleSignInClient.revokeAccess().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    updateUI(null);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFacebook() {
        try {
            Log.d("LoginResult", "initFacebook");
            callbackManager = CallbackManager.Factory.create();
            // A DELETE on /me/permissions/ for the current token removes the app's granted
            // permissions. When it completes, the SDK session is logged out and the current token
            // cleared, so the next Facebook login starts without a stored token.
            new GraphRequest(AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    new GraphRequest.Callback() {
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
                    }
            ).executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LoginResult", "onCompleted " + e.getMessage());
        }
    }

    public void callFacebookData() {
        Log.d("LoginResult", "callFacebookData");
        // Login starts before the callback is registered. The result reaches the callback only
        // after onActivityResult forwards it to callbackManager, which happens after this method
        // has returned.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        try {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d("LoginResult", "loginResult");
                    mAccessToken = loginResult.getAccessToken();
                    Log.d("LoginResult", "mAccessToken - " + mAccessToken);
                    getUserProfile(mAccessToken);
                }

                @Override
                public void onCancel() {
                    Log.d("", "");
                }

                @Override
                public void onError(FacebookException exception) {

                    Log.d("LoginResult", "FacebookException - onError -  " + exception.getMessage());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserProfile(AccessToken accessToken) {
        try {


            // Type "2" marks a Facebook login. The credential is the user id and the access token
            // joined by an underscore, so user 42 with token abc sends "42_abc".
            String token = accessToken.getToken();
            String userId = accessToken.getUserId();
            Log.d("LoginResult", "token received, userid" + userId);
            actionLogin1("2", userId + "_" + token);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LoginResult", "Exception - " + e.getMessage());
        }
    }

    private void actionLogin1(String type, String token) throws Exception {
        Log.d("LoginResult", "actionLogin1 - ");
        RetrofitApi.getHttpService(this, null).getLoginGF(type, token).enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody> response) {
                try {
                    Gson gson = new Gson();
                    // The body is read as a raw string and parsed with Gson into UserResponse.
                    // string() consumes the body, so it can be read only once.
                    String responseStr = response.body().string();
                    Log.d("LoginResult", "actionLogin1 - success");
                    UserResponse response1 = gson.fromJson(responseStr, UserResponse.class);

                    if (response1.getStatus() == 1) {
                        userData = response1.getData();
                        saveDataInPreference();
                        bottomSheetDialog.dismiss();
                        if (ShoppingActivity.getInstance() != null) {
                            ShoppingActivity.getInstance().initNavigationView();
                        }
                        try {
                            CartSingleton.getInstance().sendCartApi(BaseActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Unlike actionLogin, this path also notifies Global's loginInterface on
                        // success, and a failure shows only the alert, with no toast.
                        if (Global.getInstance().loginInterface != null) {
                            Global.getInstance().loginInterface.onLoging(true);
                        }
                    } else {
                        Global.getInstance().showAlertMsg(BaseActivity.this, false, response1.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LoginResult", "actionLogin1 - Exception -  " + e.getMessage());
                }
            }
        });
    }


    /**
     * Each field gets its own edit and apply. The login flag is written first, so it is already
     * set if a later getter throws and cuts off the remaining writes; the exception then reaches
     * the caller's catch.
     */
    private void saveDataInPreference() throws Exception {
        SAPreferences.getInstance().edit().setUserLogin(true).apply();
        SAPreferences.getInstance().edit().saveCustomerId(userData.getCustomer_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, userData.getFirst_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, userData.getLast_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, userData.getEmail_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, userData.getContact_no()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_VAT_NO, userData.getVat_no()).apply();
        // The password entry is always stored as an empty string; the typed password is never
        // saved.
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
    }
}
