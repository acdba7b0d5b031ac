/*
 * Wraps Android system settings and services behind static methods that read a device state and
 * then flip it or open the matching settings screen. Every static method reads the Activity kept
 * in a static field, which only the constructor sets, so one instance must be built before any of
 * them is called. Each toggle reads the current state first and writes or requests the opposite.
 * Where the app cannot change a setting itself (airplane mode, mobile data, Wi-Fi from Q on, DND
 * without policy access), it starts a settings Intent instead. Torch changes reach the public
 * isFlashlightOn flag through a callback that is active between registerFlashlightState and
 * unregisterFlashlightState.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class ControlCenterUtils {

    private static String TAG = "ControlCenterUtils";
    /**
     * Written only by the torch callback installed in registerFlashlightState; it keeps its last
     * value after unregistering.
     */
    public static boolean isFlashlightOn;
    /**
     * Static and shared by every instance: each construction replaces it, so all static calls use
     * the Activity of the most recently built instance.
     */
    private static Activity activity;
    private static ContentResolver cResolver;
    private static Window window;
    private static CameraManager.TorchCallback torchCallback;

    /**
     * Assigning the static field through this is what makes the static methods usable.
     */
    public ControlCenterUtils( Activity activity ) {
        this.activity = activity;
    }

    /**
     * Set AirPlane Mode ON or OFF
     */

    // Return the Current State of
    // the Airplane Mode.
    public static boolean isAirplaneModeOn()
    {
        // A missing setting falls back to 0, which is reported as off.
        return Settings.Global.getInt(activity.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    //open the wireless settings to switch airplane mode ON or OFF
    public static void setEnabledAirplaneMode(){
        // Only opens the wireless settings screen for the user to switch the mode; failures to
        // start it are printed and otherwise ignored.
        try { activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)); }
        catch (Exception e){ e.printStackTrace(); }
    }

    // Return the Current State of Mobile Data.
    public static boolean isMobileDataOn()
    {
        boolean enabled = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // True only when a mobile network is present and currently connected; a null
            // NetworkInfo or any exception leaves the result false.
            enabled = networkInfo != null && networkInfo.isConnected();

        }catch (Exception e){ e.printStackTrace(); }

        return enabled;
    }

    //open the data roaming settings to switch Mobile Data ON or OFF
    public static void setMobileDataOnOff(){

        // Opens the data roaming settings rather than changing mobile data; start failures are
        // only printed.
        try { activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }catch (Exception e){ e.printStackTrace(); }

    }

    //Get Current Status of WiFi
    public static boolean isWifiEnabled(){
        // Taken from the application context rather than the Activity.
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    //Set WiFi ON or OFF
    public static void setWifiOnOff(){

        try {

            // From Q on the internet connectivity panel is shown for the user to choose; on older
            // versions Wi-Fi is switched directly to the inverse of isWifiEnabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                activity.startActivity(panelIntent);
            } else {
                WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wm.setWifiEnabled(!isWifiEnabled());
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //==================================================

    //check Bluetooth is enabled or not.
    public static boolean isBluetoothEnabled(){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.isEnabled();
    }

    //enable or disable Bluetooth
    public static void setBluetoothOnOff(){
        try {

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Reads the state through isBluetoothEnabled and calls the opposite of enable or
            // disable; any exception is printed and the state is left as it was.
            if (!isBluetoothEnabled()) mBluetoothAdapter.enable();
            else mBluetoothAdapter.disable();

        }catch (Exception e){ e.printStackTrace(); }
    }

    //==================================================

    //get brightness
    public static int getBrightness(Context context){
        // Returns the raw system brightness setting, or 50 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 50);
    }

    //get volume
    public static int getVolume(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Media stream volume; pair it with getMaxVolume for a fraction, e.g. 7 of a maximum 15.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    //get max volume
    public static int getMaxVolume(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    //set brightness between 0 to 255
    public static void setBrightness(int value) {

        // Resolver and window are refreshed on every call, so the shared fields always follow the
        // current Activity.
        cResolver = activity.getApplicationContext().getContentResolver();
        window = activity.getWindow();

        try {
            // Switch off automatic brightness
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

            // Set the system brightness
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, value);

            //Get the current window attributes and set the brightness of this window
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Maps the 0–255 system scale onto the window's 0–1 range, e.g. 128 / 255f ≈ 0.502. If
            // either putInt above throws, this window attribute is not updated.
            layoutParams.screenBrightness = value / 255f;
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

    }

    //Checking screen rotation is locked or unlock.
    public static boolean isLockedScreenRotation(){

        int rotation = 0;
        try {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; if the setting is missing,
            // rotation stays 0 and the method reports locked.
            rotation = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

        } catch (Settings.SettingNotFoundException e) { e.printStackTrace(); }

        return rotation == 0;
    }

    //Set screen rotation lock or enable.
    public static void setLockRotation(){

        try {
            // Captured before any write, so the final write below is based on the state as it was
            // on entry.
            boolean isLocked = ControlCenterUtils.isLockedScreenRotation();

            if(Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {

                // When auto-rotate is on, the current display rotation is saved as USER_ROTATION
                // before auto-rotate is turned off, so the screen keeps its present orientation.
                int currentOrientation = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

                Settings.System.putInt(activity.getContentResolver(), Settings.System.USER_ROTATION, currentOrientation);

                Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            } else {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }

            // This last write sets the value from the state captured on entry: locked (0) becomes
            // 1 and unlocked becomes 0, replacing whatever the branch above wrote.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,  isLocked ? 1 : 0);

        } catch (Settings.SettingNotFoundException e) { e.printStackTrace(); }

    }

    //open Enable Screen Share page
    public void enableScreenMirroring() {

        try {
            // Tries the Wi-Fi display settings action first. If no activity handles it, cast
            // settings are tried, and if that fails too a toast is shown.
            activity.startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            try {
                activity.startActivity(new Intent( Settings.ACTION_CAST_SETTINGS));
            } catch (Exception e1) { Toast.makeText(activity, "Device not supported",Toast.LENGTH_LONG).show(); }
        }
    }

    //Open Battery Page
    public void openBatteryPage() {

        try {
            // Only ActivityNotFoundException is caught; the toast is shown only in that case.
            activity.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Device not supported",Toast.LENGTH_LONG).show();
        }

    }

    //Checking Dark Mode ON or OFF
    public static boolean isDarkModeEnabled(){
        //Check the dark mode state
        int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only the night-mode bits of uiMode are compared; UI_MODE_NIGHT_UNDEFINED falls through
        // to false.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
        }

        return false;
    }

    //Set dark mode on or off
    public static void setDarkMode(){

        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);

        // Only MODE_NIGHT_YES switches to NO; any other mode, auto included, switches to YES.
        if(uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
        else uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);

    }

    //Checking that the device has a camera flash or not
    public static boolean isFlashAvailable(){
        // Returns whether the camera-flash system feature is declared.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    //set flash light ON or OFF
    public static void setFlashOnOrOff(boolean isOn){
        CameraManager cManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        try {
            // The torch is set on the first id in the camera list; only CameraAccessException is
            // caught.
            cManager.setTorchMode(cManager.getCameraIdList()[0], isOn);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    //Showing the flashlight changes on UI
    public static void registerFlashlightState(){

        CameraManager cManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Kept in a static field so unregisterFlashlightState can pass the same object back to
        // CameraManager.
        torchCallback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                super.onTorchModeChanged(cameraId, enabled);
                isFlashlightOn = enabled;
            }
        };
        // With a null Handler, callbacks arrive on the calling thread's Looper.
        cManager.registerTorchCallback(torchCallback, null);

    }

    public static void unregisterFlashlightState(){
        CameraManager cManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Only the callback that was registered can be removed
        if (torchCallback != null) {
            cManager.unregisterTorchCallback(torchCallback);
        }
    }

    //Set DND permission
    public static void setDNDPermission(){

        // On M and later, without policy access the user is sent to the access settings and
        // nothing is toggled. With access, or below M, the filter flips: PRIORITY goes to ALL, and
        // any other filter, NONE or ALARMS included, goes to PRIORITY.
        NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //Android M Or Over
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                activity.startActivity(intent);
            }else {
                //If Notification Manager Access Granted
                if (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_PRIORITY) {
                    //Set the interruption filter
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                } else {
                    //Set the interruption filter
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
                }
            }
        else
            //Below Android M no policy access is needed
            if (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_PRIORITY) {
                //Set the interruption filter
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
            } else {
                //Set the interruption filter
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
            }


    }

    //Checking DND Mode active or not
    public static boolean isDNDActive(){

        // Only INTERRUPTION_FILTER_PRIORITY counts as active, so NONE or ALARMS report false; on M
        // and later, missing policy access also reports false.
        NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //Android M Or Over
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!notificationManager.isNotificationPolicyAccessGranted()) return false;
            else return notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_PRIORITY;
        else
            //Below Android M no policy access is needed
            return notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_PRIORITY;

    }

    //Setting Sound mode that is Vibrate, Mute, Ringing
    public static void setSoundMode() {

        try {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Cycles the ringer: silent and vibrate both go to normal, and normal goes to vibrate,
            // so this method never enters silent.
            int soundMode = getSoundMode();

            if (soundMode == android.media.AudioManager.RINGER_MODE_SILENT) audioManager.setRingerMode(android.media.AudioManager.RINGER_MODE_NORMAL);
            else if (soundMode == android.media.AudioManager.RINGER_MODE_VIBRATE) audioManager.setRingerMode(android.media.AudioManager.RINGER_MODE_NORMAL);
            else if (soundMode == android.media.AudioManager.RINGER_MODE_NORMAL) audioManager.setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get Current Sound Mode
    public static int getSoundMode(){
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Returns one of the AudioManager RINGER_MODE_* constants.
        return audioManager.getRingerMode();
    }



}
