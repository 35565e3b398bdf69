/*
 * Runs checkout end to end against the test backend's Store. A signed-in customer adds products on
 * the home screen, opens the cart, continues to DeliveryActivity and then to
 * SelectPaymentFragment. The helpers toDelivery, toPayment and pay carry each test along that
 * path; because no activity is really started, each helper builds the next screen from the intent
 * the previous screen recorded. pay also does the payment page's part by handing its final URL to
 * the WebViewClient. The tests then check the Store's invoices, failed payments, wallet balance
 * and server cart, as well as the orders screen.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.PromoCodeBottomDialogFragment;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.UrlConstant;
import com.shopping.smartafro.fragments.SelectPaymentFragment;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;

/**
 * The 1600dp height gives the long checkout screen room, so the views these checks read are laid
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CheckoutTest {

    @Test
    public void walletOrderWithPromoAndAnotherAddressIsPlacedAndListed() throws Exception {
        // The last argument is the starting wallet balance; 500 here, of which 500 - 167.54 =
        // 332.46 must be left at the end.
        Store.Customer c = AppRun.newCustomer("Nomsa", "Test", 500);
        // The boolean marks the default address. The second address is not the default, and its
        // returned id is kept so the test can later prove the order went there.
        ShopSteps.address(c, "12 Acacia Court", "5 Jan Smuts Avenue", "Rosebank", true);
        String office = ShopSteps.address(c, "3 Baobab House", "9 Oxford Road", "Parktown", false);
        DeliveryActivity delivery = toDelivery(c, "Jollof Rice Mix 1kg", "Peri-Peri Spice 200g");
        List<String> texts = AppRun.visibleTexts(delivery.getWindow().getDecorView());
        // R 179.49 is the total of the two products before any discount.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Nomsa Test", "Jollof Rice Mix 1kg", "Peri-Peri Spice 200g", "R 179.49")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("12 Acacia Court 5 Jan Smuts Avenue")));

        delivery.findViewById(R.id.btnPromocode).performClick();
        // The promo sheet is found by the tag the delivery screen adds it under.
        AppRun.waitFor("the promo sheet", () -> delivery.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment") != null);
        View sheet = ((PromoCodeBottomDialogFragment) delivery.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment")).getView();
        ((EditText) sheet.findViewById(R.id.txtPromo)).setText("WELCOME10");
        sheet.findViewById(R.id.btnApply).performClick();
        // 179.49 minus the 11.95 discount gives 167.54.
        AppRun.waitFor("the discount", () -> shows(delivery, "Discount (WELCOME10)", "- R 11.95", "R 167.54"));
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.promocodeRemoveLayout).getVisibility());
        delivery.findViewById(R.id.btnRemove).performClick();
        // Removing the promo must bring back the full total and drop the discount line.
        AppRun.waitFor("the promo removed", () -> shows(delivery, "R 179.49") && !shows(delivery, "- R 11.95"));

        delivery.findViewById(R.id.btnAvailableOffer).performClick();
        Intent offers = ShopSteps.next(delivery, MyOfferCheckOut.class);
        MyOfferCheckOut offer = Robolectric.buildActivity(MyOfferCheckOut.class, offers).setup().get();
        AppRun.waitFor("the offers", () -> shows(offer, "WELCOME10"));
        ShopSteps.row(offer.findViewById(R.id.recyclerView), R.id.tvCode, "WELCOME10").findViewById(R.id.tvApply).performClick();
        // Robolectric does not route one built activity's result to another, so the offer screen's
        // result code and intent are delivered to the delivery screen by hand.
        shadowOf(delivery).receiveResult(offers, shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
        AppRun.waitFor("the offer applied", () -> shows(delivery, "- R 11.95", "R 167.54"));

        // Takes the first TextView with this id anywhere in the screen's view tree.
        ShopSteps.find(delivery.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.getId() == R.id.btnAddOrChange).findFirst().get().performClick();
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, ShopSteps.next(delivery, AddressActivity.class)).setup().get();
        AppRun.waitFor("the addresses", () -> shows(addresses, "Nomsa Test"));
        // The row is matched by its full address text, including city and postal code, as the list
        // formats it.
        ShopSteps.row(addresses.findViewById(R.id.recyclerView_cat_Address), R.id.txtAddress, "3 Baobab House 9 Oxford Road Parktown Johannesburg - 2196").performClick();
        AppRun.waitFor("the continue button", () -> addresses.findViewById(R.id.btnCartContinue).getVisibility() == View.VISIBLE);
        addresses.findViewById(R.id.btnCartContinue).performClick();
        // Continue saves the chosen address and finishes the screen; the Store check below proves
        // the choice became the default at the server.
        AppRun.waitFor("the address saved", addresses::isFinishing);
        assertEquals(office, ShopSteps.store().defaultAddress(c.id).get("address_id").getAsString());
        // The address screen then opens a new DeliveryActivity, on which the discount must still
        // apply.
        DeliveryActivity again = Robolectric.buildActivity(DeliveryActivity.class, ShopSteps.next(addresses, DeliveryActivity.class)).setup().get();
        AppRun.waitFor("the checkout again", () -> shows(again, "- R 11.95", "R 167.54"));
        assertTrue(AppRun.visibleTexts(again.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("3 Baobab House 9 Oxford Road")));

        SelectPaymentFragment payment = toPayment(again);
        assertEquals(Arrays.asList("Bank Deposit (EFT)", "Credit / Debit Card (MyGate)", "PayU"), methods(payment));
        ((android.widget.CheckBox) payment.getView().findViewById(R.id.chkUseBalance)).setChecked(true);
        // A balance of 500 covers 167.54, so once the balance is used, Wallet is the only method
        // left.
        AppRun.waitFor("the wallet option", () -> methods(payment).equals(Collections.singletonList("Wallet")));
        MyOrdersActivity orders = pay(again, payment, "Wallet");

        JsonObject invoice = ShopSteps.store().of(ShopSteps.store().invoices, c.id).get(0);
        assertEquals("Wallet", invoice.get("payment_method").getAsString());
        assertEquals("167.54", invoice.get("total").getAsString());
        assertEquals(office, invoice.getAsJsonObject("address").get("address_id").getAsString());
        // 500 - 167.54 = 332.46; the tolerance absorbs double rounding.
        assertEquals(332.46, c.wallet, 0.001);
        // A placed order must leave the customer's cart at the server empty.
        assertTrue(ShopSteps.serverCart(c.id).isEmpty());
        AppRun.waitFor("the order listed", () -> shows(orders, invoice.get("inv_id").getAsString(), "Processing"));
    }

    @Test
    public void cardPaymentAnswersUnpaidThenABankDepositWithTheWalletIsPlaced() throws Exception {
        Store.Customer c = AppRun.newCustomer("Kagiso", "Test", 100);
        ShopSteps.address(c, "7 Marula Flats", "2 Main Road", "Melville", true);
        DeliveryActivity delivery = toDelivery(c, "Jollof Rice Mix 1kg");
        SelectPaymentFragment payment = toPayment(delivery);
        assertEquals(Arrays.asList("Bank Deposit (EFT)", "Credit / Debit Card (MyGate)", "PayU"), methods(payment));
        // The card path ends unpaid: no invoice, a failed payment recorded for the full 149.99,
        // and the wallet left at 100.
        pay(delivery, payment, "Credit / Debit Card (MyGate)");
        assertTrue(ShadowToast.showedToast("Payment not completed: the card payment was not made"));
        assertTrue(ShopSteps.store().of(ShopSteps.store().invoices, c.id).isEmpty());
        assertEquals("149.99", ShopSteps.store().of(ShopSteps.store().failedPayments, c.id).get(0).get("amount").getAsString());
        assertEquals(100, c.wallet, 0.001);

        // toDelivery expects the badge to count up from 1, so this retry works only if the cart
        // holds nothing at this point.
        DeliveryActivity retry = toDelivery(c, "Jollof Rice Mix 1kg");
        SelectPaymentFragment bank = toPayment(retry);
        ((android.widget.CheckBox) bank.getView().findViewById(R.id.chkUseBalance)).setChecked(true);
        // Of the 149.99, the wallet pays 100, leaving 149.99 - 100 = 49.99 for the bank deposit.
        AppRun.waitFor("the amount left to pay", () -> AppRun.visibleTexts(bank.getView()).contains("R 49.99"));
        MyOrdersActivity orders = pay(retry, bank, "Bank Deposit (EFT)");
        JsonObject invoice = ShopSteps.store().of(ShopSteps.store().invoices, c.id).get(0);
        assertEquals("100.00", invoice.get("wallet_used").getAsString());
        assertEquals(0, c.wallet, 0.001);
        // A bank deposit order is listed with its method and as Pending, unlike the wallet order's
        // Processing.
        AppRun.waitFor("the order listed", () -> shows(orders, invoice.get("inv_id").getAsString(), "Bank Deposit (EFT)", "Pending"));
    }

    @Test
    public void aWalletEqualToTheTotalLeavesNothingToPay() throws Exception {
        // The wallet holds exactly the 149.99 total.
        Store.Customer c = AppRun.newCustomer("Lerato", "Test", 149.99);
        ShopSteps.address(c, "4 Protea Lane", "8 Long Street", "Observatory", true);
        DeliveryActivity delivery = toDelivery(c, "Jollof Rice Mix 1kg");
        ((android.widget.CheckBox) delivery.findViewById(R.id.chkUseBalance)).setChecked(true);
        // 149.99 - 149.99 = 0, so both the amount to pay and the balance after come to R 0.00.
        assertEquals("R 0.00", ((TextView) delivery.findViewById(R.id.tvAmountToPaid)).getText().toString());
        assertEquals("R 0.00", ((TextView) delivery.findViewById(R.id.tvBalanceAfter)).getText().toString());

        SelectPaymentFragment payment = toPayment(delivery);
        // A bank deposit is picked first so the test can see that using the balance takes the
        // choice and its continue row away.
        ShopSteps.row(payment.getView().findViewById(R.id.paymentOption), R.id.txtPayment, "Bank Deposit (EFT)").performClick();
        ((android.widget.CheckBox) payment.getView().findViewById(R.id.chkUseBalance)).setChecked(true);
        AppRun.waitFor("the wallet option", () -> methods(payment).equals(Collections.singletonList("Wallet")));
        assertEquals("the bank deposit chosen before is gone", View.GONE, payment.getView().findViewById(R.id.llContiune).getVisibility());
        assertEquals("R 0.00", ((TextView) payment.getView().findViewById(R.id.tvAmountToPaid)).getText().toString());
        pay(delivery, payment, "Wallet");
        // After paying, the amount taken from the wallet selection still reads R 0.00 to pay.
        assertEquals("R 0.00", ((TextView) payment.getView().findViewById(R.id.tvWalletSelectBalance)).getText().toString());
        assertEquals("Wallet", ShopSteps.store().of(ShopSteps.store().invoices, c.id).get(0).get("payment_method").getAsString());
        assertEquals(0, c.wallet, 0.001);
    }

    @Test
    public void continueWithoutAnAddressAsksForOne() throws Exception {
        // This customer has a zero balance and no address saved.
        Store.Customer c = AppRun.newCustomer("Thabo", "Test", 0);
        DeliveryActivity delivery = toDelivery(c, "Jollof Rice Mix 1kg");
        delivery.findViewById(R.id.btnContinue).performClick();
        assertEquals("please select address first.", ShadowToast.getTextOfLatestToast());
        // FRAGMENT_VIEWALL is the tag toPayment waits on, so its absence shows the payment step
        // never opened.
        assertNull(delivery.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_VIEWALL));
    }

    @Test
    public void aGuestWhoSignsInAtContinueGoesOnToTheCheckout() throws Exception {
        Store.Customer c = AppRun.newCustomer("Lerato", "Test", 0);
        // The cart is filled here as a guest, so the sign-in happens only when continue is pressed
        // in the cart.
        ShoppingActivity home = ShopSteps.launch();
        TextView badge = home.findViewById(R.id.action_cart_badge);
        ShopSteps.row(home.getWindow().getDecorView(), R.id.product_name, "Jollof Rice Mix 1kg").findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("the product in the cart", () -> "1".equals(badge.getText().toString()));
        home.findViewById(R.id.cartItemLayout).performClick();
        AppRun.waitFor("the cart", () -> shows(home, "Checkout"));
        home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART).getView().findViewById(R.id.btnContinue).performClick();
        // After sign-in the flow goes straight on to DeliveryActivity, with no second click on
        // continue.
        ShopSteps.signIn(home, c);
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, ShopSteps.next(home, DeliveryActivity.class)).setup().get();
        AppRun.waitFor("the checkout", () -> delivery.findViewById(R.id.btnContinue).getVisibility() == View.VISIBLE);
    }

    /** Signs in, adds the products from their home cards, opens the cart and places the order. */
    private static DeliveryActivity toDelivery(Store.Customer c, String... products) throws Exception {
        ShoppingActivity home = ShopSteps.launch();
        // Sign-in is skipped when the preferences already record a login, as on a second call
        // within one test.
        if (!SAPreferences.getInstance().isUserLogin()) {
            home.findViewById(R.id.showLogin).performClick();
            ShopSteps.signIn(home, c);
        }
        TextView badge = home.findViewById(R.id.action_cart_badge);
        for (int k = 0; k < products.length; k++) {
            ShopSteps.row(home.getWindow().getDecorView(), R.id.product_name, products[k]).findViewById(R.id.btnAdd).performClick();
            // The badge must read k + 1 after the k-th add, for example "2" after the second
            // product, so each product must be new to the cart and the cart must start empty.
            String count = String.valueOf(k + 1);
            AppRun.waitFor(products[k] + " in the cart", () -> count.equals(badge.getText().toString()));
        }
        home.findViewById(R.id.cartItemLayout).performClick();
        AppRun.waitFor("the cart", () -> shows(home, "Checkout"));
        Fragment cart = home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
        cart.getView().findViewById(R.id.btnContinue).performClick();
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, ShopSteps.next(home, DeliveryActivity.class)).setup().get();
        // The continue button becoming visible is taken as the sign that the checkout screen has
        // loaded.
        AppRun.waitFor("the checkout", () -> delivery.findViewById(R.id.btnContinue).getVisibility() == View.VISIBLE);
        return delivery;
    }

    private static SelectPaymentFragment toPayment(DeliveryActivity delivery) {
        delivery.findViewById(R.id.btnContinue).performClick();
        // The wait also needs the fragment's view and at least one method row, because the methods
        // fill in after the fragment is shown.
        AppRun.waitFor("the payment methods", () -> {
            Fragment f = delivery.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_VIEWALL);
            return f instanceof SelectPaymentFragment && f.getView() != null && !methods((SelectPaymentFragment) f).isEmpty();
        });
        return (SelectPaymentFragment) delivery.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_VIEWALL);
    }

    private static List<String> methods(SelectPaymentFragment payment) {
        List<String> out = new ArrayList<>();
        // Walks the option list's view tree in order and keeps only the txtPayment texts, which
        // are the method names; other TextViews in the rows are skipped.
        for (TextView t : ShopSteps.find(payment.getView().findViewById(R.id.paymentOption), TextView.class)) {
            if (t.getId() == R.id.txtPayment) out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Chooses the method and continues; does the WebView's part (the form posted to the payment page, whose
     * final-status URL goes back to the activity's WebViewClient); returns the orders screen it opens.
     */
    private static MyOrdersActivity pay(Activity delivery, SelectPaymentFragment payment, String method) {
        ShopSteps.row(payment.getView().findViewById(R.id.paymentOption), R.id.txtPayment, method).performClick();
        payment.getView().findViewById(R.id.btnContiune).performClick();
        PaymentGatewayActivity gateway = Robolectric.buildActivity(PaymentGatewayActivity.class,
                ShopSteps.next(delivery, PaymentGatewayActivity.class)).setup().get();
        WebView web = gateway.findViewById(R.id.webFormParam);
        // The test server processes the gateway's post data and returns the URL on which the
        // payment page would end.
        String finalUrl = ShopSteps.server().paymentPage(gateway.postData);
        // Fails fast, with the URL as the message, if that URL is not under the payment status
        // API.
        assertTrue(finalUrl, finalUrl.startsWith(UrlConstant.PAYMENT_STATUS_API));
        // Robolectric's WebView loads no pages, so the client's onPageFinished is called by hand
        // with that final URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, finalUrl);
        Intent next = ShopSteps.next(gateway, MyOrdersActivity.class);
        // The orders screen must be told it was reached from the payment page.
        assertTrue(next.getBooleanExtra(AppConstant.INTENT_FROMBANKACTIVITY, false));
        return Robolectric.buildActivity(MyOrdersActivity.class, next).setup().get();
    }

    private static boolean shows(AppCompatActivity activity, String... texts) {
        // True when every given text is among the screen's texts, and therefore true when no texts
        // are given.
        return AppRun.visibleTexts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
    }
}
