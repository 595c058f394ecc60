/*
 * Stores one boolean in the private preferences file named chickendinner; until something writes
 * it, isFirstTimeLaunch reports true.
 */
package com.ixnoro.chickendinner.operation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the first-launch flag in shared preferences.
 */
public class PrefManager {
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("chickendinner", Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        return preferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // immediate read already sees it.
        preferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }
}
