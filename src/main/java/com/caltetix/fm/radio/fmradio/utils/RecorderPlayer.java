/*
 * Builds the shared ExoPlayer in Callback.exoPlayer and starts streams on it. create() must run
 * before setUrl(), because setUrl() reads Callback.exoPlayer and the static bandwidthMeter and
 * extractorsFactory that create() fills. Those fields are static, so each create() call replaces
 * them for every RecorderPlayer instance.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.net.Uri;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class RecorderPlayer {

    public static DefaultBandwidthMeter bandwidthMeter;
    public static DefaultDataSourceFactory dataSourceFactory;
    public static DefaultExtractorsFactory extractorsFactory;

    public final Context context;

    public RecorderPlayer(Context mContext) {
        this.context = mContext;
    }

    public void create() {
        bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        dataSourceFactory = new DefaultDataSourceFactory(getCtx(), Util.getUserAgent(getCtx(), "streamer_rc"), bandwidthMeter);
        extractorsFactory = new DefaultExtractorsFactory();
        Callback.exoPlayer = new SimpleExoPlayer.Builder(getCtx()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
    }

    public void setUrl(String mUrl) {
        if (mUrl.endsWith("_Other")) {
            mUrl = mUrl.replace("_Other", "");
        }
        dataSourceFactory = new DefaultDataSourceFactory(getCtx(), Util.getUserAgent(getCtx(), "streamer_rc"), bandwidthMeter);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(mUrl)));
        Callback.exoPlayer.prepare(mediaSource);
        Callback.exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Reports the play-when-ready flag, so it is already true while the stream is still buffering.
     * It is false when no player has been built.
     */
    public static Boolean getIsPlaying() {
        return Callback.exoPlayer != null && Callback.exoPlayer.getPlayWhenReady();
    }

    public Context getCtx() {
        return context;
    }

}
