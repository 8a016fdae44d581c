/*
 * Sends a click to one of four actions chosen by kind, casting the target to the type that action
 * needs: open the custom ad link, apply a fixed color in settings, scroll the music list to the
 * top, or finish the activity held by a Helper. A target of the wrong type throws
 * ClassCastException at the cast.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.CustomAdsActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;
import com.caltetix.fm.radio.fmradio.utils.Helper;

import java.util.Objects;

public final class CustomAdsClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public CustomAdsClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CustomAdsActivity activity = (CustomAdsActivity) target;
                Objects.requireNonNull(activity);
                String url = Callback.custom_ads_link;
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            }
            case 1: {
                SettingActivity activity = (SettingActivity) target;
                activity.applyColor("#0E3B65");
                break;
            }
            case 2: {
                FragmentMusic fragment = (FragmentMusic) target;
                fragment.recyclerView.smoothScrollToPosition(0);
                break;
            }
            default: {
                Helper helper = (Helper) target;
                // The Helper's context field is cast to Activity, so this branch needs a Helper
                // built with an Activity.
                helper.finishActivity((Activity) helper.context);
                break;
            }
        }
    }
}
