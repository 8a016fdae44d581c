/*
 * Receives the outcome of a notification removal request. onStart shows the progress dialog. onEnd
 * dismisses it, removes the row when the reply is verified, and reports the result in a toast. The
 * position is the adapter position captured when the request began, so the row at that index when
 * the reply arrives is the one removed.
 */
package app.listeners2;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterNotification;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;

public final class NotificationRemoveListener implements SuccessListener {
    public final AdapterNotification adapter;
    public final ProgressDialog dialog;
    public final int position;

    @Override // com.caltetix.fm.radio.fmradio.interfaces.SuccessListener
    public final void onEnd(String success, Boolean verifyStatus, String message) {
        this.dialog.dismiss();
        // success must not be null. "1" means a reply arrived, and its message is shown whether or
        // not removal succeeded.
        if (success.equals("1")) {
            if (verifyStatus) {
                this.adapter.notifications.remove(this.position);
                this.adapter.notifyItemRemoved(this.position);
                AdapterNotification adapterNotification = this.adapter;
                // Rebinds rows from the removed position onward, passing the new list size as the
                // count, so that later rows pick up their shifted positions. For example, removing
                // position 1 of 4 calls notifyItemRangeChanged(1, 3).
                adapterNotification.notifyItemRangeChanged(this.position, adapterNotification.notifications.size());
            }
            Toast.makeText(this.adapter.context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    @Override // com.caltetix.fm.radio.fmradio.interfaces.SuccessListener
    public final void onStart() {
        this.dialog.show();
    }

    public NotificationRemoveListener(AdapterNotification adapterNotification, ProgressDialog progressDialog, int i) {
        this.adapter = adapterNotification;
        this.dialog = progressDialog;
        this.position = i;
    }
}
