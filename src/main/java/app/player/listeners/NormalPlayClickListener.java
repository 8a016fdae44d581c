/*
 * Handles the play button on a page of the normal player's pager. With a network connection, it
 * makes the pager's current page the play position. It then either starts PlayerService with the
 * play action and hides the button, or opens the premium dialog when the station is premium and no
 * purchase is recorded. Without a network, it only shows a snack bar.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerNormal;

public final class NormalPlayClickListener implements View.OnClickListener {
    public final FragmentPlayerNormal.PlayerPagerAdapter host;
    public final ImageView view;

    public NormalPlayClickListener(final FragmentPlayerNormal.PlayerPagerAdapter host, final ImageView view) {
        super();
        this.host = host;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerNormal.PlayerPagerAdapter host = this.host;
        ImageView view = this.view;
        if (host.outer.helper.isNetworkAvailable()) {

            // This is set before the premium check, so the play position moves to this page even
            // when the premium dialog appears.
            Callback.playPos = host.outer.viewPager.getCurrentItem();
            // A recorded purchase skips the premium check for every station.
            if (Callback.isPurchases) {
                if (host.outer.getActivity() != null) {
                    Intent intent = new Intent(host.outer.getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    host.outer.getActivity().startService(intent);
                    // The button is hidden only after the service start request, so it stays
                    // visible when the fragment has no activity.
                    view.setVisibility(View.GONE);
                }
            } else {
                if (Callback.arrayList_play.get(host.outer.viewPager.getCurrentItem()).IsPremium()) {
                    host.outer.helper.showPremiumDialog();
                } else {
                    if (host.outer.getActivity() != null) {
                        Intent intent = new Intent(host.outer.getActivity(), PlayerService.class);
                        intent.setAction("action.ACTION_PLAY");
                        host.outer.getActivity().startService(intent);
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            host.outer.helper.showSnackBar(host.outer.getString(R.string.internet_not_connected), false);
        }
    }
}
