package app.norvilor.cleanerphonebooster.lock.activities.main;

import c2.PlainActivity;

/**
 * The app lock's main screen, a plain screen here.
 */
public class MainLockActivity extends PlainActivity {
}
