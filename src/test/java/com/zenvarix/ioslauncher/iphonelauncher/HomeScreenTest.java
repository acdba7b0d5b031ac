/*
 * Robolectric tests, on a 400x900 dp screen, for the launcher's home: app pages, the dock, the
 * long-press popup, package broadcasts, the status bar, the swipe hint and the search and category
 * modes. Before each test resetAppStatics clears the app's static lists and flags, and home()
 * walks from onboarding through the start screen into MainActivity and returns its controller.
 * page(), names() and tile() reach a pager page's grid through its fragment tag and read the tiles
 * that are bound. Pages hold twenty tiles, the launcher's Settings tile comes first, and the last
 * pager item is the app library.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.PageIndicatorView;
import com.zenvarix.ioslauncher.iphonelauncher.custom.CustomProgressDialog;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.*;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.receiver.BatteryChangeReceiver;
import com.zenvarix.ioslauncher.iphonelauncher.utils.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.install;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home pages, tiles, dock, tile popup, package changes, status bar, swipe hint, search/category modes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class HomeScreenTest {

    @Before
    public void resetStatics() {
        resetAppStatics();
    }

    static void resetAppStatics() {
        // These lists and flags are static and persist between tests in one run, so each test
        // starts from empty lists and cleared flags.
        Utils.arrArrAdsList.clear();
        Utils.arrLibraryAdsList.clear();
        Utils.arrAppsList = new ArrayList<>();
        Utils.isAppIconSizeChanged = false;
        Utils.isHiddenListSaved = false;
    }

    // ---- helpers, also used by the other test classes ----


    /** Installs "App 01".."App nn" (com.example.app01..) and returns their names. */
    static List<String> installApps(int from, int to) {
        // Numbers are zero-padded, so 3 gives "com.example.app03" and "App 03", and names up to 99
        // sort alphabetically in numeric order, matching the order the grids show.
        List<String> names = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            install(String.format("com.example.app%02d", i), String.format("App %02d", i));
            names.add(String.format("App %02d", i));
        }
        return names;
    }

    /** From the icon to home, keeping the controller; before runs after the start screen chose home. */
    static ActivityController<MainActivity> home(Runnable before) throws Exception {
        AppRun.onboarded();
        // Clicking the start screen's go button is what launches home, so the intent it started is
        // taken and checked to target MainActivity.
        AppRun.start().findViewById(R.id.start_go_btn).performClick();
        idle(1500);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // before runs after home is chosen and before MainActivity is built, so anything it
        // changes is already in place when the activity is created.
        if (before != null) {
            before.run();
        }
        // The activity is built from the captured intent so any extras the start screen set reach
        // it; the idle lets the app list load.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(1000);
        return controller;
    }

    static void clearStarted() {
        // Each call removes one started activity, so the empty loop drains the queue until null.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    static RecyclerView page(MainActivity main, int position) {
        // Jumping without smooth scrolling lets the page fragment be looked up right after the
        // idle.
        main.mainViewPager.setCurrentItem(position, false);
        idle(500);
        // Pager fragments are found by the tag "f" plus their position, as the adapter assigns
        // them.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f.requireView().findViewById(R.id.rvAppList);
    }

    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // A row without a bound holder, for example one off screen, is recorded as null, so a
            // list comparison fails instead of crashing.
            names.add(h == null ? null : ((TextView) h.itemView.findViewById(R.id.txtAppName)).getText().toString());
        }
        return names;
    }

    static View tile(RecyclerView rv, int position, int id) {
        // This throws NullPointerException if the row at that position is not bound.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String settingsTile() {
        return app().getString(R.string.app_name) + " Settings";
    }

    private static int dots(PageIndicatorView view, String field) throws Exception {
        // The indicator keeps its dot count and selected dot in private fields, read here by
        // reflection by name.
        Field f = PageIndicatorView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getInt(view);
    }

    private static boolean wallpaperIs(MainActivity main, int resId) {
        // The wallpaper is identified by bitmap width alone, by comparing the background's width
        // with the decoded resource's width.
        return ((BitmapDrawable) main.loutRoot.getBackground()).getBitmap().getWidth()
                == BitmapFactory.decodeResource(main.getResources(), resId).getWidth();
    }

    private static int iconRes(View bar, int id) {
        return shadowOf(((ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homePagesShowAppsSettingsAndSystemTilesThenTheLibrary() throws Exception {
        // The 25 apps, Calendar and the Settings tile make 27 tiles: a page of 20, a page of 7,
        // then the library. That gives 3 pager items but only 2 dots.
        List<String> apps = installApps(1, 25);
        install("com.example.calendar", "Calendar", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR));
        MainActivity main = home(null).get();
        assertEquals(3, main.mainViewPager.getAdapter().getItemCount());
        assertEquals(2, dots(main.pageIndicatorView, "count"));

        RecyclerView first = page(main, 0);
        assertEquals(4, ((GridLayoutManager) first.getLayoutManager()).getSpanCount());
        // Page 0 holds the Settings tile and App 01 to App 19, which is 20 tiles.
        List<String> expected = new ArrayList<>(Collections.singletonList(settingsTile()));
        expected.addAll(apps.subList(0, 19));
        assertEquals(expected, names(first));
        assertEquals(0, dots(main.pageIndicatorView, "selection"));
        assertTrue(wallpaperIs(main, R.drawable.iphone_wallpaper));

        // Page 1 holds App 20 to App 25, then Calendar, which sorts after "App".
        expected = new ArrayList<>(apps.subList(19, 25));
        expected.add("Calendar");
        assertEquals(expected, names(page(main, 1)));
        assertEquals(1, dots(main.pageIndicatorView, "selection"));

        // On the library page the dots and dock are hidden and the background changes to the
        // blurred image; returning to page 0 restores all three.
        main.mainViewPager.setCurrentItem(2, false);
        idle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("f2") instanceof AppLibraryFragment);
        assertEquals(View.GONE, main.pageIndicatorView.getVisibility());
        assertEquals(View.GONE, main.rvDefaultAppList.getVisibility());
        assertTrue(wallpaperIs(main, R.drawable.img_blur));

        page(main, 0);
        assertEquals(View.VISIBLE, main.pageIndicatorView.getVisibility());
        assertEquals(View.VISIBLE, main.rvDefaultAppList.getVisibility());
        assertEquals(0, dots(main.pageIndicatorView, "selection"));
        assertTrue(wallpaperIs(main, R.drawable.iphone_wallpaper));
    }

    @Test
    public void aRecreatedHomeShowsEachPageWithItsApps() throws Exception {
        installApps(1, 2);
        ActivityController<MainActivity> controller = home(null);
        List<String> expected = Arrays.asList(settingsTile(), "App 01", "App 02");
        assertEquals(expected, names(page(controller.get(), 0)));

        // The pages come back from their saved state, as after a rotation or a restored process.
        controller.recreate();
        idle(1000);
        assertEquals(expected, names(page(controller.get(), 0)));
    }

    @Test
    public void tapOnATileLaunchesTheAppAndTheSettingsTileOpensSettings() throws Exception {
        installApps(1, 2);
        MainActivity main = home(null).get();
        RecyclerView grid = page(main, 0);
        clearStarted();

        // Position 2 is App 02, because position 0 holds Settings and position 1 holds App 01; a
        // plain click starts its launcher activity.
        tile(grid, 2, R.id.loutMain).performClick();
        idle(200);
        assertEquals(new ComponentName("com.example.app02", "com.example.app02.Main"),
                shadowOf(app()).getNextStartedActivity().getComponent());

        // The Settings tile opens the launcher's SettingsActivity for a result, with the settings
        // request code.
        tile(grid, 0, R.id.materialCardView).performClick();
        idle(200);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(Utils.SETTINGS_PAGE_REQUEST_CODE, settings.requestCode);
    }

    @Test
    public void dockShowsPhoneBrowserMessagesCameraAndLaunchesThem() throws Exception {
        String[] dock = {"com.example.dialer", "com.example.browser", "com.example.sms", "com.example.camera"};
        // Each dock app is installed to answer the intent for its slot: dial, browser category,
        // messaging category and image capture.
        install(dock[0], "Phone", new Intent(Intent.ACTION_DIAL).addCategory(Intent.CATEGORY_DEFAULT));
        install(dock[1], "Browser", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
        install(dock[2], "Messages", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING));
        install(dock[3], "Camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        installApps(1, 1);
        MainActivity main = home(null).get();

        assertEquals(Arrays.asList("Phone", "Browser", "Messages", "Camera"), names(main.rvDefaultAppList));
        // Dock apps do not appear in the page grid, which holds only Settings and App 01.
        assertEquals(Arrays.asList(settingsTile(), "App 01"), names(page(main, 0)));
        clearStarted();
        for (int i = 0; i < 4; i++) {
            tile(main.rvDefaultAppList, i, R.id.loutMain).performClick();
            idle(100);
            assertEquals(dock[i], shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        }
    }

    @Test
    public void longPressOnATileOffersUninstallWhichOpensTheSystemUninstaller() throws Exception {
        installApps(1, 2);
        MainActivity main = home(null).get();
        RecyclerView grid = page(main, 0);

        // A long press on position 0, the Settings tile, must not open any popup.
        tile(grid, 0, R.id.loutMain).performLongClick();
        assertNull("the launcher's own Settings tile has no popup", shadowOf(app()).getLatestPopupWindow());

        tile(grid, 1, R.id.materialCardView).performLongClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        // The popup has two rows, and the second row is Uninstall.
        assertEquals(2, items.getChildCount());
        assertEquals(main.getString(R.string.Uninstall),
                ((TextView) items.getChildAt(1).findViewById(R.id.txtActionTitle)).getText().toString());
        clearStarted();

        items.getChildAt(1).performClick();
        idle(100);
        Intent uninstall = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The uninstall request targets the package at position 1, App 01, and the popup closes
        // once the row is clicked.
        assertEquals(Uri.parse("package:com.example.app01"), uninstall.getData());
        assertFalse(popup.isShowing());
    }

    @Test
    public void installingOrRemovingAnAppUpdatesTheGrid() throws Exception {
        installApps(1, 2);
        MainActivity main = home(null).get();
        assertEquals(Arrays.asList(settingsTile(), "App 01", "App 02"), names(page(main, 0)));

        // The rescan runs off the UI thread: the broadcast is handled, spinner up, before it starts.
        installApps(3, 3);
        // scanStarted stays false while the main looper idles 300 ms. That shows the broadcast
        // handler returned and put up the progress dialog before the scan ran.
        AtomicBoolean scanStarted = AppRun.slowTasks();
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app03")));
        idle(300);
        assertFalse("the UI thread waited for the scan", scanStarted.get());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        // Waiting for the dialog to close waits for the rescan and the grid update, after which
        // App 03 is listed.
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(settingsTile(), "App 01", "App 02", "App 03"), names(page(main, 0)));

        // The package is removed from the package manager before the broadcast, so the rescan no
        // longer finds it.
        shadowOf(app().getPackageManager()).deletePackage("com.example.app01");
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app01")));
        idle(1000);
        assertEquals(Arrays.asList(settingsTile(), "App 02", "App 03"), names(page(main, 0)));
    }

    @Test
    public void statusBarShowsClockBatteryWifiBluetoothAirplaneAndCellularUntilHomeGoes() throws Exception {
        BatteryManager battery = app().getSystemService(BatteryManager.class);
        // Capacity 55, not charging, falls in the 41 to 60 bucket, so the status bar shows the 60
        // icon.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 55);
        shadowOf(battery).setIsCharging(false);
        app().getSystemService(WifiManager.class).setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // A connected mobile network is shown as the four-bar signal icon.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        ActivityController<MainActivity> controller = home(null);
        View bar = controller.get().findViewById(R.id.loutStatusBar);
        TextView percent = bar.findViewById(R.id.txtBatteryPercent);

        assertEquals("hh:mm", ((TextClock) bar.findViewById(R.id.txtClock)).getFormat12Hour().toString());
        assertEquals("55%", percent.getText().toString());
        assertEquals(R.drawable.icn_battery_60, iconRes(bar, R.id.imgBattery));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.imgWifi).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.imgBluetooth).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.imgAirplaneMode).getVisibility());
        assertEquals(R.drawable.ic_cellular_signal_4, iconRes(bar, R.id.imgCellularNetwork));

        // Level 15 of scale 100 while charging gives "15%" and the 20 charging icon.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The setting is written before the broadcast, so the receiver reads airplane mode as off
        // and hides its icon.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle(300);
        assertEquals("15%", percent.getText().toString());
        assertEquals(R.drawable.icn_battery_20_charging, iconRes(bar, R.id.imgBattery));
        assertEquals(View.GONE, bar.findViewById(R.id.imgAirplaneMode).getVisibility());

        // Home gone, no status bar (its own or a panel's) and no notification center listens any more.
        controller.pause().stop().destroy();
        // A prefix match on class names also catches nested and anonymous receivers declared
        // inside these classes.
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            String name = w.getBroadcastReceiver().getClass().getName();
            for (Class<?> owner : new Class<?>[]{ManageStatusBar.class, BatteryChangeReceiver.class, NotificationFragment.class}) {
                assertFalse(name, name.startsWith(owner.getName()));
            }
        }
    }

    @Test
    public void swipeHintShowsOnTheFirstHomeVisitOnly() throws Exception {
        MainActivity first = home(null).get();
        // On the first visit the hint shows and a click hides it; a second MainActivity keeps it
        // hidden.
        assertEquals(View.VISIBLE, first.loutHelpSwipe.getVisibility());
        first.loutHelpSwipe.performClick();
        assertEquals(View.GONE, first.loutHelpSwipe.getVisibility());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        assertEquals(View.GONE, again.loutHelpSwipe.getVisibility());
    }

    @Test
    public void searchAndCategoryModesReplaceThePages() throws Exception {
        // home(null) runs first so onboarding is complete before the mode activities are built.
        home(null);
        Intent intent = new Intent(app(), MainActivity.class);
        // With the search navigation type, the pager layout is hidden and the frame layout holds a
        // SearchFragment.
        MainActivity search = Robolectric.buildActivity(MainActivity.class, new Intent(intent)
                .putExtra(AppConstants.NAVIGATION_TYPE, AppEnum.NavigationType.SEARCH_APPS)).setup().get();
        idle(500);
        assertEquals(View.GONE, search.findViewById(R.id.loutViewPager).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.loutFrameLayout).getVisibility());
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.frameMainLayout) instanceof SearchFragment);

        // Only a name and package are set; the app travels to the category screen as a parcelable
        // list extra.
        AppInfo chess = new AppInfo();
        chess.appName = "Chess";
        chess.pName = "com.example.chess";
        MainActivity category = Robolectric.buildActivity(MainActivity.class, new Intent(intent)
                .putExtra(AppConstants.NAVIGATION_TYPE, AppEnum.NavigationType.VIEW_APP_CATEGORY)
                .putExtra(AppConstants.ARR_CATEGORY_NAME, "Games")
                .putParcelableArrayListExtra(AppConstants.ARR_CATEGORY_LIST, new ArrayList<>(Collections.singletonList(chess))))
                .setup().get();
        idle(500);
        assertEquals(View.GONE, category.findViewById(R.id.loutViewPager).getVisibility());
        View shown = category.getSupportFragmentManager().findFragmentById(R.id.frameMainLayout).requireView();
        assertEquals("Games", ((TextView) shown.findViewById(R.id.txtCategoryName)).getText().toString());
        assertEquals(Collections.singletonList("Chess"), names(shown.findViewById(R.id.rvCategoryAppList)));
    }

    /** Records each move of the page dots. */
    static class CountingDots extends PageIndicatorView {
        /**
         * The selection is recorded before the normal indicator behaviour runs.
         */
        final List<Integer> selections = new ArrayList<>();

        CountingDots() {
            // The view is created with the application context and no attributes.
            super(app(), null);
        }

        @Override
        public void setSelection(int selection) {
            selections.add(selection);
            super.setSelection(selection);
        }
    }

    @Test
    public void pagesHoldTwentyTilesAndOneCallbackFollowsARebuild() throws Exception {
        // The 39 apps and the Settings tile fill two full pages exactly, and page 1 holds App 20
        // to App 39.
        List<String> apps = installApps(1, 39);
        MainActivity main = home(null).get();
        // 40 tiles: two full pages and the library, no empty page
        assertEquals(3, main.mainViewPager.getAdapter().getItemCount());
        assertEquals(apps.subList(19, 39), names(page(main, 1)));
        page(main, 0);

        // installApps returns only the names of apps 40 to 44, and those five make up page 2. The
        // wait ends once the rebuild gives four pager items.
        apps = installApps(40, 44);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app44")));
        AppRun.waitFor(() -> main.mainViewPager.getAdapter().getItemCount() == 4);
        // 45 tiles: pages of 20, 20 and 5, then the library
        assertEquals(4, main.mainViewPager.getAdapter().getItemCount());
        assertEquals(3, dots(main.pageIndicatorView, "count"));
        assertEquals(apps, names(page(main, 2)));
        assertEquals(View.VISIBLE, main.pageIndicatorView.getVisibility());

        // The dots are swapped after the rebuild, so only later selections are recorded. Moving to
        // page 1 records exactly one selection.
        CountingDots counting = new CountingDots();
        main.pageIndicatorView = counting;
        page(main, 1);
        assertEquals(Collections.singletonList(1), counting.selections);
        // Moving to the library records no selection and hides the dock.
        main.mainViewPager.setCurrentItem(3, false);
        idle(500);
        assertEquals(Collections.singletonList(1), counting.selections);
        assertEquals(View.GONE, main.rvDefaultAppList.getVisibility());
    }
}
