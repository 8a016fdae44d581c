/*
 * Fills the normal player's rating form with the user's earlier rating. onStart shows a progress
 * bar. onEnd hides it, then shows the returned rating, comment and a thank-you text when a rating
 * exists. It also copies the rating and comment onto the current station in
 * Callback.arrayList_play.
 */
package app.player.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerNormal;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

public final class NormalRatingListener implements RatingListener {
    public final FragmentPlayerNormal fragment;
    public final ProgressBar progressBar;
    public final RatingBar ratingBar;
    public final EditText commentEdit;
    public final TextView messageView;

    public NormalRatingListener(FragmentPlayerNormal fragment, ProgressBar progressBar, RatingBar ratingBar, EditText commentEdit,
                          TextView messageView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.ratingBar = ratingBar;
        this.commentEdit = commentEdit;
        this.messageView = messageView;
    }

    @Override
    public void onStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String success, Boolean status, String message, int rating) {

        progressBar.setVisibility(View.GONE);

        // A positive rating means the user has rated before. Otherwise the bar starts at one star
        // and the comment and message text keep their current contents.
        if (rating > 0) {
            ratingBar.setRating(rating);
            commentEdit.setText(message);
            messageView.setText(fragment.getString(R.string.thanks_for_rating));
        } else {
            ratingBar.setRating(1);
        }

        // The rating is stored as returned even when it is 0, so the item holds "0" while the bar
        // shows one star.
        Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(rating));
        Callback.arrayList_play.get(Callback.playPos).setUserMessage(message);
    }
}
