/*
 * Drives the home screen through one load. onStart hides the content behind the progress bar, and
 * only onEnd can show the content again. On success, onEnd stores the non-empty lists in
 * Callback's shared static lists and renders the latest, most and trending sections from the lists
 * it received. It then hides the banner row and shows recent items.
 */
package app.listeners3;

import android.view.View;
import android.widget.LinearLayout;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentHome;
import com.caltetix.fm.radio.fmradio.interfaces.HomeListener;
import com.caltetix.fm.radio.fmradio.item.ItemBanner;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import java.util.ArrayList;

public final class HomeDataListener implements HomeListener {
    public final FragmentHome home;

    @Override
    public final void onStart() {
        this.home.scrollView.setVisibility(View.GONE);
        this.home.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEnd(String success, ArrayList<ItemBanner> banners, ArrayList<ItemRadio> latest, ArrayList<ItemRadio> most, ArrayList<ItemRadio> trending) {
        // When the fragment is detached, the UI is not updated and the progress bar stays visible.
        if (this.home.getActivity() != null) {
            this.home.progressBar.setVisibility(View.GONE);
            // Only the exact string "1" counts as success; any other value hides the progress bar
            // but leaves the content hidden.
            if (success.equals("1")) {
                // Each of the three checks overwrites status_home, so its final value follows the
                // trending list. For example, non-empty latest and most with an empty trending
                // list leave it false.
                if (!latest.isEmpty()) {
                    Callback.status_home = true;
                    Callback.arrayList_latest.clear();
                    Callback.arrayList_latest.addAll(latest);
                } else {
                    Callback.status_home = false;
                }
                if (!most.isEmpty()) {
                    Callback.status_home = true;
                    Callback.arrayList_most.clear();
                    Callback.arrayList_most.addAll(most);
                } else {
                    Callback.status_home = false;
                }
                if (!trending.isEmpty()) {
                    Callback.status_home = true;
                    Callback.arrayList_trending.clear();
                    Callback.arrayList_trending.addAll(trending);
                } else {
                    Callback.status_home = false;
                }
                // An empty list leaves the earlier Callback contents in place instead of clearing
                // them.
                if (!banners.isEmpty()) {
                    Callback.arrayList_banner.clear();
                    Callback.arrayList_banner.addAll(banners);
                }
                // These sections render from the lists passed in, not from the Callback copies.
                this.home.showLatest(latest);
                this.home.showMost(most);
                this.home.showTrending(trending);
                ((LinearLayout) this.home.rootView.findViewById(R.id.ll_banner)).setVisibility(View.GONE);
                this.home.showRecent();
                this.home.scrollView.setVisibility(View.VISIBLE);
                return;
            }
            this.home.scrollView.setVisibility(View.GONE);
        }
    }

    public HomeDataListener(FragmentHome fragmentHome) {
        this.home = fragmentHome;
    }
}
