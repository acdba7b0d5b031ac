/*
 * Looks up a store category for each app in a list, off the UI thread, and writes the results onto
 * the shared app list. doInBackground requests one store details page per app, in list order, so
 * the result list has the same size and order as the input. getCategory reads the genre link on
 * each page and turns its last path part into title-case words, or returns ERROR. onPostExecute
 * then copies each usable result onto Utils.arrAppsList at the same index and passes that list to
 * the callback.
 */
package com.zenvarix.ioslauncher.iphonelauncher.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class FetchCategoryTask extends AsyncTask<Void, Void, List<String>> {

    private final String TAG = FetchCategoryTask.class.getSimpleName();
    private Activity activity;
    private Utils utils;
    public static final String ERROR = "error";
    // The store address is the system property "store.url"; this is its default.
    public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
    public static final String LANGUAGE_TAG = "&hl=en";
    /**
     * Equals the length of CATEGORY_STRING, so adding it to the index where that string is found
     * skips to the text after it.
     */
    public static final int CAT_SIZE = 9;
    public static final String CATEGORY_STRING = "category/";

    private List<AppInfo> arrAppInfoList;
    private AppInterface.OnAppCategoryFetchInterface onAppCategoryFetchInterface;

    public FetchCategoryTask(Activity activity, List<AppInfo> arrAppInfoList, AppInterface.OnAppCategoryFetchInterface onAppCategoryFetchInterface) {
        this.activity = activity;
        this.arrAppInfoList = arrAppInfoList;
        this.onAppCategoryFetchInterface = onAppCategoryFetchInterface;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public List<String> doInBackground(Void... params) {
        List<String> arrList = new ArrayList<>();
        String result = "";
        for (int i = 0; i < arrAppInfoList.size(); i++) {
            // The address is the store base, then the package name, then the language tag. Each
            // lookup blocks until it finishes, so the total time grows with the number of apps.
            result = getCategory(System.getProperty("store.url", GOOGLE_URL) + arrAppInfoList.get(i).pName + LANGUAGE_TAG);
            arrList.add(result);
        }
        return arrList;
    }

    @Override
    public void onPostExecute(List<String> arrCategoryList) {
        super.onPostExecute(arrCategoryList);
        // Results are matched by position to Utils.arrAppsList, not to arrAppInfoList. When the
        // shared list is null or empty, nothing is written and the callback is not called.
        if (Utils.arrAppsList != null && Utils.arrAppsList.size() > 0) {
            for (int i = 0; i < arrCategoryList.size(); i++) {
                // An ERROR entry leaves that app's existing category as it was.
                if (!arrCategoryList.get(i).equals(ERROR)){
                    if (Utils.arrAppsList.get(i) != null){
                        Utils.arrAppsList.get(i).category = arrCategoryList.get(i);
                    }
                }
            }
            onAppCategoryFetchInterface.onAppCategoryFetch(Utils.arrAppsList);
        }
    }

    private String getCategory(String link) {
        String result = ERROR;
        // Without a network connection, ERROR is returned and no request is made.
        if (!Utils.isNetworkAvailable(activity)) {
            return result;
        }
        try {
            // An empty or unmatched href makes the substring below throw, and any failure from the
            // fetch, the parse or the formatting comes out as ERROR.
            String unmodifiedHref = Jsoup.connect(link).get().select("a[itemprop=genre]").attr("abs:href");
            result = getCategoryTypeByHref(unmodifiedHref);
        } catch (Exception e) {
            result = ERROR;
        }
        return result;
    }

    /**
     * get app category
     */
    private String getCategoryTypeByHref(String unmodifiedHref) {
        // For example, ".../store/apps/category/MUSIC_AND_AUDIO" gives "MUSIC_AND_AUDIO", which
        // capitalize turns into "Music And Audio".
        String categoryType = unmodifiedHref.substring(
                unmodifiedHref.indexOf(CATEGORY_STRING) + CAT_SIZE, unmodifiedHref.length());
        return capitalize(categoryType);
    }

    /**
     * Capitalize each word of the category text
     */
    public static String capitalize(String input) {
        // Splits on runs of underscores, dots, commas or whitespace, so "GAME_CASUAL" becomes
        // "Game Casual".
        String[] words = input.split("[_.,\\s]+");
        for (int i = 0; i < words.length; i++) {
            words[i] = words[i].substring(0, 1).toUpperCase() + words[i].substring(1).toLowerCase();
        }
        return TextUtils.join(" ", words);
    }

}
