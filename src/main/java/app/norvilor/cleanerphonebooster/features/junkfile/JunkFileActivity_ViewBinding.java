/*
 * Connects JunkFileActivity's view fields to the views in its layout by id, and sends clicks on
 * the clean-up button to the activity's clickClean method. The constructor does every lookup at
 * once. unbind reverses it by clearing each field and removing the click listener. unbind may run
 * only once, because the cleared target is what marks the bindings as gone.
 */
package app.norvilor.cleanerphonebooster.features.junkfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.norvilor.cleanerphonebooster.widget.AnimatedExpandableListView;
import app.norvilor.cleanerphonebooster.widget.CleanJunkFileView;
import app.norvilor.cleanerphonebooster.widget.RotateLoading;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norvilor.cleanerphonebooster.R;

public class JunkFileActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs, and null afterwards, which is how a second unbind call is detected.
   */
  private JunkFileActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still remove the listener after
   * target.mBtnCleanUp has been set to null.
   */
  private View cleanUpView;

  /**
   * Each required lookup throws if the id is missing from view or the view has the wrong type, and
   * the message names the field from the string argument, so a layout change shows up here at bind
   * time.
   */
  public JunkFileActivity_ViewBinding(JunkFileActivity target, View view) {
    this.target = target;

    target.avProgress = Utils.findRequiredViewAsType(view, R.id.av_progress, "field 'avProgress'", LottieAnimationView.class);
    target.imBack = Utils.findRequiredViewAsType(view, R.id.im_back_toolbar, "field 'imBack'", ImageView.class);
    // Looked up as a plain View first so one reference serves both the typed field and the click
    // listener; the message string names both uses.
    cleanUpView = Utils.findRequiredView(view, R.id.btnCleanUp, "field 'mBtnCleanUp' and method 'clickClean'");
    target.mBtnCleanUp = Utils.castView(cleanUpView, R.id.btnCleanUp, "field 'mBtnCleanUp'", Button.class);
    // The debouncing listener collapses rapid repeat taps, so a burst of clicks does not run
    // clickClean several times.
    cleanUpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClean();
      }
    });
    target.mCleanJunkFileView = Utils.findRequiredViewAsType(view, R.id.cleanJunkFileView, "field 'mCleanJunkFileView'", CleanJunkFileView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", AnimatedExpandableListView.class);
    target.mRotateloadingApks = Utils.findRequiredViewAsType(view, R.id.rotateloadingApks, "field 'mRotateloadingApks'", RotateLoading.class);
    target.mRotateloadingCache = Utils.findRequiredViewAsType(view, R.id.rotateloadingCache, "field 'mRotateloadingCache'", RotateLoading.class);
    target.mRotateloadingDownloadFiles = Utils.findRequiredViewAsType(view, R.id.rotateloadingDownload, "field 'mRotateloadingDownloadFiles'", RotateLoading.class);
    target.mRotateloadingLargeFiles = Utils.findRequiredViewAsType(view, R.id.rotateloadingLargeFiles, "field 'mRotateloadingLargeFiles'", RotateLoading.class);
    target.mTvNoJunk = Utils.findRequiredViewAsType(view, R.id.tvNoJunk, "field 'mTvNoJunk'", TextView.class);
    target.mTvTotalCache = Utils.findRequiredViewAsType(view, R.id.tvTotalCache, "field 'mTvTotalCache'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(view, R.id.tvType, "field 'mTvType'", TextView.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.mViewLoading = Utils.findRequiredView(view, R.id.viewLoading, "field 'mViewLoading'");
    target.mtvImage = Utils.findRequiredViewAsType(view, R.id.tvImage, "field 'mtvImage'", ImageView.class);
    target.tvCalculating = Utils.findRequiredViewAsType(view, R.id.tv_calculating, "field 'tvCalculating'", TextView.class);
    target.tvPkgName = Utils.findRequiredViewAsType(view, R.id.tv_pkg_name, "field 'tvPkgName'", TextView.class);
    target.tvToolbar = Utils.findRequiredViewAsType(view, R.id.tv_toolbar, "field 'tvToolbar'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally before the null check, so a second call throws
    // IllegalStateException instead of passing silently.
    JunkFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avProgress = null;
    target.imBack = null;
    target.mBtnCleanUp = null;
    target.mCleanJunkFileView = null;
    target.mRecyclerView = null;
    target.mRotateloadingApks = null;
    target.mRotateloadingCache = null;
    target.mRotateloadingDownloadFiles = null;
    target.mRotateloadingLargeFiles = null;
    target.mTvNoJunk = null;
    target.mTvTotalCache = null;
    target.mTvType = null;
    target.mViewLoading = null;
    target.mtvImage = null;
    target.tvCalculating = null;
    target.tvPkgName = null;
    target.tvToolbar = null;

    // The listener is detached through the kept reference, since the activity's button field is
    // already null at this point.
    cleanUpView.setOnClickListener(null);
    cleanUpView = null;
  }
}
