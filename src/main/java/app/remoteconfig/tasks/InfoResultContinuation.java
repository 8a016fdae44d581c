package app.remoteconfig.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

/**
 * Ignores the task passed to then and returns the result of the task given at construction.
 */
public final class InfoResultContinuation implements Continuation {
    public final Task task;

    public InfoResultContinuation(Task task) {
        this.task = task;
    }

    @Override
    public Object then(Task task) {
        // getResult throws if that task has not completed or has failed.
        return (FirebaseRemoteConfigInfo) this.task.getResult();
    }
}
