/*
 * Once Palette finishes on a loaded bitmap, passes that same bitmap and one colour to
 * AlbumArtTarget.updateAlbumArt.
 */
package support;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.activity.appwidgets.AlbumArtTarget;
import com.caltetix.fm.radio.fmradio.utils.MaterialValueHelper;

/**
 * Hands the art and its vibrant colour (the secondary text colour when it has none) to the target.
 */
public final class AlbumPaletteListener implements Palette.PaletteAsyncListener {
    public final AlbumArtTarget target;
    public final Bitmap bitmap;
    public final Context context;

    public AlbumPaletteListener(AlbumArtTarget target, Bitmap bitmap, Context context) {
        this.target = target;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    public void onGenerated(Palette palette) {
        // getVibrantColor returns its argument when the palette has no vibrant swatch; dark true
        // selects the secondary text colour meant for light backgrounds.
        target.updateAlbumArt(bitmap, palette.getVibrantColor(MaterialValueHelper.getSecondaryTextColor(context, true)));
    }
}
