/*
 * Scans shared storage on a background task and lets the user delete what it found. ScanTask walks
 * this app's cache, each Android/data app's cache folder, the whole storage for APK files, the
 * Download folder, and then the whole storage again for large files. A shared set keeps each file
 * in the first group that took it. onPostExecute shows the total, stores the groups and gives them
 * to GroupAdapter, whose check boxes write into checked. clickClean deletes the files of the
 * checked groups, records the clean time for the cool-down and opens the result screen.
 */
package app.norvilor.cleanerphonebooster.features.junkfile;

import a3.FeatureCatalog;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.norvilor.cleanerphonebooster.widget.AnimatedExpandableListView;
import app.norvilor.cleanerphonebooster.widget.CleanJunkFileView;
import app.norvilor.cleanerphonebooster.widget.RotateLoading;

import butterknife.ButterKnife;

import c2.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.norvilor.cleanerphonebooster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utils.AppPrefs;
import utils.MemoryUtils;

/**
 * Finds the junk on the shared storage in four groups, cache, APK files, downloads and large files,
 * and deletes the files of the groups left checked.
 */
public class JunkFileActivity extends BaseActivity {

    /**
     * Files of this many bytes or more are large files.
     */
    static final long LARGE_FILE_SIZE = 10L * 1024 * 1024;

    /**
     * Group indexes; groups, checked, GROUP_NAMES and loadings all keep this order.
     */
    private static final int CACHE = 0;
    private static final int APKS = 1;
    private static final int DOWNLOADS = 2;
    private static final int LARGE_FILES = 3;

    private static final int[] GROUP_NAMES = {
            R.string.junk_cache, R.string.junk_apks, R.string.junk_downloads, R.string.junk_large_files};

    LottieAnimationView avProgress;
    ImageView imBack;
    Button mBtnCleanUp;
    CleanJunkFileView mCleanJunkFileView;
    AnimatedExpandableListView mRecyclerView;
    RotateLoading mRotateloadingApks;
    RotateLoading mRotateloadingCache;
    RotateLoading mRotateloadingDownloadFiles;
    RotateLoading mRotateloadingLargeFiles;
    TextView mTvNoJunk;
    TextView mTvTotalCache;
    TextView mTvType;
    View mViewLoading;
    ImageView mtvImage;
    TextView tvCalculating;
    TextView tvPkgName;
    TextView tvToolbar;

    /**
     * Cache and APK files start checked; downloads and large files may be kept, so the user checks
     * them.
     */
    private final boolean[] checked = {true, true, false, false};
    /**
     * The files of each group, by group index; null while scanning and when nothing was found.
     */
    private List<List<File>> groups;
    /**
     * The four spinners in group order, so a group index from the scan's progress picks its
     * spinner.
     */
    private RotateLoading[] loadings;

    public static void start(Context context) {
        context.startActivity(new Intent(context, JunkFileActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_file);
        ButterKnife.bind(this);
        tvToolbar.setText(R.string.junk_files);
        loadings = new RotateLoading[]{
                mRotateloadingCache, mRotateloadingApks, mRotateloadingDownloadFiles, mRotateloadingLargeFiles};
        // The scan starts only after loadings is built, because its progress updates index into it
        // by group.
        new ScanTask().execute();
    }

    /**
     * Does nothing until the scan has found something.
     */
    void clickClean() {
        if (groups == null) {
            return;
        }
        // Each file's length is added before the file is deleted, since File.length gives 0 once
        // the file is gone. For example, a checked 3 MB cache group, a checked 2 MB APK group and
        // unchecked downloads give 5 MB.
        long cleaned = 0;
        for (int group = 0; group < groups.size(); group++) {
            if (checked[group]) {
                for (File file : groups.get(group)) {
                    cleaned += file.length();
                    file.delete();
                }
            }
        }
        mCleanJunkFileView.setText(getString(R.string.junk_cleaning, MemoryUtils.formatSize(cleaned)));
        mCleanJunkFileView.setVisibility(View.VISIBLE);
        // Recording the time starts the cool-down, so isFeatureReady reports junk files as not
        // ready for the next five minutes.
        AppPrefs.get(this).setLastCleanTime(System.currentTimeMillis());
        openResultScreen(FeatureCatalog.Feature.JUNK_FILES);
        finish();
    }

    private static long sizeOf(List<File> files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    /**
     * listFiles returns null for a non-directory or an unreadable folder; the empty array lets
     * callers loop without a check.
     */
    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Reads the groups in order and puts each file in the first group it fits. Its progress is the
     * group being read and the folder being read.
     */
    private class ScanTask extends AsyncTask<Void, Object, List<List<File>>> {
        /**
         * Every file already placed in a group. add returns false for a repeat, so a file met
         * again by a later walk stays in its first group; an empty set means nothing was found.
         */
        private final Set<File> found = new HashSet<>();
        /**
         * The group whose spinner is turning, or -1 before the first progress update.
         */
        private int shownGroup = -1;

        @Override
        protected List<List<File>> doInBackground(Void... params) {
            List<List<File>> result = new ArrayList<>();
            // One empty list per group, made up front so result.get(group) works even for a group
            // that finds nothing.
            for (int group = 0; group < GROUP_NAMES.length; group++) {
                result.add(new ArrayList<File>());
            }
            File root = Environment.getExternalStorageDirectory();
            collect(getCacheDir(), CACHE, result);
            for (File app : list(new File(root, "Android/data"))) {
                collect(new File(app, "cache"), CACHE, result);
            }
            // The root is walked twice, for APKs and for large files; the shared set keeps a large
            // APK in APKs only.
            collect(root, APKS, result);
            collect(new File(root, Environment.DIRECTORY_DOWNLOADS), DOWNLOADS, result);
            collect(root, LARGE_FILES, result);
            return result;
        }

        private void collect(File file, int group, List<List<File>> result) {
            if (file.isDirectory()) {
                // Progress is published once per folder, not per file, with the group and the
                // folder's path.
                publishProgress(group, file.getPath());
                for (File child : list(file)) {
                    collect(child, group, result);
                }
            } else if (file.isFile() && fits(file, group) && found.add(file)) {
                result.get(group).add(file);
            }
        }

        /**
         * Cache and downloads take every file. APKs need the .apk ending, and large files need at
         * least LARGE_FILE_SIZE, 10 MB: a 12 MB video fits, but a 9 MB one does not.
         */
        private boolean fits(File file, int group) {
            if (group == APKS) {
                return file.getName().endsWith(".apk");
            }
            if (group == LARGE_FILES) {
                return file.length() >= LARGE_FILE_SIZE;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            int group = (Integer) values[0];
            // The spinner switches only when the group changes, so the previous spinner stops as
            // the next starts; further updates of the same group only change the path.
            if (group != shownGroup) {
                if (shownGroup >= 0) {
                    loadings[shownGroup].stop();
                }
                loadings[group].start();
                shownGroup = group;
            }
            tvPkgName.setText((String) values[1]);
        }

        @Override
        protected void onPostExecute(List<List<File>> result) {
            // Every spinner stops, including the last group's, which no later progress update
            // would stop.
            for (RotateLoading loading : loadings) {
                loading.stop();
            }
            mViewLoading.setVisibility(View.GONE);
            long total = 0;
            for (List<File> files : result) {
                total += sizeOf(files);
            }
            // formatSize gives the number and the unit split by a space.
            String[] size = MemoryUtils.formatSize(total).split(" ");
            // With a result such as "12.5 MB", size[0] is "12.5" and size[1] is "MB".
            mTvTotalCache.setText(size[0]);
            mTvType.setText(size[1]);
            // With nothing found, groups stays null, so no adapter is set and clickClean keeps
            // doing nothing.
            if (found.isEmpty()) {
                mTvNoJunk.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                return;
            }
            groups = result;
            mRecyclerView.setAdapter(new GroupAdapter());
            // Every group is expanded, so its files show under it at once.
            for (int group = 0; group < result.size(); group++) {
                mRecyclerView.expandGroup(group);
            }
        }
    }

    /**
     * Each group is a check box with its name and size, and its files are the rows under it.
     */
    private class GroupAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Always four lists, one per group, including empty ones.
            return groups.size();
        }

        @Override
        public int getChildrenCount(int group) {
            return groups.get(group).size();
        }

        @Override
        public Object getGroup(int group) {
            return groups.get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return groups.get(group).get(child);
        }

        @Override
        public long getGroupId(int group) {
            // Ids are just positions, which matches hasStableIds returning false.
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int group, boolean expanded, View convertView, ViewGroup parent) {
            // Group rows are only ever check boxes, so a recycled group view can be cast back to
            // one.
            CheckBox box = convertView == null ? new CheckBox(JunkFileActivity.this) : (CheckBox) convertView;
            // Cleared first, so setting the recycled box's state does not change another group.
            box.setOnCheckedChangeListener(null);
            // The label is rebuilt on each bind, from the group's name and the summed size of its
            // files.
            box.setText(getString(GROUP_NAMES[group]) + "  " + MemoryUtils.formatSize(sizeOf(groups.get(group))));
            box.setChecked(checked[group]);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // The listener writes into checked, which clickClean reads; the final group
                    // index is captured on each bind.
                    checked[group] = isChecked;
                }
            });
            return box;
        }

        @Override
        public View getChildView(int group, int child, boolean isLast, View convertView, ViewGroup parent) {
            // Rows use simple_list_item_1, whose root is a TextView, hence the cast.
            TextView row = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
            File file = groups.get(group).get(child);
            row.setText(file.getName() + "  " + MemoryUtils.formatSize(file.length()));
            return row;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            // File rows do nothing when tapped; only the group check boxes change state.
            return false;
        }
    }
}
