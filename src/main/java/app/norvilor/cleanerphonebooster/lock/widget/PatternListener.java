package app.norvilor.cleanerphonebooster.lock.widget;

import java.util.List;

/**
 * Listens to a LockPatternView and hands each finished pattern to its callback. A new draw puts
 * the view back in the Correct mode, so it shows normally after a wrong pattern was left on it.
 */
public class PatternListener implements LockPatternView.OnPatternListener {

    public interface Callback {
        void onPatternComplete(List<LockPatternView.Cell> pattern);
    }

    private final LockPatternView view;
    private Callback callback;

    public PatternListener(LockPatternView view) {
        this.view = view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPatternStart() {
        view.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        callback.onPatternComplete(pattern);
    }
}
