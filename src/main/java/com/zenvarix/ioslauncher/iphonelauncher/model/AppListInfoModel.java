/*
 * Groups a list of AppInfo entries under one name and parcels them together. The name is written
 * first and the list second, and both the Parcel constructor and readFromParcel read them back in
 * that order.
 */
package com.zenvarix.ioslauncher.iphonelauncher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppListInfoModel implements Parcelable {
    public List<AppInfo> arrAppInfoList;
    public String strCategoryName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.strCategoryName);
        // Each element is written through its own writeToParcel, so the element layout is whatever
        // AppInfo defines.
        dest.writeTypedList(this.arrAppInfoList);
    }

    public void readFromParcel(Parcel source) {
        this.strCategoryName = source.readString();
        // The list is rebuilt with AppInfo.CREATOR, which produces new AppInfo instances instead
        // of reusing the old ones.
        this.arrAppInfoList = source.createTypedArrayList(AppInfo.CREATOR);
    }

    public AppListInfoModel() {
    }

    protected AppListInfoModel(Parcel in) {
        this.strCategoryName = in.readString();
        this.arrAppInfoList = in.createTypedArrayList(AppInfo.CREATOR);
    }

    public static final Parcelable.Creator<AppListInfoModel> CREATOR = new Parcelable.Creator<AppListInfoModel>() {
        @Override
        public AppListInfoModel createFromParcel(Parcel source) {
            return new AppListInfoModel(source);
        }

        @Override
        public AppListInfoModel[] newArray(int size) {
            return new AppListInfoModel[size];
        }
    };
}
