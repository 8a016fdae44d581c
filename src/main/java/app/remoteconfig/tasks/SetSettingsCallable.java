package app.remoteconfig.tasks;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.Callable;

/**
 * Applies the stored settings to config.i when called. call always returns null, so a task built
 * on it carries no value, only completion or failure.
 */
public final class SetSettingsCallable implements Callable {
    public final FirebaseRemoteConfig config;
    public final FirebaseRemoteConfigSettings settings;

    public SetSettingsCallable(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Object call() {
        FirebaseRemoteConfig config = this.config;
        FirebaseRemoteConfigSettings settings = this.settings;
        config.i.setConfigSettings(settings);
        return null;
    }
}
