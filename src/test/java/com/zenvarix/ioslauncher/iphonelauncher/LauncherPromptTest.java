/*
 * Robolectric tests check that a prompt asks the user to make this launcher the default home, both
 * when home opens and when the daily alarm fires, and that confirming the prompt starts the
 * system's home chooser. Each test resets the app's statics and installs a second home app first,
 * so this launcher is not the default home. The tests count prompts through the dialogs
 * Robolectric records as shown, so a rise in that count means a new prompt appeared. The
 * once-a-day limit depends on the last-shown time kept by PreferManager, which the tests move back
 * to trigger it.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zenvarix.ioslauncher.iphonelauncher.receiver.AlarmStartReceiver;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.app;
import static com.zenvarix.ioslauncher.iphonelauncher.AppRun.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The prompt to make the app the default home screen, on home and from the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class LauncherPromptTest {
    /**
     * The same intent is used to register the other home app and later to remove it, so both calls
     * must match the same resolve entry.
     */
    private static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    @Before
    public void setUp() {
        HomeScreenTest.resetAppStatics();
        // another home app is installed, so this one is not the default home
        AppRun.install("com.example.otherhome", "Other Home", HOME);
    }

    /**
     * ShadowDialog keeps every dialog shown since the test began, including dismissed ones, so
     * this list's size counts the prompts ever shown, not the ones still open.
     */
    private static List<AlertDialog> prompts() {
        List<AlertDialog> prompts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                prompts.add((AlertDialog) dialog);
            }
        }
        return prompts;
    }

    /** Confirms the latest prompt: the system's home chooser must be what starts. */
    private static void confirmLeadsToHomeChooser() {
        // Clearing earlier starts means the next started activity can only come from this confirm
        // click.
        HomeScreenTest.clearStarted();
        List<AlertDialog> prompts = prompts();
        // The newest prompt is the last one recorded.
        AlertDialog prompt = prompts.get(prompts.size() - 1);
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, chooser.getAction());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // A null component leaves the system to resolve the home intent, which gives the chooser
        // among home apps rather than a start of one fixed app.
        assertNull(chooser.getComponent());
    }

    private static void homeAgain() {
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        idle(500);
    }

    @Test
    public void homeAndTheDailyAlarmPromptForTheHomeChooser() throws Exception {
        HomeScreenTest.home(null);
        assertEquals(1, prompts().size());
        confirmLeadsToHomeChooser();

        // The first home visit scheduled an alarm, and the test checks that its PendingIntent
        // targets AlarmStartReceiver. Calling send() then fires the alarm without waiting for its
        // time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmStartReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarm.operation.send();
        idle(200);
        // The receiver's path ends in DefaultDialogActivity, which shows the second prompt.
        AppRun.next(DefaultDialogActivity.class);
        assertEquals(2, prompts().size());
        confirmLeadsToHomeChooser();
    }

    @Test
    public void promptShowsAtMostOnceADayAndNeverWhenDefault() throws Exception {
        HomeScreenTest.home(null);
        assertEquals(1, prompts().size());
        // Showing the prompt stores its time, so the stored value falls within the last minute.
        assertTrue(System.currentTimeMillis() - new PreferManager(app()).getLastShownDialogTime() < TimeUnit.MINUTES.toMillis(1));

        // A second visit within the same day adds no prompt.
        homeAgain();
        assertEquals(1, prompts().size());

        // Moving the stored time 25 hours back puts it more than a day ago, so the next visit
        // prompts again.
        new PreferManager(app()).setLastShownDialogTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        homeAgain();
        assertEquals(2, prompts().size());

        // once this app is the default home, neither home nor the alarm's screen asks
        shadowOf(app().getPackageManager()).removeResolveInfosForIntent(HOME, "com.example.otherhome");
        // With the other home removed, this app is the only home and so the default. Resetting the
        // stored time to zero would otherwise allow a prompt, so the absence of one here comes
        // from the default check alone.
        new PreferManager(app()).setLastShownDialogTime(0);
        homeAgain();
        // The alarm's screen ends itself at once instead of prompting.
        assertTrue(Robolectric.buildActivity(DefaultDialogActivity.class).setup().get().isFinishing());
        assertEquals(2, prompts().size());
    }
}
