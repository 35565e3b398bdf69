package com.shopping.smartafro;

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
            if ("0".equals(category.get("parent_id").getAsString())) {
                String name = category.get("category_name").getAsString();
                assertTrue(name + " in " + texts, texts.contains(name));
            }
        }
        for (JsonElement id : store.settings.getAsJsonArray("deal_of_day")) {
            String name = store.product(id.getAsString()).get("name").getAsString();
            assertTrue(name + " in " + texts, texts.contains(name));
        }
    }
}
