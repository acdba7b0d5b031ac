/*
 * Gathers callback interfaces as nested types: a caller implements one to receive lists of AppInfo
 * or App, a single AppInfo, a password or security result, a notification model, a dialog choice
 * or a battery reading. Each interface has exactly one abstract method, so any of them can be
 * written as a lambda.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.model.App;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppListInfoModel;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppNotificationModel;

import java.util.List;

public class AppInterface {
    public interface OnAppCategoryFetchInterface {
        void onAppCategoryFetch(List<AppInfo> appInfoList);
    }

    public interface OnAppListFetchInterface {
        void onAppListFetch(List<AppInfo> appInfoList);
    }

    public interface OnAppRemoveHideInterface {
        void onAppRemove(AppInfo appInfo);
    }

    public interface OnPasswordAdded {
        void onPasswordCorrect(AppEnum.PasswordDialogType passwordDialogType);

        /**
         * The default is empty, so implementers that only handle passwords need to override
         * onPasswordCorrect alone.
         */
        default void onSecurityQuestionCorrect(AppEnum.SetSecurityType setSecurityType) {

        }
    }

    public interface OnAppsReceiver {
        void onAppsReceiver(List<App> apps);
    }

    public interface OnDefaultLauncherClick {
        void onDefaultLauncher();

        /**
         * This is a no-op unless overridden, so implementers react to a dismissal only if they
         * need to.
         */
        default void onDismissDialog() {

        }
    }

    public interface OnFirebaseRemoteConfigSuccessful {
        void onFirebaseRemoteConfigSuccessful();
    }

    public interface OnSecurityAdded {
        void onSecurityAdded();
    }

    public interface OnPasswordAddedAfterActionInterface {
        void onPasswordAddedAfterAction();
    }

    public interface OnMainCategoryClick {
        void onMainCategoryClick(AppListInfoModel appListInfoModel, RecyclerView rvMainCategoryList);
    }

    public interface OnNotificationItemClick {
        void OnNotificationItem(AppNotificationModel appNotificationModel);
    }

    public interface OnBatteryPercentageReceiver {
        /**
         * BatteryChangeReceiver passes level divided by scale times 100, a percentage such as
         * 45.0, and passes true while the battery is charging or full.
         */
        void onBatteryChangeReceiver(float batteryPercentage, boolean isCharging);
    }
}
