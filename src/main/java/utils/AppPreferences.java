package utils;

import android.preference.PreferenceManager;

import app.norvilor.cleanerphonebooster.CleanMasterApp;

/**
 * Flags shared across screens, such as "app_lock_alow", in the app's shared preferences.
 */
public class AppPreferences {
    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(CleanMasterApp.getInstance()).edit().putBoolean(key, value).apply();
    }
}
