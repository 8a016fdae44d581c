package app.player.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

/**
 * Reports the result of posting a rating from the color-flow player. onStart shows the progress
 * dialog. onEnd closes it, updates the cached station data when the post was verified, shows a
 * snackbar, and closes the rating dialog.
 */
public final class RatingResultListener2 implements RatingListener {
    public final FragmentPlayerColorFlow fragment;
    public final Dialog dialog;
    public final ProgressDialog progressDialog;
    public final String userMessage;
    public final String userRating;

    @Override
    public final void onEnd(String success, Boolean verifyStatus, String message, int averageRating) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Only a success value of "1" counts as accepted. Any other value shows the server_no_conn
        // string instead of the server's message.
        if (success.equals("1")) {
            // Only a verified post updates the station at playPos: the average comes from the
            // response, the total goes up by one, and the user's rating and message are stored.
            if (verifyStatus) {
                try {
                    Callback.arrayList_play.get(Callback.playPos).setAverageRating(String.valueOf(averageRating));
                    // For example, a stored total of "12" becomes "13". A total that is not a
                    // number throws NumberFormatException, which the catch prints, and the user
                    // rating and message are then not set.
                    Callback.arrayList_play.get(Callback.playPos).setTotalRate(String.valueOf(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getTotalRate()) + 1));
                    Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(this.userRating));
                    Callback.arrayList_play.get(Callback.playPos).setUserMessage(String.valueOf(this.userMessage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.fragment.helper.showSnackBar(message, true);
        } else {
            FragmentPlayerColorFlow fragment = this.fragment;
            fragment.helper.showSnackBar(fragment.getString(R.string.server_no_conn), false);
        }
        // The rating dialog is closed in every outcome; the null check lets callers pass no
        // dialog.
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        this.progressDialog.show();
    }

    public RatingResultListener2(FragmentPlayerColorFlow fragment, ProgressDialog progressDialog, String userRating, String userMessage, Dialog dialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.userRating = userRating;
        this.userMessage = userMessage;
        this.dialog = dialog;
    }
}
