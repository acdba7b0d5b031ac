/*
 * Builds the launcher's app list in the background and then groups it by category.
 * getInstalledApps first resets the shared Utils lists: hidden apps from saved data, plus default
 * and system apps found through Utils.getSystemApp. It then scans installed launchable packages,
 * skipping those three groups, and returns a Settings entry, the scanned apps and the ads entries.
 * getPackages appends the system apps, and the result becomes Utils.arrAppsList. onPostExecute
 * passes that list to callFetchCategoryList, which either reuses a saved grouping or groups the
 * list now and again after FetchCategoryTask fills in store categories.
 */
package com.zenvarix.ioslauncher.iphonelauncher.async;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppListInfoModel;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Function: get all installed app list in device
 */
public class GetAppListAsync extends AsyncTask<Void, Void, List<AppInfo>> {

    private static String TAG = GetAppListAsync.class.getSimpleName();
    private Activity activity;
    private AppInterface.OnAppListFetchInterface onAppListFetchInterface;
    private AppInterface.OnAppCategoryFetchInterface onAppCategoryFetchInterface;

    private boolean isOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    private Utils utils;

    /**
     * Holds ads entries deferred by the non-null branch of addAdsObject until the list reaches 20
     * entries.
     */
    List<AppInfo> arrSkippedAppsList = new ArrayList<>();

    /**
     * Whichever callback a constructor does not set stays null, and the null checks below skip it.
     */
    public GetAppListAsync(Activity activity, AppInterface.OnAppListFetchInterface onAppListFetchInterface) {
        this.activity = activity;
        this.onAppListFetchInterface = onAppListFetchInterface;
        utils = new Utils();
    }

    public GetAppListAsync(Activity activity, AppInterface.OnAppCategoryFetchInterface onAppCategoryFetchInterface) {
        this.activity = activity;
        this.onAppCategoryFetchInterface = onAppCategoryFetchInterface;
        utils = new Utils();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    public List<AppInfo> doInBackground(Void... params) {
        try {
            // On an exception the trace is printed and null is returned, so onPostExecute does
            // nothing.
            return getPackages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(List<AppInfo> result) {
        super.onPostExecute(result);
        // Null only when getPackages threw. Category grouping starts before the app list is handed
        // on, to the app-list callback when the task was made with one.
        if (result != null) {
            callFetchCategoryList(result);
            if (onAppListFetchInterface != null) {
                onAppListFetchInterface.onAppListFetch(result);
            }
        }
    }

    /**
     * get all packages
     */
    private ArrayList<AppInfo> getPackages() {
        // Clearing empties the previous list object, so any other holder of it sees it emptied
        // before it is replaced below.
        Utils.arrAppsList.clear();
        Utils.arrAppsList = getInstalledApps(false);
        // getInstalledApps has just refilled arrSystemList, so the system apps come after the
        // installed apps and the ads.
        for (int i = 0; i < Utils.arrSystemList.size(); i++) {
            Utils.arrAppsList.add(Utils.arrSystemList.get(i));
        }
        Log.e(TAG, "APP_FINAL_LIST_SIZE >>> " + Utils.arrAppsList.size());
        return Utils.arrAppsList;
    }

    /**
     * Settings app model
     */
    private AppInfo getSettingsAppModel() {
        // The Settings entry is built from constants rather than from the package manager, and
        // getInstalledApps always puts it first.
        AppInfo app = new AppInfo();
        app.appName = AppConstants.APP_SETTINGS_NAME;
        app.pName = AppConstants.APP_SETTINGS_PACKAGE_NAME;
        app.launchActivity = Utils.getAppSettingsIntent(activity);
        app.defaultAppType = String.valueOf(AppEnum.DefaultAppType.APP_SETTINGS);
        return app;
    }

    /**
     * get installed app list and set all default app & system app list
     */
    private ArrayList<AppInfo> getInstalledApps(boolean getSysPackages) {

        // Each scan resets the shared default and system lists, so lookups from an earlier run are
        // not carried over.
        ArrayList<AppInfo> res = new ArrayList<>();
        Utils.arrDefaultList = new ArrayList<>();
        Utils.arrSystemList = new ArrayList<>();
        // Refilled from the saved hidden apps, so the hidden-app check leaves them out of this scan.
        List<AppInfo> arrSavedHiddenList = utils.getSavedAppInstance(activity);
        Utils.arrHiddenAppsList = arrSavedHiddenList != null ? new ArrayList<>(arrSavedHiddenList) : new ArrayList<>();

        /* add settings in list */
        res.add(getSettingsAppModel());

        try {
            // The four lookups before MARKET fill arrDefaultList and the rest fill arrSystemList.
            // Null results are dropped. Both lists then act as filters in the scan below, so these
            // apps are not listed a second time.
            AppInfo appDefault1 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.CALL);
            if (appDefault1 != null) {
                Utils.arrDefaultList.add(appDefault1);
            }

            AppInfo appDefault2 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.BROWSER);
            if (appDefault2 != null) {
                Utils.arrDefaultList.add(appDefault2);
            }

            AppInfo appDefault3 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.MESSAGES);
            if (appDefault3 != null) {
                Utils.arrDefaultList.add(appDefault3);
            }

            AppInfo appDefault4 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.CAMERA);
            if (appDefault4 != null) {
                Utils.arrDefaultList.add(appDefault4);
            }

            AppInfo appSystem1 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.MARKET);
            if (appSystem1 != null) {
                Utils.arrSystemList.add(appSystem1);
            }

            AppInfo appSystem2 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.CALENDAR);
            if (appSystem2 != null) {
                Utils.arrSystemList.add(appSystem2);
            }

            AppInfo appSystem3 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.GALLERY);
            if (appSystem3 != null) {
                Utils.arrSystemList.add(appSystem3);
            }

            AppInfo appSystem4 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.MAIL);
            if (appSystem4 != null) {
                Utils.arrSystemList.add(appSystem4);
            }

            AppInfo appSystem5 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.MAPS);
            if (appSystem5 != null) {
                Utils.arrSystemList.add(appSystem5);
            }

            AppInfo appSystem6 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.WEATHER);
            if (appSystem6 != null) {
                Utils.arrSystemList.add(appSystem6);
            }

            AppInfo appSystem7 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.NOTES);
            if (appSystem7 != null) {
                Utils.arrSystemList.add(appSystem7);
            }

            AppInfo appSystem8 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.MUSIC);
            if (appSystem8 != null) {
                Utils.arrSystemList.add(appSystem8);
            }

            AppInfo appSystem9 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.CALCULATOR);
            if (appSystem9 != null) {
                Utils.arrSystemList.add(appSystem9);
            }

            AppInfo appSystem10 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.CONTACTS);
            if (appSystem10 != null) {
                Utils.arrSystemList.add(appSystem10);
            }

            AppInfo appSystem11 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.FILE_MANAGER);
            if (appSystem11 != null) {
                Utils.arrSystemList.add(appSystem11);
            }

            AppInfo appSystem12 = Utils.getSystemApp(activity, AppEnum.DefaultAppType.SETTINGS);
            if (appSystem12 != null) {
                Utils.arrSystemList.add(appSystem12);
            }


            final PackageManager pm = activity.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo p = packages.get(i);
                AppInfo newInfo = new AppInfo();

                String pName = p.packageName;
                Intent launchActivity = pm.getLaunchIntentForPackage(pName);
                // Packages with no launch intent are skipped, and so is this app's own package.
                if (launchActivity == null) {
                    continue;
                }
                if (activity.getPackageName().equals(pName)) {
                    continue;
                }

                // An app is kept only if its package name is not in the hidden, default or system
                // lists.
                if (!checkIsNotHiddenApp(pName)) {
                    continue;
                }

                if (!checkIsNotDefaultApp(pName)) {
                    continue;
                }

                if (!checkIsNotSystemApp(pName)) {
                    continue;
                }

                // A package removed during the scan is skipped; the rest of the scan goes on.
                PackageInfo packageInfo;
                try {
                    packageInfo = pm.getPackageInfo(pName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                newInfo.appName = p.loadLabel(pm).toString();
                newInfo.pName = pName;
                newInfo.launchActivity = launchActivity;
                newInfo.versionName = packageInfo.versionName;
                newInfo.versionCode = packageInfo.versionCode;

                // On API 26 and up, the platform category title is used when Utils.isEmptyVal
                // accepts it. Otherwise the category keeps its initial value, and grouping later
                // files such apps under Others.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int category = p.category;
                    if (!Utils.isEmptyVal((String) ApplicationInfo.getCategoryTitle(activity, category))) {
                        newInfo.category = (String) ApplicationInfo.getCategoryTitle(activity, category);
                    }
                }
                res.add(newInfo);
            }

            // With a null ad, the whole ads list is appended after the scanned apps.
            addAdsObject(res, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Add ads in list
     */
    private void addAdsObject(List<AppInfo> arrAppsList, AppInfo adsAppInfo) {
        // With a non-null ad, list sizes 16 to 19 each get the next ads entry while the ad itself
        // is deferred. For example, four calls starting at size 16 add ads entries 0 to 3,
        // reaching 20, and then append the four deferred ads. At other sizes the ad is only
        // deferred.
        List<AppInfo> adsArrAppsList = Utils.getAdsArrAppsList();
        if (adsAppInfo != null) {
            if (arrAppsList.size() == 16) {
                arrSkippedAppsList.clear();
                arrAppsList.add(adsArrAppsList.get(0));
            } else if (arrAppsList.size() == 17) {
                arrAppsList.add(adsArrAppsList.get(1));
            } else if (arrAppsList.size() == 18) {
                arrAppsList.add(adsArrAppsList.get(2));
            } else if (arrAppsList.size() == 19) {
                arrAppsList.add(adsArrAppsList.get(3));
            }
            arrSkippedAppsList.add(adsAppInfo);
            if (arrAppsList.size() == 20) {
                arrAppsList.addAll(arrSkippedAppsList);
            }
        } else {
            arrAppsList.addAll(adsArrAppsList);
        }
    }

    /**
     * check isn't default app
     */
    private boolean checkIsNotDefaultApp(String pName) {
        // A null or empty list lets every package through. Matching is by exact package name.
        if (Utils.arrDefaultList != null && Utils.arrDefaultList.size() > 0) {
            // Every default app that was found is excluded, however many of the four lookups
            // returned one.
            for (int i = 0; i < Utils.arrDefaultList.size(); i++) {
                if (Utils.arrDefaultList.get(i).pName.equals(pName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * check isn't system app
     */
    private boolean checkIsNotSystemApp(String pName) {
        if (Utils.arrSystemList != null && Utils.arrSystemList.size() > 0) {
            for (int i = 0; i < Utils.arrSystemList.size(); i++) {
                if (Utils.arrSystemList.get(i).pName.equals(pName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * check isn't hidden app
     */
    private boolean checkIsNotHiddenApp(String pName) {
        // Uses the hidden list that getInstalledApps reloaded from saved data just before the
        // scan.
        if (Utils.arrHiddenAppsList != null && Utils.arrHiddenAppsList.size() > 0) {
            for (int i = 0; i < Utils.arrHiddenAppsList.size(); i++) {
                if (Utils.arrHiddenAppsList.get(i).pName.equals(pName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A saved grouping is loaded only when the preference flag is set, and a non-empty one is
     * reported without regrouping. Otherwise the list is grouped at once with the categories it
     * has. FetchCategoryTask is then run, and the list is grouped again when it finishes, so the
     * category callback can fire twice. Here arrAppList is the list getPackages returned, which is
     * Utils.arrAppsList itself, so the task's index-based writes land on these same entries.
     */
    public void callFetchCategoryList(List<AppInfo> arrAppList) {
        if (arrAppList != null && arrAppList.size() > 0) {

            if (new PreferManager(activity).isUpdateCategoryList()) {
                Utils.arrCategoryWiseList = utils.getCategoryAppList(activity);
            } else {
                Utils.arrCategoryWiseList = new ArrayList<>();
            }

            if (Utils.arrCategoryWiseList != null && Utils.arrCategoryWiseList.size() > 0) {
                if (onAppCategoryFetchInterface != null) {
                    onAppCategoryFetchInterface.onAppCategoryFetch(arrAppList);
                }
            } else {
                /* first time fetch all category */
                fetchCategoryList(arrAppList);

                FetchCategoryTask fetchCategoryTask = new FetchCategoryTask(activity, arrAppList, new AppInterface.OnAppCategoryFetchInterface() {
                    @Override
                    public void onAppCategoryFetch(List<AppInfo> arrAppsList) {
                        fetchCategoryList(arrAppsList);
                    }
                });
                fetchCategoryTask.execute();
            }
        }
    }

    /**
     * get all category & apps
     */
    public void fetchCategoryList(List<AppInfo> arrAppList) {
        try {
            // LinkedHashMap keeps categories in the order each first appears in the list, so
            // groups follow app order.
            LinkedHashMap<String, List<AppInfo>> categoryMap = new LinkedHashMap<>();
            // An empty list changes nothing: no grouping is saved and no callback is made.
            if (arrAppList.size() > 0) {
                for (int i = 0; i < arrAppList.size(); i++) {
                    AppInfo appInfo = arrAppList.get(i);
                    if (appInfo != null) {
                        String key = appInfo.category;
                        if (categoryMap.containsKey(key)) {
                            List<AppInfo> value = categoryMap.get(key);
                            value.add(appInfo);
                            categoryMap.put(key, value);
                        } else {
                            List<AppInfo> value = new ArrayList<>();
                            value.add(appInfo);
                            categoryMap.put(key, value);
                        }
                    }
                }
                Utils.arrCategoryWiseList = new ArrayList<>();
                Iterator entries = categoryMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry thisEntry = (Map.Entry) entries.next();
                    Object key = thisEntry.getKey();
                    Object value = thisEntry.getValue();
                    List<AppInfo> arrAppInfoList = (List<AppInfo>) value;
                    AppListInfoModel appListInfoModel = new AppListInfoModel();
                    // Keys that Utils.isEmptyVal rejects are named with the Others string
                    // resource.
                    if (!Utils.isEmptyVal((String) key)) {
                        appListInfoModel.strCategoryName = (String) key;
                    } else {
                        appListInfoModel.strCategoryName = activity.getResources().getString(R.string.Others);
                    }
                    appListInfoModel.arrAppInfoList = arrAppInfoList;
                    Utils.arrCategoryWiseList.add(appListInfoModel);

                    // The ads library group is inserted right after the first category. For
                    // example, categories A and B give A, ads, B.
                    if (Utils.arrCategoryWiseList.size() == 1) {
                        Utils.arrCategoryWiseList.add(Utils.getAdsLibraryAppsList());
                    }
                }

                // The saved grouping and the flag make the next callFetchCategoryList load this
                // result instead of regrouping.
                utils.saveCategoryAppList(activity, Utils.arrCategoryWiseList);
                new PreferManager(activity).setUpdateCategoryList(true);

                if (onAppCategoryFetchInterface != null) {
                    onAppCategoryFetchInterface.onAppCategoryFetch(arrAppList);
                }
            }
        } catch (Exception e) {
            // An exception stops grouping at whatever step it reached. Later steps, such as
            // saving, setting the flag or the callback, are then skipped.
            e.printStackTrace();
        }
    }

}
