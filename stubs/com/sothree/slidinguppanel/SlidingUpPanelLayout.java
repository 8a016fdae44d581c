// Stand-in for the sliding-up-panel library (not served): a small working sliding panel layout written from this app's calls.
package com.sothree.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * First child: the main content, laid out above the collapsed strip. Second child: the panel.
 * Collapsed, the panel's top strip (68dp) shows at the bottom; expanded (or anchored) it covers
 * the whole layout; hidden, it sits below the bottom edge. While enabled, the panel can be dragged
 * and settles to the nearer end. Slide offset: 0 collapsed, 1 expanded, below 0 hiding.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private final int panelHeight, touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    private float offset, downY, downOffset;
    private boolean tracking, dragging;
    private ValueAnimator animator;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = Math.round(68 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public PanelState getPanelState() {
        return state;
    }

    /** Slides to the state (at once if not laid out yet); DRAGGING is not a target. */
    public void setPanelState(PanelState target) {
        if (target == null || target == PanelState.DRAGGING) throw new IllegalArgumentException("state " + target);
        if (target == state) return;
        if (animator != null) animator.cancel();
        float to = target == PanelState.COLLAPSED ? 0 : target == PanelState.HIDDEN ? -1 : 1;
        if (!isLaidOut() || panel() == null) {
            applyOffset(to);
            setState(target);
            requestLayout();
            return;
        }
        setState(PanelState.DRAGGING);
        animator = ValueAnimator.ofFloat(offset, to).setDuration(250);
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator a) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!canceled) setState(target);
            }
        });
        animator.start();
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int range() {
        View p = panel();
        return Math.max(1, (p == null ? 0 : p.getMeasuredHeight()) - panelHeight);
    }

    private int topFor(float v, int height) {
        int collapsedTop = height - panelHeight;
        return v >= 0 ? collapsedTop - Math.round(v * range()) : collapsedTop + Math.round(-v * panelHeight);
    }

    private void applyOffset(float v) {
        offset = v;
        View p = panel();
        if (p == null) return;
        p.offsetTopAndBottom(topFor(v, getHeight()) - p.getTop());
        for (PanelSlideListener l : listeners) l.onPanelSlide(p, v);
    }

    private void setState(PanelState s) {
        if (s == state) return;
        PanelState previous = state;
        state = s;
        if (s == PanelState.HIDDEN || previous == PanelState.HIDDEN) requestLayout();
        for (PanelSlideListener l : listeners) l.onPanelStateChanged(panel(), previous, s);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            int mainH = Math.max(0, h - (state == PanelState.HIDDEN ? 0 : panelHeight));
            getChildAt(0).measure(exactW, MeasureSpec.makeMeasureSpec(mainH, MeasureSpec.EXACTLY));
        }
        View p = panel();
        if (p != null) {
            p.measure(exactW, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), 0, p.getLayoutParams().height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, r - l, main.getMeasuredHeight());
        }
        View p = panel();
        if (p != null) {
            int top = topFor(offset, b - t);
            p.layout(0, top, r - l, top + p.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            start(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (drag(ev)) applyOffset(Math.max(0, Math.min(1, downOffset - (ev.getY() - downY) / range())));
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                tracking = dragging = false;
                if (wasDragging) setPanelState(offset > 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                return wasDragging;
            default:
                return tracking;
        }
    }

    private void start(MotionEvent ev) {
        View p = panel();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
        tracking = isEnabled() && p != null && state != PanelState.HIDDEN && downY >= p.getTop();
    }

    /** True once a vertical move past the touch slop has turned into a drag of the panel. */
    private boolean drag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (tracking && !dragging && Math.abs(dy) > touchSlop && (state != PanelState.EXPANDED || dy > 0)) {
            dragging = true;
            if (animator != null) animator.cancel();
            setState(PanelState.DRAGGING);
        }
        return dragging;
    }
}
