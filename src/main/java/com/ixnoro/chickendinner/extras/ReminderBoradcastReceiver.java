/*
 * On each broadcast, ensures the notification channel exists and posts one reminder whose tap
 * opens SplashScreenActivity and dismisses it.
 */
package com.ixnoro.chickendinner.extras;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.ui.activity.SplashScreenActivity;

/**
 * Receives the splash screen's repeating alarm and posts a reminder that opens the app.
 */
public class ReminderBoradcastReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show no notification without a channel; creating an existing channel
        // again leaves its user settings untouched, so doing it on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, every broadcast reuses one PendingIntent
        // rather than piling up new ones.
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id 1 makes each new reminder replace the one still showing instead of
        // stacking.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Won a match today? Upload your chicken dinner.")
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
