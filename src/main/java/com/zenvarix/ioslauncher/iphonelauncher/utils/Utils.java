/*
 * Static helpers for a launcher. They cover permission checks and requests, turning default system
 * app types into AppInfo objects and icons, wallpapers and RenderScript blur, and saving app lists
 * to preferences as Gson JSON. They also group notifications per package and parse ad lists from
 * JSON. Much of the state lives in public static lists and flags that callers fill and read
 * directly; for example, getAppNotificationModel reads arrSystemList, and loadNotificationListMap
 * reads arrNotificationMainCountList and rebuilds arrNotificationCountList. Some methods are
 * instance methods and need a Utils object, but they too mostly work on the static fields. Saved
 * app lists go to the default SharedPreferences, while getBooleanPreferences reads a separate
 * named file.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.norberia.AdsCalling.CommonAdsUtility;
import com.norberia.AdsCalling.FullScreenAdsView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zenvarix.ioslauncher.iphonelauncher.HomeResetActivity;
import com.zenvarix.ioslauncher.iphonelauncher.MyApplication;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.SettingsActivity;
import com.zenvarix.ioslauncher.iphonelauncher.WallpaperActivity;
import com.zenvarix.ioslauncher.iphonelauncher.custom.DeviceSpec;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppListInfoModel;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppNotificationModel;
import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum.DefaultAppType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

    private static String TAG = "Utils";
    /**
     * Request codes for the camera permission, the notification listener settings page, the
     * write-settings page and the settings page; results come back to the calling activity under
     * these codes.
     */
    public static int REQUEST_CAMERA_PERMISSION = 1001;
    public static int REQUEST_NOTIFICATION_PERMISSION = 2001;
    public static int CODE_WRITE_SETTINGS_PERMISSION = 9001;
    public static int SETTINGS_PAGE_REQUEST_CODE = 3001;
    /**
     * Used by getAppNotificationModel via getDate, so a post time shows as two-digit hours and
     * minutes with an AM or PM marker.
     */
    public static String NOTIFICATION_TIME_FORMAT = "hh:mm a";
    public static String CLOCK_24H_FORMAT = "HH:mm";
    public static String CLOCK_12H_FORMAT = "hh:mm";
    /**
     * Name of the private preferences file read by getBooleanPreferences; the saved app lists use
     * the default preferences file instead.
     */
    public static String SHARED_PREF = "SHARED_PREF";

    public static String DEVELOPER_EMAIL = "developer@mail.example";

    public static String phoneRootDownloadFolderPath;

    static {
        new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                .append(File.separator).append("Iphone Simulator");
    }

    /**
     * Global switches shared across screens; isAdLoadedOnWallpaperPage changes only through
     * toggleAdShowFlag, and reLaunchLauncher resets isAppIconSizeChanged when it clears
     * preferences.
     */
    public static boolean isHiddenListSaved = false, isNotificationPanelEnabled = true, isControlCenterEnabled = true;
    public static boolean isBatteryPercentShow = true, is12HTimeFormat = true, isAppIconSizeChanged = false, isAdLoadedOnWallpaperPage = false;

    /**
     * Preference key for the category list written by saveCategoryAppList and read by
     * getCategoryAppList.
     */
    private static final String SAVED_APP_INSTANCES = "saved_app_instances";

    /**
     * The saved app lists hold an Intent as its URI form (toUri(0) / parseUri), so Gson needs no
     * reflection into Intent's fields. A null Intent stays null.
     */
    private static final Gson APP_LIST_GSON = new GsonBuilder().registerTypeAdapter(Intent.class, new TypeAdapter<Intent>() {
        @Override
        public void write(JsonWriter out, Intent intent) throws IOException {
            // toUri(0) writes the action, data, categories, component and extras as one string,
            // which parseUri reads back in read below.
            out.value(intent.toUri(0));
        }

        @Override
        public Intent read(JsonReader in) throws IOException {
            try {
                return Intent.parseUri(in.nextString(), 0);
            } catch (URISyntaxException e) {
                // Gson's read contract only allows IOException, so a malformed saved URI is
                // wrapped and surfaces as a Gson parse failure.
                throw new IOException(e);
            }
        }
    }.nullSafe()).create();

    private ProgressDialog progress;

    /**
     * Pages Settings Default and Hidden
     */
    public static int appPerPageCount = 20;

    /**
     * Shared list of apps that getPositionFromPackage searches; its index matches the adapter
     * position that method returns.
     */
    public static ArrayList<AppInfo> arrAppsList = new ArrayList<>();

    public static ArrayList<AppListInfoModel> arrCategoryWiseList = new ArrayList<>();

    /**
     * Ad entries filled by getAdsListFromJSONObject; the three getters below return these same
     * list objects rather than copies.
     */
    public static List<AppInfo> arrArrAdsList = new ArrayList<>();
    public static List<AppInfo> arrLibraryAdsList = new ArrayList<>();
    public static List<AppInfo> arrMoreAdsList = new ArrayList<>();

    /**
     * Default system apps; getSystemAppType looks up a package here to find its defaultAppType.
     */
    public static ArrayList<AppInfo> arrSystemList = new ArrayList<>();
    public static ArrayList<AppInfo> arrHiddenAppsList = new ArrayList<>();
    public static ArrayList<AppInfo> arrDefaultList = new ArrayList<>();

    /**
     * The main list holds one model per posted notification; loadNotificationListMap folds it into
     * the count list, one entry per package.
     */
    public static ArrayList<AppNotificationModel> arrNotificationMainCountList = new ArrayList<>();
    public static ArrayList<AppNotificationModel> arrNotificationCountList = new ArrayList<>();

    /**
     * Matches an optional scheme with optional user info, a host built from the platform's
     * DOMAIN_NAME pattern, an optional port of up to five digits, and an optional path ending at a
     * word boundary or at the end of input.
     */
    public static final Pattern WEB_URL = Pattern.compile("((?:(http|https|Http|Https|rtsp|Rtsp):\\/\\/(?:(?:[a-zA-Z0-9\\$\\-\\_\\.\\+\\!\\*\\'\\(\\)\\,\\;\\?\\&\\=]|(?:\\%[a-fA-F0-9]{2})){1,64}(?:\\:(?:[a-zA-Z0-9\\$\\-\\_\\.\\+\\!\\*\\'\\(\\)\\,\\;\\?\\&\\=]|(?:\\%[a-fA-F0-9]{2})){1,25})?\\@)?)?(?:" + Patterns.DOMAIN_NAME + ")(?:\\:\\d{1,5})?)(\\/(?:(?:[a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF\\;\\/\\?\\:\\@\\&\\=\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_])|(?:\\%[a-fA-F0-9]{2}))*)?(?:\\b|$)");

    public static boolean getBooleanPreferences(Context context, String strKey,
                                                boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREF, Context.MODE_PRIVATE);
        // The default flag is returned when the key was never written.
        return sharedPreferences.getBoolean(strKey, flag);
    }

    public static boolean isEmptyVal(String strText) {
        // Treats null, "", whitespace-only text and the literal text "null" (trimmed) as empty, so
        // " null " gives true.
        return strText == null || strText.equals("")
                || strText.trim().equals("null") || strText.trim().length() == 0;
    }

    public static String getFormattedDate(String formatType) {
        // A fixed English locale keeps AM/PM markers and month names the same on every device.
        DateFormat dateFormat = new SimpleDateFormat(formatType, Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    public static boolean isNetworkAvailable(final Context context) {
        try {

            // A null context returns false instead of throwing.
            if (context == null)
                return false;

            final ConnectivityManager connectivityManager =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            // All of three things must hold: a service, an active network, and that network
            // reporting both available and connected. Any exception also ends in false.
            return connectivityManager != null
                    && connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns one page of appPerPageCount apps. With 20 per page and 45 apps, page 0 gives indexes
     * 0-19, page 1 gives 20-39, and page 2 gives 40-44, because 60 is more than 45 and 45 % 20 =
     * 5.
     */
    public static List<AppInfo> getAppListFromPos(List<AppInfo> arrAppInfoList, int iCurrentPage) {
        List<AppInfo> arrList = new ArrayList<>();
        int loopFor = 0;
        if (appPerPageCount * (iCurrentPage + 1) <= arrAppInfoList.size()) {
            loopFor = appPerPageCount * (iCurrentPage + 1);
            // iCurrentPage is reused here as the number of items to take, and the loop starts at
            // loopFor minus that number.
            iCurrentPage = appPerPageCount;
        } else {
            loopFor = arrAppInfoList.size();
            // A partial last page takes only the remainder. When the size is an exact multiple,
            // say 40 with page 2, the remainder is 0 and the page comes back empty.
            iCurrentPage = arrAppInfoList.size() % appPerPageCount;
        }
        for (int index = (loopFor - iCurrentPage); index < loopFor; index++) {
            arrList.add(arrAppInfoList.get(index));
        }
        return arrList;
    }

    public static String getDeviceManufacturer() {
        // Gives an empty string when the build value counts as empty under isEmptyVal.
        if (!isEmptyVal(android.os.Build.MANUFACTURER)) {
            return android.os.Build.MANUFACTURER;
        }
        return "";
    }

    /**
     * Scale and radius used only by the instance method blur; blurBitmap uses its own fixed
     * radius.
     */
    private final float BITMAP_SCALE = 0.4f;
    private final int BLUR_RADIUS = 7;

    /**
     * Builds an intent for the requested type, asks the PackageManager which activities match it,
     * and turns the first match into an AppInfo. It returns null when the activity is null or
     * finishing, when no intent is built, when nothing matches, or when an exception is thrown.
     */
    public static AppInfo getSystemApp(Activity mActivity, DefaultAppType mDefaultAppType) {

        Intent intent = null;

        if (mActivity == null || mActivity.isFinishing())
            return null;

        try {
            switch (mDefaultAppType) {
                case CAMERA:
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    break;
                case GALLERY:
                    intent = new Intent(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_APP_GALLERY);
                    break;
                case MARKET:
                    intent = new Intent(Intent.ACTION_VIEW);
                    // The market entry is a view intent for this app's own store page, so it
                    // resolves to whatever handles that web URL.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName()));
                    break;
                case BROWSER:
                    intent = new Intent(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_APP_BROWSER);
                    break;
                case WEATHER:
                    // For weather, three listed manufacturers map to fixed package names; other
                    // devices get no intent, and the method returns null.
                    // getLaunchIntentForPackage also gives null when the package is not installed.
                    if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.XIAOMI))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.miui.weather2");
                    else if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.SAMSUNG))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.sec.android.daemonapp");
                    else if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.ONEPLUS))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("net.oneplus.weather");
                    break;

                case MAPS:
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MAPS);
                    break;
                case MESSAGES:
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING);
                    break;
                case CALL:
                    intent = new Intent(Intent.ACTION_DIAL).addCategory(Intent.CATEGORY_DEFAULT);
                    break;
                case CALENDAR:
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR);
                    break;
                case MAIL:
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL);
                    break;
                case MUSIC:
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
                    break;
                case CALCULATOR:
                    // Unlike weather and notes, the calculator falls back to the generic
                    // calculator category on other devices.
                    if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.XIAOMI))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.miui.calculator");
                    else if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.SAMSUNG))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.popupcalculator");
                    else if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.ONEPLUS))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.oneplus.calculator");
                    else
                        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALCULATOR);
                    break;

                case CONTACTS:
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CONTACTS);
                    break;

                case FILE_MANAGER:
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_FILES);
                    break;

                case TIMER:
                    // The timer type resolves through the set-alarm action.
                    intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                    break;

                case NOTES:
                    if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.XIAOMI))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.miui.notes");
                    else if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.SAMSUNG))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.samsung.android.app.notes");
                    else if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.ONEPLUS))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.oneplus.note");
                    break;

                case SETTINGS:
                    intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    break;

                case QR_CODE_SCANNER:
                    if (DeviceManufacturers.CURR_DEVICE_MANUFACTURER.equals(DeviceManufacturers.XIAOMI))
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.xiaomi.scanner");
                    // The QR scanner resolves on only one manufacturer; everywhere else the result
                    // is null.
                    break;

                case ADS_APP:

                    // ADS_APP builds no intent, so getSystemApp always returns null for it.
                    break;
            }
            if (intent != null) {
                // queryIntentActivities with flags 0 lists every matching activity; the first one
                // is taken without regard to the user's default choice.
                List<ResolveInfo> resolveInfoList = mActivity.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    final ActivityInfo activityInfo = resolveInfoList.get(0).activityInfo;
                    return getAppInfoObjectFromActivityInfo(mActivity, activityInfo, mDefaultAppType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Fills an AppInfo from the package that owns the given activity. The label comes from that
     * activity, while launchActivity is the package's own launch intent, which can be null. The
     * defaultAppType text lets getAppDrawable choose a bundled icon later.
     */
    public static AppInfo getAppInfoObjectFromActivityInfo(Activity mActivity, final ActivityInfo defaultActivityInfo, DefaultAppType defaultAppType) {
        final AppInfo infoApp = new AppInfo();
        try {
            if (mActivity == null || mActivity.isFinishing())
                return infoApp;

            PackageManager packageManager = mActivity.getPackageManager();
            String strPackageName = defaultActivityInfo.packageName;
            Intent launchIntent = packageManager.getLaunchIntentForPackage(strPackageName);
            // This throws NameNotFoundException when the package is gone; the catch below then
            // returns the AppInfo with none of the fields set.
            PackageInfo packageInfo = packageManager.getPackageInfo(strPackageName, 0);
            String strAppName = defaultActivityInfo.loadLabel(packageManager).toString();


            infoApp.appName = strAppName;
            infoApp.pName = strPackageName;
            infoApp.launchActivity = launchIntent;
            infoApp.versionName = packageInfo.versionName;
            infoApp.versionCode = packageInfo.versionCode;
            infoApp.defaultAppType = String.valueOf(defaultAppType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoApp;
    }


    /**
     * Getting icon from package name for app list
     */

    public static Drawable getAppDrawable(Activity mActivity, AppInfo appInfo, ImageView icon) {
        // An empty defaultAppType means an installed app, shown with its real icon; any other
        // value selects a bundled drawable. Types with no case below (TIMER, QR_CODE_SCANNER,
        // ADS_APP) leave logo null. On an exception the view shows app_icon_not_found, and
        // whatever logo held at that point is returned.
        Drawable logo = null;
        try {
            if (mActivity == null || mActivity.isFinishing())
                return null;

            if (isEmptyVal(appInfo.defaultAppType)) {
                // Installed apps get their icon from the PackageManager; a missing package throws
                // here and falls to the outer catch.
                PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(appInfo.pName, 0);
                logo = packageInfo.applicationInfo.loadIcon(mActivity.getPackageManager());
                try {
                    // A failure inside Glide is caught on its own, so the loaded drawable is still
                    // returned.
                    Glide.with(mActivity).load(logo).into(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return logo;
            }

            // Turns the stored string back into the enum; a text with no match gives null, and the
            // switch is skipped.
            DefaultAppType defaultAppType = DefaultAppType.getStringToAppEnum(appInfo.defaultAppType);

            if (defaultAppType != null) {
                switch (defaultAppType) {
                    case BROWSER:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_safari);
                        break;

                    case CALL:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_call);
                        break;

                    case MARKET:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_appstore);
                        break;
                    case CAMERA:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_camera);
                        break;

                    case CALENDAR:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_calendar);
                        break;

                    case GALLERY:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_photos);
                        break;

                    case MAIL:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_mail);
                        break;

                    case MESSAGES:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_messages);
                        break;

                    case MAPS:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_maps);
                        break;

                    case WEATHER:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_weather);
                        break;

                    case NOTES:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_notes);
                        break;

                    case MUSIC:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_music);
                        break;

                    case CALCULATOR:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_calculator);
                        break;

                    case CONTACTS:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_contacts);
                        break;

                    case FILE_MANAGER:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_files);
                        break;

                    case SETTINGS:
                        logo = mActivity.getResources().getDrawable(R.drawable.img_ios_settings);
                        break;

                    case APP_SETTINGS:
                        logo = mActivity.getResources().getDrawable(R.drawable.app_icon);
                        break;
                }
            }
            // Ad entries carry a remote icon URL, so Glide fetches it and shows app_icon_not_found
            // if the load fails; logo stays null for them.
            if (defaultAppType == DefaultAppType.ADS_APP) {
                Glide.with(mActivity)
                        .load(appInfo.adsIconUrl)
                        .error(R.drawable.app_icon_not_found)
                        .into(icon);
            } else {
                Glide.with(mActivity)
                        .load(logo)
                        .into(icon);
            }
        } catch (Exception e) {
            // A package that is gone shows the not-found icon rather than the view's old one.
            icon.setImageResource(R.drawable.app_icon_not_found);
        }
        return logo;
    }



    /*
     * For launch playstore to install
     * */

    public void launchPlayStore(Activity mActivity, final String strPackageName) {
        // The store opens only after the full-screen ad helper calls Ads_return.
        FullScreenAdsView.setFullscreenAds(mActivity, new FullScreenAdsView.callbackFull() {
            @Override
            public void Ads_return() {
                try {
                    // The market: scheme needs a store app; without one, ActivityNotFoundException
                    // sends the user to the web page instead.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName)));
                }
            }
        });

    }

    public void getSoftButtonOverlapSolution(Activity mActivity, RelativeLayout rootView) {
        DeviceSpec mDeviceSpec = new DeviceSpec();
        // Delegates to DeviceSpec, which sets a margin on rootView to keep clear of the navigation
        // bar.
        mDeviceSpec.setNavigationBarSafeMargin(mActivity, rootView);
    }


    public static boolean checkForSystemSettingsPermission(Activity mActivity) {
        boolean canWriteSettings = true;
        // Below API 23 the write-settings right is granted at install, so true is returned without
        // a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mActivity)) {
                canWriteSettings = false;
            }
        }
        return canWriteSettings;
    }

    public static boolean askForSystemSettingsWritePermissions(Activity mActivity, boolean canAskIfRequired) {
        boolean hasPermission = checkForSystemSettingsPermission(mActivity);
        if (!hasPermission && canAskIfRequired) {
            // Opens the system page where the user grants write-settings to this package. The
            // return value below is the state before that page opens, and the outcome arrives in
            // onActivityResult under CODE_WRITE_SETTINGS_PERMISSION.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
        }
        return hasPermission;
    }


    public static boolean checkForNotificationPermission(Activity mActivity) {
        boolean notificationPermission = false;

        // This secure setting lists the enabled notification listener components as text; the
        // check is a plain substring test for this package name.
        String notificationAccessPermissionEnabled = Settings.Secure.getString(mActivity.getContentResolver(), "enabled_notification_listeners");
        if (notificationAccessPermissionEnabled != null && notificationAccessPermissionEnabled.contains(mActivity.getPackageName())) {
            notificationPermission = true;
        }
        return notificationPermission;

    }

    public boolean askForNotificationAccessPermission(Activity mActivity) {
        boolean hasPermission = checkForNotificationPermission(mActivity);
        if (!hasPermission) {
            // Sends the user to the listener settings page; the return value still reflects the
            // state before the page opened.
            requestPermission(mActivity);
        }
        return hasPermission;
    }


    public static boolean checkForCameraPermission(Activity mActivity) {
        boolean cameraPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above only a runtime denial counts; older versions grant at install.
            if (mActivity.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                cameraPermissionGranted = false;
            }
        }
        return cameraPermissionGranted;
    }

    public static boolean askForCameraPermissionGranted(Activity mActivity) {
        boolean hasPermission = checkForCameraPermission(mActivity);
        if (!hasPermission) {
            // The answer arrives in the activity's onRequestPermissionsResult under
            // REQUEST_CAMERA_PERMISSION, not in this return value.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
        return hasPermission;
    }


    /**
     * Returns true if any one of write-settings, notification access or camera is missing; it only
     * checks and requests nothing.
     */
    public static boolean checkForAskPermissionNeeded(Activity mActivity) {
        boolean permissionRequired = false;
        if (!checkForSystemSettingsPermission(mActivity)) {
            permissionRequired = true;
        }
        if (!checkForNotificationPermission(mActivity)) {
            permissionRequired = true;
        }
        if (!checkForCameraPermission(mActivity)) {
            permissionRequired = true;
        }
        return permissionRequired;
    }


    public static void customToast(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
    }

    public void setStatusBarHeight(Activity mActivity, RelativeLayout rootView) {
        // Looks up the framework's status bar height by resource name; if the lookup fails the id
        // is 0 and the margin stays 0.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }

        // Replaces rootView's layout params with fresh match-parent ones, so any earlier rules or
        // margins on it are dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, result, 0, 0);
        rootView.setLayoutParams(layoutParams);
    }

    public static void setBackgroundWallpaper(Activity mActivity, RelativeLayout rootView, boolean isBlackWallpaper, final boolean needBlur) {
        try {
            // Glide is bound to the application context, so the load is not tied to the activity's
            // lifecycle and can still finish after the activity is gone.
            Context mContext = MyApplication.getInstance().getApplicationContext();

            if (isBlackWallpaper) {
                Glide.with(mContext).asBitmap().load(R.drawable.img_blur).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (needBlur) {
                            // The blurred copy is set as the background and then made slightly
                            // transparent: 245 out of 255 alpha.
                            rootView.setBackground(new BitmapDrawable(mContext.getResources(), blurBitmap(mContext, resource)));
                            rootView.getBackground().setAlpha(245);
                        } else {
                            rootView.setBackground(new BitmapDrawable(mContext.getResources(), resource));
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

            } else {
                // The plain wallpaper path sets the loaded drawable unchanged and ignores
                // needBlur.
                Glide.with(mContext)
                        .load(R.drawable.iphone_wallpaper)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                rootView.setBackground(resource);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setBackgroundWallpaper, for a FrameLayout root.
     */
    public static void setBackgroundWallpaperNew(Activity mActivity, FrameLayout rootView, boolean isBlackWallpaper, final boolean needBlur) {
        try {
            Context mContext = MyApplication.getInstance().getApplicationContext();

            if (isBlackWallpaper) {
                Glide.with(mContext).asBitmap().load(R.drawable.img_blur).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (needBlur) {
                            rootView.setBackground(new BitmapDrawable(mContext.getResources(), blurBitmap(mContext, resource)));
                            rootView.getBackground().setAlpha(245);
                        } else {
                            rootView.setBackground(new BitmapDrawable(mContext.getResources(), resource));
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

            } else {
                Glide.with(mContext)
                        .load(R.drawable.iphone_wallpaper)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                rootView.setBackground(resource);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size; the input bitmap is read but not changed.
     */
    public static Bitmap blurBitmap(Context mContext, Bitmap bitmap) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(mContext);
        final Allocation intAlloc = Allocation.createFromBitmap(renderScript, bitmap);

        //Create the ScriptIntrinsic
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        //Set the blur radius
        blurScript.setRadius(25);

        Allocation outAlloc = Allocation.createFromBitmap(renderScript, outBitmap);

        blurScript.setInput(intAlloc);

        //Start the ScriptIntrinsic
        blurScript.forEach(outAlloc);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        outAlloc.copyTo(outBitmap);

        // Destroying the context frees the RenderScript resources after the pixels have been
        // copied out.
        renderScript.destroy();
        return outBitmap;
    }

    /**
     * Both ends are inclusive: for (3, 5), nextInt(3) gives 0-2 and adding 3 gives 3-5. If maximum
     * is less than minimum, the bound is not positive and nextInt throws.
     */
    public static int getRandomNumber(int minimum, int maximum) {
        Random rn = new Random();
        return rn.nextInt(maximum - minimum + 1) + minimum;
    }

    /**
     * Find adapter position based on package
     */
    public int getPositionFromPackage(String targetPackageName) {

        // Compares trimmed package names and returns the first match in arrAppsList, or -1 when
        // none matches.
        for (int index = 0; index < arrAppsList.size(); index++) {
            if (targetPackageName.trim().equals(arrAppsList.get(index).pName.trim())) {
                return index;
            }
        }
        return -1;
    }



    /**
     * Writes the list as JSON under SAVED_HIDDEN_APPS in the default preferences; Intents go
     * through APP_LIST_GSON's URI adapter. apply() writes in the background, so the call returns
     * before the data reaches disk.
     */
    public void saveAppInstance(Activity mActivity, List<AppInfo> arrAppInfoList) {
        Type type = new TypeToken<List<AppInfo>>() {
        }.getType();
        String json = APP_LIST_GSON.toJson(arrAppInfoList, type);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The hidden apps have a key of their own, apart from the category list.
        editor.putString(AppConstants.SAVED_HIDDEN_APPS, json);
        editor.apply();
    }

    public List<AppInfo> getSavedAppInstance(Activity mActivity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        String json = sharedPreferences.getString(AppConstants.SAVED_HIDDEN_APPS, "");
        // Reads back what saveAppInstance stored, using the same Gson so the Intent URIs are
        // turned back into Intents.
        return APP_LIST_GSON.fromJson(json, new TypeToken<List<AppInfo>>() {
        }.getType());
    }


    /**
     * Below All Methods related to notification permission
     */

    public void requestPermission(Activity mActivity) {

        try {
            // Opens the notification listener settings screen; the return comes under
            // REQUEST_NOTIFICATION_PERMISSION. An exception, for example when no screen handles
            // the action, is only logged.
            mActivity.startActivityForResult(
                    new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQUEST_NOTIFICATION_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startNotificationService(Activity mActivity){
        Intent serviceIntent = new Intent(mActivity, MyNotificationServiceCustom.class);
        mActivity.startService(serviceIntent);
    }

    public static void stopNotificationService(Context mContext){
        Intent serviceIntent = new Intent(mContext, MyNotificationServiceCustom.class);
        mContext.stopService(serviceIntent);
    }

    public static Intent getAppSettingsIntent(Activity mActivity){
        // The two extras tell SettingsActivity to open its home page with a back button.
        return new Intent(mActivity, SettingsActivity.class)
                .putExtra(AppConstants.NAVIGATION_TYPE, AppEnum.NavigationType.SETTINGS_HOME)
                .putExtra(AppConstants.NAVIGATION_BTN_TYPE, AppEnum.NavigationBtnType.NAV_BACK);
    }

    public static String getVersionName(Activity mActivity){
        String versionName = "";
        try {
            // Returns an empty string if the package lookup fails.
            versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public void contactUs(Activity mActivity){

        try {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the
            // recipient list goes in EXTRA_EMAIL.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{DEVELOPER_EMAIL});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Send feedback for " + mActivity.getResources().getString(R.string.app_name));

            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareApp(Activity mActivity) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            String name = mActivity.getResources().getString(R.string.app_name);
            String url = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
            share.putExtra(Intent.EXTRA_TEXT, name + " Created By :" + url);
            // The banner image is first inserted into the shared MediaStore images, and the URI
            // returned by that insert is shared as the stream. Any failure on this path is
            // silently ignored.
            share.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse(MediaStore.Images.Media.insertImage(
                            mActivity.getContentResolver(),
                            BitmapFactory.decodeResource(mActivity.getResources(),
                                    R.drawable.banner),
                            null, null)));

            mActivity.startActivity(Intent.createChooser(share, "share Image using"));
        } catch ( Exception ex ) {

        }
    }

    public static void showRateUsPlayStore(Activity mActivity){
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName())));
        } catch (Exception e) {
            // Any exception while opening the market URI falls back to the web page for this
            // package.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
        }
    }

    public static void OpenPrivacy(Activity mActivity) {

        // A null or empty privacy URL, or no app able to open it, ends in a retry toast.
        if (CommonAdsUtility.privacy_url != null && !CommonAdsUtility.privacy_url.equals("")) {

            final String url = CommonAdsUtility.privacy_url;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mActivity, "Please Try Again!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mActivity, "Please Try Again!", Toast.LENGTH_LONG).show();
        }
    }

    public static int getDeviceWidthHeight(Activity mActivity, boolean isWidth){

        int width = 0, height = 0;

        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        if(isWidth){
            // A zero display size falls back to 1080 wide or 1920 tall.
            return (width == 0) ? 1080 : width;
        }else{
            return (height == 0) ? 1920 : height;
        }
    }


    /**
     * Returns the defaultAppType of the entry in arrSystemList whose package name matches exactly,
     * or an empty string, which getAppDrawable reads as an installed app.
     */
    public static String getSystemAppType(String pName){
        if(arrSystemList != null && arrSystemList.size() > 0){
            for(int i = 0; i < arrSystemList.size(); i++){
                if(arrSystemList.get(i).pName.equals(pName)){
                    return arrSystemList.get(i).defaultAppType;
                }
            }
        }
        return "";
    }

    public static String getDate(long milliSeconds, String pattern)
    {
        // Uses the device's default locale, unlike getFormattedDate.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    /**
     * Builds a notification model from a posted notification. Package lookups use the application
     * context. defaultAppType comes from arrSystemList, so that list should be filled first for
     * bundled icons to appear.
     */
    public static AppNotificationModel getAppNotificationModel(StatusBarNotification sbn, int count) {
        final AppNotificationModel appNotificationModel = new AppNotificationModel();

        try {
            if(sbn == null)
                return appNotificationModel;
            final PackageManager mPackageManager = MyApplication.getInstance().getApplicationContext().getPackageManager();
            final String packageName = sbn.getPackageName();
            // If the package cannot be found, the exception is thrown before any setter runs, so
            // the caller gets an empty model.
            final ApplicationInfo appInfo = mPackageManager.getApplicationInfo(packageName, 0);
            final Intent launchIntent = mPackageManager.getLaunchIntentForPackage(packageName);
            final PackageInfo pInfo = mPackageManager.getPackageInfo(packageName, 0);
            final AppInfo infoApp = new AppInfo();

            // Apps may post styled text (a CharSequence), which getString would return as null.
            final String notificationTitle = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE), null);
            final String notificationText = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), null);

            infoApp.pName = packageName;
            infoApp.defaultAppType = getSystemAppType(packageName);
            infoApp.appName = appInfo.loadLabel(mPackageManager).toString();
            infoApp.launchActivity = launchIntent;
            infoApp.versionName = pInfo.versionName;
            infoApp.versionCode = pInfo.versionCode;

            appNotificationModel.setAppInfo(infoApp);
            appNotificationModel.setSbn(sbn);
            appNotificationModel.setNotificationTitle(notificationTitle);
            appNotificationModel.setNotificationSubTitle(notificationText);
            // The post time is stored already formatted as text, for example "03:07 PM".
            appNotificationModel.setNotificationPostTime(getDate(sbn.getPostTime(), NOTIFICATION_TIME_FORMAT));
            appNotificationModel.setCount(count);

        }catch (Exception e){
            e.printStackTrace();
        }
        return appNotificationModel;
    }


    public void openSystemApp(Activity mActivity, DefaultAppType appType){
        // getSystemApp may give null, in which case nothing happens; a null launchActivity makes
        // startActivity throw, and that is only logged.
        AppInfo mAppInfo = getSystemApp(mActivity, appType);
        if(mAppInfo != null){
            try {
                mActivity.startActivity(mAppInfo.launchActivity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Groups arrNotificationMainCountList by package into arrNotificationCountList, one entry per
     * package, in first-seen order thanks to LinkedHashMap. Each entry is the package's first
     * model, changed in place to carry the group size and the post time of the group's last model.
     * For [A1, B1, A2] the result is A1 with count 2 and A2's time, then B1 with count 1. When the
     * main list is empty, the count list is emptied too.
     */
    public void loadNotificationListMap() {

        arrNotificationCountList.clear();
        if (arrNotificationMainCountList != null && arrNotificationMainCountList.size() > 0) {
            Map<String, List<AppNotificationModel>> map = new LinkedHashMap<String, List<AppNotificationModel>>();
            for (int index = 0; index < arrNotificationMainCountList.size(); index++) {
                AppNotificationModel appNotificationModel = arrNotificationMainCountList.get(index);
                if (appNotificationModel != null) {
                    // Models are grouped by their AppInfo package name; a model whose AppInfo is
                    // null would throw here.
                    String key = appNotificationModel.getAppInfo().pName;
                    if (map.containsKey(key)) {
                        map.get(key).add(appNotificationModel);
                        map.put(key, map.get(key));
                    } else {
                        List<AppNotificationModel> value = new ArrayList<>();
                        value.add(appNotificationModel);
                        map.put(key, value);
                    }
                }
            }


            for (Map.Entry<String, List<AppNotificationModel>> entry : map.entrySet()) {
                List<AppNotificationModel> values = entry.getValue();
                if (values != null && values.size() > 0) {
                    int count = values.size();
                    // obj is the same object held in arrNotificationMainCountList, so its count
                    // and post time change there as well.
                    AppNotificationModel obj = values.get(0);
                    obj.setCount(count);
                    obj.setNotificationPostTime(values.get(values.size() - 1).getNotificationPostTime());
                    arrNotificationCountList.add(obj);
                }
            }
        }
    }

    /**
     * Get back drawable for getting back button in settings pages
     */
    public Drawable getBackDrawable(Activity mActivity) {
        Drawable backDrawable;
        try {
            backDrawable = mActivity.getResources().getDrawable(R.drawable.ic_back_white);
            // SRC_IN keeps the icon's shape and paints it in the given color.
            backDrawable.setColorFilter(mActivity.getResources()
                    .getColor(R.color.c_111C49), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return backDrawable;
    }


    /**
     * Restarts the app from its own launch intent. The clear-task and new-task flags drop the
     * current back stack, finishAffinity closes this task's activities, and System.exit(0) ends
     * the process, so every static list and flag starts over on the next launch.
     */
    public void reLaunchLauncher(final Activity mActivity, boolean clearPreferences) {
        if(mActivity != null){
            try {
                arrNotificationMainCountList.clear();
                if(clearPreferences) {
                    isAppIconSizeChanged = false;
                    PreferManager preferManager = new PreferManager(mActivity);
                    // Clears the preferences handled by PreferManager; the lists saved by this
                    // class in the default preferences are not touched here.
                    preferManager.clearPreferences();
                }

                final PackageManager pm = mActivity.getPackageManager();
                // If the package has no launch intent, this is null and the next line throws into
                // the catch, so nothing restarts.
                Intent mStartActivity = pm.getLaunchIntentForPackage(mActivity.getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mActivity.startActivity(mStartActivity);
                mActivity.finishAffinity();
                System.exit(0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean isMyAppLauncherDefault(Activity mActivity) {
        final String myPackageName = mActivity.getPackageName();
        Intent filter = new Intent(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        // When the user has picked no default home app, the system returns its own chooser, whose
        // package is "android"; that case is mapped to "" so it never counts as this app.
        ResolveInfo resolveInfo = mActivity.getPackageManager().resolveActivity(filter, 0);
        String currentHomePackage = resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null ? resolveInfo.activityInfo.packageName : "";
        if (currentHomePackage.equals("android")) {
            currentHomePackage = "";
        }
        return currentHomePackage.equals(myPackageName);
    }

    public void selectDefaultLauncher(Activity mActivity) {
        PackageManager p = mActivity.getPackageManager();
        ComponentName cN = new ComponentName(mActivity, HomeResetActivity.class);
        // HomeResetActivity is enabled only for the moment the home intent is started, then set
        // back to its manifest default. DONT_KILL_APP keeps this process alive through both
        // changes.
        p.setComponentEnabledSetting(cN, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(selector);
        p.setComponentEnabledSetting(cN, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    public void logPackageNames(Activity mActivity){
    }

    public void loadInterstitialAds(Activity mActivity){
    }

    /**
     * Builds a number from the current minutes, seconds and milliseconds. At 07:45.123 the text is
     * "0745123", and parseInt drops the leading zero to give 745123; the largest value, 5959999,
     * fits in an int.
     */
    public int getRandomNumber() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mmssSS");
        return Integer.parseInt(dateFormat.format(new Date()));
    }


    /**
     * Does nothing when the activity is null. A finishing activity still saves: the store's
     * genres arrive after the splash that asked for them has finished.
     */
    public void saveCategoryAppList(Activity mActivity, List<AppListInfoModel> arrList) {
        if(mActivity != null) {
            Type type = new TypeToken<List<AppListInfoModel>>() {
            }.getType();
            // The category list uses the same Intent-aware Gson as the hidden apps, so the launch
            // intents inside each AppInfo survive the round trip.
            String json = APP_LIST_GSON.toJson(arrList, type);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The hidden apps are saved under a key of their own (AppConstants.SAVED_HIDDEN_APPS).
            editor.putString(SAVED_APP_INSTANCES, json);
            editor.apply();
        }
    }

    public ArrayList<AppListInfoModel> getCategoryAppList(Activity mActivity) {
        ArrayList<AppListInfoModel> arrLst = new ArrayList<>();
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
            String json = sharedPreferences.getString(SAVED_APP_INSTANCES, "");
            // Gson builds an ArrayList for a List type, so the assignment to ArrayList holds; a
            // parse error is logged and the empty list made above is returned.
            arrLst = APP_LIST_GSON.fromJson(json, new TypeToken<List<AppListInfoModel>>() {
            }.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return arrLst;
    }


    public Intent getLaunchIntentFromPackage(Activity mActivity, String pName){
        try {
            // Gives null when the package has no launch intent or the lookup throws.
            return mActivity.getPackageManager().getLaunchIntentForPackage(pName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, and layout places it at the
     * origin before drawing. A measured width or height of 0 makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //Draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }


    public Bitmap blur(Context ctx, Bitmap image) {
        // The output is smaller than the input: with a 0.4 scale, 1080x1920 becomes 432x768. The
        // return value is null when either side rounds below 1.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        if (width < 1 || height < 1)
            return null;

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // A copy of the scaled bitmap serves as the output buffer, so the scaled input is kept
        // unchanged for the input allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(ctx);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        rs.destroy();

        return outputBitmap;
    }

    public void toggleAdShowFlag(Activity mActivity, boolean bFlag){
        // The flag is only recorded when the caller is the wallpaper screen; other activities
        // leave it as it is.
        if(mActivity instanceof WallpaperActivity){
            isAdLoadedOnWallpaperPage = bFlag;
        }
    }

    public int getCurrentHourOfDay(){
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }


    public static boolean isNotificationIdExists(StatusBarNotification mStatusBarNotification){

        if(arrNotificationMainCountList != null) {
            for (int i = 0; i < arrNotificationMainCountList.size(); i++) {
                // Only the notification id is compared, not its package or tag, so any entry with
                // the same id counts as a match.
                if (arrNotificationMainCountList.get(i).getSbn() != null && (arrNotificationMainCountList.get(i).getSbn().getId()) == mStatusBarNotification.getId()) {
                    return true;
                }
            }
        }
        return false;
    }


    public AppInfo getAdsObject(){
        return new AppInfo();
    }


    /**
     * When the list is empty the fallback hook is called first; the live shared list is returned,
     * so changes by the caller affect every reader.
     */
    public static List<AppInfo> getAdsArrAppsList(){
        if(arrArrAdsList != null && arrArrAdsList.size() == 0){
            setAdsListIfFetchFirebaseFailed();
        }
        return arrArrAdsList;
    }

    public static AppListInfoModel getAdsLibraryAppsList(){
        // A new model wraps the shared library list on each call, labelled with the custom ads
        // category name.
        AppListInfoModel model = new AppListInfoModel();
        if(arrLibraryAdsList != null && arrLibraryAdsList.size() == 0){
            setAdsListIfFetchFirebaseFailed();
        }
        model.strCategoryName = AppConstants.CUSTOM_ADS_CATEGORY;
        model.arrAppInfoList = arrLibraryAdsList;
        return model;
    }

    public static List<AppInfo> getAdsMoreAppsList(){
        if(arrMoreAdsList != null && arrMoreAdsList.size() == 0){
            setAdsListIfFetchFirebaseFailed();
        }
        return arrMoreAdsList;
    }

    public static void getAdsListFromJSONObject(String json){
        try{
            // All three arrays are fetched before any loop runs, so a missing key throws before
            // any list changes. A bad entry found later leaves the lists partly filled. The lists
            // are cleared first, so each parse fills them afresh.
            JSONObject rootJsonObject = new JSONObject(json);

            JSONArray arrAdsListJsonArray = rootJsonObject.getJSONArray(AppConstants.P_LIST_APPS_ADS);
            JSONArray arrLibraryAdsJsonArray = rootJsonObject.getJSONArray(AppConstants.P_LIBRARY_APPS_ADS);
            JSONArray arrMoreAdsJsonArray = rootJsonObject.getJSONArray(AppConstants.P_MORE_APPS_ADS);
            arrArrAdsList.clear();
            arrLibraryAdsList.clear();
            arrMoreAdsList.clear();

            for(int i = 0; i<arrAdsListJsonArray.length(); i++){
                arrArrAdsList.add(getAppInfoFromJSONObject(arrAdsListJsonArray.getJSONObject(i)));
            }
            for(int i = 0; i<arrLibraryAdsJsonArray.length(); i++){
                arrLibraryAdsList.add(getAppInfoFromJSONObject(arrLibraryAdsJsonArray.getJSONObject(i)));
            }
            for(int i = 0; i<arrMoreAdsJsonArray.length(); i++){
                arrMoreAdsList.add(getAppInfoFromJSONObject(arrMoreAdsJsonArray.getJSONObject(i)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fields are set in order: name, package, icon URL, then type. A missing key stops the
     * sequence, and the partly filled object is still returned. Only a complete entry gets ADS_APP
     * as its type, which getAppDrawable needs to load the icon URL; an entry without it is read as
     * an installed app.
     */
    private static AppInfo getAppInfoFromJSONObject(JSONObject mJSONObject){

        final AppInfo infoApp = new AppInfo();
        try{
            infoApp.appName = mJSONObject.getString(AppConstants.P_ADS_APP_NAME);
            infoApp.pName = mJSONObject.getString(AppConstants.P_ADS_APP_PACKAGE_NAME);
            infoApp.adsIconUrl = mJSONObject.getString(AppConstants.P_ADS_APP_ICON_URL);
            infoApp.defaultAppType = String.valueOf(DefaultAppType.ADS_APP);
        }catch (Exception e){
            e.printStackTrace();
        }
        return infoApp;
    }
    public static void setAdsListIfFetchFirebaseFailed(){
    }
}
