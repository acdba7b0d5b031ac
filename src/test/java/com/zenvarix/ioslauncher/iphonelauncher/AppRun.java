package com.zenvarix.ioslauncher.iphonelauncher;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: a tap on its icon starts the launcher activity, and each screen it opens is
 * built in turn. The main looper is paused, and the app reposts some runnables for ever, so idling is bounded.
 */
public final class AppRun {
    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a launchable app, as GetAppListAsync finds it, with no ApplicationInfo category. */
    public static void install(String pkg, String label, Intent... also) {
        install(pkg, label, ApplicationInfo.CATEGORY_UNDEFINED, also);
    }

    /** Installs a launchable app with the given ApplicationInfo category; the extra intents resolve to it too. */
    public static void install(String pkg, String label, int category, Intent... also) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.category = category;
        pm.installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = pi.applicationInfo;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
        for (Intent intent : also) {
            pm.addResolveInfoForIntent(intent, ri);
        }
    }

    /** Runs what is due within the next ms milliseconds on the main looper. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper while background work (app scan, store fetch, search timer) goes on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Builds the activity that the app started last, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return activity;
    }

    /** A tap on the launcher icon: the splash chain runs and ends on the start screen. */
    public static StartApp_Activity start() throws IOException, InterruptedException {
        tapIcon();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(StartApp_Activity.class);
    }

    /** The launcher activity built from the icon's intent, and its first two seconds run. */
    public static void tapIcon() throws IOException {
        if (System.getProperty("store.url") == null) {
            store.StoreStandIn.start();
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle(2000);
    }

    /**
     * Each AsyncTask's background work starts a second later on a thread of its own; the flag is set as
     * it starts, so a UI thread that waits for the work finds it set.
     */
    public static AtomicBoolean slowTasks() {
        AtomicBoolean started = new AtomicBoolean();
        ShadowPausedAsyncTask.overrideExecutor(work -> new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            started.set(true);
            work.run();
        }).start());
        return started;
    }

    /** What onboarding leaves: the wallpaper saved and write-settings, notification access and camera granted. */
    public static void onboarded() {
        new PreferManager(app()).setDefaultWallpaper(true);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), MyNotificationServiceCustom.class).flattenToString());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Grants (MODE_ALLOWED) or withholds the write-settings permission. */
    public static void writeSettings(int mode) {
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app().getPackageName(), mode);
    }

    /** From the icon to home: the start screen's Start button, after onboarding. */
    public static MainActivity home() throws IOException, InterruptedException {
        onboarded();
        StartApp_Activity start = start();
        start.findViewById(R.id.start_go_btn).performClick();
        idle(1500);
        return next(MainActivity.class);
    }
}
