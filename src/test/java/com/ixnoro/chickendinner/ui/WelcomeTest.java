/*
 * Checks the splash screen under Robolectric: its runtime permission request on first launch, how
 * a permission result is handled, how the first launch ends, and the reminder alarm it schedules.
 * Each test calls launch for a fresh, fully set-up activity. Later launches within the same test
 * show that the choice made on the first one is kept.
 */
package com.ixnoro.chickendinner.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.ixnoro.chickendinner.AppTestBase;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.extras.ReminderBoradcastReceiver;
import com.ixnoro.chickendinner.ui.activity.HomeActivity;
import com.ixnoro.chickendinner.ui.activity.LoginActivity;
import com.ixnoro.chickendinner.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTestBase {

    private SplashScreenActivity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAsksPermissionsThenGetStartedOpensHomeFromThenOn() {
        SplashScreenActivity splash = launch();
        assertFalse(splash.isFinishing());
        // Request code 3 is the one the later tests pass back to onRequestPermissionsResult.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestCode);
        // containsAll rather than equality, so the request may ask for more than these two
        // permissions.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        splash.findViewById(R.id.btnGetStarted).performClick();
        next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());

        // A second launch must finish at once and go straight to home, so the Get Started click
        // has to record that the first launch is over.
        SplashScreenActivity later = launch();
        assertTrue(later.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginAlsoClearsTheFirstLaunch() {
        SplashScreenActivity splash = launch();
        splash.findViewById(R.id.btnLogin).performClick();
        next(splash, LoginActivity.class);
        // The login button must record the end of the first launch too, so the next launch
        // finishes immediately.
        assertTrue(launch().isFinishing());
    }

    @Test
    public void oneDeniedPermissionShowsTheDialogWhoseOkQuits() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SplashScreenActivity splash = launch();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The result codes line up with the asked permissions by index; with denials among them
        // the dialog is expected.
        splash.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the dialog's OK. The main looper is idled so the click's work
        // runs before finishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allPermissionsGrantedShowsNoDialog() {
        SplashScreenActivity splash = launch();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A code of 0 equals PERMISSION_GRANTED, so every permission is reported granted.
        splash.onRequestPermissionsResult(3, asked, new int[]{0, 0, 0});
        // A null latest dialog means no dialog was shown at all in this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void theReminderAlarmPostsANotificationThatOpensTheApp() throws Exception {
        // Launching alone must schedule the reminder, and the next scheduled alarm's intent must
        // target ReminderBoradcastReceiver.
        launch();
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(ReminderBoradcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Sending the PendingIntent delivers the broadcast, and idling the main looper lets the
        // receiver run and post its notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and its content intent must open the splash
        // screen.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        PendingIntent open = notification.contentIntent;
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }
}
