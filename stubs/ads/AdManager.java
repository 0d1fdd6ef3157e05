/*
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ads. An exit ad,
 * having none to show, reports itself closed at once, so the screen goes on as after a real one.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AdManager {

    public interface AdCallback {
        void onAdClosed();
    }

    public static AdManager get(Context context) {
        return new AdManager();
    }

    public void loadBanner(Activity activity, View container) {
    }

    public void loadInterstitial(Activity activity, AdCallback onClosed, AdCallback onFailed, boolean showNow) {
    }

    public void loadNativeAd(Activity activity, LinearLayout container, int layoutId, boolean large, boolean withMedia, String adId) {
    }

    public void showExitAd(Activity activity, AdCallback callback) {
        callback.onAdClosed();
    }
}
