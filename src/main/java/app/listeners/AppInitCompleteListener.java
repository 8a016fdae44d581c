/*
 * Runs when the awaited Boolean task completes, whether it succeeded or failed, and then tells the
 * application to load its ad settings from remote config. The task's result is never read.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.caltetix.fm.radio.fmradio.activity.MyApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AppInitCompleteListener implements OnCompleteListener<Boolean> {

    public final MyApplication application;

    public AppInitCompleteListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onComplete(@NonNull Task<Boolean> task) {
        application.loadAdsFromRemoteConfig();
    }
}
