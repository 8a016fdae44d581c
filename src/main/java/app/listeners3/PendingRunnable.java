package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage.LanguageLoadTask;

/**
 * kind 0 expects a LanguageLoadTask as target.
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
        }
    }
}
