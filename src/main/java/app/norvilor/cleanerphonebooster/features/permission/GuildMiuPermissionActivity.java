package app.norvilor.cleanerphonebooster.features.permission;

import android.content.Context;
import android.content.Intent;

/**
 * The guide to MIUI's extra permission; its label says which switch to turn on.
 */
public class GuildMiuPermissionActivity extends GuildPermissionActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuildMiuPermissionActivity.class));
    }
}
