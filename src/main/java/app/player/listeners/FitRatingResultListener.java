/*
 * Handles the reply to a rating post from the fit player. onStart shows the progress dialog. onEnd
 * dismisses it, updates the current station in Callback.arrayList_play when the server accepted
 * the rating, shows a snack bar and closes the rating dialog. The rating dialog closes on every
 * outcome, but the station data change only when success is "1" and status is true.
 */
package app.player.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFit;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

public final class FitRatingResultListener implements RatingListener {
    public final FragmentPlayerFit fragment;
    public final ProgressDialog progressDialog;
    public final String userRating;
    public final String userMessage;
    public final Dialog dialog;

    public FitRatingResultListener(FragmentPlayerFit fragment, ProgressDialog progressDialog, String userRating, String userMessage, Dialog dialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.userRating = userRating;
        this.userMessage = userMessage;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onEnd(String success, Boolean status, String message, int rating) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only the string "1" counts as success; any other value shows the no-connection message.
        if (success.equals("1")) {

            if (status) {
                try {

                    // The rating passed to onEnd becomes the station's new average.
                    Callback.arrayList_play.get(Callback.playPos).setAverageRating(String.valueOf(rating));
                    String total = Callback.arrayList_play.get(Callback.playPos).getTotalRate();

                    // The total count is parsed and incremented, so "12" becomes "13". A
                    // non-numeric count throws and is caught, which leaves the average already
                    // written and the user fields unchanged.
                    Callback.arrayList_play.get(Callback.playPos).setTotalRate(String.valueOf(Integer.parseInt(total) + 1));

                    Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(userRating));
                    Callback.arrayList_play.get(Callback.playPos).setUserMessage(String.valueOf(userMessage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The server's message is shown whether or not status was true.
            fragment.utilHelper.showSnackBar(message, true);

        } else {
            fragment.utilHelper.showSnackBar(fragment.getString(R.string.server_no_conn), false);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
