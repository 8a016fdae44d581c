/*
 * Drives one rating submission on the circle player. onStart shows the progress dialog. onEnd
 * hides it, writes the new rating figures into the current station in Callback.arrayList_play,
 * shows a snackbar and closes the rating dialog. The rating and message passed at construction are
 * the user's own input, held until the server answers.
 */
package app.player.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerCircle;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

/**
 * Handles the server reply to a posted rating. On success it updates the playing entry's average,
 * count and the user's own rating and comment, then closes the dialogs.
 */
public final class CircleServerRatingListener implements RatingListener{
    public final FragmentPlayerCircle fragment;
    public final ProgressDialog progressDialog;
    /**
     * The user's submitted values. Inside onEnd the reply's message and rating parameters shadow
     * them, so these are reached through this.
     */
    public final String rating, message;
    public final Dialog dialog;

    public CircleServerRatingListener(FragmentPlayerCircle fragment, ProgressDialog progressDialog, String rating, String message, Dialog dialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.rating = rating;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onEnd(String success, Boolean verifyStatus, String message, int rating) {
        // Checked first so that the progress indicator is gone on every path, failures included.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // A status of "1" means the server answered. Any other value shows the no-connection
        // snackbar.
        if (success.equals("1")) {
            // Unboxed from Boolean, so a null verifyStatus throws NullPointerException outside the
            // try.
            if (verifyStatus) {
                try {
                    // The average comes from the reply. The user rating and comment come from the
                    // values captured at submit time, not from the reply's message.
                    Callback.arrayList_play.get(Callback.playPos).setAverageRating(String.valueOf(rating));
                    // The count is kept as a string. A non-numeric value throws, is caught below,
                    // and skips the remaining setters.
                    Callback.arrayList_play.get(Callback.playPos).setTotalRate(String.valueOf(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getTotalRate()) + 1));
                    // For example, a stored count of "12" has already become "13" by this point.
                    // String.valueOf passes the submitted rating string through unchanged, or
                    // gives "null" if it was null.
                    Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(this.rating));
                    Callback.arrayList_play.get(Callback.playPos).setUserMessage(String.valueOf(this.message));
                } catch (Exception e) {
                    // Setters that already ran keep their values: if the count fails to parse, the
                    // average has still changed. An out-of-range Callback.playPos also ends up
                    // here, and then the list is left unchanged.
                    e.printStackTrace();
                }
            }
            // The server's message is shown whether or not verifyStatus is true.
            fragment.helper.showSnackBar(message, Boolean.TRUE);
        } else
            fragment.helper.showSnackBar(fragment.getString(R.string.server_no_conn), Boolean.FALSE);
        // The rating dialog may be null.
        if (dialog!=null && dialog.isShowing())
            dialog.dismiss();
    }
}
