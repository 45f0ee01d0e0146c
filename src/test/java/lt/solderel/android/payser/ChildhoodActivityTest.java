/*
 * Robolectric tests for the web screen, built from the launcher intent and set up to the resumed
 * state before each test. They call the WebView's installed clients by hand through ShadowWebView
 * to act out a page that loads, fails or asks for a file. They then check visibility, which
 * activity starts next, back handling and what the file input received. Chooser answers are fed
 * back with ShadowActivity.receiveResult, and the received list plays the part of the page's file
 * input.
 */
package lt.solderel.android.payser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import app.callbacks.ActivityCallback;

@RunWith(RobolectricTestRunner.class)
public class ChildhoodActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** What a launcher starts: the manifest's launch intent for the package. */
    private final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    /**
     * setup() takes the activity through create, start and resume, so every test begins with the
     * screen showing.
     */
    private final ActivityController<ChildhoodActivity> controller = Robolectric.buildActivity(ChildhoodActivity.class, launch).setup();
    private final ChildhoodActivity activity = controller.get();
    private final WebView webView = activity.getWebView();
    private final ShadowWebView web = shadowOf(webView);
    private final String url = activity.getString(R.string.start_url);
    /** What the page's file input received, one entry a call. */
    private final List<Uri[]> received = new ArrayList<>();

    @Test
    public void launcherOpensTheWebScreenLoadingTheStartAddress() {
        // Proves that the launch intent resolves to this activity instead of taking it on trust.
        assertEquals(ChildhoodActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.pageOneLayout.getVisibility());
        // The view is INVISIBLE, not GONE, before any page finishes. This is the state
        // onReceivedError reads when it decides whether to open the game.
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals(url, web.getLastLoadedUrl());
    }

    @Test
    public void pageThatCannotLoadOpensTheGameInstead() {
        // ERROR_CONNECT arrives while the view is still hidden, so it counts as the main page
        // failing to load.
        web.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", url);

        assertEquals(ProphecyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedPageReplacesTheFirstPageAndALaterErrorKeepsIt() {
        web.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, activity.pageOneLayout.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The same error after the page showed: the view is VISIBLE, so no activity starts and
        // this one stays.
        web.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", url);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesOnePageBackOnlyWhileThePageShowsWithHistory() {
        // Two history entries give the view somewhere to go back to.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "next");
        // Before any page finishes, back ignores that history and finishes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());

        // Once the page shows, back steps the view one entry back, here from url plus "next" to
        // url.
        web.getWebViewClient().onPageFinished(webView, url);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(url, webView.getUrl());

        // Now at the first entry with nothing behind it, back doesn't call goBack again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void fileInputGetsTheChosenFileOrNullWhenCancelled() {
        Uri file = Uri.parse("content://files/1");
        // Two requests in turn, each answered before the next opens, so each request's callback
        // gets its own entry in received.
        ShadowActivity.IntentForResult chooser = openChooser();
        // RESULT_OK with a data URI should reach the input as an array of that one URI.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        chooser = openChooser();
        // A cancel with no data intent should reach the input as null, not as an empty array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, received.size());
        assertArrayEquals(new Uri[]{file}, received.get(0));
        assertNull(received.get(1));
    }

    @Test
    public void resultAfterTheActivityIsDestroyedReachesNoPage() {
        openChooser();
        // After destroy, the result is delivered by hand through ActivityCallback action 6.
        // received staying empty shows that nothing forwarded it to the page's input.
        controller.pause().stop().destroy();

        new ActivityCallback(6, activity).onActivityResult(new ActivityResult(Activity.RESULT_OK, new Intent()));
        assertTrue(received.isEmpty());
    }

    private ShadowActivity.IntentForResult openChooser() {
        // received::add serves as the page's ValueCallback, so every answer, null included, is
        // recorded in order.
        web.getWebChromeClient().onShowFileChooser(webView, received::add, new WebChromeClient.FileChooserParams() {
            @Override
            public Intent createIntent() {
                // The controller only uses createIntent, which it launches. The other overrides
                // just complete the abstract class.
                return new Intent(Intent.ACTION_GET_CONTENT);
            }

            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[0];
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }
        });
        // This is the intent the launcher started for a result, which receiveResult needs in order
        // to route the answer back.
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
