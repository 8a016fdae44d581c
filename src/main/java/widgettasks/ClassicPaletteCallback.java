/*
 * Once Palette finishes on the loaded art, passes the bitmap and one colour together to
 * applyAlbumArtAndColor.
 */
package widgettasks;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.activity.appwidgets.ClassicPaletteTarget;
import com.caltetix.fm.radio.fmradio.utils.MaterialValueHelper;

/**
 * Hands the art and its vibrant colour (the secondary text colour when it has none) to the target.
 */
public final class ClassicPaletteCallback implements Palette.PaletteAsyncListener {
    public final ClassicPaletteTarget target;
    public final Bitmap bitmap;
    public final Context context;

    public ClassicPaletteCallback(ClassicPaletteTarget target, Bitmap bitmap, Context context) {
        this.target = target;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    public void onGenerated(Palette palette) {
        // The fallback is the secondary text colour for a light background, which getVibrantColor
        // returns only when it finds no vibrant swatch.
        target.applyAlbumArtAndColor(bitmap, palette.getVibrantColor(MaterialValueHelper.getSecondaryTextColor(context, true)));
    }
}
