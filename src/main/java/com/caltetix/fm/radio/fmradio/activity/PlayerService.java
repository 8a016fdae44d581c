/*
 * Background service that owns the single app-wide ExoPlayer. It plays the play-list entry at
 * Callback.playPos, posts buffering and play state as sticky bus events, and keeps a notification
 * and four home-screen widgets in step. Commands arrive only as the action intents handled in
 * onStartCommand, while other code reads the static exoPlayer and instance. play resolves .m3u and
 * .pls lists on a worker thread, and a play token drops results from calls that were superseded.
 * stop releases everything and ends the service.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetBig;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetCard;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetClassic;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetSmall;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.MediaButtonIntentReceiver;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;
import com.caltetix.fm.radio.fmradio.utils.ParserM3UToURL;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.squareup.picasso.Picasso;

import app.listeners.AudioFocusListener;
import app.listeners.CallStateListener;
import app.listeners.NotificationArtTask;
import app.listeners.SongNameUpdater;
import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;

/**
 * Plays Callback.arrayList_play at Callback.playPos and answers the "action.ACTION_*" intents of the
 * screens, the notification, the widgets and the media buttons.
 */
public class PlayerService extends Service implements Player.Listener {
    public static final String ACTION_PLAY = "action.ACTION_PLAY";
    public static final String ACTION_TOGGLE = "action.ACTION_TOGGLE";
    /**
     * Sent by the widgets. Unlike ACTION_TOGGLE, it also starts playback when no player exists
     * yet.
     */
    public static final String ACTION_TOGGLE_W = "action.ACTION_TOGGLE_W";
    public static final String ACTION_NEXT = "action.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "action.ACTION_PREVIOUS";
    public static final String ACTION_STOP = "action.ACTION_STOP";
    private static final String CHANNEL_ID = "radio_player";
    /**
     * The same id is used for startForeground and for notify, so every update replaces the one
     * notification.
     */
    private static final int NOTIFICATION_ID = 101;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service is running.
     */
    private static PlayerService instance;
    /**
     * Static so that screens such as the equalizer can reach the audio session. It is null before
     * the first play and after stop.
     */
    public static SimpleExoPlayer exoPlayer;

    public Helper helper;
    public Bitmap bitmap;
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews notificationView, statusBarView;
    public NotificationManager notificationManager;
    public boolean pausedByFocusLoss;
    private AudioManager audioManager;
    private AudioFocusListener focusListener;
    private CallStateListener callStateListener;
    private ComponentName mediaButtonReceiver;
    private DBHelper dbHelper;
    /**
     * A main-looper handler, so work coming from worker or loader threads reaches the player and
     * the notification on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Incremented by every play and every stop. A pending play-list lookup compares its own copy
     * with this value and gives up when they differ.
     */
    private int playToken;

    public static PlayerService getInstance() {
        return instance;
    }

    /** True while a station is set to play. */
    public static boolean getIsPlaying() {
        // playWhenReady means the player intends to play, so this is also true while it is still
        // buffering.
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    /** Bitmap of the station art, or null when it cannot be loaded; call off the main thread. */
    public static void loadBitmap(PlayerService service, String url) {
        // RequestCreator.get() loads synchronously. Any failure leaves bitmap null, and the
        // notification then shows no large icon.
        try {
            service.bitmap = Picasso.get().load(url).get();
        } catch (Exception e) {
            service.bitmap = null;
        }
    }

    /**
     * Only posts to the main looper, so the runnable always runs later, even when this is called
     * from the main thread.
     */
    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        helper = new Helper(this);
        dbHelper = new DBHelper(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener(this);
        mediaButtonReceiver = new ComponentName(this, MediaButtonIntentReceiver.class);
        // From here on, media buttons are routed to MediaButtonIntentReceiver. onDestroy undoes
        // this.
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        callStateListener = new CallStateListener(this);
        try {
            telephony().listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE the call's own audio focus request still pauses the stream.
            e.printStackTrace();
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no action, does nothing and the service is not kept sticky.
        String action = intent == null ? null : intent.getAction();
        if (action == null) return START_NOT_STICKY;
        switch (action) {
            case ACTION_PLAY:
                play();
                break;
            case ACTION_TOGGLE:
                togglePlay();
                break;
            case ACTION_TOGGLE_W:
                // The widgets can be pressed before anything was played in this process.
                if (exoPlayer == null) play();
                else togglePlay();
                break;
            case ACTION_NEXT:
                move(1);
                break;
            case ACTION_PREVIOUS:
                move(-1);
                break;
            case ACTION_STOP:
                stop();
                break;
        }
        // NOT_STICKY means that if the process is killed, the service is not recreated until a new
        // intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * Steps through the play list, wrapping at either end. Until a plan is bought, premium stations
     * are passed over; with no free station in the list nothing plays.
     */
    private void move(int step) {
        // An empty list skips the loop, which also avoids a modulo by zero.
        int size = Callback.arrayList_play.size();
        for (int i = 0; i < size; i++) {
            // Adding size keeps the value non-negative. With size 5, playPos 0 and step -1: (0 - 1
            // + 5) % 5 = 4, which wraps to the last entry.
            Callback.playPos = (Callback.playPos + step + size) % size;
            // The loop makes at most size tries. Without a purchase, a list of only premium
            // stations ends one full lap later with playPos back where it started.
            if (Callback.isPurchases || !Callback.arrayList_play.get(Callback.playPos).IsPremium()) {
                play();
                return;
            }
        }
    }

    /** Starts the station at Callback.playPos from the beginning. */
    public void play() {
        // With an empty list there is nothing to play, and the get below would throw.
        if (Callback.arrayList_play.isEmpty()) return;
        ItemRadio radio = Callback.arrayList_play.get(Callback.playPos);
        // The song name is reset until metadata from the new stream arrives.
        Callback.songName = getString(R.string.unknown_song);
        Callback.isPlayed = true;
        Callback.isTogglePlay = true;
        // Sticky posts let subscribers that register later still receive the current station and
        // the buffering state.
        GlobalBus.getBus().postSticky(radio);
        GlobalBus.getBus().postSticky(new MessageEvent(true, "buffer"));
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            exoPlayer.addListener(this);
        }
        // Clears the previous station's source but keeps the same player instance for the new
        // source.
        exoPlayer.stop();
        // Set before the source is prepared, so playback starts as soon as the source is ready.
        exoPlayer.setPlayWhenReady(true);
        requestFocus();
        showNotification();
        // Every play call adds the station to recents, including replays and next or previous
        // moves.
        dbHelper.addToRecent(radio);
        new NotificationArtTask(this).execute();
        notifyChange(Callback.META_CHANGED);
        // For example, a .pls lookup started with token 3 is discarded if the user taps next
        // first, because that call makes playToken 4.
        int token = ++playToken;
        String url = radio.getRadioUrl();
        String lower = url.toLowerCase();
        // The suffix test ignores case, so a URL ending in ".M3U" also goes through the parser.
        if (lower.endsWith(".m3u") || lower.endsWith(".pls")) {
            // The play list is read off the main thread; a newer play call wins.
            new Thread(() -> {
                String stream = ParserM3UToURL.parse(url, lower.endsWith(".m3u") ? "m3u" : "pls");
                runOnUiThread(() -> {
                    // A null parse result falls back to the original URL. A null player means stop
                    // ran in the meantime.
                    if (token == playToken && exoPlayer != null) prepare(stream == null ? url : stream);
                });
            }).start();
        } else {
            prepare(url);
        }
    }

    private void prepare(String url) {
        // Each prepare builds a new ICY source. Its metadata listener sends song titles back into
        // this service.
        IcyHttpDataSource.Factory factory = new IcyHttpDataSource.Factory(getString(R.string.app_name), null,
                new PlayerServiceMetadataListener());
        // Replaces the cleared source. prepare then starts loading, and the buffering state comes
        // back through onPlaybackStateChanged.
        exoPlayer.setMediaSource(new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(url)));
        exoPlayer.prepare();
    }

    /** Pauses a playing station or resumes a paused one. */
    public void togglePlay() {
        if (exoPlayer == null) return;
        // Toggles the intended state, not whether audio is heard at this moment.
        boolean play = !exoPlayer.getPlayWhenReady();
        // Focus is requested only when resuming. Pausing keeps it.
        if (play) requestFocus();
        exoPlayer.setPlayWhenReady(play);
        Callback.isTogglePlay = play;
        GlobalBus.getBus().postSticky(new MessageEvent(play, "play"));
        showNotification();
        // false keeps the notification, which showNotification has just posted through notify, so
        // the user can resume from it.
        if (!play) stopForeground(false);
        notifyChange(Callback.PLAY_STATE_CHANGED);
    }

    /** Releases the player, drops the notification and ends the service. */
    public void stop() {
        // Incrementing the token drops any play-list lookup that is still running.
        playToken++;
        if (exoPlayer != null) {
            // The listener is removed, the player released and the static reference cleared, so
            // getIsPlaying and the widgets then read not playing.
            exoPlayer.removeListener(this);
            exoPlayer.release();
            exoPlayer = null;
        }
        Callback.isPlayed = false;
        Callback.isTogglePlay = false;
        audioManager.abandonAudioFocus(focusListener);
        GlobalBus.getBus().postSticky(new MessageEvent(false, "buffer"));
        GlobalBus.getBus().postSticky(new MessageEvent(false, "play"));
        // true also removes the foreground notification. cancel covers a notification that was
        // posted through notify while paused.
        stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
        notifyChange(Callback.PLAY_STATE_CHANGED);
        // Ends the service. onDestroy then finds exoPlayer already null and skips a second stop.
        stopSelf();
    }

    /** Tells the app (Callback broadcasts) and the four widgets that the station or play state changed. */
    public void notifyChange(String what) {
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
        AppWidgetBig.getInstance().notifyChange(this, what);
        AppWidgetCard.getInstance().notifyChange(this, what);
        AppWidgetClassic.getInstance().notifyChange(this, what);
        AppWidgetSmall.getInstance().notifyChange(this, what);
    }

    /** Pauses the stream for an incoming or ongoing call. */
    public void handlePhoneCall() {
        // Only pauses, and only when something is playing. A stream that is already paused stays
        // paused.
        if (getIsPlaying()) togglePlay();
    }

    private void requestFocus() {
        // Focus changes later reach focusListener. stop gives the focus up.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Other states, such as idle or ended, post nothing here.
        if (state == Player.STATE_BUFFERING) {
            GlobalBus.getBus().postSticky(new MessageEvent(true, "buffer"));
        } else if (state == Player.STATE_READY) {
            GlobalBus.getBus().postSticky(new MessageEvent(false, "buffer"));
            // Once ready, the posted play state follows playWhenReady, so a pause made during
            // buffering shows as paused.
            GlobalBus.getBus().postSticky(new MessageEvent(exoPlayer.getPlayWhenReady(), "play"));
            notifyChange(Callback.PLAY_STATE_CHANGED);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // An error clears buffering and switches the notification and widgets to paused. Unlike
        // stop, it does not release the player.
        GlobalBus.getBus().postSticky(new MessageEvent(false, "buffer"));
        Callback.isTogglePlay = false;
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
        GlobalBus.getBus().postSticky(new MessageEvent(false, "play"));
        showNotification();
        notifyChange(Callback.PLAY_STATE_CHANGED);
    }

    /** Notification 101: station, song name, art and the previous, play/pause, next and stop controls. */
    public void showNotification() {
        if (Callback.arrayList_play.isEmpty()) return;
        ItemRadio radio = Callback.arrayList_play.get(Callback.playPos);
        // Notification channels exist only from API 26. Creating a channel that already exists
        // does no harm, so this runs on every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Read once, so that the ongoing flag, the toggle icon and the choice of foreground or
        // notify all agree.
        boolean playing = getIsPlaying();
        // Tapping the notification reopens the app through SplashActivity.
        Intent open = new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(radio.getRadioTitle())
                .setContentText(Callback.songName)
                .setLargeIcon(bitmap)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(R.drawable.ic_skip_previous, "Previous", action(ACTION_PREVIOUS))
                .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play, playing ? "Pause" : "Play", action(ACTION_TOGGLE))
                .addAction(R.drawable.ic_skip_next, "Next", action(ACTION_NEXT))
                .addAction(R.drawable.ic_close_white, "Stop", action(ACTION_STOP))
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before API 26 the song and art go into these two views (SongNameUpdater, NotificationArtTask).
            notificationView = new RemoteViews(getPackageName(), R.layout.notification_player);
            statusBarView = new RemoteViews(getPackageName(), R.layout.notification_status_bar);
            notificationView.setTextViewText(R.id.textView_noti_name, radio.getRadioTitle());
            notificationView.setTextViewText(R.id.textView_noti_artist, Callback.songName);
            notificationView.setImageViewBitmap(R.id.imageView_noti, bitmap);
            statusBarView.setTextViewText(R.id.status_bar_track_name, radio.getRadioTitle());
            statusBarView.setTextViewText(R.id.status_bar_artist_name, Callback.songName);
            statusBarView.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(statusBarView).setCustomBigContentView(notificationView);
        }
        // While playing, the notification keeps the service in the foreground. When paused it is
        // posted normally and is not ongoing, so it can be swiped away.
        if (playing) startForeground(NOTIFICATION_ID, notificationBuilder.build());
        else notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(this, PlayerService.class).setAction(action);
        // Each control gets its own PendingIntent, told apart by its action and by the action's
        // hash as request code.
        return PendingIntent.getService(this, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: a null binder refuses binding.
        return null;
    }

    @Override
    public void onDestroy() {
        // Skipped when the player has already been released, so stop and its stopSelf do not run
        // twice.
        if (exoPlayer != null) stop();
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        // LISTEN_NONE removes the call-state listener registered in onCreate.
        telephony().listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        dbHelper.close();
        // Cleared so that getInstance returns null once the service is gone.
        instance = null;
        super.onDestroy();
    }

    /** Hands each ICY metadata block of the stream to SongNameUpdater on the main thread. */
    public class PlayerServiceMetadataListener implements IcyHttpDataSource.IcyMetadataListener {
        /**
         * Exposed so that code given this listener, such as SongNameUpdater, can reach the
         * service.
         */
        public final PlayerService playerService = PlayerService.this;

        @Override
        public void onIcyMetaData(IcyHttpDataSource.IcyMetadata icyMetadata) {
            // Metadata arrives on the loading thread. The update is posted to the main thread, so
            // Callback.songName changes only there.
            runOnUiThread(() -> {
                String before = Callback.songName;
                new SongNameUpdater(this, icyMetadata).run();
                // Broadcasts and widgets are told only when the title actually changes, so
                // repeated identical metadata blocks cause no redraw.
                if (!before.equals(Callback.songName)) notifyChange(Callback.META_CHANGED);
            });
        }
    }
}
