/*
 * Turns fling gestures on a view into four swipe hooks that subclasses override. Touch events go
 * to a GestureDetector, and its listener sorts each fling by its dominant axis and direction. The
 * hooks return false by default, and their result becomes the fling's handled value.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener() {

        gestureDetector = new GestureDetector(new GestureListener());
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean result = false;

            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger displacement picks the axis, e.g. dx 150 and dy 40 is horizontal. The
                // fling must then exceed 100 px in distance and 100 px/s in velocity on that axis,
                // so a 150 px fling at 300 px/s to the right calls onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {

                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) result = onSwipeRight();
                        else result = onSwipeLeft();
                    }

                } else if(Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Screen y grows downward, so a positive diffY is a swipe toward the bottom.
                    if (diffY > 0) result = onSwipeBottom();
                    else result = onSwipeTop();
                }

            } catch (Exception exception) {
                // Any exception leaves the result false, reporting the fling as unhandled.
                exception.printStackTrace();
            }

            return result;
        }
    }

    public boolean onSwipeRight() { return false; }

    public boolean onSwipeLeft() { return false; }

    public boolean onSwipeTop() { return false; }

    public boolean onSwipeBottom() { return false; }

}
