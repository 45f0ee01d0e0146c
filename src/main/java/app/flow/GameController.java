/*
 * Keeps the game's bubbles as TextView children of the activity's field, along with the round's
 * score and the count still to pop. startRound clears the field and resets both counts. addBubble
 * places a numbered oval at a random spot, and a tap removes that bubble, adds its number to the
 * score and reports a win through showResult when the count reaches zero. bubbleSize is 0 until
 * resizeBubbles runs, so bubbles added before then have no size.
 */
package app.flow;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

import lt.solderel.android.payser.ProphecyActivity;
import lt.solderel.android.payser.R;

/** The bubbles on the game field: a round adds them, a tap pops one, popping them all wins. */
public final class GameController {
    private static final int BUBBLES_TO_POP = 20;
    private final ProphecyActivity activity;
    private final Random random = new Random();
    /** A sixth of the field's shorter side, set by resizeBubbles. */
    private int bubbleSize;
    private int score;
    private int bubblesLeft;

    public GameController(ProphecyActivity activity) {
        this.activity = activity;
    }

    public void resizeBubbles(int width, int height) {
        // Example: a 1080 by 1920 field gives 180, and turning it to 1920 by 1080 still gives 180,
        // since the shorter side is the same.
        bubbleSize = Math.min(width, height) / 6;
        FrameLayout field = activity.getField();
        for (int i = 0; i < field.getChildCount(); i++) {
            View bubble = field.getChildAt(i);
            bubble.setLayoutParams(new FrameLayout.LayoutParams(bubbleSize, bubbleSize));
            // A bubble is only pulled back when it now sticks past the right or bottom edge.
            // Example: x 1500 on a 1080-wide field with size 180 moves to 900.
            bubble.setX(Math.min(bubble.getX(), width - bubbleSize));
            bubble.setY(Math.min(bubble.getY(), height - bubbleSize));
        }
    }

    public void startRound() {
        activity.getField().removeAllViews();
        score = 0;
        bubblesLeft = BUBBLES_TO_POP;
        showCounts();
    }

    /** Adds a bubble worth 1 to 9 at a random spot inside the field. */
    public void addBubble() {
        FrameLayout field = activity.getField();
        int value = 1 + random.nextInt(9);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(21, 101, 192));
        TextView bubble = new TextView(activity);
        bubble.setBackground(shape);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(18);
        bubble.setText(String.valueOf(value));
        // nextInt's bound is exclusive, so the +1 lets a bubble touch the far edge. Width 1080 and
        // size 180 give x from 0 to 900. A bound of zero or less makes nextInt throw.
        bubble.setX(random.nextInt(field.getWidth() - bubbleSize + 1));
        bubble.setY(random.nextInt(field.getHeight() - bubbleSize + 1));
        // Each listener captures its own bubble's value, so the score grows by the number shown on
        // the tapped bubble.
        bubble.setOnClickListener(view -> popBubble(view, value));
        field.addView(bubble, new FrameLayout.LayoutParams(bubbleSize, bubbleSize));
    }

    private void popBubble(View bubble, int value) {
        activity.getField().removeView(bubble);
        score += value;
        bubblesLeft--;
        showCounts();
        // Only the step to exactly zero reports a win, so any pop after it doesn't report again.
        if (bubblesLeft == 0) {
            activity.showResult(score, true);
        }
    }

    private void showCounts() {
        activity.scoreView.setText(activity.getString(R.string.score, score));
        activity.numCounterView.setText(activity.getString(R.string.bubbles_left, bubblesLeft));
    }
}
