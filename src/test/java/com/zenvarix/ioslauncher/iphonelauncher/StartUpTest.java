/*
 * Robolectric tests of the app's start. They cover the application instance and FirebaseApp, the
 * two ad pollers' log lines, the splash copying preferences into Utils statics and reading
 * FETCH_ADS_LIST, the StartApp_Activity buttons, the exit screen, a home tile tap, and the routing
 * after Start. Ad lists are supplied as a JSON file whose path goes into the firebase.config.file
 * system property. Started activities are read from the application shadow with
 * getNextStartedActivity, which removes each intent it returns, so each check consumes the intent
 * it looks at. tearDown undoes the two JVM-wide values a test may change.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.norberia.AdsCalling.CommonAdsUtility;
import com.norberia.AdsCalling.GlobMastApp;
import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cold start, the splash chain, the start and exit screens and the ad step's callback. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * Gives each test its own folder, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Captured when JUnit builds the instance for each test, which is before the test body can
     * change it, so tearDown can put it back.
     */
    private final String privacyBefore = CommonAdsUtility.privacy_url;

    @After
    public void tearDown() {
        System.clearProperty("firebase.config.file");
        CommonAdsUtility.privacy_url = privacyBefore;
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Points the remote config stand-in at a file holding FETCH_ADS_LIST. */
    static void remoteConfig(TemporaryFolder tmp, JSONObject ads) throws Exception {
        // newFile throws if the name already exists in the folder, so remoteConfig can be called
        // at most once per test.
        File file = tmp.newFile("remote-config.json");
        // The ads object goes in as a string, so FETCH_ADS_LIST holds JSON text nested inside the
        // outer object rather than an object.
        String text = new JSONObject().put("FETCH_ADS_LIST", ads.toString()).toString();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.config.file", file.getAbsolutePath());
    }

    /** FETCH_ADS_LIST as the app reads it: three arrays of {name, package, icon url}. */
    static JSONObject adsJson(String... groups) throws Exception {
        // groups[g] fills keys[g], so at least three groups are needed: fewer throw
        // ArrayIndexOutOfBoundsException, and any beyond three are ignored.
        String[] keys = {"LIST_APPS_ADS", "LIBRARY_APPS_ADS", "MORE_APPS_ADS"};
        JSONObject root = new JSONObject();
        for (int g = 0; g < keys.length; g++) {
            JSONArray array = new JSONArray();
            // Each array gets four entries. For "Home" that gives Home Promo 1 to 4 with packages
            // com.promo.home1 to com.promo.home4, all with an empty icon url.
            for (int i = 1; i <= 4; i++) {
                array.put(new JSONObject().put("ADS_APP_NAME", groups[g] + " Promo " + i)
                        .put("ADS_APP_PACKAGE_NAME", "com.promo." + groups[g].toLowerCase() + i)
                        .put("ADS_APP_ICON_URL", ""));
            }
            root.put(keys[g], array);
        }
        return root;
    }


    /** The home tile (raw_app_list) whose name is shown as given, or null. */
    static View tile(View root, String name) {
        // Depth-first search. A view matches if its id is loutMain and it holds a txtAppName whose
        // text equals name exactly, and the first match in child order is returned.
        if (root.getId() == R.id.loutMain && root.findViewById(R.id.txtAppName) != null
                && name.equals(((TextView) root.findViewById(R.id.txtAppName)).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tile(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns and removes the next started intent, or null when none is queued.
     */
    private static Intent started() {
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }

    @Test
    public void coldStartSetsInstanceStartsFirebaseAndPostsAdPollers() {
        // The ad IDs are left empty, so the pollers find nothing and keep posting themselves.
        CommonAdsUtility.Facebookinstrial_id = "";
        CommonAdsUtility.IronSourceAPP_id = "";
        assertSame(AppRun.app(), MyApplication.getInstance());
        assertSame(AppRun.app(), GlobMastApp.getInstance());
        assertNotNull(FirebaseApp.getInstance());

        // No ad IDs came: each poller runs every second and posts itself again.
        ShadowLog.clear();
        // With the log cleared just before, 2100 ms at one run per second gives runs at 1000 and
        // 2000 ms, so each tag logs its line exactly twice.
        AppRun.idle(2100);
        assertEquals(2, ShadowLog.getLogsForTag("callingfbironsourve").stream()
                .filter(l -> l.msg.equals("run fb four")).count());
        assertEquals(2, ShadowLog.getLogsForTag("callingironsourve").stream()
                .filter(l -> l.msg.equals("run four")).count());
    }

    @Test
    public void splashCopiesSettingsFetchesConfigScansAppsAndOpensStart() throws Exception {
        PreferManager prefs = new PreferManager(AppRun.app());
        prefs.setNotificationPanelEnabled(false);
        prefs.setControlCenterPanelEnabled(false);
        prefs.set12HTimeFormat(false);
        prefs.setShowBatteryPer(false);
        // The statics start true while the stored preferences say false, so the false values
        // asserted later can only come from the splash copying the preferences.
        Utils.isNotificationPanelEnabled = Utils.isControlCenterEnabled = true;
        Utils.is12HTimeFormat = Utils.isBatteryPercentShow = true;
        remoteConfig(tmp, adsJson("Home", "Lib", "More"));
        install("com.example.notes", "Notes");

        // The app scan runs off the UI thread: the splash's looper goes on while it waits.
        AtomicBoolean scanStarted = AppRun.slowTasks();
        AppRun.tapIcon();
        assertFalse("the splash's UI thread waited for the scan", scanStarted.get());
        // peek leaves the intent queued, so AppRun.next can still take it.
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        StartApp_Activity start = AppRun.next(StartApp_Activity.class);
        assertFalse(Utils.isNotificationPanelEnabled);
        assertFalse(Utils.isControlCenterEnabled);
        assertFalse(Utils.is12HTimeFormat);
        assertFalse(Utils.isBatteryPercentShow);
        // The first ad entry comes from LIST_APPS_ADS, the "Home" group.
        assertEquals("Home Promo 1", Utils.arrArrAdsList.get(0).appName);
        // The scanned list holds both the installed app and a promo package taken from the ads
        // config.
        assertTrue(Utils.arrAppsList.stream().anyMatch(a -> "com.example.notes".equals(a.pName)));
        assertTrue(Utils.arrAppsList.stream().anyMatch(a -> "com.promo.home4".equals(a.pName)));
    }

    @Test
    public void startScreenSharesRatesOpensPrivacyAndStarts() throws Exception {
        StartApp_Activity start = AppRun.start();
        String pkg = start.getPackageName();

        start.findViewById(R.id.share_btn).performClick();
        Intent chooser = started();
        assertNotNull("share opened nothing", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an image share whose text ends with the store link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));

        start.findViewById(R.id.iv_reta).performClick();
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        // The stand-in reads ads.privacy_url once, when its class loads, which in a shared test
        // JVM may be before this test; the value is given here as that setting would give it.
        CommonAdsUtility.privacy_url = "https://example.org/privacy";
        start.findViewById(R.id.iv_privecy).performClick();
        assertEquals("https://example.org/privacy", started().getDataString());
        // With an empty privacy url nothing is started and a toast asks the user to retry.
        CommonAdsUtility.privacy_url = "";
        start.findViewById(R.id.iv_privecy).performClick();
        assertNull(started());
        assertEquals("Please Try Again!", ShadowToast.getTextOfLatestToast());

        start.findViewById(R.id.start_go_btn).performClick();
        // 1500 ms covers the delay that assertRoute shows to fall between 900 and 1200 ms.
        AppRun.idle(1500);
        AppRun.next(WallpaperActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOnStartScreenOpensExitWhichEndsTheApp() throws Exception {
        StartApp_Activity start = AppRun.start();
        start.onBackPressed();
        Intent exit = shadowOf(AppRun.app()).peekNextStartedActivity();
        // Only these two flags are masked out, so other flags on the exit intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                exit.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(start.isFinishing());
        // The exit screen is already finishing right after it is set up.
        assertTrue(AppRun.next(ExitBack_Activity.class).isFinishing());
    }

    @Test
    public void tapActionGoesOnAfterTheAdStep() throws Exception {
        install("com.example.notes", "Notes");
        MainActivity main = AppRun.home();
        View notes = tile(main.getWindow().getDecorView(), "Notes");
        assertNotNull("no Notes tile on home", notes);

        notes.performClick();
        Intent launch = started();
        assertNotNull("the tap opened nothing", launch);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), launch.getComponent());
        // A null here shows the tap started exactly one activity.
        assertNull(started());
    }

    /** Start goes to the wallpaper first, then to permissions while any one is missing, else home. */
    @Test
    public void startRoutesByWallpaperThenEachMissingPermission() {
        // The component in flattened form, the way it is written into
        // enabled_notification_listeners.
        String listener = new ComponentName(AppRun.app(), MyNotificationServiceCustom.class).flattenToString();

        // Each refusal below is undone before the next one is applied, so every route check has at
        // most one permission missing.
        AppRun.onboarded();
        new PreferManager(AppRun.app()).setDefaultWallpaper(false);
        assertRoute(WallpaperActivity.class);
        new PreferManager(AppRun.app()).setDefaultWallpaper(true);
        assertRoute(MainActivity.class);

        AppRun.writeSettings(AppOpsManager.MODE_ERRORED);
        assertRoute(PermissionActivity.class);
        AppRun.writeSettings(AppOpsManager.MODE_ALLOWED);

        Settings.Secure.putString(AppRun.app().getContentResolver(), "enabled_notification_listeners", "");
        assertRoute(PermissionActivity.class);
        Settings.Secure.putString(AppRun.app().getContentResolver(), "enabled_notification_listeners", listener);

        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.CAMERA);
        assertRoute(PermissionActivity.class);
    }

    private static void assertRoute(Class<?> expected) {
        // A fresh Start screen is built for each check, because the previous one is finishing.
        StartApp_Activity start = Robolectric.buildActivity(StartApp_Activity.class).setup().get();
        start.findViewById(R.id.start_go_btn).performClick();
        AppRun.idle(900);
        // Nothing is started by 900 ms and something is by 1200 ms, so the routing delay falls
        // between the two.
        assertNull("routed before a second had passed", started());
        AppRun.idle(300);
        Intent next = started();
        assertNotNull("Start opened nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
