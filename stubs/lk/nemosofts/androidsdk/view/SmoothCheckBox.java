// Stand-in for the app maker's SDK (not served): a small checkable box view written from this app's calls.
package lk.nemosofts.androidsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/** A square box, filled with a tick when checked; a tap toggles it. */
public class SmoothCheckBox extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2196F3);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight()), p = paint.getStrokeWidth();
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(p, p, s - p, s - p, paint);
        if (checked) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawLine(s * .25f, s * .5f, s * .43f, s * .7f, paint);
            canvas.drawLine(s * .43f, s * .7f, s * .75f, s * .3f, paint);
            paint.setColor(0xFF2196F3);
        }
    }
}
