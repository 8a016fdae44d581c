/*
 * Click handler shared by several screens, with mode choosing the action. Mode 0 goes back from
 * FeedbackActivity, mode 1 applies a fixed color in SettingActivity, mode 2 reloads radios in
 * FragmentMusic, and any other value finishes the activity held by a Helper.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.FeedbackActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;
import com.caltetix.fm.radio.fmradio.utils.Helper;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public NavigationClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((FeedbackActivity) target).onBackPressed();
                break;

            case 1:
                ((SettingActivity) target).applyColor("#545D6E");
                break;

            case 2:
                ((FragmentMusic) target).loadRadios();
                break;

            default: {
                Helper helper = (Helper) target;
                // The Helper's context is cast to Activity, so this path needs a Helper created
                // with an Activity.
                helper.finishActivity((Activity) helper.context);
                break;
            }
        }
    }
}
