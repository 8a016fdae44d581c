package app.listeners;

import android.database.Cursor;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Each interface method casts target to its own type: Transport, SearchActivity, Map or
 * CampaignCacheClient. An instance works only for the method matching its target.
 */
public final class SearchResultHandler implements AdapterRadio.RecyclerItemClickListener, SQLiteEventStore.Function, Predicate,
        MetricsLoggerClient.EngagementMetricsLoggerInterface {

    public final Object target;

    public SearchResultHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void logEvent(byte[] bArr) {
        ((Transport) target).send(Event.ofData(bArr));
    }

    /**
     * Replaces the play list with the whole search list. The clicked position is mapped through
     * getRealPos, while showInter still gets the raw position.
     */
    @Override
    public final void onClickListener(ItemRadio radio, int i) {
        SearchActivity activity = (SearchActivity) target;
        int realPos = SearchActivity.adapter.getRealPos(i, activity.radioList);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        Callback.arrayList_play.addAll(activity.radioList);
        Callback.playPos = realPos;
        Callback.addedFrom = "latest";
        Callback.isNewAdded = Boolean.TRUE;
        activity.adHelper.showInter(i, "");
    }

    /**
     * Fills the map given as target, one set per id from column 0, with Metadata from columns 1
     * and 2. Always returns null.
     */
    @Override
    public final Object apply(Object object) {
        Map map = (Map) target;
        Cursor cursor = (Cursor) object;
        // Groups the metadata rows by their event id
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(id);
            if (set == null) {
                set = new HashSet<>();
                map.put(id, set);
            }
            set.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    /**
     * A nonzero expiration decides alone. With none, a missing cache file passes. Otherwise a file
     * modified at 1,000,000 ms stays valid until 87,400,000 ms.
     */
    @Override
    public final boolean test(Object fetchEligibleCampaignsResponse) {
        CampaignCacheClient client = (CampaignCacheClient) target;
        FetchEligibleCampaignsResponse response = (FetchEligibleCampaignsResponse) fetchEligibleCampaignsResponse;
        long expirationEpochTimestampMillis = response.getExpirationEpochTimestampMillis();
        long now = client.clock.now();
        File file = new File(client.application.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        if (expirationEpochTimestampMillis != 0L) {
            return now < expirationEpochTimestampMillis;
        }
        if (!file.exists()) {
            return true;
        }
        // Without an expiration time the cache file is valid for one day
        long lastModified = file.lastModified();
        return now < TimeUnit.DAYS.toMillis(1L) + lastModified;
    }
}
