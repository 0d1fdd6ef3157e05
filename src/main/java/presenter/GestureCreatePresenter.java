package presenter;

import android.content.Context;

import app.norvilor.cleanerphonebooster.lock.widget.LockPatternView;

import contract.GestureCreateView;

import java.util.ArrayList;
import java.util.List;

import model.LockStage;

/**
 * Leads the drawing of a new pattern: a first draw of enough cells, then the same draw again to
 * confirm it.
 */
public class GestureCreatePresenter {
    private static final int MIN_LOCK_PATTERN_SIZE = 4;

    private final Context context;
    private final GestureCreateView view;

    public GestureCreatePresenter(Context context, GestureCreateView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Shows the stage's tip and input state on the view, then does the stage's work. A valid
     * first choice goes straight on to asking for the confirming draw.
     */
    public void updateStage(LockStage stage) {
        view.setUiStage(stage);
        if (stage == LockStage.ChoiceTooShort) {
            view.showMessage(context.getString(stage.tip, MIN_LOCK_PATTERN_SIZE), false);
        } else {
            view.setTipText(stage.tip);
        }
        view.updateLockPatternView(stage.inputEnabled, LockPatternView.DisplayMode.Correct);
        switch (stage) {
            case Introduction:
                view.clearChosenPattern();
                break;
            case NeedToConfirm:
                view.clearPattern();
                break;
            case ChoiceTooShort:
            case ConfirmWrong:
                view.showWrongPattern();
                break;
            case FirstChoiceValid:
                updateStage(LockStage.NeedToConfirm);
                break;
            case ChoiceConfirmed:
                view.onPatternConfirmed();
                break;
        }
    }

    /**
     * In the confirming stages the draw is compared with the chosen pattern. Otherwise it is a
     * first draw, kept as a copy when it is long enough, since the view reuses its list.
     */
    public void onPatternDetected(List<LockPatternView.Cell> pattern,
                                  List<LockPatternView.Cell> chosenPattern, LockStage stage) {
        if (stage == LockStage.NeedToConfirm || stage == LockStage.ConfirmWrong) {
            updateStage(pattern.equals(chosenPattern) ? LockStage.ChoiceConfirmed : LockStage.ConfirmWrong);
        } else if (pattern.size() < MIN_LOCK_PATTERN_SIZE) {
            updateStage(LockStage.ChoiceTooShort);
        } else {
            view.setChosenPattern(new ArrayList<>(pattern));
            updateStage(LockStage.FirstChoiceValid);
        }
    }
}
