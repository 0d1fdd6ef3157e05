/*
 * Robolectric tests that drive a SettingActivity through the shared BaseActivity methods. They
 * cover routing each feature to its screen, asking for missing access through a dialog and a
 * settings screen, applying the chosen theme and opening the helper screens. setUp builds a fresh
 * activity with all access denied before each test. Intents the activity starts are read back
 * through next() and nextScreen(). allowAndReturn walks one permission round trip, so calling it
 * repeatedly checks the order in which a feature asks for several accesses.
 */
package c2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a3.AlarmScheduler;
import a3.FeatureCatalog.Feature;
import a3.WindowInsetsHelper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.norvilor.cleanerphonebooster.Access;
import app.norvilor.cleanerphonebooster.DuplicatePhotosActivity;
import app.norvilor.cleanerphonebooster.dialog.DialogAskPermission;
import app.norvilor.cleanerphonebooster.features.BoostActivity;
import app.norvilor.cleanerphonebooster.features.antivirus.AntivirusActivity;
import app.norvilor.cleanerphonebooster.features.appmanager.AppManagerActivity;
import app.norvilor.cleanerphonebooster.features.appselect.AppSelectActivity;
import app.norvilor.cleanerphonebooster.features.charger.SmartChargerActivity;
import app.norvilor.cleanerphonebooster.features.gameboost.GameBoostActivity;
import app.norvilor.cleanerphonebooster.features.junkfile.JunkFileActivity;
import app.norvilor.cleanerphonebooster.features.main.MainActivity;
import app.norvilor.cleanerphonebooster.features.notification.NotificationCleanActivity;
import app.norvilor.cleanerphonebooster.features.notification.NotificationCleanGuildActivity;
import app.norvilor.cleanerphonebooster.features.notification.NotificationCleanSettingActivity;
import app.norvilor.cleanerphonebooster.features.permission.GuildMiuPermissionActivity;
import app.norvilor.cleanerphonebooster.features.permission.GuildPermissionActivity;
import app.norvilor.cleanerphonebooster.features.result.ResultActivity;
import app.norvilor.cleanerphonebooster.features.result.ResultActivityFastCharge;
import app.norvilor.cleanerphonebooster.features.setting.SettingActivity;
import app.norvilor.cleanerphonebooster.features.setting.ThemeActivity;
import app.norvilor.cleanerphonebooster.lock.activities.main.SplashLockActivity;
import app.norvilor.cleanerphonebooster.service.NotificationListener;

import com.norvilor.cleanerphonebooster.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemProperties;

import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Kept next to the activity so the theme test can pause and resume this same screen and make
     * it reapply the theme.
     */
    private ActivityController<SettingActivity> controller;
    /**
     * Typed as BaseActivity so the tests reach only the shared methods, although the screen built
     * is a SettingActivity.
     */
    private BaseActivity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so every test starts with no access held unless it
        // grants some itself.
        Access.denyAll();
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Idling the main looper first lets posted work, such as a dialog click or a started screen,
     * run before the record is read. Each call takes one start record, so successive calls see
     * successive starts and get null when none is left.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String nextScreen() {
        Intent intent = next();
        // Returns null rather than throwing when nothing started, so callers can assert that no
        // screen opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private DialogFragment lastDialog() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the newest fragment as the permission dialog; if the last fragment is of another
        // type the cast throws ClassCastException.
        return (DialogAskPermission) fragments.get(fragments.size() - 1);
    }

    /**
     * Taps Allow on the dialog, checks the settings screen it opens for its result and the guide
     * over it, then comes back, with the access turned on first when grant is given.
     */
    private void allowAndReturn(String action, int requestCode, Runnable grant) {
        // The dialog is shown through a fragment transaction, so the looper must run before
        // getDialog() returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) lastDialog().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both starts from the Allow click are recorded as for-result starts. The guide record is
        // read first and the settings request second.
        Intent guide = shadowOf(activity).getNextStartedActivityForResult().intent;
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // Drops any leftover records, so a later next() sees only screens started after the
        // simulated return.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(GuildPermissionActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(action, guide.getStringExtra("action"));
        assertEquals(action, settings.intent.getAction());
        assertEquals(requestCode, settings.requestCode);
        // Access is turned on before the result is delivered, because the activity checks access
        // again when the result arrives.
        if (grant != null) {
            grant.run();
        }
        // Delivers RESULT_OK under the settings request's own code, which is how the activity
        // matches the return to its waiting action.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void openFeatureOpensEachScreenWithItsAccessHeld() {
        // With every access granted, no dialog appears and each feature should open its screen
        // directly.
        Access.grantAll();
        Object[][] cases = {
                {Feature.JUNK_FILES, JunkFileActivity.class}, {Feature.PHONE_BOOST, BoostActivity.class},
                {Feature.CPU_COOLER, BoostActivity.class}, {Feature.POWER_SAVING, BoostActivity.class},
                {Feature.ANTIVIRUS, AntivirusActivity.class}, {Feature.DEEP_CLEAN, DuplicatePhotosActivity.class},
                {Feature.SETTINGS, SettingActivity.class}, {Feature.APP_UNINSTALL, AppManagerActivity.class},
                {Feature.GAME_BOOSTER_MAIN, GameBoostActivity.class}, {Feature.GAME_BOOSTER, GameBoostActivity.class},
                {Feature.SMART_CHARGE, SmartChargerActivity.class}, {Feature.APP_LOCK, SplashLockActivity.class}};
        // One row per feature. PHONE_BOOST, CPU_COOLER and POWER_SAVING all expect BoostActivity,
        // and both game booster entries expect GameBoostActivity.
        for (Object[] c : cases) {
            activity.openFeature((Feature) c[0]);
            assertEquals(c[0].toString(), ((Class<?>) c[1]).getName(), nextScreen());
        }

        // Once a boost time of now is stored, CPU_COOLER goes straight to ResultActivity, carrying
        // the feature's code in the extra, instead of opening BoostActivity.
        AppPrefs.get(activity).setLastBoostTime(System.currentTimeMillis());
        activity.openFeature(Feature.CPU_COOLER);
        Intent result = next();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Feature.CPU_COOLER.code, result.getIntExtra("data open result screen", 0));

        // Without listener access the notification feature opens the guide screen. With access but
        // no connected listener, it opens the setting screen.
        activity.openFeature(Feature.NOTIFICATION_MANAGER);
        assertEquals(NotificationCleanGuildActivity.class.getName(), nextScreen());
        Access.listener();
        activity.openFeature(Feature.NOTIFICATION_MANAGER);
        assertEquals(NotificationCleanSettingActivity.class.getName(), nextScreen());
        // A connected listener with no posted notifications still leads to the setting screen.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        activity.openFeature(Feature.NOTIFICATION_MANAGER);
        assertEquals(NotificationCleanSettingActivity.class.getName(), nextScreen());
        // Once one notification is posted and passed to the listener, the same feature opens the
        // clean screen.
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.notify(1, new Notification());
        listener.onNotificationPosted(manager.getActiveNotifications()[0]);
        activity.openFeature(Feature.NOTIFICATION_MANAGER);
        assertEquals(NotificationCleanActivity.class.getName(), nextScreen());
        listener.onListenerDisconnected();
    }

    @Test
    public void missingAccessRunsTheWaitingActionOnlyWhenGrantedOnReturn() {
        // Access was denied in setUp, so this shows the permission dialog instead of the antivirus
        // screen.
        activity.openFeature(Feature.ANTIVIRUS);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = lastDialog();
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Code 111 with a denied result starts nothing. The same code granted runs the waiting
        // action and opens AntivirusActivity.
        activity.onRequestPermissionsResult(111, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(next());
        activity.onRequestPermissionsResult(111, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(AntivirusActivity.class.getName(), nextScreen());
        // After that, a grant under code 118 starts nothing.
        activity.onRequestPermissionsResult(118, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(next());

        AlarmScheduler.setGuideShown(true);
        // Each row holds the feature, the settings action it asks for, the request code, how to
        // grant that access, and the screen expected after the grant.
        Object[][] cases = {
                {Feature.PHONE_BOOST, Settings.ACTION_USAGE_ACCESS_SETTINGS, 112, (Runnable) Access::usage, BoostActivity.class},
                {Feature.JUNK_FILES, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, 118, (Runnable) Access::storage, JunkFileActivity.class},
                {Feature.NOTIFICATION_MANAGER, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, 114, (Runnable) Access::listener, NotificationCleanSettingActivity.class}};
        for (Object[] c : cases) {
            activity.openFeature((Feature) c[0]);
            // The first return comes back without access, so the assertion below expects no
            // screen.
            allowAndReturn((String) c[1], (Integer) c[2], null);
            assertNull(c[0].toString(), next());
            ((Runnable) c[3]).run();
            // The second return comes after the grant and must open the screen. The following null
            // check proves it opened exactly once.
            activity.onActivityResult((Integer) c[2], Activity.RESULT_OK, null);
            assertEquals(((Class<?>) c[4]).getName(), nextScreen());
            assertNull(next());
        }
    }

    @Test
    public void smartChargeAsksOverlayThenUsageThenWriteSettings() {
        // Each allowAndReturn runs only after the previous access was granted, so this checks the
        // order 113, then 112, then 115. The screen opens only after the third grant.
        activity.openFeature(Feature.SMART_CHARGE);
        allowAndReturn(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 113, Access::overlay);
        allowAndReturn(Settings.ACTION_USAGE_ACCESS_SETTINGS, 112, Access::usage);
        allowAndReturn(Settings.ACTION_MANAGE_WRITE_SETTINGS, 115, Access::writeSettings);
        assertEquals(SmartChargerActivity.class.getName(), nextScreen());
    }

    @Test
    public void appLockShowsTheMiuiGuideOnceThenAsksOverlayThenUsage() {
        // The MIUI version property makes the first open show the MIUI guide. The second open
        // skips the guide and asks for overlay, then usage.
        ShadowSystemProperties.override("ro.miui.ui.version.code", "12");
        activity.openFeature(Feature.APP_LOCK);
        assertEquals(GuildMiuPermissionActivity.class.getName(), nextScreen());
        activity.openFeature(Feature.APP_LOCK);
        allowAndReturn(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 113, Access::overlay);
        allowAndReturn(Settings.ACTION_USAGE_ACCESS_SETTINGS, 112, Access::usage);
        assertEquals(SplashLockActivity.class.getName(), nextScreen());
    }

    @Test
    public void screensShowTheChosenThemePadForTheStatusBarAndOpenTheirHelpers() {
        // The first child of the content view carries the theme background that is checked below.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int[] buttons = {R.id.btn_theme_default, R.id.btn_theme_dark, R.id.btn_theme_light};
        int[] backgrounds = {R.drawable.bg_deep_clean_main_gradient, R.drawable.bg_theme_dark, R.drawable.bg_theme_light};
        // For modes 2, 1 and 0, the mode is chosen in a separate ThemeActivity and this screen is
        // then paused and resumed. Its background must come from the matching drawable, for
        // example mode 1 gives bg_theme_dark.
        for (int mode = 2; mode >= 0; mode--) {
            Robolectric.buildActivity(ThemeActivity.class).setup().get().findViewById(buttons[mode]).performClick();
            controller.pause().resume();
            assertEquals(backgrounds[mode], shadowOf(root.getBackground()).getCreatedFromResId());
        }
        assertTrue(WindowInsetsHelper.getStatusBarHeight(activity) > 0);
        // The padding view's top padding must equal the status bar height, which is asserted above
        // to be positive.
        assertEquals(WindowInsetsHelper.getStatusBarHeight(activity), activity.findViewById(R.id.layout_padding).getPaddingTop());

        activity.openResultScreen(Feature.SMART_CHARGE);
        Intent result = next();
        assertEquals(ResultActivityFastCharge.class.getName(), result.getComponent().getClassName());
        assertEquals(Feature.SMART_CHARGE.code, result.getIntExtra("data open result screen", 0));
        // The default passed here is true, so a false result means the intent sets isShowAds to
        // false explicitly.
        assertFalse(result.getBooleanExtra("isShowAds", true));
        activity.openResultScreen(null);
        // A null feature still opens a result screen, but one with no code extra.
        assertFalse(next().hasExtra("data open result screen"));
        activity.openNotificationSettings();
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The app details screen is addressed by a package URI, for example "package:" followed by
        // this app's package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        activity.openWhiteListVirusSelector();
        assertEquals(AppSelectActivity.Mode.WHILE_LIST_VIRUS, next().getSerializableExtra("mode"));
        activity.openIgnoreListSelector();
        // Building the selector from the started intent checks that the intent's extras make its
        // toolbar read "Ignore List".
        Activity selector = Robolectric.buildActivity(AppSelectActivity.class, next()).setup().get();
        assertEquals("Ignore List", ((TextView) selector.findViewById(R.id.tv_toolbar)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = new Fragment();
        main.showFragment(fragment, "shown");
        // The fragment commit runs on the looper, so it must be idled before the container and
        // back stack are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.layout_fragment, fragment.getId());
        // One back stack entry shows that showFragment adds the transaction to the back stack.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        // The toolbar back button must finish the screen.
        activity.findViewById(R.id.im_back_toolbar).performClick();
        assertTrue(activity.isFinishing());
    }
}
