package model;

import com.norvilor.cleanerphonebooster.R;

/**
 * The steps of choosing a new pattern, each with its tip and whether the view takes input. A
 * screen restores its stage by ordinal, so the order must stay.
 */
public enum LockStage {
    Introduction(R.string.lock_recording_intro_header, true),
    ChoiceTooShort(R.string.lock_recording_incorrect_too_short, true),
    FirstChoiceValid(R.string.lock_pattern_entered_header, false),
    NeedToConfirm(R.string.lock_need_to_confirm, true),
    ConfirmWrong(R.string.lock_need_to_unlock_wrong, true),
    ChoiceConfirmed(R.string.lock_pattern_confirmed_header, false);

    public final int tip;
    public final boolean inputEnabled;

    LockStage(int tip, boolean inputEnabled) {
        this.tip = tip;
        this.inputEnabled = inputEnabled;
    }
}
