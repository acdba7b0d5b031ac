package com.zenvarix.ioslauncher.iphonelauncher.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvarix.ioslauncher.iphonelauncher.R;

/**
 * A vertical slider drawn as a rounded box, filled from the bottom up to its value. The range and
 * the starting value come from the layout (boxedMin, boxedMax, boxedValue). A touch or drag sets
 * the value from the finger's height and reports it; setValue only changes what is shown.
 */
public class BoxedVertical extends View {

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedVertical, int points);

        void onStartTrackingTouch(BoxedVertical boxedVertical);

        void onStopTrackingTouch(BoxedVertical boxedVertical);
    }

    private int min, max, value;
    private OnValuesChangeListener onValuesChangeListener;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private final Path clipPath = new Path();
    private final float cornerRadius;

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoxedVertical);
        min = a.getInteger(R.styleable.BoxedVertical_boxedMin, 0);
        max = a.getInteger(R.styleable.BoxedVertical_boxedMax, 100);
        value = clamp(a.getInteger(R.styleable.BoxedVertical_boxedValue, min));
        a.recycle();

        cornerRadius = 16 * getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0x99303036);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener onValuesChangeListener) {
        this.onValuesChangeListener = onValuesChangeListener;
    }

    /**
     * Shows the given value (kept within min..max) without calling onPointsChanged, so the system
     * state can be mirrored without being written back.
     */
    public void setValue(int points) {
        value = clamp(points);
        invalidate();
    }

    private int clamp(int points) {
        return Math.max(min, Math.min(max, points));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boxRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(boxRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRect(boxRect, backgroundPaint);
        // The filled part grows from the bottom edge: min leaves it empty, max fills the box.
        float fraction = max > min ? (value - min) / (float) (max - min) : 0f;
        float top = getHeight() - fraction * getHeight();
        canvas.drawRect(0, top, getWidth(), getHeight(), fillPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling or sliding parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onValuesChangeListener != null) {
                    onValuesChangeListener.onStartTrackingTouch(this);
                }
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onValuesChangeListener != null) {
                    onValuesChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Maps the finger's height in the box onto min..max (bottom edge = min, top edge = max) and
     * reports the value when it changes.
     */
    private void updateFromTouch(float y) {
        float fraction = (getHeight() - y) / getHeight();
        int points = clamp(min + Math.round(fraction * (max - min)));
        if (points != value) {
            value = points;
            invalidate();
            if (onValuesChangeListener != null) {
                onValuesChangeListener.onPointsChanged(this, value);
            }
        }
    }
}
