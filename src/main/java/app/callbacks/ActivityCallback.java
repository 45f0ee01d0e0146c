/*
 * Hands an activity result to the handler picked by the action number given at construction. Only
 * action 6 does anything: it passes the result to the web screen's controller so the page's
 * waiting file input gets an answer. Any other number ignores the result.
 */
package app.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.flow.ChildhoodController;
import lt.solderel.android.payser.ChildhoodActivity;

/** Activity results, the action picked by number. */
public final class ActivityCallback implements ActivityResultCallback<ActivityResult> {
    private final int action;
    /**
     * For action 6 this must be a ChildhoodActivity, or the cast in onActivityResult throws
     * ClassCastException.
     */
    private final Object target;

    public ActivityCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (action) {
            case 6:
                // The web screen's file chooser. The controller is gone once the activity is destroyed.
                ChildhoodController webHelper = ((ChildhoodActivity) target).webHelper;
                if (webHelper != null) {
                    webHelper.onFileChosen(result);
                }
                break;
        }
    }
}
