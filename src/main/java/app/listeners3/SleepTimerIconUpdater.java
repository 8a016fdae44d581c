/*
 * Refreshes the player's sleep-timer icon. When sharedPref reports the sleep timer on, it passes
 * the stored time to updateTimer and shows timer_c with the tint cleared. Otherwise it shows
 * timer_w in dark mode or timer_b in light mode and reapplies the fragment's saved tint.
 */
package app.listeners3;

import android.content.res.ColorStateList;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.BasePlayerFragment;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

public final class SleepTimerIconUpdater implements Runnable {
    public final BasePlayerFragment fragment;
    /**
     * Value handed to updateTimer; it is read only when the sleep timer is on.
     */
    public final long time;

    @Override
    public final void run() {
        BasePlayerFragment fragment = this.fragment;
        long time = this.time;
        if (fragment.sharedPref.getIsSleepTimeOn()) {
            // updateTimer runs even without a context, but the icon changes need getContext() to
            // be non-null, because getResources requires an attached fragment.
            fragment.updateTimer(time);
            if (fragment.getContext() != null) {
                fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_c));
                // The tint is removed so that timer_c shows its own colours; when no tint is
                // saved, this step is skipped.
                if (fragment.imageTintList != null) {
                    fragment.iv_timer.setImageTintList(null);
                }
            }
        } else if (fragment.getContext() != null) {
            // pick the timer icon matching the current theme
            if (ApplicationUtil.isDarkMode()) {
                fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_w));
                ColorStateList imageTintList = fragment.imageTintList;
                if (imageTintList != null) {
                    fragment.iv_timer.setImageTintList(imageTintList);
                }
            } else {
                fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_b));
                ColorStateList imageTintList = fragment.imageTintList;
                if (imageTintList != null) {
                    fragment.iv_timer.setImageTintList(imageTintList);
                }
            }
        }
    }

    public SleepTimerIconUpdater(BasePlayerFragment fragment, long time) {
        this.fragment = fragment;
        this.time = time;
    }
}
