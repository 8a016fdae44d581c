/*
 * Runs PlayerService under Robolectric on a live stream from the StandInServer. It checks
 * playback, stream titles, the notification and widget controls, media buttons, premium skipping,
 * the sleep timer, audio focus, calls and the equalizer screen. installDecoder registers a silent
 * MP3 decoder so ExoPlayer can reach READY, and playUntil advances the clock while polling. Every
 * test starts from the latest stations, copied into the static Callback.arrayList_play at position
 * 0. The service receives actions only through send. All MessageEvents on GlobalBus are recorded
 * so the latest play state can be read back.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetBig;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetCard;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetClassic;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetSmall;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * PlayerService on the stand-in's stations: the service as the app starts it, with the host's
 * MP3 decoder given to Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private StandInServer server;
    private Application app;
    private ServiceController<PlayerService> controller;
    private PlayerService service;
    private ArrayList<ItemRadio> stations;
    /**
     * Every MessageEvent the bus delivered, in order; playEvent reads it from the end.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    /** The host's MP3 decoder: each silent frame comes out as 1152 stereo 16-bit samples of silence. */
    static void installDecoder() {
        // The decoder is advertised for the audio/mpeg type only, with fixed 8192-byte input and
        // output buffers.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.mp3.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        ShadowMediaCodec.addDecoder("host.mp3.decoder", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            // Marking the whole input as read tells the codec the frame was consumed, so the next
            // one can be queued.
            in.position(in.limit());
            // 1152 × 4 = 4608 bytes: 1152 sample frames of 2 channels at 2 bytes each, all zero.
            out.put(new byte[1152 * 4]);
        }));
        // ExoPlayer keeps the decoders it found per type: an earlier test's player found none.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /** Waits while the clock runs, so the player's own thread gets its timed work done. */
    static void playUntil(StandIn.Condition condition) throws InterruptedException {
        StandIn.awaitUntil(() -> {
            // Each poll moves the main clock on 10 ms, so work the player has scheduled for later
            // gets a chance to run.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return condition.met();
        });
    }

    private ArrayList<ItemRadio> latest() throws InterruptedException {
        ArrayList<ItemRadio> list = new ArrayList<>();
        StandIn.run(new LoadRadio(new RadioListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemRadio> arrayList) {
                list.addAll(arrayList);
            }
        }, new Helper(app).callAPI("latest_radio", 1, "", "US", "", "", "", "", "", "", "", "", "", "", null)));
        return list;
    }

    /** The host's equalizer effect: Robolectric's has no level range and no band levels. */
    @Implements(Equalizer.class)
    public static class HostEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The parameter id is read from the request buffer to pick which default to answer.
            int param = AudioEffect.byteArrayToInt(parameter.array());
            if (param == Equalizer.PARAM_LEVEL_RANGE) {
                // Reports a band level range of -1500 to 1500 as two shorts; the equalizer test
                // checks a band set to its top.
                return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
                        AudioEffect.shortToByteArray((short) 1500))));
            }
            // Every band answers level 0.
            if (param == Equalizer.PARAM_BAND_LEVEL) return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
            return super.getDefaultParameter(parameter);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start();
        installDecoder();
        // Sticky events left by an earlier test would otherwise satisfy the getStickyEvent checks
        // here.
        GlobalBus.getBus().removeAllStickyEvents();
        Callback.songName = "";
        Callback.isPurchases = false;
        stations = latest();
        // The service plays from this static list at playPos, and some tests replace its contents
        // later.
        Callback.arrayList_play.clear();
        Callback.arrayList_play.addAll(stations);
        Callback.playPos = 0;
        // Only create runs here, so nothing plays until send delivers a start command.
        controller = Robolectric.buildService(PlayerService.class).create();
        service = controller.get();
        GlobalBus.getBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before destroy, so the service's shutdown events are not recorded and this
        // instance leaves the bus.
        GlobalBus.getBus().unregister(this);
        controller.destroy();
        server.stop();
    }

    private void send(String action) {
        send(new Intent(app, PlayerService.class).setAction(action));
    }

    private void send(Intent intent) {
        // Each intent is delivered as a start command with flags 0 and start id 1.
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** The next intent the app sent to the service, handed to it as the system would. */
    private String deliverStartedService() {
        // Robolectric only records a started service, so this pops the oldest recorded intent and
        // delivers it to the controller.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        send(intent);
        return intent.getAction();
    }

    /**
     * Plays the first station until the player has been ready once. Robolectric's audio track plays
     * what it is given at once, so the player may fall back to buffering within the same step.
     */
    private void playFirst() throws InterruptedException {
        send("action.ACTION_PLAY");
        // A one-element array, so the listener can set a value the polling lambda reads.
        boolean[] ready = {false};
        // exoPlayer is a static field read only after the play action has been handled, when it is
        // expected to be set.
        PlayerService.exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // OR-ed in, so a later fall back to buffering does not clear it.
                ready[0] |= state == Player.STATE_READY;
            }
        });
        playUntil(() -> ready[0]);
    }

    /** The play state last posted for the mini player and the player screens. */
    private boolean playEvent() {
        // Walks from the newest event back and returns the flag of the latest "play" event; it
        // throws if none was posted.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).message.equals("play")) return events.get(i).flag;
        }
        throw new AssertionError("no play event");
    }

    private Notification notification() {
        // Reads the notification posted under the id the service uses; once it is cancelled the
        // shadow returns null.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    private String playingUrl() {
        // The current media item's URI is how the tests tell which station is loaded.
        return PlayerService.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void playsStationAndShowsItsStreamTitle() throws Exception {
        ItemRadio station = stations.get(0);
        playFirst();
        assertTrue(PlayerService.getIsPlaying());
        assertTrue(Callback.isPlayed);
        assertTrue(playEvent());
        // The station being played is posted to the bus as a sticky ItemRadio event.
        assertEquals(station, GlobalBus.getBus().getStickyEvent(ItemRadio.class));
        assertEquals(station.getRadioUrl(), playingUrl());
        assertEquals(station.getRadioTitle(), shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        // The StreamTitle blocks of the stream reach Callback.songName, the bus and the notification.
        playUntil(() -> !Callback.songName.equals(app.getString(R.string.unknown_song)));
        // Either title can be current, depending on how far the stream has run.
        List<String> titles = Arrays.asList("Velvet Evening - Lounge Stub", "Slow Motion - Sax Sample");
        assertEquals("Smooth Jazz Lounge", station.getRadioTitle());
        // The message argument prints the actual songName if the check fails.
        assertTrue(Callback.songName, titles.contains(Callback.songName));
        assertTrue(events.stream().anyMatch(e -> e.message.equals("songName")));
        assertTrue(titles.contains(notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()));

        // The play is kept as the newest recent row, and its view is counted by the backend.
        assertEquals(station.getId(), new DBHelper(app).loadDataRecent("1").get(0).getId());
        playUntil(() -> service.bitmap != null);
        // totalViews is a string; the fresh fetch must be exactly one higher than the setUp fetch,
        // for example 41 becoming 42.
        assertEquals(Integer.parseInt(station.totalViews) + 1, Integer.parseInt(latest().get(0).totalViews));
    }

    @Test
    public void toggleAndHeadsetButtonPauseAndResume() throws Exception {
        playFirst();
        send("action.ACTION_TOGGLE");
        assertFalse(PlayerService.getIsPlaying());
        assertFalse(Callback.isTogglePlay);
        assertFalse(playEvent());
        // While paused, the notification's second action offers "Play".
        assertEquals("Play", notification().actions[1].title.toString());
        // The stream still loads while paused; its song names keep the pause shown.
        int paused = events.size();
        playUntil(() -> events.subList(paused, events.size()).stream().anyMatch(e -> e.message.equals("songName")));
        assertFalse(events.subList(paused, events.size()).stream().filter(e -> e.message.equals("songName")).findFirst().get().flag);
        send("action.ACTION_TOGGLE");
        assertTrue(PlayerService.getIsPlaying());
        assertTrue(playEvent());

        // One press of the headset hook (down and up) toggles once; one of next only skips.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        // The down and up broadcasts together start the service once, and the null check after
        // shows no second toggle was queued.
        assertEquals("action.ACTION_TOGGLE", deliverStartedService());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(PlayerService.getIsPlaying());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        // The next key starts exactly one ACTION_NEXT and nothing else.
        assertEquals("action.ACTION_NEXT", deliverStartedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void press(int key) {
        // Sends the key as two broadcasts, down then up, and idles so the receivers run before the
        // caller checks.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key)));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() throws Exception {
        // Starting on the last station, next must wrap to index 0.
        Callback.playPos = stations.size() - 1;
        send("action.ACTION_PLAY");
        send("action.ACTION_NEXT");
        assertEquals(0, Callback.playPos);
        assertEquals(stations.get(0).getRadioUrl(), playingUrl());
        // The notification's controls: previous, play/pause, next, stop.
        notification().actions[2].actionIntent.send();
        // Sending the action's PendingIntent only records a started service, and delivering it
        // moves playPos from 0 to 1.
        assertEquals("action.ACTION_NEXT", deliverStartedService());
        assertEquals(1, Callback.playPos);
        // The direct previous goes from 1 to 0, then the notification's previous wraps from 0 to
        // the last index.
        send("action.ACTION_PREVIOUS");
        notification().actions[0].actionIntent.send();
        assertEquals("action.ACTION_PREVIOUS", deliverStartedService());
        assertEquals(stations.size() - 1, Callback.playPos);
        assertEquals(stations.get(stations.size() - 1).getRadioUrl(), playingUrl());
        assertEquals(stations.get(stations.size() - 1), GlobalBus.getBus().getStickyEvent(ItemRadio.class));
    }

    @Test
    public void nextAndPreviousPassOverPremiumStationsUntilAPlanIsBought() throws Exception {
        // Stations 2 to 4 of the server's list are expected to be free, premium, free, and the
        // assertion guards that order.
        ItemRadio free = stations.get(2), premium = stations.get(3), otherFree = stations.get(4);
        assertTrue(!free.IsPremium() && premium.IsPremium() && !otherFree.IsPremium());
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // A small widget is created so its next button can be clicked below.
        int widget = shadowOf(manager).createWidget(AppWidgetSmall.class, R.layout.widget_small);
        Callback.arrayList_play.clear();
        Callback.arrayList_play.addAll(Arrays.asList(free, premium, otherFree));
        // Starting at index 2, previous passes the premium station at 1 and lands on the free one
        // at 0.
        Callback.playPos = 2;
        send("action.ACTION_PLAY");
        notification().actions[0].actionIntent.send();
        assertEquals("action.ACTION_PREVIOUS", deliverStartedService());
        assertEquals(free.getRadioUrl(), playingUrl());
        // From index 0, next passes the premium station at 1 and lands on the free one at 2.
        shadowOf(manager).getViewFor(widget).findViewById(R.id.button_next).performClick();
        assertEquals("action.ACTION_NEXT", deliverStartedService());
        assertEquals(otherFree.getRadioUrl(), playingUrl());

        // A list with no free station plays nothing.
        Callback.arrayList_play.remove(free);
        // Only the premium station is left in the list.
        Callback.arrayList_play.remove(otherFree);
        Callback.playPos = 0;
        send("action.ACTION_NEXT");
        // No station is played: the sticky event still holds the free station played before.
        assertEquals(otherFree, GlobalBus.getBus().getStickyEvent(ItemRadio.class));

        // With a purchase recorded, the premium station is no longer skipped.
        Callback.isPurchases = true;
        send("action.ACTION_NEXT");
        assertEquals(premium.getRadioUrl(), playingUrl());
    }

    @Test
    public void sleepTimerStopsTheService() throws Exception {
        playFirst();
        // The timer is stored and TimeReceiver is broadcast directly, instead of waiting for an
        // alarm.
        new SharedPref(app).setSleepTime(true, System.currentTimeMillis(), 7);
        app.sendBroadcast(new Intent(app, TimeReceiver.class));
        // Idling runs the receiver, which starts the service with the stop action delivered next.
        ShadowLooper.idleMainLooper();
        assertEquals("action.ACTION_STOP", deliverStartedService());
        // After the stop the static exoPlayer is null, the service stopped itself, its
        // notification is gone and the timer is off.
        assertNull(PlayerService.exoPlayer);
        assertFalse(Callback.isPlayed);
        assertFalse(playEvent());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(notification());
        assertFalse(new SharedPref(app).getIsSleepTimeOn());
    }

    @Test
    public void focusLossAndACallPause() throws Exception {
        playFirst();
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses, and the following gain resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerService.getIsPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerService.getIsPlaying());

        // A ringing call pauses playback through the service's call-state handling.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(PlayerService.getIsPlaying());
        // A user's pause is not undone when focus comes back.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PlayerService.getIsPlaying());
    }

    private String widgetTitle(int id) {
        // Reads the title text from a widget's current view.
        return ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void widgetsShowThePlayingStationAndSendTheirActions() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int small = shadowOf(manager).createWidget(AppWidgetSmall.class, R.layout.widget_small);
        // All four widget types exist before playing, so each receives the service's updates.
        int[] others = {shadowOf(manager).createWidget(AppWidgetBig.class, R.layout.widget_big),
                shadowOf(manager).createWidget(AppWidgetCard.class, R.layout.widget_card),
                shadowOf(manager).createWidget(AppWidgetClassic.class, R.layout.widget_classic)};
        playFirst();
        // Widget titles update as playback runs, so the title is polled while the clock advances.
        playUntil(() -> stations.get(0).getRadioTitle().equals(widgetTitle(small)));

        shadowOf(manager).getViewFor(small).findViewById(R.id.button_next).performClick();
        assertEquals("action.ACTION_NEXT", deliverStartedService());
        assertEquals(1, Callback.playPos);
        playUntil(() -> stations.get(1).getRadioTitle().equals(widgetTitle(small)));
        for (int id : others) playUntil(() -> stations.get(1).getRadioTitle().equals(widgetTitle(id)));
        // The small widget shows its title block once a station plays.
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(small).findViewById(R.id.media_titles).getVisibility());

        shadowOf(manager).getViewFor(others[0]).findViewById(R.id.button_toggle_play_pause).performClick();
        // The big widget's toggle sends its own action, ACTION_TOGGLE_W, which also pauses.
        assertEquals("action.ACTION_TOGGLE_W", deliverStartedService());
        assertFalse(PlayerService.getIsPlaying());
    }

    /**
     * HostEqualizer replaces Robolectric's equalizer shadow for this test only, so the range and
     * band levels below exist.
     */
    @Test
    @Config(shadows = HostEqualizer.class)
    public void equalizerScreenSetsTheBandsOfThePlayersSession() throws Exception {
        playFirst();
        // The saved switch is off before the screen is built, so its equalizer starts disabled.
        new SharedPref(app).setSwitch_equalizer(false);
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        LinearLayout bands = screen.findViewById(R.id.ll_equalizer_bands);
        // Each band adds two children to the layout, so with five bands there would be ten, and
        // child 1 is the first band's seek bar.
        assertEquals(2 * EqualizerActivity.equalizer.getNumberOfBands(), bands.getChildCount());
        assertFalse(EqualizerActivity.equalizer.getEnabled());
        SeekBar first = (SeekBar) bands.getChildAt(1);
        // Full progress maps to the top of the reported range, so band 0 reads 1500.
        first.setProgress(first.getMax());
        assertEquals(EqualizerActivity.equalizer.getBandLevelRange()[1], EqualizerActivity.equalizer.getBandLevel((short) 0));
    }
}
