package app.norvilor.cleanerphonebooster.features.gameboost;

import c2.PlainActivity;

/**
 * The game booster screen, a plain screen here.
 */
public class GameBoostActivity extends PlainActivity {
}
