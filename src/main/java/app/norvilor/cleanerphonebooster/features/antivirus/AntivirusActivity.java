package app.norvilor.cleanerphonebooster.features.antivirus;

import c2.PlainActivity;

/**
 * The antivirus screen, a plain screen here.
 */
public class AntivirusActivity extends PlainActivity {
}
