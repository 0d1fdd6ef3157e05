package app.norvilor.cleanerphonebooster.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the notifications on the device while the system has this listener connected.
 */
public class NotificationListener extends NotificationListenerService {
    private static NotificationListener instance;

    private final List<StatusBarNotification> notifications = new ArrayList<>();

    /**
     * The connected listener, or null when none is connected.
     */
    public static NotificationListener getInstance() {
        return instance;
    }

    public List<StatusBarNotification> getNotifications() {
        return notifications;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        notifications.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            notifications.addAll(Arrays.asList(active));
        }
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        instance = null;
    }

    /**
     * An update of a held notification replaces it.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        onNotificationRemoved(notification);
        notifications.add(notification);
    }

    /**
     * Matched by key, since the system hands a new object for the removed notification.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (notifications.get(i).getKey().equals(notification.getKey())) {
                notifications.remove(i);
            }
        }
    }
}
