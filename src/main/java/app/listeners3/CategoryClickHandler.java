package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterCategory;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Objects;

/**
 * Owner is ProxyAnalyticsConnector for handle and FragmentCategory for clicks. The wrong type
 * throws ClassCastException.
 */
public final class CategoryClickHandler implements AdapterCategory.RecyclerItemClickListener, Deferred.DeferredHandler {
    public final Object owner;

    public CategoryClickHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Provider provider) {
        ProxyAnalyticsConnector proxyAnalyticsConnector = (ProxyAnalyticsConnector) this.owner;
        Objects.requireNonNull(proxyAnalyticsConnector);
        // Called once the deferred component resolves, and stores it on the connector.
        proxyAnalyticsConnector.instance = provider.get();
    }

    /**
     * Passes the adapter position and an empty category id to showInter.
     */
    @Override
    public void onClickListener(ItemCategory item, int position) {
        ((FragmentCategory) this.owner).helper.showInter(position, "");
    }
}
