/*
 * Fills the color-flow player's rating dialog with the user's earlier rating. onStart shows the
 * progress bar. onEnd hides it, shows the returned rating, and saves the rating and message on the
 * station at Callback.playPos.
 */
package app.player.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

public final class RatingProgressListener implements RatingListener {
    public final FragmentPlayerColorFlow fragment;
    public final EditText commentText;
    public final ProgressBar progressBar;
    public final RatingBar ratingBar;
    public final TextView titleView;

    @Override
    public final void onEnd(String success, Boolean verifyStatus, String message, int rating) {
        this.progressBar.setVisibility(View.GONE);
        // A positive rating means the user already rated this station, so the stars, the comment
        // and a thank-you title are shown. Otherwise the bar starts at one star.
        if (rating > 0) {
            this.ratingBar.setRating((float) rating);
            this.commentText.setText(message);
            this.titleView.setText(this.fragment.getString(R.string.thanks_for_rating));
        } else {
            this.ratingBar.setRating(1.0f);
        }
        // Saved in both cases. A rating of 0 is stored as "0" along with whatever message came
        // back.
        Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(rating));
        Callback.arrayList_play.get(Callback.playPos).setUserMessage(message);
    }

    @Override
    public final void onStart() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public RatingProgressListener(FragmentPlayerColorFlow fragment, ProgressBar progressBar, RatingBar ratingBar, EditText commentText, TextView titleView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.ratingBar = ratingBar;
        this.commentText = commentText;
        this.titleView = titleView;
    }
}
