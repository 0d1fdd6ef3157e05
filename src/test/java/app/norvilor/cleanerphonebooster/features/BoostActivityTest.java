/*
 * Drives the phone boost screen under Robolectric. The ActivityManager shadow supplies the memory
 * figures and running processes. AsyncTask work is sent to an executor that only collects it, so
 * each test decides when the boost task runs or that it never runs. The first test follows a boost
 * from the settings screen through scanning, the result view and the cooldown that reroutes later
 * features. The second checks each way out of the screen and what destroy leaves behind.
 */
package app.norvilor.cleanerphonebooster.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a3.AlarmScheduler;
import a3.FeatureCatalog.Feature;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.norvilor.cleanerphonebooster.Access;
import app.norvilor.cleanerphonebooster.features.main.MainActivity;
import app.norvilor.cleanerphonebooster.features.result.ResultActivity;
import app.norvilor.cleanerphonebooster.features.setting.SettingActivity;

import com.norvilor.cleanerphonebooster.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    /**
     * Total memory is fixed at 4 GB (4L << 30 bytes). Only the available figure changes, so
     * setting it before and after the queued task runs steers the freed amount the screen reports.
     */
    private static void setMemory(ActivityManager manager, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L << 30;
        info.availMem = available;
        shadowOf(manager).setMemoryInfo(info);
    }

    @Test
    public void boostScansEndsOtherAppsShowsTheFreedMemoryAndCoolsDown() {
        // This grants usage access, the only kind MemoryUtils.isGranted reports as granted.
        Access.usage();
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ActivityManager manager = host.getSystemService(ActivityManager.class);
        setMemory(manager, 1L << 30);
        // One process belongs to another package and one carries this app's own package name. The
        // assertion further down expects only the other package's background processes to be
        // ended.
        shadowOf(manager).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("other", 2, new String[]{"com.other.app"}),
                new ActivityManager.RunningAppProcessInfo("self", 1, new String[]{host.getPackageName()})));
        // Idling lets the start request land, so getNextStartedActivity can hand its intent to the
        // new controller.
        host.openFeature(Feature.PHONE_BOOST);
        shadowOf(Looper.getMainLooper()).idle();
        List<Runnable> tasks = new ArrayList<>();
        // From here, AsyncTask work is stored in tasks instead of running. That lets the title
        // listener be attached before the scan starts.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // Only create runs, so the boost task is queued but the screen is not yet started or
        // resumed.
        ActivityController<BoostActivity> controller = Robolectric.buildActivity(BoostActivity.class, shadowOf(host).getNextStartedActivity()).create();
        BoostActivity boost = controller.get();
        // The listener keeps each distinct bottom title in the order it first appears; repeats are
        // skipped by the contains check.
        final List<String> titles = new ArrayList<>();
        ((TextView) boost.findViewById(R.id.tv_bottom_title)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!titles.contains(s.toString())) {
                    titles.add(s.toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Available memory rises from 1 GB to 2 GB before the task runs. The expected freed amount
        // is 2 GB − 1 GB = 1073741824 bytes, which formatSize reduces once by 1024 per unit up to
        // "1 GB".
        setMemory(manager, 2L << 30);
        tasks.get(0).run();
        // The rest of the lifecycle runs after the task, and five seconds of looper time let the
        // step titles and percentage run to their end.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("Scanning background apps...", "Analyzing memory fragments...", "Clearing cached junk files...",
                "Optimizing overall system...", "System Optimized successfully!"), titles);
        assertEquals("100%", ((TextView) boost.findViewById(R.id.tvPercentage)).getText().toString());
        // The shadow records the package whose background processes were ended: the other app, not
        // this one.
        assertEquals("com.other.app", shadowOf(manager).getBackgroundPackage());
        assertEquals(View.VISIBLE, boost.findViewById(R.id.fmResult).getVisibility());
        assertEquals(View.GONE, boost.findViewById(R.id.rlScanning).getVisibility());
        assertEquals("RAM freed: 1 GB", ((TextView) boost.findViewById(R.id.tv_optimized_info)).getText().toString());
        // For a second screen, available memory falls from 1 GB to 512 MB (1L << 29). The expected
        // "0 B" shows that a drop is reported as nothing freed rather than a negative size.
        setMemory(manager, 1L << 30);
        // Clearing the list makes index 0 the new screen's task.
        tasks.clear();
        BoostActivity taken = Robolectric.buildActivity(BoostActivity.class).setup().get();
        setMemory(manager, 1L << 29);
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RAM freed: 0 B", ((TextView) taken.findViewById(R.id.tv_optimized_info)).getText().toString());

        // Straight after a boost, the CPU cooler goes to the result screen with its feature code
        // in the extra, not to another boost.
        host.openFeature(Feature.CPU_COOLER);
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(host).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Feature.CPU_COOLER.code, result.getIntExtra("data open result screen", 0));
        // Setting the last boost time a full COOL_DOWN_MS in the past ends the cooldown, so the
        // next feature opens the boost screen again.
        AppPrefs.get(host).setLastBoostTime(System.currentTimeMillis() - AlarmScheduler.COOL_DOWN_MS);
        host.openFeature(Feature.POWER_SAVING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoostActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneBackRowAndBackLeaveToMainAndDestroyCancelsTheTask() {
        // 0 stands for the system back key; the other two are views to click. Every exit must
        // start main with CLEAR_TOP and finish the screen.
        int[] exits = {R.id.btn_done_boost, R.id.lr_back, 0};
        for (int exit : exits) {
            BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
            if (exit == 0) {
                boost.onBackPressed();
            } else {
                boost.findViewById(exit).performClick();
            }
            Intent main = shadowOf(boost).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(boost.isFinishing());
        }

        // Tasks are collected and never run, so the boost task is still pending when destroy
        // comes.
        ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
        ActivityController<BoostActivity> controller = Robolectric.buildActivity(BoostActivity.class).setup();
        MemoryBoostTask task = controller.get().boostTask;
        // Destroy is expected to cancel the pending task, clear the boostTask field and set the
        // skip-next-ad flag in the default preferences.
        controller.destroy();
        assertTrue(task.isCancelled());
        assertNull(controller.get().boostTask);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(controller.get()).getBoolean("skip next ad", false));
    }
}
