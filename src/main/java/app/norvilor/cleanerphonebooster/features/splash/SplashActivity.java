/*
 * Runs an animated splash screen and then opens MainActivity in a fresh task. onCreate sets the
 * "app_lock_alow" preference to false, finds the views and starts four animations: a looping
 * background gradient, staggered entrance effects, a looping glow pulse and a delayed 0–100
 * progress count. When the progress count ends, the root fades out and navigateToMain replaces
 * this activity. The three stored animators are fields so that onDestroy can cancel them;
 * cancelling the progress animator also fires its end listener, which is why navigateToMain checks
 * the activity state first.
 */
package app.norvilor.cleanerphonebooster.features.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.norvilor.cleanerphonebooster.features.main.MainActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norvilor.cleanerphonebooster.R;

import utils.AppPreferences;

public class SplashActivity extends AppCompatActivity {
    /**
     * Points at the most recently created splash, because onCreate assigns it. onDestroy clears
     * it again, so a destroyed splash is not kept.
     */
    public static SplashActivity instance = null;
    
    private FrameLayout logoContainer;
    /**
     * Status and percentage texts are rewritten on every progress frame; the title only takes part
     * in the entrance effect.
     */
    private TextView titleView, statusView, percentageView;
    private ProgressBar progressBar;
    /**
     * Scaled and faded in a loop by startGlowPulse; it has no other role.
     */
    private View glowView;
    /**
     * Gets a new gradient background on every gradient frame and is the view faded out before
     * navigation; it is also used as the handler for the delayed progress start.
     */
    private RelativeLayout rootLayout;
    
    // Animation objects for cleanup
    private ValueAnimator gradientAnimator;
    private AnimatorSet glowAnimatorSet;
    private ValueAnimator progressAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        
        // Mark locked app status as disabled on fresh startup launch
        AppPreferences.getInstance().putBoolean("app_lock_alow", false);
        setContentView(R.layout.activity_splash);
        
        // Let the window extend outside the screen limits
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Initialize Views
        rootLayout = findViewById(R.id.layout_padding);
        // Every view must be found before the animation starters below run, because they capture
        // these fields and use them at once or in later callbacks.
        glowView = findViewById(R.id.view_glow);
        logoContainer = findViewById(R.id.fl_logo_container);
        titleView = findViewById(R.id.tv_title);
        statusView = findViewById(R.id.tv_status);
        percentageView = findViewById(R.id.tv_percentage);
        progressBar = findViewById(R.id.pb_loading);

        // Start dynamic animations
        startBackgroundGradient();
        playEntranceAnimations();
        startGlowPulse();
        startProgressAnimation();
    }

    /**
     * Play entrance animations using YoYo
     */
    private void playEntranceAnimations() {
        // The durations grow from 1500 to 2200 ms, so the logo and title settle first and the
        // percentage text last, although all five effects start together.
        YoYo.with(Techniques.BounceInDown)
                .duration(1500)
                .playOn(logoContainer);

        YoYo.with(Techniques.FadeInUp)
                .duration(1500)
                .playOn(titleView);

        YoYo.with(Techniques.FadeInUp)
                .duration(1800)
                .playOn(statusView);

        YoYo.with(Techniques.FadeInUp)
                .duration(2000)
                .playOn(progressBar);

        YoYo.with(Techniques.FadeInUp)
                .duration(2200)
                .playOn(percentageView);
    }

    /**
     * Start a soft, pulsing glow effect (scale & alpha cycling)
     */
    private void startGlowPulse() {
        // Each property runs 0.85 → 1.25 → 0.85 (alpha 0.3 → 0.9 → 0.3), so each repeat ends where
        // the next begins and the loop has no jump.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(glowView, "scaleX", 0.85f, 1.25f, 0.85f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator scaleY = ObjectAnimator.ofFloat(glowView, "scaleY", 0.85f, 1.25f, 0.85f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator alpha = ObjectAnimator.ofFloat(glowView, "alpha", 0.3f, 0.9f, 0.3f);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        glowAnimatorSet = new AnimatorSet();
        glowAnimatorSet.playTogether(scaleX, scaleY, alpha);
        // On an AnimatorSet, setDuration and setInterpolator are applied to every child, so each
        // of the three properties completes one in-and-out pulse in 3500 ms and then repeats
        // without end.
        glowAnimatorSet.setDuration(3500);
        glowAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        glowAnimatorSet.start();
    }

    /**
     * Create a slowly shifting diagonal gradient cycling through
     * dark indigo, blue and violet tones.
     */
    private void startBackgroundGradient() {
        // The last entry equals the first, so when the 12-second loop restarts the blended colour
        // goes back to its starting value without a visible jump.
        final int[] colors = {
                Color.parseColor("#140A30"), // Indigo
                Color.parseColor("#0A122C"), // Night Blue
                Color.parseColor("#1D0A35"), // Violet
                Color.parseColor("#050212"), // Deep Ink
                Color.parseColor("#140A30")  // Back to Indigo
        };

        gradientAnimator = ValueAnimator.ofFloat(0f, 1f);
        gradientAnimator.setDuration(12000); // Slow transition over 12 seconds
        gradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gradientAnimator.setInterpolator(new LinearInterpolator());

        gradientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The five colours give four segments. For example, fraction 0.6 gives scaledVal
                // 2.4, index 2 and localFraction 0.4, so the blend is 40% of the way from
                // colors[2] to colors[3].
                float scaledVal = fraction * (colors.length - 1);
                // The clamp handles fraction 1.0. There scaledVal is 4, index becomes min(4, 3) =
                // 3 and localFraction is 1, so the blend equals colors[4] and index + 1 stays
                // within the array.
                int index = Math.min((int) scaledVal, colors.length - 2);
                float localFraction = scaledVal - index;

                int color1 = colors[index];
                int color2 = colors[index + 1];

                int blendedColor[] = new int[2];
                blendedColor[0] = (Integer) new ArgbEvaluator().evaluate(localFraction, color1, color2);
                blendedColor[1] = Color.parseColor("#050212"); // End color stays deep indigo-black

                // A new drawable is built on every frame: the top-left corner takes the blended
                // colour and the bottom-right corner stays fixed.
                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.TL_BR, blendedColor);
                gd.setShape(GradientDrawable.RECTANGLE);
                rootLayout.setBackground(gd);
            }
        });
        gradientAnimator.start();
    }

    /**
     * Increase loading percentage with ValueAnimator, update
     * progress,
     * update status labels, and transition to main app container.
     */
    private void startProgressAnimation() {
        // Integer values 0–100 map straight to the progress bar and the percentage label. Because
        // the interpolator is ease-in-out, the count moves slowly at both ends.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(5500);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);
                percentageView.setText(value + "%");

                // Update status messages according to progress
                if (value <= 25) {
                    statusView.setText("INITIALIZING SECURE ENGINE...");
                } else if (value <= 50) {
                    statusView.setText("SCANNING SYSTEM INTEGRITY...");
                } else if (value <= 75) {
                    statusView.setText("OPTIMIZING MEMORY CORES...");
                } else if (value <= 99) {
                    statusView.setText("SECURING FIREWALL BUFFERS...");
                } else {
                    statusView.setText("PROTECTION ACTIVE! LAUNCHING...");
                }
            }
        });

        // The whole sequence before navigation takes about 800 ms of delay, 5500 ms of counting
        // and a 500 ms fade.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fade out the root layout before opening the main screen
                rootLayout.animate()
                        .alpha(0f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                navigateToMain();
                            }
                        });
            }
        });

        // Delay start of the progress bar slightly
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 800 ms delay means the activity may already be finishing when this runs, so
                // the check keeps the count from starting then.
                if (progressAnimator != null && !isFinishing()) {
                    progressAnimator.start();
                }
            }
        }, 800);
    }

    /**
     * Finish splash screen and navigate to MainActivity with a fade
     * animation
     */
    private void navigateToMain() {
        // onDestroy's cancel still ends the progress animator, and a fade may end after Back or a
        // rotation. A splash that was left opens nothing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this splash and any other activity of the
        // task, so Back from MainActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the infinite loops stops their update listeners from touching the views of a
        // destroyed activity.
        if (gradientAnimator != null) {
            gradientAnimator.cancel();
        }
        if (glowAnimatorSet != null) {
            glowAnimatorSet.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
