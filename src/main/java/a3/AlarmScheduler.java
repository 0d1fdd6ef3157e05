package a3;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.norvilor.cleanerphonebooster.CleanMasterApp;

import utils.AppPrefs;

/**
 * The app's flags and times, in its shared preferences: the theme, the reminders, the first-visit
 * guide, and when a feature is ready again.
 */
public class AlarmScheduler {
    /**
     * How long a boost or a clean stays fresh; until it passes, the feature opens its result.
     */
    public static final long COOL_DOWN_MS = 5 * 60 * 1000L;

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(CleanMasterApp.getInstance());
    }

    public static int getThemeMode() {
        return preferences().getInt("theme mode", 0);
    }

    public static void setThemeMode(int mode) {
        preferences().edit().putInt("theme mode", mode).apply();
    }

    public static boolean isOverlayReminderDone() {
        return preferences().getBoolean("overlay reminder done", false);
    }

    public static void setOverlayReminderPending(boolean pending) {
        preferences().edit().putBoolean("overlay reminder pending", pending).apply();
    }

    public static boolean shouldShowGuide(FeatureCatalog.Feature feature) {
        return !preferences().getBoolean("guide shown", false);
    }

    public static void setGuideShown(boolean shown) {
        preferences().edit().putBoolean("guide shown", shown).apply();
    }

    public static void setScanStarted(boolean started) {
        preferences().edit().putBoolean("scan started", started).apply();
    }

    public static void setScanPending(boolean pending) {
        preferences().edit().putBoolean("scan pending", pending).apply();
    }

    /**
     * Boost, cooler and saving wait out the cool-down after the last boost, junk files after the
     * last clean; every other feature is always ready.
     */
    public static boolean isFeatureReady(FeatureCatalog.Feature feature) {
        AppPrefs prefs = AppPrefs.get(CleanMasterApp.getInstance());
        long last;
        switch (feature) {
            case PHONE_BOOST:
            case CPU_COOLER:
            case POWER_SAVING:
                last = prefs.getLastBoostTime();
                break;
            case JUNK_FILES:
                last = prefs.getLastCleanTime();
                break;
            default:
                return true;
        }
        return System.currentTimeMillis() - last >= COOL_DOWN_MS;
    }

    public static void scheduleAfter(long delay) {
        preferences().edit().putLong("next reminder time", System.currentTimeMillis() + delay).apply();
    }
}
