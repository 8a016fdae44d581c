/*
 * Drives the login screen through each of its paths: e-mail login with remember-me, skip, a
 * rejected password, the local form checks, and Google sign-in through the sign-in activity
 * resolved from the app's own intent. Login state lives in static Callback fields shared by every
 * test, so setUp resets them each time. A successful path is recognised by three things: the
 * activity finishing, the main screen being started, and Callback.itemUser filled from the
 * server's reply.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;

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

import standin.server.StandInServer;

/**
 * The login screen against the stand-in: e-mail login with remember-me, skip, Google sign-in and
 * the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Callback's fields are static and outlive a test, so without this reset one test's login
        // would leave the next one starting as logged in.
        Callback.isLogged = false;
        Callback.isGoogleLogin = false;
        // An all-empty user, so assertions on Callback.itemUser can only pass from a login made in
        // the current test.
        Callback.itemUser = new ItemUser("", "", "", "", "", "", "", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps the real button, so validation and the request follow the same
     * path as a user's tap.
     */
    private void logIn(LoginActivity activity, String email, String password) {
        activity.emailEditText.setText(email);
        activity.passwordEditText.setText(password);
        activity.findViewById(R.id.tv_login_btn).performClick();
    }

    /**
     * Pops the next started intent, so each call uses up one start; if nothing was started,
     * getComponent fails on null.
     */
    private static void assertOpened(Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInWithRememberMeKeepsTheFormForTheNextStart() throws Exception {
        LoginActivity activity = open();
        // The row is tapped, not the checkbox, and the ticked cbRemember on the next screen shows
        // the row toggles it.
        activity.findViewById(R.id.ll_checkbox).performClick();
        logIn(activity, "test@standin.test", "secret123");
        // The login reply arrives asynchronously, and the screen finishing marks the end of that
        // flow.
        StandIn.awaitUntil(activity::isFinishing);

        assertOpened(activity, MainActivity.class);
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Callback.isLogged);
        ItemUser user = Callback.itemUser;
        // Fields are joined with "|" so one failed assertion shows every mismatching value at
        // once.
        assertEquals("1|Test User|test@standin.test|5550100|Male|normal", user.getId() + "|" + user.getName() + "|"
                + user.getEmail() + "|" + user.getMobile() + "|" + user.getGender() + "|" + user.getLoginType());
        // The profile image is expected as a path joined onto the server's base address, not as a
        // bare file name.
        assertEquals(server.baseUrl() + "images/user_1.png", user.getProfileImages());

        // A fresh LoginActivity reading the form back shows the remember-me values were stored
        // outside the first instance.
        LoginActivity next = open();
        assertEquals("test@standin.test", next.emailEditText.getText().toString());
        assertEquals("secret123", next.passwordEditText.getText().toString());
        assertTrue(next.cbRemember.isChecked());
    }

    @Test
    public void skipGoesOnWithoutAnAccount() {
        LoginActivity activity = open();
        activity.findViewById(R.id.tv_skip_btn).performClick();
        assertOpened(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        // Skipping also clears the first-run flag in SharedPref, besides opening the main screen
        // and finishing.
        assertFalse(new SharedPref(activity).getIsFirst());
        assertFalse(Callback.isLogged);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = open();
        logIn(activity, "test@standin.test", "wrong");
        // The failure reply arrives asynchronously, so the wait is for any toast; the text is
        // checked after.
        StandIn.awaitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(Callback.isLogged);
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedBeforeAnyRequest() {
        LoginActivity activity = open();
        // A lone space gets the empty-field error, not the invalid-format one, so whitespace alone
        // counts as empty.
        logIn(activity, " ", "secret123");
        assertEquals(activity.getString(R.string.error_email), activity.emailEditText.getError().toString());
        // A value without "@" and one with an inner space are both refused as invalid format.
        logIn(activity, "test.standin.test", "secret123");
        assertEquals(activity.getString(R.string.error_invalid_email), activity.emailEditText.getError().toString());
        logIn(activity, "test @standin.test", "secret123");
        assertEquals(activity.getString(R.string.error_invalid_email), activity.emailEditText.getError().toString());
        // No request started: its progress dialog never showed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Taps "Sign in with Google", lets the sign-in screen answer its intent (tapping the first account it lists) and hands its result back. */
    private static void signInWithGoogle(LoginActivity activity) {
        activity.findViewById(R.id.rl_login_google).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is checked so that the result handed back below answers this same
        // request.
        assertEquals(112, signIn.requestCode);
        // Copied with an explicit component resolved from the package manager, so Robolectric can
        // build the activity class that answers the intent.
        Intent resolved = new Intent(signIn.intent).setComponent(activity.getPackageManager().resolveActivity(signIn.intent, 0)
                .getComponentInfo().getComponentName());
        Activity screen = Robolectric.buildActivity(GoogleSignInActivity.class, resolved).setup().get();
        // With no account on the device the screen finishes during setup and shows no list, so
        // there is nothing to tap.
        if (!screen.isFinishing()) {
            // The account list is taken as the first child of the screen's content view.
            ListView accounts = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            shadowOf(accounts).performItemClick(0);
        }
        assertTrue(screen.isFinishing());
        // Passing the original intent back lets receiveResult match the pending request, so the
        // login screen's result handling runs.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void googleSignInRegistersTheDevicesAccountAndOpensTheMainScreen() throws Exception {
        // Set before the screen is built, since the test expects the Google button to be visible
        // from the start.
        Callback.isGoogleLogin = true;
        LoginActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_google).getVisibility());
        // No Google account on the device: the sign-in is cancelled and the app says so.
        signInWithGoogle(activity);
        assertEquals(activity.getString(R.string.err_login_google), ShadowToast.getTextOfLatestToast());
        assertFalse(Callback.isLogged);

        // A Google-type account gives the next sign-in a row to pick, so this attempt goes through
        // to registration.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("gia@standin.test", "com.google"));
        signInWithGoogle(activity);
        StandIn.awaitUntil(activity::isFinishing);

        assertOpened(activity, MainActivity.class);
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertTrue(Callback.isLogged);
        ItemUser user = Callback.itemUser;
        assertEquals("2|gia@standin.test|gia@standin.test|google", user.getId() + "|" + user.getName() + "|" + user.getEmail()
                + "|" + user.getLoginType());
        // The login type is kept in SharedPref as well as in Callback.
        assertEquals("google", new SharedPref(activity).getLoginType());
    }
}
