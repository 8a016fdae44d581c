/*
 * Background task for the station at Callback.playPos in the play queue. It posts a radio_id
 * request to the API, then loads the station's thumbnail and pushes it into the player
 * notification.
 */
package app.listeners;

import android.os.AsyncTask;
import android.os.Build;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

public final class NotificationArtTask extends AsyncTask {
    public final PlayerService service;

    public NotificationArtTask(PlayerService service) {
        this.service = service;
    }

    // Reports the played station, then refreshes the notification artwork
    @Override
    public final Object doInBackground(Object[] objArr) {
        try {
            // The response is not kept; the post is made only for its effect on the server.
            ApplicationUtil.responsePost(Callback.API_URL,
                    service.helper.callAPI("radio_id", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", "",
                    "", "", "", "", "", "", "", "", null));
            // service.bitmap is read after this call, so the artwork shown is whatever that field
            // holds at that point.
            PlayerService.loadBitmap(service, Callback.arrayList_play.get(Callback.playPos).getImageThumb());
            // From API 26 the artwork goes on the builder's large icon. Older versions update both
            // custom RemoteViews, the expanded view and the status bar view.
            if (Build.VERSION.SDK_INT >= 26) {
                service.notificationBuilder.setLargeIcon(service.bitmap);
            } else {
                service.notificationView.setImageViewBitmap(R.id.imageView_noti, service.bitmap);
                service.statusBarView.setImageViewBitmap(R.id.status_bar_album_art, service.bitmap);
            }
            // Posting again with id 101 replaces the existing notification rather than adding a
            // new one.
            service.notificationManager.notify(101, service.notificationBuilder.build());
        } catch (Exception e) {
            // Any failure, such as a playPos outside the queue, is printed, and the task still
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
    }
}
