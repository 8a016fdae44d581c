/*
 * Receives the outcome of a rating submission for any player fragment. The progress dialog shows
 * while the request runs. When the request ends, the listener hides the dialog and updates the
 * current play-list entry if the result succeeded. It then reports the server's message or a
 * connection error in a snack bar, and closes the rating dialog if it is still open.
 */
package app.player.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.BasePlayerFragment;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;
import com.caltetix.fm.radio.fmradio.utils.Helper;

public final class RatingResultListener implements RatingListener {
    public final BasePlayerFragment fragment;
    public final Helper helper;
    public final String userMessage;
    public final String userRating;
    public final Dialog options;
    public final ProgressDialog progressDialog;

    public RatingResultListener(BasePlayerFragment fragment, ProgressDialog progressDialog, String userRate, String userFeed, Dialog options) {
        this.fragment = fragment;
        this.helper = new Helper(fragment.getActivity());
        this.progressDialog = progressDialog;
        this.userRating = userRate;
        this.userMessage = userFeed;
        this.options = options;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }


    @Override
    public void onEnd(String tag, Boolean status, String message, int avgRate) {
        // The progress dialog is dismissed only if it is showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String TAG_SUCCESS = "1";
        // Only a tag of "1" counts as a server reply. Any other tag shows the no-connection
        // message.
        if (tag.equals(TAG_SUCCESS)) {
            if (status) {
                try {
                    Callback.arrayList_play.get(Callback.playPos).setAverageRating(String.valueOf(avgRate));
                    String totalRate = Callback.arrayList_play.get(Callback.playPos).getTotalRate();
                    // The total is kept as text, so "12" becomes "13". A non-numeric total throws
                    // and the catch prints it. The average is already updated by then, but the
                    // user rating and message are not set.
                    Callback.arrayList_play.get(Callback.playPos).setTotalRate(String.valueOf(Integer.parseInt(totalRate) + 1));
                    Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(this.userRating));
                    Callback.arrayList_play.get(Callback.playPos).setUserMessage(String.valueOf(this.userMessage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This message shows for tag "1" whether or not status was true.
            helper.showSnackBar(message, true);
        } else {
            helper.showSnackBar(fragment.getString(R.string.server_no_conn), false);
        }

        // The rating dialog may be null. It is closed only if it was given and is still showing.
        if (options != null && options.isShowing()) {
            options.dismiss();
        }
    }
}
