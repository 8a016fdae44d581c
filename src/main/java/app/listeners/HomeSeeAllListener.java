/*
 * kind 0 sends back navigation to a SecondaryActivity. Any other kind handles the home screen's
 * see-all action: it logs an analytics event, places a new FragmentMost over the host activity's
 * content frame, and sets the action bar title. The target must be the type its kind expects.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.activity.SecondaryActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentHome;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMost;

public final class HomeSeeAllListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public HomeSeeAllListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SecondaryActivity activity = (SecondaryActivity) target;
                activity.onBackPressed();
                break;
            }
            default: {
                FragmentHome fragment = (FragmentHome) target;
                fragment.analyticsUtil.logEvent("HOME", "SEE_ALL_MOST_VIEW");
                Fragment fragment1 = new FragmentMost();
                FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The fragment to hide is picked at the index equal to the back stack count; for
                // example, with no entries yet it hides fragment 0. This depends on the fragment
                // list and the back stack growing together.
                fragmentTransaction.hide(fragment.getActivity().getSupportFragmentManager().getFragments().get(
                        fragment.getActivity().getSupportFragmentManager().getBackStackEntryCount()));
                // The fragment is added rather than replaced, so the hidden one keeps its state.
                // The same string is used as tag and back stack name, so popping reverses both the
                // add and the hide.
                fragmentTransaction.add(R.id.content_frame, fragment1, fragment.getString(R.string.most));
                fragmentTransaction.addToBackStack(fragment.getString(R.string.most));
                fragmentTransaction.commit();
                if (fragment.getActivity() != null) {
                    ((MainActivity) fragment.getActivity()).getSupportActionBar().setTitle(fragment.getString(R.string.most));
                }
                break;
            }
        }
    }
}
