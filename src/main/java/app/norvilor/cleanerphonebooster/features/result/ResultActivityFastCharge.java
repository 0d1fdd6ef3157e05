package app.norvilor.cleanerphonebooster.features.result;

/**
 * The result screen for smart charge, opened with "isShowAds" false, so it shows no banner.
 */
public class ResultActivityFastCharge extends ResultActivity {
}
