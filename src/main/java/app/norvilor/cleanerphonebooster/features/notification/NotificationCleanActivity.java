package app.norvilor.cleanerphonebooster.features.notification;

import c2.PlainActivity;

/**
 * The notification cleaner, a plain screen here.
 */
public class NotificationCleanActivity extends PlainActivity {
}
