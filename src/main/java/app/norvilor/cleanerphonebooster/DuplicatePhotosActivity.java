package app.norvilor.cleanerphonebooster;

import c2.PlainActivity;

/**
 * The deep clean screen, a plain screen here.
 */
public class DuplicatePhotosActivity extends PlainActivity {
}
