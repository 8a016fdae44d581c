/*
 * Routes one of three click actions by the integer tipo fixed at construction, casting the stored
 * target to the type that branch expects. Tipo 0 opens the password-recovery screen from a
 * LoginActivity. Tipo 1 opens WebActivity on the terms page from a SubscribeActivity. Every other
 * value finishes the activity held by a Helper. Each tipo must be paired with the matching target
 * type, because a mismatch only fails, with a ClassCastException, when the view is clicked.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ForgotPasswordActivity;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.SubscribeActivity;
import com.caltetix.fm.radio.fmradio.activity.WebActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.Helper;

public final class AuthNavClickListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    /**
     * Held as Object so one class can serve several screens; its real type depends on tipo.
     */
    public final Object target;

    public AuthNavClickListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.target;
                loginActivity.startActivity(new Intent(loginActivity, ForgotPasswordActivity.class));
                return;
            case 1:
                SubscribeActivity subscribeActivity = (SubscribeActivity) this.target;
                Intent intent = new Intent(subscribeActivity, WebActivity.class);
                // The terms address is built from the shared API base, so it follows whatever
                // server Callback.API_BASE_URL names.
                intent.putExtra("web_url", Callback.API_BASE_URL + "terms.php");
                intent.putExtra("page_title", subscribeActivity.getResources().getString(R.string.terms_and_conditions));
                ContextCompat.startActivity(subscribeActivity, intent, null);
                return;
            default:
                // Any tipo other than 0 or 1 lands here, so helper.context must be an Activity or
                // the cast throws.
                Helper helper = (Helper) this.target;
                helper.finishActivity((Activity) helper.context);
                return;
        }
    }
}
