/*
 * Start screen shown after the splash, with share, rate and privacy links and a start button that
 * leads to setup or home. The start button first shows a full-screen ad, then waits one second and
 * picks the next screen. It opens WallpaperActivity if the default-wallpaper flag is unset,
 * otherwise PermissionActivity when Utils reports permissions are needed, otherwise MainActivity.
 * Back also goes through a full-screen ad, then clears the task and opens ExitBack_Activity.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norberia.AdsCalling.CommonAdsUtility;
import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class StartApp_Activity extends AppCompatActivity implements View.OnClickListener {
    public PreferManager preferManager;
    public ImageView share_btn, start_go_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        preferManager = new PreferManager(this);

        share_btn = findViewById(R.id.share_btn);
        start_go_btn = findViewById(R.id.start_go_btn);
        // The activity's onClick only acts on start_go_btn. This listener on share_btn is replaced
        // two lines below by the one that calls shareApp.
        share_btn.setOnClickListener(this);
        start_go_btn.setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareApp(StartApp_Activity.this);
            }
        });

        findViewById(R.id.iv_reta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showRateUsPlayStore(StartApp_Activity.this);
            }
        });
        findViewById(R.id.iv_privecy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.OpenPrivacy(StartApp_Activity.this);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Set to 0 only on the back path, just before the ad is requested.
        CommonAdsUtility.call_back_from = 0;
        FullScreenAdsView.setFullscreenAds(this, new FullScreenAdsView.callbackFull() {
            @Override
            public void Ads_return() {
                Intent intent = new Intent(StartApp_Activity.this, ExitBack_Activity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the task, so back from the
                // exit screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_go_btn) {
            FullScreenAdsView.setFullscreenAds(this, new FullScreenAdsView.callbackFull() {
                @Override
                public void Ads_return() {
                    // Navigation waits 1000 ms after the ad callback before choosing the next
                    // screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The wallpaper check comes first. A user who never ticked the
                            // wallpaper box keeps seeing WallpaperActivity on every start.
                            if (!preferManager.isDefaultWallpaperSet()) {
                                startActivity(new Intent(StartApp_Activity.this, WallpaperActivity.class));
                            } else {
                                if (Utils.checkForAskPermissionNeeded(StartApp_Activity.this)) {
                                    startActivity(new Intent(StartApp_Activity.this, PermissionActivity.class));
                                } else {
                                    startActivity(new Intent(StartApp_Activity.this, MainActivity.class));
                                }
                            }
                            // Runs on each branch, so the start screen never stays under the next
                            // one.
                            finish();
                        }
                    }, 1000);
                }
            });
        }
    }
}
