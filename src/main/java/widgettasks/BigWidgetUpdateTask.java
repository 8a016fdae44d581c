/*
 * Follows the other widget tasks, but the art is cut to a square of shorterSide pixels before it
 * reaches BigAlbumArtTarget.
 */
package widgettasks;

import android.widget.RemoteViews;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetBig;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.BigAlbumArtTarget;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.squareup.picasso.Picasso;

/**
 * Loads the playing station's art into BigAlbumArtTarget on the main thread. The field keeps the
 * target alive, since Picasso holds targets weakly.
 */
public final class BigWidgetUpdateTask implements Runnable {
    public final BigAlbumArtTarget target;
    /**
     * Edge length in pixels of the square crop, fixed when the task is built.
     */
    public final int shorterSide;

    public BigWidgetUpdateTask(AppWidgetBig widget, int shorterSide, RemoteViews views, PlayerService service, int[] ids) {
        target = new BigAlbumArtTarget(widget, views, service, ids);
        this.shorterSide = shorterSide;
    }

    @Override
    public void run() {
        // An empty list goes to the failure path with no request; otherwise resize and centerCrop
        // scale the image to cover the square and trim the rest, so a 640x480 image with
        // shorterSide 200 becomes about 267x200, cut to the centre 200x200.
        if (Callback.arrayList_play.isEmpty()) target.onBitmapFailed(null, null);
        else Picasso.get().load(Callback.arrayList_play.get(Callback.playPos).getImageThumb())
                .resize(shorterSide, shorterSide).centerCrop().into(target);
    }
}
