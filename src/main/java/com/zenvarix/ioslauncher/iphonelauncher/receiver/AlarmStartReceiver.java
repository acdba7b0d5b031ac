/*
 * Opens DefaultDialogActivity on every broadcast this receiver gets, without reading the intent's
 * action or extras.
 */
package com.zenvarix.ioslauncher.iphonelauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvarix.ioslauncher.iphonelauncher.DefaultDialogActivity;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;

public class AlarmStartReceiver extends BroadcastReceiver {

    private static String TAG = AlarmStartReceiver.class.getSimpleName();
    private PreferManager preferManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferManager = new PreferManager(context);
        startDefaultDialog(context);
    }

    private void startDefaultDialog(Context context) {
        Intent i = new Intent(context, DefaultDialogActivity.class);
        // A receiver's Context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
