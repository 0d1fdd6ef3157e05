package app.norvilor.cleanerphonebooster.features.setting;

import c2.PlainActivity;

/**
 * The settings screen, a plain screen here.
 */
public class SettingActivity extends PlainActivity {
}
