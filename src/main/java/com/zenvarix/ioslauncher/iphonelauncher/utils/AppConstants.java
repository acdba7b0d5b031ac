/*
 * Holds shared string keys for intent extras, broadcast actions and commands, and preference
 * names, so the sender and the reader use the same text. Every field is a public static String,
 * and none is final.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

import com.zenvarix.ioslauncher.iphonelauncher.MyApplication;
import com.zenvarix.ioslauncher.iphonelauncher.R;

public class AppConstants {
    /**
     * This value is built during class initialization from the app name resource, so the first use
     * of any field in this class needs MyApplication.getInstance() to already return the running
     * application.
     */
    public static String APP_SETTINGS_NAME = MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.app_name) + " Settings";
    public static String APP_SETTINGS_PACKAGE_NAME = "com.zenvarix.ioslauncher.iphonelauncher.Settings";
    public static String APP_LIST_POS = "APP_LIST_POS";
    public static String ARR_CATEGORY_LIST = "ARR_CATEGORY_LIST";
    public static String ARR_CATEGORY_NAME = "ARR_CATEGORY_NAME";
    public static String PAGE_POSITION = "POSITION";
    /**
     * This is the extra key of the notification update broadcast, whose value there is
     * RECEIVER_COMMAND_UPDATE.
     */
    public static String NOTIFICATION_EVENT = "NOTIFICATION_EVENT";
    public static String REMOVED_PACKAGE_NAME = "REMOVED_PACKAGE_NAME";

    public static String APP_REMOVE_UPDATE_LIST = "APP_REMOVE_UPDATE_LIST";
    public static String APP_REMOVE_UPDATE_LIBRARY_LIST = "APP_REMOVE_UPDATE_LIBRARY_LIST";
    public static String SAVED_HIDDEN_APPS = "saved_hidden_apps";
    /**
     * MyNotificationServiceCustom reads this extra and acts only when its value equals
     * RECEIVER_COMMAND_LIST.
     */
    public static String RECEIVER_COMMAND = "COMMAND";
    public static String RECEIVER_COMMAND_LIST = "LIST";
    public static String RECEIVER_COMMAND_UPDATE = "UPDATE";
    public static String BUNDLE = "BUNDLE";
    public static String APP_LIST_FRAG = "APP_LIST_FRAG";
    public static String P_ADS_APP_ICON_URL = "ADS_APP_ICON_URL";
    public static String P_ADS_APP_NAME = "ADS_APP_NAME";
    public static String P_ADS_APP_PACKAGE_NAME = "ADS_APP_PACKAGE_NAME";
    public static String CUSTOM_ADS_CATEGORY = "CUSTOM_ADS_CATEGORY";
    public static String IS_RESET_LIST = "IS_RESET_LIST";
    public static String IS_SHOW_SWIPE_INFO = "IS_SHOW_SWIPE_INFO";
    public static String P_FETCH_ADS_LIST = "FETCH_ADS_LIST";
    public static String P_LIST_APPS_ADS = "LIST_APPS_ADS";
    public static String P_LIBRARY_APPS_ADS = "LIBRARY_APPS_ADS";
    public static String P_MORE_APPS_ADS = "MORE_APPS_ADS";

    // NAVIGATION TYPES
    public static String NAVIGATION_TYPE = "NAVIGATION_TYPE";
    public static String NAVIGATION_BTN_TYPE = "NAVIGATION_BTN_TYPE";

    public static String CONTROL_CENTER_TYPE = "CONTROL_CENTER_TYPE";
}
