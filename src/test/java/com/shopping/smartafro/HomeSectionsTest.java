/*
 * Checks that each home section fed by the server shows up and that tapping it leads to the right
 * screen. One long test seeds the store, waits for all sections at once, then taps through
 * banners, a category, a product card, the deals' view all, a store, a country, all brands and all
 * products. After each fragment it pops the back stack, so the next tap hits the home layout
 * again. Started activities are read from the shadow's started intents and, where their content
 * matters, built here. A second test recreates the activity while a view-all list is open.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.AllProductFragment;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.fragments.ShopByBrandAllFragment;
import com.shopping.smartafro.fragments.SubCategoryFragment;
import com.shopping.smartafro.fragments.ViewAllProductFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Store;

/** The home screen's sections come from the server, and their taps open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

    @Test
    public void sectionsFromTheServerAndWhereTheirTapsGo() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer me = AppRun.signedIn(AppRun.newCustomer("Browse", "Test", 250.5));
        // The store is shared with the server's threads, so it is changed under its lock. A recent
        // view of product 110 for this customer makes the recently viewed section show.
        synchronized (store) {
            JsonObject view = new JsonObject();
            view.addProperty("device_id", "");
            view.addProperty("customer_id", me.id);
            view.addProperty("product_id", "110");
            store.recentViews.add(view);
        }
        ShoppingActivity home = AppRun.launch();
        RecyclerView brands = home.findViewById(R.id.brandRecycleView);
        TextView countdown = home.findViewById(R.id.tvOneDayDealMaxTime);
        View bottom = home.findViewById(R.id.bottom_navigation);
        // The sections load separately, so every one is waited for together before anything is
        // read. This includes the deal countdown text and the wallet balance.
        AppRun.waitFor("every home section", () -> brands.getAdapter() != null
                && home.findViewById(R.id.llShopByCountry).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.llShopByStores).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.testimonialCardView).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.llRecentlyProduct).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.newArrivalCardView).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.bestSellerItemsCard).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.populerItemsCard).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.dealofcardView).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.gotoAllProduct).getVisibility() == View.VISIBLE
                && countdown.getText().length() > 0
                && AppRun.visibleTexts(bottom).contains("R 250.50"));
        List<String> texts = AppRun.visibleTexts(home.getWindow().getDecorView());
        System.out.println("home: " + texts);
        // The brand list's adapter must hold one row per brand in the store.
        assertEquals(store.brands.size(), brands.getAdapter().getItemCount());
        // Accepts a running countdown such as "5h : 3m : 12s", or "Expired".
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("\\d+h : \\d+m : \\d+s|Expired"));
        for (String name : new String[] {"One Day Deal", "Johannesburg Store", "Nigeria", "Ama K.", "Dashiki Shirt",
                "Berbere Spice 150g", "Coconut Hair Oil 100ml", "Peri-Peri Spice 200g"}) {
            assertTrue(name + " in " + texts, texts.contains(name));
        }

        // A main banner adds the subcategories of its category.
        ViewGroup pager = home.findViewById(R.id.pager);
        pager.getChildAt(0).findViewById(R.id.view_image).performClick();
        // Which banner is first is not fixed here, so either category's subcategories are
        // accepted.
        AppRun.waitFor("the banner's subcategories", () -> {
            List<String> sub = Browse.texts(Browse.fragment(home, SubCategoryFragment.class));
            return sub.containsAll(List.of("Groceries", "Rice and Grains", "Spices"))
                    || sub.containsAll(List.of("Beauty", "Hair Care", "Skin Care"));
        });
        // Popping the fragment returns to the home layout before the next tap.
        home.getSupportFragmentManager().popBackStackImmediate();

        // A four-image banner and a category without children start the product list.
        Browse.clickRow(home.findViewById(R.id.fourImageRecylerview), 0, R.id.view_image);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // The first four-image banner carries subcategory id "11" to the product list.
        assertEquals("11", list.getStringExtra(AppConstant.INTENT_SUBCATEGORYID));
        // Category row 2 has no children, so it starts the product list for Fashion instead of
        // showing subcategories.
        Browse.clickRow(home.findViewById(R.id.category_recycleView), 2, R.id.category_image);
        list = shadowOf(home).getNextStartedActivity();
        assertEquals("Fashion", list.getStringExtra(AppConstant.INTENT_SUBCATEGORYNAME));

        // A product card opens its detail.
        Browse.clickRow(home.findViewById(R.id.dealoftheDay), 0, R.id.product_image);
        Browse.waitForTexts("the product detail", () -> Browse.texts(Browse.fragment(home, ProductDetailFragment.class)), "Jollof Rice Mix 1kg");
        home.getSupportFragmentManager().popBackStackImmediate();

        // "View all" of the deals lists them again from the server.
        home.findViewById(R.id.dealofViewAll).performClick();
        Browse.waitForTexts("the deals' view all", () -> Browse.texts(Browse.fragment(home, ViewAllProductFragment.class)),
                "Smart Weekly Deals", "Product (3)", "Jollof Rice Mix 1kg", "Peri-Peri Spice 200g");
        home.getSupportFragmentManager().popBackStackImmediate();

        // A store and a country list their own products.
        String[][] shopBy = {{"store_id", "1"}, {"country_id", "2"}};
        int[] lists = {R.id.stores_recycleView, R.id.country_recycleView};
        for (int k = 0; k < 2; k++) {
            String key = shopBy[k][0], id = shopBy[k][1];
            // Rows follow the ids: store 1 is row 0 of the stores list and country 2 is row 1 of
            // the countries list.
            Browse.clickRow(home.findViewById(lists[k]), Integer.parseInt(id) - 1, 0);
            Intent search = shadowOf(home).getNextStartedActivity();
            SearchProductListActivity found = Robolectric.buildActivity(SearchProductListActivity.class, search).setup().get();
            // The expected count comes from the store: products that have the key and whose value
            // equals the id.
            long n = store.products.stream().filter(p -> p.has(key) && id.equals(p.get(key).getAsString())).count();
            Browse.waitForTexts(key + " " + id, () -> AppRun.visibleTexts(found.getWindow().getDecorView()), "Product (" + n + ")");
        }

        home.findViewById(R.id.tvShopByBrandAll).performClick();
        AppRun.waitFor("all brands", () -> {
            ShopByBrandAllFragment f = Browse.fragment(home, ShopByBrandAllFragment.class);
            // The fragment and its view may not exist yet while the check runs, so each is
            // null-checked before the list is looked up.
            RecyclerView all = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView_viewAll);
            return all != null && all.getAdapter() != null && all.getAdapter().getItemCount() == store.brands.size();
        });
        home.getSupportFragmentManager().popBackStackImmediate();

        home.findViewById(R.id.gotoAllProduct).performClick();
        Browse.waitForTexts("all products", () -> Browse.texts(Browse.fragment(home, AllProductFragment.class)),
                "Jollof Rice Mix 1kg", "Basmati Rice 5kg", "Pap Maize Meal 2.5kg");
        RecyclerView rows = Browse.fragment(home, AllProductFragment.class).getView().findViewById(R.id.recyclerView_viewAll);
        // Every product in the store must be in the adapter, not only the three named above.
        assertEquals(store.products.size(), rows.getAdapter().getItemCount());
    }

    /**
     * Opens the deals' view all, then recreates the activity through its controller. Checks that
     * the new activity shows the same view-all list with its count and products.
     */
    @Test
    public void aViewAllListComesBackWhenTheScreenIsRecreated() throws Exception {
        ActivityController<ShoppingActivity> run = AppRun.launch(null);
        ShoppingActivity home = run.get();
        AppRun.waitFor("the deals", () -> home.findViewById(R.id.dealofcardView).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.dealofViewAll).performClick();
        Browse.waitForTexts("the deals' view all", () -> Browse.texts(Browse.fragment(home, ViewAllProductFragment.class)),
                "Smart Weekly Deals", "Jollof Rice Mix 1kg");
        ShoppingActivity again = run.recreate().get();
        Browse.waitForTexts("the recreated view all", () -> Browse.texts(Browse.fragment(again, ViewAllProductFragment.class)),
                "Smart Weekly Deals", "Product (3)", "Jollof Rice Mix 1kg", "Peri-Peri Spice 200g");
    }
}
