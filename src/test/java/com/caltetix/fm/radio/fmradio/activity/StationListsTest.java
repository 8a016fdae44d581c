/*
 * Opens PostIDActivity with a page_type and an id for each kind of list. Through the looper-idling
 * await, it scrolls the list until the activity sets reachedEnd, then compares the loaded station
 * ids with what the server returns. The lists share one static adapter, so open destroys the
 * previous activity before building the next. Search works the same way through SearchActivity's
 * isEndReached. A query with no match is then shown to empty the list and show the empty view's
 * message.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The station lists of one genre, banner, category or language, and search, against the stand-in
 * (page size 5).
 */
@RunWith(RobolectricTestRunner.class)
public class StationListsTest {

    private StandInServer server;
    /**
     * Controller of the list that is open, kept so that the next open can tear it down first.
     */
    private ActivityController<PostIDActivity> shown;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        Callback.locale = "US";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(StandIn.Condition condition) throws InterruptedException {
        StandIn.awaitUntil(() -> {
            // Each poll lets the main looper run 20 ms of posted work, so results handed to the
            // main thread are applied before the condition is read again.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            return condition.met();
        });
    }

    /** Scrolls to the list's end as a user would until an empty page ends the paging. */
    private static void untilEnd(PostIDActivity list) throws InterruptedException {
        await(() -> {
            // Scrolling to the last item is what asks for the next page; the adapter stays null
            // until the first page arrives, so no scroll is tried before then.
            if (PostIDActivity.adapter != null) list.recyclerView.scrollToPosition(PostIDActivity.adapter.getItemCount() - 1);
            return list.reachedEnd;
        });
    }

    private static List<String> ids(ArrayList<ItemRadio> list) {
        List<String> ids = new ArrayList<>();
        for (ItemRadio r : list) ids.add(r.getId());
        return ids;
    }

    /** Opens the list after the one before is gone, as after Back: the lists share one static adapter. */
    private PostIDActivity open(String pageType, String id) {
        if (shown != null) shown.pause().stop().destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostIDActivity.class)
                .putExtra("page_type", pageType).putExtra("id", id).putExtra("name", pageType);
        shown = Robolectric.buildActivity(PostIDActivity.class, intent).setup();
        return shown.get();
    }

    @Test
    public void eachPageTypeListsItsStationsPageByPage() throws Exception {
        PostIDActivity genre = open("genre", "1");
        untilEnd(genre);
        // The ids come in the order the server returns them, "8" before "2".
        assertEquals(Arrays.asList("8", "2"), ids(genre.radios));

        PostIDActivity banner = open("banner", "1");
        untilEnd(banner);
        assertEquals(Arrays.asList("2", "3", "5"), ids(banner.radios));

        PostIDActivity category = open("category", "2");
        untilEnd(category);
        // With a page size of 5, the 9 stations arrive over two pages, the second of which holds
        // 4.
        assertEquals(9, category.radios.size());

        PostIDActivity language = open("language", "1");
        untilEnd(language);
        // Two full pages, then the empty third one stops the paging.
        assertEquals(10, language.radios.size());
        assertEquals(3, language.page);
    }

    @Test
    public void searchPagesThroughTheResultsAndShowsTheEmptyViewForNoMatch() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchView.setText("e");
        // Fires the keyboard's search action, the path a user takes from the search field.
        search.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> {
            if (SearchActivity.adapter != null) search.recyclerView.scrollToPosition(SearchActivity.adapter.getItemCount() - 1);
            return search.isEndReached;
        });
        // With a page size of 5, the 11 results take three pages to load.
        assertEquals(11, search.radioList.size());
        assertEquals(View.VISIBLE, search.recyclerView.getVisibility());

        search.searchView.setText("zzz");
        // The second query goes through the search button instead of the keyboard action.
        search.findViewById(R.id.search).performClick();
        // Waits for both the end flag and the empty view, since the list can be empty before the
        // empty view is made visible.
        await(() -> search.isEndReached && search.llEmpty.getVisibility() == View.VISIBLE);
        assertTrue(search.radioList.isEmpty());
        assertEquals(search.getString(R.string.err_no_data_found),
                ((TextView) search.llEmpty.findViewById(R.id.tv_empty_msg)).getText().toString());
    }
}
