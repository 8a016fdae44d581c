/*
 * Runnable for the classic widget: builds ClassicPaletteTarget once, then each run loads the
 * current station's thumbnail into it.
 */
package widgettasks;

import android.content.Context;
import android.widget.RemoteViews;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.AppWidgetClassic;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.ClassicPaletteTarget;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.squareup.picasso.Picasso;

/**
 * Loads the playing station's art into ClassicPaletteTarget on the main thread. The field keeps the
 * target alive, since Picasso holds targets weakly.
 */
public final class ClassicWidgetUpdateTask implements Runnable {
    public final ClassicPaletteTarget target;

    public ClassicWidgetUpdateTask(AppWidgetClassic widget, Context context, RemoteViews views, PlayerService service, int[] ids) {
        // The context is passed on to the target; the task keeps no other state.
        target = new ClassicPaletteTarget(widget, context, views, service, ids);
    }

    @Override
    public void run() {
        // With an empty queue the failure path runs with no request; otherwise playPos must be a
        // valid index into arrayList_play, and into must be called on the main thread.
        if (Callback.arrayList_play.isEmpty()) target.onBitmapFailed(null, null);
        else Picasso.get().load(Callback.arrayList_play.get(Callback.playPos).getImageThumb()).into(target);
    }
}
