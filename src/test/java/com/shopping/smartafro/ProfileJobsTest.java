/*
 * Robolectric tests of ProfileActivity and ChangePasswordActivity, reached from a signed-in home
 * screen through the bottom navigation. Saving the profile takes two presses of the same button:
 * the first switches to editing (its label becomes "Save Profile"), and the second checks the
 * fields and then starts OtpActivity for result. The customer's record in the store changes only
 * once the OTP result is handed back to the profile. The picture flow feeds a temporary file back
 * as the picker's result and waits for the server upload. Password changes and input checks are
 * verified against both the error texts and the customer's stored fields.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

/** Profile with OTP and picture, change password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Selecting the profile item in the bottom navigation starts ProfileActivity, and
     * Accounts.follow builds the activity that home started.
     */
    private static ProfileActivity openProfile(Store.Customer c) throws Exception {
        ShoppingActivity home = Accounts.signedInHome(c);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_profile);
        return Accounts.follow(home, ProfileActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editWithOtpThenChangeThePicture() throws Exception {
        Store.Customer c = AppRun.newCustomer("Zanele", "Test", 0);
        ProfileActivity profile = openProfile(c);
        assertEquals("Zanele", text(profile, R.id.editFirstName));
        assertEquals(c.email, text(profile, R.id.editEmailid));
        assertEquals(c.mobile, text(profile, R.id.editMobileNo));

        // The first press only switches to editing, as the changed label shows.
        profile.findViewById(R.id.btnSaveChanges).performClick();
        assertEquals("Save Profile", text(profile, R.id.btnSaveChanges));
        ((EditText) profile.findViewById(R.id.editFirstName)).setText("Zee");
        ((EditText) profile.findViewById(R.id.editLastName)).setText("Mokoena");
        ((Spinner) profile.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) profile.findViewById(R.id.editVatNo)).setText("4123456789");
        profile.findViewById(R.id.btnSaveChanges).performClick();
        ShadowActivity shadow = shadowOf(profile);
        // Once the fields pass the checks, the profile starts the OTP screen for result; the wait
        // polls until that start is recorded.
        AppRun.waitFor("the OTP screen", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toOtp = shadow.getNextStartedActivityForResult();
        // Nothing has been saved yet, so the customer still has the old first name.
        assertEquals("Zanele", c.firstName);

        // lastCode gives the code the server most recently sent to this mobile number.
        String code = AppRun.server().lastCode(c.mobile);
        assertNotNull(code);
        OtpActivity otp = org.robolectric.Robolectric.buildActivity(OtpActivity.class, toOtp.intent).setup().get();
        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        otp.findViewById(R.id.signinBtnSignin).performClick();
        AppRun.waitFor("the OTP accepted", otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        // Handing the OTP screen's OK result back to the profile is what saves the edits, after
        // which all four fields change and the title returns to "Profile".
        shadow.receiveResult(toOtp.intent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        assertEquals("Zee", c.firstName);
        assertEquals("Mokoena", c.lastName);
        assertEquals("2", c.gender);
        assertEquals("4123456789", c.vatNo);
        assertEquals("Profile", text(profile, R.id.txtTitleToolbarName));

        // Opened again, the profile shows the new values from the preferences, the gender and VAT number included.
        ProfileActivity again = org.robolectric.Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The reopened screen shows the saved values, which proves they reached the preferences
        // and not only the server.
        assertEquals("Zee", text(again, R.id.editFirstName));
        assertEquals("4123456789", text(again, R.id.editVatNo));
        assertEquals("Mokoena", text(again, R.id.editLastName));
        assertEquals("Female", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());

        // The picture: the cropper stand-in hands back the chosen image, which is uploaded.
        again.findViewById(R.id.btnSaveChanges).performClick();
        // In editing mode, tapping the picture opens an ACTION_GET_CONTENT picker for result.
        again.findViewById(R.id.ivEditProfileImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = File.createTempFile("face", ".png");
        // These bytes are written to a temporary file and later compared byte for byte with what
        // the server received.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(image.toPath(), bytes);
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Store store = AppRun.server().store();
        // Both must hold: the server has an upload under this customer's id, and the local profile
        // URL preference holds the file's absolute path.
        AppRun.waitFor("the picture uploaded", () -> store.uploads.containsKey(c.id)
                && image.getAbsolutePath().equals(SAPreferences.getInstance().getString(AppConstant.PREF_USER_PROFILE_URL)));
        assertArrayEquals(bytes, store.uploads.get(c.id));
        // The customer's picture path must end with the upload name built from the customer id.
        assertTrue(c.profilePic.endsWith("img/upload-" + c.id));
    }

    @Test
    public void changePasswordThenOnlyTheNewOneSignsIn() throws Exception {
        Store.Customer c = AppRun.newCustomer("Bongani", "Test", 0);
        ProfileActivity profile = openProfile(c);
        profile.findViewById(R.id.txtChangePassword).performClick();
        ChangePasswordActivity change = Accounts.follow(profile, ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.changeOldPassword)).setText("secret123");
        ((EditText) change.findViewById(R.id.changeNewPassword)).setText("newsecret456");
        ((EditText) change.findViewById(R.id.changeConfirmNewPassword)).setText("newsecret456");
        change.findViewById(R.id.btnSave).performClick();
        AppRun.waitFor("the password changed", change::isFinishing);
        assertEquals("newsecret456", c.password);
        // Accounts.signIn returns whether a login succeeds: the old password must fail and the new
        // one succeed.
        assertFalse(Accounts.signIn(c.email, "secret123"));
        assertTrue(Accounts.signIn(c.email, "newsecret456"));
    }

    @Test
    public void inputChecks() throws Exception {
        Store.Customer c = AppRun.newCustomer("Ayanda", "Test", 0);
        ProfileActivity profile = openProfile(c);
        // The first press enters editing; the second one below runs the field checks.
        profile.findViewById(R.id.btnSaveChanges).performClick();
        EditText first = profile.findViewById(R.id.editFirstName);
        first.setText("");
        // An empty first name is refused on the screen: the error is set, editing stays on, and no
        // OTP is pending at the server for this customer.
        profile.findViewById(R.id.btnSaveChanges).performClick();
        assertEquals("Invalid First Name", first.getError().toString());
        assertEquals("Save Profile", text(profile, R.id.btnSaveChanges));
        assertTrue(AppRun.server().store().pendingOtps.values().stream()
                .noneMatch(p -> p.get("customer_id").getAsString().equals(c.id)));

        // another customer's mobile number: the server's refusal shows as text
        first.setText("Ayanda");
        ((EditText) profile.findViewById(R.id.editMobileNo)).setText(AppRun.newCustomer("Other", "Test", 0).mobile);
        // The mobile number of another customer passes the screen's checks, but the server refuses
        // it, and the refusal appears as a toast.
        profile.findViewById(R.id.btnSaveChanges).performClick();
        AppRun.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("another account"));
        assertEquals("This mobile number is used by another account", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.txtChangePassword).performClick();
        ChangePasswordActivity change = Accounts.follow(profile, ChangePasswordActivity.class);
        for (int id : new int[] {R.id.changeOldPassword, R.id.changeNewPassword, R.id.changeConfirmNewPassword}) {
            ((EditText) change.findViewById(id)).setText("secret123");
        }
        // Using the old password as the new one is refused on the screen: the error is set on the
        // new password field, the screen stays open and the stored password is unchanged.
        change.findViewById(R.id.btnSave).performClick();
        assertEquals("Old Password And New Password are same.",
                ((EditText) change.findViewById(R.id.changeNewPassword)).getError().toString());
        assertFalse(change.isFinishing());
        assertEquals("secret123", c.password);
    }
}
