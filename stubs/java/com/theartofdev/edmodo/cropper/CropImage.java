// Stand-in for Android Image Cropper's CropImage (com.theartofdev.edmodo:android-image-cropper, not
// served by any registry here). There is no crop screen: start() opens the system picker for an image
// under CROP_IMAGE_ACTIVITY_REQUEST_CODE, and getActivityResult() hands back the chosen image as a
// file Uri (a content Uri is first copied into the app's cache, as a cropper would write its output
// there), because the caller builds a File from the Uri's path.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private static Context appContext;

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return new ActivityResult(null, new Exception("No image was chosen"));
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && appContext != null) {
            try {
                File file = new File(appContext.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        throw new IOException("Cannot read " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                return new ActivityResult(null, e);
            }
        }
        return new ActivityResult(uri, null);
    }

    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        public void start(Activity activity) {
            appContext = activity.getApplicationContext();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
