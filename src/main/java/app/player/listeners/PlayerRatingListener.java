/*
 * Fills the colour player's rating form from a rating result. A progress bar shows while the
 * request runs. When it ends, the rating bar, the comment field and a thank-you message are set,
 * and the rating and message are written back to the play-list entry at Callback.playPos.
 */
package app.player.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColor;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

public final class PlayerRatingListener implements RatingListener {
  public final FragmentPlayerColor fragment;
  public final ProgressBar progressBar;
  public final RatingBar ratingBar;
  public final EditText commentText;
  public final TextView messageView;

  public PlayerRatingListener(FragmentPlayerColor fragment, ProgressBar progressBar,
                              RatingBar ratingBar, EditText commentText, TextView messageView) {
    this.fragment = fragment;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.commentText = commentText;
    this.messageView = messageView;
  }

  @Override
  public void onStart() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onEnd(String success, Boolean status, String message, int avgRate) {
    progressBar.setVisibility(View.GONE);
    // A positive value fills the form and shows the thank-you text. Zero or less only sets the bar
    // to one star, so 0 shows 1 star.
    if (avgRate > 0) {
      ratingBar.setRating(avgRate);
      commentText.setText(message);
      messageView.setText(fragment.getString(R.string.thanks_for_rating));
    } else {
      ratingBar.setRating(1);
    }
    // The value is stored whatever it is, so a result of 0 saves "0" even though the bar shows one
    // star.
    Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(avgRate));
    Callback.arrayList_play.get(Callback.playPos).setUserMessage(message);
  }
}
