/*
 * Handles the overflow menu of a recording row. Choosing delete looks up the recording at the
 * stored position and builds a File from its mp3 path. It then shows a confirmation dialog whose
 * delete button runs a RecordingDeleteListener for that file and position; cancel uses the shared
 * no-op listener.
 */
package app.listeners2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;

import java.io.File;

public final class RecordingPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final AdapterRecorder adapter;
    public final int position;

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AdapterRecorder adapterRecorder = this.adapter;
        int i = this.position;
        if (menuItem.getItemId() == R.id.popup_delete) {
            // The file is resolved when the menu item is picked, not when deletion is confirmed,
            // so the dialog acts on that file.
            File file = new File(adapterRecorder.recordings.get(i).getMp3());
            AlertDialog.Builder builder = new AlertDialog.Builder(adapterRecorder.context, R.style.ThemeDialog);
            builder.setTitle(adapterRecorder.context.getString(R.string.delete));
            builder.setMessage(adapterRecorder.context.getString(R.string.sure_delete));
            builder.setPositiveButton(adapterRecorder.context.getString(R.string.delete), new RecordingDeleteListener(adapterRecorder, file, i));
            builder.setNegativeButton(adapterRecorder.context.getString(R.string.cancel), NoOpDialogListener.INSTANCE);
            builder.show();
            return true;
        }
        // Any other menu item does nothing here but is still reported as handled.
        return true;
    }

    public RecordingPopupMenuListener(AdapterRecorder adapterRecorder, int i) {
        this.adapter = adapterRecorder;
        this.position = i;
    }
}
