/*
 * Walks the app from its launcher entry to the screen it settles on, under Robolectric with native
 * graphics so views can be drawn into a bitmap. Each pass builds the activity named by the current
 * intent, advances the main looper's clock, then takes the intent that activity started. The loop
 * ends when an activity starts nothing, so the activity printed and drawn is the last one built,
 * not the launcher.
 */
package app.norvilor.cleanerphonebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test (surefire leaves the name out): launches the launcher activity,
 * lets its timers run, follows each activity it starts, then prints the screen it reaches with its
 * visible texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package manager resolves the manifest's launcher activity, so the starting class is
        // not named here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // Class.forName turns the intent's component name into the activity class. setup runs
            // create, start, postCreate, resume and visible, so the screen is laid out before the
            // looper runs.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Ten seconds of looper time, not wall time, lets delayed work such as a splash
            // countdown fire and start the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // This takes the started intent off the shadow's queue and returns null when nothing
            // was started, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size from the layout done in setup; drawing it into a
        // Canvas needs the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    private static void printTexts(View view) {
        // A TextView is printed only if it is shown, has some part inside the visible window and
        // is not empty. Line breaks become spaces so each text stays on one output line.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Recurses depth first through every child, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
