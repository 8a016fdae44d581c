/*
 * Drives the blurred player's display of the user's existing rating while it is fetched. A
 * progress bar shows during the request, and on completion the result fills the rating bar,
 * comment field and thanks text. The outcome is also written back into the current item of the
 * shared Callback.arrayList_play list, indexed by Callback.playPos.
 */
package app.player.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

public final class BlurRatingListener implements RatingListener {

    public final FragmentPlayerBlur fragment;
    public final ProgressBar progress;
    public final RatingBar ratingBar;
    public final EditText commentText;
    public final TextView thanksView;

    public BlurRatingListener(FragmentPlayerBlur fragment, ProgressBar progress, RatingBar ratingBar,
                              EditText commentText, TextView thanksView) {
        this.fragment = fragment;
        this.progress = progress;
        this.ratingBar = ratingBar;
        this.commentText = commentText;
        this.thanksView = thanksView;
    }

    @Override
    public void onStart() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String success, Boolean isSuccess, String msg, int averageRating) {
        progress.setVisibility(View.GONE);
        // A positive value is treated as an existing rating and shown with its message. Otherwise
        // the bar is set to 1 as a starting value, and the comment and thanks views are left as
        // they are.
        if (averageRating > 0) {
            ratingBar.setRating(averageRating);
            commentText.setText(msg);
            thanksView.setText(fragment.getString(R.string.thanks_for_rating));
        } else {
            ratingBar.setRating(1);
        }
        // This runs for both branches, so a result of 0 stores "0" as the item's user rating.
        // playPos must still be a valid index into arrayList_play.
        Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(averageRating));
        Callback.arrayList_play.get(Callback.playPos).setUserMessage(msg);
    }
}
