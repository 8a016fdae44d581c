/*
 * Mode 0, called from SettingActivity, opens a dialog where the user pages through now-playing
 * screen styles. Any other mode dismisses the Dialog given as target, which is how the dialog's
 * cancel button is wired. The same one-element array goes to both PageSelectionListener and
 * NowPlayingScreenListener, so the page choice is shared between them without a field on the
 * activity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.adapter.NowPlayingScreenAdapter;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;

public final class NowPlayingScreenDialogListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public NowPlayingScreenDialogListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SettingActivity activity = (SettingActivity) target;
                // Holds the page selected in the pager
                int[] selected = new int[1];
                Dialog dialog = new Dialog(activity);
                // The feature must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_now_playing_screen);
                ViewPager pager = dialog.findViewById(R.id.now_playing_screen_view_pager);
                // The adapter's pages are read elsewhere as NowPlayingScreen ordinals, so the page
                // order must follow the enum order.
                pager.setAdapter(new NowPlayingScreenAdapter(activity));
                pager.addOnPageChangeListener(new PageSelectionListener(selected));
                // The pages are spaced 32dp apart, converted to pixels for the device's density.
                pager.setPageMargin((int) ApplicationUtil.convertDpToPixel(32.0F, activity.getResources()));
                // The pager opens on the saved style by using that style's enum ordinal as the
                // page index.
                pager.setCurrentItem(PreferenceUtil.getInstance(activity).getNowPlayingScreen().ordinal());
                // Submit gets the activity, the shared array and the dialog, so it can read the
                // chosen page and close the dialog.
                dialog.findViewById(R.id.tv_submit_btn).setOnClickListener(new NowPlayingScreenListener(activity, selected, dialog));
                // Cancel reuses this class with mode 1, which only dismisses the dialog.
                dialog.findViewById(R.id.tv_cancel_btn).setOnClickListener(new NowPlayingScreenDialogListener(dialog, 1));
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                // Full width, height fitting the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.analytics.logEvent("Settings", "NOW_PLAYING");
                break;
            }

            default:
                ((Dialog) target).dismiss();
                break;
        }
    }
}
