/*
 * Draws a white disc and a dark glyph entirely in onDraw from the view's current size; change
 * flips the glyph and asks for a redraw.
 */
package com.caltetix.fm.radio.fmradio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's round play/pause button: a play triangle while stopped, two bars while playing.
 */
public class PlayPauseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts true, so the play triangle shows until change(false) is called.
     */
    private boolean isPlay = true;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * true shows the play triangle, false the pause bars.
     */
    public void change(boolean isPlay) {
        this.isPlay = isPlay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the shorter side so the disc fits: a 120x100 view gives r = 50, centred at
        // (60, 50).
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(w / 2f, h / 2f, r, paint);
        paint.setColor(0xFF212121);
        // The path is a reused field, so it must be cleared before each draw.
        path.reset();
        if (isPlay) {
            // The triangle's left edge sits r/3 left of centre and its tip r/2 right, and it is r
            // tall.
            path.moveTo(w / 2f - r / 3f, h / 2f - r / 2f);
            path.lineTo(w / 2f + r / 2f, h / 2f);
            path.lineTo(w / 2f - r / 3f, h / 2f + r / 2f);
            path.close();
        } else {
            // Each bar spans r/2.5 to r/8 from the centre: with r = 50 that is offsets 20 to 6.25,
            // leaving a gap of r/4 between the bars.
            path.addRect(w / 2f - r / 2.5f, h / 2f - r / 2f, w / 2f - r / 8f, h / 2f + r / 2f, Path.Direction.CW);
            path.addRect(w / 2f + r / 8f, h / 2f - r / 2f, w / 2f + r / 2.5f, h / 2f + r / 2f, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
