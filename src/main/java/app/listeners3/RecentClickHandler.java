package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Objects;

/**
 * Owner is CrashlyticsNativeComponentDeferredProxy for handle and FragmentRecent for clicks. The
 * other type throws ClassCastException.
 */
public final class RecentClickHandler implements AdapterRadio.RecyclerItemClickListener, Deferred.DeferredHandler {
    public final Object owner;

    public RecentClickHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy crashlyticsNativeComponentDeferredProxy = (CrashlyticsNativeComponentDeferredProxy) this.owner;
        Objects.requireNonNull(crashlyticsNativeComponentDeferredProxy);
        Logger.getLogger().d("Crashlytics native component now available.");
        // Publishes the native component once the deferred provider resolves it.
        crashlyticsNativeComponentDeferredProxy.availableNativeComponent.set((CrashlyticsNativeComponent) provider.get());
    }

    @Override
    public void onClickListener(ItemRadio obj, int pos) {
        FragmentRecent fragmentRecent = (FragmentRecent) this.owner;
        // Maps the adapter position to an index in fetchedRadios, and that mapped index becomes
        // playPos.
        int position = FragmentRecent.radioAdapter.getRealPos(pos, fragmentRecent.fetchedRadios);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        // The shared play queue is replaced wholesale with this screen's list.
        Callback.arrayList_play.addAll(fragmentRecent.fetchedRadios);
        Callback.playPos = position;
        Callback.addedFrom = "Recent";
        Callback.isNewAdded = Boolean.valueOf(true);
        // showInter gets the raw adapter position, not the mapped one.
        fragmentRecent.helper.showInter(pos, "");
    }
}
