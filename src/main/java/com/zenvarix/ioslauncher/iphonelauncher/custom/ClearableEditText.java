package com.zenvarix.ioslauncher.iphonelauncher.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.zenvarix.ioslauncher.iphonelauncher.R;

/**
 * Edit text with a clear icon at its end. The icon shows while the field has focus and text, and
 * tapping it empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        clearIcon = AppCompatResources.getDrawable(context, R.drawable.ic_clear_search);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    /**
     * Shows or hides the clear icon in the end slot. The other compound drawables are kept.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    private boolean isClearIconVisible() {
        return getCompoundDrawablesRelative()[2] == clearIcon;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearIconVisible() && event.getAction() == MotionEvent.ACTION_UP) {
            // The end slot spans the icon, its padding and the view's end padding.
            boolean tapOnIcon;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                tapOnIcon = event.getX() <= getTotalPaddingLeft();
            } else {
                tapOnIcon = event.getX() >= getWidth() - getTotalPaddingRight();
            }
            if (tapOnIcon) {
                setText("");
                setClearIconVisible(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
