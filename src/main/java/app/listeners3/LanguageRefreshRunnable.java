/*
 * Runnable that, for kind 0, marks the language fragment's adapter as created and then reloads its
 * languages. Other kinds do nothing.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage.LanguageLoadTask;

/**
 * kind 0 expects a LanguageLoadTask as target.
 */
public final class LanguageRefreshRunnable implements Runnable {
    public final int kind;

    /**
     * Only the fragment inside it is touched. Its type is checked only by the cast in run.
     */
    public final Object target;

    public LanguageRefreshRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LanguageLoadTask task = (LanguageLoadTask) this.target;
                // The flag is set before loadLanguages is called, so it is already true during
                // that call.
                task.fragment.adapterCreated = Boolean.TRUE;
                task.fragment.loadLanguages();
                return;
        }
    }
}
