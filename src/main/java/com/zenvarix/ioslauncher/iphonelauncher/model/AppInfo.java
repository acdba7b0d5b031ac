/*
 * Holds one entry's metadata in public mutable fields and lets it be passed through an Android
 * Parcel. writeToParcel writes every field in a fixed order. The Parcel constructor, which CREATOR
 * calls, and readFromParcel both read the fields back in that same order, so all three must be
 * changed together whenever a field is added, removed or reordered.
 */
package com.zenvarix.ioslauncher.iphonelauncher.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    /**
     * The String fields start as empty strings rather than null, but a value read back from a
     * parcel replaces them with whatever was written, null included.
     */
    public String appName = "";
    public String pName = "";
    public String versionName = "";
    public int versionCode = 0;
    /**
     * This field has no default and stays null until it is set; writeParcelable accepts a null
     * value.
     */
    public Intent launchActivity;
    public int isExtraAppList = 0;
    public String category = "";
    public String defaultAppType = "";
    public boolean hidden = false;
    public int notyCount = 0;
    public String adsIconUrl = "";

    @Override
    public String toString() {
        return "AppInfo{" +
                "appname='" + appName + '\'' +
                ", pname='" + pName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", isExtraAppList=" + isExtraAppList +
                ", category=" + category +
                ", defaultAppType=" + defaultAppType +
                ", notyCount=" + notyCount +
                ", adsIconUrl=" + adsIconUrl +
                '}';
    }


    /**
     * Returning 0 reports that the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.pName);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        // The Intent is written in its own parcelable form, and the caller's flags are passed on
        // unchanged.
        dest.writeParcelable(this.launchActivity, flags);
        dest.writeInt(this.isExtraAppList);
        dest.writeString(this.category);
        dest.writeString(this.defaultAppType);
        // The boolean is stored as one byte, 1 for true and 0 for false; the readers treat any
        // non-zero byte as true.
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.notyCount);
        dest.writeString(this.adsIconUrl);
    }

    /**
     * Refills an existing instance in place. It must read the fields in exactly the order
     * writeToParcel wrote them, or values land in the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.appName = source.readString();
        this.pName = source.readString();
        this.versionName = source.readString();
        this.versionCode = source.readInt();
        // The class loader of Intent is passed so that the nested Intent can be rebuilt.
        this.launchActivity = source.readParcelable(Intent.class.getClassLoader());
        this.isExtraAppList = source.readInt();
        this.category = source.readString();
        this.defaultAppType = source.readString();
        this.hidden = source.readByte() != 0;
        this.notyCount = source.readInt();
        this.adsIconUrl = source.readString();
    }

    public AppInfo() {
    }

    /**
     * Matches writeToParcel's order field by field, in the same way as readFromParcel.
     */
    protected AppInfo(Parcel in) {
        this.appName = in.readString();
        this.pName = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.launchActivity = in.readParcelable(Intent.class.getClassLoader());
        this.isExtraAppList = in.readInt();
        this.category = in.readString();
        this.defaultAppType = in.readString();
        this.hidden = in.readByte() != 0;
        this.notyCount = in.readInt();
        this.adsIconUrl = in.readString();
    }

    /**
     * AppListInfoModel also uses this creator to rebuild its typed list of entries.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
