/*
 * Prompts the user to make this app the default launcher. If it already is, the activity finishes
 * at once. Otherwise it shows DefaultLauncherDialog and calls Utils.selectDefaultLauncher when the
 * user confirms. Pressing back dismisses the dialog and finishes the activity.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvarix.ioslauncher.iphonelauncher.dialog.DefaultLauncherDialog;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class DefaultDialogActivity extends AppCompatActivity {
    private String TAG = DefaultDialogActivity.class.getSimpleName();
    Utils utils;
    DefaultLauncherDialog defaultLauncherDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = new Utils();
        init();
    }

    private void init() {
        if (!utils.isMyAppLauncherDefault(this)) {
            defaultLauncherDialog = new DefaultLauncherDialog(this);
            defaultLauncherDialog.showDialog(new AppInterface.OnDefaultLauncherClick() {
                @Override
                public void onDefaultLauncher() {
                    // Exceptions from selectDefaultLauncher are caught and ignored, and the
                    // activity stays open either way.
                    try {
                        utils.selectDefaultLauncher(DefaultDialogActivity.this);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onDismissDialog() {
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // defaultLauncherDialog stays null when init took the already-default branch, hence the
        // check.
        if (defaultLauncherDialog != null) {
            defaultLauncherDialog.dismissDialog();
        }
        finish();
    }
}
