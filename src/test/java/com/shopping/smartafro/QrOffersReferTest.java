/*
 * Robolectric tests of the drawer's QR code, offers and refer & earn screens, each checked against
 * the Store's customer record or its seed data. The first test signs in a customer who is already
 * in the store and follows each drawer entry with Accounts.follow, waiting for server-filled views
 * before reading them. The second test opens the offers screen from a home started with
 * AppRun.launch and compares its banner list with the size of the seeded offer_slider array.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.MyQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;

/** My QR code, offers and refer & earn, all from the drawer of a signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class QrOffersReferTest {

    @Test
    public void myQrCodeOffersAndReferAndEarn() throws Exception {
        Store store = AppRun.server().store();
        // The customer is looked up by login among the store's seeded accounts, so the expected
        // name and mobile below are that account's values.
        Store.Customer thandi = store.byLogin("thandi@example.com");
        ShoppingActivity home = Accounts.signedInHome(thandi);

        home.findViewById(R.id.navHeaderMyQrCode).performClick();
        MyQrCodeActivity qr = Accounts.follow(home, MyQrCodeActivity.class);
        TextView name = qr.findViewById(R.id.tvName);
        // The name is filled in only once the details arrive, so an empty field means still
        // loading.
        AppRun.waitFor("the QR details", () -> name.getText().length() > 0);
        assertEquals("Thandi Nkosi", name.getText().toString());
        assertEquals("thandi@example.com", ((TextView) qr.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("0821234567", ((TextView) qr.findViewById(R.id.tvMobileNo)).getText().toString());
        ImageView image = qr.findViewById(R.id.ivQrCode);
        // The QR image counts as ready once the view holds a bitmap drawable.
        AppRun.waitFor("the QR image", () -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        home.findViewById(R.id.navHeaderLLMyOffer).performClick();
        MyOffer offers = Accounts.follow(home, MyOffer.class);
        RecyclerView list = offers.findViewById(R.id.recyclerView);
        AppRun.waitFor("the offers", () -> list.getAdapter() != null);
        Accounts.row(list, 0);
        List<String> shown = AppRun.visibleTexts(list);
        // Every seeded offer must appear with both its code name and its offer name among the
        // visible texts.
        for (JsonElement e : store.seed.getAsJsonArray("offers")) {
            JsonObject offer = e.getAsJsonObject();
            assertTrue(shown.toString(), shown.contains(offer.get("code_name").getAsString())
                    && shown.contains(offer.get("offer_name").getAsString()));
        }

        home.findViewById(R.id.navHeaderLLReferAndEarn).performClick();
        ReferandEarn refer = Accounts.follow(home, ReferandEarn.class);
        // The referral code shown is the customer's id.
        assertEquals(thandi.id, ((TextView) refer.findViewById(R.id.tvReferralCode)).getText().toString());
        refer.findViewById(R.id.btnShareReferral).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must include the phrase "referral code" followed by the customer id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code " + thandi.id));
    }

    @Test
    public void myOffersShowsTheOfferBanners() throws Exception {
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.navHeaderLLMyOffer).performClick();
        MyOffer offers = Accounts.follow(home, MyOffer.class);
        RecyclerView banners = offers.findViewById(R.id.banner_recycleView);
        AppRun.waitFor("the offer banners", () -> banners.getAdapter() != null);
        assertEquals(View.VISIBLE, banners.getVisibility());
        // The banner count must equal the number of entries in the seeded offer_slider array.
        assertEquals(AppRun.server().store().seed.getAsJsonArray("offer_slider").size(), banners.getAdapter().getItemCount());
    }
}
