/*
 * Shows the payment page in a WebView by POSTing form data built from intent extras to
 * UrlConstant.PAYMENT_PROCESS_API, then watches page loads to detect the outcome. onCreate builds
 * postData, initview configures the WebView and posts it, and MyWebViewClient.onPageFinished reads
 * the status, invoiceId and message query parameters when a PAYMENT_STATUS_API URL loads. It then
 * calls CartSingleton's clearCartData and removeCartListApi and opens MyOrdersActivity; a cart URL
 * instead closes this screen and DeliveryActivity. Each stage is logged through Global's Firebase
 * tracking under "Step_4_Final", and back presses ask for confirmation while the WebView is
 * visible.
 */
package com.shopping.smartafro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.UrlConstant;
import com.shopping.smartafro.model.response.AnalyticDataResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import org.json.JSONException;
import org.json.JSONObject;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class PaymentGatewayActivity extends BaseActivity {
    /**
     * postData is the form body; initview calls postData.getBytes(), so the launching intent must
     * carry extras or postData stays null.
     */
    String postData, order, address, paymentId, customerId, promocode;
    boolean mobile;
    /**
     * Read from a boolean extra; when true, a wallet_balance_use field with an empty value is
     * appended to the form body.
     */
    public boolean isAmoutToPaid = false;
    public LinearLayout webviewMsg;
    private WebView webView;
    private TextView txtMessage;
    private Button btnHome;
    private LinearLayout llProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);

        // Earlier tracking for this step is cleared before the entry event is logged.
        Global.getInstance().clearTrackDataToFirebase("Step_4_Final");
        Global.getInstance().callTrackDataToFirebase("Step_4_Final",
                "Enter Payment Gateway Screen", "Step_4_Final");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = bundle.getString(AppConstant.INTENT_PAYMENT_ORDER);
            address = bundle.getString(AppConstant.INTENT_PAYMENT_ADDRESS);
            mobile = bundle.getBoolean(AppConstant.INTENT_PAYMENT_MOBILE);
            paymentId = bundle.getString(AppConstant.INTENT_PAYMENT_ID);
            customerId = bundle.getString(AppConstant.INTENT_CUSTOMER_ID);
            promocode = bundle.getString(AppConstant.INTENT_PAYMENT_PROMO_CODE);
            isAmoutToPaid = bundle.getBoolean("&wallet_balance_use=");
            // Values are joined by string concatenation, so a missing extra becomes the text null
            // and mobile becomes true or false, e.g.
            // "order=12&address=7&mobile=true&payment_method_id=3&user_id=9...".
            postData = "order=" + order;
            postData = postData + "&address=" + address;
            postData = postData + "&mobile=" + mobile;
            postData = postData + "&payment_method_id=" + paymentId;
            postData = postData + "&user_id=" + customerId;

            postData = postData + "&user_id=" + customerId;

            if (isAmoutToPaid) {
                postData = postData + "&wallet_balance_use=";
            }

            // The promo code field is added only when that extra exists.
            if (promocode != null) {
                postData = postData + "&promo_code=" + promocode;
            }
            // The complete form body is sent to tracking.
            Global.getInstance().callTrackDataToFirebase("Step_4_Final_post_data",
                    postData, "Step_4_Final");
        }
        initview();
    }

    private void initview() {
        webView = (WebView) findViewById(R.id.webFormParam);
        webviewMsg = (LinearLayout) findViewById(R.id.webviewMsg);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        btnHome = (Button) findViewById(R.id.btnHome);
        llProgress = (LinearLayout) findViewById(R.id.llProgress);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHomePage();
            }
        });
        webviewMsg.setVisibility(View.GONE);
        // MyWebChromeClient overrides nothing, so browser UI events keep WebChromeClient's default
        // handling.
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and script-opened windows are enabled for the gateway pages
        // loaded into this WebView.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // Builds only a tracking payload; the actual request is the postUrl call below.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api_name", "http://shop.example/API/Customers/PaymentProcess?");
            jsonObject.put("postdata", postData);
            Global.getInstance().callTrackDataToFirebase("Step_4_Final_webview_url_load",
                    jsonObject.toString(), "Step_4_Final");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // postUrl sends postData as the body of a POST request; getBytes uses the platform default
        // charset.
        webView.postUrl(UrlConstant.PAYMENT_PROCESS_API, postData.getBytes());
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Every navigation is kept inside this WebView, so onPageFinished sees each redirect,
         * including the status and cart URLs.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, final String url) {
            // The progress overlay shown in onPageStarted is hidden once any page finishes.
            llProgress.setVisibility(View.GONE);
            super.onPageFinished(view, url);

            // contains() matches the status URL even with a query string appended.
            if (url.contains(UrlConstant.PAYMENT_STATUS_API)) {
                Uri finalUrl = Uri.parse(url);
                // stringValue becomes "1" only after status=1 is seen, and parameter names come in
                // order of first appearance. For "?status=1&invoiceId=55&message=Done" the text
                // turns the success colour, "cartItem" is removed, getAnalyticData("55") runs, and
                // "Done" is shown; if invoiceId came before status, no analytics call would be
                // made.
                String stringValue = "0";
                for (String paramKey : finalUrl.getQueryParameterNames()) {
                    String paramValue = finalUrl.getQueryParameter(paramKey);
                    if (paramKey.equals("status")) {
                        if (paramValue.equals("0")) {
                            txtMessage.setTextColor(ContextCompat.getColor(PaymentGatewayActivity.this, R.color.order_failed));
                        } else if (paramValue.equals("1")) {
                            txtMessage.setTextColor(ContextCompat.getColor(PaymentGatewayActivity.this, R.color.order_success));
                            // Status 1 and 2 remove the stored "cartItem" synchronously with
                            // commit; status 0 only changes the text colour.
                            SAPreferences.getInstance().edit().remove("cartItem").commit();
                            stringValue = "1";

                        } else if (paramValue.equals("2")) {
                            txtMessage.setTextColor(ContextCompat.getColor(PaymentGatewayActivity.this, R.color.order_panding));
                            SAPreferences.getInstance().edit().remove("cartItem").commit();
                        }
                    }
                    if (stringValue.equals("1") && paramKey.equals("invoiceId")) {
                        if (!TextUtils.isEmpty(paramValue)) {
                            getAnalyticData(paramValue);
                        }
                    }
                    // The message is shown three ways: toast, alert and the on-screen text.
                    if (paramKey.equals("message")) {
                        Toast.makeText(getBaseContext(), paramValue, Toast.LENGTH_SHORT).show();
                        Global.getInstance().showAlertMsg(PaymentGatewayActivity.this, true, paramValue);
                        txtMessage.setText(paramValue);
                    }
                }
                // This runs for every status value, including 0 or a missing status, so the cart
                // is cleared and the user is sent to My Orders whatever the outcome.
                Global.getInstance().callTrackDataToFirebase("Step_4_Final_clear_cart",
                        "clear cart", "Step_4_Final");
                CartSingleton.getInstance().clearCartData();
                try {
                    // A failure in the server-side cart removal is only logged and the redirect
                    // still happens.
                    CartSingleton.getInstance().removeCartListApi(getApplicationContext(),"3","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Global.getInstance().callTrackDataToFirebase("Step_4_Final_redirect_to_my_orders",
                        "Redirect to my orders screen", "Step_4_Final");
                Intent intent = new Intent(PaymentGatewayActivity.this, MyOrdersActivity.class);
                // Tells MyOrdersActivity it was opened from the payment flow.
                intent.putExtra(AppConstant.INTENT_FROMBANKACTIVITY, true);
                startActivity(intent);
                finish();
            } else if (url.contains("http://shop.example/API/Customers/Cart_v2")) {
                finish();
                if (DeliveryActivity.getInstance() != null)
                    DeliveryActivity.getInstance().finish();
            }


        }

        /**
         * Shown at the start of every page load, including redirects.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            llProgress.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are not loaded
            handler.cancel();

        }
    }

    /**
     * Holds the context passed in but adds no behaviour of its own.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }

    }

    @Override
    public void onBackPressed() {
        // While the WebView is visible, back asks for confirmation instead of leaving directly.
        if (webView.getVisibility() == View.VISIBLE) {
            cancelTransactionDialog();
        } else {
            goToHomePage();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing ShoppingActivity to the front and closes the
     * activities above it.
     */
    @Override
    public void goToHomePage() {
        Intent intent = new Intent(PaymentGatewayActivity.this, ShoppingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Yes logs the cancellation and goes to ShoppingActivity the same way goToHomePage does; No
     * only dismisses the dialog.
     */
    public void cancelTransactionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Are you sure ?")
                .setMessage("Do you really want to cancel the transaction ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Global.getInstance().callTrackDataToFirebase("Step_4_Final_cancel_transaction_popup",
                                "yes click ", "Step_4_Final");
                        Intent intent = new Intent(PaymentGatewayActivity.this, ShoppingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                })
                .setNegativeButton("No", null).show();
    }

    /**
     * Called only for a payment with status 1; purchase analytics for the invoice are sent to
     * FirebaseHelper only when the reply status is 1.
     */
    private void getAnalyticData(String invoice_id) {
        MyCall<AnalyticDataResponse> call = RetrofitApi.getHttpService(this, null).getAnalyticData(invoice_id);
        call.enqueue(new MyCallback<AnalyticDataResponse>() {
            @Override
            public void success(Response<AnalyticDataResponse> response) {
                AnalyticDataResponse analyticResponse = response.body();
                if (analyticResponse.getStatus() == 1) {
                    AnalyticDataResponse.Data data = analyticResponse.getData();
                    FirebaseHelper.getInstance().trackPurchaseEvent(data);
                }

            }
        });
    }
}
