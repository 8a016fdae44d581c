/*
 * Dispatches on kind. Kind 0 opens the privacy policy page from a RegisterActivity in WebActivity,
 * kind 1 scrolls a FragmentExplore list back to the top, and any other kind dismisses a Dialog.
 * Each branch casts the target, so its type must match the kind.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;
import com.caltetix.fm.radio.fmradio.activity.WebActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentExplore;

public final class MixedActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MixedActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                RegisterActivity activity = (RegisterActivity) target;
                Intent intent = new Intent(activity, WebActivity.class);
                // Built by plain concatenation, so no separator is added between
                // Callback.API_BASE_URL and the page name.
                intent.putExtra("web_url", Callback.API_BASE_URL + "privacy_policy.php");
                intent.putExtra("page_title", activity.getResources().getString(R.string.privacy_policy));
                ContextCompat.startActivity(activity, intent, null);
                return;
            }
            // smoothScrollToPosition animates the scroll rather than jumping, so a long list takes
            // a moment to reach the first item.
            case 1:
                ((FragmentExplore) target).recyclerView.smoothScrollToPosition(0);
                return;
            default:
                ((Dialog) target).dismiss();
                return;
        }
    }
}
