/*
 * Turns a click into a Back press on SearchActivity, leaving what happens next to that activity's
 * onBackPressed handling.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchBackClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
