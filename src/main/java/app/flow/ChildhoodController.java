/*
 * Drives the web screen's WebView. The constructor turns on JavaScript and DOM storage, installs a
 * page client and a chrome client, then loads start_url. While the page loads, the activity's
 * first layout stays up and the view stays hidden. The first finished page swaps them, and that
 * visibility later decides whether a main-page error leaves for ProphecyActivity. A file request
 * from the page stores its callback in filePathCallback and launches the chooser through the
 * activity's resultLauncher. The chooser's answer returns through onFileChosen, which hands it to
 * that callback and then clears it.
 */
package app.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;

import lt.solderel.android.payser.ChildhoodActivity;
import lt.solderel.android.payser.ProphecyActivity;
import lt.solderel.android.payser.R;

/**
 * Runs the web screen: loads start_url, shows the page once it has loaded, opens the game in its
 * place when it can't load, and hands the page the files its inputs ask for.
 */
public final class ChildhoodController {
    private final ChildhoodActivity activity;
    /** The page's file input waiting for the chooser's result, null when none waits. */
    private ValueCallback<Uri[]> filePathCallback;

    public ChildhoodController(ChildhoodActivity activity) {
        this.activity = activity;
        WebView webView = activity.getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                activity.pageOneLayout.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }

            // Called for errors of the main page only.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error only sends the user to the game while no page has shown yet. After the
                // first finished page the view is VISIBLE, and later errors stay with the page.
                // Finishing the activity takes it off the back stack.
                if (view.getVisibility() != View.VISIBLE) {
                    activity.startActivity(new Intent(activity, ProphecyActivity.class));
                    activity.finish();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                activity.resultLauncher.launch(params.createIntent());
                // Returning true tells WebView the request is being handled, so the stored
                // callback must later get an onReceiveValue call.
                return true;
            }
        });
        webView.loadUrl(activity.getString(R.string.start_url));
    }

    /** Gives the waiting file input the chosen file, or null when the choice was cancelled. */
    public void onFileChosen(ActivityResult result) {
        if (filePathCallback == null) {
            return;
        }
        Intent data = result.getData();
        // Anything other than RESULT_OK, or a result with no data intent, counts as cancelled and
        // gives null.
        Uri uri = result.getResultCode() == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Clearing it means a repeated or late result meets the null check above and does nothing.
        filePathCallback = null;
    }
}
