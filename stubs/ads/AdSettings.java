/*
 * Stand-in for the ad service's settings, which is not rebuilt here: it holds no ad ids.
 */
package ads;

import android.content.Context;

public class AdSettings {

    public static AdSettings fromContext(Context context) {
        return new AdSettings();
    }

    public String getNativeAdId() {
        return "";
    }
}
