/*
 * First-run wallpaper step: a checkbox decides whether the bundled wallpaper is applied, and Get
 * Started moves on to permissions or home. Clicking the button shows a full-screen ad. In the ad's
 * callback, a ticked box stores the flag and sets the wallpaper. The activity then opens
 * PermissionActivity or MainActivity, depending on Utils.checkForAskPermissionNeeded, and finishes
 * itself in either case.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.io.IOException;

public class WallpaperActivity extends AppCompatActivity {
    private RelativeLayout loutList;
    private ImageView imgWallpaper;
    public CheckBox chkUseWallpaper;
    private Button btnGetStarted;
    public Utils utils;
    public PreferManager preferManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        utils = new Utils();
        preferManager = new PreferManager(this);

        FindViewById();
        init();

    }

    private void FindViewById() {
        loutList = findViewById(R.id.loutList);
        imgWallpaper = findViewById(R.id.imgWallpaper);
        chkUseWallpaper = findViewById(R.id.chkUseWallpaper);
        btnGetStarted = findViewById(R.id.btnGetStarted);
    }

    private void init() {
        // Preloads an interstitial when the screen opens, ahead of the button's full-screen ad.
        utils.loadInterstitialAds(this);

        // Passes loutList so Utils can adjust it for the status bar height.
        utils.setStatusBarHeight(this, loutList);

        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenAdsView.setFullscreenAds(WallpaperActivity.this, new FullScreenAdsView.callbackFull() {
                    @Override
                    public void Ads_return() {
                        if (chkUseWallpaper.isChecked()) {
                            // The flag is stored before the wallpaper attempt, so it stays true
                            // even if setResource throws. StartApp_Activity reads this flag to
                            // skip this screen on later starts.
                            preferManager.setDefaultWallpaper(true);
                            setWallpaper();
                        }

                        // Runs whether or not the box is ticked. An unticked box leaves the flag
                        // false, so this screen appears again on the next start.
                        if (Utils.checkForAskPermissionNeeded(WallpaperActivity.this)) {
                            moveToPermissionActivity();
                        } else {
                            moveToMainActivity();
                        }
                    }
                });

            }
        });
    }

    public void moveToPermissionActivity() {
        startActivity(new Intent(this, PermissionActivity.class));
        finish();
    }

    public void moveToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * setResource applies the bundled drawable as the system wallpaper. An IOException is only
     * printed, and the caller carries on to the next screen.
     */
    public void setWallpaper() {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            wallpaperManager.setResource(R.drawable.iphone_wallpaper);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
