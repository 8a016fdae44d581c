/*
 * Starts playback from the color player's pager when its play icon is clicked. A network
 * connection is required first. The visible page is then recorded as Callback.playPos, and
 * PlayerService is started with the play action. If no purchase is recorded and the station is
 * premium, the premium dialog is shown instead. The rating listeners in this package read the same
 * Callback.playPos as the current item.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColor;

public final class PlayButtonClickListener implements View.OnClickListener {

    public final FragmentPlayerColor.PlayerPagerAdapter owner;
    public final ImageView playIcon;

    public PlayButtonClickListener(FragmentPlayerColor.PlayerPagerAdapter owner, ImageView playIcon) {
        this.owner = owner;
        this.playIcon = playIcon;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerColor.PlayerPagerAdapter owner = this.owner;
        ImageView imgPlayPause = this.playIcon;

        if (owner.fragment.helper.isNetworkAvailable()) {
            // playPos is updated before the purchase check, so it changes even when the premium
            // dialog blocks playback.
            Callback.playPos = owner.fragment.viewPager.getCurrentItem();
            // With a purchase recorded, premium and free stations both play.
            if (Callback.isPurchases) {
                if (owner.fragment.getActivity() != null) {
                    Intent intent = new Intent(owner.fragment.getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    owner.fragment.getActivity().startService(intent);
                    // The icon is hidden only after the service start is issued; with no activity
                    // nothing starts and the icon stays visible.
                    imgPlayPause.setVisibility(View.GONE);
                }
            } else {
                // Premium stations need a purchase before they can be played
                if (Callback.arrayList_play.get(owner.fragment.viewPager.getCurrentItem()).IsPremium()) {
                    owner.fragment.helper.showPremiumDialog();
                } else {
                    if (owner.fragment.getActivity() != null) {
                        Intent intent = new Intent(owner.fragment.getActivity(), PlayerService.class);
                        intent.setAction("action.ACTION_PLAY");
                        owner.fragment.getActivity().startService(intent);
                        imgPlayPause.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            owner.fragment.helper.showSnackBar(owner.fragment.getString(R.string.internet_not_connected), false);
        }
    }
}
