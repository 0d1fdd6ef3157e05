package notification;

import androidx.core.app.NotificationManagerCompat;

import app.norvilor.cleanerphonebooster.CleanMasterApp;

/**
 * Removes a notification that the app posted, by its id.
 */
public class NotificationCanceler {
    private static final NotificationCanceler instance = new NotificationCanceler();

    public static NotificationCanceler getInstance() {
        return instance;
    }

    public void cancel(int id) {
        NotificationManagerCompat.from(CleanMasterApp.getInstance()).cancel(id);
    }
}
