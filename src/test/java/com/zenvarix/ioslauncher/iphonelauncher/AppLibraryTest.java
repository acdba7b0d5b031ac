/*
 * Drives the App Library through the real start chain from AppRun and also calls the grouping
 * task, the store category fetch and the search adapter directly. Each test begins with
 * freshProcess, which resets the Utils statics and points the remote config at a temporary JSON
 * file, and tearDown clears that property and the three promoted-app lists. The UI tests install
 * eleven apps through home(), wait for the grouping to finish, move the pager to its last page and
 * read card titles, rows and started intents. Touches are synthesized MotionEvents dispatched
 * straight to views.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvarix.ioslauncher.iphonelauncher.adapter.SearchFastAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.async.FetchCategoryTask;
import com.zenvarix.ioslauncher.iphonelauncher.async.GetAppListAsync;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.AppLibraryFragment;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.SearchFragment;
import com.zenvarix.ioslauncher.iphonelauncher.model.*;
import com.zenvarix.ioslauncher.iphonelauncher.utils.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.install;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App Library, category view, search, launching from them, removal and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AppLibraryTest {
    /**
     * home() installs these as org.sample.map0 to map7 in this order, so Atlas is map0 and Bike
     * Routes is map1 in the launch checks below.
     */
    static final String[] MAPS = {"Atlas", "Bike Routes", "Compass", "Drive", "Explorer", "Ferry", "Globe", "Hiking"};

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    @After
    public void tearDown() {
        dropPromotedApps();
    }

    /** The app's statics outlive a test: reset them as a new process would; four promoted apps in the remote config. */
    static void freshProcess() throws Exception {
        Utils.arrAppsList = new ArrayList<>();
        Utils.arrCategoryWiseList = new ArrayList<>();
        // One chained assignment sets all four flags to true.
        Utils.isNotificationPanelEnabled = Utils.isControlCenterEnabled = Utils.isBatteryPercentShow = Utils.is12HTimeFormat = true;
        Utils.isAppIconSizeChanged = Utils.isHiddenListSaved = false;
        JSONArray ads = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            // An empty icon URL is written for each entry, and the same four-entry array is used
            // for both the library list and the more-apps list.
            ads.put(new JSONObject().put("ADS_APP_NAME", "Promo " + i).put("ADS_APP_PACKAGE_NAME", "com.promo.app" + i).put("ADS_APP_ICON_URL", ""));
        }
        JSONObject lists = new JSONObject().put("LIST_APPS_ADS", new JSONArray()).put("LIBRARY_APPS_ADS", ads).put("MORE_APPS_ADS", ads);
        File config = File.createTempFile("remote-config", ".json");
        config.deleteOnExit();
        // The lists are nested as a JSON string under FETCH_ADS_LIST rather than as an object, so
        // they are stringified twice.
        Files.writeString(config.toPath(), new JSONObject().put("FETCH_ADS_LIST", lists.toString()).toString());
        System.setProperty("firebase.config.file", config.getPath());
    }

    static void dropPromotedApps() {
        System.clearProperty("firebase.config.file");
        // The lists are cleared in place instead of replaced, so any code still holding them also
        // sees them empty.
        Utils.arrArrAdsList.clear();
        Utils.arrLibraryAdsList.clear();
        Utils.arrMoreAdsList.clear();
    }


    /** A press at y, then the other events at yEnd. */
    static void touch(View view, float x, float y, float yEnd, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Each event shares downTime t and is 20 ms later than the one before; the first uses
            // y and every later one uses yEnd, so DOWN, MOVE, UP with y=100 and yEnd=300 presses
            // at 100, then moves and lifts at 300.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], x, i == 0 ? y : yEnd, 0));
        }
    }

    static void tap(View view, float x, float y) {
        touch(view, x, y, y, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    static View row(RecyclerView rv, int position) {
        // This returns null for a position that is not laid out, so the assertion names that
        // position instead of failing later with a NullPointerException.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Two apps with a store genre, eight with only ApplicationInfo's Maps title, one with no category. */
    static MainActivity home() throws Exception {
        install("com.example.puzzle", "Puzzle Quest", ApplicationInfo.CATEGORY_GAME);
        install("com.example.weather", "Weather", ApplicationInfo.CATEGORY_UNDEFINED);
        for (int i = 0; i < MAPS.length; i++) install("org.sample.map" + i, MAPS[i], ApplicationInfo.CATEGORY_MAPS);
        install("org.sample.zither", "zither", ApplicationInfo.CATEGORY_UNDEFINED);
        MainActivity main = AppRun.home();
        // The condition needs the name the store's genre gives the puzzle app, so the UI tests
        // start only after the category fetch has filled the list.
        waitFor(() -> Utils.arrCategoryWiseList.size() > 2 && "Game Puzzle".equals(Utils.arrCategoryWiseList.get(2).strCategoryName));
        return main;
    }

    static AppLibraryFragment library(MainActivity main) {
        ViewPager2 pager = main.findViewById(R.id.mainViewPager);
        int last = pager.getAdapter().getItemCount() - 1;
        // With smoothScroll false the page changes at once, so a bounded idle is enough to attach
        // its fragment.
        pager.setCurrentItem(last, false);
        AppRun.idle(500);
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which equals the
        // position when item ids are not overridden.
        return (AppLibraryFragment) main.getSupportFragmentManager().findFragmentByTag("f" + last);
    }

    static List<String> cardTitles(AppLibraryFragment library) {
        RecyclerView rv = library.getView().findViewById(R.id.rvAppLibrary);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View card = row(rv, i);
            // Promoted cards use a different title view, so whichever id the card has is read.
            titles.add(text(card, card.findViewById(R.id.txtCategoryName) != null ? R.id.txtCategoryName : R.id.txtAdsCategoryName));
        }
        return titles;
    }

    static String maps() {
        // The platform's localized category title is used, so the expected name is never
        // hard-coded.
        return ApplicationInfo.getCategoryTitle(AppRun.app(), ApplicationInfo.CATEGORY_MAPS).toString();
    }

    static RecyclerView mapsCard(AppLibraryFragment library) {
        RecyclerView rv = library.getView().findViewById(R.id.rvAppLibrary);
        // If no card has that title, indexOf gives -1 and row() fails with "row -1 not shown".
        return row(rv, cardTitles(library).indexOf(maps())).findViewById(R.id.rvRawAppLibrary);
    }

    static Fragment shown(MainActivity main) {
        AppRun.idle(500);
        // Null means nothing is open in the frame that hosts both the category grid and the search
        // screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameSearchView);
    }

    static void assertBackInLibrary(MainActivity main, AppLibraryFragment library) {
        assertNull(shown(main));
        assertEquals(View.VISIBLE, library.getView().findViewById(R.id.loutAppLibrary).getVisibility());
    }

    @Test
    public void libraryGroupsAppsByCategoryAndReadsTheGroupingBackOnTheNextStart() throws Exception {
        AppLibraryFragment library = library(home());
        List<String> titles = cardTitles(library);
        assertEquals(Arrays.asList("Others", "More Apps", "Game Puzzle", "Weather", maps()), titles);

        // Eight apps: three icons, then a 2x2 mini grid of the next four.
        RecyclerView cells = mapsCard(library);
        assertEquals(4, cells.getAdapter().getItemCount());
        // The third cell shows a plain icon, while the fourth nests its own RecyclerView.
        assertEquals(View.VISIBLE, row(cells, 2).findViewById(R.id.imgAppIcon).getVisibility());
        RecyclerView mini = row(cells, 3).findViewById(R.id.rvRawAppLibrary);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals(4, mini.getAdapter().getItemCount());

        // The next start, with the store out of reach, shows the saved grouping with the store's genres.
        String store = System.getProperty("store.url");
        System.setProperty("store.url", "http://127.0.0.1:9/none?id=");
        try {
            // Only the in-memory lists are reset; the saved grouping in preferences is kept, as a
            // new process would find it.
            Utils.arrAppsList = new ArrayList<>();
            Utils.arrCategoryWiseList = new ArrayList<>();
            MainActivity again = AppRun.home();
            AppRun.idle(1000);
            // Equal titles, "Game Puzzle" included, show the genre came from the saved grouping
            // and not from the store.
            assertEquals(titles, cardTitles(library(again)));
        } finally {
            System.setProperty("store.url", store);
        }
    }

    @Test
    public void aCategoryCardOpensItsGridWhoseAppsLaunchAndBackReturns() throws Exception {
        MainActivity main = home();
        AppLibraryFragment library = library(main);
        // The tap lands inside the card's inner grid, which must still open the category.
        tap(mapsCard(library), 5, 5);
        View category = shown(main).getView();
        assertEquals(maps(), text(category, R.id.txtCategoryName));
        RecyclerView grid = category.findViewById(R.id.rvCategoryAppList);
        assertEquals(MAPS.length, grid.getAdapter().getItemCount());
        // The library content is GONE while the category grid is shown, and back must make it
        // VISIBLE again.
        assertEquals(View.GONE, library.getView().findViewById(R.id.loutAppLibrary).getVisibility());

        // Row 1 is Bike Routes, so its launch must target org.sample.map1.
        row(grid, 1).findViewById(R.id.loutMain).performClick();
        assertEquals("org.sample.map1", shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getPackageName());

        main.onBackPressed();
        assertBackInLibrary(main, library);
    }

    @Test
    public void searchListsAppsAToZFiltersAsTheUserTypesAndLaunches() throws Exception {
        MainActivity main = home();
        AppLibraryFragment library = library(main);
        library.getView().findViewById(R.id.loutSearch).performClick();
        SearchFragment search = (SearchFragment) shown(main);
        RecyclerView list = search.rvFastScroll;

        // A to Z whatever the case, a letter header above the first row of each letter, and an index bar.
        assertEquals("Atlas", text(row(list, 0), R.id.txtAppName));
        assertEquals("Bike Routes", text(row(list, 1), R.id.txtAppName));
        // Row 1 is the first B app, so it gets a header above it; a positive top decoration height
        // is how that header shows up.
        assertTrue(list.getLayoutManager().getTopDecorationHeight(row(list, 1)) > 0);
        int last = list.getAdapter().getItemCount() - 1;
        // The last entry is read from the list data because its row is not laid out yet.
        assertEquals("zither", search.arrSearchList.get(last).appName);
        // The press starts 22 dp from the right edge, converted to pixels with the screen density,
        // at mid-height, and drags to the bottom row of pixels.
        touch(list, list.getWidth() - main.getResources().getDisplayMetrics().density * 22, list.getHeight() / 2f,
                list.getHeight() - 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        AppRun.idle(200);
        assertNotNull("the bar's foot jumps to the last letter", list.findViewHolderForAdapterPosition(last));

        // Typing filters after the pause, ignoring case; the clear icon empties the field.
        search.edtSearch.requestFocus();
        search.edtSearch.setText("aT");
        // Right after setText the count is unchanged, since filtering waits for the typing pause.
        assertEquals(last + 1, list.getAdapter().getItemCount());
        // "aT" matches only Atlas and Weather once case is ignored; the extra checks wait until
        // the two rows are laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 && !list.isLayoutRequested());
        assertEquals("Weather", text(row(list, 1), R.id.txtAppName));
        row(list, 0).findViewById(R.id.loutMain).performClick();
        assertEquals("org.sample.map0", shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getPackageName());
        // The tap is 2 px from the field's right edge, where the clear icon is checked to act.
        tap(search.edtSearch, search.edtSearch.getWidth() - 2, search.edtSearch.getHeight() / 2f);
        assertEquals("", search.edtSearch.getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == last + 1);

        search.getView().findViewById(R.id.txtCancel).performClick();
        assertBackInLibrary(main, library);
    }

    @Test
    public void aRemovedAppLeavesTheLibrary() throws Exception {
        MainActivity main = home();
        AppLibraryFragment library = library(main);
        // The package leaves the shadow package manager first, so the app finds it gone when the
        // removal broadcast arrives.
        shadowOf(main.getPackageManager()).removePackage("com.example.weather");
        AppRun.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.weather")));
        AppRun.idle(500);
        // Weather was the only app in its card, so the whole card disappears.
        assertEquals(Arrays.asList("Others", "More Apps", "Game Puzzle", maps()), cardTitles(library));
    }

    static AppInfo app(String name, String pkg, String category) {
        AppInfo info = new AppInfo();
        info.appName = name;
        info.pName = pkg;
        info.category = category;
        return info;
    }

    static String names(List<AppInfo> apps) {
        StringBuilder names = new StringBuilder();
        // Names are joined with commas and no spaces; an empty list gives "".
        for (AppInfo a : apps) names.append(names.length() > 0 ? "," : "").append(a.appName);
        return names.toString();
    }

    @Test
    public void groupingKeepsFirstSeenOrderWithOthersAndThePromotedGroupSecondThenIsReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One promoted app is added before grouping, so the promoted group appears with exactly P.
        Utils.arrLibraryAdsList.add(app("P", "p", ""));
        List<List<AppInfo>> called = new ArrayList<>();
        // The cast picks the callback overload, and called::add records each list the task
        // delivers.
        GetAppListAsync task = new GetAppListAsync(activity, (AppInterface.OnAppCategoryFetchInterface) called::add);
        task.fetchCategoryList(Arrays.asList(app("a", "a", ""), app("b", "b", "Tools"), app("c", "c", ""),
                app("d", "d", "Tools"), app("e", "e", "Games")));

        List<String> groups = new ArrayList<>();
        for (AppListInfoModel m : Utils.arrCategoryWiseList) groups.add(m.strCategoryName + "=" + names(m.arrAppInfoList));
        // Apps with an empty category form Others, other groups follow the order their first app
        // was seen, and the promoted group is placed second.
        assertEquals(Arrays.asList("Others=a,c", AppConstants.CUSTOM_ADS_CATEGORY + "=P", "Tools=b,d", "Games=e"), groups);
        assertEquals(1, called.size());

        // Saved: the next fetch reads it instead of grouping anew.
        assertTrue(new PreferManager(activity).isUpdateCategoryList());
        Utils.arrCategoryWiseList = new ArrayList<>();
        // A list with only a Music app still gives the saved four groups, which proves the saved
        // grouping is read instead of rebuilt.
        task.callFetchCategoryList(Arrays.asList(app("z", "z", "Music")));
        assertEquals("Tools", Utils.arrCategoryWiseList.get(2).strCategoryName);
        assertEquals(4, Utils.arrCategoryWiseList.size());
    }

    @Test
    public void theStorePagesGenreBecomesTheCategoryNameAndAnUnknownAppKeepsItsOwn() throws Exception {
        // The store server is started only when no store URL is set, as AppRun.tapIcon does.
        if (System.getProperty("store.url") == null) store.StoreStandIn.start();
        List<AppInfo> apps = Arrays.asList(app("Puzzle", "com.example.puzzle", "Games"),
                app("Spotify", "com.spotify.music", ""), app("Unknown", "org.sample.unknown", "Tools"));
        Utils.arrAppsList = new ArrayList<>(apps);
        List<List<AppInfo>> called = new ArrayList<>();
        new FetchCategoryTask(Robolectric.buildActivity(Activity.class).setup().get(), apps, called::add).execute();
        waitFor(() -> !called.isEmpty());
        // The fetched genre is written into the same AppInfo objects passed to the task.
        assertEquals("Game Puzzle", apps.get(0).category);
        assertEquals("Music And Audio", apps.get(1).category);
        // An app the store does not know keeps the category it already had.
        assertEquals("Tools", apps.get(2).category);
    }

    @Test
    public void searchFiltersTheFullListEachTimeAndSectionsFollowIt() throws Exception {
        List<AppInfo> apps = new ArrayList<>();
        for (String n : new String[]{"Calculator", "Calendar", "Camera", "clock", "Maps"}) apps.add(app(n, n, ""));
        SearchFastAdapter adapter = new SearchFastAdapter(Robolectric.buildActivity(Activity.class).setup().get(), apps);
        // Sections are upper-case first letters, so "clock" falls under C and Maps, at index 4,
        // starts section M.
        assertEquals(Arrays.asList("C", "M"), Arrays.asList(adapter.getSections()));
        assertEquals(4, adapter.getPositionForSection(1));

        // Each step filters the full list, not the previous result: "ca" after "calc" widens back
        // to three apps, which filtering the last result could not give.
        String[][] steps = {{"CAL", "Calculator,Calendar"}, {"calc", "Calculator"}, {"ca", "Calculator,Calendar,Camera"},
                {"", "Calculator,Calendar,Camera,clock,Maps"}, {"a", "Calculator,Calendar,Camera,Maps"}};
        for (String[] step : steps) {
            adapter.searchAppList(step[0]);
            waitFor(() -> names(adapter.arrSearchList).equals(step[1]));
        }
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList("C", "M"), Arrays.asList(adapter.getSections()));
        // After filtering on "a", clock is gone, so Maps and section M move to index 3.
        assertEquals(3, adapter.getPositionForSection(1));

        // The filtered list replaces the shown one on the UI thread only, as it is told of it.
        adapter.searchAppList("Maps");
        // After a second the count is still 4: the filtered list is applied only by the paused
        // main looper, which waitFor then runs until the count reaches 1.
        Thread.sleep(1000);
        assertEquals(4, adapter.getItemCount());
        waitFor(() -> adapter.getItemCount() == 1);
    }
}
