/*
 * Draws an accent-coloured ring that fills the view's bounds, with a 6 dp stroke set once in the
 * constructor.
 */
package app.norvilor.cleanerphonebooster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvilor.cleanerphonebooster.R;

/**
 * A ring around the boost result.
 */
public class HoloCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.accent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so half its width is inset on each side to keep the
        // ring inside the view. At density 2 the stroke is 12 px and the oval is inset 6 px.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawOval(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
