/*
 * Gives the ads SDK an initialization callback that ignores the reported status, so startup
 * carries on the same way whatever the adapters report.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitializationListener implements OnInitializationCompleteListener {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final AdInitializationListener INSTANCE = new AdInitializationListener();

    @Override
    public final void onInitializationComplete(InitializationStatus
                                                       initializationStatus) {
        // Nothing to do once the ads SDK is initialized.
    }
}
