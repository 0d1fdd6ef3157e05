/*
 * Reads and writes the last boost and clean times and the skip-ad flag in the default shared
 * preferences. get builds a new wrapper on every call, and each one reads the same stored values.
 * A time that was never set reads as 0.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The boost and clean times and the ad flag, in the app's shared preferences.
 */
public class AppPrefs {
    private final SharedPreferences preferences;

    private AppPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPrefs get(Context context) {
        return new AppPrefs(context);
    }

    public long getLastBoostTime() {
        return preferences.getLong("last boost time", 0);
    }

    public void setLastBoostTime(long time) {
        // apply writes to disk in the background, but the new value can be read back at once
        // through these preferences.
        preferences.edit().putLong("last boost time", time).apply();
    }

    public long getLastCleanTime() {
        return preferences.getLong("last clean time", 0);
    }

    public void setLastCleanTime(long time) {
        preferences.edit().putLong("last clean time", time).apply();
    }

    public void setSkipNextAd(boolean skip) {
        preferences.edit().putBoolean("skip next ad", skip).apply();
    }
}
