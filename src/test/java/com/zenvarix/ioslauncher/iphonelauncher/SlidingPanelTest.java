/*
 * Robolectric tests of the panel pulled down from the top of home, run in a 400x800dp window.
 * openHome installs apps, opens MainActivity through HomeScreenTest helpers, finds the
 * SlidingUpPanelLayout and adds a listener that appends each new state to states. Gestures are
 * built by drag and sent straight to the panel, and each gesture ends with idle(1000) before any
 * assertion reads the panel. The tests check four things: which frame shows for a pull position
 * and the panel preferences, the order of reported states, a write-settings grant reaching the
 * control center's Wi-Fi button, and the scroll left in a list as ScrollableViewHelper reports it.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.Activity;
import android.app.AppOpsManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.fragment.ControlCenterFragment;
import com.zenvarix.ioslauncher.iphonelauncher.slideuplayout.ScrollableViewHelper;
import com.zenvarix.ioslauncher.iphonelauncher.slideuplayout.SlidingUpPanelLayout;
import com.zenvarix.ioslauncher.iphonelauncher.slideuplayout.SlidingUpPanelLayout.PanelState;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.writeSettings;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The panel pulled down from the top of home: control center or notification center. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SlidingPanelTest {
    /**
     * Pull x positions in the 400dp-wide window: 350 is near the right edge and 50 is near the
     * left, so each gesture lands clearly in one half.
     */
    private static final float RIGHT = 350, LEFT = 50;

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SlidingUpPanelLayout panel;
    /**
     * Every state the panel reports, in order. JUnit makes a new instance for each test, so the
     * list starts empty, and tests clear it when only later changes matter.
     */
    private final List<PanelState> states = new ArrayList<>();

    /**
     * Tests share one JVM, so static app state left by an earlier test is reset before each test
     * opens home.
     */
    @Before
    public void resetStatics() {
        HomeScreenTest.resetAppStatics();
    }

    /**
     * before is passed on to HomeScreenTest.home, so it can change the environment, for example
     * refuse write settings, before home is built.
     */
    private void openHome(Runnable before) throws Exception {
        HomeScreenTest.installApps(1, 3);
        controller = HomeScreenTest.home(before);
        main = controller.get();
        panel = main.findViewById(R.id.slidingPaneLayout);
        // The listener must be in place before the first drag, or the opening DRAGGING would not
        // be recorded.
        panel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float offset) {
            }

            @Override
            public void onPanelStateChanged(View view, PanelState previous, PanelState now) {
                states.add(now);
            }
        });
    }

    /**
     * All events of one gesture pass the same down time, which ties them into a single gesture.
     * The event is recycled after dispatch because obtain takes it from a pool.
     */
    private void send(int action, long down, long at, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        panel.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at (x, fromY), moved to toY and lifted; hold keeps it still before lifting. */
    private void drag(float x, float fromY, float toY, boolean hold) {
        // Eight moves run 10 ms apart. For pullDown (5 to 600) each step adds 595/8 = 74.375,
        // giving 79.375 at t+10 and 600 at t+80, and the lift comes at t+90.
        long t = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, t, t, x, fromY);
        for (int i = 1; i <= 8; i++) {
            send(MotionEvent.ACTION_MOVE, t, t + 10 * i, x, fromY + (toY - fromY) * i / 8);
        }
        long end = t + 90;
        // With hold, a move at the same y is sent at t+380 and the lift comes at t+390, so the
        // finger is still before it lifts. The short pull at 164 relies on this to fall back
        // rather than fly open.
        if (hold) {
            end += 300;
            send(MotionEvent.ACTION_MOVE, t, end - 10, x, toY);
        }
        send(MotionEvent.ACTION_UP, t, end, x, toY);
        idle(1000);
    }

    private void pullDown(float x) {
        // Starts 5 px from the top and ends at 600 of 800, a quick full pull.
        drag(x, 5, 600, false);
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    private void setPanels(boolean controlCenter, boolean notifications) {
        new PreferManager(app()).setControlCenterPanelEnabled(controlCenter);
        new PreferManager(app()).setNotificationPanelEnabled(notifications);
        // The assertions after setPanels rely on the activity picking up the new preferences, and
        // that happens during this pause and resume.
        controller.pause().resume();
    }

    @Test
    public void pullDownOpensControlCenterOnTheRightNotificationsOnTheLeftUnlessTurnedOff() throws Exception {
        openHome(null);
        assertEquals(View.VISIBLE, visibility(R.id.loutStatusBar));

        pullDown(RIGHT);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        assertEquals(View.VISIBLE, visibility(R.id.controlCenterFrame));
        assertEquals(View.GONE, visibility(R.id.notificationFrame));
        // The status bar is hidden while the panel is expanded and shown again once back collapses
        // it.
        assertEquals(View.GONE, visibility(R.id.loutStatusBar));
        main.onBackPressed();
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(View.VISIBLE, visibility(R.id.loutStatusBar));

        pullDown(LEFT);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        assertEquals(View.GONE, visibility(R.id.controlCenterFrame));
        assertEquals(View.VISIBLE, visibility(R.id.notificationFrame));
        main.onBackPressed();

        // one side turned off in settings: the other side opens wherever the pull starts
        setPanels(true, false);
        pullDown(LEFT);
        assertEquals(View.VISIBLE, visibility(R.id.controlCenterFrame));
        assertEquals(View.GONE, visibility(R.id.notificationFrame));
        main.onBackPressed();
        setPanels(false, true);
        pullDown(RIGHT);
        assertEquals(View.GONE, visibility(R.id.controlCenterFrame));
        assertEquals(View.VISIBLE, visibility(R.id.notificationFrame));
        main.onBackPressed();

        // both turned off: the pull does nothing
        setPanels(false, false);
        // The list is cleared so that an empty list afterwards means the pull produced no state at
        // all, not even DRAGGING.
        states.clear();
        pullDown(RIGHT);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertTrue(states.isEmpty());
        assertEquals(View.VISIBLE, visibility(R.id.loutStatusBar));
    }

    @Test
    public void panelReportsDraggingThenWhereItSettles() throws Exception {
        openHome(null);
        pullDown(RIGHT);
        assertEquals(Arrays.asList(PanelState.DRAGGING, PanelState.EXPANDED), states);

        // A state set from code reports only COLLAPSED, with no DRAGGING before it.
        panel.setPanelState(PanelState.COLLAPSED);
        assertEquals(Arrays.asList(PanelState.DRAGGING, PanelState.EXPANDED, PanelState.COLLAPSED), states);
        assertEquals(View.VISIBLE, visibility(R.id.loutStatusBar));

        // a short pull that is held still and let go falls back
        states.clear();
        // The pull ends at y 150 of 800 and is held still before the lift.
        drag(RIGHT, 5, 150, true);
        assertEquals(Arrays.asList(PanelState.DRAGGING, PanelState.COLLAPSED), states);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
    }


    @Test
    public void aLateWriteSettingsGrantReachesTheControlCenter() throws Exception {
        app().getSystemService(WifiManager.class).setWifiEnabled(true);
        // Write settings is refused before home opens, so on opening home MainActivity asks for it
        // through startActivityForResult.
        openHome(() -> writeSettings(AppOpsManager.MODE_ERRORED));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(Utils.CODE_WRITE_SETTINGS_PERMISSION, request.requestCode);
        ControlCenterFragment controlCenter = (ControlCenterFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.controlCenterFrame);
        // While the permission is refused, the Wi-Fi button is not selected even though Wi-Fi was
        // turned on at 172.
        assertFalse(controlCenter.imgControlWifi.isSelected());

        // The grant is given before the result is delivered, so whatever the result handler checks
        // sees it allowed. The same fragment instance then shows Wi-Fi selected.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(controlCenter.imgControlWifi.isSelected());
    }

    /** Ten 100 px rows in a 300 px list: 700 px are left below at the top, none at the end. */
    @Test
    public void scrollHelperTellsWhatIsLeftBelowInAList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // The list is measured and laid out by hand because it is never attached to a window. It
        // gets 400x300 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 300);
        ScrollableViewHelper helper = new ScrollableViewHelper();
        // Ten rows of 100 px make 1000 px of content. With 300 px showing at the top, 1000 - 300 =
        // 700 px are left below.
        assertEquals(700, helper.getScrollableViewScrollPosition(list, false));
        // A scroll of 5000 stops at the end of the list, so nothing is left below.
        list.scrollBy(0, 5000);
        assertEquals(0, helper.getScrollableViewScrollPosition(list, false));
    }
}
