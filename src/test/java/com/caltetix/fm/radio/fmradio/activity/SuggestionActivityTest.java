/*
 * Tests the station suggestion screen against a local StandInServer while a signed-in user is set
 * through Callback's static fields. A form missing its title, description or picture shows one
 * toast per missing field and uploads nothing. A complete form with a picked PNG posts the title,
 * message, user id and image bytes to the server's "suggest" records, then clears the form. setUp
 * sets Callback.itemUser and Callback.isLogged before it builds the activity. tearDown resets
 * isLogged because Callback's fields are static and outlive each test.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.server.StandInServer;

/**
 * Suggesting a station with a picture, as the signed-in stand-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    private StandInServer server;
    private SuggestionActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test and stopped in tearDown, so records("suggest")
        // holds only this test's uploads.
        server = StandIn.start();
        // The id "1" given here is the user_id the upload test expects to find in the stored
        // record.
        Callback.itemUser = new ItemUser("1", "Test User", "test@standin.test", "", "", "", "normal", "");
        Callback.isLogged = true;
        activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Callback is static state shared by every test in the process, so the signed-in flag is
        // turned off again here.
        Callback.isLogged = false;
    }

    /**
     * Clicks the submit button directly, the same way a user tap would.
     */
    private void submit() {
        activity.findViewById(R.id.button_sugg_submit).performClick();
    }

    @Test
    public void aMissingTitleDescriptionOrPictureSendsNothing() throws Exception {
        // With the whole form empty, the title is the first field checked, so its toast is the one
        // shown.
        submit();
        assertEquals(activity.getString(R.string.enter_your_title_here_suggestion), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_sugg_title)).setText("Jazz Nights");
        submit();
        assertEquals(activity.getString(R.string.enter_your_description_here_suggestion), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_sugg_desc)).setText("Late jazz from Colombo");
        submit();
        assertEquals(activity.getString(R.string.select_image), ShadowToast.getTextOfLatestToast());
        // Waits for any AsyncTask the screen started to finish, so an empty record list means
        // nothing was sent, not that an upload is still running.
        Tasks.finish();
        assertTrue(server.records("suggest").isEmpty());
    }

    @Test
    public void aSuggestionWithAPictureIsUploaded() throws Exception {
        // Writes a real 8x8 PNG into the app's files directory; its byte length is compared later
        // with what the server received.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "station.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The permission is granted first, so tapping the picture area starts the picker rather
        // than asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.ll_sugg).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Returns the PNG's file Uri as the picker's result, as if the user had chosen it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        ((TextView) activity.findViewById(R.id.et_sugg_title)).setText("Jazz Nights");
        ((TextView) activity.findViewById(R.id.et_sugg_desc)).setText("Late jazz from Colombo");
        submit();
        // The upload finishes off the main thread, so the test polls: first for the stored record,
        // then for the title field being cleared after success.
        StandIn.awaitUntil(() -> server.records("suggest").size() == 1);
        StandIn.awaitUntil(() -> activity.titleView.getText().length() == 0);

        Map<String, Object> row = server.records("suggest").get(0);
        assertEquals("Jazz Nights", row.get("title"));
        assertEquals("Late jazz from Colombo", row.get("message"));
        assertEquals("1", row.get("user_id"));
        // Equal lengths show the whole file reached the server, not only part of it.
        assertEquals(png.length(), ((Number) row.get("image_bytes")).longValue());
        // A successful send also resets the chosen picture path to empty.
        assertEquals("", activity.imagePath);
    }
}
