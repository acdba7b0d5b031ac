/*
 * Builds and shows a confirm dialog asking the user to make this app the default home screen, and
 * routes each way of leaving it to one of the two callbacks of
 * AppInterface.OnDefaultLauncherClick. dismissDialog lets the owning screen close it from outside.
 */
package com.zenvarix.ioslauncher.iphonelauncher.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;

/**
 * Asks the user to make this app the default home screen.
 */
public class DefaultLauncherDialog {

    private Activity activity;
    /**
     * Holds the dialog from the latest showDialog call and is null before the first one; each call
     * replaces it, so dismissDialog closes only the most recent dialog.
     */
    private AlertDialog dialog;

    public DefaultLauncherDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The confirm button calls onDefaultLauncher(). "Not now", back and a tap outside call
     * onDismissDialog().
     */
    public void showDialog(final AppInterface.OnDefaultLauncherClick onDefaultLauncherClick) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.Default_Launcher_Notification_Title)
                .setMessage("Make " + activity.getString(R.string.app_name) + " your default home screen to use it every time you press Home.")
                .setPositiveButton("Set as default", new DialogInterface.OnClickListener() {
                    // AlertDialog closes itself after a button click, so neither callback needs to
                    // dismiss it.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onDefaultLauncherClick.onDefaultLauncher();
                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onDefaultLauncherClick.onDismissDialog();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancel fires on back or a tap outside; dismiss() does not fire it, so
                    // closing through dismissDialog reports neither callback.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        onDefaultLauncherClick.onDismissDialog();
                    }
                })
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        // Guards a call made before showDialog has built a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
