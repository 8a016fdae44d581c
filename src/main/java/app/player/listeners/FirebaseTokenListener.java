package app.player.listeners;

import android.content.res.ColorStateList;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import messaging.TopicSubscriptionClient;

/**
 * The held object is a layout when used as a palette listener, or a FirebaseMessaging instance
 * when used as a success listener.
 */
public final class FirebaseTokenListener implements Palette.PaletteAsyncListener, OnSuccessListener {
    public final Object views;

    public FirebaseTokenListener(Object views) {
        this.views = views;
    }

    /**
     * No palette or no vibrant swatch means no tint change. Errors are logged and swallowed.
     */
    @Override
    public void onGenerated(Palette p) {
        RelativeLayout layout = (RelativeLayout) views;
        if (p != null) {
            Palette.Swatch vibrantSwatch = p.getVibrantSwatch();
            if (vibrantSwatch != null) {
                try {
                    layout.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(Object input) {
        final FirebaseMessaging messaging = (FirebaseMessaging) views;
        final TopicSubscriptionClient subscriber = (TopicSubscriptionClient) input;
        final String str = FirebaseMessaging.INSTANCE_ID_SCOPE;

        // Sync starts only when auto-init is enabled. Otherwise the result is ignored.
        if (messaging.isAutoInitEnabled()) {
            subscriber.startSyncIfNecessary();
        }
    }
}
