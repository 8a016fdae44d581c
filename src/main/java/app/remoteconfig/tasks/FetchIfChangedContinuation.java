package app.remoteconfig.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import app.player.listeners.PaletteTintCallback;

import java.util.Objects;

/**
 * Stores the fetched container only when it differs from the cached one. A failed fetch, a null
 * result or an unchanged fetch resolves to FALSE.
 */
public final class FetchIfChangedContinuation implements Continuation {
    public final FirebaseRemoteConfig config;
    public final Task fetchTask;
    public final Task cachedTask;

    public FetchIfChangedContinuation(FirebaseRemoteConfig config, Task fetchTask, Task cachedTask) {
        this.config = config;
        this.fetchTask = fetchTask;
        this.cachedTask = cachedTask;
    }

    @Override
    public Object then(Task task) {
        FirebaseRemoteConfig config = this.config;
        Task fetchTask = this.fetchTask;
        Task cachedTask = this.cachedTask;
        Objects.requireNonNull(config);
        if (fetchTask.isSuccessful() && fetchTask.getResult() != null) {
            ConfigContainer container = (ConfigContainer) fetchTask.getResult();
            // Starts true, so a failed cache read or a null cached container counts as a change.
            boolean isDifferentFromCurrent = true;
            if (cachedTask.isSuccessful()) {
                ConfigContainer cachedContainer = (ConfigContainer) cachedTask.getResult();
                // Only the fetch time is compared, so equal fetch times mean nothing new even if
                // the contents differ.
                isDifferentFromCurrent = (cachedContainer != null && container.getFetchTime().equals(cachedContainer.getFetchTime())) ? false : true;
            }
            return isDifferentFromCurrent ? config.e.put(container).continueWith(config.c, new PaletteTintCallback(config)) : Tasks.forResult(Boolean.FALSE);
        } else {
            return Tasks.forResult(Boolean.FALSE);
        }
    }
}
