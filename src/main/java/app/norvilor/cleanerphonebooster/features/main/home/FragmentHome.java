/*
 * Builds the home page's tiles from the two feature groups of FeatureCatalog. Each tile is tagged
 * with its feature, so a tap posts an OpenFeatureEvent for it and refresh can find the feature
 * again. refresh rewrites the text of every tile, and adds a ready or done line to the tiles of
 * the first group based on AlarmScheduler.isFeatureReady.
 */
package app.norvilor.cleanerphonebooster.features.main.home;

import a3.AlarmScheduler;
import a3.FeatureCatalog;
import a3.FeatureCatalog.Feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bus.EventBus;

import c2.BaseFragment;

import com.norvilor.cleanerphonebooster.R;

import events.OpenFeatureEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page: a tile for each feature of the two groups. A tap posts an OpenFeatureEvent.
 */
public class FragmentHome extends BaseFragment {
    /**
     * Every tile made in onCreateView, from both groups; refresh walks this list.
     */
    private final List<TextView> tiles = new ArrayList<>();

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Cleared first, because onCreateView runs again when the view is recreated, and the old
        // tiles would otherwise stay in the list.
        tiles.clear();
        addTiles(inflater, view.findViewById(R.id.ll_first_group), FeatureCatalog.firstFeatureGroup);
        addTiles(inflater, view.findViewById(R.id.ll_second_group), FeatureCatalog.secondFeatureGroup);
        refresh();
        return view;
    }

    private void addTiles(LayoutInflater inflater, ViewGroup group, Feature[] features) {
        for (final Feature feature : features) {
            TextView tile = (TextView) inflater.inflate(R.layout.item_home_tile, group, false);
            // The tag carries the feature to refresh, which reads it back with a cast.
            tile.setTag(feature);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getInstance().post(new OpenFeatureEvent(feature));
                }
            });
            group.addView(tile);
            tiles.add(tile);
        }
    }

    /**
     * The boost and junk tiles, the first group, also say whether their feature is ready or was
     * just done.
     */
    public void refresh() {
        for (TextView tile : tiles) {
            Feature feature = (Feature) tile.getTag();
            String name = getString(feature.title);
            // Only first-group tiles, junk files, boost, cooler and saving, get a state line. For
            // example, a boost done two minutes ago is still inside the five-minute cool-down, so
            // boost, cooler and saving all show done.
            if (Arrays.asList(FeatureCatalog.firstFeatureGroup).contains(feature)) {
                int state = AlarmScheduler.isFeatureReady(feature) ? R.string.feature_ready : R.string.feature_done;
                name = name + "\n" + getString(state);
            }
            tile.setText(name);
        }
    }
}
