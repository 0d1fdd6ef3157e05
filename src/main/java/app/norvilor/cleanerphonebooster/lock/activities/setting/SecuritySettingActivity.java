/*
 * Opens a PlainActivity whose toolbar title comes from the Mode carried in the intent's "mode"
 * extra. start builds that intent, and onCreate turns the mode into the title before the base
 * screen reads it.
 */
package app.norvilor.cleanerphonebooster.lock.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import c2.PlainActivity;

import com.norvilor.cleanerphonebooster.R;

/**
 * The app lock's security settings, a plain screen here whose title names the mode.
 */
public class SecuritySettingActivity extends PlainActivity {

    public enum Mode {
        FORGOT_PASS(R.string.forgot_password);

        final int title;

        Mode(int title) {
            this.title = title;
        }
    }

    public static void start(Context context, Mode mode) {
        context.startActivity(new Intent(context, SecuritySettingActivity.class).putExtra("mode", mode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTitle has to run before super.onCreate, because PlainActivity's initViews shows
        // getTitle. The intent must carry a "mode" extra, as start supplies.
        setTitle(((Mode) getIntent().getSerializableExtra("mode")).title);
        super.onCreate(savedInstanceState);
    }
}
