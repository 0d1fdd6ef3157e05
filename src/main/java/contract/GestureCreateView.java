package contract;

import app.norvilor.cleanerphonebooster.lock.widget.LockPatternView;

import java.util.List;

import model.LockStage;

/**
 * What GestureCreatePresenter asks of the screen where a new pattern is drawn.
 */
public interface GestureCreateView {

    void setUiStage(LockStage uiStage);

    /**
     * A highlighted message is shown apart from the tip. Otherwise it replaces the tip text.
     */
    void showMessage(String message, boolean highlight);

    void setTipText(int messageId);

    void onPatternStarted();

    void setChosenPattern(List<LockPatternView.Cell> pattern);

    void updateLockPatternView(boolean clearPatternEnabled, LockPatternView.DisplayMode displayMode);

    /**
     * Called once the second draw matches the first, to store the chosen pattern.
     */
    void onPatternConfirmed();

    void onPatternCleared();

    void resetPattern();

    /**
     * Forgets the first pattern, so the next draw starts over.
     */
    void clearChosenPattern();

    /**
     * Shows the drawn pattern as wrong, then clears it after a moment.
     */
    void showWrongPattern();

    void clearPattern();
}
