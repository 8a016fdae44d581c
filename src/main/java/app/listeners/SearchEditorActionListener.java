/*
 * Starts a search in SearchActivity when the keyboard's search action is pressed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener{
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search();
            // Returning true consumes only the search action; every other action returns false so
            // the editor's default handling still runs.
            return true;
        }
        return false;
    }
}
