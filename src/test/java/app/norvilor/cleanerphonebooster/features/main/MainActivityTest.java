/*
 * Drives the home screen and what surrounds it: the splash that leads to it, home tiles and drawer
 * rows, launch extras that jump straight to a feature, the exit dialog, and the foreground service
 * with its reminder alarms. The helpers read what the app leaves behind: the app-lock flag in
 * default preferences, names from shortcut-install broadcasts, and a tile found by its text inside
 * the home pager. Access.grantAll grants the system accesses so features open their screens
 * instead of asking for access.
 */
package app.norvilor.cleanerphonebooster.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a3.FeatureCatalog.Feature;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.norvilor.cleanerphonebooster.Access;
import app.norvilor.cleanerphonebooster.features.BoostActivity;
import app.norvilor.cleanerphonebooster.features.appmanager.AppManagerActivity;
import app.norvilor.cleanerphonebooster.features.result.ResultActivity;
import app.norvilor.cleanerphonebooster.features.splash.SplashActivity;
import app.norvilor.cleanerphonebooster.service.ServiceManager;

import com.norvilor.cleanerphonebooster.R;


import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An unset key reads as true. The tests expect the home screen to write false while it is in
     * front and true once it pauses or is destroyed.
     */
    private static boolean lockAllowed() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("app_lock_alow", true);
    }

    /**
     * Broadcasts are kept on the application shadow for the whole test. The list therefore counts
     * every shortcut install sent so far by any activity, in send order.
     */
    private static List<String> shortcutNames() {
        List<String> names = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                names.add(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        return names;
    }

    /**
     * findViewsWithText matches on contained text, ignoring case, so a tile whose label has extra
     * words still matches. The first match is used, and no match throws.
     */
    private static TextView tile(MainActivity activity, String name) {
        List<View> found = new ArrayList<>();
        activity.findViewById(R.id.viewpager_home).findViewsWithText((ArrayList<View>) found, name, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void splashCountsToHundredThenOpensHomeAndCloses() {
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView percentage = splash.findViewById(R.id.tv_percentage);
        TextView status = splash.findViewById(R.id.tv_status);
        Set<String> percentages = new LinkedHashSet<>();
        Set<String> statuses = new LinkedHashSet<>();
        // Eighty steps of 100 ms give eight seconds of looper time. Each step samples the
        // percentage and status texts, and the linked sets keep only first appearances, in order.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            percentages.add(percentage.getText().toString());
            statuses.add(status.getText().toString());
        }
        // Index 1, not 0: the second distinct percentage must be 0%, so the first sample shows
        // something else before counting begins.
        assertEquals("0%", new ArrayList<>(percentages).get(1));
        assertTrue(percentages.contains("100%"));
        // Six distinct status texts appear during the countdown.
        assertEquals(6, statuses.size());
        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tile(activity, "Junk Files").isShown());
        assertTrue(activity.isHomeShown());

        // A second splash is left halfway. After 3 seconds back is pressed and the screen is
        // paused, stopped and destroyed, then 3 more seconds pass. No start may follow, so the
        // countdown must not act on the destroyed splash.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 60; i++) {
            if (i == 30) {
                left.get().onBackPressed();
                left.pause().stop().destroy();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void homeTilesAndDrawerRowsOpenTheirScreensAndTheServiceRuns() {
        Access.grantAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Setting up home starts the ServiceManager service and sends three shortcut installs in
        // this order. The lock flag is false while home is resumed.
        assertEquals(ServiceManager.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(List.of("Junk Files", "Antivirus", "Deep Clean"), shortcutNames());
        assertFalse(lockAllowed());

        tile(activity, "App Uninstall").performClick();
        idle();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With activity checks on, starting an intent no activity resolves throws. The share,
        // policy and store intents each get a resolver first.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        for (Intent handled : new Intent[]{new Intent(Intent.ACTION_SEND).setType("text/plain"),
                new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.policya))), new Intent(Intent.ACTION_VIEW, Uri.parse(store))}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(handled, browser);
        }
        // rows and expected pair by index. The cooler and battery rows, like boost, open
        // BoostActivity. Share is checked by its EXTRA_TEXT, the policy and rate rows by their
        // data URI, the rest by class name, each as a suffix.
        int[] rows = {R.id.ll_settings, R.id.ll_menu_junk, R.id.ll_menu_boost, R.id.ll_menu_cooler, R.id.ll_menu_battery,
                R.id.ll_menu_apps, R.id.ll_menu_antivirus, R.id.ll_share, R.id.ll_policy, R.id.ll_menu_rate,
                R.id.ll_menu_themes, R.id.ll_menu_premium};
        String[] expected = {"SettingActivity", "JunkFileActivity", "BoostActivity", "BoostActivity", "BoostActivity",
                "AppManagerActivity", "AntivirusActivity", "Check out the App at: " + store,
                activity.getString(R.string.policya), store, "ThemeActivity", "PremiumPaymentActivity"};
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < rows.length; i++) {
            // The drawer opens and a second of looper time lets it settle before each click. After
            // the click it must be closed again.
            drawer.openDrawer(Gravity.START);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent started = shadowOf(activity).getNextStartedActivity();
            String seen = started.getComponent() != null ? started.getComponent().getClassName()
                    : started.hasExtra(Intent.EXTRA_TEXT) ? started.getStringExtra(Intent.EXTRA_TEXT) : started.getDataString();
            assertTrue(seen, seen.endsWith(expected[i]));
        }

        // The lock flag follows the lifecycle: true once paused, false again on resume, true after
        // destroy.
        controller.pause();
        assertTrue(lockAllowed());
        controller.resume();
        assertFalse(lockAllowed());
        controller.destroy();
        assertTrue(lockAllowed());
        // A second home screen adds no shortcut installs, so the total stays at three.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, shortcutNames().size());
    }

    @Test
    public void launchExtrasOpenTheirScreenUntilHomeIsRefreshed() {
        Access.grantAll();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Each row holds the extra key, the extra value, the expected screen suffix, and then
        // either the notification id for alarm rows or the expected result code. The deep clean
        // row passes a boolean extra; the 0 in the function row is not read.
        Object[][] cases = {
                {"data open result screen", Feature.CPU_COOLER.code, "ResultActivity", Feature.CPU_COOLER.code},
                {"data open function", Feature.APP_UNINSTALL.code, "AppManagerActivity", 0},
                {"alarm open funtion", Feature.POWER_SAVING.code, "BoostActivity", 10006},
                {"alarm open funtion", Feature.JUNK_FILES.code, "JunkFileActivity", 10007},
                {"result deep clean data", true, "ResultActivity", Feature.DEEP_CLEAN.code}};
        MainActivity activity = null;
        for (Object[] c : cases) {
            // Alarm rows first post a notification under the given id, and opening the feature is
            // expected to cancel it.
            boolean alarm = c[0].toString().startsWith("alarm");
            if (alarm) {
                notifications.notify((Integer) c[3], new Notification());
            }
            Intent launch = c[1] instanceof Boolean ? new Intent().putExtra((String) c[0], true) : new Intent().putExtra((String) c[0], (Integer) c[1]);
            activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            idle();
            // While a launch extra is handled the home view stays hidden, and the extra's screen
            // is started instead.
            assertFalse(activity.isHomeShown());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertTrue(started.getComponent().getClassName().endsWith((String) c[2]));
            if (alarm) {
                assertNull(shadowOf(notifications).getNotification((Integer) c[3]));
            } else if (c[2].equals("ResultActivity")) {
                assertEquals(c[3], started.getIntExtra("data open result screen", 0));
            }
        }
        // After every row, exactly one alarm remains, the battery save one. It is due about two
        // hours (7200000 ms) from now, give or take 5 seconds.
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals("alarm battery save", shadowOf(scheduled.get(0).operation).getSavedIntent().getAction());
        assertEquals(System.currentTimeMillis() + 7200000L, scheduled.get(0).getTriggerAtMs(), 5000);

        // With a boost marked as just done, closing a result screen brings home back and labels
        // the Phone Boost tile as done.
        AppPrefs.get(activity).setLastBoostTime(System.currentTimeMillis());
        Robolectric.buildActivity(ResultActivity.class).setup().destroy();
        assertTrue(activity.isHomeShown());
        assertTrue(tile(activity, "Phone Boost").getText().toString().contains(activity.getString(R.string.feature_done)));
    }

    @Test
    public void backAsksBeforeExiting() {
        // Back opens a dialog. No dismisses it and keeps the screen; a second back answered with
        // Yes finishes it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceRunsInForegroundAndRemindersOpenTheirFeature() {
        // setupService creates the service, which is expected to post a foreground notification
        // with a tap intent and schedule four alarms.
        ServiceManager service = Robolectric.setupService(ServiceManager.class);
        assertTrue(shadowOf(service).getLastForegroundNotification().contentIntent != null);
        AlarmManager alarms = service.getSystemService(AlarmManager.class);
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
        // Only the cpu cooler alarm is fired. Its reminder is read under id 10005, and tapping it
        // opens MainActivity with the alarm extra holding the cooler code.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("alarm cpu cooler".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        idle();
        Notification reminder = shadowOf(service.getSystemService(NotificationManager.class)).getNotification(10005);
        assertEquals("CPU Cooler", shadowOf(reminder).getContentTitle().toString());
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Feature.CPU_COOLER.code, open.getIntExtra("alarm open funtion", 0));
    }
}
