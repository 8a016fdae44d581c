/*
 * Sends a click, chosen by the type code, to one of three actions on an untyped target: opening
 * this app's Play Store page from AboutActivity, reloading FragmentLatest's radios, or dismissing
 * a Dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.AboutActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest;

public final class AboutLatestDialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Each branch casts target to the class it expects, so a mismatched type and target throw
        // ClassCastException; types other than 0 and 1 fall to the Dialog branch.
        switch (type) {
            case 0 -> {
                AboutActivity activity = (AboutActivity) target;
                String packageName = activity.getPackageName();
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
            case 1 -> ((FragmentLatest) target).loadRadios();
            default -> ((Dialog) target).dismiss();
        }
    }

    public AboutLatestDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
