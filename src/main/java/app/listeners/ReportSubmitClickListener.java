/*
 * Tipo 0 submits a ReportActivity report, but only when the message is not blank and a user is
 * logged in. Any other tipo reloads the genres on a FragmentExplore.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ReportActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentExplore;

public final class ReportSubmitClickListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    public final Object target;

    public ReportSubmitClickListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                ReportActivity reportActivity = (ReportActivity) this.target;
                // A message of only spaces counts as empty and is refused with the enter-text
                // prompt.
                if (reportActivity.messageInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(reportActivity, reportActivity.getString(R.string.enter_your_text_here), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Callback.isLogged) {
                    reportActivity.loadReportSubmit();
                    return;
                } else {
                    reportActivity.helper.clickLogin();
                    return;
                }
            default:
                FragmentExplore fragmentExplore = (FragmentExplore) this.target;
                fragmentExplore.loadGenres();
                return;
        }
    }
}
