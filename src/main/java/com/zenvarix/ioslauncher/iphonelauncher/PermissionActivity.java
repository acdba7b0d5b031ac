/*
 * Permission gate screen that shows a lock or done icon for each of three permissions:
 * system-settings write, notification access and camera. Its button requests whatever is still
 * missing. When all three checks pass on a click, it shows a full-screen ad and opens MainActivity
 * once the ad callback fires. Request results come back through onActivityResult or
 * onRequestPermissionsResult, and both refresh the icons and the button label.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class PermissionActivity extends AppCompatActivity {
    private static final String TAG = "PermissionActivity";
    private ImageView imgSystemLock, imgNotificationLock, imgCameraLock;
    private Button btnAllowPermission;
    public Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        utils = new Utils();
        FindViewById();
        initView();
    }

    private void FindViewById() {
        imgSystemLock = findViewById(R.id.imgSystemLock);
        imgNotificationLock = findViewById(R.id.imgNotificationLock);
        imgCameraLock = findViewById(R.id.imgCameraLock);
        btnAllowPermission = findViewById(R.id.btnAllowPermission);
    }

    private void initView() {
        // The interstitial is loaded here only when Utils.isAdLoadedOnWallpaperPage shows the
        // wallpaper page has not already loaded one.
        if (!Utils.isAdLoadedOnWallpaperPage) {
            utils.loadInterstitialAds(PermissionActivity.this);
        }
        checkForPermissionAllowed();

        btnAllowPermission.setOnClickListener(v -> {
            // && short-circuits, so each ask method is called only if the one before it returned
            // true. One click therefore stops at the first false result, and navigation happens
            // only when all three return true.
            if (Utils.askForSystemSettingsWritePermissions(PermissionActivity.this, true)
                    && utils.askForNotificationAccessPermission(PermissionActivity.this)
                    && Utils.askForCameraPermissionGranted(PermissionActivity.this)) {
                moveToMainActivity();
            }
        });
    }


    public void moveToMainActivity() {

        // Navigation and finish happen inside Ads_return, so MainActivity opens only after the ad
        // flow calls back.
        FullScreenAdsView.setFullscreenAds(PermissionActivity.this, new FullScreenAdsView.callbackFull() {
            @Override
            public void Ads_return() {
                Intent i = new Intent(PermissionActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void checkForPermissionAllowed() {
        if (!Utils.checkForSystemSettingsPermission(this))
            imgSystemLock.setImageResource(R.drawable.icn_lock);
        else
            imgSystemLock.setImageResource(R.drawable.icn_done);

        if (!Utils.checkForNotificationPermission(this))
            imgNotificationLock.setImageResource(R.drawable.icn_lock);
        else
            imgNotificationLock.setImageResource(R.drawable.icn_done);

        if (!Utils.checkForCameraPermission(this))
            imgCameraLock.setImageResource(R.drawable.icn_lock);
        else
            imgCameraLock.setImageResource(R.drawable.icn_done);

        // The label is Lets_Go when no permission request is needed and Allow_All_Access
        // otherwise.
        if (!Utils.checkForAskPermissionNeeded(this))
            btnAllowPermission.setText(getResources().getString(R.string.Lets_Go));
        else
            btnAllowPermission.setText(getResources().getString(R.string.Allow_All_Access));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request code is handled here, while the write-settings and notification codes
        // are handled in onActivityResult; both refresh the same icons.
        if (requestCode == Utils.REQUEST_CAMERA_PERMISSION) {
            checkForPermissionAllowed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utils.CODE_WRITE_SETTINGS_PERMISSION
                || requestCode == Utils.REQUEST_NOTIFICATION_PERMISSION) {
            checkForPermissionAllowed();
        }
    }
}
