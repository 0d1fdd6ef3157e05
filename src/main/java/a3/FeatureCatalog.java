package a3;

import com.norvilor.cleanerphonebooster.R;

/**
 * The app's features, each with the code that intents carry and its name, and the home page's two
 * groups of them.
 */
public class FeatureCatalog {

    public enum Feature {
        JUNK_FILES(1, R.string.junk_files),
        PHONE_BOOST(2, R.string.phone_boost),
        CPU_COOLER(3, R.string.cpu_cooler),
        POWER_SAVING(4, R.string.power_saving),
        ANTIVIRUS(5, R.string.antivirus),
        APP_LOCK(6, R.string.app_lock),
        SMART_CHARGE(7, R.string.smart_charge),
        DEEP_CLEAN(8, R.string.deep_clean),
        SETTINGS(9, R.string.settings),
        APP_UNINSTALL(10, R.string.app_uninstall),
        GAME_BOOSTER_MAIN(11, R.string.game_booster),
        GAME_BOOSTER(12, R.string.game_booster),
        NOTIFICATION_MANAGER(13, R.string.notification_manager);

        public final int code;
        public final int title;

        Feature(int code, int title) {
            this.code = code;
            this.title = title;
        }
    }

    public static final Feature[] firstFeatureGroup = {
            Feature.JUNK_FILES, Feature.PHONE_BOOST, Feature.CPU_COOLER, Feature.POWER_SAVING};

    public static final Feature[] secondFeatureGroup = {
            Feature.ANTIVIRUS, Feature.APP_LOCK, Feature.SMART_CHARGE, Feature.DEEP_CLEAN,
            Feature.NOTIFICATION_MANAGER, Feature.GAME_BOOSTER, Feature.APP_UNINSTALL};

    /**
     * Returns null for 0, the default of a missing extra, and for any code no feature has.
     */
    public static Feature fromId(int code) {
        for (Feature feature : Feature.values()) {
            if (feature.code == code) {
                return feature;
            }
        }
        return null;
    }
}
