/*
 * First-launch screen. On Android M and later it asks for storage and camera permissions, and
 * closes if any of them is denied. It schedules a repeating reminder broadcast to
 * ReminderBoradcastReceiver. It forwards to HomeActivity once PrefManager reports that the first
 * launch is over. Both buttons clear that flag. getStarted goes to HomeActivity directly. login
 * opens LoginActivity and leaves this screen below it, so onResume forwards to HomeActivity when
 * the user comes back.
 */
package com.ixnoro.chickendinner.ui.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.extras.ReminderBoradcastReceiver;
import com.ixnoro.chickendinner.operation.PrefManager;

import java.util.Calendar;

public class SplashScreenActivity extends AppCompatActivity {

    private PrefManager prefManager;
    /**
     * Result of the last permission check: true only when each permission checked in the loop is
     * granted.
     */
    boolean flag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Request code 3 is the one onRequestPermissionsResult handles. The request comes
            // before the first-launch check, so it is made on every creation on M and later.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},3);
        }


        prefManager = new PrefManager(this);
        // finish does not end onCreate, so startReminding below still runs when the screen
        // forwards to HomeActivity.
        if (!prefManager.isFirstTimeLaunch()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

        startReminding();
    }


    private void startReminding() {
        // Set the alarm to start at 21:01
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds keep their current values. Called at 10:15:42, the trigger is
        // 21:01:42. If that time has already passed today, the first trigger is tomorrow's.
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 1);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            // Calendar rolls past the month end, so on the 31st of a 31-day month the first
            // trigger moves to the 1st of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(getApplicationContext(), ReminderBoradcastReceiver.class);
        // Request code 100 with the same Intent yields the same PendingIntent on each run.
        // FLAG_UPDATE_CURRENT refreshes it, so repeated launches reschedule one alarm instead of
        // adding more.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY , pendingIntent);
        // Same PendingIntent, so this call replaces the daily alarm set just above. The 3-day
        // interval is what stays scheduled.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY * 3, pendingIntent);
    }

    public void login(View view) {
        // This screen is not finished, so pressing back in LoginActivity returns here, and
        // onResume then forwards to HomeActivity.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void getStarted(View view) {
        // Unlike login, this finishes the splash, so back from HomeActivity does not return here.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in onCreate is handled; other request codes fall through
        // unchanged.
        if (requestCode==3){
            // The loop checks the live permission state with checkSelfPermission, not
            // grantResults. With an empty permissions array it never runs, and flag keeps its
            // previous value, which starts as false.
            for (int i=0;i<permissions.length;i++){
                if (ActivityCompat.checkSelfPermission(this,permissions[i]) == PackageManager.PERMISSION_GRANTED){
                    flag=true;
                }else {
                    // one denied permission is enough to block the app
                    flag=false;
                    break;
                }
            }
            if (!flag){
                new AlertDialog.Builder(this)
                        .setMessage("All permissions must be allowed to use the app. Quit the app and try again.")
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The dialog has only this button, and it closes this activity.
                                finish();
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When onCreate calls finish, the system skips onResume. This check therefore matters when
        // the screen returns to the front, for example after back from LoginActivity once login
        // has cleared the flag.
        if (!prefManager.isFirstTimeLaunch()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
