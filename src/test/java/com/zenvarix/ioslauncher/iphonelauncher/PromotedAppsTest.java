/*
 * Checks that promoted apps from a remote config value appear in three places: the home grid, the
 * App Library's last page and the Settings more-apps card. Tapping any of them must open a market
 * details page for its package. Each UI test writes its config through StartUpTest.remoteConfig
 * into a temporary folder before the home screen is built. storePage consumes the next started
 * intent, so every tap is checked against exactly what it launched. The last test calls
 * Utils.getAdsListFromJSONObject directly and inspects the three static lists it fills.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promoted apps of the remote config value FETCH_ADS_LIST. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    /**
     * JUnit deletes the TemporaryFolder after each test, so a written config file lives only for
     * that one test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so without clearing, a later test or test
        // class would still see this test's config setting.
        System.clearProperty("firebase.config.file");
    }

    private static String storePage() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only what the latest tap started.
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertNotNull("the tap opened nothing", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void promotedAppsShowOnHomeLibraryAndSettingsAndOpenTheirStorePage() throws Exception {
        // The assertions below expect four entries per list, named like "Home Promo 1" with
        // package com.promo.home1, and likewise for the Lib and More prefixes.
        StartUpTest.remoteConfig(tmp, StartUpTest.adsJson("Home", "Lib", "More"));
        MainActivity main = AppRun.home();

        // Home: each promoted app is a tile marked "Ad".
        for (int i = 1; i <= 4; i++) {
            // Tiles are found by their label anywhere under the window's decor view.
            View tile = StartUpTest.tile(main.getWindow().getDecorView(), "Home Promo " + i);
            assertNotNull("no tile for Home Promo " + i, tile);
            TextView mark = tile.findViewById(R.id.txtAdsAttribute);
            // A visible "Ad" mark is what sets a promoted tile apart from an installed app's tile.
            assertEquals(View.VISIBLE, mark.getVisibility());
            assertEquals("Ad", mark.getText().toString());
        }
        StartUpTest.tile(main.getWindow().getDecorView(), "Home Promo 2").performClick();
        assertEquals("market://details?id=com.promo.home2", storePage());

        // Settings (its tile on home): the more-apps card.
        StartUpTest.tile(main.getWindow().getDecorView(), AppConstants.APP_SETTINGS_NAME).performClick();
        // Settings is opened from its own home tile; its third more-apps row must show the third
        // MORE entry and link to com.promo.more3.
        SettingsActivity settings = AppRun.next(SettingsActivity.class);
        assertEquals("More Promo 3", ((TextView) settings.findViewById(R.id.txtMoreApps3)).getText().toString());
        settings.findViewById(R.id.loutMoreApps3).performClick();
        assertEquals("market://details?id=com.promo.more3", storePage());

        // App Library (the last home page): the "More Apps" card.
        ViewPager2 pager = main.findViewById(R.id.mainViewPager);
        // The library is the pager's last page, so the index is the item count minus one; passing
        // false skips the scroll animation so that page becomes current at once.
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        // The idle lets the page's views be built before the card is looked up.
        AppRun.idle(1000);
        View card = main.findViewById(R.id.loutAdsMain);
        assertNotNull("no More Apps card in the library", card);
        assertEquals("More Apps", ((TextView) card.findViewById(R.id.txtAdsCategoryName)).getText().toString());
        card.findViewById(R.id.imgAdsApp1).performClick();
        assertEquals("market://details?id=com.promo.lib1", storePage());
    }

    @Test
    public void aShorterPromotedListFillsOnlyItsOwnSlotsOfTheLibraryCard() throws Exception {
        JSONObject ads = StartUpTest.adsJson("Home", "Lib", "More");
        // Index 3 is removed before index 2 so the second removal still points at the intended
        // entry, leaving two library entries, lib1 and lib2.
        ads.getJSONArray("LIBRARY_APPS_ADS").remove(3);
        ads.getJSONArray("LIBRARY_APPS_ADS").remove(2);
        StartUpTest.remoteConfig(tmp, ads);
        MainActivity main = AppRun.home();

        ViewPager2 pager = main.findViewById(R.id.mainViewPager);
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        AppRun.idle(1000);
        View card = main.findViewById(R.id.loutAdsMain);
        card.findViewById(R.id.imgAdsApp2).performClick();
        assertEquals("market://details?id=com.promo.lib2", storePage());
        // The third slot now has no entry, so a tap there must start nothing and the queue stays
        // empty.
        card.findViewById(R.id.imgAdsApp3).performClick();
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    /** Utils.getAdsListFromJSONObject: its fields, bad input, and a second parse. */
    @Test
    public void parsingFillsTheThreeListsAfreshAndKeepsThemOnBadJson() throws Exception {
        String json = StartUpTest.adsJson("Home", "Lib", "More").toString();
        // Parsing twice and still counting four per list shows that each parse replaces the lists;
        // appending would give eight.
        Utils.getAdsListFromJSONObject(json);
        Utils.getAdsListFromJSONObject(json);

        assertEquals(4, Utils.arrArrAdsList.size());
        assertEquals(4, Utils.arrLibraryAdsList.size());
        assertEquals(4, Utils.arrMoreAdsList.size());
        AppInfo first = Utils.arrLibraryAdsList.get(0);
        assertEquals("Lib Promo 1", first.appName);
        assertEquals("com.promo.lib1", first.pName);
        // Every parsed entry is tagged ADS_APP, the type that marks it as promoted.
        assertEquals("ADS_APP", first.defaultAppType);
        assertEquals("com.promo.more4", Utils.arrMoreAdsList.get(3).pName);

        // A copy is taken because each bad input is compared against the list contents from before
        // it.
        List<AppInfo> before = new ArrayList<>(Utils.arrArrAdsList);
        // Empty text, non-JSON, two missing keys, and MORE_APPS_ADS given as an object are each
        // rejected. None of them may change any list, even after LIST_APPS_ADS has already been
        // read as an empty array.
        for (String bad : new String[]{"", "not json", "{\"LIST_APPS_ADS\":[]}",
                "{\"LIST_APPS_ADS\":[],\"LIBRARY_APPS_ADS\":[],\"MORE_APPS_ADS\":{}}"}) {
            Utils.getAdsListFromJSONObject(bad);
            // The bad input is the assertion message, so a failure names the input that caused it.
            assertEquals(bad, before, Utils.arrArrAdsList);
            assertEquals(bad, 4, Utils.arrLibraryAdsList.size());
            assertEquals(bad, 4, Utils.arrMoreAdsList.size());
        }

        // A valid document with empty library and more arrays clears those two lists, so an empty
        // array counts as data, unlike a missing key.
        Utils.getAdsListFromJSONObject("{\"LIST_APPS_ADS\":[{\"ADS_APP_NAME\":\"X\",\"ADS_APP_PACKAGE_NAME\":\"x.y\","
                + "\"ADS_APP_ICON_URL\":\"https://icons.example/x.png\"}],\"LIBRARY_APPS_ADS\":[],\"MORE_APPS_ADS\":[]}");
        assertEquals(1, Utils.arrArrAdsList.size());
        // ADS_APP_ICON_URL is read into adsIconUrl.
        assertEquals("https://icons.example/x.png", Utils.arrArrAdsList.get(0).adsIconUrl);
        assertTrue(Utils.arrLibraryAdsList.isEmpty());
        assertTrue(Utils.arrMoreAdsList.isEmpty());
    }
}
