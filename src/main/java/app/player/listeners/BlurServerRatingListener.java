/*
 * Handles the server reply after the user submits a rating from the blurred player. A progress
 * dialog shows while the request runs. On a success code the current play item's average, total
 * count, user rating and message are updated and the server's message is shown; otherwise a
 * no-connection message appears. The rating dialog passed in, if not null, is closed at the end in
 * both cases.
 */
package app.player.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;

public final class BlurServerRatingListener implements RatingListener {

    public final FragmentPlayerBlur fragment;
    public final ProgressDialog progressDialog;
    public final String rating;
    public final String message;
    public final Dialog dialog;

    public BlurServerRatingListener(FragmentPlayerBlur fragment, ProgressDialog progressDialog, String rating, String message, Dialog dialog) {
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
    public void onEnd(String success, Boolean isSuccess, String msg, int averageRate) {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // The server reports success as the string "1", and isSuccess separately decides whether
        // the cached item is updated.
        if (success.equals("1")) {

            if (isSuccess) {
                try {
                    Callback.arrayList_play.get(Callback.playPos).setAverageRating(String.valueOf(averageRate));
                    // One more rating was submitted
                    String totalRate = Callback.arrayList_play.get(Callback.playPos).getTotalRate();
                    // A blank total counts as zero, so "" becomes "1" and "4" becomes "5". A
                    // non-numeric total throws here and the catch below prints it. The remaining
                    // setters are then skipped, while the average already set above stays.
                    int totalCount = totalRate.trim().isEmpty() ? 0 : Integer.parseInt(totalRate.trim());
                    Callback.arrayList_play.get(Callback.playPos).setTotalRate(String.valueOf(totalCount + 1));
                    Callback.arrayList_play.get(Callback.playPos).setUserRating(String.valueOf(rating));
                    Callback.arrayList_play.get(Callback.playPos).setUserMessage(String.valueOf(message));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            fragment.utilsHelper.showSnackBar(msg, true);
        } else {
            fragment.utilsHelper.showSnackBar(fragment.getString(R.string.server_no_conn), false);
        }

        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }
}
