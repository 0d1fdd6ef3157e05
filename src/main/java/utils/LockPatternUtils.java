package utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.norvilor.cleanerphonebooster.lock.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app lock's pattern in the app's private preferences, written as one digit per cell.
 */
public class LockPatternUtils {
    private static final String KEY_PATTERN = "lock_pattern";

    private final SharedPreferences preferences;

    public LockPatternUtils(Context context) {
        preferences = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
    }

    /**
     * Reads a string made by patternToString, where each digit is row * 3 + column.
     */
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            int index = string.charAt(i) - '0';
            pattern.add(LockPatternView.Cell.of(index / 3, index % 3));
        }
        return pattern;
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.row * 3 + cell.column);
        }
        return builder.toString();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        preferences.edit().putString(KEY_PATTERN, patternToString(pattern)).apply();
    }

    /**
     * True only when a pattern is saved and the given one is the same, cell for cell.
     */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        return patternToString(pattern).equals(preferences.getString(KEY_PATTERN, null));
    }

    public boolean savedPatternExists() {
        return preferences.contains(KEY_PATTERN);
    }
}
