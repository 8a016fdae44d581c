/*
 * Dispatches clicks by type code across three screens: 0 opens this app's Play Store page from
 * AboutActivity, 1 logs an analytics event and opens the privacy policy in WebActivity from
 * SettingActivity, and any other value smoothly scrolls FragmentLatest's list back to its first
 * item.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.AboutActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.activity.WebActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest;

public final class MenuClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Here the fallback casts target to FragmentLatest rather than Dialog, so every type other
        // than 0 and 1 needs a FragmentLatest target.
        switch (type) {
            case 0 -> {
                AboutActivity activity = (AboutActivity) target;
                String packageName = activity.getPackageName();
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
            case 1 -> {
                SettingActivity activity = (SettingActivity) target;
                activity.analytics.logEvent("Settings", "PRIVACY");
                Intent intent = new Intent(activity, WebActivity.class);
                // The URL and the localized title go as the "web_url" and "page_title" extras;
                // ContextCompat.startActivity with a null options bundle is a plain launch.
                intent.putExtra("web_url", "https://policy.example/privacypolicy/");
                intent.putExtra("page_title", activity.getResources().getString(R.string.privacy_policy));
                ContextCompat.startActivity(activity, intent, null);
            }
            default -> ((FragmentLatest) target).recyclerView.smoothScrollToPosition(0);
        }
    }

    public MenuClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
