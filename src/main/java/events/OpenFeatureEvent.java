package events;

import a3.FeatureCatalog;

/**
 * Asks the main screen to open a feature, as a home tile does.
 */
public class OpenFeatureEvent {
    public final FeatureCatalog.Feature feature;

    public OpenFeatureEvent(FeatureCatalog.Feature feature) {
        this.feature = feature;
    }
}
