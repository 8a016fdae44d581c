/*
 * Handles the submit button of the blurred player's rating dialog. It checks three things in
 * order: a star rating is chosen, the network is available, and the comment has text. When a check
 * fails, a snack bar names that failure. When all three pass, it builds a post_rating request for
 * the station at Callback.playPos in the shared play list. LoadRating runs that request and
 * reports progress and the result to a BlurServerRatingListener, which holds the same rating
 * dialog.
 */
package app.player.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRating;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;

import java.util.Objects;

public final class BlurRatingSubmitListener implements View.OnClickListener {
    public final FragmentPlayerBlur fragment;
    public final RatingBar ratingBar;
    public final EditText commentText;
    public final Dialog options;

    public BlurRatingSubmitListener(FragmentPlayerBlur fragment, RatingBar ratingBar, EditText commentText, Dialog options) {
        this.fragment = fragment;
        this.ratingBar = ratingBar;
        this.commentText = commentText;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerBlur fragment = this.fragment;
        RatingBar ratingBar = this.ratingBar;
        EditText commentText = this.commentText;
        Dialog options = this.options;
        // Throws NullPointerException at once if no fragment was supplied, before any helper or
        // resource call.
        Objects.requireNonNull(fragment);
        if (ratingBar.getRating() != 0) {
            if (fragment.utilsHelper.isNetworkAvailable()) {
                // A comment made only of spaces counts as empty, but the text sent later is the
                // untrimmed original.
                if (!commentText.getText().toString().trim().isEmpty()) {
                    // The float rating is truncated to whole stars, so 4.0 gives "4" and 3.5 would
                    // give "3".
                    String ratingsStars = String.valueOf((int) ratingBar.getRating());
                    String ratingsFeed = commentText.getText().toString();
                    @SuppressLint("HardwareIds")
                    String deviceID = (fragment.getActivity() != null) ? Settings.Secure.getString(fragment.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) : "";
                    final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity(), R.style.ThemeDialog);
                    progressDialog.setMessage(fragment.getResources().getString(R.string.loading));
                    // The progress dialog is created here but not shown. It goes to the result
                    // listener together with the stars, the comment and the rating dialog.
                    LoadRating loadRating = new LoadRating(new BlurServerRatingListener(fragment, progressDialog, ratingsStars, ratingsFeed, options),
                            fragment.utilsHelper.callAPI("post_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", ratingsFeed, deviceID, "", "", "", "", "", ratingsStars, "", null));
                    loadRating.execute();
                } else {
                    fragment.utilsHelper.showSnackBar("Please Enter Text", false);
                }
            } else {
                fragment.utilsHelper.showSnackBar(fragment.getString(R.string.internet_not_connected), false);
            }
        } else {
            fragment.utilsHelper.showSnackBar(fragment.getString(R.string.select_rating), false);
        }
    }
}
