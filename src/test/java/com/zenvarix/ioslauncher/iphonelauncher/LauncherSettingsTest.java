/*
 * Robolectric tests follow the user from the start screen to home and then into the settings
 * activity. They cover the on/off settings, the link rows, resetting the launcher, the icon size
 * dialog, hiding apps and unhiding them, and storing the saved lists. The static helpers build
 * home with its controller kept, open settings from the first tile, leave a screen with a double
 * back press, and hide a tile through its long-press popup. relaunching() stands in for
 * System.exit so that code which restarts the launcher can run inside the test JVM. Saved results
 * are read back through PreferManager and Utils.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.recyclerview.widget.RecyclerView;

import com.norberia.AdsCalling.CommonAdsUtility;
import com.warkiz.widget.IndicatorSeekBar;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.SettingsListFragment;
import com.zenvarix.ioslauncher.iphonelauncher.model.*;
import com.zenvarix.ioslauncher.iphonelauncher.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.security.Permission;
import java.util.*;

import static com.zenvarix.ioslauncher.iphonelauncher.AppLibraryTest.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.install;
import static com.zenvarix.ioslauncher.iphonelauncher.AppLibraryTest.row;
import static com.zenvarix.ioslauncher.iphonelauncher.AppLibraryTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, icon size, reset, hidden apps and the saved lists under their own keys. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {
    /**
     * This field records the status of each exit that relaunching's security manager blocks. JUnit
     * creates a new instance for each test, so the list starts empty every time.
     */
    private final List<Integer> exits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppLibraryTest.freshProcess();
    }

    @After
    public void tearDown() {
        AppLibraryTest.dropPromotedApps();
    }

    /** From the icon to home, keeping home's controller for its pause and resume. */
    static ActivityController<MainActivity> home() throws Exception {
        // The 1500 ms wait covers the delay before the start screen launches home. The intent it
        // started is then used to build MainActivity, so home gets exactly what the start screen
        // sent.
        AppRun.onboarded();
        AppRun.start().findViewById(R.id.start_go_btn).performClick();
        AppRun.idle(1500);
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned so tests can pause and resume home the way Android would
        // around the settings screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppRun.idle(500);
        return home;
    }

    static RecyclerView firstPage(MainActivity main) {
        // "f0" is the tag FragmentStateAdapter gives to the fragment of its first item.
        return main.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.rvAppList);
    }

    /** Taps the "<app_name> Settings" tile, first on the first page. */
    static SettingsListFragment openSettings(ActivityController<MainActivity> home) {
        // The settings tile must be the first row of the first page.
        View tile = row(firstPage(home.get()), 0);
        assertEquals(AppConstants.APP_SETTINGS_NAME, text(tile, R.id.txtAppName));
        tile.findViewById(R.id.loutMain).performClick();
        // Home is paused as it would be under the new activity, so a later resume() runs home's
        // return path.
        home.pause();
        SettingsActivity settings = AppRun.next(SettingsActivity.class);
        return (SettingsListFragment) settings.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * The first back press only shows the toast and keeps the screen. The second press finishes
     * it.
     */
    static void leaveWithBackTwice(Activity settings) {
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    /** Runs code that ends in Utils.reLaunchLauncher, stopping its System.exit, and checks the relaunch before it. */
    void relaunching(Runnable code) {
        // The earlier manager is restored in finally even if the code throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The thrown exception keeps System.exit from ending the test JVM, and the status
                // is recorded for the assertion below.
                exits.add(status);
                throw new SecurityException("exit stopped");
            }
        });
        try {
            code.run();
        } finally {
            System.setSecurityManager(previous);
        }
        // Exactly one exit must happen, with status 0.
        assertEquals(Arrays.asList(0), exits);
        Intent relaunch = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // The clear-task flag makes the relaunched start screen replace the old task instead of
        // stacking on it.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void togglesAreSavedAndHomeReadsThemBackOnReturn() throws Exception {
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtBatteryPercent).getVisibility());
        SettingsListFragment list = openSettings(home);
        // Each click flips one setting that starts enabled (home shows the battery percent at
        // first), so after one click each, all four read false.
        for (int row : new int[]{R.id.loutControlCenter, R.id.loutNotificationCenter, R.id.loutTimeFormat, R.id.loutBatteryPercent}) {
            list.getView().findViewById(row).performClick();
        }
        PreferManager saved = new PreferManager(AppRun.app());
        assertFalse(saved.isControlCenterPanelEnabled() || saved.isNotificationPanelEnabled()
                || saved.is12HTimeFormat() || saved.isShowBatteryPer());
        leaveWithBackTwice(list.getActivity());

        // Home reads the saved values back, whatever the flags held, and applies them.
        Utils.isControlCenterEnabled = Utils.isNotificationPanelEnabled = Utils.is12HTimeFormat = Utils.isBatteryPercentShow = true;
        home.resume();
        AppRun.idle(300);
        assertFalse(Utils.isControlCenterEnabled || Utils.isNotificationPanelEnabled);
        assertEquals(View.GONE, main.findViewById(R.id.txtBatteryPercent).getVisibility());
        // With 24-hour off, TextClock shows its 12-hour pattern. Putting the 24-hour pattern there
        // makes the clock show 24-hour time.
        assertEquals(Utils.CLOCK_24H_FORMAT, ((TextClock) main.findViewById(R.id.txtClock)).getFormat12Hour().toString());
        SettingsListFragment again = openSettings(home);
        // The checkboxes on the reopened screen mirror the saved values.
        assertFalse(again.chkBoxTimeFormat.isChecked() || again.chkBoxBatteryPercent.isChecked()
                || again.chkBoxControlCenter.isChecked() || again.chkBoxNotificationCenter.isChecked());
    }

    @Test
    public void theSettingsPagesLinksAndResetLauncher() throws Exception {
        String privacy = CommonAdsUtility.privacy_url;
        // Pointing the privacy link to a loopback address keeps the test off the network; the
        // finally block restores the field.
        CommonAdsUtility.privacy_url = "http://127.0.0.1:9/privacy";
        try {
            ActivityController<MainActivity> home = home();
            View page = openSettings(home).getView();
            List<Intent> started = new ArrayList<>();
            // Each row starts exactly one activity, and getNextStartedActivity returns them in
            // start order, so index i belongs to the i-th id.
            for (int id : new int[]{R.id.loutDefaultLauncher, R.id.loutRateUs, R.id.loutPrivacyPolicy, R.id.loutMoreApps1, R.id.loutShare}) {
                page.findViewById(id).performClick();
                started.add(shadowOf(AppRun.app()).getNextStartedActivity());
            }
            assertTrue(started.get(0).hasCategory(Intent.CATEGORY_HOME));
            assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, started.get(1).getDataString());
            assertEquals(CommonAdsUtility.privacy_url, started.get(2).getDataString());
            assertEquals("Promo 1", text(page, R.id.txtMoreApps1));
            assertEquals("market://details?id=com.promo.app1", started.get(3).getDataString());
            // Share starts a chooser whose EXTRA_INTENT holds the real share intent, with the
            // store link as text and a MediaStore image as the stream.
            Intent share = started.get(4).getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + BuildConfig.APPLICATION_ID));
            assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));

            // Reset wipes the grouping and the settings and restarts the launcher.
            page.findViewById(R.id.loutTimeFormat).performClick();
            relaunching(() -> page.findViewById(R.id.loutResetLauncher).performClick());
            assertTrue(home.get().isFinishing());
            assertTrue(new PreferManager(AppRun.app()).is12HTimeFormat());
            // Reset clears the flag to update the grouping and empties the saved grouping.
            assertFalse(new PreferManager(AppRun.app()).isUpdateCategoryList());
            assertTrue(new Utils().getCategoryAppList(home.get()).isEmpty());
        } finally {
            CommonAdsUtility.privacy_url = privacy;
        }
    }

    /**
     * Converting through the display density keeps the pixel assertions valid at any density; for
     * example, at density 2.0, 80 dp is 160 px.
     */
    static int px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppRun.app().getResources().getDisplayMetrics());
    }

    @Test
    public void iconSizeFromTheDialogTakesEffectOnHomeAfterTheRelaunch() throws Exception {
        ActivityController<MainActivity> home = home();
        // The default icon size is 80 dp.
        assertEquals(px(80), row(firstPage(home.get()), 0).findViewById(R.id.imgAppIcon).getLayoutParams().width);
        SettingsListFragment list = openSettings(home);
        list.getView().findViewById(R.id.loutIconSize).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        IndicatorSeekBar bar = dialog.findViewById(R.id.iconSizeSeekBar);
        assertEquals(80, bar.getProgress());
        // One DPAD_RIGHT key press moves the seek bar up one step. The test does not fix the step
        // size, only that it goes above 80.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int chosen = bar.getProgress();
        assertTrue(chosen > 80);
        assertTrue(text(dialog, R.id.txtIndicatorSize).endsWith(" : " + chosen));
        dialog.findViewById(R.id.btnDone).performClick();
        // Done stores the seek bar's value as the icon size ratio.
        assertEquals(chosen, new PreferManager(AppRun.app()).getAppIconSizeRatio());
        leaveWithBackTwice(list.getActivity());

        // Home's resume notices the changed size and relaunches. freshProcess then stands in for
        // the new process, and the rebuilt home reads the stored size.
        relaunching(home::resume);
        AppLibraryTest.freshProcess();
        MainActivity relaunched = AppRun.home();
        assertEquals(px(chosen), row(firstPage(relaunched), 0).findViewById(R.id.imgAppIcon).getLayoutParams().width);
    }

    static List<String> homeNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView page = firstPage(main);
        // Rows are read up to the adapter's count, in page order.
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) names.add(text(row(page, i), R.id.txtAppName));
        return names;
    }

    /** Long-presses the named tile on the first home page and picks Hide in its popup. */
    static void hide(MainActivity main, String name) {
        // The index comes from the tile's name. The popup that opens has Hide as its first item.
        row(firstPage(main), homeNames(main).indexOf(name)).findViewById(R.id.loutMain).performLongClick();
        View item = ((ViewGroup) shadowOf(AppRun.app()).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals("Hide", text(item, R.id.txtActionTitle));
        item.performClick();
        AppRun.idle(100);
    }

    @Test
    public void hiddenTilesStayOffHomeUntilUnhiddenFromTheSettingsHiddenAppsList() throws Exception {
        install("org.sample.hide1", "Alpha Notes", ApplicationInfo.CATEGORY_UNDEFINED);
        install("org.sample.hide2", "Beta Cam", ApplicationInfo.CATEGORY_UNDEFINED);
        install("org.sample.keep", "Gamma", ApplicationInfo.CATEGORY_UNDEFINED);
        MainActivity main = home().get();
        hide(main, "Alpha Notes");
        hide(main, "Beta Cam");
        // Both hidden tiles leave the page; only the settings tile and Gamma remain.
        assertEquals(Arrays.asList(AppConstants.APP_SETTINGS_NAME, "Gamma"), homeNames(main));

        // Starting a fresh process shows that the hidden set was saved, not just held in memory.
        AppLibraryTest.freshProcess();
        ActivityController<MainActivity> home = home();
        assertEquals(Arrays.asList(AppConstants.APP_SETTINGS_NAME, "Gamma"), homeNames(home.get()));
        SettingsListFragment list = openSettings(home);
        list.getView().findViewById(R.id.loutHiddenApps).performClick();
        SettingsActivity settings = AppRun.next(SettingsActivity.class);
        RecyclerView rows = settings.findViewById(R.id.rvHiddenApps);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The hidden list puts Alpha Notes first. Clicking Alpha Notes unhides it, so Beta Cam
        // moves up to row 0.
        assertEquals("Alpha Notes", text(row(rows, 0), R.id.txtAppName));
        row(rows, 0).findViewById(R.id.loutMain).performClick();
        AppRun.idle(100);
        assertEquals("Beta Cam", text(row(rows, 0), R.id.txtAppName));

        // Save writes the reduced hidden list; the toast confirms the save.
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        leaveWithBackTwice(settings);
        leaveWithBackTwice(list.getActivity());
        // The host keys results by intent filter, which both settings screens share, so home gets its own directly.
        home.get().onActivityResult(Utils.SETTINGS_PAGE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        home.resume();
        AppRun.idle(500);
        // Alpha Notes returns in its place between the settings tile and Gamma, even though the
        // result was RESULT_CANCELED with no data.
        assertEquals(Arrays.asList(AppConstants.APP_SETTINGS_NAME, "Alpha Notes", "Gamma"), homeNames(home.get()));
    }

    @Test
    public void hiddenAppsAndTheGroupingRoundTripWithTheirIntentsUnderTheirOwnKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils utils = new Utils();
        AppInfo withIntent = app("Tools app", "org.x", "Tools");
        // The extra is added to check that the intent, extras included, survives being stored.
        withIntent.launchActivity = new Intent(Intent.ACTION_MAIN).setClassName("org.x", "org.x.Main").putExtra("k", "v");
        // An app with no intent must come back with a null launchActivity rather than an empty
        // intent.
        AppInfo noIntent = app("Bare", "org.y", "");
        AppListInfoModel group = new AppListInfoModel();
        group.strCategoryName = "Tools";
        group.arrAppInfoList = Arrays.asList(withIntent, noIntent);

        // The grouping and the hidden apps are saved one after the other; reading both back intact
        // shows that neither save overwrote the other's key.
        utils.saveCategoryAppList(activity, Arrays.asList(group));
        utils.saveAppInstance(activity, Arrays.asList(noIntent, withIntent));

        // The hidden list keeps its saved order, Bare then Tools app.
        List<AppInfo> hidden = utils.getSavedAppInstance(activity);
        assertEquals("Bare,Tools app", AppLibraryTest.names(hidden));
        assertNull(hidden.get(0).launchActivity);
        // The short form "org.x/.Main" appears because the class name starts with its package.
        assertEquals("org.x/.Main", hidden.get(1).launchActivity.getComponent().flattenToShortString());
        assertEquals("v", hidden.get(1).launchActivity.getStringExtra("k"));
        List<AppListInfoModel> groups = utils.getCategoryAppList(activity);
        assertEquals("Tools", groups.get(0).strCategoryName);
        assertEquals("Tools app,Bare", AppLibraryTest.names(groups.get(0).arrAppInfoList));
        assertEquals("v", groups.get(0).arrAppInfoList.get(0).launchActivity.getStringExtra("k"));
        assertNull(groups.get(0).arrAppInfoList.get(1).launchActivity);
    }
}
