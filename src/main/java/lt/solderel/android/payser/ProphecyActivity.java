/*
 * Runs a timed game screen: onCreate binds the field, HUD texts, menu and start button, and
 * creates a GameController with this activity. It sizes the controller's bubbles to the field's
 * width and height once layout is known, and again after every configuration change. A
 * ValueAnimator with one-second cycles that repeat indefinitely serves as the countdown; it is
 * only built here, not started. Its start shows the score, timer and counter, each repeat takes
 * one second off timeLeftMillis, redraws the timer and ends the game as a loss at zero, and any
 * cancel hides the HUD and resets the tick counter shared with TimerUpdateListener. showResult
 * cancels the countdown and shows the result text and menu, while pause and resume follow the
 * activity lifecycle.
 */
package lt.solderel.android.payser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.listeners.ActivityClickListener;

import java.util.concurrent.TimeUnit;

import app.flow.GameController;
import app.game.MenuClickListener;
import app.game.TimerUpdateListener;

public final class ProphecyActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Nulled in onDestroy, so every layout callback below checks it before resizing.
     */
    public GameController gameField;
    public LinearLayout menuLayout;
    public TextView numCounterView;
    public TextView resultView;
    public TextView scoreView;
    public Button startGameButton;
    public ValueAnimator timerAnimator;
    public TextView timerView;
    /**
     * Remaining countdown time, lowered by durationMillis on each animator repeat; nothing in this
     * class sets its starting value. For example 3000 becomes 2000, 1000 and then 0 at the third
     * repeat, which ends the game.
     */
    public long timeLeftMillis;

    public FrameLayout fieldLayout;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // The new size is not known until the next layout pass, so resizing waits for a global
        // layout callback. The listener removes itself after its first run, so each change resizes
        // only once.
        getField().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                GameController gameController = ProphecyActivity.this.gameField;
                if (gameController != null) {
                    gameController.resizeBubbles(ProphecyActivity.this.getField().getWidth(), ProphecyActivity.this.getField().getHeight());
                }
                ProphecyActivity.this.getField().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prophecy);
        View fieldView = findViewById(R.id.field);
        Intrinsics.checkNotNullExpressionValue(fieldView, "findViewById(R.id.field)");
        this.fieldLayout = (FrameLayout) fieldView;
        View timer = findViewById(R.id.timer);
        Intrinsics.checkNotNullExpressionValue(timer, "findViewById(R.id.timer)");
        this.timerView = (TextView) timer;
        View score = findViewById(R.id.score);
        Intrinsics.checkNotNullExpressionValue(score, "findViewById(R.id.score)");
        this.scoreView = (TextView) score;
        View menu = findViewById(R.id.menu);
        Intrinsics.checkNotNullExpressionValue(menu, "findViewById(R.id.menu)");
        this.menuLayout = (LinearLayout) menu;
        View result = findViewById(R.id.result);
        Intrinsics.checkNotNullExpressionValue(result, "findViewById(R.id.result)");
        this.resultView = (TextView) result;
        View numCounter = findViewById(R.id.numCounter);
        Intrinsics.checkNotNullExpressionValue(numCounter, "findViewById(R.id.numCounter)");
        this.numCounterView = (TextView) numCounter;
        View startGame = findViewById(R.id.startGame);
        Intrinsics.checkNotNullExpressionValue(startGame, "findViewById(R.id.startGame)");
        this.startGameButton = (Button) startGame;
        this.gameField = new GameController(this);
        FrameLayout field = getField();
        // Size the game field now if it is already laid out, otherwise after the next layout
        if (!ViewCompat.isLaidOut(field) || field.isLayoutRequested()) {
            // Removing the listener before resizing makes it fire once; without that, every later
            // layout of the field would resize the bubbles again.
            field.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                        int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    view.removeOnLayoutChangeListener(this);
                    GameController gameController = ProphecyActivity.this.gameField;
                    if (gameController != null) {
                        gameController.resizeBubbles(ProphecyActivity.this.getField().getWidth(), ProphecyActivity.this.getField().getHeight());
                    }
                }
            });
        } else {
            GameController gameController = this.gameField;
            if (gameController != null) {
                gameController.resizeBubbles(getField().getWidth(), getField().getHeight());
            }
        }
        LinearLayout linearLayout = this.menuLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
        }
        linearLayout.setOnClickListener(new MenuClickListener());
        Button button = this.startGameButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startGame");
        }
        button.setOnClickListener(new ActivityClickListener(3, this));
        // One cycle lasts one second, so every repeat event stands for one elapsed second of the
        // countdown.
        long durationMillis = TimeUnit.SECONDS.toMillis(1);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(durationMillis);
        // Ticks continue until cancel() from showResult or onDestroy.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Mutable box shared by the update listener and the cancel listener below. The anonymous
        // listener can change its element even though the local itself is final, and the reset on
        // cancel makes a later run start counting from zero.
        Ref.IntRef elapsedTicks = new Ref.IntRef();
        animator.addUpdateListener(new TimerUpdateListener(animator, elapsedTicks, this));
        // Three listeners are added, each acting on a single event: start shows the HUD, repeat
        // drives the countdown, and cancel hides the HUD.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                TextView scoreText = ProphecyActivity.this.scoreView;
                if (scoreText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("score");
                }
                // Score, timer and counter appear when the countdown starts.
                scoreText.setVisibility(View.VISIBLE);
                TextView timerText = ProphecyActivity.this.timerView;
                if (timerText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timer");
                }
                timerText.setVisibility(View.VISIBLE);
                TextView numCounterText = ProphecyActivity.this.numCounterView;
                if (numCounterText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("numCounter");
                }
                numCounterText.setVisibility(View.VISIBLE);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                ProphecyActivity activity = ProphecyActivity.this;
                // durationMillis is the one-second cycle length captured from onCreate, so the
                // remaining time drops by 1000 per repeat.
                activity.timeLeftMillis = activity.timeLeftMillis - durationMillis;
                ProphecyActivity.this.updateTimerText();
                // Using <= also ends the game when the time is not a whole number of seconds. 2500
                // goes to 1500, 500 and then -500 on the third repeat, and the timer then reads
                // 00:00 because -500 ms truncates to 0 minutes and 0 seconds.
                if (ProphecyActivity.this.timeLeftMillis <= 0) {
                    // showResult cancels this animator from inside its own repeat callback, so no
                    // further repeat arrives and the cancel listener hides the HUD.
                    ProphecyActivity.this.showResult(0, false);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                TextView scoreText = ProphecyActivity.this.scoreView;
                if (scoreText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("score");
                }
                // The HUD is hidden on every cancel, whether from a result or from onDestroy.
                scoreText.setVisibility(View.GONE);
                TextView timerText = ProphecyActivity.this.timerView;
                if (timerText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timer");
                }
                timerText.setVisibility(View.GONE);
                TextView numCounterText = ProphecyActivity.this.numCounterView;
                if (numCounterText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("numCounter");
                }
                numCounterText.setVisibility(View.GONE);
                elapsedTicks.element = 0;
            }
        });
        // Kept unstarted; onPause, onResume, onDestroy and showResult act on it only through this
        // field.
        this.timerAnimator = animator;
    }

    @Override
    public final void onDestroy() {
        ValueAnimator valueAnimator = this.timerAnimator;
        if (valueAnimator != null) {
            // Cancelling stops any further repeats, so no countdown step or showResult call runs
            // after the activity is gone. It also triggers the cancel listener.
            valueAnimator.cancel();
        }
        this.timerAnimator = null;
        this.gameField = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        ValueAnimator valueAnimator = this.timerAnimator;
        if (valueAnimator != null) {
            // Pausing freezes the current cycle so time spent away from the foreground is not
            // counted; pause has no effect on an animator that is not running.
            valueAnimator.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ValueAnimator valueAnimator = this.timerAnimator;
        if (valueAnimator != null) {
            // Continues from the point where the cycle was paused, so a partial second is neither
            // lost nor repeated.
            valueAnimator.resume();
        }
    }

    public final void updateTimerText() {
        // Minutes and seconds are both derived from the full millisecond value and truncated, and
        // the modulo keeps each field below 60. For 125000 ms, minutes is 2 and seconds is 125,
        // giving 125 % 60 = 5 and the text 02:05; whole hours are dropped from the display.
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(this.timeLeftMillis);
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(this.timeLeftMillis);
        String s = String.format("%02d:%02d", minutes % 60, seconds % 60);
        TextView textView = this.timerView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
        }
        // The formatted mm:ss text is passed as the format argument of the time_left string
        // resource.
        textView.setText(getString(R.string.time_left, s));
    }

    public final FrameLayout getField() {
        FrameLayout frameLayout = this.fieldLayout;
        if (frameLayout != null) {
            return frameLayout;
        }
        // Throws when the field is read before onCreate assigned it; throw null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("field");
        throw null;
    }

    /**
     * Ends a round: cancelling first stops further repeats, and then the result text and menu are
     * shown. score appears only in the win message; the countdown calls this with 0 and false,
     * which shows the loss text.
     */
    public final void showResult(int score, boolean isWin) {
        ValueAnimator valueAnimator = this.timerAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        TextView textView = this.resultView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(isWin ? getString(R.string.you_won, score) : getString(R.string.you_lost));
        LinearLayout linearLayout = this.menuLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
        }
        linearLayout.setVisibility(View.VISIBLE);
    }
}
