/*
 * Four actions are chosen by tipo: 0 opens RegisterActivity from LoginActivity, 1 dismisses a
 * Dialog, 2 reloads FragmentRecent's recent radios, and any other value finishes the activity held
 * by a Helper. Each tipo needs the matching target type.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;
import com.caltetix.fm.radio.fmradio.utils.Helper;

public final class SwitchClickListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    public final Object target;

    public SwitchClickListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.target;
                Intent intent = new Intent(loginActivity, RegisterActivity.class);
                // setFlags replaces all intent flags. CLEAR_TOP brings back a RegisterActivity
                // already lower in the stack, and the login screen itself is not finished here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginActivity.startActivity(intent);
                return;
            case 1:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            case 2:
                FragmentRecent fragmentRecent = (FragmentRecent) this.target;
                // Tipo 2 calls loadRecentRadios, while LoginClickListener's tipo 1 on the same
                // fragment only scrolls.
                fragmentRecent.loadRecentRadios();
                return;
            default:
                Helper helper = (Helper) this.target;
                helper.finishActivity((Activity) helper.context);
                return;
        }
    }
}
