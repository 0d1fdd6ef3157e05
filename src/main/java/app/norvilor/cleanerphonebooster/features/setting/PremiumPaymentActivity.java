package app.norvilor.cleanerphonebooster.features.setting;

import c2.PlainActivity;

/**
 * The premium screen, a plain screen here: it offers and sells nothing.
 */
public class PremiumPaymentActivity extends PlainActivity {
}
