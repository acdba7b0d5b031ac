/*
 * Drives the first-run path under Robolectric. Pressing Start leads to the wallpaper screen, and
 * its Get Started button records the bundled wallpaper and moves on to the permission screen. That
 * screen's single button asks in turn for write-settings, notification access and camera, then
 * opens MainActivity. Each flow test begins with pressStart, so the stored onboarding preferences
 * decide which screen follows. marks() reads the three status icons back as one short string so
 * each permission step is checked in a single assertion.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.*;

import com.norberia.AdsCalling.CommonAdsUtility;
import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Wallpaper and permission onboarding and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingScreensTest {

    /** The start screen's Start button, before onboarding is done. */
    static void pressStart() throws Exception {
        // The idle after the click lets the screen the click starts be recorded before AppRun.next
        // looks for it.
        AppRun.start().findViewById(R.id.start_go_btn).performClick();
        AppRun.idle(1500);
    }

    @Test
    public void getStartedSetsTheBundledWallpaperAndGoesOnToPermissions() throws Exception {
        pressStart();
        WallpaperActivity wallpaper = AppRun.next(WallpaperActivity.class);
        CheckBox use = wallpaper.findViewById(R.id.chkUseWallpaper);
        // performClick toggles the box, so it is clicked only when unchecked; clicking
        // unconditionally would untick a box that starts out checked.
        if (!use.isChecked()) use.performClick();
        wallpaper.findViewById(R.id.btnGetStarted).performClick();

        // Each recorded entry is a pair: index 0 is the drawable resource and index 1 the flags;
        // the bitwise AND passes as long as the system-screen flag is among them, whatever other
        // flags are also set.
        assertEquals(1, WallpaperService.set.size());
        assertEquals(R.drawable.iphone_wallpaper, WallpaperService.set.get(0)[0]);
        assertTrue((WallpaperService.set.get(0)[1] & WallpaperManager.FLAG_SYSTEM) != 0);
        // This preference is what the next test sets by hand to go straight from Start to the
        // permission screen.
        assertTrue(new PreferManager(wallpaper).isDefaultWallpaperSet());
        assertTrue(wallpaper.isFinishing());
        AppRun.next(PermissionActivity.class);
    }

    /** Lock or tick for write-settings, notification access and camera. */
    static String marks(PermissionActivity screen) {
        StringBuilder marks = new StringBuilder();
        for (int id : new int[]{R.id.imgSystemLock, R.id.imgNotificationLock, R.id.imgCameraLock}) {
            // getCreatedFromResId is Robolectric's record of the resource a drawable was built
            // from, so icons are compared by resource id rather than by pixels.
            int icon = shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
            // Any icon other than the two known ones gives "?", so an unexpected image fails the
            // comparison visibly.
            marks.append(icon == R.drawable.icn_done ? "tick " : icon == R.drawable.icn_lock ? "lock " : "? ");
        }
        // trim drops the space after the last mark, giving strings like "tick lock lock".
        return marks.toString().trim();
    }

    @Test
    public void permissionButtonAsksForEachMissingOneInTurnThenGoesHome() throws Exception {
        new PreferManager(AppRun.app()).setDefaultWallpaper(true);
        // Setting the write-settings app op to MODE_ERRORED makes that permission start out
        // missing, so the first click must ask for it.
        AppRun.writeSettings(AppOpsManager.MODE_ERRORED);
        pressStart();
        PermissionActivity screen = AppRun.next(PermissionActivity.class);
        Button button = screen.findViewById(R.id.btnAllowPermission);
        assertEquals("lock lock lock", marks(screen));
        assertEquals("Allow All Access", button.getText().toString());

        button.performClick();
        // The settings screen is started for a result; the test grants the permission itself and
        // then delivers RESULT_OK with the same intent, as the user returning from settings would.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        AppRun.writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("tick lock lock", marks(screen));

        button.performClick();
        asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, asked.getAction());
        // Notification access is read from the secure setting listing enabled listeners; writing
        // the flattened component name of MyNotificationServiceCustom there turns the second mark
        // into a tick.
        Settings.Secure.putString(AppRun.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(AppRun.app(), MyNotificationServiceCustom.class).flattenToString());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("tick tick lock", marks(screen));

        button.performClick();
        // Camera is a runtime permission, so it goes through a permission request rather than a
        // settings intent, and the shadow records the requested array.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver permission results on its own, so the test grants camera
        // and calls the callback with the app's request code.
        screen.onRequestPermissionsResult(Utils.REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tick tick tick", marks(screen));
        assertEquals("Let's Go", button.getText().toString());

        button.performClick();
        assertTrue(screen.isFinishing());
        AppRun.next(MainActivity.class);
    }

    @Test
    public void privacyPageLoadsThePrivacyAddressBehindItsProgressDialog() {
        String before = CommonAdsUtility.privacy_url;
        // privacy_url is a static shared by every test in the process, so the old value is kept
        // and put back in finally even when an assertion fails.
        CommonAdsUtility.privacy_url = "http://127.0.0.1:9/privacy.html";
        try {
            PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
            WebView web = page.findViewById(R.id.webView);
            assertEquals(CommonAdsUtility.privacy_url, shadowOf(web).getLastLoadedUrl());
            assertTrue(page.customProgressDialog.isShowing());
            // Robolectric's WebView never finishes loading by itself, so onPageFinished is called
            // on the installed client to reach the code that hides the dialog.
            shadowOf(web).getWebViewClient().onPageFinished(web, CommonAdsUtility.privacy_url);
            assertFalse(page.customProgressDialog.isShowing());
        } finally {
            CommonAdsUtility.privacy_url = before;
        }
    }
}
