/*
 * Makes one fire-and-forget backend call: purchasedItem builds a transaction request through
 * Helper.callAPI and runs it with LoadStatus, ignoring the reply.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;

import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;

/**
 * Tells the backend about a bought plan ("transaction"): the plan, its price, duration and
 * currency, and the signed-in user.
 */
public class Transaction {

    public final Helper helper;

    public Transaction(Activity activity) {
        helper = new Helper(activity);
    }

    /**
     * Callback.itemUser must be set before this is called, since its id and email go into the
     * request.
     */
    public void purchasedItem(String planId, String planName, String planPrice, String planDuration, String currencyCode) {
        // Without a network the purchase report is dropped, and nothing is queued or retried.
        if (helper.isNetworkAvailable()) {
            // Both callbacks are empty, so success or failure leaves no trace in the app.
            new LoadStatus(new SuccessListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, Boolean status, String message) {
                }
            }, helper.callAPI("transaction", 0, planId, "", "", planPrice, Callback.itemUser.getId(), planName,
                    Callback.itemUser.getEmail(), "", "", "", planDuration, currencyCode, null)).execute();
        }
    }
}
