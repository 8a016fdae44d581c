/*
 * Forwards phone call state changes to PlayerService: a ringing call and an active call both make
 * the service run handlePhoneCall, while the idle state triggers nothing beyond the base class.
 */
package app.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;

public final class CallStateListener extends PhoneStateListener {
    public final PlayerService service;

    public CallStateListener(PlayerService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            service.handlePhoneCall();
        } else if (state != TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_OFFHOOK) {
            service.handlePhoneCall();
        }
        // Base handling runs after the service has been told, for every state.
        super.onCallStateChanged(state, incomingNumber);
    }
}
