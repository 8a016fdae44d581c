/*
 * Opens the terms page from RegisterActivity. It starts WebActivity with web_url set to the shared
 * API base plus "terms.php" and page_title set to the localized terms title. This is the same
 * intent that AuthNavClickListener builds for tipo 1, so both screens show one page.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;
import com.caltetix.fm.radio.fmradio.activity.WebActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;

public final class RegisterTermsClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RegisterTermsClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity registerActivity = this.activity;
        Intent intent = new Intent(registerActivity, WebActivity.class);
        intent.putExtra("web_url", Callback.API_BASE_URL + "terms.php");
        intent.putExtra("page_title", registerActivity.getResources().getString(R.string.terms_and_conditions));
        // Null options mean the activity starts with no extra launch options or transition bundle.
        ContextCompat.startActivity(registerActivity, intent, null);
    }
}
