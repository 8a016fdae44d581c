/*
 * Looks through every network the ConnectivityManager reports for a VPN transport and, when the
 * backend flag Callback.isVPN is true and one is found, blocks the app with a dialog that only
 * closes it.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.appcompat.app.AlertDialog;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;

/**
 * When the backend's app settings forbid VPNs and one is up, the screen is closed behind a dialog.
 */
public final class IsVPN {

    private IsVPN() {
    }

    public static void ifSupported(Activity activity) {
        // Boolean.TRUE.equals treats a null flag as off, so the network scan only runs when the
        // flag is set.
        if (Boolean.TRUE.equals(Callback.isVPN) && isVpnActive(activity)) {
            // Not cancelable, so back or an outside tap cannot dismiss it; the only button calls
            // finishAffinity, which ends this activity and those below it in the task.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.vpn_detected)
                    .setMessage(R.string.vpn_not_allowed)
                    .setCancelable(false)
                    .setPositiveButton(R.string.close, (dialog, which) -> activity.finishAffinity())
                    .show();
        }
    }

    public static boolean isVpnActive(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            // Networks whose capabilities come back null are skipped, and the first VPN found ends
            // the scan.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }
}
