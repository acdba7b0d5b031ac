/*
 * Full-screen lock-style screen that hosts ControlCenterFragment in frameLayout. A tap or an
 * upward swipe on that container sends the user to MainActivity. onCreate sets the window flags
 * before setContentView, then binds the views and calls init, which adds the fragment and attaches
 * a SwipeDetector touch listener. Back presses are ignored, so the screen is left only through
 * those gestures. Write-settings results are passed on to the hosted fragment.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvarix.ioslauncher.iphonelauncher.custom.SwipeDetector;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.ControlCenterFragment;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class LockScreenActivity extends AppCompatActivity {
    private static String TAG = "LockScreenActivity";
    private RelativeLayout loutRoot, loutList;
    private FrameLayout frameLayout;
    private Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; calling it after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_LAYOUT_NO_LIMITS is added only on API 28 (P) and later, so the window can extend
        // past the screen decor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_lock_screen);
        utils = new Utils();
        FindViewById();
        init();
    }

    private void FindViewById() {
        loutRoot = findViewById(R.id.loutRoot);
        loutList = findViewById(R.id.loutList);
        frameLayout = findViewById(R.id.frameLayout);
    }

    private void init() {
        loadControlCenterFragment();
        // Only onClick and onSwipeUp do anything; the other overrides just call SwipeDetector's
        // own handlers.
        frameLayout.setOnTouchListener(new SwipeDetector(LockScreenActivity.this) {
            @Override
            public void onClick() {
                super.onClick();
                moveToMainActivity();
            }

            @Override
            public void onDoubleClick() {
                super.onDoubleClick();
            }

            @Override
            public void onLongClick() {
                super.onLongClick();
            }

            @Override
            public void onSwipeUp() {
                super.onSwipeUp();
                moveToMainActivity();
            }

            @Override
            public void onSwipeDown() {
                super.onSwipeDown();
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
            }
        });
    }

    private void loadControlCenterFragment() {
        ControlCenterFragment fragment = new ControlCenterFragment();
        Bundle extras = new Bundle();
        // IS_SHOW_SWIPE_INFO=true is passed in the fragment's arguments bundle, where it can be
        // read through getArguments.
        extras.putBoolean(AppConstants.IS_SHOW_SWIPE_INFO, true);
        fragment.setArguments(extras);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in frameLayout, so the container holds one
        // ControlCenterFragment; onActivityResult finds it later by the same id.
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Left empty so the back key does nothing and the screen stays until a gesture moves on.
     */
    @Override
    public void onBackPressed() {
    }

    public void moveToMainActivity() {
        Intent i = new Intent(LockScreenActivity.this, MainActivity.class);
        startActivity(i);
        // finish takes the lock screen off the back stack, so going back from MainActivity does
        // not show it again.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the write-settings request code is passed to the fragment in frameLayout; every
        // other code goes to the default handling.
        if (requestCode == Utils.CODE_WRITE_SETTINGS_PERMISSION) {
            Fragment controlCenterFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            controlCenterFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
