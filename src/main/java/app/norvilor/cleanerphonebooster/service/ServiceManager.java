/*
 * Runs as a foreground service that keeps an ongoing notification on the reminders channel and
 * arms every reminder alarm when it is created. onCreate makes the channel first, since the
 * notification is built for it, then goes to the foreground, then schedules each entry of
 * NotificationScheduler.ALARMS.
 */
package app.norvilor.cleanerphonebooster.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.norvilor.cleanerphonebooster.features.main.MainActivity;

import com.norvilor.cleanerphonebooster.R;

import common.NotificationScheduler;

/**
 * The app's foreground service: an ongoing notification that opens MainActivity, and the first
 * reminders, two hours out.
 */
public class ServiceManager extends Service {
    private static final int NOTIFICATION_ID = 10001;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationScheduler.createChannel(this);
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, NotificationScheduler.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_running))
                .setContentIntent(open)
                .setOngoing(true)
                .build());
        for (String alarm : NotificationScheduler.ALARMS) {
            // 7200000 ms is 2 × 60 × 60 × 1000, or two hours. Each time the service is created,
            // every reminder is moved to two hours from now.
            NotificationScheduler.schedule(this, alarm, 7200000L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
