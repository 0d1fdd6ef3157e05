/*
 * Stores itself in a static field when the application is created, so getInstance returns null
 * until onCreate has run. It also keeps a list that activities are added to and removed from.
 */
package app.norvilor.cleanerphonebooster;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: reachable from anywhere, and it keeps the list of live activities.
 */
public class CleanMasterApp extends Application {
    private static CleanMasterApp instance;

    private final List<Activity> activities = new ArrayList<>();

    public static CleanMasterApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
