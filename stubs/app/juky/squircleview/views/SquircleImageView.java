/*
 * Stand-in for the app.juky squircleview library, which the registry doesn't serve: an ImageView
 * whose drawing (background and image) is clipped to a rounded square.
 */

package app.juky.squircleview.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class SquircleImageView extends ImageView {

    /**
     * A rounded square whose corner radius is a quarter of the shorter side.
     */
    static final ViewOutlineProvider SQUIRCLE = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(view.getWidth(), view.getHeight()) / 4f);
        }
    };

    public SquircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(SQUIRCLE);
        setClipToOutline(true);
    }
}
