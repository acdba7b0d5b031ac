/*
 * Stand-in for the app.juky squircleview library, which the registry doesn't serve: an ImageView
 * whose drawing (background and image) is clipped to a rounded square.
 */

package app.juky.squircleview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public SquircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
