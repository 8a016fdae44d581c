/*
 * Submits a star rating and comment for the station at Callback.playPos from the fit-style player.
 * It checks in order that a rating is chosen, the network is up and the comment is not blank,
 * showing a snackbar for the first check that fails. It then builds a post_rating API request with
 * the rating, comment and device ID and runs it through LoadRating. FitRatingResultListener
 * receives the progress dialog, the submitted values and the rating dialog.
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
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFit;

public final class RatingSubmitClickListener implements View.OnClickListener{
    public final FragmentPlayerFit fragment;
    public final RatingBar ratingBar;
    public final EditText commentBox;
    public final Dialog dialog;

    public RatingSubmitClickListener(FragmentPlayerFit fragment, RatingBar ratingBar, EditText commentBox, Dialog dialog) {
        this.fragment = fragment;
        this.ratingBar = ratingBar;
        this.commentBox = commentBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FragmentPlayerFit fragment = this.fragment;
        RatingBar ratingBar = this.ratingBar;
        EditText commentBox = this.commentBox;
        Dialog dialog = this.dialog;
        // A rating of zero means no star was picked.
        if (ratingBar.getRating() != 0) {
            if (fragment.utilHelper.isNetworkAvailable()) {
                // The comment is trimmed only for this check, so a comment of spaces is rejected,
                // but the text that is sent is untrimmed.
                if (!commentBox.getText().toString().trim().isEmpty()) {
                    // The float rating is truncated, so 3.5 is sent as "3".
                    String valueOf = String.valueOf((int) ratingBar.getRating());
                    String obj = commentBox.getText().toString();
                    // An empty device ID is used when the fragment is detached.
                    String deviceId = fragment.getActivity() != null ? Settings.Secure.getString(fragment.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) : "";
                    // The progress dialog is created and given its message here, then passed to
                    // the result listener rather than shown in this method.
                    ProgressDialog pDialog = new ProgressDialog(fragment.getActivity(), R.style.ThemeDialog);
                    pDialog.setMessage(fragment.getResources().getString(R.string.loading));
                    // The station ID is read from the list entry at playPos, so playPos must point
                    // at the station being rated.
                    LoadRating loadAlbum = new LoadRating(new FitRatingResultListener(fragment, pDialog, valueOf, obj, dialog), fragment.utilHelper.callAPI("post_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", obj, deviceId, "", "", "", "", "", valueOf, "",null));
                    loadAlbum.execute();
                } else
                    fragment.utilHelper.showSnackBar("Please Enter Text", Boolean.FALSE);
            } else
                fragment.utilHelper.showSnackBar(fragment.getString(R.string.internet_not_connected), Boolean.FALSE);
        } else
            fragment.utilHelper.showSnackBar(fragment.getString(R.string.select_rating), Boolean.FALSE);
    }
}
