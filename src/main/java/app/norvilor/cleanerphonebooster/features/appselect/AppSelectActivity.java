/*
 * Takes a Mode from its intent and uses that mode's string as the screen title.
 */
package app.norvilor.cleanerphonebooster.features.appselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import c2.PlainActivity;

import com.norvilor.cleanerphonebooster.R;

/**
 * Picks apps for a list, a plain screen here whose title names the list.
 */
public class AppSelectActivity extends PlainActivity {

    public enum Mode {
        IGNORE(R.string.ignore_list),
        WHILE_LIST_VIRUS(R.string.virus_white_list);

        final int title;

        Mode(int title) {
            this.title = title;
        }
    }

    public static void start(Context context, Mode mode) {
        context.startActivity(new Intent(context, AppSelectActivity.class).putExtra("mode", mode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A Mode enum travels as a Serializable extra, so it is read back with
        // getSerializableExtra and cast. The title is set before super.onCreate runs.
        setTitle(((Mode) getIntent().getSerializableExtra("mode")).title);
        super.onCreate(savedInstanceState);
    }
}
