/*
 * Runs the drawer's bank account screens against the shared backend store: one customer adds two
 * accounts through the add form, edits the second and deletes the first. Each step is checked both
 * in the list rows on screen and in the JSON records that store.banks keeps for the customer. A
 * screen that shows a change the server never received fails.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;

/** Bank accounts from the drawer (MyBanksActivty): add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class BanksJobsTest {

    /**
     * Waits until the adapter holds exactly count rows, then settles the list before rows are
     * read. Any other count times out after waitFor's 15 seconds.
     */
    private static RecyclerView loaded(MyBanksActivty banks, int count) throws InterruptedException {
        RecyclerView list = banks.findViewById(R.id.recyclerView_Banks);
        AppRun.waitFor("the bank list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        Accounts.settle();
        return list;
    }

    @Test
    public void addEditAndDeleteBankAccounts() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer c = AppRun.newCustomer("Sibusiso", "Test", 0);
        ShoppingActivity home = Accounts.signedInHome(c);
        home.findViewById(R.id.navHeaderBanks).performClick();
        MyBanksActivty banks = Accounts.follow(home, MyBanksActivty.class);

        // Each pair is a bank name and an account number; the holder, type and branch code are the
        // same for both accounts.
        String[][] accounts = {{"First Bank", "111111111"}, {"Second Bank", "222222222"}};
        for (String[] account : accounts) {
            banks.findViewById(R.id.btnNewBanks).performClick();
            AddBankActivity add = Accounts.follow(banks, AddBankActivity.class);
            ((EditText) add.findViewById(R.id.tvBankName)).setText(account[0]);
            ((EditText) add.findViewById(R.id.tvAccountHolder)).setText("Sibusiso Test");
            ((EditText) add.findViewById(R.id.tvAccountNo)).setText(account[1]);
            ((EditText) add.findViewById(R.id.tvAccountType)).setText("Savings");
            ((EditText) add.findViewById(R.id.tvBranchCode)).setText("632005");
            add.findViewById(R.id.btnSaveAddress).performClick();
            AppRun.waitFor("the bank saved", add::isFinishing);
            // Each save returns to the list, which is followed again for the next add.
            banks = Accounts.follow(add, MyBanksActivty.class);
        }
        List<JsonObject> held = store.of(store.banks, c.id);
        assertEquals(2, held.size());
        // Index 1 is the second account saved; the store keeps the order in which accounts were
        // added.
        assertEquals("Savings", held.get(1).get("account_type").getAsString());
        RecyclerView list = loaded(banks, 2);
        List<String> shown = AppRun.visibleTexts(Accounts.row(list, 1));
        // The failure message lists the texts that were found.
        assertTrue(shown.toString(), shown.containsAll(List.of("Second Bank", "222222222", "Savings", "632005")));

        // Edit the second account.
        Accounts.row(list, 1).findViewById(R.id.ivEdit).performClick();
        EditBankActivity edit = Accounts.follow(banks, EditBankActivity.class);
        EditText number = edit.findViewById(R.id.tvAccountNo);
        assertEquals("222222222", number.getText().toString());
        number.setText("333333333");
        edit.findViewById(R.id.btnSaveAddress).performClick();
        AppRun.waitFor("the edit saved", edit::isFinishing);
        // Read through held again, relying on the store changing the record in place. The name
        // check shows the edit kept the other fields.
        assertEquals("333333333", held.get(1).get("account_no").getAsString());
        assertEquals("Second Bank", held.get(1).get("bank_name").getAsString());

        // Delete the first account.
        banks = Accounts.follow(edit, MyBanksActivty.class);
        // Both rows are still listed after the edit, and row 1 shows the new number.
        RecyclerView list2 = loaded(banks, 2);
        assertTrue(AppRun.visibleTexts(Accounts.row(list2, 1)).contains("333333333"));
        View first = Accounts.row(list2, 0);
        first.findViewById(R.id.ivDelete).performClick();
        AppRun.waitFor("the row removed", () -> list2.getAdapter().getItemCount() == 1);
        List<JsonObject> left = store.of(store.banks, c.id);
        assertEquals(1, left.size());
        // The one record left must be the edited second account.
        assertEquals("Second Bank", left.get(0).get("bank_name").getAsString());
    }
}
