/*
 * kind 0 toggles playback through a BaseActivity's playPause, and any other kind applies a fixed
 * color to a SettingActivity. The stored activity is cast to the subclass its kind expects, so a
 * mismatch throws ClassCastException on click.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.BaseActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

import lk.nemosofts.androidsdk.ProCompatActivity;

public final class PlayPauseClickListener implements View.OnClickListener {

    public final ProCompatActivity activity;
    public final int kind;

    public PlayPauseClickListener(ProCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BaseActivity activity = (BaseActivity) this.activity;
                activity.playPause();
                break;
            }
            default: {
                SettingActivity activity = (SettingActivity) this.activity;
                activity.applyColor("#CD7EA4");
                break;
            }
        }
    }
}
