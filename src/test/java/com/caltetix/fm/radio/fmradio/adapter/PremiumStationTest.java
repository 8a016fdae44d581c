package com.caltetix.fm.radio.fmradio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.activity.Tasks;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * Without a plan a premium station does not play: its row offers the subscription instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumStationTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
        Callback.isPurchases = false;
    }

    @Test
    public void premiumStationsStayLockedWhileUnpaid() throws Exception {
        Tasks.loadAppDetails();
        assertFalse(Callback.isPurchases);
        ArrayList<ItemRadio> stations = new ArrayList<>();
        StandIn.run(new LoadRadio(new RadioListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemRadio> list) {
                stations.addAll(list);
            }
        }, new Helper(RuntimeEnvironment.getApplication())
                .callAPI("latest_radio", 1, "", "US", "", "", "", "", "", "", "", "", "", "", null)));

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        List<String> played = new ArrayList<>();
        AdapterRadio adapter = new AdapterRadio(activity, stations, (item, pos) -> played.add(item.getId()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder premium = null, free = null;
        for (int i = 0; i < stations.size(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (stations.get(i).IsPremium()) premium = holder; else free = holder;
        }

        ((AdapterRadio.ItemViewHolder) premium).itemLayout.performClick();
        assertTrue(played.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AdapterRadio.ItemViewHolder) free).itemLayout.performClick();
        assertEquals(1, played.size());
    }
}
