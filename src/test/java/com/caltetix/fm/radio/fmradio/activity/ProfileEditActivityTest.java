/*
 * Drives ProfileEditActivity under Robolectric against a StandIn server and checks the results
 * through the app's own API calls. Helper.callAPI builds a request from an action name and
 * positional strings, and StandIn.run is handed the app's LoadLogin, LoadStatus or LoadProfile
 * task with that request. Saved changes are therefore confirmed by logging in or reloading the
 * profile, not by reading the server's storage. Callback.itemUser and Callback.isProfileUpdate are
 * static and shared with the activity, so setUp rewrites both before each test.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadLogin;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadProfile;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.LoginListener;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/**
 * The profile edit screen against the stand-in, signed in as the seed user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest {

    private StandInServer server;
    /**
     * Shared by logIn and the tests to build requests; callAPI's many string arguments are matched
     * by position, so the empty strings hold places.
     */
    private Helper helper;
    /**
     * A one-element array, so the anonymous listener in logIn can write its result to a final
     * field that the test reads afterwards.
     */
    private final String[] login = new String[1];

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        helper = new Helper(RuntimeEnvironment.getApplication());
        // The seed user as LoginSuccessListener leaves it after a login.
        Callback.itemUser = new ItemUser("1", "Test User", "test@standin.test", "5550100", "Male", "", "normal",
                server.baseUrl() + "images/user_1.png");
        Callback.isProfileUpdate = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ProfileEditActivity open() {
        return Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
    }

    /**
     * Logs in through LoadLogin and stores verifyStatus, userId, name and phone in login[0],
     * joined by colons. For example, a good login as user 1, named Tess Ter with phone 5550199,
     * gives "true:1:Tess Ter:5550199".
     */
    private void logIn(String email, String password) throws Exception {
        StandIn.run(new LoadLogin(new LoginListener() {
            public void onStart() {
            }

            // The success flag, message, gender and image are not recorded, so only the four
            // joined values are compared.
            public void onEnd(String success, Boolean verifyStatus, String message, String userId, String name, String gender, String phone, String image) {
                login[0] = verifyStatus + ":" + userId + ":" + name + ":" + phone;
            }
        }, helper.callAPI("user_login", 0, "", "", "", "", "", "", email, "", "", password, "", "normal", null)));
    }

    @Test
    public void editSavesNameEmailPhoneAndPassword() throws Exception {
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        // Stores a remembered login with the old password, so the test can check afterwards that a
        // password change clears remember-me.
        sharedPref.setLoginDetails(Callback.itemUser, true, "secret123", "normal");
        ProfileEditActivity activity = open();
        // The form is prefilled from Callback.itemUser before any field is edited.
        assertEquals("Test User", activity.nameEdit.getText().toString());
        activity.nameEdit.setText("Tess Ter");
        activity.emailEdit.setText("tess@standin.test");
        activity.phoneEdit.setText("5550199");
        activity.passwordEdit.setText("newpass1");
        // The password and its confirmation match, so this form passes the checks that the next
        // test trips.
        activity.confirmPasswordEdit.setText("newpass1");
        activity.findViewById(R.id.button_prof_update).performClick();
        // Finishing is how the test tells that the save went through.
        StandIn.awaitUntil(activity::isFinishing);

        // The local user must carry the new values without a reload.
        assertEquals("Tess Ter", Callback.itemUser.getName());
        assertEquals("tess@standin.test", Callback.itemUser.getEmail());
        assertEquals("5550199", Callback.itemUser.getMobile());
        assertTrue(Callback.isProfileUpdate);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // A new password ends remember-me.
        assertFalse(sharedPref.isRemember());
        // Logging in with the new e-mail and password shows the server stored both, and the
        // expected string also checks the new name and phone.
        logIn("tess@standin.test", "newpass1");
        assertEquals("true:1:Tess Ter:5550199", login[0]);
    }

    @Test
    public void formErrorsSendNothingAndAUsedEmailShowsOnTheField() throws Exception {
        // Ann registers without a photo and signs in; the seed user holds the e-mail she then asks for.
        StandIn.run(new LoadStatus(new SuccessListener() {
            public void onStart() {
            }

            // The listener is left empty because only the registration matters here.
            public void onEnd(String success, Boolean verifyStatus, String message) {
            }
        }, helper.callAPI("user_register", 0, "", "", "", "", "", "Ann", "ann@standin.test", "", "Female", "pw123456", "", "normal", null)));
        // Ann is given id "2", the id the test expects the registration to have assigned after the
        // seed user.
        Callback.itemUser = new ItemUser("2", "Ann", "ann@standin.test", "", "Female", "", "normal", "");
        ProfileEditActivity activity = open();
        // A single space, not an empty string, so the check must treat a whitespace-only name as
        // empty.
        activity.nameEdit.setText(" ");
        activity.findViewById(R.id.button_prof_update).performClick();
        assertEquals(activity.getString(R.string.cannot_empty), activity.nameEdit.getError().toString());
        activity.nameEdit.setText("Ann");
        activity.passwordEdit.setText("newpass1");
        activity.confirmPasswordEdit.setText("newpass2");
        activity.findViewById(R.id.button_prof_update).performClick();
        // The two passwords differ, so the error lands on the confirmation field.
        assertEquals(activity.getString(R.string.error_password), activity.confirmPasswordEdit.getError().toString());
        // No dialog has been shown, which is how the test tells that neither invalid form went to
        // the server.
        assertNull(ShadowDialog.getLatestDialog());

        // The passwords are cleared so the only change sent is the e-mail, which the seed user
        // already holds.
        activity.passwordEdit.setText("");
        activity.confirmPasswordEdit.setText("");
        activity.emailEdit.setText("test@standin.test");
        activity.findViewById(R.id.button_prof_update).performClick();
        // The error comes from the server's reply, so the test waits for it before reading it.
        StandIn.awaitUntil(() -> activity.emailEdit.getError() != null);
        assertEquals("Email address already used", activity.emailEdit.getError().toString());
        // A refused save keeps the screen open and leaves the local user's e-mail unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("ann@standin.test", Callback.itemUser.getEmail());
    }

    @Test
    public void pickedPhotoIsUploaded() throws Exception {
        // Granted up front, so the icon click leads straight to the picker instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ProfileEditActivity activity = open();
        activity.findViewById(R.id.iv_profile_update).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The result below is delivered against this same intent, with request code 1.
        assertEquals(1, chooser.requestCode);

        // A 4×4 PNG with one coloured pixel, encoded in memory so its exact bytes can be compared
        // with what the server later serves.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF8800);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The shadow resolver hands out a fresh stream of the PNG bytes each time this URI is
        // opened.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // Replies to the chooser with RESULT_OK and the picked URI, as if the user had chosen the
        // image.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        StandIn.awaitUntil(() -> Callback.isProfileUpdate);
        // By the time isProfileUpdate is set, imagePath is expected to be back to empty.
        assertEquals("", activity.imagePath);

        // The stand-in now serves the uploaded picture as the user's profile image.
        StandIn.run(new LoadProfile(new SuccessListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message) {
            }
        }, helper.callAPI("user_profile", 0, "", "", "", "", "1", "", "", "", "", "", "", "", null)));
        try (InputStream in = new URL(Callback.itemUser.getProfileImages()).openStream()) {
            // Byte-for-byte equality shows the upload was stored and served without change.
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
    }
}
