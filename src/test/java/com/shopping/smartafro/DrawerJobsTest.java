/*
 * Exercises the home screen's drawer entries: the newsletter dialog, the contact form and its
 * social links, help and live chat, the policy and store links, the update check and the battery
 * optimisation prompt. Most tests click an entry and check the intent the click recorded through
 * Intents, and build the target activity only when its own screen has to be driven. Server-side
 * effects are read directly from the backend Store, for example the newsletter list and the
 * contact messages. The update test edits the shared settings object in place and restores the
 * original values in a finally block, so later tests see them as seeded.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.ContactUsActivity;
import com.shopping.smartafro.activity.FaqActivity;
import com.shopping.smartafro.activity.HelpSupportActivity;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Newsletter, contact and help, links, update check, battery prompt. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    @Test
    public void newsletterSubscribesAValidEmailAndAsksForAnEmptyOne() throws Exception {
        Store store = AppRun.server().store();
        ShoppingActivity home = AppRun.launch();
        // A fresh id from the store makes the address unique, so the contains check cannot be met
        // by an earlier subscription.
        String email = "reader" + store.nextId() + "@example.com";

        home.findViewById(R.id.navHeaderLLNewslatter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with no email must give the prompt and keep the dialog open.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Your Email ID", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etMobileNo)).setText(email);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The dialog closing is the sign that the request has completed.
        AppRun.waitFor("the subscription", () -> !dialog.isShowing());
        assertEquals("Thank you for subscribing to our newsletter", ShadowToast.getTextOfLatestToast());
        assertTrue(store.newsletter.contains(email));
    }

    @Test
    public void contactUsSendsTheFormAndListsTheSocialLinks() throws Exception {
        Store store = AppRun.server().store();
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.navHeaderLLContactUs).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                Intents.started(home, Intents.to(ContactUsActivity.class))).setup().get();
        RecyclerView social = contact.findViewById(R.id.rvData);
        AppRun.waitFor("the social links", () -> social.getAdapter() != null);
        // A RecyclerView has no children until it is laid out, so it is measured and laid out into
        // a 1000 by 200 box before its children are read.
        social.measure(0, 0);
        social.layout(0, 0, 1000, 200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < social.getChildCount(); i++) {
            // Each link's name comes from its image's content description.
            names.add(social.getChildAt(i).findViewById(R.id.social_media_image).getContentDescription().toString());
        }
        assertEquals("[Facebook, Instagram]", names.toString());

        String email = "asker" + store.nextId() + "@example.com";
        // With every field empty, the first complaint is about the full name.
        contact.findViewById(R.id.btnSend).performClick();
        assertEquals("Please Enter Your Fullname", ShadowToast.getTextOfLatestToast());
        type(contact, R.id.etFullName, "Nomsa Dube");
        type(contact, R.id.etMobileNo, "0821234567");
        type(contact, R.id.etEmail, email);
        ((Spinner) contact.findViewById(R.id.spData)).setSelection(2);
        type(contact, R.id.etMessage, "When do you deliver to Soweto?");
        contact.findViewById(R.id.btnSend).performClick();
        // The message is found by this test's unique email among any others in the store.
        AppRun.waitFor("the message at the server", () -> store.contactMessages.stream()
                .anyMatch(m -> m.get("emailid").getAsString().equals(email)));
        JsonObject sent = store.contactMessages.stream().filter(m -> m.get("emailid").getAsString().equals(email)).findFirst().get();
        assertEquals("Nomsa Dube", sent.get("fullname").getAsString());
        assertEquals("General", sent.get("subject").getAsString());
        assertEquals("When do you deliver to Soweto?", sent.get("message").getAsString());
        // The form clearing shows the server's reply has been handled, and only then is the toast
        // checked.
        AppRun.waitFor("the reply", () -> ((EditText) contact.findViewById(R.id.etFullName)).getText().length() == 0);
        assertEquals("Thank you for contacting us, we will get back to you soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsShowsTheChosenSubjectAndSendsAnEmailWithACapitalEnding() throws Exception {
        Store store = AppRun.server().store();
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.navHeaderLLContactUs).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                Intents.started(home, Intents.to(ContactUsActivity.class))).setup().get();
        ((Spinner) contact.findViewById(R.id.spData)).setSelection(3);
        assertEquals("Billing", ((EditText) contact.findViewById(R.id.etSpinner)).getText().toString());

        // The match below is exact, so the email with its capitalised domain must reach the server
        // unchanged and with the Billing subject.
        String email = "payer" + store.nextId() + "@EXAMPLE.COM";
        type(contact, R.id.etFullName, "Nomsa Dube");
        type(contact, R.id.etMobileNo, "0821234567");
        type(contact, R.id.etEmail, email);
        type(contact, R.id.etMessage, "Can I pay on delivery?");
        contact.findViewById(R.id.btnSend).performClick();
        AppRun.waitFor("the message at the server", () -> store.contactMessages.stream()
                .anyMatch(m -> m.get("emailid").getAsString().equals(email) && m.get("subject").getAsString().equals("Billing")));
    }

    @Test
    public void helpFaqAndLiveChatOpenFromTheDrawer() throws Exception {
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.navHeaderLLFAQ).performClick();
        Intents.started(home, Intents.to(FaqActivity.class));
        home.findViewById(R.id.navHeaderLLLiveChat).performClick();
        // The chat intent is picked out by the package it targets, and its data must be the chat
        // URL with a number and an empty text parameter.
        Intent chat = Intents.started(home, i -> "com.whatsapp".equals(i.getPackage()));
        assertEquals("https://api.whatsapp.com/send?phone=+15550100000&text=", chat.getDataString());

        home.findViewById(R.id.navHeaderLLHelpCenter).performClick();
        HelpSupportActivity help = Robolectric.buildActivity(HelpSupportActivity.class,
                Intents.started(home, Intents.to(HelpSupportActivity.class))).setup().get();
        help.findViewById(R.id.llFaqs).performClick();
        Intents.started(help, Intents.to(FaqActivity.class));
        help.findViewById(R.id.llContactUs).performClick();
        Intents.started(help, Intents.to(ContactUsActivity.class));
        help.findViewById(R.id.llLiveChat).performClick();
        // The help screen's chat must be a view intent, and it carries a different number from the
        // drawer's.
        chat = Intents.started(help, i -> "com.whatsapp".equals(i.getPackage()));
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+15550100100&text=", chat.getDataString());
    }

    @Test
    public void policyPagesRateShareAndAboutThisReleaseStartTheirIntents() throws Exception {
        ShoppingActivity home = AppRun.launch();
        // Each pair holds a drawer view's id name and the page path it must open; the ids are
        // looked up by name at runtime so that one loop covers all seven entries.
        String[][] pages = {{"navHeaderLLAboutus", "about-us"}, {"navHeaderLLTermsandcondition", "term-of-use"},
                {"navHeaderLLPravicyPolicy", "privacy-policy"}, {"navHeaderLLShippingPolicy", "shipping-policy"},
                {"navHeaderLLCancellationPolicy", "cancellation-policy"}, {"navHeaderLLLegalDisclaimer", "legal-disclaimer"},
                {"navHeaderLLReturnPolicy", "returns-policy"}};
        for (String[] page : pages) {
            home.findViewById(home.getResources().getIdentifier(page[0], "id", home.getPackageName())).performClick();
            Intents.started(home, Intents.viewing("https://shop.example/common/" + page[1]));
        }
        String market = "market://details?id=" + home.getPackageName();
        home.findViewById(R.id.navHeaderLLRateUs).performClick();
        Intents.started(home, Intents.viewing(market));
        home.findViewById(R.id.navHeaderLLShare).performClick();
        Intent share = Intents.started(home, i -> Intent.ACTION_SEND.equals(i.getAction()));
        assertEquals("text/plain", share.getType());
        // The shared link ends with the store listing path for the fixed application id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("store/apps/details?id=com.shopping.smartafro"));
        assertEquals("About this Release v7.9", ((TextView) home.findViewById(R.id.tvNavAboutVersion)).getText().toString());
        home.findViewById(R.id.navHeaderLLAboutVersion).performClick();
        // The release entry opens the same store listing as Rate us.
        Intents.started(home, Intents.viewing(market));
    }

    @Test
    public void updateCheckShowsTheOptionalOrForcedDialogOnlyWhenTheServerAsks() throws Exception {
        // This is the live settings object the backend serves, so edits made here change the
        // answer at the next launch.
        JsonObject update = AppRun.server().store().settings.getAsJsonObject("app_update");
        String version = update.get("version").getAsString(), force = update.get("forceupdate").getAsString();
        try {
            ShoppingActivity first = AppRun.launch();
            AppRun.waitFor("the home screen", () -> first.findViewById(R.id.dealofcardView).getVisibility() == View.VISIBLE);
            // The sleep and the looper idle give the update check's reply time to arrive and be
            // handled, so the null below means no dialog was shown rather than a reply that came
            // late.
            Thread.sleep(500);
            shadowOf(first.getMainLooper()).idle();
            assertNull("the seed's version is older than the app's", updateDialog());

            // A version far above the app's, with forceupdate at 0, must bring up the optional
            // dialog.
            update.addProperty("version", "99.0");
            update.addProperty("forceupdate", "0");
            ShoppingActivity asked = AppRun.launch();
            AppRun.waitFor("the optional update dialog", () -> updateDialog() != null);
            Dialog optional = updateDialog();
            assertEquals("A new version of the app is available.", ((TextView) optional.findViewById(R.id.tvMessage)).getText().toString());
            optional.findViewById(R.id.tvUpdate).performClick();
            Intents.started(asked, Intents.viewing("market://details?id=" + asked.getPackageName()));
            // A further launch must show the optional dialog again; this time remind later closes
            // it and stores a value under PREF_REMINDME_VERSION_TIME.
            AppRun.launch();
            AppRun.waitFor("the optional update dialog again", () -> updateDialog() != null);
            optional = updateDialog();
            optional.findViewById(R.id.tvRemindLater).performClick();
            assertFalse(optional.isShowing());
            assertFalse(SAPreferences.getInstance().getString(SAPreferences.PREF_REMINDME_VERSION_TIME).isEmpty());

            update.addProperty("forceupdate", "1");
            ShoppingActivity home = AppRun.launch();
            AppRun.waitFor("the forced update dialog", () -> updateDialog() != null);
            Dialog forced = updateDialog();
            // The forced dialog hides remind later, and choosing update also finishes the home
            // screen.
            assertEquals(View.GONE, forced.findViewById(R.id.tvRemindLater).getVisibility());
            forced.findViewById(R.id.tvUpdate).performClick();
            Intents.started(home, Intents.viewing("market://details?id=" + home.getPackageName()));
            assertTrue(home.isFinishing());
        } finally {
            update.addProperty("version", version);
            update.addProperty("forceupdate", force);
        }
    }

    @Test
    public void batteryPromptStartsAtTheHomeScreensStartAndAgainWhenCancelled() throws Exception {
        ShoppingActivity home = AppRun.launch();
        // The home screen starts the settings prompt with a package data URI naming this app.
        Intent prompt = Intents.started(home, i -> Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(i.getAction()));
        assertEquals("package:" + home.getPackageName(), prompt.getDataString());
        // A cancelled result from that screen must make the home screen start the prompt once
        // more.
        shadowOf(home).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        Intents.started(home, i -> Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(i.getAction()));
    }

    /** The update dialog on screen, or null. */
    private static Dialog updateDialog() {
        // Returns the first shown dialog that is still showing and has a tvUpdate view, which
        // tells the update dialog apart from other dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvUpdate) != null) {
                return d;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
