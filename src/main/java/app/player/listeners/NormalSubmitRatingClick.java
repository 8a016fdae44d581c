/*
 * Posts the user's rating and comment for the station at Callback.playPos from the normal player's
 * rating dialog. The checks run in a fixed order: a chosen rating, then network, then non-blank
 * text. The first check that fails shows a snack bar and stops. When all pass, a LoadRating task
 * is built with a RatingResultListener that holds the progress dialog, the values sent and the
 * rating dialog, and the task is executed.
 */
package app.player.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRating;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerNormal;

public final class NormalSubmitRatingClick implements View.OnClickListener {
    public final FragmentPlayerNormal fragment;
    public final RatingBar ratingBar;
    public final EditText commentEdit;
    public final Dialog dialog;

    public NormalSubmitRatingClick(FragmentPlayerNormal fragment, RatingBar ratingBar, EditText commentEdit,
                             Dialog dialog) {
        this.fragment = fragment;
        this.ratingBar = ratingBar;
        this.commentEdit = commentEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A rating of 0 means no star has been chosen.
        if (ratingBar.getRating() != 0.0F) {
            if (fragment.helper.isNetworkAvailable()) {
                // The text is trimmed only for this blank test; the untrimmed text is what gets
                // sent.
                if (!commentEdit.getText().toString().trim().isEmpty()) {
                    // Fractional ratings are truncated, so 4.5 stars is sent as "4".
                    String rating = String.valueOf((int) ratingBar.getRating());
                    String message = commentEdit.getText().toString();
                    // Without an attached activity the device id falls back to an empty string.
                    String deviceId = fragment.getActivity() != null
                            ? Settings.Secure.getString(fragment.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) : "";
                    // The progress dialog is only created and given a message here; it is handed
                    // to the result listener and is not shown at this point.
                    ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity(), R.style.ThemeDialog);
                    progressDialog.setMessage(fragment.getResources().getString(R.string.loading));
                    AsyncTask<String, String, String> task;
                    // helper.callAPI builds the "post_rating" request from the playing item's id,
                    // the message, the device id and the rating. The remaining arguments are empty
                    // or null.
                    task = new LoadRating(new RatingResultListener(fragment, progressDialog, rating, message, dialog),
                            fragment.helper.callAPI("post_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "",
                            "", message, deviceId, "", "", "", "", "", rating, "", null));
                    // The task runs with an empty argument array because the request was already
                    // given to its constructor.
                    task.execute(new String[0]);
                } else {
                    fragment.helper.showSnackBar("Please Enter Text", Boolean.FALSE);
                }
            } else {
                fragment.helper.showSnackBar(fragment.getString(R.string.internet_not_connected), Boolean.FALSE);
            }
        } else {
            fragment.helper.showSnackBar(fragment.getString(R.string.select_rating), Boolean.FALSE);
        }
    }
}
