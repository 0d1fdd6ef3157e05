/*
 * Works on a background thread. It asks the activity manager for the running processes, and for
 * each package of each process, except this app's own package, it calls killBackgroundProcesses.
 * onPostExecute then calls the listener on the main thread.
 */
package app.norvilor.cleanerphonebooster.features;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Ends the background processes of the other running apps, never this one's, then tells its
 * listener on the main thread.
 */
public class MemoryBoostTask extends AsyncTask<Void, Void, Void> {

    public interface BoostTaskListener {
        void onTaskFinished();
    }

    private final Context context;
    private final BoostTaskListener listener;

    public MemoryBoostTask(Context context, BoostTaskListener listener) {
        // Keeps the application context, so the task holds on to no activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; then nothing is ended, but the listener is still
        // called.
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            for (String packageName : process.pkgList) {
                if (!packageName.equals(context.getPackageName())) {
                    activityManager.killBackgroundProcesses(packageName);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onTaskFinished();
    }
}
