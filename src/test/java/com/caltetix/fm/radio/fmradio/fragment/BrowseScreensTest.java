/*
 * Hosts each browsing fragment in a plain AppCompatActivity and drives real paging, taps and
 * favourites against the local StandInServer. Results arrive on background threads while delivery
 * and layout need the main looper, so the await, scrollToEndUntil and settle helpers pump the
 * looper as they poll. setUp resets Callback's static locale, purchase flag, home cache flag and
 * play queue, because they outlive every test. The row helper lays a RecyclerView out by hand so
 * its view holders exist without a window.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.like.LikeButton;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The browsing screens hosted in a plain activity, against the stand-in (page size 5; stations
 * 1-9 locale US, 3 and 6 premium).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {

    private StandInServer server;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The locale picks which seeded stations the lists return, so it sets the page counts the
        // tests expect.
        Callback.locale = "US";
        // With purchases off, the premium-row test expects a prompt instead of playback.
        Callback.isPurchases = false;
        // False makes the home screen fetch its feed; the cached-rows test sets it to true and
        // fills the lists itself.
        Callback.status_home = false;
        // Clears the play queue so an earlier test's queue cannot satisfy this test's checks.
        Callback.arrayList_play.clear();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow attaches the fragment at once, so its views exist when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Lets the main looper run its frames (layout drives the load-more listener) until the condition holds. */
    private static void await(StandIn.Condition condition) throws InterruptedException {
        StandIn.awaitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            return condition.met();
        });
    }

    /** Scrolls to the list's end as a user would, so its load-more listener asks for the next page. */
    private static void scrollToEndUntil(RecyclerView rv, StandIn.Condition condition) throws InterruptedException {
        await(() -> {
            // The adapter can be null before the first page arrives; scrolling is skipped until
            // then.
            if (rv.getAdapter() != null) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return condition.met();
        });
    }

    /**
     * Pumps the main looper for about 500 ms whatever happens, so a late extra page request would
     * show up in the assertions that follow.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    private static View row(RecyclerView rv, int position) {
        // Measures and lays out at 480x4000 pixels, a height meant to hold the rows these tests
        // use, so findViewHolderForAdapterPosition can find them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A null holder means that row was not laid out, and the test fails with the row number.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static ArrayList<String> ids(ArrayList<ItemRadio> list) {
        ArrayList<String> ids = new ArrayList<>();
        for (ItemRadio r : list) ids.add(r.getId());
        return ids;
    }

    @Test
    public void mostPlayedPagesUntilAnEmptyPageThenStops() throws Exception {
        FragmentMost most = show(new FragmentMost());
        scrollToEndUntil(most.recyclerView, () -> most.noMoreData);
        settle();
        // Two pages of the nine US stations, then the empty third page ends paging.
        assertEquals(9, most.radioList.size());
        assertEquals(3, most.page);
        // Reaching the empty page leaves the list visible rather than switching it to an empty
        // view.
        assertEquals(View.VISIBLE, most.recyclerView.getVisibility());
    }

    @Test
    public void rowTapPlaysTheStationAndPremiumRowAsksToSubscribe() throws Exception {
        FragmentMost most = show(new FragmentMost());
        await(() -> most.radioList.size() >= 5);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears the services recorded so far, so getNextStartedService returns only what the tap
        // starts.
        app.clearStartedServices();

        int free = -1, premium = -1;
        // Keeps the first free and the first premium position in the list; if either is missing it
        // stays at -1 and row() fails.
        for (int i = 0; i < most.radioList.size(); i++) {
            if (most.radioList.get(i).IsPremium()) premium = premium < 0 ? i : premium;
            else free = free < 0 ? i : free;
        }
        row(most.recyclerView, free).findViewById(R.id.thiva).performClick();
        Intent started = app.getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        assertEquals("action.ACTION_PLAY", started.getAction());
        // The tap puts the tapped station into Callback.arrayList_play at Callback.playPos.
        assertEquals(most.radioList.get(free).getId(), Callback.arrayList_play.get(Callback.playPos).getId());

        row(most.recyclerView, premium).findViewById(R.id.thiva).performClick();
        // The premium tap starts no player service at all.
        assertNull(app.getNextStartedService());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.premium_station),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void exploreListsTheGenresAndOpensAGenresStations() throws Exception {
        FragmentExplore explore = show(new FragmentExplore());
        await(() -> explore.reachedEnd);
        assertEquals(5, explore.genres.size());
        View pop = row(explore.recyclerView, 0);
        assertEquals("Pop", ((TextView) pop.findViewById(R.id.cat_text)).getText().toString());
        // Tapping the Pop genre opens PostIDActivity with page_type "genre" and that genre's id.
        pop.findViewById(R.id.layout_cat).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PostIDActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("genre", opened.getStringExtra("page_type"));
        assertEquals("1", opened.getStringExtra("id"));
    }

    @Test
    public void favouriteToggledOnARowAppearsOnTheFavouritesScreenAndLeavesIt() throws Exception {
        FragmentMost most = show(new FragmentMost());
        await(() -> most.radioList.size() >= 5);
        String id = most.radioList.get(0).getId();
        ((LikeButton) row(most.recyclerView, 0).findViewById(R.id.imageView_fav_home)).performClick();
        // The first tap saves only the first station's id in the stored favourite list.
        assertEquals(ids(new ArrayList<>(most.radioList.subList(0, 1))), new SharedPref(host).getFavList());

        FragmentFavourite favourite = show(new FragmentFavourite());
        // The favourites screen loads its stations by the ids saved in SharedPref.
        await(() -> favourite.radios.size() == 1);
        assertEquals(id, favourite.radios.get(0).getId());

        ((LikeButton) row(favourite.recyclerView, 0).findViewById(R.id.imageView_fav_home)).performClick();
        // Unliking removes the row and shows the empty container; the stored list is empty too.
        await(() -> favourite.radios.isEmpty() && favourite.emptyContainer.getVisibility() == View.VISIBLE);
        assertTrue(new SharedPref(host).getFavList().isEmpty());
    }

    /** Categories and languages that fill more than a page keep the earlier pages as the next ones load. */
    @Test
    public void categoryAndLanguageListsKeepEarlierPagesAsMoreLoad() throws Exception {
        // The default server is stopped and replaced by one seeded with three extra categories and
        // languages (ids 5 to 7), enough to need a second page of 5.
        server.stop();
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_SEED)), StandardCharsets.UTF_8));
        for (int i = 5; i <= 7; i++) {
            seed.getJSONArray("categories").put(new JSONObject().put("id", String.valueOf(i)).put("title", "Category " + i).put("image", ""));
            seed.getJSONArray("languages").put(new JSONObject().put("id", String.valueOf(i)).put("title", "Language " + i).put("image", ""));
        }
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port; pointAppAt then sends the app's API calls to
        // the new base URL.
        server = new StandInServer(file.getPath());
        server.start(0);
        StandIn.pointAppAt(server.baseUrl());

        FragmentCategory categories = show(new FragmentCategory());
        // The category screen signals that paging is over through its isEmpty flag.
        scrollToEndUntil(categories.recyclerView, () -> categories.isEmpty);
        assertEquals(7, categories.categories.size());
        FragmentLanguage languages = show(new FragmentLanguage());
        scrollToEndUntil(languages.recyclerView, () -> languages.noMoreData);
        assertEquals(6, languages.languages.size());
    }

    /** A station row past the thousandth is still a station row; only an empty slot is an ad row. */
    @Test
    public void stationRowsPastTheThousandthAreStillStationRows() {
        ArrayList<ItemRadio> stations = new ArrayList<>();
        // Ids 0 to 1000 fill positions 0 to 1000, and the null added next sits at position 1001.
        for (int i = 0; i <= 1000; i++) {
            stations.add(new ItemRadio(String.valueOf(i), "1", "Station", "u", "i", "i", "0", "0", "0", "News", false, false));
        }
        stations.add(null);
        AdapterRadio adapter = new AdapterRadio(host, stations, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Position 1000 holds a station and must get an item holder, while the null at 1001 gets
        // an ad holder.
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(1000)) instanceof AdapterRadio.ItemViewHolder);
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(1001)) instanceof AdapterRadio.AdViewHolder);
    }

    /** Favourites added after the list once reached its end load page by page again. */
    @Test
    public void favouritesAddedAfterTheListEndedLoadPageByPage() throws Exception {
        SharedPref pref = new SharedPref(host);
        // With one favourite, the first page is short and the list reaches its end.
        pref.saveFavList(new ArrayList<>(Arrays.asList("1")));
        FragmentFavourite favourite = show(new FragmentFavourite());
        scrollToEndUntil(favourite.recyclerView, () -> favourite.reachedEnd);
        // Saving seven ids afterwards must restart paging: a page of 5 and then one of 2 make 7.
        pref.saveFavList(new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7")));
        scrollToEndUntil(favourite.recyclerView, () -> favourite.radios.size() == 7);
    }

    @Test
    public void recentlyPlayedListsTheStoredStationsNewestFirst() throws Exception {
        DBHelper db = new DBHelper(host);
        db.addToRecent(new ItemRadio("4", "1", "Four", "u4", "i", "i", "0", "0", "0", "News", false, false));
        // Keeps the two additions apart in time, so "newest first" has a single answer and "7"
        // comes first.
        Thread.sleep(2);
        db.addToRecent(new ItemRadio("7", "1", "Seven", "u7", "i", "i", "0", "0", "0", "News", false, false));
        FragmentRecent recent = show(new FragmentRecent());
        await(() -> recent.endReached);
        settle();
        // Read once; the load-more only ends the list, it does not read the rows again.
        assertEquals(2, recent.radioList.size());
        assertEquals("7", recent.radioList.get(0).getId());
        assertEquals(View.GONE, recent.emptyContainer.getVisibility());
    }

    @Test
    public void homeFeedShowsItsRowsFromTheServer() throws Exception {
        // One stored recent station, so the recent row adapter must hold exactly one item.
        new DBHelper(host).addToRecent(new ItemRadio("2", "1", "Two", "u2", "i", "i", "0", "0", "0", "News", false, false));
        FragmentHome home = show(new FragmentHome());
        // Either flag shows the feed has arrived: the cache being marked ready or the latest row's
        // adapter being built.
        await(() -> Callback.status_home || home.latestAdapter != null);
        View root = home.rootView;
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_latest).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_most).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_recent).getVisibility());
        // The banner row stays hidden in this setup.
        assertEquals(View.GONE, root.findViewById(R.id.ll_banner).getVisibility());
        assertTrue(home.latestAdapter.getItemCount() > 0);
        assertEquals(1, home.recentAdapter.getItemCount());
    }

    /** With the home feed cached and no latest row, a playback change still marks the playing station in the other rows. */
    @Test
    public void cachedHomeRowsMarkThePlayingStationWhenPlaybackChanges() throws Exception {
        ItemRadio most = new ItemRadio("3", "1", "Three", "u3", "i", "i", "0", "0", "0", "News", false, false);
        // The latest list is left empty while most and trending hold one station each; with
        // status_home true the screen builds its rows from these lists without fetching.
        Callback.arrayList_latest.clear();
        Callback.arrayList_most.clear();
        Callback.arrayList_most.add(most);
        Callback.arrayList_trending.clear();
        Callback.arrayList_trending.add(new ItemRadio("5", "1", "Five", "u5", "i", "i", "0", "0", "0", "News", false, false));
        Callback.status_home = true;
        FragmentHome home = show(new FragmentHome());
        RecyclerView mostRow = home.rootView.findViewById(R.id.rv_most);
        // Before playback, the row shows its play icon and hides the equalizer.
        assertEquals(View.VISIBLE, row(mostRow, 0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, row(mostRow, 0).findViewById(R.id.equalizer_view).getVisibility());

        // Makes the station current: it sits in the queue at playPos 0, a player is set to play,
        // and the station is posted as a sticky bus event that the rows react to.
        Callback.arrayList_play.add(most);
        Callback.playPos = 0;
        PlayerService.exoPlayer = new SimpleExoPlayer.Builder(host).build();
        PlayerService.exoPlayer.setPlayWhenReady(true);
        GlobalBus.getBus().postSticky(most);
        assertEquals(View.VISIBLE, row(mostRow, 0).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.GONE, row(mostRow, 0).findViewById(R.id.iv_play).getVisibility());
        // Releases the static player and clears it, so later tests do not find one left over.
        PlayerService.exoPlayer.release();
        PlayerService.exoPlayer = null;
    }

    @Test
    public void homeTabsMusicFeedPlaysOnlyWhileItIsThePageShown() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        FragmentHomeTab tabs = show(new FragmentHomeTab());
        assertEquals(5, tabs.viewPager.getAdapter().getCount());
        assertEquals("Music", tabs.tabLayout.getTabAt(4).getText().toString());
        // ViewPager builds the pages next to the one shown, so the Music page at index 4 is
        // created and filled while page 3 is shown.
        tabs.tabLayout.getTabAt(3).select();
        // The Music page is built and filled beside Home, but plays nothing while Home is shown.
        await(() -> tabs.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentMusic && !((FragmentMusic) f).radioList.isEmpty()));
        FragmentMusic music = (FragmentMusic) tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMusic).findFirst().get();
        settle();
        assertTrue(tabs.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentHome));
        // While Music is not the page shown, nothing starts and the play queue stays empty.
        assertNull(app.getNextStartedService());
        assertTrue(Callback.arrayList_play.isEmpty());

        // On the Music page a swipe plays the station that snaps into view.
        tabs.tabLayout.getTabAt(4).select();
        settle();
        // Scrolling by one full list height snaps the next station into view, so the station at
        // index 1 is the one played.
        music.recyclerView.scrollBy(0, music.recyclerView.getHeight());
        await(() -> !Callback.arrayList_play.isEmpty());
        assertEquals("action.ACTION_PLAY", app.getNextStartedService().getAction());
        assertEquals(music.radioList.get(1).getId(), Callback.arrayList_play.get(Callback.playPos).getId());
    }
}
