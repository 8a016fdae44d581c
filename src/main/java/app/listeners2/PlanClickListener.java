/*
 * Forwards a tap on a plan row to the adapter's onItemClickListener. It passes the position
 * captured when the listener was built, not the holder's current position.
 */
package app.listeners2;

import android.view.View;

import com.caltetix.fm.radio.fmradio.adapter.PlanAdapter;

public final class PlanClickListener implements View.OnClickListener {
    public final PlanAdapter adapter;
    public final int position;

    public PlanClickListener(PlanAdapter planAdapter, int i) {
        this.adapter = planAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlanAdapter planAdapter = this.adapter;
        int i = this.position;
        planAdapter.onItemClickListener.onItemClick(i);
    }
}
