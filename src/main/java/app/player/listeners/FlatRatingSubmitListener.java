/*
 * Handles the submit button of the flat player's rating dialog. It checks the star rating, then
 * the network, then the comment text, and a snack bar reports the first check that fails. When all
 * pass, it sends a post_rating request through LoadRating for the station at Callback.playPos in
 * the shared play list. A FlatServerRatingListener, which also holds the rating dialog, receives
 * the progress and the result.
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
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFlat;

import java.util.Objects;

public final class FlatRatingSubmitListener implements View.OnClickListener {
    public final FragmentPlayerFlat fragment;
    public final RatingBar ratingBar;
    public final EditText commentText;
    public final Dialog options;

    public FlatRatingSubmitListener(FragmentPlayerFlat fragment, RatingBar ratingBar, EditText comment, Dialog options) {
        super();
        this.fragment = fragment;
        this.ratingBar = ratingBar;
        this.commentText = comment;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerFlat fragment = this.fragment;
        RatingBar ratingBar = this.ratingBar;
        EditText commentText = this.commentText;
        Dialog options = this.options;
        // Throws NullPointerException straight away when no fragment was given.
        Objects.requireNonNull(fragment);
        if (ratingBar.getRating() != 0) {
            if (fragment.helper.isNetworkAvailable()) {
                // Trimming applies only to this emptiness check; the comment is sent exactly as
                // typed, spaces included.
                if (!commentText.getText().toString().trim().isEmpty()) {
                    // The cast drops any fraction, so a rating of 5.0 is sent as "5" and 2.5 as
                    // "2".
                    String ratingsStars = String.valueOf((int) ratingBar.getRating());
                    String ratingsFeed = commentText.getText().toString();
                    @SuppressLint("HardwareIds")
                    String deviceID = (fragment.getActivity() != null) ? Settings.Secure.getString(fragment.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) : "";
                    final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity(), R.style.ThemeDialog);
                    progressDialog.setMessage(fragment.getResources().getString(R.string.loading));
                    // The progress dialog is not shown here. It is handed to the result listener
                    // along with the stars, the comment and the rating dialog.
                    LoadRating loadRating = new LoadRating(new FlatServerRatingListener(fragment, progressDialog, ratingsStars, ratingsFeed, options),
                            fragment.helper.callAPI("post_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", ratingsFeed, deviceID, "", "", "", "", "", ratingsStars, "", null));
                    loadRating.execute();
                } else {
                    fragment.helper.showSnackBar("Please Enter Text", false);
                }
            } else {
                fragment.helper.showSnackBar(fragment.getString(R.string.internet_not_connected), false);
            }
        } else {
            fragment.helper.showSnackBar(fragment.getString(R.string.select_rating), false);
        }
    }
}
