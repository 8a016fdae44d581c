/*
 * Checks the feedback screen's send button. While the subject or the message is empty, a tap only
 * shows a toast naming the missing field and starts nothing. Once both are filled, a tap starts a
 * chooser that wraps an e-mail send intent. The recipient is read from the app details loaded from
 * the StandInServer, so that load runs before the screen is built.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
 * Feedback goes by e-mail to the address the backend names; an empty field is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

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
    public void emptyFieldsAreRefusedThenTheMailIsWritten() throws Exception {
        // Runs before the activity is built, because the recipient asserted at the end is expected
        // to come from these loaded details.
        Tasks.loadAppDetails();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText subject = activity.findViewById(R.id.et_subject);
        EditText body = activity.findViewById(R.id.et_messages);

        // With both fields empty the subject is checked first, so its toast is the one shown.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(activity.getString(R.string.enter_your_subject_of_email), ShadowToast.getTextOfLatestToast());
        subject.setText("Station idea");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(activity.getString(R.string.enter_your_text_here), ShadowToast.getTextOfLatestToast());
        // Neither refused tap started an activity, so nothing leaves the screen until both checks
        // pass.
        assertNull(shadowOf(activity).getNextStartedActivity());

        body.setText("Please add more jazz.");
        activity.findViewById(R.id.btn_send).performClick();
        // The mail intent sits inside the chooser as its EXTRA_INTENT, so it is unwrapped before
        // its action, type and extras are checked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@standin.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Station idea", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please add more jazz.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
