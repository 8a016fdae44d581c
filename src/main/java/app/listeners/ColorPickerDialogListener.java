/*
 * Opens a settings dialog of twelve color swatches and marks the one whose color string equals the
 * string stored in the activity's shared preferences. The dialog is created on the first click and
 * kept in the activity's colorDialog field. Later clicks reuse it, so inflation, check marks and
 * per-swatch listeners are set up once. Each swatch and the close icon get their own click
 * listener built with the activity. SettingsGraySelectListener, SettingsTealSelectListener and the
 * kind-1 ToggleOrPurpleClickListener call applyColor with the same string that marks their swatch
 * here. Every click shows the dialog and logs an analytics event.
 */
package app.listeners;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

/**
 * Holds only the activity. The dialog lives on the activity, so a new instance of this listener
 * still finds a dialog that was already built.
 */
public final class ColorPickerDialogListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ColorPickerDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        // Read on every click but used only while the dialog is built. The match is an exact
        // string comparison, so a stored value that differs only in letter case marks no swatch;
        // for example, "#fcc940" does not match "#FCC940".
        String color = activity.sharedPref.getColor();
        // The dialog is built once and reused on later clicks
        if (activity.colorDialog == null) {
            // The activity is the dialog's context, so the dialog belongs to that activity's
            // window and must not outlive it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_color_pickers, (ViewGroup) activity.findViewById(R.id.layoutColor));
            builder.setView(dialogView);
            activity.colorDialog = builder.create();
            // getWindow can return null. When it doesn't, a background of color value 0 (fully
            // transparent) stops the default dialog background being drawn behind the inflated
            // layout.
            if (activity.colorDialog.getWindow() != null) {
                activity.colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            // The swatches are looked up in the inflated dialog view, not the activity, because
            // they exist only in the dialog's layout.
            ImageView colorView1 = (ImageView) dialogView.findViewById(R.id.color_1);
            ImageView colorView2 = (ImageView) dialogView.findViewById(R.id.color_2);
            ImageView colorView3 = (ImageView) dialogView.findViewById(R.id.color_3);
            ImageView colorView4 = (ImageView) dialogView.findViewById(R.id.color_4);
            ImageView colorView5 = (ImageView) dialogView.findViewById(R.id.color_5);
            ImageView colorView6 = (ImageView) dialogView.findViewById(R.id.color_6);
            ImageView colorView7 = (ImageView) dialogView.findViewById(R.id.color_7);
            ImageView colorView8 = (ImageView) dialogView.findViewById(R.id.color_8);
            ImageView colorView9 = (ImageView) dialogView.findViewById(R.id.color_9);
            ImageView colorView10 = (ImageView) dialogView.findViewById(R.id.color_10);
            ImageView colorView11 = (ImageView) dialogView.findViewById(R.id.color_11);
            ImageView colorView12 = (ImageView) dialogView.findViewById(R.id.color_12);
            // The twelve strings are distinct, so at most one test passes and every other swatch
            // gets the empty icon. This marking runs only while the dialog is built; on later
            // clicks the marks stay as the views were last left.
            if (color.equals("#FCC940")) {
                colorView1.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView1.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#FD8452")) {
                colorView2.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView2.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#FC4E4E")) {
                colorView3.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView3.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#CD7EA4")) {
                colorView4.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView4.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#89BAFD")) {
                colorView5.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView5.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#0E3B65")) {
                colorView6.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView6.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#545D6E")) {
                colorView7.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView7.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#2D2E29")) {
                colorView8.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView8.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#81D173")) {
                colorView9.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView9.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#673AB7")) {
                colorView10.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView10.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#009688")) {
                colorView11.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView11.setImageResource(R.drawable.ic_round_check_none);
            }
            if (color.equals("#E91E63")) {
                colorView12.setImageResource(R.drawable.ic_round_check);
            } else {
                colorView12.setImageResource(R.drawable.ic_round_check_none);
            }
            // The trailing int picks a branch inside shared listener classes. For example,
            // ToggleOrPurpleClickListener applies a color with 1 and toggles a login checkbox with
            // 0, so changing these numbers changes what a swatch does.
            colorView1.setOnClickListener(new DrawerSettingsClickListener(activity, 1));
            colorView2.setOnClickListener(new MultiClickListener(activity, 1));
            colorView3.setOnClickListener(new SearchClickListener(activity, 1));
            colorView4.setOnClickListener(new PlayPauseClickListener(activity, 1));
            colorView5.setOnClickListener(new CustomAdsFinishListener(activity, 1));
            colorView6.setOnClickListener(new CustomAdsClickListener(activity, 1));
            colorView7.setOnClickListener(new NavigationClickListener(activity, 1));
            // Pairs with the colorView8 test above: this listener applies the same "#2D2E29"
            // string.
            colorView8.setOnClickListener(new SettingsGraySelectListener(activity));
            colorView9.setOnClickListener(new ForgotPasswordClickListener(activity, 1));
            colorView10.setOnClickListener(new ToggleOrPurpleClickListener(activity, 1));
            colorView11.setOnClickListener(new SettingsTealSelectListener(activity));
            colorView12.setOnClickListener(new ColorPickDismissListener(activity, 0));
            // The close icon inside the dialog gets its own listener, separate from the swatches.
            dialogView.findViewById(R.id.iv_lc_close).setOnClickListener(new PanelClickListener(activity, 1));
        }
        // Runs on every click, whether the dialog was just built or reused.
        activity.colorDialog.show();
        // Logged on each opening, not only the first.
        activity.analytics.logEvent("Settings", "TOOLBAR_COLOR");
    }
}
