/*
 * Stand-in for the com.rd PageIndicatorView library, which the registry doesn't serve: a view
 * that draws one dot per page in a centred row and marks the selected page's dot.
 */

package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        spacing = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(count * 2 * radius + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The selected dot is white, the others half-transparent white.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * radius + spacing;
        float x = (getWidth() - (count * step - spacing)) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
