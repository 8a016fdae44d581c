/*
 * Checks the suggestion form before submitting: an empty title or description shows a toast and
 * stops, an empty image path asks for an image, and only then does a logged-in user submit via
 * loadSuggestion while others are sent to login. Other type codes dismiss a Dialog target.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.SuggestionActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;

public final class SuggestionSubmitClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                SuggestionActivity activity = (SuggestionActivity) target;
                // Only the exact empty string fails, so a title or description made only of spaces
                // passes.
                if (activity.titleView.getText().toString().equals("")) {
                    Toast.makeText(activity, activity.getString(R.string.enter_your_title_here_suggestion), Toast.LENGTH_SHORT).show();
                } else if (activity.descView.getText().toString().equals("")) {
                    Toast.makeText(activity, activity.getString(R.string.enter_your_description_here_suggestion), Toast.LENGTH_SHORT).show();
                } else {
                    String imagePath = activity.imagePath;
                    // A null imagePath skips this check, so only an empty but non-null path
                    // blocks; the submit then depends on Callback.isLogged.
                    if (imagePath != null && imagePath.equals("")) {
                        Toast.makeText(activity, activity.getString(R.string.select_image), Toast.LENGTH_SHORT).show();
                    } else if (Callback.isLogged) {
                        activity.loadSuggestion();
                    } else {
                        activity.helper.clickLogin();
                    }
                }
            }
            default -> ((Dialog) target).dismiss();
        }
    }

    public SuggestionSubmitClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
