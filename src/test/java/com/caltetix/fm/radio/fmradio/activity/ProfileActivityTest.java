/*
 * Drives ProfileActivity under Robolectric against a StandIn server, with the signed-in user
 * placed in the static Callback fields that the activity reads. One test checks that the profile
 * fields are filled from the server's record when Callback.itemUser holds only an id. The other
 * two check that an unknown id, or a confirmed account deletion, ends in the same logout, and
 * assertLoggedOutTo checks that logout in one place. Callback is static shared state, so setUp
 * resets it before every test.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The profile screen against the stand-in, signed in as the seed user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started in each setUp and stopped in tearDown, so no test shares a running server with
        // another.
        server = StandIn.start();
        // The seed user as a login leaves it.
        Callback.itemUser = new ItemUser("1", "Test User", "test@standin.test", "5550100", "Male", "", "normal",
                server.baseUrl() + "images/user_1.png");
        // Set to true so the logout tests can see it turn false.
        Callback.isLogged = true;
        Callback.isProfileUpdate = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ProfileActivity open() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private static void assertLoggedOutTo(ProfileActivity activity) {
        // The logout must both start LoginActivity and finish this screen; getNextStartedActivity
        // returns null when nothing was started, so a missing logout fails on the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(Callback.isLogged);
        // The logout must leave itemUser with an empty id rather than null, or getId itself would
        // fail.
        assertEquals("", Callback.itemUser.getId());
        // Auto-login must be switched off by the logout; anUnknownUserIsLoggedOut turns it on
        // first so that this check can fail.
        assertFalse(new SharedPref(activity).getIsAutoLogin());
    }

    @Test
    public void showsTheSignedInUser() throws Exception {
        // Only the id is given, so the name, e-mail and mobile asserted below can only come from
        // the server's profile for user 1.
        Callback.itemUser = new ItemUser("1", "", "", "", "", "", "normal", "");
        ProfileActivity activity = open();
        // The name starts as "", so a non-empty name marks the profile load as done.
        StandIn.awaitUntil(() -> activity.nameText.getText().length() > 0);
        assertEquals("Test User", activity.nameText.getText().toString());
        assertEquals("test@standin.test", activity.emailText.getText().toString());
        assertEquals("5550100", activity.mobileText.getText().toString());
        assertEquals(View.VISIBLE, activity.mobileLayout.getVisibility());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void anUnknownUserIsLoggedOut() throws Exception {
        new SharedPref(org.robolectric.RuntimeEnvironment.getApplication()).setIsAutoLogin(true);
        // Id 99 is not a user the server knows, and the profile load must treat it as signed out.
        Callback.itemUser = new ItemUser("99", "", "", "", "", "", "normal", "");
        ProfileActivity activity = open();
        StandIn.awaitUntil(activity::isFinishing);
        assertLoggedOutTo(activity);
    }

    @Test
    public void aDeletedAccountCanNoLongerLogIn() throws Exception {
        ProfileActivity activity = open();
        StandIn.awaitUntil(() -> activity.nameText.getText().length() > 0);
        // The delete button opens a confirmation dialog, and its yes button sends the deletion.
        activity.findViewById(R.id.tv_delete_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_yes_btn).performClick();
        StandIn.awaitUntil(activity::isFinishing);
        assertFalse(dialog.isShowing());
        assertLoggedOutTo(activity);

        // The same credentials must then fail at login, which shows the account was removed on the
        // server and not only signed out on the device.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailEditText.setText("test@standin.test");
        login.passwordEditText.setText("secret123");
        login.findViewById(R.id.tv_login_btn).performClick();
        StandIn.awaitUntil(() -> "Email address not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Callback.isLogged);
    }
}
