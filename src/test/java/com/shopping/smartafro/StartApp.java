package com.shopping.smartafro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The program's start (README): the backend replacement, then SplashActivity under Robolectric,
 * which hands on to the home screen; prints what the home screen shows and saves a PNG of it.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        ShoppingActivity home = AppRun.launch();
        View content = home.findViewById(R.id.llData);
        AppRun.waitFor("the home sections", () -> content.getVisibility() == View.VISIBLE
                && home.findViewById(R.id.bestSellerItemsCard).getVisibility() == View.VISIBLE);
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2600);
        System.out.println("Server: " + AppRun.server().baseUrl());
        System.out.println("Screen: " + home.getClass().getName());
        for (String text : AppRun.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 2600, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/home.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
