/*
 * A click listener that does nothing, so a click on the view it is set on goes no further.
 */
package app.game;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Takes the taps on the menu, which covers the field between rounds, so the bubbles
        // beneath can't be popped.
    }
}
