package app.remoteconfig.tasks;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.Callable;

/**
 * Clears config.e, config.d, config.f and config.i in that order. call always returns null, so a
 * task built on it holds no value.
 */
public final class ClearCachesCallable implements Callable {
    public final FirebaseRemoteConfig config;

    public ClearCachesCallable(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public Object call() {
        FirebaseRemoteConfig config = this.config;
        config.e.clear();
        config.d.clear();
        config.f.clear();
        config.i.clear();
        return null;
    }
}
