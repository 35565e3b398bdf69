/*
 * Drives the address screens through Robolectric against the shared backend store from
 * AppRun.server(), checking both what the screens show and the JSON records the store holds. Each
 * test makes its own customer, and counts are taken per customer id through store.of. The long
 * test takes one customer from the drawer's list through add, edit and delete, then through the
 * checkout chooser. The other tests seed addresses straight into the store under its lock, as
 * another device would, and check two quick deletes, a reload on return to the list, and a form
 * that rejects input before sending anything.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shopping.smartafro.constant.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** Addresses from the drawer (ProfileAddressActivty) and at checkout (AddressActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Ids of the add form's text fields, in the order fill() takes its values: first name, last
     * name, mobile, complex, street, suburb, city, post code.
     */
    private static final int[] FORM = {R.id.addAddressETFirstName, R.id.addAddressETLastName, R.id.addAddressETMobileNo,
            R.id.addAddressETComplexBuild, R.id.addAddressETStreetAddress, R.id.addAddressETSuburb,
            R.id.addAddressETCity, R.id.addAddressETPostCode};

    /**
     * Sets each FORM field to the value at the same index; values must hold at least FORM.length
     * (8) strings, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static void fill(AddProfileAddressActivity add, String... values) {
        for (int i = 0; i < FORM.length; i++) {
            ((EditText) add.findViewById(FORM[i])).setText(values[i]);
        }
    }

    /**
     * One customer adds two addresses, edits the business one, and deletes the residential one
     * while an edit form on it is still open. An address added at the store is then chosen for
     * delivery at checkout.
     */
    @Test
    public void addEditDeleteFromTheDrawerAndChooseOneAtCheckout() throws Exception {
        Store.Customer c = AppRun.newCustomer("Lerato", "Test", 0);
        Store store = AppRun.server().store();
        ShoppingActivity home = Accounts.signedInHome(c);
        home.findViewById(R.id.navHeaderLLAddress).performClick();
        ProfileAddressActivty list = Accounts.follow(home, ProfileAddressActivty.class);

        // Add a business address, then a residential one.
        list.findViewById(R.id.btnNewAddress).performClick();
        AddProfileAddressActivity add = Accounts.follow(list, AddProfileAddressActivity.class);
        fill(add, "Lerato", "Test", "0712345678", "Unit 4", "9 Long Street", "Gardens", "Cape Town", "8001");
        ((RadioButton) add.findViewById(R.id.radioBusiness)).setChecked(true);
        add.findViewById(R.id.btnSaveAddress).performClick();
        // waitFor runs the main looper until the form has finished, and only then is the list
        // followed.
        AppRun.waitFor("the address saved", add::isFinishing);
        list = Accounts.follow(add, ProfileAddressActivty.class);
        list.findViewById(R.id.btnNewAddress).performClick();
        add = Accounts.follow(list, AddProfileAddressActivity.class);
        fill(add, "Lerato", "Test", "0712345678", "Flat 2", "3 Main Road", "Observatory", "Cape Town", "7925");
        add.findViewById(R.id.btnSaveAddress).performClick();
        AppRun.waitFor("the second address saved", add::isFinishing);
        // The edit asserts below read this same list again, so they rely on the store changing its
        // records in place.
        List<JsonObject> held = store.of(store.addresses, c.id);
        assertEquals(2, held.size());
        // Store order follows save order: the business address first, the residential one second.
        assertEquals("1", held.get(0).get("type").getAsString());
        assertEquals("0", held.get(1).get("type").getAsString());

        ProfileAddressActivty shown = Accounts.follow(add, ProfileAddressActivty.class);
        RecyclerView rows = shown.findViewById(R.id.recyclerView_Address);
        // The adapter is set after an asynchronous load, so the wait checks for null before
        // counting rows.
        AppRun.waitFor("the address list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        View first = Accounts.row(rows, 0);
        assertEquals("Business", ((TextView) first.findViewById(R.id.tvAddressType)).getText().toString());
        // Complex, street, suburb and city are joined by spaces and the post code follows " - ":
        // Unit 4, 9 Long Street, Gardens, Cape Town and 8001 give this text.
        assertEquals("Unit 4 9 Long Street Gardens Cape Town - 8001", ((TextView) first.findViewById(R.id.tvAddress)).getText().toString());

        // Edit the business address: the form shows its type, and the type stays after the save.
        first.findViewById(R.id.ivEdit).performClick();
        EditProfileAddressActivity edit = Accounts.follow(shown, EditProfileAddressActivity.class);
        // The edit form must preselect business from the record's type "1".
        assertTrue(((RadioButton) edit.findViewById(R.id.radioBusiness)).isChecked());
        assertEquals("9 Long Street", ((EditText) edit.findViewById(R.id.editAddressETStreetAddress)).getText().toString());
        ((EditText) edit.findViewById(R.id.editAddressETCity)).setText("Stellenbosch");
        edit.findViewById(R.id.btnSaveAddress).performClick();
        AppRun.waitFor("the edit saved", edit::isFinishing);
        // The new city shows through held. The type check makes sure the save did not reset the
        // record to the form's default.
        assertEquals("Stellenbosch", held.get(0).get("city").getAsString());
        assertEquals("1", held.get(0).get("type").getAsString());

        // Delete the residential one; an edit form opened on it before (as on a second device) is then refused.
        shown = Accounts.follow(edit, ProfileAddressActivty.class);
        RecyclerView rows2 = shown.findViewById(R.id.recyclerView_Address);
        AppRun.waitFor("the address list", () -> rows2.getAdapter() != null && rows2.getAdapter().getItemCount() == 2);
        // The list is settled before row 1's buttons are clicked.
        Accounts.settle();
        // The id is read before the delete so that the remaining records can be searched for it
        // afterwards.
        String secondId = held.get(1).get("address_id").getAsString();
        Accounts.row(rows2, 1).findViewById(R.id.ivEdit).performClick();
        // This form opens on row 1 before the delete, so it still holds the address that is about
        // to be removed.
        EditProfileAddressActivity stale = Accounts.follow(shown, EditProfileAddressActivity.class);
        Accounts.row(rows2, 1).findViewById(R.id.ivDelete).performClick();
        AppRun.waitFor("the row removed", () -> rows2.getAdapter().getItemCount() == 1);
        assertEquals(1, store.of(store.addresses, c.id).size());
        // All remaining records are turned into one string, so the id must not appear in any
        // field.
        assertFalse(store.of(store.addresses, c.id).toString().contains(secondId));
        stale.findViewById(R.id.btnSaveAddress).performClick();
        // The toast text is null until a toast shows; String.valueOf turns that into "null", so
        // contains cannot throw.
        AppRun.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not found"));
        assertEquals("Address not found", ShadowToast.getTextOfLatestToast());

        // At checkout (DeliveryAdapter's "add or change"), choose a newly added address for delivery.
        JsonObject second = new JsonObject();
        // The store is shared with the running server, so the record is added under its lock, as
        // every direct store change in these tests is.
        synchronized (store) {
            // Name and value pairs, each copied as a string property; the address starts
            // residential and not default.
            for (String[] kv : new String[][] {{"address_id", store.nextId()}, {"customer_id", c.id}, {"first_name", "Lerato"},
                    {"last_name", "Test"}, {"phone", "0712345678"}, {"type", "0"}, {"complex", "Flat 2"},
                    {"street_address", "3 Main Road"}, {"suburb", "Observatory"}, {"city", "Cape Town"}, {"pincode", "7925"},
                    {"is_default", "0"}}) {
                second.addProperty(kv[0], kv[1]);
            }
            store.addresses.add(second);
        }
        // Built straight from home rather than through the delivery screen, so only the extras put
        // here reach it.
        Intent atCheckout = new Intent(home, AddressActivity.class).putExtra(AppConstant.INTENT_PROMOCODE, "")
                .putExtra(AppConstant.INTENT_PROMOCODEACTION, "");
        AddressActivity choose = Robolectric.buildActivity(AddressActivity.class, atCheckout).setup().get();
        RecyclerView options = choose.findViewById(R.id.recyclerView_cat_Address);
        // Two rows: the business address left after the delete, and the one just added at the
        // store.
        AppRun.waitFor("the checkout address list", () -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2);
        View residential = Accounts.row(options, 1);
        assertEquals("Residential", ((TextView) residential.findViewById(R.id.txtAddressType)).getText().toString());
        // Clicking the row selects it; the continue button is expected to show only after that.
        residential.performClick();
        View cont = choose.findViewById(R.id.btnCartContinue);
        assertEquals(View.VISIBLE, cont.getVisibility());
        cont.performClick();
        AppRun.waitFor("the address chosen", choose::isFinishing);
        // Continue must make the chosen address the customer's default at the store without
        // changing its type, and the business record must read is_default "0".
        assertEquals(second.get("address_id").getAsString(), store.defaultAddress(c.id).get("address_id").getAsString());
        assertEquals("0", second.get("type").getAsString());
        assertEquals("0", held.get(0).get("is_default").getAsString());
        // After the chooser finishes, the next screen is expected to be delivery.
        Accounts.follow(choose, DeliveryActivity.class);
    }

    /** Saves addresses for the customer at the server, as another device would. */
    private static void saved(Store store, Store.Customer c, String... streets) {
        // Each street gets a fresh id and a residential, non-default record; all other fields are
        // the same.
        synchronized (store) {
            for (String street : streets) {
                JsonObject a = new JsonObject();
                for (String[] kv : new String[][] {{"address_id", store.nextId()}, {"customer_id", c.id}, {"first_name", c.firstName},
                        {"last_name", "Test"}, {"phone", "0712345678"}, {"type", "0"}, {"complex", "Flat 2"}, {"street_address", street},
                        {"suburb", "Gardens"}, {"city", "Cape Town"}, {"pincode", "8001"}, {"is_default", "0"}}) {
                    a.addProperty(kv[0], kv[1]);
                }
                store.addresses.add(a);
            }
        }
    }

    /**
     * The second delete is tapped after the first reply has reached the client but before the main
     * looper has handled it, and both addresses must still end up removed.
     */
    @Test
    public void deleteTappedOnTwoRowsBeforeTheRepliesRemovesBoth() throws Exception {
        Store.Customer c = AppRun.newCustomer("Sizwe", "Test", 0);
        Store store = AppRun.server().store();
        saved(store, c, "9 Long Street", "3 Main Road");
        ShoppingActivity home = Accounts.signedInHome(c);
        home.findViewById(R.id.navHeaderLLAddress).performClick();
        ProfileAddressActivty list = Accounts.follow(home, ProfileAddressActivty.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView_Address);
        AppRun.waitFor("the address list", () -> MyOrdersTest.count(rows) == 2);
        Accounts.settle();
        Accounts.row(rows, 0).findViewById(R.id.ivDelete).performClick();
        // Sleeps without idling the main looper, for up to 750 × 20 ms = 15 s, until the store
        // shows the first delete. The screen has not yet handled the reply.
        for (int k = 0; k < 750 && store.of(store.addresses, c.id).size() == 2; k++) {
            Thread.sleep(20);
        }
        Thread.sleep(500); // the first reply is in, waiting on the main thread
        // Row 1 is tapped while the screen still lists both addresses, so the position points at
        // the second one.
        Accounts.row(rows, 1).findViewById(R.id.ivDelete).performClick();
        AppRun.waitFor("both rows removed", () -> MyOrdersTest.count(rows) == 0);
        assertTrue(store.of(store.addresses, c.id).isEmpty());
    }

    /**
     * An address is removed at the store while the list is open, and going back to the screen must
     * reload the list from the server.
     */
    @Test
    public void anAddressDeletedElsewhereIsGoneWhenTheListIsShownAgain() throws Exception {
        Store.Customer c = AppRun.newCustomer("Thabo", "Test", 0);
        Store store = AppRun.server().store();
        saved(store, c, "9 Long Street");
        ShoppingActivity home = Accounts.signedInHome(c);
        home.findViewById(R.id.navHeaderLLAddress).performClick();
        // Accounts.start returns the controller rather than the activity, so the lifecycle can be
        // driven below.
        ActivityController<ProfileAddressActivty> list = Accounts.start(home, ProfileAddressActivty.class);
        RecyclerView rows = list.get().findViewById(R.id.recyclerView_Address);
        AppRun.waitFor("the address list", () -> MyOrdersTest.count(rows) == 1);
        Accounts.settle();
        synchronized (store) {
            // Removes only this customer's addresses, leaving other tests' records in the shared
            // store.
            store.addresses.removeIf(a -> a.get("customer_id").getAsString().equals(c.id));
        }
        // Leaves and comes back to the screen the way the system does when another activity covers
        // it. The list must refresh on this path.
        list.pause().stop().restart().start().resume();
        AppRun.waitFor("the emptied list", () -> MyOrdersTest.count(rows) <= 0);
    }

    /**
     * An empty first name must be refused by the form before any request is sent.
     */
    @Test
    public void anEmptyFirstNameShowsItsErrorAndSendsNothing() throws Exception {
        Store.Customer c = AppRun.newCustomer("Naledi", "Test", 0);
        ShoppingActivity home = Accounts.signedInHome(c);
        home.findViewById(R.id.navHeaderLLAddress).performClick();
        ProfileAddressActivty list = Accounts.follow(home, ProfileAddressActivty.class);
        list.findViewById(R.id.btnNewAddress).performClick();
        AddProfileAddressActivity add = Accounts.follow(list, AddProfileAddressActivity.class);
        fill(add, "", "Test", "0712345678", "Unit 4", "9 Long Street", "Gardens", "Cape Town", "8001");
        add.findViewById(R.id.btnSaveAddress).performClick();
        // The condition holds at once, so this idles the main looper a single time to run any work
        // already posted.
        AppRun.waitFor("the form checked", () -> true);
        assertEquals("Invalid First Name", ((EditText) add.findViewById(R.id.addAddressETFirstName)).getError().toString());
        // The form stays open, and the store gets no address.
        assertFalse(add.isFinishing());
        Store store = AppRun.server().store();
        assertTrue(store.of(store.addresses, c.id).isEmpty());
    }
}
