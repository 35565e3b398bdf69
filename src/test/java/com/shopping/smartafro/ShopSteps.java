package com.shopping.smartafro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.shopping.smartafro.activity.SigninActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Steps shared by the cart, wishlist and checkout tests. */
final class ShopSteps {
    private ShopSteps() {
    }

    /** Launches the app and waits for the home screen's deals. */
    static ShoppingActivity launch() throws Exception {
        ShoppingActivity home = AppRun.launch();
        AppRun.waitFor("the deal of the day", () -> home.findViewById(R.id.dealofcardView).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Gives the customer an address as the address screens store it. */
    static String address(Store.Customer c, String building, String street, String suburb, boolean isDefault) {
        Store store = store();
        synchronized (store) {
            com.google.gson.JsonObject a = new com.google.gson.JsonObject();
            String id = store.nextId();
            String[][] kv = {{"address_id", id}, {"customer_id", c.id}, {"first_name", c.firstName}, {"last_name", c.lastName},
                    {"phone", c.mobile}, {"type", "1"}, {"complex", building}, {"street_address", street}, {"suburb", suburb},
                    {"city", "Johannesburg"}, {"pincode", "2196"}, {"is_default", isDefault ? "1" : "0"}};
            for (String[] e : kv) a.addProperty(e[0], e[1]);
            store.addresses.add(a);
            return id;
        }
    }

    /** Signs in on the SigninActivity that the caller started, and hands its result back. */
    static void signIn(Activity from, Store.Customer c) {
        Intent started = next(from, SigninActivity.class);
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, started).setup().get();
        ((EditText) signin.findViewById(R.id.signinEmailId)).setText(c.email);
        ((EditText) signin.findViewById(R.id.signinPassword)).setText(c.password);
        signin.findViewById(R.id.signinBtnSignin).performClick();
        AppRun.waitFor("sign-in", signin::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(signin).getResultCode(), shadowOf(signin).getResultIntent());
        AppRun.waitFor("the idle looper", () -> true);
    }

    /** Lets the replies still under way (the cart list that follows every change) arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        AppRun.waitFor("the replies under way", () -> System.currentTimeMillis() > end);
    }

    /** The next activity of this class that from started, skipping others (the system's battery prompt). */
    static Intent next(Activity from, Class<?> type) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The views of a class under a view, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) out.add(type.cast(root));
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }

    /** The item view under root whose TextView of the given id shows text. */
    static View row(View root, int textId, String text) {
        for (TextView t : find(root, TextView.class)) {
            if (t.getId() == textId && t.getText().toString().equals(text)) {
                View v = t;
                while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        throw new AssertionError("no row showing " + text + " in " + AppRun.visibleTexts(root));
    }

    static Store store() {
        return server().store();
    }

    static backend.BackendServer server() {
        try {
            return AppRun.server();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The server's cart line of one product, or null. */
    static com.google.gson.JsonObject serverLine(String customerId, String productId) {
        Store store = store();
        synchronized (store) {
            for (com.google.gson.JsonObject l : store.cart(customerId)) {
                if (l.get("product_id").getAsString().equals(productId)) return l.deepCopy();
            }
        }
        return null;
    }

    /** What the server holds in this customer's cart: product id to quantity. */
    static java.util.Map<String, Integer> serverCart(String customerId) {
        Store store = store();
        java.util.Map<String, Integer> out = new java.util.LinkedHashMap<>();
        synchronized (store) {
            for (com.google.gson.JsonObject l : store.cart(customerId)) {
                out.put(l.get("product_id").getAsString(), l.get("qty").getAsInt());
            }
        }
        return out;
    }
}
