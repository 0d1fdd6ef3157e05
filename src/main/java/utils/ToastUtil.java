package utils;

import android.widget.Toast;

import app.norvilor.cleanerphonebooster.CleanMasterApp;

/**
 * Shows short toasts on the application context, so a finishing screen can still show one.
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(CleanMasterApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
