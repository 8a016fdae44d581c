/*
 * Click listener with two modes that share untyped target and extra fields. Mode 0 expects a
 * profile activity and a dialog: it calls loadDelete unless a profile update is flagged, then
 * closes the dialog. Any other mode expects a recorder adapter and one of its view holders, and
 * opens a themed popup menu anchored on that row's image. Objects that do not match the mode make
 * the casts throw ClassCastException.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ProfileActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;
import com.caltetix.fm.radio.fmradio.callback.Callback;

import app.listeners2.RecordingPopupMenuListener;

public final class ProfileOrRecorderClickListener implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int mode;

    public ProfileOrRecorderClickListener(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                ProfileActivity instance = (ProfileActivity) target;
                Dialog dialog = (Dialog) extra;
                // When Callback.isProfileUpdate is set, loadDelete is skipped, but the dialog
                // still closes.
                if (!Callback.isProfileUpdate) {
                    instance.loadDelete();
                }
                dialog.dismiss();
                break;
            default:
                AdapterRecorder instanceRecorder = (AdapterRecorder) target;
                AdapterRecorder.RecorderViewHolder holder = (AdapterRecorder.RecorderViewHolder) extra;
                ImageView imageView = holder.imageView;
                // The position is read at click time, so it reflects the row's current place. It
                // can be NO_POSITION (-1) while the row is being removed.
                int adapterPosition = holder.getAdapterPosition();
                ContextThemeWrapper ctw;
                ctw = new ContextThemeWrapper( instanceRecorder.context, R.style.YOURSTYLE );
                PopupMenu popup = new PopupMenu( ctw, imageView);
                popup.getMenuInflater().inflate(R.menu.popup_song_off, popup.getMenu());
                // The menu listener receives the adapter and this position, so a menu choice
                // applies to the tapped row.
                popup.setOnMenuItemClickListener( new RecordingPopupMenuListener( instanceRecorder, adapterPosition ) );
                popup.show(); //showing popup menu
        }
    }
}
