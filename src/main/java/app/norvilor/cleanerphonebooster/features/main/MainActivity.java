/*
 * Runs the app's home screen. A one-page pager shows the home fragment, and a navigation drawer
 * opens features, settings, themes, premium, sharing, rating and the policy page. On creation it
 * starts ServiceManager and reads the launch intent's extras to jump straight to a feature or
 * result screen. It adds launcher shortcuts once per install. It reacts to open-feature and
 * home-refresh events from a shared EventBus. Lifecycle callbacks flip the shared "app_lock_alow"
 * preference: false while the screen is in front, true when it pauses or is destroyed. The same
 * callbacks register and unregister the bus listener.
 */
package app.norvilor.cleanerphonebooster.features.main;

import a3.AlarmScheduler;
import a3.FeatureCatalog;
import a3.FeatureCatalog.Feature;
import common.NotificationScheduler;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.norvilor.cleanerphonebooster.DuplicatePhotosActivity;
import app.norvilor.cleanerphonebooster.features.antivirus.AntivirusActivity;
import app.norvilor.cleanerphonebooster.features.junkfile.JunkFileActivity;
import app.norvilor.cleanerphonebooster.features.main.home.FragmentHome;
import app.norvilor.cleanerphonebooster.features.setting.PremiumPaymentActivity;
import app.norvilor.cleanerphonebooster.features.setting.SettingActivity;
import app.norvilor.cleanerphonebooster.features.setting.ThemeActivity;
import app.norvilor.cleanerphonebooster.features.splash.SplashActivity;
import app.norvilor.cleanerphonebooster.service.ServiceManager;
import app.norvilor.cleanerphonebooster.widget.CustomViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import c2.BaseActivity;

import com.norvilor.cleanerphonebooster.R;

import bus.EventBus;
import bus.EventListener;

import events.HomeRefreshEvent;
import events.OpenFeatureEvent;

import utils.AppPreferences;

import adapter.HomePagerAdapter;
import notification.NotificationCanceler;

/**
 * Handles bus events only while it is registered with EventBus, which happens in onCreate and
 * onResume and is undone in onPause and onDestroy.
 */
public class MainActivity extends BaseActivity implements EventListener {
    Toolbar toolbar;
    View navView;
    /**
     * Mirrors the "isAppInstalled" preference read in createLauncherShortcuts.
     */
    boolean appInstalled = false;
    /**
     * Set to this in onCreate.
     */
    Context activityContext;
    SharedPreferences preferences;
    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.viewpager_home)
    CustomViewPager mViewPagerHome;
    DrawerLayout drawerLayout;

    private HomePagerAdapter pagerAdapter;
    private FragmentHome homeFragment;
    /**
     * Starts true. It turns false when the launch intent opens a screen and true again on
     * HomeRefreshEvent. isHomeShown reports it.
     */
    private boolean homeVisible = true;

    // Opens the screen requested by the extras of the launching intent.
    private void openRequestedScreen() {
        // The extras are checked in a fixed order, and the first one whose id
        // FeatureCatalog.fromId resolves wins. For example, an intent carrying both "data open
        // function" and "alarm open funtion" only runs openFeature for the first, and no alarm
        // handling happens.
        Feature resultFeature = FeatureCatalog.fromId(getIntent().getIntExtra("data open result screen", 0));
        if (resultFeature != null) {
            this.homeVisible = false;
            openResultScreen(resultFeature);
            return;
        }
        Feature requestedFeature = FeatureCatalog.fromId(getIntent().getIntExtra("data open function", 0));
        if (requestedFeature != null) {
            this.homeVisible = false;
            openFeature(requestedFeature);
            return;
        }
        // This branch handles launches from an alarm notification. It opens the feature, cancels
        // that feature's notification id, and for three features schedules the next alarm and
        // notification after 7200000L.
        Feature alarmFeature = FeatureCatalog.fromId(getIntent().getIntExtra("alarm open funtion", 0));
        if (alarmFeature != null) {
            this.homeVisible = false;
            openFeature(alarmFeature);
            String alarm = "";
            // PHONE_BOOST, CPU_COOLER and POWER_SAVING each set a label that is passed on to
            // NotificationScheduler. JUNK_FILES only cancels its notification, and any other
            // feature does neither.
            if (alarmFeature == FeatureCatalog.Feature.PHONE_BOOST) {
                NotificationCanceler.getInstance().cancel(10004);
                AlarmScheduler.scheduleAfter(7200000L);
                alarm = "alarm phone boost";
            } else if (alarmFeature == FeatureCatalog.Feature.CPU_COOLER) {
                NotificationCanceler.getInstance().cancel(10005);
                AlarmScheduler.scheduleAfter(7200000L);
                alarm = "alarm cpu cooler";
            } else if (alarmFeature == FeatureCatalog.Feature.POWER_SAVING) {
                NotificationCanceler.getInstance().cancel(10006);
                AlarmScheduler.scheduleAfter(7200000L);
                alarm = "alarm battery save";
            } else if (alarmFeature == FeatureCatalog.Feature.JUNK_FILES) {
                NotificationCanceler.getInstance().cancel(10007);
            }
            // The label stays empty for JUNK_FILES or any other feature, so no notification is
            // scheduled for them.
            if (!alarm.isEmpty()) {
                NotificationScheduler.schedule(this, alarm, 7200000L);
            }
            return;
        }
        // This boolean flag is checked last. It opens the deep-clean result only when none of the
        // three id extras resolved.
        if (getIntent().getBooleanExtra("result deep clean data", false)) {
            this.homeVisible = false;
            openResultScreen(FeatureCatalog.Feature.DEEP_CLEAN);
        }
    }

    /**
     * Runs only while the "isAppInstalled" preference is false. It broadcasts three
     * INSTALL_SHORTCUT requests, for junk files, antivirus and duplicate photos (labelled deep
     * clean), and each one launches its activity with ACTION_MAIN. The flag is then set to true,
     * so later launches skip the whole block.
     */
    private void createLauncherShortcuts() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.appInstalled = preferences.getBoolean("isAppInstalled", false);
        if (!appInstalled) {
            Intent shortcutIntent = new Intent(getApplicationContext(), JunkFileActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.junk_files));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                            R.drawable.ic_sc_junkclean));
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(addIntent);

            shortcutIntent = new Intent(getApplicationContext(), AntivirusActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.antivirus));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                            R.drawable.ic_sc_antivirus));
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(addIntent);

            shortcutIntent = new Intent(getApplicationContext(), DuplicatePhotosActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.deep_clean));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                            R.drawable.ic_sc_deepclean));
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(addIntent);

            // commit writes synchronously. The flag is stored whether or not the launcher acted on
            // the broadcasts.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isAppInstalled", true);
            editor.commit();
        }
    }

    /**
     * Needs mViewPagerHome bound first. It builds an adapter with one fragment, the home fragment,
     * and keeps a reference to it so that HomeRefreshEvent can refresh it.
     */
    private void setupHomePager() {
        this.pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        this.homeFragment = FragmentHome.newInstance();
        this.pagerAdapter.addFragment(this.homeFragment, getString(R.string.title_home));
        // Swiping is turned off, and the offscreen limit equals the page count, so every page
        // stays attached.
        this.mViewPagerHome.setPagingEnabled(false);
        this.mViewPagerHome.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.mViewPagerHome.setAdapter(this.pagerAdapter);
    }

    /**
     * Order matters here. ButterKnife.bind must come before setupHomePager, or mViewPagerHome is
     * still null. The pager is built before openRequestedScreen, and the drawer and menu handlers
     * are wired after that. Shortcut creation runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activityContext = this;
        // The lock flag is false while this screen is in front. onPause and onDestroy set it back
        // to true.
        AppPreferences.getInstance().putBoolean("app_lock_alow", false);
        // Closes the splash screen if it is still alive, so back navigation does not return to it.
        if (SplashActivity.instance != null)
            SplashActivity.instance.finish();
        View decorView = getWindow().getDecorView();
        // The layout extends under the status bar, which is then made transparent.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);
        Intent serviceIntent = new Intent(this, ServiceManager.class);
        // On API 26 and later the service must be started as a foreground service. Older versions
        // use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ContextCompat.startForegroundService(this, serviceIntent);
        else
            startService(serviceIntent);
        setupHomePager();
        openRequestedScreen();

        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's drawer icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Each drawer entry below follows the same pattern: it starts its target, either an
        // activity, a feature through openFeature, or an external intent, and then closes the
        // drawer from the start edge.
        findViewById(R.id.ll_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.ll_menu_junk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeature(Feature.JUNK_FILES);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.ll_menu_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeature(Feature.PHONE_BOOST);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.ll_menu_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeature(Feature.CPU_COOLER);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.ll_menu_battery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeature(Feature.POWER_SAVING);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.ll_menu_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeature(Feature.APP_UNINSTALL);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.ll_menu_antivirus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeature(Feature.ANTIVIRUS);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(MainActivity.this);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.ll_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicy();
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.ll_menu_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store app's market: link is tried first. If no app handles it, the
                // ActivityNotFoundException leads to the same details page opened over https.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.ll_menu_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ThemeActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.ll_menu_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PremiumPaymentActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        createLauncherShortcuts();

    }


    /**
     * Static, so it can be called with any Context. It sends a plain-text share intent whose text
     * is a store link built from the caller's package name.
     */
    public static void shareApp(Context context) {
        String packageName = context.getPackageName();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + packageName);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    /**
     * Marks the lock as allowed again and drops the bus registration when the activity goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.getInstance().putBoolean("app_lock_alow", true);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Called by EventBus. OpenFeatureEvent opens the named feature. HomeRefreshEvent marks home as
     * visible and refreshes the home fragment, if the pager has been set up. Any other event type
     * is ignored.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof OpenFeatureEvent) {
            openFeature(((OpenFeatureEvent) event).feature);
        } else if (event instanceof HomeRefreshEvent) {
            this.homeVisible = true;
            if (this.homeFragment != null) {
                this.homeFragment.refresh();
            }
        }
    }

    /**
     * Returns false after the launch intent opened a feature or result screen, until a
     * HomeRefreshEvent arrives.
     */
    public boolean isHomeShown() {
        return this.homeVisible;
    }

    /**
     * The policy address comes from the policya string resource and is opened with ACTION_VIEW.
     */
    public void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.policya)));
        startActivity(intent);
    }

    /**
     * Does not call super, so pressing back never closes the activity directly. Instead it shows
     * an exit dialog that ignores touches outside it. Yes finishes the activity, and No only
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView yesButton = dialog.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView noButton = dialog.findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Paired with onResume. Each time the screen leaves the foreground the lock flag becomes true
     * and the bus listener is removed, and onResume reverses both.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppPreferences.getInstance().putBoolean("app_lock_alow", true);
        EventBus.getInstance().unregister(this);
        Log.v("LifeCycle", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.getInstance().putBoolean("app_lock_alow", false);
        EventBus.getInstance().register(this);
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
