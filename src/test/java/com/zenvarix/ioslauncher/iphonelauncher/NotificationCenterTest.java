/*
 * Robolectric tests drive the notification listener service directly and check how its static
 * lists in Utils feed the notification center panel and the home badges. setUp seeds the device,
 * installs two apps, fixes a base time of 21:05 today and starts the listener. post and remove
 * call the listener's callbacks with notifications built by ControlCenterTest.sbn, then wait so
 * the UI can catch up. Utils.arrNotificationMainCountList holds one entry per notification, and
 * arrNotificationCountList groups those entries by app with a count and the latest time. The panel
 * rows and home badges show these grouped entries, and the tests find them by app name.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.camera2.CameraManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppNotificationModel;
import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.slideuplayout.SlidingUpPanelLayout;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.idle;
import static com.zenvarix.ioslauncher.iphonelauncher.ControlCenterTest.drag;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.install;
import static com.zenvarix.ioslauncher.iphonelauncher.ControlCenterTest.pullDown;
import static com.zenvarix.ioslauncher.iphonelauncher.ControlCenterTest.sbn;
import static com.zenvarix.ioslauncher.iphonelauncher.ControlCenterTest.seedDevice;
import static com.zenvarix.ioslauncher.iphonelauncher.ControlCenterTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification listener, the notification center and the home badges. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private static final String A = "com.alpha.chat", B = "com.beta.mail";
    private MyNotificationServiceCustom listener;
    private long time;

    @Before
    public void setUp() {
        seedDevice();
        install(A, "Alpha");
        install(B, "Beta");
        // Fixing the hour and minute makes the expected "hh:mm" text predictable; for example, id
        // 2 is posted at 21:07, which shows as 09:07 PM.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 21);
        c.set(Calendar.MINUTE, 5);
        time = c.getTimeInMillis();
        listener = Robolectric.setupService(MyNotificationServiceCustom.class);
    }

    private void post(String pkg, int id, String title) {
        // The post time is the base time plus id minutes, so higher ids are later; for example, id
        // 2 adds 120000 ms.
        listener.onNotificationPosted(sbn(pkg, id, title, title + " text", time + id * 60000L));
        idle(300);
    }

    private void remove(String pkg, int id) {
        // Removal is matched by package and id, so the title and text are left empty.
        listener.onNotificationRemoved(sbn(pkg, id, "", "", time));
        idle(300);
    }

    private static View panel(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.notificationFrame).getView();
    }

    /** The first child of the list (the notification rows, or a home page's tiles) showing this app name. */
    private static View item(RecyclerView list, String appName) {
        // A null list returns null, so callers can pass fragments whose view has no app list. Only
        // attached children are scanned, not every adapter item.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (appName.equals(text(list.getChildAt(i), R.id.txtAppName))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static TextView badge(MainActivity main, String appName) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped.
            View tile = f.getView() == null ? null : item(f.getView().findViewById(R.id.rvAppList), appName);
            if (tile != null) {
                return tile.findViewById(R.id.txtNotyCount);
            }
        }
        // The test fails outright when no tile exists, rather than passing null on to a later
        // assertion.
        throw new AssertionError("no home tile for " + appName);
    }

    private static int count(List<AppNotificationModel> list, String pkg) {
        int n = 0;
        for (AppNotificationModel m : list) {
            n += m.getAppInfo().pName.equals(pkg) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listenerFollowsPostedAndRemovedAndListLoadsThoseShown() throws Exception {
        // Active notifications stand for those already shown before the app starts; the listener
        // picks them up only when a LIST command arrives.
        shadowOf(listener).addActiveNotification(sbn(A, 1, "Hi", "Hello", time));
        install("android", "Android System");
        shadowOf(listener).addActiveNotification(sbn("android", 9, "System", "", time));
        AppRun.home();
        // The app sends LIST on start; the listener loads the notification already shown, not the
        // system's, and a LIST sent again adds it no second time.
        app().sendBroadcast(new Intent(MyNotificationServiceCustom.NOTIFICATION_LISTENER_SERVICE)
                .putExtra(AppConstants.RECEIVER_COMMAND, AppConstants.RECEIVER_COMMAND_LIST));
        idle(300);
        // Only the app's notification is loaded; the one from the "android" package is left out.
        assertEquals(1, Utils.arrNotificationMainCountList.size());
        assertEquals(A, Utils.arrNotificationMainCountList.get(0).getAppInfo().pName);

        post(B, 2, "Meet");
        assertEquals(1, count(Utils.arrNotificationMainCountList, B));
        // The grouped list now has one entry for each of the two apps.
        assertEquals(2, Utils.arrNotificationCountList.size());
        remove(A, 1);
        // Removing Alpha's only notification drops it from both lists.
        assertEquals(0, count(Utils.arrNotificationMainCountList, A));
        assertEquals(1, Utils.arrNotificationCountList.size());
    }

    @Test
    public void notificationCenterShowsOneRowPerAppAndTapOpensIt() throws Exception {
        MainActivity main = AppRun.home();
        post(A, 1, "Hi");
        post(A, 2, "Again");
        // Styled text, as messaging apps post it.
        SpannableString meet = new SpannableString("Meet");
        // The bold span checks that styled text still reaches the row as the plain words.
        meet.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        listener.onNotificationPosted(sbn(B, 3, meet, TextUtils.concat(meet, " text"), time + 3 * 60000L));
        // The false argument opens the notification center; the control center frame stays hidden.
        pullDown(false);
        assertEquals(View.GONE, main.findViewById(R.id.controlCenterFrame).getVisibility());

        RecyclerView rows = panel(main).findViewById(R.id.rvNotificationList);
        // Alpha has two notifications but gets one row, so there are two rows in all.
        assertEquals(2, rows.getChildCount());
        View alpha = item(rows, "Alpha");
        // A grouped row shows the count minus one as its title and hides the subtitle. Its time is
        // that of the latest post, id 2, two minutes after the base.
        assertEquals("1 more notifications", text(alpha, R.id.txtTitle));
        assertEquals(View.GONE, alpha.findViewById(R.id.txtSubTitle).getVisibility());
        assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(time + 2 * 60000L)), text(alpha, R.id.txtTime));
        View beta = item(rows, "Beta");
        assertEquals("Meet", text(beta, R.id.txtTitle));
        assertEquals("Meet text", text(beta, R.id.txtSubTitle));
        assertEquals(View.VISIBLE, beta.findViewById(R.id.txtSubTitle).getVisibility());
        assertNotNull(((ImageView) beta.findViewById(R.id.imgAppIcon)).getDrawable());

        // Tapping a row opens that app and collapses the sliding panel.
        Intent opened = startedBy(() -> beta.findViewById(R.id.loutMain).performClick());
        assertEquals(B, opened.getComponent().getPackageName());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, MainActivity.slidingPaneLayout.getPanelState());
    }

    @Test
    public void swipeRemovesOnlyThatAppsRowAndClearAllEmpties() throws Exception {
        MainActivity main = AppRun.home();
        post(B, 1, "Meet");
        post(A, 2, "Hi");
        post(A, 3, "Again");
        pullDown(false);
        RecyclerView rows = panel(main).findViewById(R.id.rvNotificationList);
        View alpha = item(rows, "Alpha");
        // The swipe runs along the row's vertical centre, from x=20 to 95% of the list width, and
        // its last point is sent twice.
        float y = alpha.getTop() + alpha.getHeight() / 2f, w = rows.getWidth();
        drag(rows, new float[][]{{20, y}, {40, y}, {80, y}, {w * 0.4f, y}, {w * 0.8f, y}, {w * 0.95f, y}, {w * 0.95f, y}});
        // The wait gives the swipe's removal time to finish.
        idle(2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The swipe clears both of Alpha's notifications, not just one, and leaves Beta's in
        // place.
        assertEquals(0, count(Utils.arrNotificationMainCountList, A));
        assertEquals(1, count(Utils.arrNotificationMainCountList, B));
        assertNotNull(item(rows, "Beta"));

        // Clear all empties the rows and the main list and hides the clear control.
        panel(main).findViewById(R.id.imgClearNotification).performClick();
        idle(200);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(Utils.arrNotificationMainCountList.isEmpty());
        assertEquals(View.GONE, panel(main).findViewById(R.id.loutNotificationRemove).getVisibility());
    }

    @Test
    public void longPressFlashlightAndCameraAndClockFollowsTheAppsFormat() throws Exception {
        install("com.cam", "Camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // The app set to 12-hour time on a device set to 24-hour time: both formats must follow the app.
        new PreferManager(app()).set12HTimeFormat(true);
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "24");
        MainActivity main = AppRun.home();
        pullDown(false);
        View panel = panel(main);
        for (int id : new int[]{R.id.txtNotificationClock, R.id.txtClock}) {
            TextClock clock = panel.findViewById(id);
            // The device's 24-hour setting makes TextClock use its 24-hour pattern, so both
            // patterns are set to the 12-hour one and the clock follows the app either way.
            assertTrue(clock.is24HourModeEnabled());
            assertEquals(Utils.CLOCK_12H_FORMAT, clock.getFormat12Hour().toString());
            assertEquals(Utils.CLOCK_12H_FORMAT, clock.getFormat24Hour().toString());
        }

        CameraManager cm = app().getSystemService(CameraManager.class);
        // A long press on the flashlight turns on the torch of camera "0", and a second long press
        // turns it off.
        assertTrue(panel.findViewById(R.id.imgFlashlight).performLongClick());
        assertTrue(shadowOf(cm).getTorchMode("0"));
        panel.findViewById(R.id.imgFlashlight).performLongClick();
        assertFalse(shadowOf(cm).getTorchMode("0"));

        // A long press on the camera opens the installed app that handles ACTION_IMAGE_CAPTURE and
        // collapses the panel.
        Intent opened = startedBy(() -> panel.findViewById(R.id.imgCamera).performLongClick());
        assertEquals("com.cam", opened.getComponent().getPackageName());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, MainActivity.slidingPaneLayout.getPanelState());
    }

    @Test
    public void homeBadgesCountEachAppsNotificationsAndGoWithTheLast() throws Exception {
        MainActivity main = AppRun.home();
        post(A, 1, "Hi");
        post(A, 2, "Again");
        assertEquals(View.VISIBLE, badge(main, "Alpha").getVisibility());
        // The badge shows Alpha's count of two; Beta, with no notifications, has its badge hidden.
        assertEquals("2", badge(main, "Alpha").getText().toString());
        assertEquals(View.GONE, badge(main, "Beta").getVisibility());
        remove(A, 1);
        // Each removal lowers the badge, and removing the last one hides it.
        assertEquals("1", badge(main, "Alpha").getText().toString());
        remove(A, 2);
        assertEquals(View.GONE, badge(main, "Alpha").getVisibility());
    }

    @Test
    public void groupingByAppCountsAndTakesTheLastTime() {
        Utils.arrNotificationMainCountList.add(model(A, "09:00 PM"));
        Utils.arrNotificationMainCountList.add(model(B, "09:01 PM"));
        Utils.arrNotificationMainCountList.add(model(A, "09:02 PM"));
        // Grouping gathers entries by package: A's two entries give a count of 2 and take the
        // later time, "09:02 PM". A comes before B, in the order of first appearance.
        new Utils().loadNotificationListMap();
        List<AppNotificationModel> grouped = Utils.arrNotificationCountList;
        assertEquals(2, grouped.size());
        assertEquals(A, grouped.get(0).getAppInfo().pName);
        assertEquals(2, grouped.get(0).getCount());
        assertEquals("09:02 PM", grouped.get(0).getNotificationPostTime());
        assertEquals(B, grouped.get(1).getAppInfo().pName);
        assertEquals(1, grouped.get(1).getCount());

        // With the last notification gone, the grouped list empties too.
        Utils.arrNotificationMainCountList.clear();
        new Utils().loadNotificationListMap();
        assertTrue(Utils.arrNotificationCountList.isEmpty());
    }

    private static AppNotificationModel model(String pkg, String when) {
        AppInfo info = new AppInfo();
        info.pName = pkg;
        // Each model has count 1 and null in its second argument; only the package matters for
        // grouping.
        return new AppNotificationModel(info, null, "t", "s", when, 1);
    }

    @Test
    public void listenerSkipsDuplicatesAndSystemPackagesAndRemovesOneEntry() {
        listener.onNotificationPosted(sbn(A, 7, "Hi", "Hello", time));
        listener.onNotificationPosted(sbn(A, 7, "Hi", "Hello", time));
        listener.onNotificationPosted(sbn(A, 8, "Again", "Hello again", time));
        listener.onNotificationPosted(sbn("android", 9, "System", "", time));
        listener.onNotificationPosted(sbn("com.android.vending", 10, "Store", "", time));
        // The repeated id 7 is counted once, and the "android" and store packages are skipped,
        // which leaves ids 7 and 8.
        assertEquals(2, Utils.arrNotificationMainCountList.size());

        listener.onNotificationRemoved(sbn(A, 7, "", "", time));
        assertEquals(1, Utils.arrNotificationMainCountList.size());
        // Removing a notification that was never stored, or one from a skipped package, leaves the
        // list unchanged.
        listener.onNotificationRemoved(sbn(B, 11, "", "", time));
        listener.onNotificationRemoved(sbn("android", 9, "", "", time));
        assertEquals(1, Utils.arrNotificationMainCountList.size());
    }
}
