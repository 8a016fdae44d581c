/*
 * On click, dismisses MainActivity's exit dialog and then asks AdsManager to load a small AdMob
 * native ad into the TemplateView given at construction; the dialog is closed whether or not the
 * ad loads.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;
import com.google.android.ads.nativetemplates.TemplateView;

public final class MainNativeAdClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final TemplateView adView;

    public MainNativeAdClickListener(MainActivity activity, TemplateView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        activity.exitDialog.dismiss();
        AdsManager.loadAdmobNativeAdSmall(activity, adView);
    }
}
