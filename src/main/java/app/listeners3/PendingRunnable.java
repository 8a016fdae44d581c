package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage.LanguageLoadTask;

import io.grpc.internal.GrpcUtil;
import io.grpc.okhttp.h_2;

/**
 * kind selects the action and the type of target. 0 expects a LanguageLoadTask; any other value
 * expects an h_2.
 */
public final class PendingRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public PendingRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LanguageLoadTask fragment = (LanguageLoadTask) this.target;
                // The flag is set before loadLanguages is called, so it is already true during
                // that call.
                fragment.fragment.adapterCreated = Boolean.TRUE;
                fragment.fragment.loadLanguages();
                return;
            default:
                GrpcUtil.closeQuietly(((h_2) this.target).b);
                return;
        }
    }
}
