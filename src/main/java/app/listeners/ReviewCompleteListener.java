/*
 * Stores the ReviewInfo produced by an in-app review request on MainActivity when the task
 * succeeds; a failed task leaves reviewInfo as it was.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewCompleteListener implements OnCompleteListener {
    public final MainActivity activity;

    public ReviewCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The raw Task result is cast, so a successful task must hold a ReviewInfo.
            activity.reviewInfo = (ReviewInfo) task.getResult();
        }
    }
}
