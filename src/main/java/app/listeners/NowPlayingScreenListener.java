/*
 * Confirms the now-playing screen picked in a settings dialog. It reads the choice from a
 * one-element array, saves it through PreferenceUtil, closes the dialog, and copies the saved
 * value into the shared Callback state.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.NowPlayingScreen;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;

import java.util.Objects;

public final class NowPlayingScreenListener implements View.OnClickListener {

    public final SettingActivity activity;
    /**
     * A one-element array, so the chosen index can change after construction. It must hold a valid
     * NowPlayingScreen ordinal, or values() indexing throws.
     */
    public final int[] screenIndex;
    public final Dialog dialog;

    public NowPlayingScreenListener(SettingActivity activity, int[] screenIndex, Dialog dialog) {
        this.activity = activity;
        this.screenIndex = screenIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        NowPlayingScreen nowPlayingScreen = NowPlayingScreen.values()[screenIndex[0]];
        // Choosing NORMAL also resets the carousel and circular album art options before the
        // screen is saved.
        if (nowPlayingScreen.equals(NowPlayingScreen.NORMAL)) {
            PreferenceUtil.getInstance(activity).resetCarouselEffect();
            PreferenceUtil.getInstance(activity).resetCircularAlbumArt();
        }
        PreferenceUtil.getInstance(activity).setNowPlayingScreen(nowPlayingScreen);
        dialog.dismiss();
        // The value is read back from preferences instead of using nowPlayingScreen, so Callback
        // holds the ordinal as stored.
        Callback.nowPlayingScreen = PreferenceUtil.getInstance(activity).getNowPlayingScreen().ordinal();
    }
}
