/*
 * Stand-in for the app.juky squircleview library, which the registry doesn't serve: a
 * ConstraintLayout whose drawing (background and children) is clipped to a rounded square.
 */

package app.juky.squircleview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquircleConstraintLayout extends ConstraintLayout {

    private final Path clipPath = new Path();

    public SquircleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a background a layout skips draw() and only draws its children.
        setWillNotDraw(false);
    }

    /**
     * The corner radius is a quarter of the shorter side.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = Math.min(w, h) / 4f;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
