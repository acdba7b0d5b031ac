/*
 * Serves as the launcher's home screen. On creation it reads navigation extras from the launching
 * intent, binds its views, and then does one of two things: it shows a category or search fragment
 * in a frame, or it builds the paged app grid and dock and listens for package installs and
 * removals. A sliding panel holds a control center fragment and a notification fragment. The
 * panel's state and touch position decide which frame is visible and whether the activity's own
 * status strip is shown. Each resume copies saved settings into static Utils flags and applies
 * them. Losing window focus starts a repeating reflective collapse of the system status bar
 * panels, which stops when focus returns or the activity pauses.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvarix.ioslauncher.iphonelauncher.adapter.DefaultAppListAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.adapter.ViewPagerAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.async.GetAppListAsync;
import com.zenvarix.ioslauncher.iphonelauncher.custom.CustomProgressDialog;
import com.zenvarix.ioslauncher.iphonelauncher.dialog.DefaultLauncherDialog;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.AppLibraryFragment;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.ControlCenterFragment;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.NotificationFragment;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.SearchFragment;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.ViewCategoryFragment;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.receiver.AlarmStartReceiver;
import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.slideuplayout.SlidingUpPanelLayout;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.ManageStatusBar;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;
import com.rd.PageIndicatorView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {
    private static String TAG = "MainActivity";
    public ViewPager2 mainViewPager;
    public PageIndicatorView pageIndicatorView;
    public RelativeLayout loutRoot;
    private RelativeLayout loutSubRoot;
    public LinearLayout loutHelpSwipe;
    /**
     * Static, and reassigned by every FindViewById call, so it always points at the panel of the
     * most recently created instance.
     */
    public static SlidingUpPanelLayout slidingPaneLayout;
    /**
     * Static handle set to this instance in onCreate; a newer instance replaces it.
     */
    public static Activity mainActivity;
    public Utils utils;
    private BroadcastReceiver appRemoveReceiver;
    private PreferManager preferManager;
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private RelativeLayout loutViewPager, loutStatusBar;
    private List<Fragment> arrFragmentList = new ArrayList<>();
    private CustomProgressDialog progressDialog;
    /**
     * Working copy of Utils.arrAppsList, cleared and refilled on each setUpViewPager call and
     * handed to the pager adapter.
     */
    private List<AppInfo> arrMainAppList = new ArrayList<>();
    /**
     * Category extras copied from the launching intent; they are only forwarded to
     * ViewCategoryFragment when the navigation type is VIEW_APP_CATEGORY.
     */
    private List<AppInfo> appInfoList;
    private String strCategoryName;
    private FrameLayout controlCenterFrame, notificationFrame;
    private View viewControlCenter;
    private NestedScrollView nestedScrollView;
    /**
     * Per-instance guard, so the ads and the default-launcher prompt run on the first onResume of
     * this instance only.
     */
    private boolean isFirstTimeAppOpen = true;
    /**
     * Armed when the panel settles expanded or collapsed, and disarmed by switchingControlCenter.
     * The view-type choice is therefore made at most once per panel gesture.
     */
    public boolean isFirstTimePanel = true;
    /**
     * Chooses which panel frame is visible: true shows the control center frame, false shows the
     * notification frame.
     */
    public boolean isShowControlCenter = true;
    private DefaultAppListAdapter defaultAppListAdapter;
    public RecyclerView rvDefaultAppList;
    private ManageStatusBar manageStatusBar;
    /**
     * Static; set to false on the first panel state change and never set back to true in this
     * class.
     */
    public static boolean FirstTimebright = true;

    private LinearLayout loutFrameLayout;

    /**
     * Defaults used when the intent carries no navigation extras: the main paged screen with no
     * button type.
     */
    private AppEnum.NavigationBtnType navigationBtnType = AppEnum.NavigationBtnType.NAV_BLANK;
    private AppEnum.NavigationType navigationType = AppEnum.NavigationType.MAIN_SCREEN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below Jelly Bean the window is also made fullscreen through the window flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);
        Log.e("onslidepanelclick", "click  call main oncreate");

        mainActivity = this;
        utils = new Utils();
        preferManager = new PreferManager(this);

        // Order matters: intent fields must be read before init, because goToFragment reads
        // navigationType, strCategoryName and appInfoList. Views must be bound first, because init
        // uses them all.
        initIntentParams();
        FindViewById();
        init();
    }

    /**
     * Reads each extra only if its key is present; otherwise the field keeps its default. An
     * exception, such as a wrong serializable type, is printed and stops the remaining reads, so
     * later fields stay at their defaults.
     */
    private void initIntentParams() {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey(AppConstants.NAVIGATION_TYPE)) {
                    navigationType = (AppEnum.NavigationType) getIntent().getExtras().getSerializable(AppConstants.NAVIGATION_TYPE);
                }
                if (getIntent().getExtras().containsKey(AppConstants.NAVIGATION_BTN_TYPE)) {
                    navigationBtnType = (AppEnum.NavigationBtnType) getIntent().getExtras().getSerializable(AppConstants.NAVIGATION_BTN_TYPE);
                }
                if (getIntent().getExtras().containsKey(AppConstants.ARR_CATEGORY_NAME)) {
                    strCategoryName = getIntent().getStringExtra(AppConstants.ARR_CATEGORY_NAME);
                }
                if (getIntent().getExtras().containsKey(AppConstants.ARR_CATEGORY_LIST)) {
                    appInfoList = getIntent().getParcelableArrayListExtra(AppConstants.ARR_CATEGORY_LIST);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void FindViewById() {
        Log.e("onslidepanelclick", "click  findviewby");
        // Plain view binding; the static slidingPaneLayout is overwritten here for every new
        // instance.
        loutRoot = findViewById(R.id.loutRoot);
        loutSubRoot = findViewById(R.id.loutSubRoot);
        loutViewPager = findViewById(R.id.loutViewPager);
        loutHelpSwipe = findViewById(R.id.loutHelpSwipe);
        mainViewPager = findViewById(R.id.mainViewPager);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);
        rvDefaultAppList = findViewById(R.id.rvDefaultAppList);
        viewControlCenter = findViewById(R.id.viewControlCenter);
        slidingPaneLayout = findViewById(R.id.slidingPaneLayout);
        notificationFrame = findViewById(R.id.notificationFrame);
        controlCenterFrame = findViewById(R.id.controlCenterFrame);
        loutStatusBar = findViewById(R.id.loutStatusBar);
        loutFrameLayout = findViewById(R.id.loutFrameLayout);
    }

    private void init() {
        Log.e("onslidepanelclick", "click  init 1");

        // Kept as a field so that onResume can reapply the time format and battery-percent
        // settings and onDestroy can unregister its receivers.
        manageStatusBar = new ManageStatusBar(this, null);
        utils.setStatusBarHeight(this, loutViewPager);
        Utils.setBackgroundWallpaper(this, loutRoot, false, false);
        utils.getSoftButtonOverlapSolution(this, loutSubRoot);
        // The main content is placed first, then the control center fragment. The notification
        // fragment is loaded only when askForNotificationAccessPermission returns true; otherwise
        // it is loaded later, when that permission request returns through onActivityResult.
        goToFragment(navigationType);
        loadControlCenterFragment();
        if (utils.askForNotificationAccessPermission(this)) {
            loadNotificationFragment();
        }
        Utils.askForCameraPermissionGranted(MainActivity.this);

        // Tapping the swipe-help overlay dismisses it for this session; goToFragment decides
        // whether it appears at all.
        loutHelpSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loutHelpSwipe.setVisibility(View.GONE);
            }
        });

        Log.e("onslidepanelclick", "click  init 2");

        slidingPaneLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e("onslidepanelclick", "click  " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Any panel state change clears this static flag.
                FirstTimebright = false;
                Log.e("onslidepanelclick", "click  " + newState);
                switch (newState) {
                    // DRAGGING falls through to EXPANDED, so the activity's own status strip is
                    // hidden as soon as a drag starts, not only once the panel is fully open.
                    case DRAGGING:
                    case EXPANDED:
                        // Only a settled EXPANDED state re-arms the view-type choice; a drag in
                        // progress does not, so one gesture cannot switch frames twice.
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            isFirstTimePanel = true;
                        }
                        setStatusBarVisibility(true);
                        break;

                    // Collapsing re-arms the choice and shows the activity's status strip again.
                    // Any state not listed leaves the flags and the strip unchanged.
                    case COLLAPSED:
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            isFirstTimePanel = true;
                        }
                        setStatusBarVisibility(false);
                        break;
                }
            }
        });
        Log.e("onslidepanelclick", "click  init 1");

        // Decides which panel to reveal at the start of a gesture. It acts only while armed and
        // only when heightFromTop is under 300; after switchingControlCenter runs it is disarmed
        // until the panel settles again.
        slidingPaneLayout.setShowViewTypeListener(this, new SlidingUpPanelLayout.ShowViewTypeListener() {
            @Override
            public void onShowViewType(boolean isControlCenter, float y, float heightFromTop) {

                if (isFirstTimePanel) {

                    if (heightFromTop < 300) {
                        Log.e("onslidepanelclick", "viewtypelistner  "+isControlCenter);
                        // Control center shows only if it is enabled, and then either the touch
                        // asked for it or notifications are disabled. Example: both enabled and
                        // isControlCenter false gives false, so the notification frame shows.
                        // Notifications disabled gives true. Control center disabled always gives
                        // false.
                        isShowControlCenter = Utils.isControlCenterEnabled && (isControlCenter || !Utils.isNotificationPanelEnabled);
                        switchingControlCenter();
                    }
                }
            }
        });
    }

    /**
     * set alarm manager for default screen Dialog Box
     */
    private void setSchedulingDateReceiver() {
        // Schedules the receiver only when this app is not the default launcher and more than 24
        // hours have passed since it was last scheduled. Example: last stored at 10:00 yesterday,
        // now 11:00 today, 25 hours have passed, so it schedules.
        try {
            if (!utils.isMyAppLauncherDefault(this)) {
                if (System.currentTimeMillis() - preferManager.getBgLastShownDialogTime() > TimeUnit.DAYS.toMillis(1)) {
                    int dialogTime = preferManager.getShowDialogHour();
                    // A negative stored hour means none was chosen, so the current hour of the day
                    // is used instead.
                    if (dialogTime < 0) {
                        dialogTime = utils.getCurrentHourOfDay();
                    }
                    AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(this, AlarmStartReceiver.class);
                    // Request code 0 with the same intent yields the same PendingIntent each time,
                    // so AlarmManager replaces the earlier alarm rather than adding another.
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

                    Calendar calendar = Calendar.getInstance();
                    // The trigger is today at dialogTime:00:00. With the current-hour fallback
                    // this moment has usually already passed.
                    calendar.set(Calendar.HOUR_OF_DAY, dialogTime);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);


                    alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, alarmIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Marshmallow and later an exact, idle-allowed alarm is also set for
                        // the same time and PendingIntent.
                        alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                    }
                    // Enables the receiver component so the alarm broadcast can be delivered to
                    // it.
                    getPackageManager().setComponentEnabledSetting(new ComponentName(MainActivity.this, AlarmStartReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                    // Storing the time here is what makes the 24-hour check above hold between
                    // resumes.
                    preferManager.setBgLastShownDialogTime(System.currentTimeMillis());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * send notification for default screen Dialog Box
     */
    private void sendNotification() {
        try {
            // The notification posted last time is cancelled by its stored id before a new one is
            // posted under a fresh random id. That id is saved, so the next call can cancel it in
            // turn.
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            manager.cancel(preferManager.getNotificationId());
            int notificationId = utils.getRandomNumber();

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id and the channel name are both the app name string; the builder
                // below must use the same id for the notification to land in this channel.
                NotificationChannel channel = new NotificationChannel(getResources().getString(R.string.app_name),
                        getResources().getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }

            Notification notification = new NotificationCompat.Builder(this, getResources().getString(R.string.app_name))
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getResources().getString(R.string.Default_Launcher_Notification_Title))
                    .setContentText(getResources().getString(R.string.Default_Launcher_Notification_Msg))
                    .build();
            manager.notify(notificationId, notification);

            preferManager.setNotificationId(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check if Our app is Default Screen App.
     * if not then show Dialog box.
     */
    private void checkIfDefaultLauncher() {
        try {
            // Same 24-hour gate as the alarm scheduling, but with its own timestamp. The time is
            // recorded when the dialog is shown, whatever the user then chooses.
            if (!utils.isMyAppLauncherDefault(this)) {
                if (System.currentTimeMillis() - preferManager.getLastShownDialogTime() > TimeUnit.DAYS.toMillis(1)) {
                    new DefaultLauncherDialog(this).showDialog(new AppInterface.OnDefaultLauncherClick() {
                        @Override
                        public void onDefaultLauncher() {
                            // Choosing the default launcher in the dialog is routed to
                            // utils.selectDefaultLauncher with this activity.
                            utils.selectDefaultLauncher(MainActivity.this);
                        }
                    });
                    preferManager.setLastShownDialogTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToFragment(AppEnum.NavigationType navigationType) {
        // A null type does nothing. MAIN_SCREEN shows the pager, registers the package receiver
        // and builds the pages. VIEW_APP_CATEGORY and SEARCH_APPS hide the pager and put their
        // fragment into frameMainLayout. Any other type leaves every view as it is.
        try {
            if (navigationType != null) {
                if (navigationType != AppEnum.NavigationType.MAIN_SCREEN) {
                    Fragment frgLayer = null;
                    Bundle bundle = null;
                    if (navigationType == AppEnum.NavigationType.VIEW_APP_CATEGORY) {
                        loutViewPager.setVisibility(View.GONE);
                        loutFrameLayout.setVisibility(View.VISIBLE);
                        frgLayer = new ViewCategoryFragment();
                        bundle = new Bundle();
                        bundle.putString(AppConstants.ARR_CATEGORY_NAME, strCategoryName);
                        // appInfoList comes from getParcelableArrayListExtra, so it is an
                        // ArrayList or null, and the cast holds.
                        bundle.putParcelableArrayList(AppConstants.ARR_CATEGORY_LIST, (ArrayList<? extends Parcelable>) appInfoList);
                    } else if (navigationType == AppEnum.NavigationType.SEARCH_APPS) {
                        loutViewPager.setVisibility(View.GONE);
                        loutFrameLayout.setVisibility(View.VISIBLE);
                        frgLayer = new SearchFragment();
                    }
                    if (frgLayer != null) {
                        if (bundle != null) {
                            frgLayer.setArguments(bundle);
                        }
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frameMainLayout, frgLayer);
                        fragmentTransaction.commit();
                    }
                } else {
                    loutViewPager.setVisibility(View.VISIBLE);
                    loutFrameLayout.setVisibility(View.GONE);
                    registerBroadcast();
                    setUpViewPager();
                    // The preference is cleared before the overlay is shown, so the swipe help
                    // appears only on the first main-screen launch.
                    if (preferManager.isShowHelpScreen()) {
                        preferManager.setShowHelpScreen(false);
                        loutHelpSwipe.setVisibility(View.VISIBLE);
                    } else {
                        loutHelpSwipe.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one frame and hides the other, then asks for the permission that frame needs. It
     * refreshes the notification list in either case and disarms isFirstTimePanel, so the choice
     * is not made again until the panel settles.
     */
    public void switchingControlCenter() {
        if (isShowControlCenter) {
            controlCenterFrame.setVisibility(View.VISIBLE);
            notificationFrame.setVisibility(View.GONE);
            Utils.askForSystemSettingsWritePermissions(this, true);
        } else {
            controlCenterFrame.setVisibility(View.GONE);
            notificationFrame.setVisibility(View.VISIBLE);
            utils.askForNotificationAccessPermission(this);
        }
        NotificationFragment notificationFragment = getNotificationObject();
        if (notificationFragment != null) {
            notificationFragment.notifyFragmentList();
        }
        if (isFirstTimePanel) {
            isFirstTimePanel = false;
        }
    }

    private ControlCenterFragment getControlCenterObject() {
        // Returns null if the container is empty or holds another type. Note that every lookup
        // also triggers the write-settings permission request, including each call from
        // setStatusBarVisibility.
        Fragment statusBarFragment = getSupportFragmentManager()
                .findFragmentById(R.id.controlCenterFrame);
        Utils.askForSystemSettingsWritePermissions(this, true);
        if (statusBarFragment instanceof ControlCenterFragment) {
            return ((ControlCenterFragment) statusBarFragment);
        } else
            return null;
    }

    private NotificationFragment getNotificationObject() {
        try {
            // Returns null when no notification fragment has been loaded, for example when
            // notification access was not granted during init.
            Fragment statusBarFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.notificationFrame);
            utils.askForNotificationAccessPermission(this);
            if (statusBarFragment instanceof NotificationFragment) {
                return ((NotificationFragment) statusBarFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses replace, so repeated loads from init and from the permission result leave a single
     * fragment in the frame; its argument bundle is empty.
     */
    private void loadNotificationFragment() {
        try {
            Fragment fragment = new NotificationFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.notificationFrame, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadControlCenterFragment() {
        try {
            Fragment fragment = new ControlCenterFragment();
            Bundle bundle = new Bundle();
            // The control center is loaded with the swipe hint turned off and the SWIPE_STATUS_BAR
            // type.
            bundle.putBoolean(AppConstants.IS_SHOW_SWIPE_INFO, false);
            bundle.putSerializable(AppConstants.CONTROL_CENTER_TYPE, AppEnum.ControlCenterType.SWIPE_STATUS_BAR);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.controlCenterFrame, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true forwards true to both fragments' hideStatusBar and hides the activity's status
     * strip. Passing false shows the strip. A fragment that is not loaded is skipped.
     */
    public void setStatusBarVisibility(boolean isShow) {
        try {
            ControlCenterFragment controlCenterFragment = getControlCenterObject();
            if (controlCenterFragment != null) {
                controlCenterFragment.hideStatusBar(isShow);
            }
            NotificationFragment notificationFragment = getNotificationObject();
            if (notificationFragment != null) {
                notificationFragment.hideStatusBar(isShow);
            }
            if (!isShow) {
                loutStatusBar.setVisibility(View.VISIBLE);
            } else {
                loutStatusBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pages from the shared app list. If that list is empty, it starts an async fetch
     * whose callback calls this method again.
     */
    public void setUpViewPager() {
        arrMainAppList.clear();
        arrMainAppList.addAll(Utils.arrAppsList);
        if (arrMainAppList != null && arrMainAppList.size() > 0) {
            // The float cast avoids integer division. Example: 50 apps at 24 per page gives 2.083,
            // ceil gives 3, and one library page makes 4 pages. The indicator then counts 3, and
            // index 3 is the library.
            float fValue = (float) arrMainAppList.size() / Utils.appPerPageCount;

            // one extra page at the end for the app library
            int iSizeCount = (int) Math.ceil(fValue) + 1;

            viewPagerAdapter = new ViewPagerAdapter(this, arrMainAppList, iSizeCount);
            mainViewPager.setAdapter(viewPagerAdapter);
            pageIndicatorView.setCount(iSizeCount - 1);

            // Removes the callback from an earlier build so rebuilding does not stack duplicate
            // page listeners.
            if (pageChangeCallback != null) {
                mainViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The last index is the library page: the indicator and dock are hidden and
                    // the wallpaper call passes true as its first flag. App pages pass false.
                    if (position == iSizeCount - 1) {
                        pageIndicatorView.setVisibility(View.GONE);
                        rvDefaultAppList.setVisibility(View.GONE);
                        Utils.setBackgroundWallpaper(MainActivity.this, loutRoot, true, false);
                    } else {
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        rvDefaultAppList.setVisibility(View.VISIBLE);
                        // The position is always below iSizeCount - 1 here, so it lies within the
                        // indicator's count.
                        pageIndicatorView.setSelection(position);
                        Utils.setBackgroundWallpaper(MainActivity.this, loutRoot, false, false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            };
            mainViewPager.registerOnPageChangeCallback(pageChangeCallback);

            // set default app list items
            if (Utils.arrDefaultList != null && Utils.arrDefaultList.size() > 0) {
                if (defaultAppListAdapter == null) {
                    rvDefaultAppList.setLayoutManager(new GridLayoutManager(this, 4));
                    defaultAppListAdapter = new DefaultAppListAdapter(this, Utils.arrDefaultList);
                    rvDefaultAppList.setAdapter(defaultAppListAdapter);
                } else {
                    defaultAppListAdapter.notifyDataSetChanged();
                }
            }
            // Closes the loading dialog left open by resetData, if any.
            dismissDialog();
        } else {
            resetData();
        }
    }

    public void resetData() {
        // Each call shows a fresh loading dialog, then fetches the app list asynchronously.
        showProgressDialog("Loading....");
        try {
            GetAppListAsync getAppListAsync;
            getAppListAsync = new GetAppListAsync(this, new AppInterface.OnAppListFetchInterface() {
                @Override
                public void onAppListFetch(List<AppInfo> arrAppList) {
                    // The callback does not use its argument and rebuilds from Utils.arrAppsList.
                    // The new adapter starts at page 0, so the saved page is restored afterwards;
                    // ViewPager2 clamps it if fewer pages now exist.
                    int current_position = mainViewPager.getCurrentItem();
                    setUpViewPager();
                    mainViewPager.setCurrentItem(current_position);
                    dismissDialog();
                }
            });
            // The scan runs off the UI thread; the callback above rebuilds the pages when it ends.
            getAppListAsync.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rebinds the existing pages so changes made while the activity was away show up.
            if (viewPagerAdapter != null) {
                viewPagerAdapter.notifyDataSetChanged();
            }
            if (preferManager != null) {
                // Settings are copied into static Utils flags that this class and others read,
                // then applied to the panel and status bar.
                Utils.isNotificationPanelEnabled = preferManager.isNotificationPanelEnabled();
                Utils.isControlCenterEnabled = preferManager.isControlCenterPanelEnabled();
                Utils.is12HTimeFormat = preferManager.is12HTimeFormat();
                Utils.isBatteryPercentShow = preferManager.isShowBatteryPer();
                setSettingsChangeValues();
            }

            if (isFirstTimeAppOpen) {
                utils.loadInterstitialAds(this);
                checkIfDefaultLauncher();
                isFirstTimeAppOpen = false;
            }
            // set checker for every time we open our app.
            setSchedulingDateReceiver();

            // Clearing the pause flag lets collapseNow start its loop again after a resume.
            isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSettingsChangeValues() {
        // The panel accepts swipes only while at least one of its two panels is enabled.
        if (Utils.isNotificationPanelEnabled || Utils.isControlCenterEnabled) {
            slidingPaneLayout.setTouchEnabled(true);
        } else {
            slidingPaneLayout.setTouchEnabled(false);
        }
        if (manageStatusBar != null) {
            manageStatusBar.setTimeFormat();
            manageStatusBar.setShowBatteryPercent();
        }

        // The flag is cleared before relaunching, so the relaunch happens once per icon-size
        // change.
        if (Utils.isAppIconSizeChanged) {
            Utils.isAppIconSizeChanged = false;
            utils.reLaunchLauncher(this, false);
        }
    }

    private void registerBroadcast() {
        // The static notification counts are emptied here and refilled after
        // sendNotificationBroadcast asks the listener service for its list.
        Utils.arrNotificationMainCountList.clear();

        // drop a receiver registered earlier so it is not leaked
        if (appRemoveReceiver != null) {
            unregisterReceiver(appRemoveReceiver);
        }

        appRemoveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String strAppAction = intent.getAction();
                // Package broadcasts carry a "package:" URI, so for example "package:com.example"
                // becomes "com.example".
                String strAppPackageName = intent.getDataString().replaceAll("package:", "");
                // A removal is forwarded by package name, so lists can drop the app; an install
                // triggers a full reload through resetData.
                if (strAppAction.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    sendBroadcastForUpdateList(strAppPackageName);
                } else if (strAppAction.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    resetData();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add and remove broadcasts carry package-scheme data, so the filter matches them
        // only once this scheme is added.
        intentFilter.addDataScheme("package");

        registerReceiver(appRemoveReceiver, intentFilter);

        sendNotificationBroadcast();
    }

    public void sendBroadcastForUpdateList(String strAppPackageName) {
        // Sends the removed package name under two actions, one per list those actions name, so
        // each listener can drop the app.
        Intent intentNotify = new Intent(AppConstants.APP_REMOVE_UPDATE_LIST);
        intentNotify.putExtra(AppConstants.REMOVED_PACKAGE_NAME, strAppPackageName);
        sendBroadcast(intentNotify);
        sendBroadcast(new Intent(AppConstants.APP_REMOVE_UPDATE_LIBRARY_LIST).putExtra(AppConstants.REMOVED_PACKAGE_NAME, strAppPackageName));
    }

    private void sendNotificationBroadcast() {
        // Asks the notification listener service, through its action, to send back its current
        // list.
        Intent intentNotify = new Intent(MyNotificationServiceCustom.NOTIFICATION_LISTENER_SERVICE);
        intentNotify.putExtra(AppConstants.RECEIVER_COMMAND, AppConstants.RECEIVER_COMMAND_LIST);
        sendBroadcast(intentNotify);
    }

    private void showProgressDialog(String strMessage) {
        // Each call creates a new dialog and keeps only the latest in progressDialog, which is the
        // one dismissDialog closes.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returned from the settings page
        if (requestCode == Utils.SETTINGS_PAGE_REQUEST_CODE) {
            if (Utils.isHiddenListSaved) {
                Utils.isHiddenListSaved = false;
                resetData();
            }
            // returned from the notification access permission request
        } else if (requestCode == Utils.REQUEST_NOTIFICATION_PERMISSION) {
            loadNotificationFragment();
            registerBroadcast();
        } else {
            Fragment statusBarFragment = getSupportFragmentManager().findFragmentById(R.id.controlCenterFrame);
            if (statusBarFragment != null) {
                if (requestCode == Utils.CODE_WRITE_SETTINGS_PERMISSION) {
                    statusBarFragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void collapseNotificationPanel() {

        Log.e("onslidepanelclick", "collapse notification");

        // Collapses only from EXPANDED; any other state is left as it is.
        SlidingUpPanelLayout.PanelState panelState = slidingPaneLayout.getPanelState();
        if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    // Collapse Notification

    static boolean isPaused; //This variable keeps track of whether or not the activity is in the paused state.
    /**
     * Last focus value seen in onWindowFocusChanged; the collapse loop checks it before each
     * retry.
     */
    static boolean currentFocus;
    /**
     * Created lazily on the first collapseNow call and shared statically from then on.
     */
    static Handler collapseNotificationHandler;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Tracked only while a panel is enabled. Losing focus, for example when the system shade
        // is pulled down, starts the collapse loop.
        if (Utils.isNotificationPanelEnabled || Utils.isControlCenterEnabled) {
            // This collapses the notification panel if the focus has changed.
            // It's used with collapseNow()
            currentFocus = hasFocus;

            if (!hasFocus) {
                collapseNow();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in registerBroadcast() is released here when the activity is
        // destroyed, and so are the status bar's.
        if (appRemoveReceiver != null) {
            unregisterReceiver(appRemoveReceiver);
        }
        // The status bar helper's receivers are released together with the package receiver.
        manageStatusBar.unregisterAllReceiver();
    }

    public void collapseNow() {

        // Initialize 'collapseNotificationHandler'
        if (collapseNotificationHandler == null) {
            // new Handler() binds to the looper of the calling thread, which here is the UI thread
            // that delivers focus changes.
            collapseNotificationHandler = new Handler();
        }

        // If the window is losing focus (not in the process of collapsing already)
        // then post the collapse runnable
        if (!currentFocus && !isPaused) {
            // Posts at once, with no delay. The runnable fetches StatusBarManager by reflection
            // and invokes collapsePanels above Jelly Bean, or collapse below it, on the statusbar
            // service. It then re-posts itself every 100 ms while the window is unfocused and the
            // activity is not paused.
            collapseNotificationHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    Object statusBarService = getSystemService("statusbar");
                    Class<?> statusbarManager;
                    Method collapse = null;
                    try {
                        statusbarManager = Class.forName("android.app.StatusBarManager");
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                        statusbarManager = null;
                    }

                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            collapse = statusbarManager.getMethod("collapsePanels");
                        } else {
                            collapse = statusbarManager.getMethod("collapse");
                        }
                    } catch (NoSuchMethodException ex) {
                        ex.printStackTrace();
                    }

                    collapse.setAccessible(true);
                    try {
                        collapse.invoke(statusBarService);
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    }

                    if (!currentFocus && !isPaused) {
                        // If the collapse notification handler is running again and the window is still not in focus (collapsing process is complete if it happened) then try to collapse again in 100ms
                        collapseNotificationHandler.postDelayed(this, 100L);
                    }
                }
            }, 0L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting this stops a running collapse loop at its next check and blocks new loops until
        // onResume clears it.
        isPaused = true;
    }

    @Override
    public void onBackPressed() {
        collapseNotificationPanel();
        // Matches the current page's fragment by the tag "f" plus the page index. Back does more
        // only when that fragment is an AppLibraryFragment; super is never called, so Back does
        // not finish this activity.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + mainViewPager.getCurrentItem());
        if (fragment != null && fragment instanceof AppLibraryFragment) {
            FragmentManager fm = getSupportFragmentManager();
            // Get the number of entries in the back stack
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
            ((AppLibraryFragment) fragment).showAppLibraryPage(true);
        }
    }
}
