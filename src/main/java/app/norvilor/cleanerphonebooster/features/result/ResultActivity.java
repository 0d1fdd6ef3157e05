package app.norvilor.cleanerphonebooster.features.result;

import a3.FeatureCatalog;

import android.os.Bundle;
import android.widget.TextView;

import ads.AdManager;

import bus.EventBus;

import c2.PlainActivity;

import com.norvilor.cleanerphonebooster.R;

import events.HomeRefreshEvent;

/**
 * Says that a feature is done: the feature of "data open result screen", or a plain done message
 * without it.
 */
public class ResultActivity extends PlainActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FeatureCatalog.Feature feature = FeatureCatalog.fromId(getIntent().getIntExtra("data open result screen", 0));
        if (feature != null) {
            ((TextView) findViewById(R.id.tv_toolbar)).setText(feature.title);
            ((TextView) findViewById(R.id.tv_result)).setText(getString(R.string.result_done, getString(feature.title)));
        }
        if (getIntent().getBooleanExtra("isShowAds", true)) {
            AdManager.get(this).loadBanner(this, findViewById(R.id.banner));
        }
    }

    /**
     * By now the screen below has resumed, so the main screen is registered and gets the event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().post(new HomeRefreshEvent());
    }
}
