package app.remoteconfig.tasks;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Activates the config once the previous step succeeds. Its Void value carries nothing and is
 * ignored.
 */
public final class ActivateAfterFetchContinuation implements SuccessContinuation {
    public final FirebaseRemoteConfig config;

    public ActivateAfterFetchContinuation(FirebaseRemoteConfig config) {
        this.config = config;
    }

    /**
     * Tasks skip a SuccessContinuation when the prior task fails, so activation never follows a
     * failure.
     */
    @Override
    public Task then(Object obj) {
        FirebaseRemoteConfig config = this.config;
        Void unused = (Void) obj;
        return config.activate();
    }
}
