/*
 * Bundles one posted status-bar notification with the AppInfo it belongs to, together with the
 * display strings taken from it and a count, behind plain getters and setters. Unlike AppInfo, it
 * does not implement Parcelable, so it cannot be written to a Parcel directly.
 */
package com.zenvarix.ioslauncher.iphonelauncher.model;

import android.service.notification.StatusBarNotification;

public class AppNotificationModel {
    private AppInfo appInfo;
    private StatusBarNotification sbn;
    private String notificationTitle;
    private String notificationSubTitle;
    /**
     * The post time is kept as a ready-made String, so any formatting happens before it is stored
     * here.
     */
    private String notificationPostTime;
    /**
     * Holds whatever count the caller supplies; no code in this class changes it except setCount.
     */
    private int count;

    /**
     * The no-argument constructor leaves every reference field null and count at 0 until the
     * setters are called.
     */
    public AppNotificationModel() {
    }

    public AppNotificationModel(AppInfo appInfo, StatusBarNotification sbn, String notificationTitle, String notificationSubTitle, String notificationPostTime, int count) {
        this.appInfo = appInfo;
        this.sbn = sbn;
        this.notificationTitle = notificationTitle;
        this.notificationSubTitle = notificationSubTitle;
        this.notificationPostTime = notificationPostTime;
        this.count = count;
    }

    public StatusBarNotification getSbn() {
        return sbn;
    }

    public void setSbn(StatusBarNotification sbn) {
        this.sbn = sbn;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationSubTitle() {
        return notificationSubTitle;
    }

    public void setNotificationSubTitle(String notificationSubTitle) {
        this.notificationSubTitle = notificationSubTitle;
    }

    public String getNotificationPostTime() {
        return notificationPostTime;
    }

    public void setNotificationPostTime(String notificationPostTime) {
        this.notificationPostTime = notificationPostTime;
    }
}
