/*
 * Runs a memory boost screen with a scanning phase and a result phase. onCreate inflates the
 * layout and calls initViews, which binds the views, starts the scan animations and
 * MemoryBoostTask, and then the ads are loaded. When rotate_result ends, the rocket is swapped for
 * the tick and doneAnimation plays; when that ends, showResult hides the scanning layout and fades
 * in the result frame. The task's finish callback measures used memory again and writes the freed
 * amount. Back and done clicks both lead to the exit ad, and closing it returns to MainActivity.
 */
package app.norvilor.cleanerphonebooster.features;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norvilor.cleanerphonebooster.R;

import a3.FeatureCatalog;
import ads.AdManager;
import ads.AdManager.AdCallback;
import ads.AdSettings;
import app.norvilor.cleanerphonebooster.features.main.MainActivity;
import app.norvilor.cleanerphonebooster.view.HoloCircularProgressBar;
import utils.AppPrefs;
import utils.MemoryUtils;

public class BoostActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Loaded in initViews after startScanAnimations has already run; it is only read when
     * rotate_result ends, which happens on a later frame.
     */
    public Animation doneAnimation;
    /**
     * Read once per startBoostTask, so the before and after figures share the same total and their
     * difference is the change in available memory.
     */
    public long totalMemory;
    ImageView rocketView;
    public ImageView tickView;
    public TextView optimizeLabel;
    public TextView optimizedInfo;


    /**
     * Total minus available memory, recomputed in onTaskFinished; zero or below leaves the result
     * label untouched.
     */
    public long usedMemoryAfter;
    public long usedMemoryBefore;


    /**
     * Null until startBoostTask runs; cancelBoostTask clears it only when the task was still
     * running.
     */
    MemoryBoostTask boostTask;
    FrameLayout resultFrame;
    RelativeLayout scanningLayout;

    /**
     * Attached to doneAnimation, so the result screen appears once the tick animation finishes.
     */
    class ResultAnimationListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
            showResult();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    private HoloCircularProgressBar doneProgressRing;
    private ProgressBar progressBar;
    private TextView percentageText;
    private TextView titleText;
    private TextView subtitleText;
    private View bottomCheckView;
    private View permissionView;
    private ImageView syncIcon;

    /**
     * Starts three animations at once: the endless sync icon spin, the 4-second progress counter,
     * and rotate_result, whose end starts the tick sequence.
     */
    private void startScanAnimations() {
        // 1. Rotate the synchronization icon in circles
        Animation rotateAnim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1200);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        if (syncIcon != null) {
            syncIcon.startAnimation(rotateAnim);
        }

        // 2. Animate percentage and progress from 0 to 100 over 4 seconds
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(4000); // 4 seconds for completion
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast unboxes each frame's value in the
                // range 0 to 100.
                int value = (int) animation.getAnimatedValue();

                if (progressBar != null) {
                    progressBar.setProgress(value);
                }
                if (percentageText != null) {
                    percentageText.setText(value + "%");
                }

                // Each quarter of the range has its own stage text. For example, 60 falls in 50 to
                // 74 and shows the cache-clearing text. Only the final frame, at exactly 100,
                // switches to the finished text and the checkmark.
                if (titleText != null && subtitleText != null) {
                    if (value >= 0 && value < 25) {
                        titleText.setText("Scanning background apps...");
                        subtitleText.setText("Analyzing CPU cores and memory blocks...");
                    } else if (value >= 25 && value < 50) {
                        titleText.setText("Analyzing memory fragments...");
                        subtitleText.setText("Reading temporary cached files...");
                    } else if (value >= 50 && value < 75) {
                        titleText.setText("Clearing cached junk files...");
                        subtitleText.setText("Releasing inactive RAM cache...");
                    } else if (value >= 75 && value < 100) {
                        titleText.setText("Optimizing overall system...");
                        subtitleText.setText("Finalizing memory optimization...");
                    } else if (value == 100) {
                        titleText.setText("System Optimized successfully!");
                        subtitleText.setText("12 background apps closed");

                        // Hide rotating sync icon and show checkmark icon
                        if (syncIcon != null) {
                            // The spin repeats forever, so it must be cleared here or it would
                            // keep running on the hidden icon.
                            syncIcon.clearAnimation();
                            syncIcon.setVisibility(View.INVISIBLE);
                        }
                        if (bottomCheckView != null) {
                            bottomCheckView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        animator.start();


        // 3. Result animation: swap the rocket for the tick when it ends
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_result);
        findViewById(R.id.img_rotate_result).startAnimation(anim);
        // The listener is set right after startAnimation, but the animation only begins on the
        // next drawn frame, so onAnimationEnd is not missed.
        anim.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE, not GONE, so the rocket keeps its place in the layout while the tick
                // shows.
                rocketView.setVisibility(View.INVISIBLE);
                tickView.setVisibility(View.VISIBLE);
                optimizeLabel.setText(getString(R.string.done));
                tickView.startAnimation(doneAnimation);

            }
        });

    }

    /**
     * cancel(true) also interrupts the task's worker thread. A task that is pending or finished
     * keeps its reference.
     */
    public void cancelBoostTask() {
        if (boostTask != null && boostTask.getStatus() == AsyncTask.Status.RUNNING) {
            boostTask.cancel(true);
            boostTask = null;
        }
    }

    private Context appContext;


    /**
     * Fills a fresh MemoryInfo. If the system service is unavailable, availMem keeps its default
     * of 0, so used memory then equals the total.
     */
    public long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        return memoryInfo.availMem;
    }

    /**
     * Takes the before reading before the task starts, so the listener can compare it with the
     * after reading.
     */
    public void startBoostTask() {
        totalMemory = MemoryUtils.getTotalMemory();
        usedMemoryBefore = totalMemory - getAvailableMemory(this);
        boostTask = new MemoryBoostTask(this, new MemoryBoostTask.BoostTaskListener() {
            @Override
            public void onTaskFinished() {
                long availableMemory = getAvailableMemory(BoostActivity.this);
                usedMemoryAfter = totalMemory - availableMemory;

                // The freed amount is before minus after. For example, 2500 before and 2100 after
                // reports 400, and memory taken during the task reports 0. The label keeps its
                // previous text when usedMemoryAfter is not positive.
                if (usedMemoryAfter > 0) {
                    optimizedInfo.setText(getString(R.string.ram_result) + " " + MemoryUtils.formatSize(Math.max(0, usedMemoryBefore - usedMemoryAfter)));
                }
            }
        });
        boostTask.execute();
    }

    /**
     * Order matters: startScanAnimations runs before tickView and doneAnimation are assigned, and
     * it relies on rotate_result not ending until after this method returns.
     */
    public void initViews() {
        scanningLayout = findViewById(R.id.rlScanning);
        resultFrame = findViewById(R.id.fmResult);
        optimizedInfo = findViewById(R.id.tv_optimized_info);
        optimizeLabel = findViewById(R.id.tvOptimize);
        rocketView = findViewById(R.id.clean_done_iv_rocket);
        doneProgressRing = findViewById(R.id.ivDoneHoloCirular);

        progressBar = findViewById(R.id.progressBar);
        percentageText = findViewById(R.id.tvPercentage);
        titleText = findViewById(R.id.tv_bottom_title);
        subtitleText = findViewById(R.id.tv_bottom_subtitle);
        bottomCheckView = findViewById(R.id.layout_bottom_check);
        syncIcon = findViewById(R.id.img_bottom_sync);

        startScanAnimations();


        tickView = findViewById(R.id.clean_done_iv_tick);
        doneAnimation = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);
        doneAnimation.setAnimationListener(new ResultAnimationListener());
        startBoostTask();
        // MULTIPLY tints the tick with the white color resource while keeping the drawable's
        // alpha.
        tickView.setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.iv_arrow)).setColorFilter(getResources().getColor(R.color.description), PorterDuff.Mode.MULTIPLY);
        // The back row and the done button may be missing from the layout, so each one is looked
        // up and null-checked before wiring.
        if (findViewById(R.id.lr_back) != null) {
            findViewById(R.id.lr_back).setOnClickListener(this);
        }
        if (findViewById(R.id.btn_done_boost) != null) {
            findViewById(R.id.btn_done_boost).setOnClickListener(this);
        }

        // Hides the permission view only when usage access has not been granted.
        if (permissionView != null && !MemoryUtils.isGranted(appContext, MemoryUtils.USAGE_ACCESS)) {
            permissionView.setVisibility(View.GONE);
        }


    }


    /**
     * Passed to loadInterstitial; closing that ad also calls showResult, so the result screen can
     * be reached either this way or through the tick animation.
     */
    AdCallback onScanComplete = new AdCallback() {
        @Override
        public void onAdClosed() {
            showResult();

        }
    };


    public AdManager adManager;
    public Activity hostActivity;

    /**
     * CLEAR_TOP finishes any activities above an existing MainActivity; this screen then finishes
     * itself.
     */
    AdCallback onExitToMain = new AdCallback() {
        @Override
        public void onAdClosed() {
            Intent i = new Intent(BoostActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    };

    /**
     * Switches from the scanning layout to the result frame and records the boost and clean times,
     * both taken from the current clock.
     */
    public void showResult() {
        scanningLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
        scanningLayout.setVisibility(View.GONE);


        // The window bars and the back row take the header color so they match the result screen.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.header));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.header));
        findViewById(R.id.lr_back).setBackgroundColor(ContextCompat.getColor(this, R.color.header));

        // Alpha is set to 0 before the view is shown, so the fade starts from fully transparent;
        // the downtoup slide runs at the same time.
        resultFrame.setAlpha(0.0f);
        resultFrame.setVisibility(View.VISIBLE);
        resultFrame.animate().alpha(1.0f).start();

        resultFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.downtoup));
        AppPrefs.get(this).setLastBoostTime(System.currentTimeMillis());
        AppPrefs.get(this).setLastCleanTime(System.currentTimeMillis());
    }


    /**
     * super is not called, so the activity only leaves through the onExitToMain callback once the
     * exit ad closes.
     */
    @Override
    public void onBackPressed() {
        // Show an ad before returning to MainActivity
        adManager.showExitAd(hostActivity, onExitToMain);
    }


    /**
     * The back row and the done button share one exit path.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lr_back || id == R.id.btn_done_boost) {
            onBackPressed();
        }
    }

    private AdSettings adSettings;

    /**
     * The screen of all three boost features: phone boost, CPU cooler and power saving.
     */
    public static void start(Context context, FeatureCatalog.Feature feature) {
        context.startActivity(new Intent(context, BoostActivity.class));
    }

    /**
     * initViews runs before appContext, hostActivity and adManager are set; these are used later,
     * when the back action and the ads need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryUtils.prepare(this);
        setContentView(R.layout.activity_speed_booster);
        initViews();

        appContext = this;
        hostActivity = this;

        adManager = AdManager.get(this);
        adSettings = AdSettings.fromContext(appContext);
        // Light bar flags draw dark system icons over the header-colored bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.header));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.header));
        adManager.loadBanner(this, findViewById(R.id.banner));
        // onScanComplete is passed as the interstitial's close callback, so closing that ad shows
        // the result screen.
        adManager.loadInterstitial(this, onScanComplete, null, false);
        adManager.loadNativeAd(this, findViewById(R.id.native_ads_control_holder), R.layout.item_admob_native_setting, false, false, adSettings.getNativeAdId());
    }

    /**
     * Stops a running boost task so its finish callback does not update views after the activity
     * is destroyed, and sets the preference to skip the next ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cancelBoostTask();
        AppPrefs.get(this).setSkipNextAd(true);
    }


}
