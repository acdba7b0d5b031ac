package com.zenvarix.ioslauncher.iphonelauncher.custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that turns the touches on a view into taps, double taps, long presses and
 * swipes. Subclasses override the gesture methods they need; the defaults do nothing.
 */
public class SwipeDetector implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down event lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongClick();
            }

            /**
             * The detector calls this only for a move past the touch slop released faster than
             * the minimum fling speed; the faster axis gives the direction.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) onSwipeRight();
                    else onSwipeLeft();
                } else {
                    if (velocityY > 0) onSwipeDown();
                    else onSwipeUp();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onClick() {
    }

    public void onDoubleClick() {
    }

    public void onLongClick() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
