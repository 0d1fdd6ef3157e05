package app.norvilor.cleanerphonebooster.lock.activities.setting;

import c2.PlainActivity;

/**
 * The app lock's settings, a plain screen here.
 */
public class LockSettingLockActivity extends PlainActivity {
}
