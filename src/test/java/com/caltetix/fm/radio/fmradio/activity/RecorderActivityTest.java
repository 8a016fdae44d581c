/*
 * Runs RecorderActivity over an app-named Music folder in Robolectric's external storage, where
 * setUp writes one MP3 file and a text file and gives both a length through
 * ShadowMediaMetadataRetriever. The tests check that only MP3 files with a length are listed, with
 * a formatted duration. They also check that tapping a row stops the radio service and plays the
 * file through Callback.exoPlayer, and that deleting from the row menu removes the file, its media
 * index row and the list row. PlayerService.exoPlayer and Callback.playPos_rc are static, so setUp
 * and tearDown reset them.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    private File recording;
    private ActivityController<RecorderActivity> controller;
    private RecorderActivity activity;

    @Before
    public void setUp() throws Exception {
        // The folder is Music/<app name> under external storage, the place the activity is
        // expected to scan.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC
                + File.separator + RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // mkdirs returns false if the folder already exists, so the test fails unless it starts
        // from empty storage.
        assertTrue(folder.mkdirs());
        recording = new File(folder, "Recording-42.mp3");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            // 4096 zero bytes make a non-empty file; the content is never decoded.
            out.write(new byte[4096]);
        }
        File notes = new File(folder, "notes.txt");
        // notes.txt gets a length too, so its absence from the list shows that files are filtered
        // by extension and not only by length.
        assertTrue(notes.createNewFile());
        // Robolectric reads no audio file; it gives the lengths a decoder would.
        for (File f : new File[]{recording, notes}) {
            // 65000 ms is the length the list is expected to show as "1:05".
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        }
        // The static play position is reset so a value from another test cannot select a different
        // row.
        Callback.playPos_rc = 0;
        controller = Robolectric.buildActivity(RecorderActivity.class).setup();
        activity = controller.get();
        // The list fills asynchronously, and one child means the MP3 is listed and notes.txt left
        // out.
        StandIn.awaitUntil(() -> activity.recyclerView.getChildCount() == 1);
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Clears the static player so a player set in one test is not seen by the next.
        PlayerService.exoPlayer = null;
    }

    private AdapterRecorder.RecorderViewHolder row() {
        // Returns the holder of the first child; every test that calls it has exactly one row.
        return (AdapterRecorder.RecorderViewHolder) activity.recyclerView.getChildViewHolder(activity.recyclerView.getChildAt(0));
    }

    @Test
    public void listsTheMp3Recordings() {
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Recording-42.mp3", row().titleText.getText().toString());
        // 65000 ms is 65 s, or 1 minute 5 seconds, shown as "1:05".
        assertEquals("1:05", row().durationText.getText().toString());
        assertEquals(View.VISIBLE, row().playIcon.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    /** A file without a length is left out, and the scan goes on with the others. */
    @Test
    public void filesWithoutALengthAreLeftOutAndTheRestListed() throws Exception {
        // Made in turn with and without a length, so whichever order the folder lists them in, one
        // without comes before one with.
        for (int n = 1; n <= 9; n++) {
            File file = new File(recording.getParentFile(), "Recording-" + n + ".mp3");
            assertTrue(file.createNewFile());
            // Only even n gets a length, so 2, 4, 6 and 8 are listed and 1, 3, 5, 7 and 9 are not.
            // With Recording-42 that makes 5 rows.
            if (n % 2 == 0) {
                ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            }
        }
        // The activity is rebuilt so its scan runs again over the new files.
        controller.destroy();
        controller = Robolectric.buildActivity(RecorderActivity.class).setup();
        activity = controller.get();
        StandIn.awaitUntil(() -> activity.adapter != null && activity.adapter.getItemCount() == 5);
    }

    /** A row tap stops the playing radio and plays the file; the pause button then toggles it. */
    @Test
    public void tapPlaysTheRecordingInsteadOfTheRadio() throws Exception {
        // A player already set to play serves as PlayerService's radio player, so the tap must
        // stop it.
        SimpleExoPlayer radio = new SimpleExoPlayer.Builder(activity).build();
        radio.setPlayWhenReady(true);
        PlayerService.exoPlayer = radio;

        row().itemView.performClick();
        // The radio is stopped by starting the service with the ACTION_STOP action.
        assertEquals("action.ACTION_STOP", shadowOf(activity).getNextStartedService().getAction());
        assertTrue(Callback.exoPlayer.getPlayWhenReady());
        // The recording is played from its absolute file path.
        assertEquals(recording.getAbsolutePath(), Callback.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // The row icons change after the tap is handled, so the test waits for pause to show and
        // play to hide.
        StandIn.awaitUntil(() -> row().pauseIcon.getVisibility() == View.VISIBLE && row().playIcon.getVisibility() == View.GONE);

        row().pauseIcon.performClick();
        assertFalse(Callback.exoPlayer.getPlayWhenReady());
        // While paused, the same icon shows ic_play.
        assertEquals(R.drawable.ic_play, shadowOf(row().pauseIcon.getDrawable()).getCreatedFromResId());
        row().pauseIcon.performClick();
        assertTrue(Callback.exoPlayer.getPlayWhenReady());
        // Released here because the test created this player.
        radio.release();
    }

    /** The device's media index, which holds a row for each file in Music. */
    public static final class MediaIndex extends ContentProvider {
        /**
         * Absolute paths of the files that the index holds.
         */
        final List<String> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public int delete(Uri uri, String selection, String[] args) {
            // Removes a row only when it is selected by "_data=?" with the file path as the only
            // argument, returning 1; any other selection or unknown path removes nothing and
            // returns 0.
            return "_data=?".equals(selection) && rows.remove(args[0]) ? 1 : 0;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The test only needs delete, so the other operations return null or 0.
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The row's menu icon opens this menu through ProfileOrRecorderClickListener, which waits for
     * ProfileActivity to compile; until then the test opens the menu on the icon itself.
     */
    @Test
    public void deleteAsksThenRemovesTheFileAndTheRow() throws Exception {
        MediaIndex media = new MediaIndex();
        media.rows.add(recording.getAbsolutePath());
        // Registered under MediaStore.AUTHORITY, so the activity's media store deletes reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Clicking the row's menu icon opens the popup, and its click listener is then called
        // directly.
        row().imageView.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.popup_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the dialog posted before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recording.exists());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.popup_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recording.exists());
        // Confirming removes the file, its index row and its adapter item together.
        assertTrue(media.rows.isEmpty());
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        // The adapter is emptied at once, but the RecyclerView drops its child only on a later
        // layout, so the test waits for it.
        StandIn.awaitUntil(() -> activity.recyclerView.getChildCount() == 0);
    }
}
