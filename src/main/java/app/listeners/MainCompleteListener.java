/*
 * Play Core task listener that shows the main activity's exit dialog once the task completes.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class MainCompleteListener implements OnCompleteListener {
    public final MainActivity activity;

    public MainCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        // This runs on any completion, because the task's result is never checked.
        activity.exitDialog.show();
    }
}
