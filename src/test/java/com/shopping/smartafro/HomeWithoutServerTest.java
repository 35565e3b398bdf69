package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen when the server cannot be reached. It stops the shared server, so it stands in a class, and a JVM, of its own. */
@RunWith(RobolectricTestRunner.class)
public class HomeWithoutServerTest {

    @Test
    public void theHomeContentShowsWhenTheCategoriesGetNoAnswer() throws Exception {
        AppRun.server().stop();
        ShoppingActivity home = AppRun.launch();
        AppRun.waitFor("the home content", () -> home.findViewById(R.id.llData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.prg).getVisibility());
    }
}
