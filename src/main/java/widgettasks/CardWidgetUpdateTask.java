/*
 * Runnable that loads the current station's thumbnail at its own size into CardAlbumArtTarget,
 * which is built once from the card widget, its views, the service and the widget ids.
 */
package widgettasks;

import android.widget.RemoteViews;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetCard;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.CardAlbumArtTarget;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.squareup.picasso.Picasso;

/**
 * Loads the playing station's art into CardAlbumArtTarget on the main thread. The field keeps the
 * target alive, since Picasso holds targets weakly.
 */
public final class CardWidgetUpdateTask implements Runnable {
    public final CardAlbumArtTarget target;

    public CardWidgetUpdateTask(AppWidgetCard widget, RemoteViews views, PlayerService service, int[] ids) {
        target = new CardAlbumArtTarget(widget, views, service, ids);
    }

    @Override
    public void run() {
        // With no stations queued, the target's failure path runs directly and no request is made;
        // otherwise playPos must be a valid index into arrayList_play.
        if (Callback.arrayList_play.isEmpty()) target.onBitmapFailed(null, null);
        else Picasso.get().load(Callback.arrayList_play.get(Callback.playPos).getImageThumb()).into(target);
    }
}
