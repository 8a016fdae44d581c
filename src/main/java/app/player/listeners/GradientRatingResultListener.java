/*
 * Reports the progress of a rating request back to the gradient player's views. onStart shows the
 * progress bar. onEnd hides it, fills the rating bar, comment box and thanks message from the
 * returned values, and copies the rating and message onto the station at Callback.playPos.
 */
package app.player.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerGradient;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

public final class GradientRatingResultListener implements RatingListener{
    public final FragmentPlayerGradient fragment;
    public final ProgressBar progressBar;
    public final RatingBar ratingBar;
    public final EditText commentBox;
    public final TextView messageView;

    public GradientRatingResultListener(FragmentPlayerGradient fragment, ProgressBar progressBar, RatingBar ratingBar, EditText commentBox, TextView messageView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.ratingBar = ratingBar;
        this.commentBox = commentBox;
        this.messageView = messageView;
    }

    @Override
    public void onStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String success, Boolean verifyStatus, String message, int rating) {
        progressBar.setVisibility(View.GONE);
        // A positive rating means a rating exists. Otherwise the bar is reset to one star and the
        // comment and message views keep their contents.
        if (rating>0) {
            ratingBar.setRating(rating);
            commentBox.setText(message);
            messageView.setText(fragment.getString(R.string.thanks_for_rating));
        } else
            ratingBar.setRating(1);
        // The rating is stored as text, so 4 becomes "4" and 0 is saved as "0" although the bar
        // shows 1. The station is chosen by playPos, which the play listeners set.
        Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(rating));
        Callback.arrayList_play.get(Callback.playPos).setUserMessage(message);
    }
}
