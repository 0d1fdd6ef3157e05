package app.norvilor.cleanerphonebooster.features.appmanager;

import c2.PlainActivity;

/**
 * The app uninstall screen, a plain screen here.
 */
public class AppManagerActivity extends PlainActivity {
}
