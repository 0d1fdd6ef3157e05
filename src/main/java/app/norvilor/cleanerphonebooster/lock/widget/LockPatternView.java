package app.norvilor.cleanerphonebooster.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.norvilor.cleanerphonebooster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern with a finger. The joined cells are drawn
 * in the colour of the display mode, and the listener hears each step of the draw.
 */
public class LockPatternView extends View {

    private static final int WRONG_COLOR = 0xFFFF5252;

    /**
     * A finger within this share of a cell's size from its centre hits the cell, so a diagonal
     * line does not catch the cells beside it.
     */
    private static final float HIT_RADIUS = 0.35f;

    /**
     * A cell of the grid. There is one instance per position, so patterns compare with equals.
     */
    public static class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /**
     * Changes only the colour. The joined cells stay until clearPattern or the next touch.
     */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * Down starts a new pattern, move joins the cells the finger passes over, and up reports the
     * pattern, or reports it cleared when no cell was joined.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(pattern);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Joins the cell under the point. A straight jump over a cell, such as from a corner to the
     * opposite corner, joins the cell in between first.
     */
    private void addCellAt(float x, float y) {
        float width = getWidth() / 3f;
        float height = getHeight() / 3f;
        int row = (int) (y / height);
        int column = (int) (x / width);
        if (row < 0 || row > 2 || column < 0 || column > 2
                || Math.hypot(x - (column + 0.5f) * width, y - (row + 0.5f) * height)
                > HIT_RADIUS * Math.min(width, height)) {
            return;
        }
        Cell cell = Cell.of(row, column);
        if (pattern.contains(cell)) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int rowStep = row - last.row;
            int columnStep = column - last.column;
            if (rowStep % 2 == 0 && columnStep % 2 == 0) {
                Cell middle = Cell.of(last.row + rowStep / 2, last.column + columnStep / 2);
                if (!pattern.contains(middle)) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(pattern);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / 3f;
        float height = getHeight() / 3f;
        float size = Math.min(width, height);
        paint.setColor(getContext().getColor(R.color.description));
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle((i % 3 + 0.5f) * width, (i / 3 + 0.5f) * height, size * 0.08f, paint);
        }
        if (displayMode == DisplayMode.Wrong) {
            paint.setColor(WRONG_COLOR);
        } else {
            paint.setColor(getContext().getColor(
                    displayMode == DisplayMode.Animate ? R.color.color_white : R.color.accent));
        }
        paint.setStrokeWidth(size * 0.06f);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < pattern.size(); i++) {
            float x = (pattern.get(i).column + 0.5f) * width;
            float y = (pattern.get(i).row + 0.5f) * height;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, size * 0.15f, paint);
            lastX = x;
            lastY = y;
        }
        if (drawing && !pattern.isEmpty()) {
            canvas.drawLine(lastX, lastY, touchX, touchY, paint);
        }
    }
}
