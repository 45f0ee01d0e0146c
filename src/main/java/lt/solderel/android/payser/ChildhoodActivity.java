package lt.solderel.android.payser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ActivityCallback;
import app.flow.ChildhoodController;

import e8.j_2;

public final class ChildhoodActivity extends f.d_2 {
    public static final int DEFAULT_CODE = 0;
    public ConstraintLayout pageOneLayout;
    public ChildhoodController webHelper;
    public final androidx.activity.result.d_2 resultLauncher;
    public WebView webView;

    public ChildhoodActivity() {
        d.b_2 contract = new d.b_2();
        ActivityCallback callback = new ActivityCallback(6, this);
        // Registers the launcher under a unique request key
        String key = "activity_rq#" + m.getAndIncrement();
        this.resultLauncher = n.c(key, this, contract, callback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childhood);
        View findViewById = findViewById(R.id.pageOne);
        j_2.e(findViewById, "findViewById(R.id.pageOne)");
        this.pageOneLayout = (ConstraintLayout) findViewById;
        View pageTwo = findViewById(R.id.pageTwo);
        j_2.e(pageTwo, "findViewById(R.id.pageTwo)");
        this.webView = (WebView) pageTwo;
        this.webHelper = new ChildhoodController(this);
        // Back steps through the web page history while the page is visible
        androidx.activity.j_2 backCallback = new androidx.activity.j_2(true) {
            @Override
            public final void a() {
                ChildhoodActivity activity = ChildhoodActivity.this;
                // 0 is View.VISIBLE. While the web view is hidden or has no history, this callback
                // does nothing.
                if (activity.getWebView().getVisibility() == 0 && activity.getWebView().canGoBack()) {
                    activity.getWebView().goBack();
                }
            }
        };
        l.a(this, backCallback);
    }

    @Override
    public final void onDestroy() {
        // Cleared so the controller built with this activity is not reachable from it after
        // destruction.
        this.webHelper = null;
        super.onDestroy();
    }

    /**
     * Only valid after onCreate has assigned the view. An earlier call never returns and ends in
     * the throw below.
     */
    public final WebView getWebView() {
        WebView webView2 = this.webView;
        if (webView2 != null) {
            return webView2;
        }
        j_2.l("pageTwo");
        throw null;
    }
}
