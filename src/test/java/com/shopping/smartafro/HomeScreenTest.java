/*
 * Launches the app and compares the home screen with the test server's store. Every top-level
 * category name and every deal-of-the-day product name must show. A signed-in customer's wallet
 * balance must appear exactly once in the bottom bar.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void splashHandsOnToAHomeScreenFilledFromTheServer() throws Exception {
        ShoppingActivity home = AppRun.launch();
        AppRun.waitFor("the deal of the day", () -> home.findViewById(R.id.dealofcardView).getVisibility() == View.VISIBLE);
        List<String> texts = AppRun.visibleTexts(home.getWindow().getDecorView());

        Store store = AppRun.server().store();
        for (JsonObject category : store.categories) {
            // Only categories whose parent_id is "0" count as top level and are checked.
            if ("0".equals(category.get("parent_id").getAsString())) {
                String name = category.get("category_name").getAsString();
                assertTrue(name + " in " + texts, texts.contains(name));
            }
        }
        for (JsonElement id : store.settings.getAsJsonArray("deal_of_day")) {
            // deal_of_day holds product ids, which are turned into names through the store.
            String name = store.product(id.getAsString()).get("name").getAsString();
            assertTrue(name + " in " + texts, texts.contains(name));
        }
    }

    @Test
    public void theWalletBadgeShowsTheBalanceOnce() throws Exception {
        // A balance of 250.5 is expected to show as "R 250.50".
        AppRun.signedIn(AppRun.newCustomer("Badge", "Test", 250.5));
        ShoppingActivity home = AppRun.launch();
        View bottom = home.findViewById(R.id.bottom_navigation);
        AppRun.waitFor("the balance", () -> AppRun.visibleTexts(bottom).contains("R 250.50"));
        ShopSteps.settle();
        List<String> texts = AppRun.visibleTexts(bottom);
        // After settling, exactly one bottom-bar text may start with "R ", so the balance badge is
        // not shown twice.
        assertEquals(texts.toString(), 1, texts.stream().filter(t -> t.startsWith("R ")).count());
    }
}
