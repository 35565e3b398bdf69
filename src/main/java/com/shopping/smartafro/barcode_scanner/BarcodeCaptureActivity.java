package com.shopping.smartafro.barcode_scanner;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.vision.barcode.Barcode;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.ProductDetailFragment;

/**
 * Product scanner (home and search "scan" icon). It shows the camera preview until a code is read,
 * then shows that product's detail in place of the preview: ProductDetailFragment looks the code
 * up as a QR code (format 256) or as a barcode. Back from the detail closes the scanner.
 */
public class BarcodeCaptureActivity extends BaseActivity {

    private View preview;
    private boolean codeRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        preview = findViewById(R.id.barcode_preview);
        codeRead = savedInstanceState != null && savedInstanceState.getBoolean(AppConstant.INTENT_PRODUCTFROMBARCODE);
        if (codeRead) {
            preview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!codeRead) {
            Barcode barcode = CameraStandIn.takeReadCode();
            if (barcode != null) {
                showProduct(barcode);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(AppConstant.INTENT_PRODUCTFROMBARCODE, codeRead);
    }

    private void showProduct(Barcode barcode) {
        codeRead = true;
        preview.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ProductDetailFragment.instance(barcode.displayValue, true, barcode.format), AppConstant.FRAGMENT_PRODUCTDETAIL)
                .commit();
    }
}
