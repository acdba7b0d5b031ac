/*
 * Hosts the launcher's settings screens in one activity, with the toolbar style and the first
 * fragment picked from intent extras. onCreate reads the extras into navigationType and
 * navigationBtnType first. It then binds views, sets up the toolbar from the button type, and
 * finally loads ads and swaps in the fragment for the navigation type. That order matters because
 * the later steps read the fields the extras step may overwrite. Leaving needs two back presses
 * within two seconds, tracked by a flag that a delayed handler clears.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvarix.ioslauncher.iphonelauncher.fragment.HiddenAppsListFragment;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.SettingsListFragment;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class SettingsActivity extends AppCompatActivity {
    private static String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Set by the first back press and cleared 2000 ms later; while it is true, the next back press
     * really leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    private Toolbar toolBar;
    private RelativeLayout loutRoot, loutList;
    /**
     * Default kept when the intent has no NAVIGATION_BTN_TYPE extra; initNavigation switches on
     * it.
     */
    private AppEnum.NavigationBtnType navigationBtnType = AppEnum.NavigationBtnType.NAV_BACK;
    private Utils utils;
    /**
     * Default kept when the intent has no NAVIGATION_TYPE extra; init passes it to goToFragment.
     */
    private AppEnum.NavigationType navigationType = AppEnum.NavigationType.SETTINGS_HOME;

    //*******************************  onCreate Method  *************************************//

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        utils = new Utils();

        // Must run before initNavigation and init, since both read fields this call may overwrite.
        initIntentParams();
        FindViewById();
        initNavigation();
        init();
    }

    private void initIntentParams() {

        // A failed cast is caught and printed, so any field not yet assigned keeps its default.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Each key is checked on its own, so an intent can override one field and leave
                // the other at its default. A key that is present but holds null sets the field to
                // null, which the later null checks turn into no toolbar setup or no fragment.
                if (getIntent().getExtras().containsKey(AppConstants.NAVIGATION_TYPE))
                    navigationType = (AppEnum.NavigationType) getIntent().getExtras().getSerializable(AppConstants.NAVIGATION_TYPE);
                if (getIntent().getExtras().containsKey(AppConstants.NAVIGATION_BTN_TYPE))
                    navigationBtnType = (AppEnum.NavigationBtnType) getIntent().getExtras().getSerializable(AppConstants.NAVIGATION_BTN_TYPE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //****************************** FindViewById Method ****************************************//

    private void FindViewById() {
        loutRoot = findViewById(R.id.loutRoot);
        loutList = findViewById(R.id.loutList);
    }

    //*************************** Navigation Init Method *********************************************//

    private void initNavigation() {
        toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (navigationBtnType != null) {
            switch (navigationBtnType) {
                case NAV_BACK:

                    getSupportActionBar().setDisplayShowCustomEnabled(true);

                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    // The custom up indicator is applied only when Utils returns a drawable;
                    // otherwise the toolbar keeps its default up arrow.
                    Drawable backDrawable = utils.getBackDrawable(SettingsActivity.this);
                    if (backDrawable != null) {
                        getSupportActionBar().setHomeAsUpIndicator(backDrawable);
                    }
                    // Routes the toolbar's up click through onBackPressed, so it follows the same
                    // two-press rule as the system back key.
                    toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });

                    break;
                // NAV_BLANK shows neither title nor up arrow and sets no click listener.
                case NAV_BLANK:
                    getSupportActionBar().setDisplayShowCustomEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    break;
            }
        }
    }

    //****************************** Init Method ************************************************//

    private void init() {
        utils.loadInterstitialAds(this);
        goToFragment(navigationType);

    }

    //****************************** Replace Fragment Method ************************************************//

    private void goToFragment(AppEnum.NavigationType navigationType) {

        // Any NavigationType other than the two cases leaves fragment null, so nothing is
        // committed and frameLayout stays empty.
        if (navigationType != null) {
            Fragment fragment = null;
            switch (navigationType) {
                case SETTINGS_HOME:
                    fragment = new SettingsListFragment();
                    break;
                case HIDDEN_LIST:
                    fragment = new HiddenAppsListFragment();
                    break;

            }
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // replace drops any fragment already in frameLayout. With no addToBackStack, back
                // goes straight to onBackPressed instead of popping a fragment.
                fragmentTransaction.replace(R.id.frameLayout, fragment);
                fragmentTransaction.commit();
            }
        }
    }

    //*******************************  BAck Pressed Event Method  *******************************//

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and sets the flag. A press at 1.5 s calls super
        // and leaves. A press at 2.5 s is treated as a first press again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Utils.customToast(this, getResources().getString(R.string.Msg_Back_Exit));
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

}
