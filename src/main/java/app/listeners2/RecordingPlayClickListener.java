/*
 * Starts playback of a recording when its row is tapped. The item and its position go to the
 * adapter's click listener, the adapter's shared player gets the recording's url, and the row
 * switches to its pause icon. The position and url are fixed when the listener is built, not read
 * from the holder.
 */
package app.listeners2;

import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;
import com.caltetix.fm.radio.fmradio.item.ItemRecorder;

public final class RecordingPlayClickListener implements View.OnClickListener {
    public final AdapterRecorder adapter;
    public final ItemRecorder item;
    public final int position;
    public final String url;
    public final AdapterRecorder.RecorderViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterRecorder adapterRecorder = this.adapter;
        ItemRecorder itemRecorder = this.item;
        int i = this.position;
        String str = this.url;
        AdapterRecorder.RecorderViewHolder recorderViewHolder = this.holder;
        adapterRecorder.clickListener.onClickListener(itemRecorder, i);
        adapterRecorder.player.setUrl(str);
        // Both drawables are set again so each icon always shows its own image; the visibility
        // calls below then decide which icon the user sees.
        recorderViewHolder.pauseIcon.setImageResource(R.drawable.ic_pause);
        recorderViewHolder.playIcon.setImageResource(R.drawable.ic_play);
        // Only the pause icon shows during playback.
        recorderViewHolder.playIcon.setVisibility(View.GONE);
        recorderViewHolder.pauseIcon.setVisibility(View.VISIBLE);
    }

    public RecordingPlayClickListener(AdapterRecorder adapterRecorder, ItemRecorder itemRecorder, int i, String str, AdapterRecorder.RecorderViewHolder recorderViewHolder) {
        this.adapter = adapterRecorder;
        this.item = itemRecorder;
        this.position = i;
        this.url = str;
        this.holder = recorderViewHolder;
    }
}
