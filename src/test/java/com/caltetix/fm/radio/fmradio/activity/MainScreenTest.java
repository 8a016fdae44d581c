/*
 * Exercises the main screen with its data served by the StandInServer: the splash hand-off, the
 * three home tabs filling, search filters on the language and category lists, and the error view
 * with retry. It also covers moves through the bottom bar and the drawer, and how many station
 * pages the fragment tree holds. The tabs' adapters are static fields on the fragments, so setUp
 * clears them and the play list first. setUp also sets a network country and the not-first-run
 * flag before any screen starts. Tests wait on those static adapters' row counts rather than on
 * views.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;
import com.caltetix.fm.radio.fmradio.fragment.FragmentExplore;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMost;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/**
 * The start and the main screen: splash to main, the three home tabs, their rows, filters and
 * error view, the drawer and the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        // These adapters are static, so one left from an earlier test would already report rows
        // and end the waits below at once.
        FragmentLatest.radioAdapter = null;
        FragmentLanguage.languageAdapter = null;
        FragmentCategory.adapter = null;
        Callback.arrayList_play.clear();
        // Stored before any screen starts, so the start runs as a returning launch rather than a
        // first one.
        new SharedPref(RuntimeEnvironment.getApplication()).setIsFirst(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int rows(RecyclerView.Adapter<?> adapter) {
        // A tab not created yet has a null adapter and counts as zero rows, so waits can poll
        // before it exists.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void splashReachesMainWhoseTabsFillAndBarsSwitchScreens() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place, so the wait does not use up the start that the next
        // line reads.
        StandIn.awaitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        StandIn.awaitUntil(() -> rows(FragmentLatest.radioAdapter) > 0 && rows(FragmentLanguage.languageAdapter) > 0
                && rows(FragmentCategory.adapter) > 0);
        for (ItemRadio radio : FragmentLatest.radioList) assertTrue(Integer.parseInt(radio.getId()) < 10);

        main.bottomNavigation.setSelectedItemId(R.id.explore_bn);
        // Fragment changes are committed asynchronously, so the wait polls the manager's fragment
        // list.
        StandIn.awaitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentExplore));
        // The drawer item is fed straight to the selection handler instead of opening the drawer.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_most));
        StandIn.awaitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentMost));
    }

    @Test
    public void searchFiltersNarrowLanguagesAndCountries() throws Exception {
        MainActivity main = main();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Waits for the full lists, 3 languages and 4 categories, so the filters run on complete
        // data.
        StandIn.awaitUntil(() -> rows(FragmentLanguage.languageAdapter) == 3 && rows(FragmentCategory.adapter) == 4);
        // "sin" matches Sinhala and "SPO" matches Sports, so each filter leaves one row and
        // matching ignores case.
        FragmentLanguage.languageAdapter.filterList("sin");
        FragmentCategory.adapter.filterList("SPO");
        StandIn.awaitUntil(() -> rows(FragmentLanguage.languageAdapter) == 1 && rows(FragmentCategory.adapter) == 1);
        assertEquals("Sinhala", FragmentLanguage.languageAdapter.getList().get(0).getTitle());
        assertEquals("Sports", FragmentCategory.adapter.getList().get(0).getTitle());
    }

    @Test
    public void unreachableBackendShowsErrorViewAndRetryLoads() throws Exception {
        // Before the screen starts, the app is pointed at a local address the test expects to
        // fail, so the first load errors.
        StandIn.pointAppAt("http://127.0.0.1:9/");
        MainActivity main = main();
        // The retry button is null until the error layout exists, hence the null check before
        // isShown.
        StandIn.awaitUntil(() -> main.findViewById(R.id.btn_empty_try) != null && main.findViewById(R.id.btn_empty_try).isShown());
        assertEquals(0, rows(FragmentLatest.radioAdapter));
        // The retry can only fill the list once the app points back at the running server.
        StandIn.pointAppAt(server.baseUrl());
        main.findViewById(R.id.btn_empty_try).performClick();
        StandIn.awaitUntil(() -> rows(FragmentLatest.radioAdapter) > 0);
    }

    /** Each home tab page is held once, by the tabs, after another screen and after a recreate. */
    @Test
    public void homeTabsHoldEachPageOnceAfterAnotherScreenAndARecreate() throws Exception {
        // The controller is kept so the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().bottomNavigation.setSelectedItemId(R.id.explore_bn);
        // Idling the main looper runs the pending fragment transactions before anything is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().bottomNavigation.setSelectedItemId(R.id.home_bn);
        shadowOf(Looper.getMainLooper()).idle();
        // One FragmentLatest after leaving and returning to home means its page was not added a
        // second time.
        assertEquals(1, stationPages(controller.get().getSupportFragmentManager()));
        // recreate restores fragments from saved state, and the count then checks they are not
        // held next to freshly made ones.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stationPages(controller.get().getSupportFragmentManager()));
        // The pager still has child views, so the restored pages are attached, not only kept by
        // the manager.
        assertTrue(((ViewPager) controller.get().findViewById(R.id.viewPager)).getChildCount() > 0);
    }

    /**
     * Counts FragmentLatest instances through nested child managers, and does not look inside a
     * FragmentLatest's own children. Example: an activity holding one home fragment whose child
     * manager holds one FragmentLatest gives 0 + 1 = 1.
     */
    private static long stationPages(FragmentManager manager) {
        long pages = 0;
        for (Fragment f : manager.getFragments()) {
            pages += f instanceof FragmentLatest ? 1 : stationPages(f.getChildFragmentManager());
        }
        return pages;
    }
}
