/*
 * Drives the pattern lock screens with synthetic touches on a 300 px square. The checks read tips,
 * results, started screens and the colour of the first cell, taken from a rendered bitmap.
 * LockPatternUtils writes one digit per cell as row * 3 + column, so "0125" is the top row left to
 * right, then the middle of the right column. The three tests cover creating and confirming a
 * first pattern, unlocking with a saved one after failed tries, and what each lock_from caller
 * does after a correct unlock.
 */
package app.norvilor.cleanerphonebooster.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.norvilor.cleanerphonebooster.lock.activities.lock.GestureCreateLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.lock.GestureSelfUnlockLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.main.MainLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.main.SplashLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.setting.LockSettingLockActivity;
import app.norvilor.cleanerphonebooster.lock.activities.setting.SecuritySettingActivity;
import com.norvilor.cleanerphonebooster.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import utils.LockPatternUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLockTest {
    /**
     * The colour a cell is expected to have while a pattern is shown as wrong.
     */
    private static final int WRONG = 0xFFFF5252;

    /** Draws cells 0-8 (row by row) with a finger on a 300 px view. */
    private static void draw(View v, int... cells) {
        // Exact 300 by 300 measure and layout make each cell a 100 px square. Cell c is touched at
        // its centre, x = c % 3 * 100 + 50 and y = c / 3 * 100 + 50, so cell 5 is at (250, 150).
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 300);
        // This sends cells.length + 1 events: DOWN on the first cell, MOVE over each later cell,
        // then UP on the last cell again, which Math.min keeps in range. For 0, 1, 2 that is DOWN
        // 0, MOVE 1, MOVE 2, UP 2.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, c % 3 * 100 + 50, c / 3 * 100 + 50, 0));
        }
    }

    /** The drawn colour at the centre of a cell. */
    private static int color(View v, int cell) {
        // A fresh bitmap gets the whole view drawn into it, which needs the NATIVE graphics mode.
        // The pixel is read at the same cell centre draw uses.
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(cell % 3 * 100 + 50, cell / 3 * 100 + 50);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The unlock screen opens with a caller tag and the package pkg. The saved pattern 0125 is
     * drawn, and the screen must finish.
     */
    private static Activity unlock(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureSelfUnlockLockActivity.class)
                .putExtra("lock_from", from).putExtra("lock_package_name", "pkg");
        Activity a = Robolectric.buildActivity(GestureSelfUnlockLockActivity.class, intent).setup().get();
        draw(a.findViewById(R.id.unlock_lock_view), 0, 1, 2, 5);
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void firstLockCreatesPatternAfterConfirmingIt() {
        // With no saved pattern, the lock splash asks for one through startActivityForResult, and
        // that intent opens the create screen.
        Activity splash = Robolectric.setupActivity(SplashLockActivity.class);
        Intent create = shadowOf(splash).getNextStartedActivityForResult().intent;
        Activity a = Robolectric.buildActivity(GestureCreateLockActivity.class, create).setup().get();
        View v = a.findViewById(R.id.lock_pattern_view);
        TextView tip = a.findViewById(R.id.lock_tip);

        // Three cells are too short. The tip names a four-cell minimum and cell 0 shows the wrong
        // colour until a second has passed.
        draw(v, 0, 1, 2);
        assertEquals(a.getString(R.string.lock_recording_incorrect_too_short, 4), tip.getText().toString());
        assertEquals(WRONG, color(v, 0));
        idle(1000);
        assertEquals(a.getColor(R.color.description), color(v, 0));

        // A pattern is saved only when drawn twice the same. The first draw asks for confirmation,
        // a second draw ending on 4 is rejected, and 0125 again saves it with RESULT_OK.
        draw(v, 0, 1, 2, 5);
        assertEquals(a.getString(R.string.lock_need_to_confirm), tip.getText().toString());
        draw(v, 0, 1, 2, 4);
        assertEquals(a.getString(R.string.lock_need_to_unlock_wrong), tip.getText().toString());
        assertEquals(WRONG, color(v, 0));

        draw(v, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(new LockPatternUtils(a).checkPattern(LockPatternUtils.stringToPattern("0125")));
        // Feeding the OK result back to the splash makes it open the lock's main screen and
        // finish.
        shadowOf(splash).receiveResult(create, Activity.RESULT_OK, null);
        assertEquals(MainLockActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLockOpensMainOnlyForSavedPattern() {
        // With a pattern already saved, the splash starts the unlock screen directly and finishes.
        new LockPatternUtils(RuntimeEnvironment.getApplication()).saveLockPattern(LockPatternUtils.stringToPattern("0125"));
        Activity splash = Robolectric.setupActivity(SplashLockActivity.class);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        Activity a = Robolectric.buildActivity(GestureSelfUnlockLockActivity.class, intent).setup().get();
        View v = a.findViewById(R.id.unlock_lock_view);

        // There are four wrong tries. AutoRecordPic stays true for tries 1 and 2 and reads false
        // from try 3. The wrong colour holds at 499 ms and clears at 500 ms on tries 1 to 3, but
        // stays after the fourth.
        for (int i = 1; i <= 4; i++) {
            draw(v, 0, 1, 2, 4);
            assertEquals(i < 3, PreferenceManager.getDefaultSharedPreferences(a).getBoolean("AutoRecordPic", true));
            idle(499);
            assertEquals(WRONG, color(v, 0));
            idle(1);
            assertEquals(i < 4 ? a.getColor(R.color.description) : WRONG, color(v, 0));
        }
        // A new draw over the wrong pattern that stayed shows normally.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Accent is the colour a cell takes while it is being drawn.
        assertEquals(a.getColor(R.color.accent), color(v, 0));

        // The first item of the more menu opens the security settings in FORGOT_PASS mode.
        a.findViewById(R.id.btn_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Intent forgot = shadowOf(a).getNextStartedActivity();
        assertEquals(SecuritySettingActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals(SecuritySettingActivity.Mode.FORGOT_PASS, forgot.getSerializableExtra("mode"));

        // Even after the failures, the right pattern still opens the lock's main screen and
        // finishes this one.
        draw(v, 0, 1, 2, 5);
        assertEquals(MainLockActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherCallersActOnTheirUnlock() {
        Context app = RuntimeEnvironment.getApplication();
        new LockPatternUtils(app).saveLockPattern(LockPatternUtils.stringToPattern("0125"));
        // The lock_manager preferences hold keys ending in the package passed to unlock, here pkg.
        SharedPreferences lock = app.getSharedPreferences("lock_manager", 0);

        // A finish caller records an unlock time for pkg. The preferences are then cleared so the
        // next case starts empty.
        unlock("lock_from_finish");
        assertTrue(lock.getLong("unlock_time_pkg", 0) > 0);
        lock.edit().clear().commit();

        // A setting caller opens the lock settings and writes nothing to lock_manager.
        assertEquals(LockSettingLockActivity.class.getName(), next(unlock("lock_from_setting")));
        assertEquals(0, lock.getAll().size());

        // An unlock caller marks pkg as unlocked, records the time and sends
        // finish_unlock_this_app, expected as the first broadcast of this test.
        unlock("lock_from_unlock");
        assertTrue(lock.getBoolean("unlocked_pkg", false));
        assertTrue(lock.getLong("unlock_time_pkg", 0) > 0);
        assertEquals("finish_unlock_this_app", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
