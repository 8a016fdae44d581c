/*
 * Downscales a bitmap and blurs it with a separable box blur, one pass along the rows and one down
 * the columns, over a mutable ARGB_8888 copy.
 */
package com.caltetix.fm.radio.fmradio.view;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the blurred player background.
 */
public final class BlurImage {

    private BlurImage() {
    }

    /**
     * The bitmap scaled by scale, then a box blur of the given radius run across and then down
     * the pixels; a copy, the source is left as it is.
     */
    public static Bitmap fastBlur(Bitmap source, float scale, int radius) {
        // Rounded and kept at least 1: a 400x300 source at scale 0.25 gives 100x75, and a tiny
        // scale still gives 1x1.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is mutable, which setPixels needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // In the row pass a line is w pixels one apart and the rows are w apart; the column pass
        // swaps this to h pixels w apart, with the columns 1 apart.
        boxBlur(pixels, w, h, radius, 1, w);
        boxBlur(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: len pixels a
     * line, step apart, the lines lineStep apart.
     */
    private static void boxBlur(int[] pixels, int len, int lines, int radius, int step, int lineStep) {
        // Each line is copied first, so the averages read this pass's unblurred values and not
        // ones already overwritten.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) line[i] = pixels[l * lineStep + i * step];
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks: radius 2 at i = 0 averages
                // pixels 0 to 2 with n = 3, and radius 0 leaves pixels unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0 to 255; each channel is summed on its
                    // own and divided with truncation.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
