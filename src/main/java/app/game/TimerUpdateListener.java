/*
 * On every frame of the round's animator, works out how many half-second steps have been played.
 * It then adds bubbles until elapsedTicks catches up, so a late or skipped frame still yields one
 * bubble per step.
 */
package app.game;

import android.animation.ValueAnimator;

import app.flow.GameController;
import kotlin.jvm.internal.Ref;
import lt.solderel.android.payser.ProphecyActivity;

/** Adds a bubble for each half second that the round's clock has played. */
public final class TimerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private static final long BUBBLE_INTERVAL_MILLIS = 500;
    private final ValueAnimator animator;
    /** The bubbles added this round; the activity resets it when the clock is cancelled. */
    private final Ref.IntRef elapsedTicks;
    private final ProphecyActivity activity;

    public TimerUpdateListener(ValueAnimator animator, Ref.IntRef elapsedTicks, ProphecyActivity activity) {
        this.animator = animator;
        this.elapsedTicks = elapsedTicks;
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division: 1750 ms played gives 3, so three bubbles exist by then. elapsedTicks
        // only grows here, so no step is counted twice.
        long due = animator.getCurrentPlayTime() / BUBBLE_INTERVAL_MILLIS;
        GameController gameField = activity.gameField;
        // While the activity has no game controller nothing is added and the ticks don't advance.
        // The owed bubbles all arrive on the first frame after a controller appears.
        while (gameField != null && elapsedTicks.element < due) {
            elapsedTicks.element++;
            gameField.addBubble();
        }
    }
}
