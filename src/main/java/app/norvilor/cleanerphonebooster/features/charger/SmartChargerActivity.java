package app.norvilor.cleanerphonebooster.features.charger;

import c2.PlainActivity;

/**
 * The smart charge screen, a plain screen here.
 */
public class SmartChargerActivity extends PlainActivity {
}
