/*
 * Robolectric tests that drive the launcher's control center against shadowed system services and
 * check the intents it starts, the settings it writes and the selected state of its tiles.
 * seedDevice runs before every test to clear the app's static notification lists and torch flag,
 * turn auto-rotation on and give the shadow camera manager a camera "0" with a flash. The other
 * static helpers build touch gestures, pull the panel open, capture the activity an action starts
 * and read slider or settings values. Most tests open home through AppRun, pull down on the right
 * side, then click tiles or drag sliders.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarix.ioslauncher.iphonelauncher.custom.BoxedVertical;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityQrCodeReader;
import com.zenvarix.ioslauncher.iphonelauncher.slideuplayout.SlidingUpPanelLayout;
import com.zenvarix.ioslauncher.iphonelauncher.utils.ControlCenterUtils;
import com.zenvarix.ioslauncher.iphonelauncher.utils.ManageStatusBar;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.install;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.writeSettings;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Control center: tiles, sliders and the write-settings permission. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

    // Device and gesture helpers, shared with NotificationCenterTest.

    /** Resets the app's statics; gives the host a camera with a flash and auto-rotation on, as a device has. */
    static void seedDevice() {
        // These are statics, so they can outlive an activity; clearing them stops one test's
        // notifications or torch flag from reaching the next.
        Utils.arrNotificationMainCountList.clear();
        Utils.arrNotificationCountList.clear();
        ControlCenterUtils.isFlashlightOn = false;
        MainActivity.FirstTimebright = true;
        // Auto-rotation starts on (1), so the rotation tile starts unselected; clicking it writes
        // 0 and selects it.
        putSystem(Settings.System.ACCELEROMETER_ROTATION, 1);
        // Camera "0" reports an available flash so the flashlight tile can find a torch camera;
        // the torch assertions later query this same id.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app().getSystemService(CameraManager.class)).addCamera("0", flash);
    }


    /**
     * The extras keys are the platform's title and text keys. The uid is 10000 plus the id, so id
     * 3 gives uid 10003, in the application uid range. The tag and group key are left null.
     */
    static StatusBarNotification sbn(String pkg, int id, CharSequence title, CharSequence text, long postTime) {
        Notification n = new Notification();
        n.extras.putCharSequence("android.title", title);
        n.extras.putCharSequence("android.text", text);
        return new StatusBarNotification(pkg, pkg, id, null, 10000 + id, 0, n, UserHandle.CURRENT, null, postTime);
    }

    /** A finger down at the first point, moving through the others, up at the last, 16 ms apart. */
    static void drag(View view, float[][] points) {
        // Every event shares this down time, and event i is stamped 16 ms after it: three points
        // give DOWN at +0, MOVE at +16 and UP at +32.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // DOWN is checked first, so a single point sends only DOWN and never lifts the finger;
            // two points send DOWN then UP with no MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 16L * i, action, points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(e);
            // Each event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }

    /** Pulls the panel down from the top: the right half opens the control center, the left the notifications. */
    static void pullDown(boolean controlCenter) {
        SlidingUpPanelLayout panel = MainActivity.slidingPaneLayout;
        // The gesture runs down a vertical line at 85% of the width for the control center or 15%
        // for notifications; a 400 px wide panel gives x = 340 or 60.
        float x = panel.getWidth() * (controlCenter ? 0.85f : 0.15f), h = panel.getHeight();
        // The drag starts 5 px from the top and steps down to 90% of the height. The last point
        // repeats the one before it, so the release lands where the final move did.
        drag(panel, new float[][]{{x, 5}, {x, 40}, {x, h * 0.3f}, {x, h * 0.6f}, {x, h * 0.9f}, {x, h * 0.9f}});
        // The panel settles over time, so the looper is idled before the EXPANDED state is
        // checked.
        idle(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
    }

    /** The activity that the action started last. */
    static Intent startedBy(Runnable action) {
        // Clearing the queue first leaves only activities started by this action, so an earlier
        // start cannot be returned.
        shadowOf(app()).clearNextStartedActivities();
        action.run();
        // Clicks may post their work, and the 200 ms idle lets it run. If nothing was started, the
        // result is null.
        idle(200);
        return shadowOf(app()).getNextStartedActivity();
    }

    static Runnable click(Activity a, int id) {
        // Wrapping the click in a Runnable lets startedBy clear the queue before the click
        // happens.
        return () -> a.findViewById(id).performClick();
    }


    /** The value a slider shows. */
    static int shown(BoxedVertical slider) throws Exception {
        // The displayed value sits in a private field named "value", so it is read by reflection;
        // renaming that field makes this throw NoSuchFieldException.
        Field f = BoxedVertical.class.getDeclaredField("value");
        f.setAccessible(true);
        return f.getInt(slider);
    }

    static int system(String key) throws Exception {
        // Without a default, Settings.System.getInt throws SettingNotFoundException when the key
        // has never been written.
        return Settings.System.getInt(app().getContentResolver(), key);
    }

    static void putSystem(String key, int value) {
        Settings.System.putInt(app().getContentResolver(), key, value);
    }

    @Before
    public void setUp() {
        seedDevice();
    }

    @Test
    public void tilesToggleOrOpenSettingsAndShortcutsOpenTheirApps() throws Exception {
        // Each shortcut resolves through an intent, so a package answering that intent is
        // installed: calendar and calculator categories, the set-alarm action and image capture.
        install("com.cal", "Calendar", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR));
        install("com.clock", "Clock", new Intent(AlarmClock.ACTION_SET_ALARM));
        install("com.calc", "Calculator", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALCULATOR));
        install("com.cam", "Camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // With policy access granted, the Do Not Disturb tile is able to change the interruption
        // filter.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        MainActivity main = AppRun.home();
        pullDown(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.controlCenterFrame).getVisibility());

        // The two arrays are parallel: tile i must start screen i, so the Wi-Fi tile opens the
        // internet connectivity panel rather than Wi-Fi settings.
        int[] opens = {R.id.imgControlAirplaneMode, R.id.imgControlCellularNetwork, R.id.imgControlWifi,
                R.id.loutScreenMirroring, R.id.imgControlBattery};
        String[] screens = {Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS,
                Settings.Panel.ACTION_INTERNET_CONNECTIVITY, "android.settings.WIFI_DISPLAY_SETTINGS",
                "android.intent.action.POWER_USAGE_SUMMARY"};
        for (int i = 0; i < opens.length; i++) {
            assertEquals(screens[i], startedBy(click(main, opens[i])).getAction());
        }
        // Again parallel: shortcut i must launch a component in package apps[i].
        int[] shortcuts = {R.id.loutCalendar, R.id.imgControlTimer, R.id.imgControlCalculator, R.id.imgControlCamera};
        String[] apps = {"com.cal", "com.clock", "com.calc", "com.cam"};
        for (int i = 0; i < shortcuts.length; i++) {
            assertEquals(apps[i], startedBy(click(main, shortcuts[i])).getComponent().getPackageName());
        }
        // The QR scanner tile opens the launcher's own reader activity, not an installed app.
        assertEquals(ActivityQrCodeReader.class.getName(),
                startedBy(click(main, R.id.imgControlQrScanner)).getComponent().getClassName());

        // Toggles change the device; the system's broadcasts and observers show its state.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The assertion only needs the Bluetooth state flipped, whichever state it started in.
        boolean bluetooth = adapter.isEnabled();
        main.findViewById(R.id.imgControlBluetooth).performClick();
        assertEquals(!bluetooth, adapter.isEnabled());
        // The tile's selected state follows the state-changed broadcast, so STATE_ON is announced
        // by hand.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        main.findViewById(R.id.loutScreenRotation).performClick();
        main.findViewById(R.id.loutDndMode).performClick();
        // Clicking the Do Not Disturb tile sets the priority-only filter; the broadcast that
        // follows lets the tile pick up that change.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, nm.getCurrentInterruptionFilter());
        app().sendBroadcast(new Intent(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED));
        // The idle lets receivers and settings observers run before the three selected states are
        // read.
        idle(1000);
        assertTrue(main.findViewById(R.id.imgControlBluetooth).isSelected());
        // The seeded value was 1, so the rotation click wrote 0 and the tile now shows rotation as
        // locked.
        assertEquals(0, system(Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(main.findViewById(R.id.loutScreenRotation).isSelected());
        assertTrue(main.findViewById(R.id.loutDndMode).isSelected());

        CameraManager cm = app().getSystemService(CameraManager.class);
        // The first click turns the torch on for camera "0" and selects the tile, and the second
        // click turns it off again.
        main.findViewById(R.id.imgControlFlashlight).performClick();
        assertTrue(shadowOf(cm).getTorchMode("0"));
        assertTrue(main.findViewById(R.id.imgControlFlashlight).isSelected());
        main.findViewById(R.id.imgControlFlashlight).performClick();
        assertFalse(shadowOf(cm).getTorchMode("0"));
    }

    @Test
    public void slidersSetBrightnessAndVolumeAndFollowOutsideChanges() throws Exception {
        putSystem(Settings.System.SCREEN_BRIGHTNESS, 90);
        putSystem(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        AudioManager audio = app().getSystemService(AudioManager.class);
        // Music volume 3 is the start value that the volume slider must show.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        MainActivity main = AppRun.home();
        pullDown(true);
        BoxedVertical brightness = main.findViewById(R.id.sliderBrightness);
        BoxedVertical volume = main.findViewById(R.id.sliderVoiceControl);
        assertEquals(90, shown(brightness));
        assertEquals(3, shown(volume));

        // An outside change is shown; setValue does not report it as the user's, so nothing is written back.
        putSystem(Settings.System.SCREEN_BRIGHTNESS, 40);
        idle(100);
        assertEquals(40, shown(brightness));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        // So is a volume change from the hardware keys, which the system announces on its volume key's URI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app().getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        // The idle lets the content observer for that URI run and update the slider.
        idle(100);
        assertEquals(5, shown(volume));

        // Drags run down the slider's vertical centre line. The height must be positive, or the
        // drag points would be meaningless.
        float h = brightness.getHeight(), x = brightness.getWidth() / 2f;
        assertTrue("slider laid out", h > 0);
        drag(brightness, new float[][]{{x, h / 2}, {x, -20}, {x, -20}});
        assertEquals(255, system(Settings.System.SCREEN_BRIGHTNESS));
        // A drag by the user switches the device to manual brightness so the chosen level takes
        // effect.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        // Dragging 20 px below the bottom stops at the minimum, 0.
        drag(brightness, new float[][]{{x, h / 2}, {x, h + 20}, {x, h + 20}});
        assertEquals(0, system(Settings.System.SCREEN_BRIGHTNESS));

        h = volume.getHeight();
        // A drag from the bottom edge to the top sets the music stream to its maximum, whatever
        // that maximum is on the device.
        drag(volume, new float[][]{{x, h}, {x, 0}, {x, 0}});
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void writeSettingsAskedWhenMissingThenListensOnceGranted() throws Exception {
        // Home is opened first, and only then is the write-settings permission revoked, so the
        // lock screen below is built without it.
        AppRun.home();
        writeSettings(AppOpsManager.MODE_ERRORED);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        idle(500);
        // Without the permission, the lock screen asks for it with startActivityForResult, using
        // this package's URI and the app's request code.
        ShadowActivity.IntentForResult ask = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.intent.getAction());
        assertEquals("package:" + app().getPackageName(), ask.intent.getDataString());
        assertEquals(Utils.CODE_WRITE_SETTINGS_PERMISSION, ask.requestCode);

        View rotation = lock.findViewById(R.id.loutScreenRotation);
        // Had an observer been registered, setting 0 would select the tile; it stays unselected
        // because nothing is listening yet.
        putSystem(Settings.System.ACCELEROMETER_ROTATION, 0);
        idle(1000);
        assertFalse("not listening without the permission", rotation.isSelected());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        // The permission is granted and the result is then delivered as if the settings screen had
        // returned. In response the activity reads rotation (0) and starts observing it.
        shadowOf(lock).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle(500);
        assertTrue(rotation.isSelected());
        // The observer is now live, so switching rotation back to 1 deselects the tile.
        putSystem(Settings.System.ACCELEROMETER_ROTATION, 1);
        idle(1000);
        assertFalse(rotation.isSelected());
    }

    /** Each tile shows the device's state, in one state and in the opposite one after a resume. */
    @Test
    public void eachTileSelectedStateFollowsTheDevice() throws Exception {
        AppRun.onboarded();
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        // The controller is kept across both passes. The first pass builds the activity, and the
        // second pauses and resumes it so the tiles re-read the device.
        ActivityController<LockScreenActivity> lock = null;
        for (boolean on : new boolean[]{true, false}) {
            Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
            // Mobile is disconnected when on is true, so the cellular tile is the inverse of on.
            // The DetailedState is chosen by the same enum name.
            NetworkInfo.State mobile = on ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;
            shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(mobile.name()), ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
            app().getSystemService(WifiManager.class).setWifiEnabled(on);
            // Bluetooth is set opposite to on, so its tile must read !on.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(!on);
            putSystem(Settings.System.ACCELEROMETER_ROTATION, on ? 0 : 1);
            nm.setInterruptionFilter(on ? NotificationManager.INTERRUPTION_FILTER_PRIORITY : NotificationManager.INTERRUPTION_FILTER_ALL);
            if (lock == null) {
                lock = Robolectric.buildActivity(LockScreenActivity.class).setup();
            } else {
                // The torch changes only on the second pass, where !on is true. On the first pass
                // it is still off from seeding, so the flashlight tile is unselected then.
                app().getSystemService(CameraManager.class).setTorchMode("0", !on);
                lock.pause().resume();
            }
            idle(500);
            Activity a = lock.get();
            int[] tiles = {R.id.imgControlAirplaneMode, R.id.imgControlCellularNetwork, R.id.imgControlWifi,
                    R.id.imgControlBluetooth, R.id.loutScreenRotation, R.id.loutDndMode, R.id.imgControlFlashlight};
            // Parallel to tiles. For on = true the expected states are airplane selected, cellular
            // not, Wi-Fi selected, Bluetooth not, rotation locked (0) selected, Do Not Disturb
            // selected and flashlight not; on = false inverts each.
            boolean[] selected = {on, !on, on, !on, on, on, !on};
            for (int i = 0; i < tiles.length; i++) {
                assertEquals("tile " + i + " when " + on, selected[i], a.findViewById(tiles[i]).isSelected());
            }
        }
    }

    @Test
    public void flashAvailableMeansACameraFlashNotAFrontCamera() {
        // A ControlCenterUtils is constructed before the static check is called; the instance
        // itself is not kept.
        new ControlCenterUtils(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // The answer follows FEATURE_CAMERA_FLASH alone: flash without a front camera gives true,
        // and a front camera without a flash gives false.
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
        assertTrue(ControlCenterUtils.isFlashAvailable());
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        assertFalse(ControlCenterUtils.isFlashAvailable());
    }

    @Test
    public void batteryIconBuckets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.fragment_notification, null);
        ManageStatusBar bar = new ManageStatusBar(activity, root);
        // Each case is {percent, charging 0/1, expected icon}. The pairs 20/21, 40/41, 60/61 and
        // 80/81 show that each bucket includes its upper bound, and 0 falls in the lowest bucket.
        int[][] cases = {
                {0, 0, R.drawable.icn_battery_20}, {20, 1, R.drawable.icn_battery_20_charging},
                {21, 0, R.drawable.icn_battery_40}, {40, 1, R.drawable.icn_battery_40_charging},
                {41, 0, R.drawable.icn_battery_60}, {60, 1, R.drawable.icn_battery_60_charging},
                {61, 0, R.drawable.icn_battery_80}, {80, 1, R.drawable.icn_battery_80_charging},
                {81, 0, R.drawable.icn_battery_100}, {100, 1, R.drawable.icn_battery_100_charging}};
        ImageView icon = root.findViewById(R.id.imgBattery);
        TextView percent = root.findViewById(R.id.txtBatteryPercent);
        for (int[] c : cases) {
            bar.setBatteryPercent(c[0], c[1] == 1);
            // The icon is compared by the resource id it was created from, and the message carries
            // the percent so a failing case is easy to find.
            assertEquals(c[0] + "%", c[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(c[0] + "%", percent.getText().toString());
        }
    }
}
