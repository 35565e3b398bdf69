/*
 * Shows the signed-in customer's QR code together with their name, email and phone number.
 * onCreate inflates the layout, and init binds the views, wires the close button and requests the
 * QR details for the customer id stored in SAPreferences. The spinner is shown and the data panel
 * hidden until the response arrives. The body is then parsed with Gson into MyQrCode and bound to
 * the image and text views.
 */
package com.shopping.smartafro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.MyQrCode;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import retrofit2.Response;

public class MyQrCodeActivity extends BaseActivity {

    public AppCompatImageView ivClose, ivQrCode;
    public AppCompatTextView tvName, tvEmail, tvMobileNo;
    public LinearLayout llOpenCodeScanner;
    public LinearLayout llData;
    public ProgressBar prg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        init();
    }

    public void init() {

        ivClose = (AppCompatImageView) findViewById(R.id.ivClose);
        ivQrCode = (AppCompatImageView) findViewById(R.id.ivQrCode);
        tvName = (AppCompatTextView) findViewById(R.id.tvName);
        tvEmail = (AppCompatTextView) findViewById(R.id.tvEmail);
        tvMobileNo = (AppCompatTextView) findViewById(R.id.tvMobileNo);
        llOpenCodeScanner = (LinearLayout) findViewById(R.id.llOpenCodeScanner);
        llData = (LinearLayout) findViewById(R.id.llData);
        prg = (ProgressBar) findViewById(R.id.prg);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The request starts from init, so each creation of the activity fetches fresh details;
        // the views must already be bound because the callback touches prg and llData.
        getQrDetailAPI();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private void getQrDetailAPI() {

        // Loading state puts the spinner on and the content off; both the success path and the
        // catch below switch the spinner off again.
        prg.setVisibility(View.VISIBLE);
        llData.setVisibility(View.GONE);

        RetrofitApi.getMAPIHttpService().getQrDetail(SAPreferences.getInstance().getCustomerId()).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {

                try {
                    prg.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);

                    // The JsonObject body is turned back into a string and parsed a second time
                    // into MyQrCode; a null body or null data throws here and lands in the catch,
                    // which hides both views and shows a toast.
                    String res = response.body().toString();
                    Gson gson = new Gson();
                    MyQrCode myQrCode = gson.fromJson(res, MyQrCode.class);

                    // Using the application context keeps the image load from depending on this
                    // activity's lifecycle; the same loading drawable serves as both placeholder
                    // and error image.
                    Glide.with(MyQrCodeActivity.this.getApplicationContext())
                            .load(myQrCode.getData().getQrcode())
                            .placeholder(R.drawable.ic_banner_lodding)
                            .error(R.drawable.ic_banner_lodding)
                            .into(ivQrCode);

                    // First and last name are joined with one space, and a null part prints as
                    // "null", e.g. first "Ann" with a null last name gives "Ann null".
                    tvName.setText(myQrCode.getData().getFirstName()+" "+myQrCode.getData().getLastName());
                    tvEmail.setText(myQrCode.getData().getEmailId());
                    tvMobileNo.setText(myQrCode.getData().getContactNo());

                } catch (Exception e) {
                    e.printStackTrace();
                    prg.setVisibility(View.GONE);
                    llData.setVisibility(View.GONE);
                    Toast.makeText(MyQrCodeActivity.this, "Unable to load QR code details", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
