package manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app lock's state of each locked package: when it was last unlocked and whether it is
 * unlocked now.
 */
public class LockManager {
    private final SharedPreferences preferences;

    public LockManager(Context context) {
        preferences = context.getSharedPreferences("lock_manager", Context.MODE_PRIVATE);
    }

    /**
     * Records the current time as the package's last unlock.
     */
    public void markUnlocked(String packageName) {
        preferences.edit().putLong("unlock_time_" + packageName, System.currentTimeMillis()).apply();
    }

    public void setUnlockedState(String packageName, boolean unlocked) {
        preferences.edit().putBoolean("unlocked_" + packageName, unlocked).apply();
    }
}
