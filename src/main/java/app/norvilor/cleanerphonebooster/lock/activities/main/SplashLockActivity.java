package app.norvilor.cleanerphonebooster.lock.activities.main;

import android.content.Intent;
import android.os.Bundle;

import app.norvilor.cleanerphonebooster.lock.activities.lock.GestureCreateLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.lock.GestureSelfUnlockLockActivity;

import c2.BaseActivity;

import utils.LockPatternUtils;

/**
 * Entry to the app lock, with no screen of its own. Without a saved pattern the user first
 * creates one, otherwise the saved pattern must be drawn to get in.
 */
public class SplashLockActivity extends BaseActivity {
    private static final int REQUEST_CREATE_PATTERN = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new LockPatternUtils(this).savedPatternExists()) {
            Intent intent = new Intent(this, GestureSelfUnlockLockActivity.class);
            intent.putExtra("lock_from", "lock_from_lock_main_activity");
            startActivity(intent);
            finish();
        } else {
            startActivityForResult(new Intent(this, GestureCreateLockActivity.class), REQUEST_CREATE_PATTERN);
        }
    }

    /**
     * Opens the lock's main screen when a pattern was created, and finishes whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CREATE_PATTERN) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, MainLockActivity.class));
            }
            finish();
        }
    }
}
