/*
 * Handles the play button on a page of the color-flow station pager. After checking connectivity
 * it records the page being shown in Callback.playPos. It then starts PlayerService with the play
 * action, or opens the premium dialog for a premium station when no purchase is recorded. The
 * button is hidden only when the service is actually started.
 */
package app.player.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;

public final class ColorFlowPlayClickListener implements View.OnClickListener{
    /**
     * The adapter's fragment supplies the network helper, the ViewPager and the hosting activity
     * used by the click.
     */
    public final FragmentPlayerColorFlow.PlayerPagerAdapter owner;
    public final ImageView button;

    public ColorFlowPlayClickListener(FragmentPlayerColorFlow.PlayerPagerAdapter owner, ImageView button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        FragmentPlayerColorFlow.PlayerPagerAdapter owner = this.owner;
        ImageView button = this.button;
        // Without a connection nothing is recorded or started, and only the snackbar in the else
        // branch is shown.
        if (owner.fragment.helper.isNetworkAvailable()){
            // This is set before the premium check, so playPos moves to the current page even when
            // the premium dialog ends up being shown.
            Callback.playPos = owner.fragment.viewPager.getCurrentItem();
            if (Callback.isPurchases){
                // getActivity() is null once the fragment is detached, and then the click does
                // nothing further.
                if (owner.fragment.getActivity()!=null) {
                    Intent serviceIntent = new Intent(owner.fragment.getActivity(), PlayerService.class);
                    serviceIntent.setAction("action.ACTION_PLAY");
                    owner.fragment.getActivity().startService(serviceIntent);
                    button.setVisibility(View.GONE);
                }
            }else {
                // The pager's current item indexes Callback.arrayList_play directly, so page order
                // must match list order.
                if (Callback.arrayList_play.get(owner.fragment.viewPager.getCurrentItem()).IsPremium())
                    owner.fragment.helper.showPremiumDialog();
                else if (owner.fragment.getActivity()!=null) {
                    Intent serviceIntent = new Intent(owner.fragment.getActivity(), PlayerService.class);
                    serviceIntent.setAction("action.ACTION_PLAY");
                    owner.fragment.getActivity().startService(serviceIntent);
                    button.setVisibility(View.GONE);
                }
            }
        } else
            owner.fragment.helper.showSnackBar(owner.fragment.getString(R.string.internet_not_connected), Boolean.FALSE);
    }
}
