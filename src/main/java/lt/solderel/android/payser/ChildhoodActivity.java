/*
 * Shows a screen made of a ConstraintLayout page and a WebView page, creates a ChildhoodController
 * with this activity, and registers a result launcher whose callback is an ActivityCallback built
 * from 6 and this activity. A back callback sends presses into the web view's history while that
 * view is visible and can go back. Otherwise it steps aside so the dispatcher's default back
 * handling runs. onDestroy drops the controller reference, and getWebView guards reads of the web
 * view field.
 */
package lt.solderel.android.payser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ActivityCallback;
import app.flow.ChildhoodController;

import kotlin.jvm.internal.Intrinsics;

public final class ChildhoodActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public ConstraintLayout pageOneLayout;
    public ChildhoodController webHelper;
    /**
     * Assigned in the constructor because registerForActivityResult has to be called before the
     * activity reaches the STARTED state; registering later throws.
     */
    public final ActivityResultLauncher<Intent> resultLauncher;
    public WebView webView;

    public ChildhoodActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityCallback callback = new ActivityCallback(6, this);
        // Registers the launcher under a unique request key
        this.resultLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childhood);
        View pageOne = findViewById(R.id.pageOne);
        Intrinsics.checkNotNullExpressionValue(pageOne, "findViewById(R.id.pageOne)");
        this.pageOneLayout = (ConstraintLayout) pageOne;
        View pageTwo = findViewById(R.id.pageTwo);
        Intrinsics.checkNotNullExpressionValue(pageTwo, "findViewById(R.id.pageTwo)");
        this.webView = (WebView) pageTwo;
        this.webHelper = new ChildhoodController(this);
        // Back steps through the web page history while the page is visible
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                ChildhoodActivity activity = ChildhoodActivity.this;
                // While the web view is hidden or has no history, back leaves.
                if (activity.getWebView().getVisibility() == View.VISIBLE && activity.getWebView().canGoBack()) {
                    activity.getWebView().goBack();
                } else {
                    // Disabling first stops the dispatcher from routing this same press straight
                    // back to this callback, and re-enabling afterwards keeps history navigation
                    // working for later presses.
                    setEnabled(false);
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public final void onDestroy() {
        this.webHelper = null;
        super.onDestroy();
    }

    public final WebView getWebView() {
        WebView webView = this.webView;
        if (webView != null) {
            return webView;
        }
        // Reached only if the getter runs before onCreate assigns the field; the throw null line
        // is never executed because the call above always throws.
        Intrinsics.throwUninitializedPropertyAccessException("pageTwo");
        throw null;
    }
}
