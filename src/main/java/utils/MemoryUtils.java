package utils;

import a3.PermissionHelper;

import android.app.ActivityManager;
import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The device's memory figures, and sizes as short readable text.
 */
public class MemoryUtils {
    /**
     * The kind of access that the boost screen asks isGranted about.
     */
    public static final int USAGE_ACCESS = 3;

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static ActivityManager activityManager;

    public static void prepare(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static long getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * For example 536870912 gives "512 MB" and 1610612736 gives "1.5 GB".
     */
    public static String formatSize(long bytes) {
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(size) + " " + UNITS[unit];
    }

    /**
     * Only usage access is asked about; any other kind counts as not granted.
     */
    public static boolean isGranted(Context context, int kind) {
        return kind == USAGE_ACCESS && PermissionHelper.hasUsageAccess(context);
    }
}
