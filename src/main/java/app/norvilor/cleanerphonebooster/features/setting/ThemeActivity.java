package app.norvilor.cleanerphonebooster.features.setting;

import a3.AlarmScheduler;

import android.view.View;

import c2.PlainActivity;

import com.norvilor.cleanerphonebooster.R;

/**
 * Offers the three backgrounds: 0 the default gradient, 1 dark, 2 light. A choice is stored and
 * every screen shows it from its next resume.
 */
public class ThemeActivity extends PlainActivity {
    private static final int[] BUTTONS = {R.id.btn_theme_default, R.id.btn_theme_dark, R.id.btn_theme_light};

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initActions() {
        for (int i = 0; i < BUTTONS.length; i++) {
            final int mode = i;
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlarmScheduler.setThemeMode(mode);
                    finish();
                }
            });
        }
    }
}
