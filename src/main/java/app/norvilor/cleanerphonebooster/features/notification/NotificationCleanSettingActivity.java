package app.norvilor.cleanerphonebooster.features.notification;

import c2.PlainActivity;

/**
 * The notification cleaner's settings, a plain screen here.
 */
public class NotificationCleanSettingActivity extends PlainActivity {
}
