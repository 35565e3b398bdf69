// Stands in for the device camera and the Play services barcode detector behind the scanner
// screens (BarcodeCaptureActivity, BarcodeCaptureActivity1): these machines have no camera. A test
// or the start puts here the code the camera would have read, before the screen starts (or while
// it shows its preview placeholder, then resumes it). The screen takes it once, as one detection.
// With nothing set, the screen keeps waiting on its placeholder.
package com.shopping.smartafro.barcode_scanner;

import com.google.android.gms.vision.barcode.Barcode;

public class CameraStandIn {

    private static Barcode pending;

    /**
     * The code the camera would read next: its text and its Barcode format (Barcode.QR_CODE,
     * Barcode.EAN_13, ...).
     */
    public static synchronized void setReadCode(String value, int format) {
        Barcode barcode = new Barcode();
        barcode.rawValue = value;
        barcode.displayValue = value;
        barcode.format = format;
        pending = barcode;
    }

    /** The code read, or null while nothing is in front of the camera; each code is read once. */
    public static synchronized Barcode takeReadCode() {
        Barcode barcode = pending;
        pending = null;
        return barcode;
    }
}
