package app.analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zzg;

/**
 * Relays measurement events to the connector as message type 3. Events with no origin, from the
 * "crash" origin, or rejected by zzc.zzk are dropped.
 */
public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    public final zzg connector;

    public AnalyticsEventForwarder(zzg connector) {
        this.connector = connector;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // The null check comes first, so equals is never called on a null origin.
        if (origin == null || origin.equals("crash") || !zzc.zzk(name)) {
            return;
        }
        Bundle eventBundle = new Bundle();
        eventBundle.putString("name", name);
        eventBundle.putLong("timestampInMillis", timestampMillis);
        eventBundle.putBundle("params", params);
        connector.a.onMessageTriggered(3, eventBundle);
    }
}
