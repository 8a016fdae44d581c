// Stand-in for the Google native-ads templates (not served): an empty frame for a native ad, written from this app's calls; no ad service, so it stays empty.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the style's main background to this frame. */
    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) setBackground(styles.getMainBackgroundColor());
    }

    /**
     * Empty in this stub; the real template fills its headline, icon and other views from the ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
