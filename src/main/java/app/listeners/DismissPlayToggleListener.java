/*
 * Either dismisses a Dialog (tipo 0) or, for a recorder list row, toggles the shared
 * Callback.exoPlayer between playing and paused. It then swaps the row's icon to match. The toggle
 * reads getPlayWhenReady first, so after each tap the icon shows the next action: ic_play after
 * pausing, ic_pause after resuming.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;
import com.caltetix.fm.radio.fmradio.callback.Callback;

public final class DismissPlayToggleListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    public final Object target;

    public DismissPlayToggleListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            default:
                AdapterRecorder.RecorderViewHolder recorderViewHolder = (AdapterRecorder.RecorderViewHolder) this.target;
                // Callback.exoPlayer is read without a null check, so a player must exist before a
                // row can be tapped.
                if (Callback.exoPlayer.getPlayWhenReady()) {
                    Callback.exoPlayer.setPlayWhenReady(false);
                    recorderViewHolder.pauseIcon.setImageResource(R.drawable.ic_play);
                    return;
                }
                Callback.exoPlayer.setPlayWhenReady(true);
                recorderViewHolder.pauseIcon.setImageResource(R.drawable.ic_pause);
                return;
        }
    }
}
