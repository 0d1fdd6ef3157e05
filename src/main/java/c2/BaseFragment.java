/*
 * Base fragment that, once its view exists, pads a layout_padding view below the status bar, makes
 * the bar transparent, and passes feature choices to its host activity.
 */
package c2;

import a3.FeatureCatalog;
import a3.WindowInsetsHelper;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvilor.cleanerphonebooster.R;

public class BaseFragment extends Fragment {
    private View paddingLayout;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.paddingLayout = view.findViewById(R.id.layout_padding);
        if (this.paddingLayout != null) {
            if (WindowInsetsHelper.getStatusBarHeight(getActivity()) > 0) {
                this.paddingLayout.setPadding(0, WindowInsetsHelper.getStatusBarHeight(getActivity()), 0, 0);
            }
            WindowInsetsHelper.applyTransparentStatusBar(getActivity());
        }
    }


    /**
     * The host must be a BaseActivity, or the cast throws; a fragment with no activity does
     * nothing.
     */
    public void openFeature(FeatureCatalog.Feature feature) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).openFeature(feature);
        }
    }
}
