package app.player.listeners;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inappmessaging.CommonTypesProto;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.Logging;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto;

import io.reactivex.functions.Predicate;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

// Shared callback whose payload type depends on the role it is used in:
// a RelativeLayout for palettes, an event name for predicates, a TaskCompletionSource for continuations.
public final class PayloadTaskListener implements Palette.PaletteAsyncListener, Continuation, Predicate {
    public final Object payload;

    public PayloadTaskListener(Object obj) {
        this.payload = obj;
    }

    @Override
    public final void onGenerated(Palette palette) {
        // In the palette role the payload must be a RelativeLayout. Otherwise this cast throws
        // outside the try.
        View backgroundView = (RelativeLayout) this.payload;
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            if (vibrantSwatch != null) {
                try {
                    backgroundView.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final boolean test(Object obj) {
        // In the predicate role the payload is an event name and the tested object is a
        // ThickContent campaign.
        String payload = (String) this.payload;
        CampaignProto.ThickContent content = (CampaignProto.ThickContent) obj;
        // Test campaigns match any app-foreground event, whatever their triggers are.
        if (InAppMessageStreamManager.isAppForegroundEvent(payload) && content.getIsTestCampaign()) {
            return true;
        }
        for (CommonTypesProto.TriggeringCondition next : content.getTriggeringConditionsList()) {
            // A campaign matches when any trigger's FIAM trigger name or event name equals the
            // payload exactly.
            if (next.getFiamTrigger().toString().equals(payload) || next.getEvent().getName().equals(payload)) {
                Logging.logd(String.format("The event %s is contained in the list of triggers", new Object[]{payload}));
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object then(Task task) {
        // Forwards the task outcome into the completion source. trySet leaves an already completed
        // source untouched.
        TaskCompletionSource payload = (TaskCompletionSource) this.payload;
        ExecutorService executorService = Utils.a;
        if (task.isSuccessful()) {
            payload.trySetResult(task.getResult());
        } else {
            Exception exception = task.getException();
            // A failed task must carry an exception. A null one throws NullPointerException here.
            Objects.requireNonNull(exception);
            payload.trySetException(exception);
        }
        // Always returns null, because the value travels through the completion source.
        return null;
    }
}
