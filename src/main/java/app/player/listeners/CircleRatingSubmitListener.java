/*
 * Checks and sends the user's star rating and comment for the station currently selected in the
 * circle player. onClick checks three things in order: a nonzero rating, an available network,
 * then a comment that is not blank. Each failed check shows a snackbar and stops. When all pass,
 * it reads the device's ANDROID_ID and builds a themed progress dialog. It then starts LoadRating
 * with the "post_rating" request from the fragment's helper and a CircleServerRatingListener that
 * holds the progress dialog, rating, comment and rating dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRating;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerCircle;

import java.util.Objects;

public final class CircleRatingSubmitListener implements View.OnClickListener {
    public final RatingBar ratingBar;
    public final FragmentPlayerCircle fragment;
    public final EditText commentEdit;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        FragmentPlayerCircle fragment = this.fragment;
        RatingBar ratingBar = this.ratingBar;
        EditText commentEdit = this.commentEdit;
        Dialog dialog = this.dialog;
        Objects.requireNonNull(fragment);
        // A rating of 0 means no star was picked. This check runs before the network check, so an
        // unrated submit never needs a connection.
        if (ratingBar.getRating() == 0.0f) {
            fragment.helper.showSnackBar(fragment.getString(R.string.select_rating), false);
        } else if (fragment.helper.isNetworkAvailable()) {
            // A comment made only of whitespace is rejected, but the untrimmed text is what gets
            // sent.
            if (!commentEdit.getText().toString().trim().isEmpty()) {
                // The cast drops the fraction, so a rating of 3.5 stars is sent as "3".
                String rating = String.valueOf((int) ratingBar.getRating());
                String comment = commentEdit.getText().toString();
                // Stays an empty string when the fragment has no activity.
                String deviceId = "";
                if (fragment.getActivity() != null) {
                    deviceId = Settings.Secure.getString(fragment.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity(), R.style.ThemeDialog);
                progressDialog.setMessage(fragment.getResources().getString(R.string.loading));
                // Posts for the station at playPos. CircleServerRatingListener receives the
                // progress dialog, the rating, the comment and the rating dialog.
                new LoadRating(new CircleServerRatingListener(fragment, progressDialog, rating, comment, dialog), fragment.helper.callAPI("post_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", comment, deviceId, "", "", "", "", "", rating, "", null)).execute(new String[0]);
                // Returning here skips the "Please Enter Text" snackbar below, so that snackbar
                // shows only for a blank comment.
                return;
            }
            fragment.helper.showSnackBar("Please Enter Text", false);
        } else {
            fragment.helper.showSnackBar(fragment.getString(R.string.internet_not_connected), false);
        }
    }

    public CircleRatingSubmitListener(FragmentPlayerCircle circle, RatingBar ratingBar, EditText commentEdit, Dialog dialog) {
        this.fragment = circle;
        this.ratingBar = ratingBar;
        this.commentEdit = commentEdit;
        this.dialog = dialog;
    }
}
