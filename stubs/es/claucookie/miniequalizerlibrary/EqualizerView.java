// Stand-in for the mini-equalizer library (not served): a small working bar animation written from this app's calls.
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Three bars that bounce while animating and rest low when stopped. */
public class EqualizerView extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE91E63);
    }

    public void animateBars() {
        animating = true;
        invalidate();
    }

    public void stopBars() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (2f * BARS - 1), h = getHeight();
        double t = SystemClock.uptimeMillis() / 180.0;
        for (int i = 0; i < BARS; i++) {
            float level = animating ? (float) (0.55 + 0.45 * Math.sin(t + i * 2.1)) : 0.2f;
            canvas.drawRect(2 * i * w, h * (1 - level), (2 * i + 1) * w, h, paint);
        }
        if (animating) postInvalidateDelayed(60);
    }
}
