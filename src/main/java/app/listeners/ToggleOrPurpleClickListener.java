/*
 * Kind 0 flips the cbRemember checkbox of a LoginActivity. Any other kind passes the color string
 * "#673AB7" to a SettingActivity, matching the tenth swatch of the color picker dialog. The field
 * is typed AppCompatActivity and cast per branch, so the activity must be the type its kind
 * expects.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

import lk.nemosofts.androidsdk.view.SmoothCheckBox;

public final class ToggleOrPurpleClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ToggleOrPurpleClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SmoothCheckBox checkBox = ((LoginActivity) activity).cbRemember;
                // Setting the negation of the current state toggles the box, so each click flips
                // it once.
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
            default:
                ((SettingActivity) activity).applyColor("#673AB7");
                return;
        }
    }
}
