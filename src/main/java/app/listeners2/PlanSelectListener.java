/*
 * Passes the fixed position given at construction to the adapter's onItemClickListener on each
 * tap. A moved row therefore needs a new listener to report its new index.
 */
package app.listeners2;

import android.view.View;

import com.caltetix.fm.radio.fmradio.adapter.PlanAdapter;

public final class PlanSelectListener implements View.OnClickListener {
    public final PlanAdapter adapter;
    public final int position;

    public PlanSelectListener(PlanAdapter planAdapter, int i) {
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
