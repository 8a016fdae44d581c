/*
 * Drives registration through the real screens under Robolectric, against the server that
 * StandIn.start() brings up before each test and stops after it. A click on LoginActivity's
 * sign-up link yields the intent that builds RegisterActivity. The form is then filled and the
 * register button pressed. Success is checked by logging in with LoadLogin and a Helper-built
 * request, then reading back the verified flag, the gender and the image URL; the bytes at that
 * URL must match the uploaded PNG. A second test checks that empty and malformed emails are
 * stopped on the field, and that an address the server already has comes back as a field error.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadLogin;
import com.caltetix.fm.radio.fmradio.interfaces.LoginListener;
import com.caltetix.fm.radio.fmradio.utils.Helper;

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
 * Registering against the stand-in, reached from the login screen's sign-up link.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StandInServer server;
    /**
     * One-slot array so that the anonymous LoginListener, which can only capture effectively final
     * values, can hand its result back; every logIn call overwrites it, so read it before the next
     * login.
     */
    private final String[] profileImage = new String[1];

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Goes through the sign-up link instead of building RegisterActivity directly, so the screen
     * gets exactly the intent LoginActivity starts it with.
     */
    private RegisterActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_signup).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Phone, password, matching confirmation and the female radio are fixed, so only name and
     * email vary; the female click is why both later logins expect gender Female.
     */
    private void fill(RegisterActivity activity, String name, String email) {
        activity.editTextName.setText(name);
        activity.editTextEmail.setText(email);
        activity.editTextPhone.setText("5550111");
        activity.editTextPassword.setText("pw123456");
        activity.editTextConfirmPassword.setText("pw123456");
        activity.findViewById(R.id.rd_female).performClick();
    }

    /**
     * Sends a user_login request with the shared password through StandIn.run and leaves
     * "verifyStatus:gender:image" in profileImage[0]; an empty image leaves a trailing colon, as
     * in "true:Female:".
     */
    private void logIn(String email) throws Exception {
        StandIn.run(new LoadLogin(new LoginListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, String userId, String name, String gender, String phone, String image) {
                profileImage[0] = verifyStatus + ":" + gender + ":" + image;
            }
        }, new Helper(RuntimeEnvironment.getApplication()).callAPI("user_login", 0, "", "", "", "", "", "", email, "", "",
                "pw123456", "", "normal", null)));
    }

    @Test
    public void registersWithAndWithoutAPhoto() throws Exception {
        // Grants the media-images permission up front, so the profile-image click can go straight
        // to the picker that getNextStartedActivityForResult then expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RegisterActivity activity = open();
        fill(activity, "Ann", "ann@standin.test");
        activity.findViewById(R.id.iv_profile_sign_update).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A 4x4 RGB image with one coloured pixel, encoded as PNG in memory; its bytes are
        // compared later with the downloaded profile image, so any change to the bytes on upload
        // would fail that check.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(2, 2, 0x00AA55);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A9");
        // The shadow content resolver serves the PNG bytes for the picked URI, and the result is
        // delivered against the chooser's own request, so the activity's result handler reads the
        // image through that URI.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        activity.findViewById(R.id.btn_register).performClick();
        // Registration completes asynchronously, and the activity finishing is the sign that the
        // server has answered.
        StandIn.awaitUntil(activity::isFinishing);
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        logIn("ann@standin.test");
        // The limit of 3 keeps the image URL whole, even though the URL itself contains a colon
        // after its scheme.
        String[] ann = profileImage[0].split(":", 3);
        assertEquals("true:Female", ann[0] + ":" + ann[1]);
        try (InputStream in = new URL(ann[2]).openStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }

        // The second registration skips the photo, so the expected "true:Female:" has an empty
        // image field after the last colon.
        RegisterActivity second = open();
        fill(second, "Bob", "bob@standin.test");
        second.findViewById(R.id.btn_register).performClick();
        StandIn.awaitUntil(second::isFinishing);
        logIn("bob@standin.test");
        assertEquals("true:Female:", profileImage[0]);
    }

    @Test
    public void emailIsCheckedBeforeSendingAndAUsedOneShowsOnTheField() throws Exception {
        RegisterActivity activity = open();
        fill(activity, "Ann", "");
        activity.findViewById(R.id.btn_register).performClick();
        // The empty-email error is set during the click itself, so no waiting is needed before
        // reading it.
        assertEquals(activity.getString(R.string.error_email), activity.editTextEmail.getError().toString());
        activity.editTextEmail.setText("ann.standin.test");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(activity.getString(R.string.error_invalid_email), activity.editTextEmail.getError().toString());
        // Both rejections happened without any dialog being shown, which is checked before a
        // well-formed address is tried.
        assertNull(ShadowDialog.getLatestDialog());

        activity.editTextEmail.setText("test@standin.test");
        // Clears the error left by the last attempt, so the wait below ends only when the server's
        // reply sets a new one.
        activity.editTextEmail.setError(null);
        activity.findViewById(R.id.btn_register).performClick();
        StandIn.awaitUntil(() -> activity.editTextEmail.getError() != null);
        assertEquals("Email address already used", activity.editTextEmail.getError().toString());
        // The screen stays open after the server's rejection, so the address can be corrected.
        assertFalse(activity.isFinishing());
    }
}
