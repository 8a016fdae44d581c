package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.adapter.AdapterMusic;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

/**
 * Serves two unrelated callbacks through one owner. Each method casts owner to its own type, so an
 * owner of the other type makes that method throw ClassCastException.
 */
public final class MusicAdListener implements InterAdListener, BreadcrumbSource {
    public final Object owner;

    public MusicAdListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int position, String cat_id) {
        Fragment fragment = (FragmentMusic) this.owner;
        AdapterMusic adapterMusic = FragmentMusic.musicAdapter;
        // Starting the service needs the activity. If the fragment is detached, the click does
        // nothing.
        if (fragment.getActivity() != null) {
            Intent playIntent = new Intent(fragment.getActivity(), PlayerService.class);
            playIntent.setAction("action.ACTION_PLAY");
            fragment.getActivity().startService(playIntent);
        }
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        AnalyticsDeferredProxy analyticsDeferredProxy = (AnalyticsDeferredProxy) this.owner;
        synchronized (analyticsDeferredProxy) {
            // remember handlers registered while breadcrumbs are still disabled
            if (analyticsDeferredProxy.breadcrumbSource instanceof DisabledBreadcrumbSource) {
                analyticsDeferredProxy.breadcrumbHandlerList.add(handler);
            }
            // Registration always goes to the current source. The list copy is kept only while
            // that source is the disabled one.
            analyticsDeferredProxy.breadcrumbSource.registerBreadcrumbHandler(handler);
        }
    }
}
