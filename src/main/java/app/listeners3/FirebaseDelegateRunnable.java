package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentMost.MostLoadTask;

/**
 * kind 0 expects a MostLoadTask as target.
 */
public final class FirebaseDelegateRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FirebaseDelegateRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MostLoadTask callback = (MostLoadTask) target;
                // The flag is set before loadRadios is called, so it is already true during that
                // call.
                callback.fragment.adapterCreated = Boolean.TRUE;
                callback.fragment.loadRadios();
                return;
        }
    }
}
