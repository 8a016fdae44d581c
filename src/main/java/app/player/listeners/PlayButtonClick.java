/*
 * Starts playback from the fit player's pager when its play button is clicked. With network
 * available, it sets Callback.playPos to the page shown. It then either starts PlayerService with
 * the play action and hides the given image view, or shows the premium dialog for a premium
 * station when no purchase exists. Without network it only shows a snack bar.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFit;

public final class PlayButtonClick implements View.OnClickListener {
    public final FragmentPlayerFit.PlayerPagerAdapter fragmentClick;
    public final ImageView imageView;

    public PlayButtonClick(FragmentPlayerFit.PlayerPagerAdapter fragmentClick, ImageView imageView) {
        this.fragmentClick = fragmentClick;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // fragment is the enclosing FragmentPlayerFit.
        if (fragmentClick.fragment.utilHelper.isNetworkAvailable()) {
            // playPos is set before the service starts, and it is also set on the premium path
            // where nothing plays.
            Callback.playPos = fragmentClick.fragment.pager.getCurrentItem();
            // With a purchase, premium stations play like any other station.
            if (Callback.isPurchases) {
                if (fragmentClick.fragment.getActivity() != null) {
                    Intent intent = new Intent(fragmentClick.fragment.getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    fragmentClick.fragment.getActivity().startService(intent);
                    // The image view is hidden only after a service start has been requested.
                    imageView.setVisibility(View.GONE);
                }
            } else if (Callback.arrayList_play.get(fragmentClick.fragment.pager.getCurrentItem()).IsPremium()) {
                fragmentClick.fragment.utilHelper.showPremiumDialog();
            } else if (fragmentClick.fragment.getActivity() != null) {
                Intent intent = new Intent(fragmentClick.fragment.getActivity(), PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                fragmentClick.fragment.getActivity().startService(intent);
                imageView.setVisibility(View.GONE);
            }
        } else {
            FragmentPlayerFit fragment = fragmentClick.fragment;
            fragment.utilHelper.showSnackBar(fragment.getString(R.string.internet_not_connected), Boolean.FALSE);
        }
    }
}
