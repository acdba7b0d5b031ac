/*
 * Turns each battery-change broadcast into a percentage and a charging flag, and passes both to
 * the listener given in the constructor.
 */
package com.zenvarix.ioslauncher.iphonelauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;

public class BatteryChangeReceiver extends BroadcastReceiver {
    AppInterface.OnBatteryPercentageReceiver onBatteryPercentageReceiver;

    public BatteryChangeReceiver(AppInterface.OnBatteryPercentageReceiver onBatteryPercentageReceiver) {
        this.onBatteryPercentageReceiver = onBatteryPercentageReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so a plugged-in phone at 100% still reports true,
        // while a missing status (-1) reports false.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        // Casting level to float first keeps the division fractional: level 45 with scale 100
        // gives 45.0, where int division would give 0.
        float batteryPct = (float) level / scale * 100.0f;

        onBatteryPercentageReceiver.onBatteryChangeReceiver(batteryPct, isCharging);
    }
}
