/*
 * Receives a Picasso image load for the blurred player screen and sets a blurred copy of the
 * loaded bitmap as the owner fragment's background. The blur strength comes from the shared
 * Callback.blur_amount setting, bucketed into five fixed radii, and a failed load shows the song
 * placeholder instead.
 */
package app.player.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.view.BlurImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class BlurBitmapTarget implements Target {

    public final FragmentPlayerBlur owner;

    public BlurBitmapTarget(FragmentPlayerBlur owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Map the configured blur amount to a blur radius
            int blurAmount = Callback.blur_amount;
            // The buckets are half-open ranges, so blur_amount 8 falls in [6,12) and gets radius
            // 50. Values below 0 or at 30 and above match no branch, so the background keeps
            // whatever it already showed.
            if(blurAmount >= 0 && blurAmount < 6)
                owner.blurBackground.setImageBitmap(BlurImage.fastBlur(bitmap, 1f, 40));
            else if(blurAmount >= 6 && blurAmount < 12)
                owner.blurBackground.setImageBitmap(BlurImage.fastBlur(bitmap, 1f, 50));
            else if(blurAmount >= 12 && blurAmount < 16)
                owner.blurBackground.setImageBitmap(BlurImage.fastBlur(bitmap,  1f, 60));
            else if(blurAmount >= 16 && blurAmount < 20)
                owner.blurBackground.setImageBitmap(BlurImage.fastBlur(bitmap,  1f, 80));
            else if(blurAmount >= 20 && blurAmount < 30)
                owner.blurBackground.setImageBitmap(BlurImage.fastBlur(bitmap, 1f, 90));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Falls back to the placeholder resource chosen by ApplicationUtil, with no blur applied.
        owner.blurBackground.setImageResource(ApplicationUtil.placeholderSong());
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
