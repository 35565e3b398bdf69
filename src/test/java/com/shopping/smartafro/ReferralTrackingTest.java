/*
 * Two Robolectric tests walk the app the way a user would, starting each screen from the intent
 * the previous screen recorded. The first test checks that a referral code reaches the sign-up
 * form's referral field. That code comes first from the install-referrer broadcast, then from a
 * coupon that Branch's session callback delivers. The second test seeds a server cart, goes from
 * the cart to checkout, and reads the step records that the app writes to the database under one
 * visit path. It then backs out of checkout and checks that the step-2 record has been removed.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.SigninActivity;
import com.shopping.smartafro.activity.SignupActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Store;
import io.branch.referral.Branch;

/** Referrals, the checkout funnel tracking. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTrackingTest {

    /**
     * The broadcast is delivered before the app launches, so the referrer code is already there
     * when the home screen starts; the Branch coupon later replaces it in the same field.
     */
    @Test
    public void installReferrerAndBranchCouponFillTheSignUpReferralCode() throws Exception {
        // Google Play's install-referrer broadcast, as the store sends it after the install.
        Intents.deliver(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", "REF2024"));
        ShoppingActivity home = AppRun.launch();
        assertEquals("REF2024", signUpReferralCode(home));

        // Branch's answer to the session the home screen starts: a link carrying a coupon code.
        Field f = ShoppingActivity.class.getDeclaredField("branchReferralInitListener");
        f.setAccessible(true);
        ((Branch.BranchReferralInitListener) f.get(home)).onInitFinished(new JSONObject().put("coupon_code", "THANDI50"), null);
        // signUpReferralCode opens a new sign-in and sign-up pair, so this reads the field as
        // rebuilt after the coupon arrived.
        assertEquals("THANDI50", signUpReferralCode(home));
    }

    @Test
    public void checkoutStepsLandInTheDatabaseAndBackFromCheckoutClearsStepTwo() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer c = AppRun.newCustomer("Zanele", "Test", 0);
        // The product must have no options, so an empty options_data is enough, and more than five
        // in stock, so a one-item line is not refused. If no product matches, product stays null
        // and the next line throws.
        JsonObject product = null;
        for (JsonObject p : store.products) {
            if (!p.has("options") && p.get("quantity").getAsInt() > 5) {
                product = p;
                break;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("product_id", product.get("product_id").getAsString());
        line.addProperty("qty", 1);
        line.addProperty("options_data", "");
        // The store is locked because the backend server reads and changes the same store from its
        // own thread.
        synchronized (store) {
            store.cart(c.id).add(line);
        }
        AppRun.signedIn(c);
        // launch(null) returns the controller rather than the activity, so the test can stop and
        // restart the home screen around checkout.
        ActivityController<ShoppingActivity> controller = AppRun.launch(null);
        ShoppingActivity home = controller.get();

        home.findViewById(R.id.cartItemLayout).performClick();
        // Idling the main looper runs the work the click posted, before polling for the cart's
        // checkout button.
        shadowOf(home.getMainLooper()).idle();
        AppRun.waitFor("the cart", () -> home.findViewById(R.id.btnContinue) != null && home.findViewById(R.id.btnContinue).isShown());
        home.findViewById(R.id.btnContinue).performClick();
        Intent checkout = Intents.started(home, Intents.to(DeliveryActivity.class));
        // The home screen is paused and stopped, as when checkout covers it, so resuming it later
        // runs the cart screen's return path.
        controller.pause().stop();
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, checkout).setup().get();

        // The visit path is built from today's date, the customer id and the app's randomNumber
        // from the Global singleton, so it matches the path the app itself wrote for this visit.
        String visit = "data/" + Global.TodayDate() + "/" + c.id + "/" + Global.getInstance().randomNumber;
        Map<?, ?> step1 = (Map<?, ?>) node(visit + "/Step_1_MyCart");
        assertEquals("Enter Cart Screen", step1.get("Step_1_MyCart_Screen"));
        assertEquals("CheckOut Button Click", step1.get("Step_1_MyCart_Screen_checkout"));
        // The cart API response is stored as one text value, so the test only checks that the
        // product's name appears somewhere in it.
        assertTrue(String.valueOf(step1.get("Step_1_MyCart_Screen_get_cart_api_res")).contains(product.get("name").getAsString()));
        Map<?, ?> step2 = (Map<?, ?>) node(visit + "/Step_2_CheckOut");
        assertEquals("Enter Checkout Screen", step2.get("Step_2_checkout"));

        // Back from checkout to the cart: the cart screen resets steps 2 and 3 of this visit.
        delivery.finish();
        controller.start().resume();
        shadowOf(home.getMainLooper()).idle();
        // The step-2 record is gone while step 1 remains, so only the later steps were reset.
        assertNull(node(visit + "/Step_2_CheckOut"));
        assertEquals("Enter Cart Screen", ((Map<?, ?>) node(visit + "/Step_1_MyCart")).get("Step_1_MyCart_Screen"));
    }

    /**
     * Reads whatever value is stored at the path under the database root; a path that holds
     * nothing gives null.
     */
    private static Object node(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path).getValue();
    }

    /** Opens the sign-up form as a user does (bell, then sign up) and reads its referral code. */
    private static String signUpReferralCode(ShoppingActivity home) {
        // When the bell is tapped, SigninActivity is started. Robolectric only records started
        // intents, so each screen is built by hand from the intent the previous one started.
        home.findViewById(R.id.notificationItemLayout).performClick();
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, Intents.started(home, Intents.to(SigninActivity.class))).setup().get();
        signin.findViewById(R.id.signinBtnSignup).performClick();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, Intents.started(signin, Intents.to(SignupActivity.class))).setup().get();
        return ((EditText) signup.findViewById(R.id.signupTxtRefferCode)).getText().toString();
    }
}
