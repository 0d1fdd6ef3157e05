package app.norvilor.cleanerphonebooster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the total that the junk file screen is cleaning.
 */
public class CleanJunkFileView extends TextView {

    public CleanJunkFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
