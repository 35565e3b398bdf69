/*
 * Places orders straight through the server's payment page, then signs in through the app and
 * checks My Orders and the order detail against the store. openMyOrders launches home, hands the
 * sign-in screen's result back into it, and builds MyOrdersActivity from the intent home starts.
 * openRow then lays the list out, taps a row and builds MyOrderDetail. rows must run before any
 * row is read or tapped, because only laid-out children exist. Invoices are read as deep copies
 * under the store's lock, and one invoice's date is changed under that lock.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.SigninActivity;
import com.shopping.smartafro.constant.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** My orders and order detail; cancel and re-order. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /** Types the customer's email and password into the sign-in screen the app started and signs in. */
    public static Intent signIn(Intent started, Store.Customer c) {
        // Built from the intent home started, so it gets the same extras. The result intent it
        // finishes with is returned for home's receiveResult.
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, started).setup().get();
        ((EditText) signin.findViewById(R.id.signinEmailId)).setText(c.email);
        ((EditText) signin.findViewById(R.id.signinPassword)).setText(c.password);
        signin.findViewById(R.id.signinBtnSignin).performClick();
        // Waits for the sign-in screen to finish before its result intent is read.
        AppRun.waitFor("sign-in", signin::isFinishing);
        return shadowOf(signin).getResultIntent();
    }

    /** Places an order through the server's payment page, with the form PaymentGatewayActivity posts. */
    static String order(Store.Customer c, String method, String lines) throws Exception {
        // The delivery address goes into the form as a JSON string; only the first name comes from
        // the customer.
        String address = "{\"first_name\":\"" + c.firstName + "\",\"last_name\":\"Mokoena\",\"phone\":\"0820000000\","
                + "\"complex\":\"7 Jacaranda Court\",\"street_address\":\"12 Vilakazi Street\",\"suburb\":\"Orlando West\","
                + "\"city\":\"Soweto\",\"pincode\":\"1804\"}";
        String url = AppRun.server().paymentPage("order=" + lines + "&address=" + address + "&mobile=true&payment_method_id="
                + method + "&user_id=" + c.id + "&user_id=" + c.id);
        // The page's final URL must carry status=1 for the order to count as placed.
        assertTrue(url, url.contains("status=1"));
        // Keeps only the digits after invoiceId=. For example, "...&invoiceId=42&..." gives "42".
        // A URL without them comes back whole.
        return url.replaceAll(".*invoiceId=(\\d+).*", "$1");
    }

    static JsonObject invoice(String id) throws Exception {
        Store store = AppRun.server().store();
        synchronized (store) {
            // The copy lets callers read the invoice after the lock is released, while the
            // server's threads can still change the store.
            return store.invoice(id).deepCopy();
        }
    }

    /** Binds every row of a list and returns the visible texts of each. */
    public static List<List<String>> rows(RecyclerView list) {
        // Measuring and laying out at 480 by 5000 pixels makes the RecyclerView bind its rows as
        // children. Only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppRun.visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }

    public static int count(RecyclerView list) {
        // Returns -1 while there is no adapter, so a wait for a count of 0 or more cannot pass
        // before the list is set.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** From the start: signs in through the drawer and opens My Orders from the drawer or, after a restart, the bottom bar. */
    static MyOrdersActivity openMyOrders(Store.Customer c, boolean bottomBar) throws Exception {
        ShoppingActivity home = AppRun.launch();
        // The drawer's login link starts the sign-in screen, and its result goes straight back to
        // home.
        home.findViewById(R.id.showLogin).performClick();
        Intent signinIntent = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(signinIntent, Activity.RESULT_OK, signIn(signinIntent, c));
        // With bottomBar, home is launched again so the signed-in state shows the bottom bar, and
        // its orders item is tapped. Otherwise the drawer's orders entry is tapped.
        if (bottomBar) {
            home = AppRun.launch();
            assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_navigation).getVisibility());
            home.findViewById(R.id.menu_order).performClick();
        } else {
            home.findViewById(R.id.navHeaderLLorders).performClick();
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyOrdersActivity.class, next).setup().get();
    }

    static MyOrderDetail openRow(MyOrdersActivity orders, RecyclerView list, int row) {
        // Laying the list out first creates the row views that getChildAt reads.
        rows(list);
        list.getChildAt(row).findViewById(R.id.llOrder).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        MyOrderDetail detail = Robolectric.buildActivity(MyOrderDetail.class, next).setup().get();
        // The status text is only filled once the detail has loaded, so it marks the screen as
        // ready.
        AppRun.waitFor("the order detail", () -> ((TextView) detail.findViewById(R.id.txtStatus)).getText().length() > 0);
        return detail;
    }

    static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so March, month 3, is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picked date reach the field before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Method "4" with three items (2 + 1) must show as Processing and Wallet. Method "1" stays
     * Pending and is moved 20 days back. The list must show the older order first.
     */
    @Test
    public void listsFiltersAndOpensMyOrders() throws Exception {
        Store.Customer c = AppRun.newCustomer("Lerato", "Mokoena", 1000);
        String paid = order(c, "4", "[{\"product_id\":\"101\",\"qty\":2,\"options_data\":\"[]\"},{\"product_id\":\"104\",\"qty\":1,\"options_data\":\"[]\"}]");
        String older = order(c, "1", "[{\"product_id\":\"107\",\"qty\":1,\"options_data\":\"[]\"}]");
        Store store = AppRun.server().store();
        synchronized (store) {
            store.invoice(older).addProperty("order_date", LocalDateTime.now().minusDays(20).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }

        MyOrdersActivity orders = openMyOrders(c, false);
        RecyclerView list = orders.findViewById(R.id.myOrder_recyclerview);
        AppRun.waitFor("the order list", () -> count(list) == 2);
        List<List<String>> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).contains(older) && rows.get(0).contains("Pending"));
        assertTrue(rows.toString(), rows.get(1).contains(paid) && rows.get(1).contains("Processing") && rows.get(1).contains("3"));

        // Status spinner: Pending only.
        Spinner status = orders.findViewById(R.id.spData);
        // All six statuses must be in the spinner before one is chosen.
        AppRun.waitFor("the statuses", () -> status.getCount() == 6);
        status.setSelection(position(status, "Pending"));
        orders.findViewById(R.id.btnStatusApply).performClick();
        AppRun.waitFor("the Pending orders", () -> count(list) == 1);
        assertTrue(rows(list).get(0).contains(older));

        // Clear, then a date range around the older order, 25 to 10 days ago: today's order drops out.
        orders.findViewById(R.id.btnClear).performClick();
        AppRun.waitFor("all orders", () -> count(list) == 2);
        // A range from 25 to 10 days ago keeps only the order dated 20 days back.
        pickDate(orders.findViewById(R.id.etFromDate), LocalDate.now().minusDays(25));
        pickDate(orders.findViewById(R.id.etToDate), LocalDate.now().minusDays(10));
        orders.findViewById(R.id.btnApply).performClick();
        AppRun.waitFor("the orders of 25 to 10 days ago", () -> count(list) == 1);
        assertTrue(rows(list).get(0).contains(older));
        orders.findViewById(R.id.btnClear).performClick();
        AppRun.waitFor("all orders", () -> count(list) == 2);

        // Row 1 is the paid order. Its detail must show status, payment method, name, phone and
        // address.
        MyOrderDetail detail = openRow(orders, list, 1);
        List<String> texts = AppRun.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(paid) && texts.contains("Processing") && texts.contains("Wallet"));
        assertTrue(texts.toString(), texts.contains("Lerato Mokoena") && texts.contains("0820000000"));
        assertTrue(texts.toString(), ((TextView) detail.findViewById(R.id.txtAddress)).getText().toString().contains("12 Vilakazi Street"));
        JsonObject inv = invoice(paid);
        List<List<String>> products = rows(detail.findViewById(R.id.productsRecyclerview));
        assertEquals(2, products.size());
        assertTrue(products.toString(), products.get(0).contains("Jollof Rice Mix 1kg"));
        // The invoice total from the store must appear among the detail's price rows.
        assertTrue(rows(detail.findViewById(R.id.orderDetailRecyclerview)).toString().contains(inv.get("total").getAsString()));
        assertEquals(1, count(detail.findViewById(R.id.orderTrackRecyclerview)));
    }

    /**
     * Cancels a wallet-paid order from its detail and checks the status, the store and the wallet.
     * Then refreshes the list and re-orders the products.
     */
    @Test
    public void cancelsAnOrderAndReordersItsProducts() throws Exception {
        Store.Customer c = AppRun.newCustomer("Ayanda", "Mokoena", 1000);
        String id = order(c, "4", "[{\"product_id\":\"101\",\"qty\":2,\"options_data\":\"[]\"},{\"product_id\":\"108\",\"qty\":1,\"options_data\":\"[]\"}]");
        MyOrdersActivity orders = openMyOrders(c, true);
        RecyclerView list = orders.findViewById(R.id.myOrder_recyclerview);
        AppRun.waitFor("the order list", () -> count(list) == 1);
        MyOrderDetail detail = openRow(orders, list, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llCancle).getVisibility());

        detail.findViewById(R.id.llCancle).performClick();
        TextView status = detail.findViewById(R.id.txtStatus);
        AppRun.waitFor("the cancelled status", () -> status.getText().toString().equals("Cancelled"));
        // Once the order is cancelled, the cancel action is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.llCancle).getVisibility());
        assertEquals("Cancelled", invoice(id).get("order_status").getAsString());
        // After the cancel, the customer's wallet must read 1000.
        assertEquals(1000, c.wallet, 0.001);

        // Pull to refresh on the list: the gesture ends in the layout's OnRefreshListener.
        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipeToRefresh);
        // The layout keeps its refresh listener in a private field. Reflection reaches it so
        // onRefresh can run as a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The old adapter is kept so that the new one set on reload can be told apart.
        RecyclerView.Adapter<?> before = list.getAdapter();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRun.waitFor("the reloaded list", () -> list.getAdapter() != before);
        assertTrue(rows(list).get(0).contains("Cancelled"));
        // The reload must also turn off the refreshing state set just above.
        assertTrue(!swipe.isRefreshing());

        // Re-order: the products go back into the cart and the cart opens.
        detail.findViewById(R.id.llReOrder).performClick();
        // Re-ordering must open the cart fragment in the detail activity and finish the orders
        // list.
        AppRun.waitFor("the cart", () -> detail.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART) != null);
        assertTrue(orders.isFinishing());
        Store store = AppRun.server().store();
        synchronized (store) {
            List<String> cart = new ArrayList<>();
            // Each cart line becomes product id, "x" and quantity. For example, product 101 with
            // qty 2 gives "101x2".
            for (JsonObject line : store.cart(c.id)) cart.add(line.get("product_id").getAsString() + "x" + line.get("qty").getAsString());
            assertTrue(cart.toString(), cart.contains("101x2") && cart.contains("108x1"));
        }
        View cartView = detail.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART).getView();
        AppRun.waitFor("the cart's products", () -> AppRun.visibleTexts(cartView).contains("Coconut Hair Oil 100ml"));
    }

    /**
     * Searches the spinner's items in order; an item not found fails the test with an
     * AssertionError.
     */
    static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) return i;
        }
        throw new AssertionError(item + " not in the spinner");
    }
}
