/*
 * Robolectric tests drive the wallet screen opened from the bottom navigation. They cover add
 * money by bank deposit, transfer to a scanned QR code, adding a bank and withdrawing, and the
 * transfer form's checks. Each test creates customers with starting balances in the shared server
 * store. The wallet's dialogs, the server store and the customers' wallet fields are then checked
 * against each other. openWallet returns only after the balance has loaded, and that balance must
 * be nonzero. Screens the wallet starts are built by hand from recorded intents or results and
 * handed back to it.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.shopping.smartafro.barcode_scanner.BarcodeCaptureActivity1;
import com.shopping.smartafro.barcode_scanner.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** Wallet (balance, tabs, add money, transfer by QR code, withdraw) and banks. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Selecting the wallet tab starts MyWallet. The wait ends only when the balance text starts
     * with R and is not R0.00, so a customer with a zero balance would never satisfy it.
     */
    private static ActivityController<MyWallet> openWallet(ShoppingActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_wallet);
        ActivityController<MyWallet> wallet = Accounts.start(home, MyWallet.class);
        TextView balance = wallet.get().findViewById(R.id.tv_balance);
        AppRun.waitFor("the wallet", () -> balance.getText().toString().startsWith("R") && !"R0.00".equals(balance.getText().toString()));
        return wallet;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Reads the visible texts of a whole list once Accounts.row has been asked for its first row.
     */
    private static List<String> rows(MyWallet wallet, int listId) {
        RecyclerView list = wallet.findViewById(listId);
        Accounts.row(list, 0);
        return AppRun.visibleTexts(list);
    }

    /**
     * The balance goes from 300 to 260 after sending 40, then to 200 after withdrawing 60. The 150
     * deposit stays pending and is never added. The friend goes from 50 to 90.
     */
    @Test
    public void addMoneyTransferByQrCodeAndWithdrawToANewBank() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer me = AppRun.newCustomer("Kagiso", "Test", 300);
        Store.Customer friend = AppRun.newCustomer("Palesa", "Test", 50);
        ShoppingActivity home = Accounts.signedInHome(me);
        ActivityController<MyWallet> ctl = openWallet(home);
        MyWallet wallet = ctl.get();
        assertEquals("R300.00", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());

        // Add money: the bank deposit instructions, and the Refill tab lists the pending recharge.
        wallet.findViewById(R.id.tv_transfer_add).performClick();
        // The latest dialog is the add-money sheet that the click opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etAmount)).setText("150");
        ((RadioButton) sheet.findViewById(R.id.rb_BankDeposit)).setChecked(true);
        sheet.findViewById(R.id.btnSubmit).performClick();
        // Submitting opens a second dialog, so the wait ends when the latest dialog is no longer
        // the sheet.
        AppRun.waitFor("the deposit instructions", () -> ShadowDialog.getLatestDialog() != sheet);
        Dialog instructions = ShadowDialog.getLatestDialog();
        // This is the customer's first recharge in the store. Its amount is kept as text with two
        // decimals, and its reference must match the one shown in the instructions.
        JsonObject recharge = store.of(store.recharges, me.id).get(0);
        assertEquals("150.00", recharge.get("amount").getAsString());
        assertEquals(recharge.get("reference_number").getAsString(), text(instructions, R.id.tvBeneficiaryRef));
        // The bank name shown comes from the bank_deposit entry of the store's settings.
        assertEquals(store.settings.getAsJsonObject("bank_deposit").get("bank_name").getAsString(), text(instructions, R.id.tvBankName));
        instructions.findViewById(R.id.btnSubmit).performClick();
        // The refill list is polled until it holds the one pending recharge, before its tab is
        // opened and read.
        AppRun.waitFor("the refill row", () -> ((RecyclerView) wallet.findViewById(R.id.recyclerView1)).getAdapter().getItemCount() == 1);
        wallet.findViewById(R.id.tvTitleWalletRefill).performClick();
        List<String> refill = rows(wallet, R.id.recyclerView1);
        assertTrue(refill.toString(), refill.containsAll(List.of("R150.00", "Pending", recharge.get("reference_number").getAsString())));

        // Transfer to the friend by scanning the QR code that MyQrCodeActivity shows them.
        wallet.findViewById(R.id.tv_transfer_money).performClick();
        Dialog transfer = ShadowDialog.getLatestDialog();
        transfer.findViewById(R.id.llOpenCodeScanner).performClick();
        // Opening the scanner starts an activity for a result, and the intent recorded here is
        // used to build it.
        ShadowActivity.IntentForResult scan = shadowOf(wallet).getNextStartedActivityForResult();
        // The code to be read is set before the scanner is built, in the form customer id, a
        // colon, then mobile number. The scanner then finishes during setup with its result.
        CameraStandIn.setReadCode(friend.id + ":" + friend.mobile, Barcode.QR_CODE);
        BarcodeCaptureActivity1 scanner = Robolectric.buildActivity(BarcodeCaptureActivity1.class, scan.intent).setup().get();
        assertTrue(scanner.isFinishing());
        // The scanner's result is handed back to the wallet, which fills the mobile field and
        // shows the customer's name.
        shadowOf(wallet).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppRun.waitFor("the scanned customer", () -> friend.mobile.equals(text(transfer, R.id.etMobileNo)));
        assertEquals("Palesa Test", text(transfer, R.id.txtPromocodeTitle));
        ((EditText) transfer.findViewById(R.id.etAmount)).setText("40");
        transfer.findViewById(R.id.btnSubmit).performClick();
        // The dialog closes once the transfer succeeds, and only the 40 sent is taken from the
        // sender's 300.
        AppRun.waitFor("the transfer", () -> !transfer.isShowing());
        assertEquals("R 40.00 sent to Palesa Test", ShadowToast.getTextOfLatestToast());
        assertEquals(260.0, me.wallet, 0.001);
        assertEquals(90.0, friend.wallet, 0.001);

        // Withdraw: "add bank" from the withdrawal sheet, then withdraw to that bank.
        wallet.findViewById(R.id.tv_withdrwal_money).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAddBank).performClick();
        // The wallet is paused while AddBankActivity covers it, and resumed after that screen
        // finishes, so the wallet reloads its banks.
        ctl.pause();
        AddBankActivity add = Accounts.follow(wallet, AddBankActivity.class);
        ((EditText) add.findViewById(R.id.tvBankName)).setText("Kasi Bank");
        ((EditText) add.findViewById(R.id.tvAccountHolder)).setText("Kagiso Test");
        ((EditText) add.findViewById(R.id.tvAccountNo)).setText("123456789");
        ((EditText) add.findViewById(R.id.tvBranchCode)).setText("250655");
        add.findViewById(R.id.btnSaveAddress).performClick();
        AppRun.waitFor("the bank added", add::isFinishing);
        ctl.resume();
        Accounts.settle();
        wallet.findViewById(R.id.tv_withdrwal_money).performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        ((Spinner) withdraw.findViewById(R.id.spData)).setSelection(1);
        ((EditText) withdraw.findViewById(R.id.etAmount)).setText("60");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        AppRun.waitFor("the withdrawal", () -> !withdraw.isShowing());
        // After the earlier transfer the balance was 260, and withdrawing 60 leaves 200.
        assertEquals(200.0, me.wallet, 0.001);
        JsonObject w = store.of(store.withdrawals, me.id).get(0);
        assertEquals("Kasi Bank", w.get("bank_name").getAsString());
        assertEquals("60.00", w.get("amount").getAsString());

        // Opened again, the wallet shows the new balance and the history.
        MyWallet again = openWallet(home).get();
        assertEquals("R200.00", ((TextView) again.findViewById(R.id.tv_balance)).getText().toString());
        Accounts.settle();
        again.findViewById(R.id.tv_withdrwal_money).performClick();
        Spinner banks = ShadowDialog.getLatestDialog().findViewById(R.id.spData);
        // Two entries again means exactly one saved bank, so the bank was added once.
        assertEquals(2, banks.getCount());
        assertEquals("Kasi Bank", banks.getItemAtPosition(1));
        List<String> history = rows(again, R.id.recyclerView);
        assertTrue(history.toString(), history.contains("Withdrawal to Kasi Bank") && history.contains("Transfer to Palesa Test"));
        ((com.google.android.material.tabs.TabLayout) again.findViewById(R.id.tablayout)).getTabAt(2).select();
        assertTrue(rows(again, R.id.recyclerView2).contains("R60.00"));
    }

    @Test
    public void theWithdrawalSheetKeepsItsAmountAcrossAPause() throws Exception {
        Store.Customer me = AppRun.newCustomer("Zanele", "Test", 120);
        ActivityController<MyWallet> ctl = openWallet(Accounts.signedInHome(me));
        ctl.get().findViewById(R.id.tv_withdrwal_money).performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        ((EditText) withdraw.findViewById(R.id.etAmount)).setText("30");
        // A pause and resume must keep the sheet open with its typed amount.
        ctl.pause().resume();
        assertTrue(withdraw.isShowing());
        assertEquals("30", text(withdraw, R.id.etAmount));
    }

    @Test
    public void transferNeedsAMobileAndAnAmount() throws Exception {
        Store.Customer me = AppRun.newCustomer("Thabo", "Test", 80);
        MyWallet wallet = openWallet(Accounts.signedInHome(me)).get();
        wallet.findViewById(R.id.tv_transfer_money).performClick();
        Dialog transfer = ShadowDialog.getLatestDialog();
        ((EditText) transfer.findViewById(R.id.etAmount)).setText("10");
        // The mobile number is checked first, so this amount-only submit is refused with the
        // mobile message.
        transfer.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Your Mobile Number", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.etMobileNo)).setText("0837654321");
        ((EditText) transfer.findViewById(R.id.etAmount)).setText("");
        // With a mobile number but an empty amount, the amount message follows. The dialog stays
        // open and the balance of 80 is untouched.
        transfer.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(transfer.isShowing());
        assertEquals(80.0, me.wallet, 0.001);
    }
}
