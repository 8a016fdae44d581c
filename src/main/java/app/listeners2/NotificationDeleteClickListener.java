/*
 * Starts server-side removal of a notification row when its delete control is tapped. Once the row
 * is known to be in range and bound, a network connection is required; without one, only a "not
 * connected" toast appears. With a connection it runs a LoadStatus task with a
 * "remove_notification" request. A NotificationRemoveListener, given the adapter, a progress
 * dialog and the position, shows the dialog while the request runs and updates the list when the
 * reply arrives.
 */
package app.listeners2;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterNotification;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.caltetix.fm.radio.fmradio.callback.Callback;

public final class NotificationDeleteClickListener implements View.OnClickListener {
    public final AdapterNotification adapter;
    public final int index;
    public final RecyclerView.ViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterNotification adapterNotification = this.adapter;
        int i = this.index;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // The request targets the current adapter position, not index, so that position must be
        // valid in notifications. A row that is no longer bound, as while its removal animates,
        // has no position.
        int adapterPosition = viewHolder.getAdapterPosition();
        // index is the position captured at bind time and is used only for this size check. For
        // example, with 3 notifications an index of 3 makes the tap do nothing.
        if (i < adapterNotification.notifications.size() && adapterPosition != RecyclerView.NO_POSITION) {
            if (adapterNotification.helper.isNetworkAvailable()) {
                ProgressDialog progressDialog = new ProgressDialog(adapterNotification.context, R.style.ThemeDialog);
                progressDialog.setMessage(adapterNotification.context.getString(R.string.loading));
                // Callback.itemUser must already be set, because its id is read here without a
                // check.
                new LoadStatus(new NotificationRemoveListener(adapterNotification, progressDialog, adapterPosition), adapterNotification.helper.callAPI("remove_notification", 0, adapterNotification.notifications.get(adapterPosition).getId(), "", "", "", Callback.itemUser.getId(), "", "", "", "", "", "", "", null)).execute(new String[0]);
                return;
            }
            Toast.makeText(adapterNotification.context, adapterNotification.context.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    public NotificationDeleteClickListener(AdapterNotification adapterNotification, int i, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapterNotification;
        this.index = i;
        this.holder = viewHolder;
    }
}
