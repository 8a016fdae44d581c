package app.player.listeners;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class PaletteTintListener implements Palette.PaletteAsyncListener, SuccessContinuation{
    // Holds the layout to tint for onGenerated, or the fetch response for then
    public final Object view;

    public PaletteTintListener(Object obj) {
        this.view = obj;
    }

    public void onGenerated(Palette palette) {
        // The cast fails unless this listener was built with a RelativeLayout.
        View view2 = (RelativeLayout) this.view;
        // A null palette or a missing light muted swatch leaves the background unchanged.
        if (palette != null) {
            Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
            if (lightMutedSwatch == null) {
                return;
            }
            try {
                view2.setBackgroundTintList(ColorStateList.valueOf(lightMutedSwatch.getRgb()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument is ignored. The returned task is already complete and holds the stored fetch
     * response.
     */
    public Task then(Object obj) {
        ConfigFetchHandler.FetchResponse fetchResponse = (ConfigFetchHandler.FetchResponse) this.view;
        int[] iArr = ConfigFetchHandler.j;
        return Tasks.forResult(fetchResponse);
    }
}
