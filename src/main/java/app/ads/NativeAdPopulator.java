/*
 * When the ad loader reports a native ad, wraps it in a new template view and puts that view into
 * the placeholder, in place of whatever the placeholder held.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Puts a loaded native ad into its placeholder, in a native-ad template.
 */
public final class NativeAdPopulator implements NativeAd.OnNativeAdLoadedListener {

    public final Context context;
    public final FrameLayout placeholder;

    public NativeAdPopulator(Context context, FrameLayout placeholder) {
        this.context = context;
        this.placeholder = placeholder;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        TemplateView template = new TemplateView(context);
        template.setNativeAd(nativeAd);
        // Clearing first keeps at most one ad in the placeholder, so a second load replaces the
        // earlier template instead of stacking beside it.
        placeholder.removeAllViews();
        placeholder.addView(template);
    }
}
