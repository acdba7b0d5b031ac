package com.zenvarix.ioslauncher.iphonelauncher.slideuplayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home content (first child) and a full-size panel (second child) that is pulled down
 * from the top. While collapsed the panel sits just above the layout and is invisible; only a
 * downward vertical drag is taken from the home content, so taps and horizontal swipes still reach
 * it. While expanded the home content is invisible, the panel's children keep their touches, and
 * an upward drag closes it only where no child consumes the touch.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    public interface PanelSlideListener {
        /**
         * slideOffset runs from 0 (collapsed) to 1 (expanded).
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public interface ShowViewTypeListener {
        /**
         * Called when a drag starts from the collapsed state. isControlCenter is true when the
         * drag starts on the right half of the screen, y is where it starts, and heightFromTop is
         * how far the panel has come down from the top at that moment.
         */
        void onShowViewType(boolean isControlCenter, float y, float heightFromTop);
    }

    private final ViewDragHelper dragHelper;
    private final List<PanelSlideListener> panelSlideListeners = new ArrayList<>();
    private ShowViewTypeListener showViewTypeListener;
    private Activity activity;
    private View panel;
    private PanelState panelState = PanelState.COLLAPSED;
    private float slideOffset;
    private boolean touchEnabled = true;
    private float initialX, initialY;

    /**
     * Moves the released panel step by step until it rests; it reposts itself on each frame.
     */
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SlidingUpPanelLayout.this, this);
            }
        }
    };

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panel = getChildAt(1);
        panel.setVisibility(INVISIBLE);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public void setShowViewTypeListener(Activity activity, ShowViewTypeListener listener) {
        this.activity = activity;
        this.showViewTypeListener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Puts the panel at once where the state says and reports the new state. DRAGGING is only
     * ever set by a drag.
     */
    public void setPanelState(PanelState state) {
        if (state == panelState || state == PanelState.DRAGGING) {
            return;
        }
        dragHelper.abort();
        setSlideOffset(state == PanelState.EXPANDED ? 1f : 0f);
        panel.offsetTopAndBottom(getPanelTop() - panel.getTop());
        setPanelStateInternal(state);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        getChildAt(0).measure(childWidthSpec, childHeightSpec);
        panel.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, b - t);
        int top = getPanelTop();
        panel.layout(0, top, r - l, top + b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            initialY = ev.getY();
        }
        // The helper only records the motion here; the panel is captured by startDragPastSlop.
        dragHelper.shouldInterceptTouchEvent(ev);
        // Only the collapsed home screen gives up its touches, and only to a downward drag.
        return panelState == PanelState.COLLAPSED && startDragPastSlop(ev);
    }

    /**
     * Gets the touches no child consumed, and every touch after the panel was captured.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        startDragPastSlop(ev);
        return true;
    }

    /**
     * Captures the panel once a vertical move passes the touch slop, downward while collapsed and
     * upward while expanded. A drag from the collapsed state first tells which side it is for.
     */
    private boolean startDragPastSlop(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || panelState == PanelState.DRAGGING) {
            return false;
        }
        float dx = ev.getX() - initialX;
        float dy = ev.getY() - initialY;
        boolean collapsed = panelState == PanelState.COLLAPSED;
        if (Math.abs(dy) <= dragHelper.getTouchSlop() || Math.abs(dy) <= Math.abs(dx) || (dy > 0) != collapsed) {
            return false;
        }
        if (collapsed && showViewTypeListener != null) {
            boolean isControlCenter = initialX > Utils.getDeviceWidthHeight(activity, true) / 2f;
            showViewTypeListener.onShowViewType(isControlCenter, initialY, panel.getBottom());
        }
        setPanelStateInternal(PanelState.DRAGGING);
        dragHelper.captureChildView(panel, ev.getPointerId(0));
        return true;
    }

    private int getPanelTop() {
        return Math.round((slideOffset - 1) * getHeight());
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(panel, slideOffset);
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (state == panelState) {
            return;
        }
        PanelState previousState = panelState;
        panelState = state;
        panel.setVisibility(state == PanelState.COLLAPSED ? INVISIBLE : VISIBLE);
        // The open panel covers the home content, which must not take the touches the panel leaves.
        getChildAt(0).setVisibility(state == PanelState.EXPANDED ? INVISIBLE : VISIBLE);
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(panel, previousState, state);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        /**
         * Nothing is captured by touching it; startDragPastSlop captures the panel itself.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.min(Math.max(top, -getHeight()), 0);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            setSlideOffset((float) (top + getHeight()) / getHeight());
        }

        /**
         * A fling opens or closes the panel by its direction; a slow release goes to the nearer
         * end.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = yvel > 0 || (yvel == 0 && slideOffset > 0.5f);
            if (dragHelper.settleCapturedViewAt(0, open ? 0 : -getHeight())) {
                ViewCompat.postOnAnimation(SlidingUpPanelLayout.this, settleRunnable);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                setPanelStateInternal(panel.getTop() == 0 ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }
    }
}
