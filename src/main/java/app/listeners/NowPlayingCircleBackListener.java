/*
 * Two behaviours chosen by kind: 0 sends back navigation to a NowPlayingActivity, and anything
 * else dismisses a Dialog. The target is stored as Object and cast on each click, so a wrong type
 * fails only when the view is tapped.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.NowPlayingActivity;

public final class NowPlayingCircleBackListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public NowPlayingCircleBackListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NowPlayingActivity activity = (NowPlayingActivity) target;
                activity.onBackPressed();
                break;
            }
            default: {
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
                break;
            }
        }
    }
}
