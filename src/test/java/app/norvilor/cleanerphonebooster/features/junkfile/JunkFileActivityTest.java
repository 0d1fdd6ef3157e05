/*
 * Runs the junk file screen against real files created under Robolectric's external storage
 * directory. open builds the screen and waits while its loading view is visible. The two tests
 * check the grouped list with its sizes and total, and which groups clean up deletes before the
 * result screen opens.
 */
package app.norvilor.cleanerphonebooster.features.junkfile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a3.FeatureCatalog;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import app.norvilor.cleanerphonebooster.features.result.ResultActivity;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.AppPrefs;

/**
 * Runs the junk file screen on files made under the external storage directory.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkFileActivityTest {

    /**
     * Parent folders are made first so nested paths such as Android/data/com.other.app/cache
     * exist. setLength gives the file its size without writing data, so only the length counts.
     */
    private File file(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        data.setLength(size);
        data.close();
        return file;
    }

    /**
     * Opens the screen and idles the main looper until the background scan has shown its result.
     */
    private JunkFileActivity open() throws Exception {
        JunkFileActivity activity = Robolectric.buildActivity(JunkFileActivity.class).setup().get();
        // The wait uses wall time with 10 ms sleeps because the scan's result arrives from another
        // thread, and each idle runs whatever it has posted. If ten seconds pass, the GONE
        // assertion fails instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (activity.mViewLoading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.mViewLoading.getVisibility());
        return activity;
    }

    @Test
    public void openingListsEachGroupWithSizesAndTotal() throws Exception {
        // Before any file is made, the no-junk text shows and clean up does nothing: no screen
        // starts and this one stays open.
        JunkFileActivity empty = open();
        assertEquals(View.VISIBLE, empty.mTvNoJunk.getVisibility());
        empty.mBtnCleanUp.performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());

        // There is one file per group, in the adapter's group order of app cache, APK, download
        // and large file. The row sizes are 2 MB, 2048 B = 2 KB, 3072 B = 3 KB and the large
        // file's size shown as 10 MB.
        File[] files = {
                file("Android/data/com.other.app/cache/thumbs", 2 * 1024 * 1024),
                file("Download/setup.apk", 2048),
                file("Download/notes.pdf", 3072),
                file("Movies/film.mp4", JunkFileActivity.LARGE_FILE_SIZE)};
        String[] sizes = {"2 MB", "2 KB", "3 KB", "10 MB"};
        JunkFileActivity activity = open();
        assertEquals(View.GONE, activity.mTvNoJunk.getVisibility());
        ExpandableListAdapter adapter = activity.mRecyclerView.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        for (int group = 0; group < 4; group++) {
            assertEquals(1, adapter.getChildrenCount(group));
            assertEquals(files[group], adapter.getChild(group, 0));
            String row = ((TextView) adapter.getGroupView(group, true, null, activity.mRecyclerView)).getText().toString();
            assertTrue(row, row.endsWith(" " + sizes[group]));
        }
        // The four sizes add to about 12 MB. The total shows as the number 12, with the unit MB in
        // a separate view.
        assertEquals("12", activity.mTvTotalCache.getText().toString());
        assertEquals("MB", activity.mTvType.getText().toString());
    }

    @Test
    public void cleanUpDeletesCheckedGroupsAndOpensResult() throws Exception {
        // Every file but the large one is 1000 bytes. After clean up, the test expects the cache
        // and APK files gone while the download and the large file remain.
        File cache = file("Android/data/com.other.app/cache/thumbs", 1000);
        File apk = file("old.apk", 1000);
        File download = file("Download/notes.pdf", 1000);
        File large = file("Movies/film.mp4", JunkFileActivity.LARGE_FILE_SIZE);
        JunkFileActivity activity = open();

        activity.mBtnCleanUp.performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(cache.exists());
        assertFalse(apk.exists());
        assertTrue(download.exists());
        assertTrue(large.exists());
        // A successful clean stores a last clean time, hands the result screen the junk files code
        // and finishes this screen.
        assertTrue(AppPrefs.get(activity).getLastCleanTime() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FeatureCatalog.Feature.JUNK_FILES.code, next.getIntExtra("data open result screen", 0));
        assertTrue(activity.isFinishing());
    }
}
