/*
 * Validates and submits the user's rating from the color-flow player's rating dialog. A click
 * requires a nonzero rating, a network connection and a non-blank comment, checked in that order,
 * with a snackbar for the first check that fails. It then builds a progress dialog and runs
 * LoadRating with a post_rating call for the item at Callback.playPos. The result goes to
 * RatingResultListener2 together with the rating, the comment and the dialog.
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
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;

public final class SubmitRatingClickListener implements View.OnClickListener {

    public final FragmentPlayerColorFlow fragment;
    public final RatingBar ratingBar;
    public final EditText commentText;
    public final Dialog dialog;

    public SubmitRatingClickListener(FragmentPlayerColorFlow fragment, RatingBar ratingBar, EditText commentText, Dialog dialog) {
        this.fragment = fragment;
        this.ratingBar = ratingBar;
        this.commentText = commentText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerColorFlow owner = this.fragment;
        RatingBar ratingBar = this.ratingBar;
        EditText commentText = this.commentText;
        Dialog dialog = this.dialog;

        if (ratingBar.getRating() != 0) {
            if (owner.helper.isNetworkAvailable()) {
                if (!commentText.getText().toString().trim().isEmpty()) {

                    // The float rating is truncated, so 3.5 stars is sent as "3".
                    String rate = String.valueOf((int) ratingBar.getRating());
                    // The blank check trims the comment, but the comment is sent untrimmed.
                    String comment = commentText.getText().toString();
                    // The device ID stays empty when the fragment has no activity, and the request
                    // then goes out with an empty ID.
                    String deviceID = "";
                    if (owner.getActivity() != null) {
                        deviceID = Settings.Secure.getString(owner.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    ProgressDialog progressDialog = new ProgressDialog(owner.getActivity(), R.style.ThemeDialog);
                    progressDialog.setMessage(owner.getResources().getString(R.string.loading));
                    // The item id comes from the shared play list at playPos, so playPos must
                    // point at the station being rated.
                    LoadRating loadRating = new LoadRating(new RatingResultListener2(owner, progressDialog, rate, comment, dialog), owner.helper.callAPI("post_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", comment, deviceID, "", "", "", "", "", rate, "", null));
                    loadRating.execute();
                } else {
                    owner.helper.showSnackBar("Please Enter Text", false);
                }
            } else {
                owner.helper.showSnackBar(owner.getString(R.string.internet_not_connected), false);
            }
        } else {
            owner.helper.showSnackBar(owner.getString(R.string.select_rating), false);
        }
    }
}
