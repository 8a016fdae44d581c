/*
 * Handles two callbacks depending on what target holds. As a switch listener, it saves
 * SettingActivity's toolbar color setting and recreates the activity. As a palette listener, it
 * tints a layout with the palette's vibrant color.
 */
package app.listeners;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

import lk.nemosofts.androidsdk.view.SwitchButton;

public final class ToolbarColorListener implements SwitchButton.OnCheckedChangeListener, Palette.PaletteAsyncListener {
    public final Object target;

    public ToolbarColorListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean checked) {
        SettingActivity activity = (SettingActivity) target;
        activity.analytics.logEvent("Settings", "TOOLBAR_COLOR_CHANGE");
        activity.sharedPref.setToolbarColor(checked);
        // Recreating rebuilds the activity, so the setting saved just above takes effect.
        activity.recreate();
    }

    @Override
    public final void onGenerated(Palette palette) {
        // The target must be a RelativeLayout for this path, or the cast throws
        // ClassCastException.
        View layout = (RelativeLayout) target;
        // When the palette or its vibrant swatch is missing, nothing changes and the layout keeps
        // its current tint.
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            if (vibrantSwatch != null) {
                try {
                    layout.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
