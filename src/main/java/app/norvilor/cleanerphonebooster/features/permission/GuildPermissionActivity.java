package app.norvilor.cleanerphonebooster.features.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.norvilor.cleanerphonebooster.dialog.DialogAskPermission;

import c2.PlainActivity;

import com.norvilor.cleanerphonebooster.R;

/**
 * A guide shown over a settings screen: it names the switch to turn on there, and a tap closes it.
 */
public class GuildPermissionActivity extends PlainActivity {

    public static void start(Context context, String action) {
        context.startActivity(new Intent(context, GuildPermissionActivity.class).putExtra("action", action));
    }

    /**
     * Without an action, the guide keeps the title of its label.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String action = getIntent().getStringExtra("action");
        if (action != null) {
            setTitle(getString(R.string.guide_turn_on, getString(DialogAskPermission.accessName(action))));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initActions() {
        findViewById(R.id.layout_padding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
