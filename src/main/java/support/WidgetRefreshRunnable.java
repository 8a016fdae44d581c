/*
 * Posted as a Runnable; each run either reports no art to the target straight away or starts a
 * Picasso load of the current station's thumbnail into it.
 */
package support;

import android.content.Context;
import android.widget.RemoteViews;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetSmall;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AlbumArtTarget;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.squareup.picasso.Picasso;

/**
 * Loads the playing station's art into AlbumArtTarget on the main thread. The field keeps the
 * target alive, since Picasso holds targets weakly.
 */
public final class WidgetRefreshRunnable implements Runnable {
    public final AlbumArtTarget target;

    public WidgetRefreshRunnable(AppWidgetSmall widget, Context context, RemoteViews views, PlayerService service, int[] ids) {
        // One target per runnable, reused on every run.
        target = new AlbumArtTarget(widget, context, views, service, ids);
    }

    @Override
    public void run() {
        // An empty play list skips the request and takes the target's failure path; otherwise
        // playPos must be a valid index into arrayList_play.
        if (Callback.arrayList_play.isEmpty()) target.onBitmapFailed(null, null);
        else Picasso.get().load(Callback.arrayList_play.get(Callback.playPos).getImageThumb()).into(target);
    }
}
