package app.listeners;

import android.telephony.PhoneStateListener;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;

public final class CallStateListener extends PhoneStateListener {
    public final PlayerService activity;

    public CallStateListener(PlayerService activity) {
        super();
        this.activity = activity;
    }

    /**
     * Ringing and off-hook both trigger handlePhoneCall; returning to idle does nothing here. The
     * parent handler still runs afterwards.
     */
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // 1 is ringing, 2 is off-hook, 0 is idle
        if (state == 1) {
            activity.handlePhoneCall();
        } else if (state != 0 && state == 2) {
            activity.handlePhoneCall();
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
