package app.norvilor.cleanerphonebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import app.norvilor.cleanerphonebooster.service.NotificationListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * Turns the accesses that the features ask for off, or on as a user does in the settings. Both
 * add the shared storage that Robolectric leaves out; the listener setting is written empty, not
 * left out, so that NotificationManagerCompat drops what it cached in an earlier test.
 */
public final class Access {
    private static final String[] OPS = {AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.OPSTR_WRITE_SETTINGS,
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE};

    public static void grantAll() {
        ShadowEnvironment.addExternalDir("sdcard");
        for (String op : OPS) {
            setMode(op, AppOpsManager.MODE_ALLOWED);
        }
        overlay();
    }

    public static void denyAll() {
        ShadowEnvironment.addExternalDir("sdcard");
        for (String op : OPS) {
            setMode(op, AppOpsManager.MODE_ERRORED);
        }
        setListeners("");
    }

    public static void usage() {
        setMode(OPS[0], AppOpsManager.MODE_ALLOWED);
    }

    public static void writeSettings() {
        setMode(OPS[1], AppOpsManager.MODE_ALLOWED);
    }

    public static void storage() {
        setMode(OPS[2], AppOpsManager.MODE_ALLOWED);
    }

    public static void overlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    public static void listener() {
        setListeners(new ComponentName(RuntimeEnvironment.getApplication(), NotificationListener.class).flattenToString());
    }

    private static void setListeners(String listeners) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", listeners);
    }

    private static void setMode(String op, int mode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(op, Process.myUid(), app.getPackageName(), mode);
    }
}
