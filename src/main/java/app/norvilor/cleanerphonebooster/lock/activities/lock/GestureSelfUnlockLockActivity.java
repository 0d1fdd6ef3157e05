/*
 * Asks the user to draw the stored lock pattern and, on a match, acts on the "lock_from" intent
 * extra. Depending on that extra it opens the lock main screen or the lock settings, or it marks
 * the package from "lock_package_name" as unlocked through LockManager; the "lock_from_unlock"
 * case also sends the "finish_unlock_this_app" broadcast. A wrong pattern is shown as Wrong and
 * counted toward failedAttempts, which turns off the AutoRecordPic preference and stops the
 * automatic clear after enough failures. A popup menu behind the more button opens the security
 * settings in forgot-password mode.
 */
package app.norvilor.cleanerphonebooster.lock.activities.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import app.norvilor.cleanerphonebooster.lock.activities.main.MainLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.setting.LockSettingLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.setting.SecuritySettingActivity;
import app.norvilor.cleanerphonebooster.lock.widget.LockPatternView;
import app.norvilor.cleanerphonebooster.lock.widget.PatternListener;

import c2.BaseActivity;

import com.norvilor.cleanerphonebooster.R;

import java.util.List;

import manager.LockManager;

import utils.AppPreferences;
import utils.LockPatternUtils;

public class GestureSelfUnlockLockActivity extends BaseActivity {
    private LockPatternView patternView;
    private LockPatternUtils unlockHelper;
    private PatternListener patternListener;

    /**
     * Counts only wrong patterns of at least four cells, so short accidental strokes never add to
     * it.
     */
    private int failedAttempts = 0;

    private String lockPackageName;
    private String lockFrom;
    private LockManager lockManager;

    /**
     * Clears a wrong pattern so that the user can try again; it is posted 500 ms after a counted
     * or uncounted failure while fewer than four failures have been counted.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };
    private ImageView moreButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_gesture_self_unlock;
    }

    @Override
    public void initActions() {

    }

    @Override
    public void initData() {
        // Uses moreButton and patternView, which initViews finds, so those views must be set
        // before this method runs.
        lockManager = new LockManager(this);
        lockPackageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });
        setupPatternListener();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        patternView = findViewById(R.id.unlock_lock_view);
        moreButton=findViewById(R.id.btn_more);
    }


    /**
     * Handles the forgot password menu item by opening the security settings
     * in the FORGOT_PASS mode.
     *
     * @param item The menu item.
     * @return True to indicate the event was handled.
     */
    public boolean onForgotPasswordSelected(MenuItem item) {
        // The MenuItem argument is not checked, so any item of the unlock menu leads to the
        // forgot-password screen.
        SecuritySettingActivity.start(this, SecuritySettingActivity.Mode.FORGOT_PASS);
        return true;
    }



    public void showMoreMenu(View view){
        // The popup is anchored to moreButton rather than to the view passed in, although the
        // click listener passes that same button.
        PopupMenu popupMenu=new PopupMenu(this,moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.unlock_menu,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                return onForgotPasswordSelected(item);
            }
        });
        popupMenu.show();
    }


    private void setupPatternListener() {
        unlockHelper = new LockPatternUtils(this);
        patternListener = new PatternListener(patternView);
        patternListener.setCallback(new PatternListener.Callback() {
            @Override
            public void onPatternComplete(List pattern) {
                // A match marks the view Correct and then chooses the action by lockFrom. An
                // unknown value returns early, so the activity stays open with the pattern still
                // shown as correct.
                if (unlockHelper.checkPattern(pattern)) {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    if (lockFrom.equals("lock_from_lock_main_activity")){
                        Intent mainLockIntent =
                                new Intent(GestureSelfUnlockLockActivity.this, MainLockActivity.class);
                        startActivity(mainLockIntent);
                    }else if (lockFrom.equals("lock_from_finish")){
                        // After a successful unlock every known branch reaches finish below,
                        // whether or not it started another activity.
                        lockManager.markUnlocked(lockPackageName);
                    }else if (lockFrom.equals("lock_from_setting")){
                        Intent intent = new Intent(GestureSelfUnlockLockActivity.this, LockSettingLockActivity.class);
                        startActivity(intent);
                    }else if (lockFrom.equals("lock_from_unlock")){
                        lockManager.setUnlockedState(lockPackageName, true);
                        lockManager.markUnlocked(lockPackageName);
                        sendBroadcast(new Intent("finish_unlock_this_app"));
                    }else {
                        return;
                    }
                    finish();
                } else {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // For example, three wrong patterns of five cells each make failedAttempts 3,
                    // which sets AutoRecordPic to false; a two-cell stroke is shown as wrong but
                    // not counted.
                    if (pattern.size() >= 4) {
                        failedAttempts++;
                    }

                    // Disable automatic photo recording after three failed attempts
                    if (failedAttempts >= 3) {
                        AppPreferences.getInstance().putBoolean("AutoRecordPic", false);
                    }

                    // From the fourth counted failure on, no clear is posted, so the wrong pattern
                    // stays on screen.
                    if (failedAttempts < 4) {
                        patternView.postDelayed(retryRunnable, 500);
                    }
                }
            }
        });
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
    }
}
