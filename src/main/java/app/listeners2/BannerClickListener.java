/*
 * Handles a tap on a home-pager banner. It logs a "Banner" analytics event, then opens the post
 * screen with page_type "banner" and the id and title of the banner at the stored position. That
 * position is fixed when the listener is built, so it must still be a valid index into the
 * adapter's banners list when the tap arrives.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.adapter.HomePagerAdapter;

public final class BannerClickListener implements View.OnClickListener {
    public final HomePagerAdapter adapter;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomePagerAdapter homePagerAdapter = this.adapter;
        int i = this.position;
        homePagerAdapter.analytics.logEvent("Banner", "");
        Intent intent = new Intent(homePagerAdapter.context, PostIDActivity.class);
        intent.putExtra("page_type", "banner");
        intent.putExtra("id", homePagerAdapter.banners.get(i).getId());
        intent.putExtra("name", homePagerAdapter.banners.get(i).getTitle());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homePagerAdapter.context.startActivity(intent);
    }

    public BannerClickListener(HomePagerAdapter homePagerAdapter, int i) {
        this.adapter = homePagerAdapter;
        this.position = i;
    }
}
