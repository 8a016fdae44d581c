/*
 * Reaches the password-recovery screen the way a user does, through the login screen's link, and
 * builds it from the intent that link started. An empty e-mail is refused with a toast, and no
 * forgot_pass request reaches the server. A filled one is posted, and the test waits for both the
 * server's record and the progress dialog closing before it reads the result toast.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Password recovery, reached from the login screen, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsTheResetForTheEmailAndRefusesAnEmptyOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_pass).performClick();
        // The started intent is reused so the recovery screen gets whatever extras the login link
        // puts on it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_forgot_send).performClick();
        assertEquals(activity.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        // server.records lists what the server received under that action name, so an empty list
        // shows the refusal happened before any request.
        assertTrue(server.records("forgot_pass").isEmpty());

        activity.emailField.setText("test@standin.test");
        activity.findViewById(R.id.tv_forgot_send).performClick();
        // The record alone can exist before the reply is handled on the app side; the closed
        // dialog is what lets the toast check run after that handling.
        StandIn.awaitUntil(() -> !server.records("forgot_pass").isEmpty() && !activity.progressDialog.isShowing());
        assertEquals("Password reset instructions were sent to test@standin.test", ShadowToast.getTextOfLatestToast());
        assertEquals("test@standin.test", server.records("forgot_pass").get(0).get("email"));
    }
}
