/*
 * Runs the click action picked by number. Only action 3 does anything: it starts a round in the
 * game activity.
 */
package app.listeners;

import android.view.View;

import java.util.concurrent.TimeUnit;

import lt.solderel.android.payser.ProphecyActivity;

/** Clicks, the action picked by number. */
public final class ActivityClickListener implements View.OnClickListener {
    private final int action;
    private final Object target;

    public ActivityClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 3:
                // The game's Start: a new 30-second round.
                ProphecyActivity activity = (ProphecyActivity) target;
                // The time is set and shown before the menu and result are hidden. The field is
                // cleared and the counts reset before the animator starts, so no bubble from the
                // old round survives into the new one.
                activity.timeLeftMillis = TimeUnit.SECONDS.toMillis(30);
                activity.updateTimerText();
                activity.resultView.setVisibility(View.GONE);
                activity.menuLayout.setVisibility(View.GONE);
                activity.gameField.startRound();
                activity.timerAnimator.start();
                break;
        }
    }
}
