// Stand-in for the LikeButton library (not served): a small working like toggle written from this app's calls.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** A tap flips the liked state, then tells the listener; setLiked changes it silently. */
public class LikeButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean liked;
    private Drawable unlikeDrawable;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setColor(0xFFE91E63);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(Boolean liked) {
        this.liked = Boolean.TRUE.equals(liked);
        invalidate();
    }

    public void setUnlikeDrawable(Drawable drawable) {
        unlikeDrawable = drawable;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (listener != null) {
            if (liked) listener.liked(this);
            else listener.unLiked(this);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (!liked && unlikeDrawable != null) {
            unlikeDrawable.setBounds(0, 0, w, h);
            unlikeDrawable.draw(canvas);
            return;
        }
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, paint);
    }
}
