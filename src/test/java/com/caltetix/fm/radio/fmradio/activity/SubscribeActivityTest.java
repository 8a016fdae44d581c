/*
 * Loads SubscribeActivity against the server from StandIn.start(). open waits until planAdapter is
 * set and idles the looper, so the RecyclerView has bound its rows before a test touches them. The
 * first test checks that proceed does nothing until a plan is picked. It then checks that picking
 * the second plan relabels the button and hands the plan's id, name, price, duration, currency,
 * subscription id and base key to PurchasesActivity; the terms link and the close button are
 * checked too. The second test points the app at an address where nothing answers, expects the
 * connection error with a retry button, and recovers once the app points back at the server.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The stand-in's plans: choosing one leads to the purchase screen with that plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SubscribeActivity open() throws InterruptedException {
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // A set planAdapter marks the arrival of the plans; the idle then lets the layout pass
        // create view holders, so findViewHolderForAdapterPosition below does not return null.
        StandIn.awaitUntil(() -> activity.planAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aChosenPlanGoesToThePurchaseScreen() throws Exception {
        SubscribeActivity activity = open();
        assertEquals(2, activity.planList.getAdapter().getItemCount());

        // Nothing chosen yet: proceed does nothing.
        activity.proceedButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Position 1 is the second of the two plans, the yearly one, as the extras below confirm.
        activity.planList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The button label is built from the chosen plan's price and currency code.
        assertEquals("Try for 24.99 USD", activity.proceedButton.getText().toString());
        activity.proceedButton.performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchasesActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("2", purchase.getStringExtra("planId"));
        assertEquals("Yearly Premium", purchase.getStringExtra("planName"));
        assertEquals("24.99", purchase.getStringExtra("planPrice"));
        assertEquals("365", purchase.getStringExtra("planDuration"));
        assertEquals("USD", purchase.getStringExtra("planCurrencyCode"));
        assertEquals("standin.premium.yearly", purchase.getStringExtra("subscription_id"));
        assertEquals("standin-base-key", purchase.getStringExtra("base_key"));

        activity.findViewById(R.id.tv_terms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms address is the server's base URL plus terms.php, so it follows whichever
        // server the app is pointed at.
        assertEquals(server.baseUrl() + "terms.php", terms.getStringExtra("web_url"));

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerOffersARetry() throws Exception {
        // A loopback address on port 1, where nothing is expected to listen, so the plan load
        // fails and the empty layout appears.
        StandIn.pointAppAt("http://127.0.0.1:1/");
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        StandIn.awaitUntil(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.server_no_conn),
                ((TextView) activity.emptyLayout.findViewById(R.id.tv_empty_msg)).getText().toString());

        // The app must point back at the server before the retry click, or the retry would fail
        // again.
        StandIn.pointAppAt(server.baseUrl());
        activity.emptyLayout.findViewById(R.id.btn_empty_try).performClick();
        StandIn.awaitUntil(() -> activity.planAdapter != null);
        // After the retry, plans holds the same two plans the first test shows.
        assertEquals(2, activity.plans.size());
        assertEquals(View.VISIBLE, activity.planList.getVisibility());
    }
}
