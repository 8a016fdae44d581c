/*
 * Deletes a recording once the user confirms. The MediaStore entry is removed by matching the
 * file's absolute path in the _data column of the external files collection. Then the file itself
 * is deleted, the row at the stored position is removed from the adapter, and a "file deleted"
 * toast is shown.
 */
package app.listeners2;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;

import java.io.File;

public final class RecordingDeleteListener implements DialogInterface.OnClickListener {
    public final AdapterRecorder adapter;
    public final File file;
    public final int position;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdapterRecorder adapterRecorder = this.adapter;
        File file = this.file;
        int i2 = this.position;
        String[] strArr = {file.getAbsolutePath()};
        ContentResolver contentResolver = adapterRecorder.context.getContentResolver();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(contentUri, "_data=?", strArr);
        // An exception from any step inside this block is printed and skips the steps after it, so
        // no toast appears. For example, a position past the end of recordings throws
        // IndexOutOfBoundsException after the file is already gone.
        try {
            contentResolver.delete(contentUri, "_data=?", strArr);
            file.delete();
            adapterRecorder.notifyDataSetChanged();
            adapterRecorder.recordings.remove(i2);
            adapterRecorder.notifyItemRemoved(i2);
            Toast.makeText(adapterRecorder.context, adapterRecorder.context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecordingDeleteListener(AdapterRecorder adapterRecorder, File file, int i) {
        this.adapter = adapterRecorder;
        this.file = file;
        this.position = i;
    }
}
