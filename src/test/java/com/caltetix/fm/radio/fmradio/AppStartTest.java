/*
 * Checks process start under Robolectric: the configured application class is created, the ad
 * settings hold their default values, and a new database has no recent entries.
 */
package com.caltetix.fm.radio.fmradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltetix.fm.radio.fmradio.activity.MyApplication;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void processStartsWithDefaultsAndDatabase() {
        // Fails if the test runner is configured with a different application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Values from res/xml/remote_config_defaults.xml, read through the remote config.
        assertEquals("0_3", AdsManager.homeInterstitialAds);
        assertEquals("0_3", AdsManager.exploreInterstitialAds);
        assertFalse(AdsManager.showAds);
        // Each test run gets a fresh database, so the recent list starts empty.
        assertTrue(new DBHelper(RuntimeEnvironment.getApplication()).loadDataRecent("10").isEmpty());
    }
}
