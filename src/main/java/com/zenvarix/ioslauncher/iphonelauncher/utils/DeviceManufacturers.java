/*
 * Keeps the running device's manufacturer, upper-cased once at class load, beside fixed
 * manufacturer name constants.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

public class DeviceManufacturers {

    public static String CURR_DEVICE_MANUFACTURER = Utils.getDeviceManufacturer().toUpperCase();

    public static String SAMSUNG = "SAMSUNG";
    public static String XIAOMI = "XIAOMI";
    public static String MOTOROLA = "motorola";
    public static String ONEPLUS = "ONEPLUS";

}
