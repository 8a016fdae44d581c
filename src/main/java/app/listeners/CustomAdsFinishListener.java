/*
 * Holds an activity and a kind: kind 0 closes a CustomAdsActivity, and any other kind applies a
 * fixed color to a SettingActivity. The cast in each branch needs the stored activity to be the
 * matching subclass.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.CustomAdsActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

import lk.nemosofts.androidsdk.ProCompatActivity;

public final class CustomAdsFinishListener implements View.OnClickListener {

    public final ProCompatActivity activity;
    public final int kind;

    public CustomAdsFinishListener(ProCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // this.activity is written out because the local variable hides the field of the
                // same name.
                CustomAdsActivity activity = (CustomAdsActivity) this.activity;
                activity.finish();
                break;
            }
            default: {
                SettingActivity activity = (SettingActivity) this.activity;
                activity.applyColor("#89BAFD");
                break;
            }
        }
    }
}
