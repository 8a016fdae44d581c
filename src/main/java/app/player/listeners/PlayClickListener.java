/*
 * Starts playback of the station on the blur player's current page. It sends "action.ACTION_PLAY"
 * to PlayerService, then hides the play button. It first stores the page index in the shared
 * Callback.playPos, the index that other code reads to find the selected station. Purchasers can
 * play any station; other users get the premium dialog for premium stations. With no network, only
 * a snackbar appears.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;

public final class PlayClickListener implements View.OnClickListener {
    public final FragmentPlayerBlur.PlayerPagerAdapter holder;
    public final ImageView playButton;

    @Override
    public final void onClick(View view) {
        FragmentPlayerBlur.PlayerPagerAdapter holder = this.holder;
        ImageView playButton = this.playButton;
        if (holder.fragment.utilsHelper.isNetworkAvailable()) {
            // Set before any branch, so playPos changes even when the premium dialog stops
            // playback.
            Callback.playPos = holder.fragment.viewPager.getCurrentItem();
            if (Callback.isPurchases) {
                // Without an attached activity the service cannot be started, so the click does
                // nothing more.
                if (holder.fragment.getActivity() != null) {
                    Intent intent = new Intent(holder.fragment.getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    holder.fragment.getActivity().startService(intent);
                    playButton.setVisibility(View.GONE);
                }
            } else if (Callback.arrayList_play.get(holder.fragment.viewPager.getCurrentItem()).IsPremium()) {
                holder.fragment.utilsHelper.showPremiumDialog();
            } else {
                if (holder.fragment.getActivity() != null) {
                    Intent intent = new Intent(holder.fragment.getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    holder.fragment.getActivity().startService(intent);
                    playButton.setVisibility(View.GONE);
                }
            }
        } else {
            FragmentPlayerBlur blur = holder.fragment;
            blur.utilsHelper.showSnackBar(blur.getString(R.string.internet_not_connected), false);
        }
    }

    public PlayClickListener(FragmentPlayerBlur.PlayerPagerAdapter holder, ImageView playButton) {
        this.holder = holder;
        this.playButton = playButton;
    }
}
