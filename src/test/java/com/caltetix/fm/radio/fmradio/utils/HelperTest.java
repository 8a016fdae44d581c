/*
 * Checks two behaviours of Helper against a plain themed AppCompatActivity. The first is a premium
 * dialog whose positive button starts SubscribeActivity. The second is a tap counter in showInter
 * that also launches CustomAdsActivity once a set number of taps is reached. Both outcomes are
 * read from Robolectric's record of dialogs and started activities, not from Helper's own fields.
 */
package com.caltetix.fm.radio.fmradio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The two screens Helper opens by itself: the premium dialog and the custom ad.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /**
     * Callback's fields are static and outlive a test, so custom ads are switched off and the
     * count zeroed before the next test runs.
     */
    @After
    public void tearDown() {
        Callback.isCustomAds = false;
        Callback.customAdCount = 0;
    }

    private AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup() so that onCreate already sees it; AppCompatActivity throws when its
        // theme is not an AppCompat one.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void premiumDialogLeadsToTheSubscriptionScreen() {
        AppCompatActivity activity = activity();
        new Helper(activity).showPremiumDialog();

        // The cast requires Helper to build the dialog with androidx's AlertDialog, not the one
        // from android.app.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.premium_station), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.caltetix.fm.radio.fmradio.activity.SubscribeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyNthTapAlsoOpensTheCustomAd() {
        AppCompatActivity activity = activity();
        List<Integer> taps = new ArrayList<>();
        // The listener records each position it receives, which shows whether showInter forwards
        // every tap.
        Helper helper = new Helper(activity, (pos, type) -> taps.add(pos));
        Callback.isCustomAds = true;
        // With a threshold of 4, the calls for positions 0 to 2 open nothing and the fourth call,
        // position 3, opens the custom ad.
        Callback.custom_ads_clicks = 4;

        for (int i = 0; i < 3; i++) helper.showInter(i, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        helper.showInter(3, "");
        assertEquals("com.caltetix.fm.radio.fmradio.activity.CustomAdsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tap that opened the custom ad is still passed on, so all four positions arrive, in
        // order.
        assertEquals(List.of(0, 1, 2, 3), taps);
    }
}
