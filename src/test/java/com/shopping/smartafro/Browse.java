package com.shopping.smartafro;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import backend.Store;

/** Helpers of the browse, search and product tests. */
final class Browse {

    private Browse() {
    }

    /** A subcategory "Bulk Pantry" (19) under Groceries with 12 products "Bulk Sorghum 1".."12", more than a page. */
    static void bulkPantry() throws Exception {
        Store store = AppRun.server().store();
        synchronized (store) {
            if (store.category("19") != null) {
                return;
            }
            JsonObject c = new JsonObject();
            c.addProperty("category_id", "19");
            c.addProperty("category_name", "Bulk Pantry");
            c.addProperty("parent_id", "1");
            c.addProperty("image", "bulk");
            store.categories.add(c);
            for (int k = 1; k <= 12; k++) {
                JsonObject p = new JsonObject();
                p.addProperty("product_id", String.valueOf(9100 + k));
                p.addProperty("name", "Bulk Sorghum " + k);
                p.addProperty("category_id", "19");
                p.addProperty("manufacturer_id", "1");
                p.addProperty("price", String.valueOf(100 + k));
                p.addProperty("special_price", "");
                p.addProperty("quantity", "10");
                p.addProperty("max_qty_buy", "5");
                p.addProperty("image", "sorghum");
                p.addProperty("date_added", "2020-01-01");
                p.addProperty("sold", "0");
                p.addProperty("views", "0");
                store.products.add(p);
            }
        }
    }

    /** The added fragment of that class, or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    static List<String> texts(Fragment f) {
        return f == null || f.getView() == null ? Collections.emptyList() : AppRun.visibleTexts(f.getView());
    }

    /** Waits until the texts contain all wanted ones; on a timeout the failure shows what was there. */
    static List<String> waitForTexts(String what, Supplier<List<String>> texts, String... wanted) {
        try {
            AppRun.waitFor(what, () -> texts.get().containsAll(Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": wanted " + Arrays.toString(wanted) + " in " + texts.get());
        }
        return texts.get();
    }

    /** Lays the list out and clicks the view of that id in its row at that position. */
    static void clickRow(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
    }
}
