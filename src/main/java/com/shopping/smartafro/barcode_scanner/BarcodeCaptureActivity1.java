package com.shopping.smartafro.barcode_scanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;

/**
 * Wallet transfer scanner. It shows the camera preview until a customer's QR code is read, then
 * returns RESULT_OK with the code's text under AppConstant.INTENT_CUSTOMER_ID (MyWallet takes the
 * part before the first ":" as the customer id). Back without a code returns RESULT_CANCELED.
 */
public class BarcodeCaptureActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        setTitle("Scan QR code");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Barcode barcode = CameraStandIn.takeReadCode();
        if (barcode != null) {
            Intent data = new Intent();
            data.putExtra(AppConstant.INTENT_CUSTOMER_ID, barcode.displayValue);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
