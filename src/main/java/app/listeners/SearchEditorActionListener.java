package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener{
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes the search key; other actions return false so the default handling
     * still runs.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the IME search action
        if (i == 3) {
            activity.search();
            return true;
        }
        return false;
    }
}
