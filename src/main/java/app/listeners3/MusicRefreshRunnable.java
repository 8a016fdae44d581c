package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;

public final class MusicRefreshRunnable implements Runnable {
    public final FragmentMusic.LoadMoreListener listener;

    @Override
    public final void run() {
        FragmentMusic fragmentMusic = this.listener.fragment;
        // The flag must be set before loadRadios runs so that call sees a load-more request.
        fragmentMusic.adapterInitialized = Boolean.TRUE;
        fragmentMusic.loadRadios();
    }

    public MusicRefreshRunnable(FragmentMusic.LoadMoreListener listener) {
        this.listener = listener;
    }
}
