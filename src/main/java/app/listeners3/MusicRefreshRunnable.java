package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;

public final class MusicRefreshRunnable implements Runnable {
    public final FragmentMusic.LoadMoreListener holder;

    @Override
    public final void run() {
        FragmentMusic fragmentMusic = this.holder.this$0;
        // The flag must be set before loadMusic runs so that call sees a load-more request.
        fragmentMusic.isLoadMore = Boolean.TRUE;
        fragmentMusic.loadMusic();
    }

    public MusicRefreshRunnable(FragmentMusic.LoadMoreListener listener) {
        this.holder = listener;
    }
}
