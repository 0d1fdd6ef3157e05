/*
 * Lets the user draw and confirm a new lock pattern, with GestureCreatePresenter deciding each
 * step. Each completed drawing goes to the presenter together with the stored first pattern and
 * the current stage. The presenter then drives the activity through the GestureCreateView
 * callbacks, which set the stage and chosen pattern, change the tip text and the pattern view's
 * mode, and finally confirm. On confirmation the pattern is saved through LockPatternUtils and the
 * activity finishes with RESULT_OK. The chosen pattern and stage survive recreation through the
 * saved instance state.
 */
package app.norvilor.cleanerphonebooster.lock.activities.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.norvilor.cleanerphonebooster.lock.widget.LockPatternView;
import app.norvilor.cleanerphonebooster.lock.widget.PatternListener;

import c2.BaseActivity;

import com.norvilor.cleanerphonebooster.R;

import contract.GestureCreateView;

import java.util.List;

import model.LockStage;

import presenter.GestureCreatePresenter;

import utils.LockPatternUtils;
import utils.ToastUtil;

public class GestureCreateLockActivity extends BaseActivity implements View.OnClickListener, GestureCreateView {

    private LockPatternView lockPatternView;

    private LockPatternUtils lockHelper;

    /**
     * Holds the first drawing, kept for comparison with the repeat. It is null until the presenter
     * calls setChosenPattern and again after clearChosenPattern.
     */
    protected List chosenPattern = null;
    private PatternListener patternListener;
    private GestureCreatePresenter presenter;
    private TextView tipView;

    /**
     * Changed only through setUiStage. It is passed to the presenter with every pattern and is
     * stored by ordinal in onSaveInstanceState.
     */
    private LockStage uiStage = LockStage.Introduction;
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    /**
     * Needs lockPatternView already found and presenter already created, because the listener
     * wraps the view and its callback calls the presenter.
     */
    private void setupPatternListener() {
        // Created here and used in onPatternConfirmed to persist the pattern.
        lockHelper = new LockPatternUtils(this);
        patternListener = new PatternListener(lockPatternView);
        patternListener.setCallback(new PatternListener.Callback() {
            @Override
            public void onPatternComplete(List pattern) {
                presenter.onPatternDetected(pattern, chosenPattern, uiStage);
            }
        });
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_gesture;
    }

    @Override
    public void initActions() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        this.tipView = findViewById(R.id.lock_tip);
        this.lockPatternView = findViewById(R.id.lock_pattern_view);
        presenter = new GestureCreatePresenter(this, this);
        setupPatternListener();

        // A fresh start begins at Introduction. After recreation, the stage and any first pattern
        // are restored from the bundle and handed back to the presenter.
        if (savedInstanceState == null) {
            presenter.updateStage(LockStage.Introduction);
        } else {
            String serializedPattern = savedInstanceState.getString("chosenPattern");
            if (serializedPattern != null) {
                this.chosenPattern = LockPatternUtils.stringToPattern(serializedPattern);
            }
            // getInt returns 0 for a missing key, which gives the first LockStage constant.
            // Because the stage is stored by ordinal, reordering the enum would change which stage
            // is restored.
            LockStage uiStage = LockStage.values()[savedInstanceState.getInt("uiStage")];
            presenter.updateStage(uiStage);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written for initViews, which reads both keys back after a rotation.
        if (chosenPattern != null) {
            outState.putString("chosenPattern", LockPatternUtils.patternToString(chosenPattern));
        }
        outState.putInt("uiStage", uiStage.ordinal());
    }

    @Override
    public void setUiStage(LockStage uiStage) {
        this.uiStage = uiStage;
    }

    @Override
    public void showMessage(String message, boolean highlight) {
        if (highlight) {
            ToastUtil.show(message);
        } else {
            tipView.setText(message);
        }
    }

    @Override
    public void setTipText(int messageId) {
        tipView.setText(messageId);
    }

    @Override
    public void onPatternStarted() {
    }

    @Override
    public void setChosenPattern(List pattern) {
        this.chosenPattern = pattern;
    }

    @Override
    public void updateLockPatternView(boolean clearPatternEnabled, LockPatternView.DisplayMode displayMode) {
        // Despite the parameter name, the flag decides whether the view accepts touch input at
        // all.
        if (clearPatternEnabled) {
            this.lockPatternView.enableInput();
        } else {
            this.lockPatternView.disableInput();
        }
        lockPatternView.setDisplayMode(displayMode);
    }

    @Override
    public void onPatternConfirmed() {
        // chosenPattern must be set at this point; the saved pattern is whatever the presenter
        // last passed to setChosenPattern.
        lockHelper.saveLockPattern(chosenPattern);
        clearPattern();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void resetPattern() {
        clearPattern();
    }

    @Override
    public void clearChosenPattern() {
        chosenPattern = null;
        clearPattern();
    }

    @Override
    public void showWrongPattern() {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Removing the pending reset first means that repeated wrong patterns leave only one
        // clear, scheduled 1000 ms after the latest one.
        lockPatternView.removeCallbacks(resetRunnable);
        lockPatternView.postDelayed(resetRunnable, 1000);
    }

    @Override
    public void clearPattern() {
        lockPatternView.clearPattern();
    }

}
