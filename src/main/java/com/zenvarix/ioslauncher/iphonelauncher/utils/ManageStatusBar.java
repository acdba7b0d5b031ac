/*
 * Fills a status bar row (clock, battery text and icon, airplane, cellular, Wi-Fi and Bluetooth
 * icons) and keeps it current. The constructor looks up the views, writes the current state once,
 * then registers broadcast receivers on the Activity that redraw each icon when its system
 * broadcast arrives. State queries go through ControlCenterUtils's static methods, which work only
 * after an instance has been built with this Activity, and that happens here first. Receivers are
 * tracked in a list, so the owner must call unregisterAllReceiver before the Activity is
 * destroyed.
 */
package com.zenvarix.ioslauncher.iphonelauncher.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.receiver.BatteryChangeReceiver;

import java.util.ArrayList;
import java.util.List;

public class ManageStatusBar {

    private static String TAG = "ManageStatusBar";

    private TextClock txtClock;
    private TextView txtBatteryPercent;

    private ImageView imgAirplaneMode, imgCellularNetwork, imgWifi, imgBluetooth, imgBattery;

    private Activity activity;
    /**
     * Built for its side effect: the constructor stores the Activity that the static
     * ControlCenterUtils queries below depend on.
     */
    private ControlCenterUtils controlCenterUtils;
    private View rootView;
    /**
     * Every receiver registered through register, so unregisterAllReceiver can release exactly
     * those.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public ManageStatusBar(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        controlCenterUtils = new ControlCenterUtils(activity);

        // Views must be found before setRawInfo writes to them, and the initial state is drawn
        // before receivers start delivering updates.
        FindViewById();
        setRawInfo();
        registerAllReceiver();
    }

    private void FindViewById() {

        // With no root view, the views are looked up in the Activity's own layout; otherwise they
        // are looked up inside the given view.
        if ( rootView == null) {
            txtClock = activity.findViewById(R.id.txtClock);
            txtBatteryPercent = activity.findViewById(R.id.txtBatteryPercent);

            imgAirplaneMode = activity.findViewById(R.id.imgAirplaneMode);
            imgCellularNetwork = activity.findViewById(R.id.imgCellularNetwork);
            imgWifi = activity.findViewById(R.id.imgWifi);
            imgBluetooth = activity.findViewById(R.id.imgBluetooth);
            imgBattery = activity.findViewById(R.id.imgBattery);
        } else {
            txtClock = rootView.findViewById(R.id.txtClock);
            txtBatteryPercent = rootView.findViewById(R.id.txtBatteryPercent);

            imgAirplaneMode = rootView.findViewById(R.id.imgAirplaneMode);
            imgCellularNetwork = rootView.findViewById(R.id.imgCellularNetwork);
            imgWifi = rootView.findViewById(R.id.imgWifi);
            imgBluetooth = rootView.findViewById(R.id.imgBluetooth);
            imgBattery = rootView.findViewById(R.id.imgBattery);

        }
    }

    private void setRawInfo() {

        setTimeFormat();
        setShowBatteryPercent();
        // The initial battery state is read directly; later values come from
        // BatteryChangeReceiver.
        setBatteryPercent(getBatteryPercentage(), ManageStatusBar.isCharging(activity));
        setCellularNetworkOnOff();
        setAirplaneModeOnOff();
        setBluetoothOnOff();
        setWifiOnOff();
    }

    /**
     * Each call releases the receivers an earlier call registered, then registers a new set on the
     * Activity. They are kept until unregisterAllReceiver, which the owner calls when it goes.
     */
    public void registerAllReceiver(){

        // Clearing the earlier set first means repeated calls never leave duplicate receivers
        // registered.
        unregisterAllReceiver();

        /**
         * Change Battery
         * */
        register(new BatteryChangeReceiver(new AppInterface.OnBatteryPercentageReceiver() {
            @Override
            public void onBatteryChangeReceiver(float batteryPercentage, boolean isCharging) {
                // The float percentage is truncated toward zero, e.g. 57.9 becomes 57.
                setBatteryPercent((int) batteryPercentage, isCharging);
            }
        }), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        /**
         * check CellularNetwork ON or Off
         * */
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each receiver below ignores the Intent contents and re-queries the current state
                // through the matching setter.
                setCellularNetworkOnOff();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        /**
         * check Airplane Mode ON or Off
         * */
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setAirplaneModeOnOff();
            }
        }, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));

        /**
         * check Bluetooth ON or Off
         * */
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setBluetoothOnOff();
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        /**
         * check WIFI ON or Off
         * */
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setWifiOnOff();
            }
        }, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // Registered on the Activity, so the receivers live only as long as it does unless
        // released earlier.
        activity.registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    public void unregisterAllReceiver() {
        for (BroadcastReceiver receiver : receivers) {
            activity.unregisterReceiver(receiver);
        }
        // The list is emptied so a second call does not unregister the same receivers again.
        receivers.clear();
    }

    public int getBatteryPercentage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
            // From Lollipop on, the capacity property already gives a 0–100 percentage.
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the current sticky battery Intent without registering
            // anything.
            Intent batteryStatus = activity.registerReceiver(null, iFilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            // For example, level 57 on scale 100 gives 0.57 and then 57. With no Intent both
            // values are -1, giving 1.0 and so 100.
            double batteryPct = level / (double) scale;
            return (int) (batteryPct * 100);
        }

    }

    public static boolean isCharging(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return bm.isCharging();
        } else {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Below M the charging state comes from the sticky battery Intent, and a full battery
            // also counts as charging.
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            return status == BatteryManager.BATTERY_STATUS_CHARGING
                    ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

        }

    }

    /**
     * Set Battery Image is base on battery percent
     */
    public void setBatteryPercent(int percent, boolean isCharging) {

        // Writes the text as, e.g., "57%".
        txtBatteryPercent.setText(String.valueOf(percent + "%"));

        // Each bound is inclusive: 20 uses the 20 icon, 45 the 60 icon, and 81 the 100 icon; the
        // charging flag only picks the charging variant of the same level.
        if (percent <= 20) {
            if (isCharging) imgBattery.setImageResource(R.drawable.icn_battery_20_charging);
            else imgBattery.setImageResource(R.drawable.icn_battery_20);
        } else if (percent <= 40) {
            if (isCharging) imgBattery.setImageResource(R.drawable.icn_battery_40_charging);
            else imgBattery.setImageResource(R.drawable.icn_battery_40);
        } else if (percent <= 60) {
            if (isCharging) imgBattery.setImageResource(R.drawable.icn_battery_60_charging);
            else imgBattery.setImageResource(R.drawable.icn_battery_60);
        } else if (percent <= 80) {
            if (isCharging) imgBattery.setImageResource(R.drawable.icn_battery_80_charging);
            else imgBattery.setImageResource(R.drawable.icn_battery_80);
        } else {
            if (isCharging) imgBattery.setImageResource(R.drawable.icn_battery_100_charging);
            else imgBattery.setImageResource(R.drawable.icn_battery_100);
        }

    }

    public void setShowBatteryPercent() {
        // Follows the shared Utils flag, read each time this is called.
        txtBatteryPercent.setVisibility(Utils.isBatteryPercentShow ? View.VISIBLE : View.GONE);
    }

    public void setCellularNetworkOnOff() {
        // Only two icons are used, full signal when mobile data is connected and empty otherwise,
        // since no signal strength is read.
        if (ControlCenterUtils.isMobileDataOn())
            imgCellularNetwork.setImageResource(R.drawable.ic_cellular_signal_4);
        else imgCellularNetwork.setImageResource(R.drawable.ic_cellular_signal_0);
    }

    public void setAirplaneModeOnOff() {
        imgAirplaneMode.setVisibility(ControlCenterUtils.isAirplaneModeOn() ? View.VISIBLE : View.GONE);
    }

    public void setBluetoothOnOff() {
        imgBluetooth.setVisibility(ControlCenterUtils.isBluetoothEnabled() ? View.VISIBLE: View.GONE);
    }

    public void setWifiOnOff() {
        imgWifi.setVisibility(ControlCenterUtils.isWifiEnabled() ? View.VISIBLE : View.GONE);
    }

    public void setTimeFormat() {
        // Both the 12-hour and 24-hour patterns get the same format, so TextClock shows the chosen
        // style whatever the system 24-hour setting is.
        if (Utils.is12HTimeFormat) {
            txtClock.setFormat12Hour(Utils.CLOCK_12H_FORMAT);
            txtClock.setFormat24Hour(Utils.CLOCK_12H_FORMAT);
        } else {
            txtClock.setFormat12Hour(Utils.CLOCK_24H_FORMAT);
            txtClock.setFormat24Hour(Utils.CLOCK_24H_FORMAT);
        }

    }

}
