/*
 * Robolectric tests, run on a 400 by 800 dp screen, check the lock screen. It hosts the control
 * center fragment, ignores back, and opens home and finishes on a tap or an upward swipe near the
 * bottom. lock() builds a new lock screen, waits, and clears earlier starts, so assertHomeOpened
 * sees only what the lock screen started. touch() sends synthetic touch events straight to the
 * activity.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvarix.ioslauncher.iphonelauncher.fragment.ControlCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen: the control center, left for home by a tap or a swipe up; back stays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class LockScreenTest {

    @Before
    public void resetStatics() {
        HomeScreenTest.resetAppStatics();
    }

    private static LockScreenActivity lock() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(app(), LockScreenActivity.class)).setup().get();
        idle(500);
        HomeScreenTest.clearStarted();
        return lock;
    }

    private static void touch(LockScreenActivity lock, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Equal start and end points send no moves, which makes a tap. Otherwise five moves are
        // evenly spaced; for 760 to 300 they fall at 668, 576, 484, 392 and 300.
        int steps = fromY == toY ? 0 : 5;
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= steps; i++) {
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / steps, 0));
        }
        // The up event comes 20 ms after the last move, at the end point.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 20, MotionEvent.ACTION_UP, x, toY, 0));
        idle(500);
    }

    private static void assertHomeOpened(LockScreenActivity lock) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockScreenShowsControlCenterBackStaysTapOrSwipeUpOpensHome() throws Exception {
        // Home is opened first so the app's state is set up before the lock screen starts.
        HomeScreenTest.home(null);
        LockScreenActivity lock = lock();
        assertTrue(lock.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ControlCenterFragment);
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        // Back neither finishes the lock screen nor starts anything.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A tap at mid-width, near the bottom edge, with no movement.
        touch(lock, 200, 760, 760);
        assertHomeOpened(lock);

        // The previous lock screen finished, so the swipe needs a new one.
        lock = lock();
        touch(lock, 200, 760, 300);
        assertHomeOpened(lock);
    }
}
