package app.norvilor.cleanerphonebooster.features.notification;

import c2.PlainActivity;

/**
 * The notification cleaner's guide on the first visit, a plain screen here.
 */
public class NotificationCleanGuildActivity extends PlainActivity {
}
