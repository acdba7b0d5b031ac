/*
 * Stand-in for the app.juky squircleview library, which the registry doesn't serve: a
 * ConstraintLayout whose drawing (background and children) is clipped to a rounded square.
 */

package app.juky.squircleview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquircleConstraintLayout extends ConstraintLayout {

    public SquircleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(SquircleImageView.SQUIRCLE);
        setClipToOutline(true);
    }
}
