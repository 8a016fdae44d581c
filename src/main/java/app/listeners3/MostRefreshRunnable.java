/*
 * Runnable that, for kind 0, marks the FragmentMost adapter as created and then reloads its
 * radios. Any other kind does nothing.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentMost.MostLoadTask;

/**
 * kind 0 expects a MostLoadTask as target.
 */
public final class MostRefreshRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MostRefreshRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Throws ClassCastException if the target is not a MostLoadTask.
                MostLoadTask task = (MostLoadTask) target;
                // The flag is set before loadRadios is called, so it is already true during that
                // call.
                task.fragment.adapterCreated = Boolean.TRUE;
                task.fragment.loadRadios();
                return;
        }
    }
}
