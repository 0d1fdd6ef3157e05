/*
 * Sets wake-up alarms through AlarmManager and turns each broadcast it receives into a reminder
 * notification. schedule uses the reminder's name as the intent action. onReceive looks that name
 * up in ALARMS and uses the same index in IDS and FEATURES for the notification id, its title and
 * the feature code put in the opening intent. Both the service and onReceive call createChannel
 * before posting.
 */
package common;

import a3.FeatureCatalog.Feature;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.norvilor.cleanerphonebooster.features.main.MainActivity;

import com.norvilor.cleanerphonebooster.R;

import java.util.Arrays;

/**
 * Sets an alarm for a reminder and, when it goes off, posts that reminder. A tap on it opens
 * MainActivity with "alarm open funtion" set to the reminder's feature.
 */
public class NotificationScheduler extends BroadcastReceiver {
    public static final String CHANNEL_ID = "reminders";
    /**
     * The reminders, each with its notification id and feature at the same index.
     */
    public static final String[] ALARMS = {"alarm phone boost", "alarm cpu cooler", "alarm battery save", "alarm junk files"};
    private static final int[] IDS = {10004, 10005, 10006, 10007};
    private static final Feature[] FEATURES = {Feature.PHONE_BOOST, Feature.CPU_COOLER, Feature.POWER_SAVING, Feature.JUNK_FILES};

    /**
     * An alarm set again for the same reminder replaces the earlier one.
     */
    public static void schedule(Context context, String alarm, long delay) {
        Intent intent = new Intent(context, NotificationScheduler.class).setAction(alarm);
        // Intents that differ in action count as different PendingIntents, so request code 0 does
        // not make the reminders share one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device. Because set is inexact, the
        // broadcast may come somewhat after now plus delay.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

    public static void createChannel(Context context) {
        // Channels exist only from Android O onwards, and on older versions the builder ignores
        // the channel id. Creating a channel again with the same id adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int index = Arrays.asList(ALARMS).indexOf(intent.getAction());
        // An action that is not in ALARMS, null included, gives index -1, and nothing is posted.
        if (index < 0) {
            return;
        }
        Intent open = new Intent(context, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        open.putExtra("alarm open funtion", FEATURES[index].code);
        // The request code is the reminder's own id. Without it, the four tap intents, which
        // differ only in extras, would be merged into a single PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, IDS[index], open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        createChannel(context);
        NotificationManagerCompat.from(context).notify(IDS[index], new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(FEATURES[index].title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
