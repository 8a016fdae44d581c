/*
 * kind selects both the action and the target's type. Kind 0 expands a BaseActivity's collapsed
 * sliding player panel and shows an interstitial ad. Kind 1 applies a fixed color in settings. Any
 * other kind reloads a FragmentMost's radio list.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.BaseActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMost;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class MultiClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BaseActivity activity = (BaseActivity) target;
                // This acts only from COLLAPSED. A click while the panel is in any other state
                // leaves it as it is and shows no ad.
                if (activity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    AdsManager.showAdmobInterstitialAd(activity, "home");
                }
                break;
            }
            case 1: {
                SettingActivity activity = (SettingActivity) target;
                activity.applyColor("#FD8452");
                break;
            }
            default: {
                FragmentMost fragment = (FragmentMost) target;
                fragment.loadRadios();
                break;
            }
        }
    }
}
