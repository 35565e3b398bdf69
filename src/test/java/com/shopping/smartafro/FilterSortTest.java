/*
 * Drives a category list and a search result through the filter screen and the sort sheet, and
 * checks which products show after each step. A click on the list's filter bar only records a
 * start-for-result intent. The filter helper takes that intent from the shadow, builds
 * FilterActivity from it, works its tabs and rows, and then feeds RESULT_OK back to the list by
 * hand. The sort helper finds the sheet among the shown dialogs and clicks one radio button. Each
 * test builds the next activity itself from the intent the previous one started.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.activity.FilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Filter and sort a category's product list, and filter a search result, on a tall screen where a whole product card fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class FilterSortTest {

    /**
     * Reads every visible text in the activity's whole window, so counts such as "Product (2)" and
     * product names end up in one list.
     */
    private static List<String> texts(Activity a) {
        return AppRun.visibleTexts(a.getWindow().getDecorView());
    }

    /** Opens the list's filter, picks one row of one tab, checks the count found, applies, and hands the result back. */
    private static void filter(Activity list, String tab, int row, String found, String... tabs) {
        list.findViewById(R.id.llFilter).performClick();
        // Robolectric records the started activity without running it. Building FilterActivity
        // from that same intent gives it the extras the list put in.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        ViewGroup titles = filter.findViewById(R.id.llTitle);
        // All expected tab titles must show before the loop below searches them; otherwise the
        // wanted tab could be missing and nothing would be clicked.
        Browse.waitForTexts("the filter tabs", () -> AppRun.visibleTexts(titles), tabs);
        // Before any option is picked the apply bar is hidden. The check after the row click shows
        // that picking is what reveals it.
        assertEquals(View.GONE, filter.findViewById(R.id.rlApply).getVisibility());
        // Every title whose text equals tab is clicked. If none matches, the row below is picked
        // from whichever tab is already open.
        for (int k = 0; k < titles.getChildCount(); k++) {
            TextView title = titles.getChildAt(k).findViewById(R.id.tvTitle);
            if (title.getText().toString().equals(tab)) {
                title.performClick();
            }
        }
        Browse.clickRow(filter.findViewById(R.id.rlFilter), row, R.id.llMain);
        TextView count = filter.findViewById(R.id.tvProductFound);
        // found is the count the filter screen shows for the choice. For example, "2" when
        // Availability row 0 leaves two of the three rice products.
        AppRun.waitFor("the count found", () -> found.equals(count.getText().toString()));
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rlApply).getVisibility());
        filter.findViewById(R.id.tvApply).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The list gets the result under the intent it started, with an empty Intent as data
        // rather than the filter's own result intent.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, new Intent());
    }

    /** Clicks the filter tab of that title. */
    private static void openTab(ViewGroup titles, String tab) {
        for (int k = 0; k < titles.getChildCount(); k++) {
            TextView title = titles.getChildAt(k).findViewById(R.id.tvTitle);
            if (title.getText().toString().equals(tab)) {
                title.performClick();
            }
        }
    }

    /**
     * Opens the sort sheet and clicks the radio button with the id choice. Waits until the list
     * shows "Product (2)" and first, asserts first is above second, and returns the texts read.
     */
    private static List<String> sort(ProductListActivity list, int choice, String first, String second) {
        list.findViewById(R.id.llSortBy).performClick();
        // The sort sheet; Play services' own "not supported" dialogs may stand above it here.
        RadioGroup group = null;
        // The last showing dialog that holds rgGroup is the one taken, so any other dialogs open
        // at the same time are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rgGroup) != null) {
                group = dialog.findViewById(R.id.rgGroup);
            }
        }
        group.findViewById(choice).performClick();
        // While the list's isApicalling flag is set, the lambda returns an empty list, so texts
        // are only read once the sort's request has finished.
        List<String> texts = Browse.waitForTexts("the sorted list", () -> list.isApicalling ? List.of() : texts(list), "Product (2)", first);
        // If second is missing, indexOf gives -1 and the check fails, so both names must show and
        // in this order.
        assertTrue(texts.toString(), texts.indexOf(first) < texts.indexOf(second));
        return texts;
    }

    /**
     * The first four-image banner opens a list of three products, and the Availability filter
     * leaves two. The list's request map then holds "avaibility" = "1". Each sort runs on that
     * filtered list, so "Product (2)" must still hold after every one.
     */
    @Test
    public void filterNarrowsACategoryListAndTheSortSheetReordersIt() throws Exception {
        ShoppingActivity home = AppRun.launch();
        RecyclerView fourBanners = home.findViewById(R.id.fourImageRecylerview);
        AppRun.waitFor("the banners", () -> fourBanners.getAdapter() != null);
        Browse.clickRow(fourBanners, 0, R.id.view_image);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Browse.waitForTexts("Rice and Grains", () -> texts(list), "Product (3)", "Pap Maize Meal 2.5kg");

        filter(list, "Availability", 0, "2", "Brand", "Customer Rating", "Price", "Availability", "Discount");
        List<String> shown = Browse.waitForTexts("the filtered list", () -> texts(list), "Product (2)", "Jollof Rice Mix 1kg", "Basmati Rice 5kg");
        assertTrue(shown.toString(), !shown.contains("Pap Maize Meal 2.5kg"));
        assertEquals("1", list.requstMap.get("avaibility"));

        sort(list, R.id.rgBtnHightoLow, "Basmati Rice 5kg", "Jollof Rice Mix 1kg");
        sort(list, R.id.rgBtnLowtoHigh, "Jollof Rice Mix 1kg", "Basmati Rice 5kg");
        sort(list, R.id.rgBtnLatest, "Basmati Rice 5kg", "Jollof Rice Mix 1kg");
        sort(list, R.id.rgBtnPopularity, "Jollof Rice Mix 1kg", "Basmati Rice 5kg");
    }

    /**
     * Picks an option on the Colour tab and switches to the Brand tab before applying. Then checks
     * the Colour choice still narrows the list to the dress.
     */
    @Test
    public void anOptionChosenOnADynamicTabIsAppliedAfterAFixedTabIsOpened() throws Exception {
        ShoppingActivity home = AppRun.launch();
        RecyclerView categories = home.findViewById(R.id.category_recycleView);
        AppRun.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 2);
        Browse.clickRow(categories, 2, R.id.category_image);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Browse.waitForTexts("Fashion", () -> texts(list), "Product (2)", "Kente Print Dress", "Dashiki Shirt");

        list.findViewById(R.id.llFilter).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        ViewGroup titles = filter.findViewById(R.id.llTitle);
        Browse.waitForTexts("the filter tabs", () -> AppRun.visibleTexts(titles), "Brand", "Colour", "Size");
        openTab(titles, "Colour");
        // Gold, which only the dress comes in.
        Browse.clickRow(filter.findViewById(R.id.rlFilter), 0, R.id.llMain);
        TextView count = filter.findViewById(R.id.tvProductFound);
        // Waiting for the count "1" makes sure the Colour choice has registered before the tab
        // switch.
        AppRun.waitFor("the count found", () -> "1".equals(count.getText().toString()));
        openTab(titles, "Brand");
        filter.findViewById(R.id.tvApply).performClick();
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, new Intent());
        List<String> shown = Browse.waitForTexts("the filtered list", () -> texts(list), "Product (1)", "Kente Print Dress");
        assertTrue(shown.toString(), !shown.contains("Dashiki Shirt"));
    }

    @Test
    public void filterNarrowsASearchResult() throws Exception {
        ShoppingActivity home = AppRun.launch();
        AutoCompleteTextView box = home.findViewById(R.id.search_autoCompleteTextView);
        box.setText("rice");
        // Sending the search action to the box is what starts SearchProductListActivity for the
        // typed query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchProductListActivity result = Robolectric.buildActivity(SearchProductListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Browse.waitForTexts("the search result", () -> texts(result), "Product (3)");

        // Prices of "rice": 45.00, 89.99, 169.00, so the third price range is 100-250.
        filter(result, "Price", 2, "1", "Brand", "Price", "Availability");
        List<String> shown = Browse.waitForTexts("the filtered result", () -> texts(result), "Product (1)", "Basmati Rice 5kg");
        assertTrue(shown.toString(), !shown.contains("Jollof Rice Mix 1kg"));
    }
}
