/*
 * Base screen for the app's activities. It sets a subclass's layout, theme background, status bar
 * padding and back button, and sends each feature choice to its screen behind permission checks.
 * Each request method stores one Callable in pendingCallbacks. It then either runs that Callable
 * at once, when the permission is already held, or shows a confirm dialog that opens the matching
 * settings screen with a request code. When the user comes back, onActivityResult or
 * onRequestPermissionsResult checks the permission again and runs the stored Callable. Several
 * features chain these requests, each step's Callable making the next request.
 */
package c2;

import a3.AlarmScheduler;
import a3.FeatureCatalog;
import a3.PermissionHelper;
import a3.WindowInsetsHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.norvilor.cleanerphonebooster.CleanMasterApp;
import app.norvilor.cleanerphonebooster.DuplicatePhotosActivity;
import app.norvilor.cleanerphonebooster.dialog.DialogAskPermission;
import app.norvilor.cleanerphonebooster.features.BoostActivity;
import app.norvilor.cleanerphonebooster.features.antivirus.AntivirusActivity;
import app.norvilor.cleanerphonebooster.features.appmanager.AppManagerActivity;
import app.norvilor.cleanerphonebooster.features.appselect.AppSelectActivity;
import app.norvilor.cleanerphonebooster.features.charger.SmartChargerActivity;
import app.norvilor.cleanerphonebooster.features.gameboost.GameBoostActivity;
import app.norvilor.cleanerphonebooster.features.junkfile.JunkFileActivity;
import app.norvilor.cleanerphonebooster.features.notification.NotificationCleanActivity;
import app.norvilor.cleanerphonebooster.features.notification.NotificationCleanGuildActivity;
import app.norvilor.cleanerphonebooster.features.notification.NotificationCleanSettingActivity;
import app.norvilor.cleanerphonebooster.features.permission.GuildMiuPermissionActivity;
import app.norvilor.cleanerphonebooster.features.permission.GuildPermissionActivity;
import app.norvilor.cleanerphonebooster.features.result.ResultActivity;
import app.norvilor.cleanerphonebooster.features.result.ResultActivityFastCharge;
import app.norvilor.cleanerphonebooster.features.setting.SettingActivity;
import app.norvilor.cleanerphonebooster.lock.activities.main.SplashLockActivity;
import app.norvilor.cleanerphonebooster.service.NotificationListener;

import com.norvilor.cleanerphonebooster.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every subclass registers itself with the application's activity list in onCreate and is removed
 * again in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ImageView backToolbarButton;
    private View paddingLayout;
    private Context context;
    /**
     * Holds the action to run once a requested permission is granted. Every request method clears
     * it before adding, so it holds at most one entry, and in a chained request each step's
     * Callable replaces the one before it.
     */
    private List<Callable> pendingCallbacks = new ArrayList<>();

    /**
     * Wires the click only when the layout has an im_back_toolbar view. The click goes through
     * onBackToolbarClick so a subclass can override what back does.
     */
    private void bindBackButton() {
        if (backToolbarButton != null) {
            backToolbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackToolbarClick(v);
                }
            });
        }
    }

    /**
     * Picks the root view's background from the stored theme mode: 1 gives the dark drawable, 2
     * the light one, and any other value the gradient. It does nothing until a layout with at
     * least one child is set, and any exception is only logged.
     */
    private void applyThemeBackground() {
        try {
            ViewGroup content = findViewById(android.R.id.content);
            if (content == null || content.getChildCount() <= 0) return;
            View rootView = content.getChildAt(0);
            if (rootView == null) return;

            int themeIndex = AlarmScheduler.getThemeMode();
            if (themeIndex == 1) {
                rootView.setBackgroundResource(R.drawable.bg_theme_dark);
            } else if (themeIndex == 2) {
                rootView.setBackgroundResource(R.drawable.bg_theme_light);
            } else {
                rootView.setBackgroundResource(R.drawable.bg_deep_clean_main_gradient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the framework finish directly, so any override of finish in a subclass is skipped.
     */
    public final void finishActivity() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, so a theme mode changed while this screen was hidden
        // shows on return.
        applyThemeBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 118) {
            // All-files access exists only from Android R, so on older versions code 118 runs
            // nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                runPendingActions();
            }
        } else if (requestCode == 115) {
            if (Settings.System.canWrite(this)) {
                runPendingActions();
            }
        } else if (requestCode == 113) {
            if (Settings.canDrawOverlays(this)) {
                runPendingActions();
            }
        } else if (requestCode == 114) {
            if (PermissionHelper.hasNotificationListenerAccess(this)) {
                runPendingActions();
            }
        } else if (requestCode == 112) {
            if (PermissionHelper.hasUsageAccess(this)) {
                runPendingActions();
            }
        }
    }


    /**
     * Default back-arrow action; subclasses may override it.
     */
    public void onBackToolbarClick(View view) {
        onBackPressed();
    }

    /**
     * Returns Void so a Callable can return its result. When the listener service has no instance
     * yet, or holds no notifications, the settings screen opens instead of the cleaner list.
     */
    public Void openNotificationCleaner() {
        if (NotificationListener.getInstance() == null) {
            startActivity(new Intent(BaseActivity.this, NotificationCleanSettingActivity.class));
            return null;
        }
        if (NotificationListener.getInstance().getNotifications().isEmpty()) {
            startActivity(new Intent(BaseActivity.this, NotificationCleanSettingActivity.class));
            return null;
        }
        startActivity(new Intent(BaseActivity.this, NotificationCleanActivity.class));
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous Callables can start activities with it, since inside them this is
        // the Callable.
        this.context = this;
        CleanMasterApp.getInstance().addActivity(this);
        // A screen that names its layout gets it set here, then its views, actions and data in
        // that order, since initData uses the views that initViews finds.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initViews(savedInstanceState);
            initActions();
            initData();
        }
    }

    /**
     * Zero means the subclass sets its content itself, and onCreate then calls none of the init
     * hooks below.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void initActions() {
    }

    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CleanMasterApp.getInstance().removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 111 comes from the runtime storage request used before Android R. Only the first
        // result is checked, so READ_EXTERNAL_STORAGE granted with WRITE denied still runs the
        // Callable. Unlike runPendingActions, this clears the list afterwards, so a repeated grant
        // callback runs nothing.
        if ((requestCode == 111 || requestCode == 118) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            for (Callable next : pendingCallbacks) {
                try {
                    next.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * A null feature opens ResultActivity with no extra. SMART_CHARGE switches to the fast-charge
     * result screen with isShowAds false. Every non-null feature passes its code under the "data
     * open result screen" key.
     */
    public void openResultScreen(FeatureCatalog.Feature feature) {
        Intent intent = new Intent(this, ResultActivity.class);
        if (feature != null) {
            if (feature == FeatureCatalog.Feature.SMART_CHARGE) {
                intent = new Intent(this, ResultActivityFastCharge.class);
                intent.putExtra("isShowAds", false);
            }

            intent.putExtra("data open result screen", feature.code);
        }
        startActivity(intent);
    }

    /**
     * Takes no Callable and opens the settings screen without a request code, so nothing in
     * pendingCallbacks runs on return.
     */
    public void requestAccessibilityPermission() {
        final DialogAskPermission dialog = DialogAskPermission.newInstance(Settings.ACTION_ACCESSIBILITY_SETTINGS, new DialogAskPermission.OnConfirmListener() {
            @Override
            public void onConfirm() {
                startAccessibilitySettings();
            }
        });
        dialog.show(getSupportFragmentManager(), DialogAskPermission.class.getName());
    }

    /**
     * Clearing first drops the Callable from any earlier request that was never answered. When
     * access is already held, the Callable runs at once, its exceptions reach the caller and it
     * stays in the list. Otherwise the dialog's confirm opens the listener settings with code 114.
     */
    public void requestNotificationListenerPermission(Callable callable) throws Exception {
        pendingCallbacks.clear();
        pendingCallbacks.add(callable);
        if (PermissionHelper.hasNotificationListenerAccess(this)) {
            callable.call();
        } else {
            final DialogAskPermission dialog = DialogAskPermission.newInstance(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, new DialogAskPermission.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    startNotificationListenerSettings();
                }
            });
            dialog.show(getSupportFragmentManager(), DialogAskPermission.class.getName());
        }
    }

    /**
     * Same pattern as the other requests: run now if overlays are allowed, else confirm and open
     * the overlay settings with code 113.
     */
    public void requestOverlayPermission(Callable callable) throws Exception {
        pendingCallbacks.clear();
        pendingCallbacks.add(callable);
        if (Settings.canDrawOverlays(this)) {
            callable.call();
            return;
        }
        final DialogAskPermission dialog = DialogAskPermission.newInstance(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, new DialogAskPermission.OnConfirmListener() {
            @Override
            public void onConfirm() {
                startOverlaySettings();
            }
        });
        dialog.show(getSupportFragmentManager(), DialogAskPermission.class.getName());
    }

    /**
     * From Android R the check is all-files access, asked through the dialog and settings code
     * 118. Before R it requests READ and WRITE storage at runtime with code 111 if either is
     * missing. The Callable runs here only when the needed access is already held.
     */
    public void requestStoragePermission(Callable callable) throws Exception {
        pendingCallbacks.clear();
        pendingCallbacks.add(callable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                final DialogAskPermission dialog = DialogAskPermission.newInstance(Manifest.permission.READ_EXTERNAL_STORAGE, new DialogAskPermission.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startAllFilesAccessSettings();
                    }
                });
                dialog.show(getSupportFragmentManager(), DialogAskPermission.class.getName());
                return;
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            return;
        }
        callable.call();
    }

    /**
     * Runs the Callable now if usage access is held; otherwise confirms and opens usage access
     * settings with code 112.
     */
    public void requestUsageAccess(Callable callable) throws Exception {
        pendingCallbacks.clear();
        pendingCallbacks.add(callable);
        if (PermissionHelper.hasUsageAccess(this)) {
            callable.call();
        } else {
            final DialogAskPermission dialog = DialogAskPermission.newInstance(Settings.ACTION_USAGE_ACCESS_SETTINGS, new DialogAskPermission.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    startUsageAccessSettings();
                }
            });
            dialog.show(getSupportFragmentManager(), DialogAskPermission.class.getName());
        }
    }

    /**
     * Runs the Callable now if the app may write system settings; otherwise confirms and opens
     * that screen with code 115.
     */
    public void requestWriteSettings(Callable callable) throws Exception {
        pendingCallbacks.clear();
        pendingCallbacks.add(callable);
        if (Settings.System.canWrite(this)) {
            callable.call();
        } else {
            final DialogAskPermission dialog = DialogAskPermission.newInstance(Settings.ACTION_MANAGE_WRITE_SETTINGS, new DialogAskPermission.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    startWriteSettings();
                }
            });
            dialog.show(getSupportFragmentManager(), DialogAskPermission.class.getName());
        }
    }

    /**
     * Runs every stored Callable and logs each failure, so one failing Callable does not stop the
     * rest. The list is left intact until the next request call replaces it.
     */
    public void runPendingActions() {
        for (Callable next : this.pendingCallbacks) {
            try {
                next.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);


        applyThemeBackground();

        backToolbarButton = findViewById(R.id.im_back_toolbar);
        this.paddingLayout = findViewById(R.id.layout_padding);
        if (this.paddingLayout != null) {
            // The top padding equals the status bar height when that height is positive. For
            // example, 72 px gives padding (0, 72, 0, 0), which keeps content below the
            // transparent bar.
            if (WindowInsetsHelper.getStatusBarHeight(this) > 0) {
                this.paddingLayout.setPadding(0, WindowInsetsHelper.getStatusBarHeight(this), 0, 0);
            }
            WindowInsetsHelper.applyTransparentStatusBar(this);
        }
        bindBackButton();
    }

    /**
     * Adds the fragment over layout_fragment on the back stack, so back removes it with the
     * reverse animations. A null fragment leaves the transaction uncommitted.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left, R.anim.pull_in_left, R.anim.push_out_right);
        if (fragment != null) {
            transaction.addToBackStack(null);
            transaction.add(R.id.layout_fragment, fragment, tag).commit();
        }
    }

    /**
     * Each start*Settings method opens a system settings screen and then starts
     * GuildPermissionActivity with the same action string.
     */
    public void startAccessibilitySettings() {
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        GuildPermissionActivity.start(this, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    /**
     * Points the settings screen at this package through a package: URI. Code 118 lets
     * onActivityResult check isExternalStorageManager again.
     */
    public void startAllFilesAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 118);
        GuildPermissionActivity.start(this, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
    }

    public void startNotificationListenerSettings() {
        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 114);
        GuildPermissionActivity.start(this, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    public void startOverlaySettings() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 113);
        GuildPermissionActivity.start(this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    public void startUsageAccessSettings() {
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 112);
        GuildPermissionActivity.start(this, Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    public void startWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 115);
        GuildPermissionActivity.start(this, Settings.ACTION_MANAGE_WRITE_SETTINGS);
    }

    /**
     * From Android O this opens the app's details page. Earlier versions use the app notification
     * settings action with the package name and uid as extras.
     */
    public void openNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        startActivity(intent);
    }

    public Void openSmartCharger() {
        startActivity(new Intent(this, SmartChargerActivity.class));
        return null;
    }

    /**
     * First step of the charger chain. Once usage access is held, its Callable asks for write
     * settings, and that Callable opens the charger. Because each request clears pendingCallbacks,
     * the stored action moves from one step to the next.
     */
    public Void ensureUsageAccessForCharger() throws Exception {
        requestUsageAccess(new Callable() {
            @Override
            public Void call() throws Exception {
                return ensureWriteSettingsForCharger();
            }
        });
        return null;
    }

    public Void ensureWriteSettingsForCharger() throws Exception {
        requestWriteSettings(new Callable() {
            @Override
            public Void call() {
                return openSmartCharger();
            }
        });
        return null;
    }

    public Void openSplashLock() {
        startActivity(new Intent(this, SplashLockActivity.class));
        return null;
    }

    /**
     * When the overlay reminder is not yet done, it asks for storage access with a Callable that
     * only marks the reminder pending. The lock splash opens right away either way, without
     * waiting for the grant, and exceptions from the request are swallowed.
     */
    public Void enableAppLock() {
        if (!AlarmScheduler.isOverlayReminderDone()) {
            try {
                requestStoragePermission(new Callable() {
                    @Override
                    public Void call() {
                        AlarmScheduler.setOverlayReminderPending(true);
                        return null;
                    }
                });
            } catch (Exception ignored) {
            }
        }
        startActivity(new Intent(this, SplashLockActivity.class));
        return null;
    }

    /**
     * Runs enableAppLock once usage access is held.
     */
    public Void ensureUsageAccessForAppLock() throws Exception {
        requestUsageAccess(new Callable() {
            @Override
            public Void call() {
                return enableAppLock();
            }
        });
        return null;
    }

    public void openIgnoreListSelector() {
        AppSelectActivity.start(this, AppSelectActivity.Mode.IGNORE);
    }

    public void openWhiteListVirusSelector() {
        AppSelectActivity.start(this, AppSelectActivity.Mode.WHILE_LIST_VIRUS);
    }

    /**
     * Sends a feature to its screen. Permission-gated cases wrap their launch in a Callable, so
     * the screen opens either at once or after the permission comes back. Request exceptions are
     * logged, and features not listed do nothing.
     */
    public void openFeature(FeatureCatalog.Feature feature) {
        switch (feature) {
            case JUNK_FILES:
                try {
                    requestStoragePermission(new Callable() {
                        @Override
                        public Void call() {
                            return startJunkClean(feature);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // These three share the boost flow and need usage access.
            case POWER_SAVING:
            case PHONE_BOOST:
            case CPU_COOLER:
                try {
                    requestUsageAccess(new Callable() {
                        @Override
                        public Void call() {
                            return startPhoneBoostFlow(feature);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case ANTIVIRUS:
                try {
                    requestStoragePermission(new Callable() {
                        @Override
                        public Void call() {
                            return startAntivirusScan();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case APP_LOCK:
                try {
                    // Reads the MIUI version property through reflection, because SystemProperties
                    // is not public API. On a device that reports a non-empty value, the first App
                    // Lock tap only opens the MIUI guide and saves the flag, so later taps go on
                    // to the permission requests.
                    Class<?> cls = Class.forName("android.os.SystemProperties");
                    String miuiVersionCode = (String) cls.getMethod("get", String.class).invoke(cls, "ro.miui.ui.version.code");
                    if (!miuiVersionCode.equals("")) {
                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        if (settings.getBoolean("my_first_time", true)) {
                            GuildMiuPermissionActivity.start(BaseActivity.this);
                            settings.edit().putBoolean("my_first_time", false).commit();
                            return;
                        }
                    }
                } catch (ClassNotFoundException | InvocationTargetException |
                         NoSuchMethodException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                try {
                    // Without the required permissions the chain is overlay, then usage access,
                    // then enableAppLock. With them, only usage access is checked before the lock
                    // splash opens.
                    if (!PermissionHelper.hasRequiredPermissions(this)) {
                        requestOverlayPermission(new Callable() {
                            @Override
                            public Void call() throws Exception {
                                ensureUsageAccessForAppLock();
                                return null;
                            }
                        });
                    } else {
                        requestUsageAccess(new Callable() {
                            @Override
                            public Void call() {
                                openSplashLock();
                                return null;
                            }
                        });
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            case SMART_CHARGE:
                // Missing permissions start the chain overlay, then usage access, then write
                // settings, then the charger. Otherwise the charger opens directly.
                if (!PermissionHelper.hasRequiredPermissions(this)) {
                    try {
                        requestOverlayPermission(new Callable() {
                            @Override
                            public Void call() throws Exception {
                                ensureUsageAccessForCharger();
                                return null;
                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    startActivity(new Intent(BaseActivity.this, SmartChargerActivity.class));
                }
                return;
            case DEEP_CLEAN:
                try {
                    requestStoragePermission(new Callable() {
                        @Override
                        public Void call() {
                            startActivity(new Intent(context, DuplicatePhotosActivity.class));
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                return;
            case SETTINGS:
                startActivity(new Intent(BaseActivity.this, SettingActivity.class));
                return;
            case APP_UNINSTALL:
                startActivity(new Intent(BaseActivity.this, AppManagerActivity.class));
                return;
            case GAME_BOOSTER_MAIN:
            case GAME_BOOSTER:
                startActivity(new Intent(BaseActivity.this, GameBoostActivity.class));
                return;
            case NOTIFICATION_MANAGER:
                // When the guide applies, it is marked shown and the guide screen opens instead of
                // the permission request. Later taps ask for listener access and then open the
                // cleaner.
                if (AlarmScheduler.shouldShowGuide(feature)) {
                    AlarmScheduler.setGuideShown(true);
                    startActivity(new Intent(this, NotificationCleanGuildActivity.class));
                } else {
                    try {
                        requestNotificationListenerPermission(new Callable() {
                            @Override
                            public Void call() {
                                return openNotificationCleaner();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
        }
    }

    /**
     * Sets both scan flags before opening the scanner. The overlay reminder is flagged pending
     * only when it is not done and overlay permission is missing.
     */
    public Void startAntivirusScan() {
        AlarmScheduler.setScanStarted(true);
        AlarmScheduler.setScanPending(true);
        if (!AlarmScheduler.isOverlayReminderDone() && !Settings.canDrawOverlays(this)) {
            AlarmScheduler.setOverlayReminderPending(true);
        }
        startActivity(new Intent(BaseActivity.this, AntivirusActivity.class));
        return null;
    }

    /**
     * Like startAntivirusScan, except that the overlay reminder is flagged only when the feature
     * is also ready.
     */
    public Void startJunkClean(FeatureCatalog.Feature feature) {
        AlarmScheduler.setScanStarted(true);
        AlarmScheduler.setScanPending(true);
        if (AlarmScheduler.isFeatureReady(feature) && !AlarmScheduler.isOverlayReminderDone() && !Settings.canDrawOverlays(this)) {
            AlarmScheduler.setOverlayReminderPending(true);
        }
        JunkFileActivity.start(BaseActivity.this);
        return null;
    }

    /**
     * A ready feature goes through BoostActivity; otherwise the result screen opens straight away.
     */
    public Void startPhoneBoostFlow(FeatureCatalog.Feature feature) {
        if (AlarmScheduler.isFeatureReady(feature)) {
            BoostActivity.start(BaseActivity.this, feature);
        } else {
            openResultScreen(feature);
        }
        return null;
    }

}
