/*
 * Groups the app's enums as nested types, so callers name them as AppEnum.X. Only DefaultAppType
 * adds behavior: a lenient lookup from a string.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

public class AppEnum {
    public enum AudioType {
        NORMAL_MODE,
        SILENT_MODE,
        VIBRATE_MODe
    }

    public enum SetSecurityType {
        SET_SECURITY,
        VERIFY_SECURITY
    }

    public enum SectionType {
        HEADER, CUSTOM_HEADER, ITEM
    }

    public enum PasswordDialogType {
        SET_PASSWORD,
        VERIFY_PASSWORD,
        CHANGE_PASSWORD,
        VERIFY_PASSWORD_FOR_CHANGE,
        FORGOT_PASSWORD_FOR_CHANGE
    }

    public enum DefaultAppType {
        BROWSER,
        CALL,
        MARKET,
        CAMERA,
        CALENDAR,
        GALLERY,
        MAIL,
        MESSAGES,
        MAPS,
        WEATHER,
        NOTES,
        MUSIC,
        CALCULATOR,
        CONTACTS,
        FILE_MANAGER,
        TIMER,
        QR_CODE_SCANNER,
        SETTINGS,
        APP_SETTINGS,
        ADS_APP;

        /**
         * valueOf needs the exact, case-sensitive constant name: "CAMERA" gives CAMERA, while
         * "camera", an unknown name or null throws inside the try, prints the trace and yields
         * null, so callers must check for null.
         */
        public static DefaultAppType getStringToAppEnum(String type) {
            try {
                return DefaultAppType.valueOf(type);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }
    }

    public enum PageType {
        MAIN_PAGE,
        APP_LIBRARY_PAGE,
        SEARCH_PAGE
    }

    public enum NavigationType {
        SETTINGS_HOME,
        HIDDEN_LIST,
        MAIN_SCREEN,
        VIEW_APP_CATEGORY,
        SEARCH_APPS
    }

    public enum NavigationBtnType {
        NAV_BLANK,
        NAV_SLIDER,
        NAV_BACK,
    }

    public enum ControlCenterType {
        LOCK_SCREEN, SWIPE_LEFT, SWIPE_STATUS_BAR
    }
}
