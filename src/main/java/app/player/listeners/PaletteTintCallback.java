package app.player.listeners;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.abt.AbtException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One type serves two roles. As a palette listener, target must be a ColorFragmentHolder. As a
 * task continuation, target must be a FirebaseRemoteConfig. A mismatched target fails at the cast.
 */
public final class PaletteTintCallback implements Palette.PaletteAsyncListener, Continuation {
    public final Object target;

    public PaletteTintCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        // The cast runs before the null checks, so a wrong target throws even when palette is
        // null.
        ColorFragmentHolder holder = (ColorFragmentHolder) this.target;
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            // With no vibrant swatch, the controls keep their current colours.
            if (vibrantSwatch != null) {
                try {
                    // Tint the player controls with the artwork's vibrant colour
                    holder.fragment.imageTintList = ColorStateList.valueOf(vibrantSwatch.getRgb());
                    holder.fragment.titleText.setTextColor(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.subtitleText.setTextColor(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.infoText.setTextColor(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.previousButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.nextButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.shareButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.volumeButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.iv_timer.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.rateButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.visualizer.setColor(vibrantSwatch.getRgb());
                    holder.fragment.equalizerButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other uses of favourite_g.
                    Drawable drawable = ContextCompat.getDrawable(holder.fragment.getContext(), R.drawable.favourite_g).mutate();
                    DrawableCompat.setTint(DrawableCompat.wrap(drawable), vibrantSwatch.getRgb());
                    holder.fragment.favouriteButton.setUnlikeDrawable(drawable);
                    holder.fragment.infoButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.reportButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.moreButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Applies the activated remote config's A/B experiments; returns whether activation succeeded
        FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.target;
        boolean activated;
        // On a failed task, this returns false without touching any state.
        if (task.isSuccessful()) {
            // This runs on every successful task, even when the result is null.
            remoteConfig.d.clear();
            if (task.getResult() != null) {
                JSONArray abtExperiments = ((ConfigContainer) task.getResult()).getAbtExperiments();
                // Without remoteConfig.b, the experiments are neither parsed nor replaced.
                if (remoteConfig.b != null) {
                    try {
                        List<Map<String, String>> list = FirebaseRemoteConfig.b(abtExperiments);
                        remoteConfig.b.replaceAllExperiments(list);
                    } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                    } catch (AbtException e) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            // This is true whenever the task succeeded, even if the result was null or the
            // experiments could not be applied.
            activated = true;
        } else {
            activated = false;
        }
        return activated;
    }
}
