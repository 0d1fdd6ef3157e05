package a3;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether this app holds the special accesses that its features ask for on the settings screens.
 */
public class PermissionHelper {

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasNotificationListenerAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Overlay, usage access and write settings, all three.
     */
    public static boolean hasRequiredPermissions(Context context) {
        return Settings.canDrawOverlays(context) && hasUsageAccess(context) && Settings.System.canWrite(context);
    }
}
