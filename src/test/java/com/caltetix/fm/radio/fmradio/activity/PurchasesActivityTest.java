/*
 * Opens PurchasesActivity with a plan's details passed as intent extras and checks both of its
 * states. A plan not marked as bought shows a pay button. A plan marked as bought in the
 * activity's preference file is unlocked at once and records a transaction on the StandIn server.
 * server.records returns the rows stored under a table name, which is how the tests see what the
 * app sent. Callback.isPurchases is static, so tearDown clears it.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.StandInServer;

/**
 * The purchase screen for the stand-in's monthly plan, bought or not.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Only the id and e-mail matter here: the e-mail is shown on screen, and both are sent
        // with the transaction.
        Callback.itemUser = new ItemUser("1", "Test User", "test@standin.test", "", "", "", "normal", "");
    }

    @After
    public void tearDown() {
        server.stop();
        Callback.isPurchases = false;
    }

    private PurchasesActivity open() {
        // subscription_id doubles as the preference key that the second test sets to mark the plan
        // as bought.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchasesActivity.class)
                .putExtra("planId", "1").putExtra("planName", "Monthly Premium").putExtra("planPrice", "2.99")
                .putExtra("planDuration", "30").putExtra("planCurrencyCode", "USD")
                .putExtra("subscription_id", "standin.premium.monthly").putExtra("base_key", "standin-base-key");
        return Robolectric.buildActivity(PurchasesActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidPlanShowsPayWhichBuysNothing() throws Exception {
        PurchasesActivity activity = open();

        assertEquals("Monthly Premium", ((TextView) activity.findViewById(R.id.textPackName)).getText().toString());
        assertEquals("test@standin.test", ((TextView) activity.findViewById(R.id.planEmail)).getText().toString());
        assertEquals(View.VISIBLE, activity.proceedButton.getVisibility());
        // The label joins the price and currency extras, so "2.99" and "USD" give "Pay for 2.99
        // USD".
        assertEquals("Pay for 2.99 USD", activity.proceedButton.getText().toString());
        activity.proceedButton.performClick();
        // Tasks.finish runs before the checks, so the empty transaction table is not read too
        // early.
        Tasks.finish();
        assertFalse(Callback.isPurchases);
        // Without a purchase, no transaction may reach the server.
        assertTrue(server.records("transaction").isEmpty());

        activity.findViewById(R.id.changePlan).performClick();
        // Change plan closes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void planMarkedBoughtUnlocksAndRecordsTheTransaction() throws Exception {
        // Only this test's own call marks the plan bought.
        RuntimeEnvironment.getApplication().getSharedPreferences(PurchasesActivity.PREF_FILE, Context.MODE_PRIVATE)
                .edit().putBoolean("standin.premium.monthly", true).commit();
        PurchasesActivity activity = open();

        assertEquals(View.GONE, activity.proceedButton.getVisibility());
        assertTrue(Callback.isPurchases);
        // The transaction is sent after the screen opens, so the test waits for exactly one row.
        StandIn.awaitUntil(() -> server.records("transaction").size() == 1);
        Map<String, Object> row = server.records("transaction").get(0);
        // Every field arrives as a string, including the user id taken from Callback.itemUser.
        assertEquals("1", row.get("plan_id"));
        assertEquals("1", row.get("user_id"));
        assertEquals("Monthly Premium", row.get("plan_name"));
        assertEquals("test@standin.test", row.get("email"));
        assertEquals("2.99", row.get("plan_price"));
        assertEquals("30", row.get("plan_duration"));
        assertEquals("USD", row.get("currency_code"));
    }
}
