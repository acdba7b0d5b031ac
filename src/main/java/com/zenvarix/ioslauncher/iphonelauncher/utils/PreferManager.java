/*
 * Persists launcher settings in one private SharedPreferences file. Each setter writes a single
 * key through a shared editor and commits it at once. Each getter reads that key back, with a
 * fixed default for when it was never written. Every instance opens the file under the same name,
 * so all instances read and write the same values. clearPreferences removes every key, so
 * afterwards all getters return their defaults again.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class PreferManager {

    private final static String SELECTED_ADDRESS = "address";

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every setter, so pending edits from different
     * setters go through the same editor object.
     */
    SharedPreferences.Editor editor;
    Context _context;

    // Pref Key
    private static final String IS_PASSWORD_ON = "IsPasswordOn";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SECURITY_QUESTION = "SecurityQuestion";
    private static final String KEY_SECURITY_ANSWER = "SecurityAnswer";
    private static final String IS_SECURITY_QUESTION_ON = "IsSecurityQuestionOn";
    private static final String IS_DEFAULT_WALLPAPER_SET = "IS_DEFAULT_WALLPAPER_SET";
    private static final String IS_NOTIFICATION_PANEL_ENABLED = "IS_NOTIFICATION_PANEL_ENABLED";
    private static final String IS_CONTROL_CENTER_PANEL_ENABLED = "IS_CONTROL_CENTER_PANEL_ENABLED";
    private static final String IS_12_HOUR_FORMAT = "IS_12_HOUR_FORMAT";
    private static final String IS_SHOW_BATTERY_PER = "IS_SHOW_BATTERY_PER";
    private static final String APP_ICON_SIZE_RATIO = "APP_ICON_SIZE_RATIO";
    private static final String IS_SHOW_HELP_SCREEN = "IS_SHOW_HELP_SCREEN";
    private static final String SET_NOTIFICATION_ID = "SET_NOTIFICATION_ID";
    private static final String LAST_DEFAULT_SHOWN_TIME = "LAST_DEFAULT_SHOWN_TIME";
    private static final String LAST_BG_DEFAULT_SHOWN_TIME = "LAST_BG_DEFAULT_SHOWN_TIME";
    private static final String SET_SHOW_DIALOG_HOUR = "SET_SHOW_DIALOG_HOUR";
    private static final String IS_UPDATE_CATEGORY_LIST = "IS_UPDATE_CATEGORY_LIST";

    /**
     * The file and editor are opened here, so any getter or setter can be called right after
     * construction without further setup.
     */
    public PreferManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(Utils.SHARED_PREF, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setPasswordActivated(boolean isPassword) {
        editor.putBoolean(IS_PASSWORD_ON, isPassword);
        // commit writes synchronously and returns only once the value is persisted, so a getter
        // called right after sees the new value; every setter below follows the same
        // put-then-commit pattern.
        editor.commit();
    }

    public boolean isPasswordActivated() {
        return pref.getBoolean(IS_PASSWORD_ON, false);
    }

    public void setPassword(String password) {
        editor.putString(KEY_PASSWORD, password);
        editor.commit();
    }

    public String getPassword() {
        // Returns an empty string when no password was ever stored, so callers cannot tell "unset"
        // from a stored empty string.
        return pref.getString(KEY_PASSWORD, "");
    }

    public void setSecurityQuestion(String question) {
        editor.putString(KEY_SECURITY_QUESTION, question);
        editor.commit();
    }

    public String getSecurityQuestion() {
        return pref.getString(KEY_SECURITY_QUESTION, "");
    }

    public void setSecurityAnswer(String answer) {
        editor.putString(KEY_SECURITY_ANSWER, answer);
        editor.commit();
    }

    public String getSecurityAnswer() {
        return pref.getString(KEY_SECURITY_ANSWER, "");
    }

    public void setSecurityQuestionActivated(boolean isActivate) {
        editor.putBoolean(IS_SECURITY_QUESTION_ON, isActivate);
        editor.commit();
    }

    public boolean isSecurityQuestionActivated() {
        return pref.getBoolean(IS_SECURITY_QUESTION_ON, false);
    }

    public void setDefaultWallpaper(boolean isActivate) {
        editor.putBoolean(IS_DEFAULT_WALLPAPER_SET, isActivate);
        editor.commit();
    }

    public boolean isDefaultWallpaperSet() {
        return pref.getBoolean(IS_DEFAULT_WALLPAPER_SET, false);
    }

    public void setNotificationPanelEnabled(boolean isActivate) {
        editor.putBoolean(IS_NOTIFICATION_PANEL_ENABLED, isActivate);
        editor.commit();
    }

    public boolean isNotificationPanelEnabled() {
        // Defaults to true, so the notification panel counts as enabled until
        // setNotificationPanelEnabled(false) is stored; the control center, 12-hour clock, battery
        // percentage and help screen flags below follow the same rule.
        return pref.getBoolean(IS_NOTIFICATION_PANEL_ENABLED, true);
    }

    public void setControlCenterPanelEnabled(boolean isActivate) {
        editor.putBoolean(IS_CONTROL_CENTER_PANEL_ENABLED, isActivate);
        editor.commit();
    }

    public boolean isControlCenterPanelEnabled() {
        return pref.getBoolean(IS_CONTROL_CENTER_PANEL_ENABLED, true);
    }

    public void set12HTimeFormat(boolean isActivate) {
        editor.putBoolean(IS_12_HOUR_FORMAT, isActivate);
        editor.commit();
    }

    public boolean is12HTimeFormat() {
        return pref.getBoolean(IS_12_HOUR_FORMAT, true);
    }

    public void setShowBatteryPer(boolean isActivate) {
        editor.putBoolean(IS_SHOW_BATTERY_PER, isActivate);
        editor.commit();
    }

    public boolean isShowBatteryPer() {
        return pref.getBoolean(IS_SHOW_BATTERY_PER, true);
    }

    public void clearPreferences() {
        // clear() drops every key in the whole file, not just one setting, and commit() persists
        // that removal.
        editor.clear().commit();
    }

    public void setAppIconSizeRatio(int ratio) {
        editor.putInt(APP_ICON_SIZE_RATIO, ratio);
        editor.commit();
    }

    public int getAppIconSizeRatio() {
        // Returns 80 until setAppIconSizeRatio stores another value.
        return pref.getInt(APP_ICON_SIZE_RATIO, 80);
    }

    public void setNotificationId(int notificationId) {
        editor.putInt(SET_NOTIFICATION_ID, notificationId);
        editor.commit();
    }

    public int getNotificationId() {
        // Returns 0 when no notification id has been stored.
        return pref.getInt(SET_NOTIFICATION_ID, 0);
    }

    public void setShowHelpScreen(boolean isActivate) {
        editor.putBoolean(IS_SHOW_HELP_SCREEN, isActivate);
        editor.commit();
    }

    public boolean isShowHelpScreen() {
        return pref.getBoolean(IS_SHOW_HELP_SCREEN, true);
    }

    public void setLastShownDialogTime(long millis) {
        editor.putLong(LAST_DEFAULT_SHOWN_TIME, millis);
        editor.commit();
    }

    public long getLastShownDialogTime() {
        // When nothing is stored, the default is the current time minus one day minus one
        // millisecond. For example, with now at 100,000,000 ms the result is 13,599,999, which is
        // 86,400,001 ms ago, just over a day. A first-run check for "at least a day elapsed"
        // therefore passes. The default is recomputed on every call, so repeated reads of an unset
        // key return different values.
        return pref.getLong(LAST_DEFAULT_SHOWN_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - 1);
    }

    public void setBgLastShownDialogTime(long millis) {
        editor.putLong(LAST_BG_DEFAULT_SHOWN_TIME, millis);
        editor.commit();
    }

    public long getBgLastShownDialogTime() {
        // Uses the same just-over-a-day default as getLastShownDialogTime but a separate key, so
        // the two timestamps are stored and updated independently.
        return pref.getLong(LAST_BG_DEFAULT_SHOWN_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - 1);
    }

    public void setShowDialogHour(int index) {
        editor.putInt(SET_SHOW_DIALOG_HOUR, index);
        editor.commit();
    }

    public int getShowDialogHour() {
        // Returns -1 when unset, a value no non-negative index can take, so callers can tell that
        // no hour was chosen.
        return pref.getInt(SET_SHOW_DIALOG_HOUR, -1);
    }

    public void setUpdateCategoryList(boolean isActivate) {
        editor.putBoolean(IS_UPDATE_CATEGORY_LIST, isActivate);
        editor.commit();
    }

    public boolean isUpdateCategoryList() {
        // Defaults to false until setUpdateCategoryList(true) is stored.
        return pref.getBoolean(IS_UPDATE_CATEGORY_LIST, false);
    }

}
