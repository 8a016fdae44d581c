package app.remoteconfig.tasks;

import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class ActivateFileProvider implements Provider {
    /**
     * Single shared instance; the class holds no state.
     */
    public static final ActivateFileProvider INSTANCE = new ActivateFileProvider();

    @Override
    public Object get() {
        String activateFileName = RemoteConfigComponent.ACTIVATE_FILE_NAME;
        return null;
    }
}
