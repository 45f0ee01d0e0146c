/*
 * Robolectric tests for the bubble game, with the Choreographer paused so frames come only as play
 * moves time forward. They start rounds with the Start button, let the timer animator add bubbles,
 * tap bubbles, pause, rotate and touch the menu. They then check the field, the counts, the result
 * text and timeLeftMillis. Before each test the animator's repeat is set back to infinite so the
 * countdown can run a whole round.
 */
package lt.solderel.android.payser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProphecyActivityTest {
    private final ActivityController<ProphecyActivity> controller = Robolectric.buildActivity(ProphecyActivity.class).setup();
    private final ProphecyActivity activity = controller.get();
    private final FrameLayout field = activity.getField();

    @Before
    public void runTheClockAsADeviceDoes() {
        // Robolectric runs frames ahead of the clock unless paused, and turns an infinite repeat
        // into one: the countdown's own repeat count is put back.
        ShadowChoreographer.setPaused(true);
        ReflectionHelpers.setField(activity.timerAnimator, "mRepeatCount", ValueAnimator.INFINITE);
    }

    @Test
    public void startBeginsA30SecondRoundOnACleanField() {
        // A first round leaves a popped count, bubbles on the field and a shown result, all of
        // which the second start must clear.
        start();
        play(2_100);
        bubble(0).performClick();
        activity.showResult(0, false);

        start();
        // 30 seconds shown as minutes and seconds, so the new time was set before the text was
        // refreshed.
        assertEquals("Time left: 00:30", activity.timerView.getText().toString());
        assertEquals(View.GONE, activity.resultView.getVisibility());
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        assertEquals(0, field.getChildCount());
        assertEquals("Score: 0", activity.scoreView.getText().toString());
        assertEquals("To pop: 20", activity.numCounterView.getText().toString());
        assertTrue(activity.timerAnimator.isRunning());
    }

    @Test
    public void aBubbleComesEachHalfSecondInsideTheField() {
        start();
        // 1750 ms gives 1750 / 500 = 3 whole steps, so three bubbles, not four.
        play(1_750);

        assertEquals(3, field.getChildCount());
        // The same rule resizeBubbles uses: a sixth of the shorter side.
        int size = Math.min(field.getWidth(), field.getHeight()) / 6;
        for (int i = 0; i < 3; i++) {
            TextView bubble = bubble(i);
            int value = Integer.parseInt(bubble.getText().toString());
            assertTrue(value >= 1 && value <= 9);
            assertEquals(size, bubble.getLayoutParams().width);
            assertInside(bubble);
        }
    }

    @Test
    public void poppingTwentyBubblesWinsAndNoTimeoutFollows() {
        start();
        // 10100 ms gives 20 steps, exactly the 20 bubbles needed to win. No time passes during the
        // taps, so bubble(0) is always the oldest bubble left.
        play(10_100);
        int score = 0;
        for (int popped = 1; popped <= 20; popped++) {
            score += Integer.parseInt(bubble(0).getText().toString());
            bubble(0).performClick();
            assertEquals("Score: " + score, activity.scoreView.getText().toString());
            assertEquals("To pop: " + (20 - popped), activity.numCounterView.getText().toString());
        }
        String won = "You won! Score: " + score;
        assertEquals(won, activity.resultView.getText().toString());
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());

        // A further full round of time must not turn the win into a loss, so the win is expected
        // to have stopped the countdown.
        play(30_000);
        assertEquals(won, activity.resultView.getText().toString());
    }

    @Test
    public void countdownReachingZeroLoses() {
        start();
        // 30100 ms goes past the 30-second limit by a few frames.
        play(30_100);

        assertEquals("Time is up. You lost.", activity.resultView.getText().toString());
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
    }

    @Test
    public void pausedScreenStopsTheCountdown() {
        start();
        play(2_100);
        controller.pause();
        play(5_000);
        // 2100 ms played leaves 28000, and 1100 ms more leaves 27000, so the clock is expected to
        // count whole seconds. The five paused seconds take nothing off.
        assertEquals(28_000, activity.timeLeftMillis);

        controller.resume();
        play(1_100);
        assertEquals(27_000, activity.timeLeftMillis);
    }

    @Test
    public void rotationResizesTheBubblesAndKeepsThemInside() {
        start();
        play(2_100);
        // Pins bubble 0 to the bottom edge, so the shorter landscape height would leave it
        // sticking out unless it is pulled back.
        bubble(0).setY(field.getHeight() - bubble(0).getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        // One frame lets the rotated layout settle.
        play(16);

        assertTrue(field.getWidth() > field.getHeight());
        int size = field.getHeight() / 6;
        // Counting play's rounding, time reaches 2112 + 16 + 512 = 2640 ms, which is 5 steps: four
        // bubbles from before and one at the new size.
        play(500);
        assertEquals(5, field.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(size, bubble(i).getLayoutParams().width);
            assertInside(bubble(i));
        }
    }

    @Test
    public void menuBetweenRoundsTakesTheTapsMeantForBubbles() {
        start();
        play(600);
        // Ends the round with one bubble on the field and the menu shown over it.
        activity.showResult(0, false);
        // Moves the bubble to the top edge, then taps one pixel inside its top-left corner in
        // window coordinates.
        bubble(0).setY(0);
        int[] at = new int[2];
        bubble(0).getLocationInWindow(at);
        View root = activity.getWindow().getDecorView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        play(16);

        // The bubble is still there, so the tap never reached it.
        assertEquals(1, field.getChildCount());
    }

    private void start() {
        activity.startGameButton.performClick();
    }

    /** Lets time pass a frame at a time, as the paused Choreographer runs one frame an idle. */
    private static void play(long millis) {
        for (long played = 0; played < millis; played += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private TextView bubble(int index) {
        return (TextView) field.getChildAt(index);
    }

    private void assertInside(View bubble) {
        int size = bubble.getLayoutParams().width;
        // Checks that the whole square, corner plus size, lies inside the field on both axes.
        assertTrue(bubble.getX() >= 0 && bubble.getX() + size <= field.getWidth());
        assertTrue(bubble.getY() >= 0 && bubble.getY() + size <= field.getHeight());
    }
}
