/*
 * Drives the app from the home category list through a subcategory list into a product list, where
 * it checks paging and search, and checks that the subcategory list survives recreation of the
 * activity. The first two tests share openBulkPantry. It taps the first category, waits for the
 * subcategory names, taps the wanted row and returns the intent that tap recorded, which each test
 * turns into a real ProductListActivity. Every step waits on a condition rather than a fixed
 * delay, because the screens fill in from requests that finish later.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.SubCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Home category, its subcategories, a subcategory's product list with paging and its search box, on a tall screen where a whole product card fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class CategoryBrowseTest {

    /** From the home screen: Groceries, its subcategories, then Bulk Pantry; the intent that tap starts. */
    private static Intent openBulkPantry() throws Exception {
        // Called before the launch so that what it prepares is in place when the home screen makes
        // its first requests.
        Browse.bulkPantry();
        ShoppingActivity home = AppRun.launch();
        RecyclerView categories = home.findViewById(R.id.category_recycleView);
        // There are no rows to click until the list has an adapter.
        AppRun.waitFor("the categories", () -> categories.getAdapter() != null);
        // Row 0 is the first category, Groceries, as the texts awaited next confirm.
        Browse.clickRow(categories, 0, R.id.category_image);
        List<String> sub = Browse.waitForTexts("Groceries' subcategories", () -> Browse.texts(Browse.fragment(home, SubCategoryFragment.class)),
                "Groceries", "Rice and Grains", "Spices", "Bulk Pantry");
        RecyclerView subList = Browse.fragment(home, SubCategoryFragment.class).getView().findViewById(R.id.recyclerView_subCategory);
        // The fragment's texts begin with the heading, so the row position is the offset from the
        // first row's text: with Groceries, Rice and Grains, Spices, Bulk Pantry that gives 3 - 1
        // = 2, the third row.
        Browse.clickRow(subList, sub.indexOf("Bulk Pantry") - sub.indexOf("Rice and Grains"), 0);
        // The product list is never started for real; the test takes the intent Robolectric
        // recorded for the tap and builds the activity from it.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void categoryToSubcategoryToAPagedListThatItsSearchBoxNarrows() throws Exception {
        Intent next = openBulkPantry();
        // The tapped subcategory's id must travel as a string extra.
        assertEquals("19", next.getStringExtra(AppConstant.INTENT_SUBCATEGORYID));

        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_productList);
        Browse.waitForTexts("page 1", () -> AppRun.visibleTexts(list.getWindow().getDecorView()), "Bulk Pantry", "Product (12)", "Bulk Sorghum 1");
        // Only the first page is loaded at this point: 10 rows, while the header already reports
        // 12 products.
        assertEquals(10, rows.getAdapter().getItemCount());
        // A scroll far past the end reaches the bottom and makes the list ask for the next page,
        // whose 2 products bring the count to 12.
        rows.scrollBy(0, 100000);
        AppRun.waitFor("page 2", () -> rows.getAdapter().getItemCount() == 12);

        EditText search = list.findViewById(R.id.etSearch);
        search.setText("Sorghum 12");
        // Fires the editor action as the keyboard's search key would; setting the text is not what
        // starts the search here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = Browse.waitForTexts("the narrowed list", () -> AppRun.visibleTexts(list.getWindow().getDecorView()), "Product (1)", "Bulk Sorghum 12", "R 112.00");
        assertEquals(1, rows.getAdapter().getItemCount());
        // List.contains compares whole strings, so the remaining "Bulk Sorghum 12" does not match
        // "Bulk Sorghum 1".
        assertTrue(found.toString(), !found.contains("Bulk Sorghum 1"));
    }

    @Test
    public void aSearchAfterTheLastPageStillPages() throws Exception {
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, openBulkPantry()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_productList);
        // isApicalling is the activity's in-flight flag, and waiting for it to clear means each
        // scroll is made only after the previous page request has ended.
        AppRun.waitFor("page 1", () -> !list.isApicalling && rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 100000);
        AppRun.waitFor("page 2", () -> !list.isApicalling && rows.getAdapter().getItemCount() == 12);
        // A third scroll asks for a page past the last one, which adds no rows, so the only thing
        // to wait for is the call ending.
        rows.scrollBy(0, 100000);
        AppRun.waitFor("the empty page 3", () -> !list.isApicalling);

        EditText search = list.findViewById(R.id.etSearch);
        search.setText("Bulk Sorghum");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After that empty page, a new search must still load its own first page of 10 and then a
        // second page on scroll.
        AppRun.waitFor("the search's page 1", () -> !list.isApicalling && rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 100000);
        AppRun.waitFor("the search's page 2", () -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void subcategoriesStayWhenTheScreenTurns() throws Exception {
        // The null-argument launch returns the controller rather than the activity, and recreate
        // needs the controller.
        ActivityController<ShoppingActivity> home = AppRun.launch(null);
        RecyclerView categories = home.get().findViewById(R.id.category_recycleView);
        AppRun.waitFor("the categories", () -> categories.getAdapter() != null);
        Browse.clickRow(categories, 0, R.id.category_image);
        Browse.waitForTexts("Groceries' subcategories", () -> Browse.texts(Browse.fragment(home.get(), SubCategoryFragment.class)),
                "Groceries", "Rice and Grains", "Spices");
        // recreate rebuilds the activity the way a configuration change would, so every later
        // lookup goes through home.get() to reach the new instance.
        home.recreate();
        Browse.waitForTexts("the subcategories after the turn", () -> Browse.texts(Browse.fragment(home.get(), SubCategoryFragment.class)),
                "Groceries", "Rice and Grains", "Spices");
    }
}
