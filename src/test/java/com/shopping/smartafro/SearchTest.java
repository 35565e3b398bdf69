/*
 * Robolectric tests drive the home screen's search box: tapping a suggestion, typing a search,
 * voice search, a brand link, a refused cart decrease on a result card, and input that is dropped.
 * Suggestion rows are found by inflating each adapter row and polling until one shows the wanted
 * text, and that row is then clicked. Search screens are built from the intent the home screen
 * recorded, and results is the helper that checks and builds them. The quantity test changes stock
 * in the shared server store under its lock and then restores it.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.ProductDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Search from the home screen's box, on a tall screen where a whole product card fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class SearchTest {

    /**
     * Returns the texts visible anywhere in the activity's window, which is what the waits below
     * match against.
     */
    private static List<String> texts(Activity a) {
        return AppRun.visibleTexts(a.getWindow().getDecorView());
    }

    /** Types into the home box and taps the suggestion row that reads as given. */
    private static void tapSuggestion(ShoppingActivity home, String typed, String row) {
        // Setting the text starts the suggestion lookup; the adapter fills in once the reply
        // arrives, so rows are polled instead of read once.
        AutoCompleteTextView box = home.findViewById(R.id.search_autoCompleteTextView);
        box.setText(typed);
        List<String> rows = new ArrayList<>();
        AppRun.waitFor("the suggestions for " + typed, () -> {
            // The list is cleared on each poll, because the lambda runs again until a match
            // appears and would otherwise build up stale rows.
            rows.clear();
            ListAdapter adapter = box.getAdapter();
            for (int k = 0; adapter != null && k < adapter.getCount(); k++) {
                // Each row is inflated into a throwaway FrameLayout parent only so its visible
                // texts can be read; the views are not attached to the popup.
                rows.add(AppRun.visibleTexts(adapter.getView(k, null, new FrameLayout(home))).toString());
            }
            return rows.stream().anyMatch(r -> r.contains(row));
        });
        for (int k = 0; k < rows.size(); k++) {
            if (rows.get(k).contains(row)) {
                // The matching row is inflated again, and the click goes to its
                // incorrect_login_text child, the view that carries the row's click handler.
                View view = box.getAdapter().getView(k, null, new FrameLayout(home));
                view.findViewById(R.id.incorrect_login_text).performClick();
                return;
            }
        }
    }

    private static SearchProductListActivity results(ShoppingActivity home) {
        // Fails if the last action started any other screen; otherwise builds the search list from
        // exactly the intent that was started.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchProductListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchProductListActivity.class, next).setup().get();
    }

    @Test
    public void suggestionsTypedVoiceAndBrandSearches() throws Exception {
        Browse.bulkPantry();
        ShoppingActivity home = AppRun.launch();
        AutoCompleteTextView box = home.findViewById(R.id.search_autoCompleteTextView);

        // A category suggestion opens that category's list narrowed to the typed word.
        tapSuggestion(home, "rice", "Rice and Grains");
        Intent next = shadowOf(home).getNextStartedActivity();
        // The category suggestion passes the subcategory id as a string extra, and the opened list
        // is expected to hold three products.
        assertEquals("11", next.getStringExtra(AppConstant.INTENT_SUBCATEGORYID));
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
        Browse.waitForTexts("the suggested category", () -> texts(list), "Product (3)", "Jollof Rice Mix 1kg");

        // A product suggestion opens its detail.
        tapSuggestion(home, "basmati", "Basmati Rice 5kg");
        Browse.waitForTexts("the suggested product", () -> Browse.texts(Browse.fragment(home, ProductDetailFragment.class)), "Basmati Rice 5kg");
        // The product detail fragment is popped at once, so the next steps start again from the
        // home screen.
        home.getSupportFragmentManager().popBackStackImmediate();

        // The search action: paged results.
        box.setText("sorghum");
        // The search editor action, rather than a suggestion, opens the paged results screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchProductListActivity paged = results(home);
        Browse.waitForTexts("the results", () -> texts(paged), "sorghum", "Product (12)", "Bulk Sorghum 1");
        RecyclerView rows = paged.findViewById(R.id.searchProductRecyclerview);
        // Twelve products match, but the first page holds ten; scrolling far past the end loads
        // page 2, which brings the adapter to 12.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 100000);
        AppRun.waitFor("page 2", () -> rows.getAdapter().getItemCount() == 12);

        // A term with no matches still opens the results screen, which shows a toast and an empty
        // list.
        box.setText("zzqq");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchProductListActivity none = results(home);
        AppRun.waitFor("no item found", () -> "No Item Found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.searchProductRecyclerview)).getAdapter().getItemCount());

        // Voice: the device's recogniser hands back what it heard.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.voice_search).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("basmati rice "));
        // The recogniser's answer is handed back as an activity result, with the heard phrases
        // under EXTRA_RESULTS.
        shadowOf(home).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        SearchProductListActivity voice = results(home);
        Browse.waitForTexts("the spoken search", () -> texts(voice), "basmati rice", "Product (1)", "Basmati Rice 5kg");

        // A brand opens its products through the brand's link.
        Browse.clickRow(home.findViewById(R.id.brandRecycleView), 0, R.id.view_image);
        SearchProductListActivity brand = results(home);
        List<String> brandTexts = Browse.waitForTexts("the brand's products", () -> texts(brand), "Jollof Rice Mix 1kg", "Basmati Rice 5kg");
        // Products outside the brand must not appear, which shows the list is filtered and not the
        // whole catalogue.
        assertTrue(brandTexts.toString(), !brandTexts.contains("Kente Print Dress"));
        assertEquals("1", brand.requstMap.get("brand"));
    }

    @Test
    public void aRefusedDecreaseOnAResultKeepsTheQuantityInTheCart() throws Exception {
        ShoppingActivity home = AppRun.launch();
        AutoCompleteTextView box = home.findViewById(R.id.search_autoCompleteTextView);
        box.setText("rice");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchProductListActivity found = results(home);
        Browse.waitForTexts("the results", () -> texts(found), "Product (3)", "Basmati Rice 5kg");
        View card = ShopSteps.row(found.findViewById(R.id.searchProductRecyclerview), R.id.productTitle, "Basmati Rice 5kg");
        NumberPicker picker = card.findViewById(R.id.txtHomeProductQty);
        TextView badge = found.findViewById(R.id.action_cart_badge);
        card.findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("one in the cart", () -> "1".equals(badge.getText().toString()));
        // For n = 2 and then 3, each increment waits until the badge shows n before the next
        // click, so cart updates never overlap.
        for (int n = 2; n <= 3; n++) {
            picker.findViewById(R.id.number_picker_increment).performClick();
            String want = String.valueOf(n);
            AppRun.waitFor(want + " in the cart", () -> want.equals(badge.getText().toString()));
        }

        // Only one is left now, so the server refuses even a lower quantity.
        Store store = AppRun.server().store();
        synchronized (store) {
            // With stock set to 1, even the decrease from 3 to 2 goes over what is in stock, so
            // the server refuses it.
            store.product("102").addProperty("quantity", "1");
        }
        picker.findViewById(R.id.number_picker_decrement).performClick();
        AppRun.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Only 1 left"));
        // After the refusal the picker goes back to 3 and the badge still reads 3, so the screen
        // keeps the server's quantity.
        assertEquals(3, picker.getValue());
        assertEquals("3", badge.getText().toString());
        synchronized (store) {
            // The stock goes back to 20, so other steps that use the same store see the earlier
            // quantity.
            store.product("102").addProperty("quantity", "20");
        }
    }

    @Test
    public void theHomeBoxDropsALeadingSymbolAndIgnoresAnEmptySearch() throws Exception {
        ShoppingActivity home = AppRun.launch();
        AutoCompleteTextView box = home.findViewById(R.id.search_autoCompleteTextView);
        // Drains every intent that startup recorded, so the assertNull below sees only what the
        // empty search might start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        box.setText("#rice");
        // The box drops the leading symbol, and here that leaves it empty; the search action on an
        // empty box must start nothing.
        assertEquals("", box.getText().toString());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
