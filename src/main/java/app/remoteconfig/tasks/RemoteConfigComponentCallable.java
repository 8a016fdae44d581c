package app.remoteconfig.tasks;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.concurrent.Callable;

/**
 * Defers the lookup of the "firebase" namespace instance until call runs.
 */
public final class RemoteConfigComponentCallable implements Callable {
    public final RemoteConfigComponent component;

    public RemoteConfigComponentCallable(RemoteConfigComponent component) {
        this.component = component;
    }

    @Override
    public Object call() {
        return this.component.get("firebase");
    }
}
