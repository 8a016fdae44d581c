/*
 * kind 0 expands a BaseActivity's sliding panel if it is collapsed, kind 1 dismisses the settings
 * color dialog, and any other kind smooth-scrolls a FragmentMost list back to the first item.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.BaseActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMost;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PanelClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public PanelClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BaseActivity activity = (BaseActivity) target;
                // In any state other than COLLAPSED, the click leaves the panel unchanged.
                if (activity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            }
            case 1: {
                SettingActivity activity = (SettingActivity) target;
                // colorDialog is read from the activity at click time, so it must already exist by
                // then.
                activity.colorDialog.dismiss();
                break;
            }
            default: {
                FragmentMost fragment = (FragmentMost) target;
                fragment.recyclerView.smoothScrollToPosition(0);
                break;
            }
        }
    }
}
