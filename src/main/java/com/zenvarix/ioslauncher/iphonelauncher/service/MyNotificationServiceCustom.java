/*
 * Keeps the shared list Utils.arrNotificationMainCountList in step with the status bar's
 * notifications and tells the rest of the app when it changes. The posted and removed callbacks
 * edit the list directly. Another component can send the NOTIFICATION_LISTENER_SERVICE action with
 * COMMAND set to LIST to have all current notifications appended. After each of these, an intent
 * with action NOTIFICATION_LISTENER_RECEIVER and NOTIFICATION_EVENT set to UPDATE is broadcast so
 * listeners can reload. The LIST receiver is registered only between onCreate and onDestroy.
 */
package com.zenvarix.ioslauncher.iphonelauncher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.zenvarix.ioslauncher.iphonelauncher.model.AppNotificationModel;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class MyNotificationServiceCustom extends NotificationListenerService {

    /**
     * This is the action the service listens on for commands; NOTIFICATION_LISTENER_RECEIVER is
     * the action of the update broadcast it sends.
     */
    public static String NOTIFICATION_LISTENER_SERVICE = "com.zenvarix.ioslauncher.iphonelauncher.service.NOTIFICATION_LISTENER_SERVICE";
    public static String NOTIFICATION_LISTENER_RECEIVER = "com.zenvarix.ioslauncher.iphonelauncher.service.NOTIFICATION_LISTENER_RECEIVER";

    private String TAG = MyNotificationServiceCustom.class.getSimpleName();
    private NLServiceReceiver nlServiceReceiver;


    @Override
    public void onCreate() {
        super.onCreate();
        nlServiceReceiver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_LISTENER_SERVICE);
        registerReceiver(nlServiceReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nlServiceReceiver != null) {
            unregisterReceiver(nlServiceReceiver);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Adds the notification to the count list unless its id is already there
        String pName = sbn.getPackageName();
        // Notifications from the system package and the Play Store package are left out of the
        // list and trigger no broadcast.
        if (!pName.equals("android") && !pName.equals("com.android.vending")) {
            AppNotificationModel appNotificationModel = Utils.getAppNotificationModel(sbn, 1);
            if (!Utils.isNotificationIdExists(sbn)) {
                Utils.arrNotificationMainCountList.add(appNotificationModel);
            }
            // The update is broadcast even when the id was already listed and nothing was added.
            sendBroadcastForUpdateList();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removes the first entry of the count list with a matching package name
        String pName = sbn.getPackageName();
        if (!pName.equals("android") && !pName.equals("com.android.vending")) {
            // Matching is by package, not by notification id, so when an app has two entries,
            // removing either of its notifications drops whichever entry was added first.
            for (int i = 0; i < Utils.arrNotificationMainCountList.size(); i++) {
                if (Utils.arrNotificationMainCountList.get(i).getAppInfo().pName.equals(pName)) {
                    Utils.arrNotificationMainCountList.remove(i);
                    break;
                }
            }
            // The update is sent whether or not a matching entry was found.
            sendBroadcastForUpdateList();
        }
    }

    @Override
    public IBinder onBind(Intent mIntent) {
        return super.onBind(mIntent);
    }

    public void sendBroadcastForUpdateList() {
        Intent mIntent = new Intent(NOTIFICATION_LISTENER_RECEIVER);
        mIntent.putExtra(AppConstants.NOTIFICATION_EVENT,
                AppConstants.RECEIVER_COMMAND_UPDATE);
        sendBroadcast(mIntent);
    }


    class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing COMMAND extra makes getStringExtra return null, and the resulting
                // NullPointerException is caught below, so nothing is added or sent.
                if (intent.getStringExtra(AppConstants.RECEIVER_COMMAND)
                        .equals(AppConstants.RECEIVER_COMMAND_LIST)) {
                        // Active notifications are appended with the same package exclusion and
                        // id check that onNotificationPosted uses, so a repeated LIST adds nothing.
                        for (StatusBarNotification sbn : getActiveNotifications()) {
                            String pName = sbn.getPackageName();
                            if (!pName.equals("android") && !pName.equals("com.android.vending")
                                    && !Utils.isNotificationIdExists(sbn)) {
                                AppNotificationModel appNotificationModel = Utils.getAppNotificationModel(sbn, 1);
                                Utils.arrNotificationMainCountList.add(appNotificationModel);
                            }
                        }
                    sendBroadcastForUpdateList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
