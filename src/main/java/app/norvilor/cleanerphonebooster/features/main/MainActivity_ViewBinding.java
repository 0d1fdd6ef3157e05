/*
 * Binds MainActivity's mViewPagerHome to the viewpager_home view, throwing if it is missing or of
 * another type. unbind clears the field and throws if it is called a second time.
 */
package app.norvilor.cleanerphonebooster.features.main;

import android.view.View;

import app.norvilor.cleanerphonebooster.widget.CustomViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.norvilor.cleanerphonebooster.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View view) {
    this.target = target;

    target.mViewPagerHome = Utils.findRequiredViewAsType(view, R.id.viewpager_home, "field 'mViewPagerHome'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerHome = null;
  }
}
