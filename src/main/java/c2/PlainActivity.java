package c2;

import android.os.Bundle;
import android.widget.TextView;

import com.norvilor.cleanerphonebooster.R;

/**
 * A screen with only its title and the back button, for the features that have no more here. The
 * title is the activity's label, or what the screen sets with setTitle before onCreate.
 */
public abstract class PlainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_toolbar)).setText(getTitle());
    }
}
