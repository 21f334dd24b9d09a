/*
 * Robolectric tests that drive MainActivity's tab web views through the handlers the app installs
 * on them: the WebViewClient, the WebChromeClient, the JavaScript proxy and the swipe wrapper.
 * From the outside the tests check that the app saves login state, starts other apps, opens
 * articles inside the start tab, sends foreign hosts to the browser, handles back,
 * pull-to-refresh, full-screen video and incoming links. Every test builds the activity with
 * AppTestSupport helpers and reads results from Robolectric shadows: the last loaded url, the
 * reload count and the next started activity. tearDown runs endProcess after every test.
 */
package se.garsatix.nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.garsatix.nlt.AppTestSupport.*;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebTabTest {
    /**
     * A path below a section page on the test host; hostsDecideBetweenArticleTabAndBrowser shows
     * that "/nyheter" loads in place while this address opens an article tab.
     */
    private static final String ARTICLE = "http://localhost:8080/nyheter/2026/en-lang-artikel";

    @After
    public void tearDown() throws Exception {
        endProcess();
    }

    /**
     * Reads the client the app set on the tab's web view from its shadow, so tests can call
     * shouldOverrideUrlLoading and onPageStarted as WebView itself would.
     */
    private static WebViewClient client(Fragment tab) {
        return shadowOf(webView(tab)).getWebViewClient();
    }

    @Test
    public void loginParametersSaveTheStateAndRefreshLoadedTabs() {
        MainActivity main = startAfterFirstRun();
        WebView start = webView(tab(main, 0));
        // loggedIn=1 in the query turns login on: the saved preference and the static flag become
        // true and the tab is reloaded.
        client(tab(main, 0)).shouldOverrideUrlLoading(start, "http://localhost:8080/konto?loggedIn=1");
        // The default is false, so a true result can only come from a saved value; the logout
        // check uses the opposite default for the same reason.
        assertEquals(true, ADPPreferences.load(main, "user_loggedin", false));
        assertTrue(MainApplication.UserLoggedIn);
        // The reload is done by loading a javascript: url, so it shows as the last loaded url and
        // not in getReloadInvocations.
        assertEquals("javascript:window.location.reload( true )", shadowOf(start).getLastLoadedUrl());
        // A tab that was never loaded is left alone
        assertNull(shadowOf(webView(tab(main, 1))).getLastLoadedUrl());

        client(tab(main, 0)).shouldOverrideUrlLoading(start, "http://localhost:8080/konto?loggedOut=1");
        assertEquals(false, ADPPreferences.load(main, "user_loggedin", true));
        assertFalse(MainApplication.UserLoggedIn);
    }

    @Test
    public void schemeLinksStartTheirApps() {
        MainActivity main = startAfterFirstRun();
        WebView start = webView(tab(main, 0));
        WebViewClient client = client(tab(main, 0));

        // Each scheme link returns true, so WebView does not load it, and it starts one activity;
        // getNextStartedActivity takes that intent off the queue, so each check sees only the
        // intent just started.
        assertTrue(client.shouldOverrideUrlLoading(start, "mailto:red@example.org"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(start, "tel:0123456"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        // An .mp4 address on the own host is not shown in the page; it goes to an intent typed
        // video/mp4.
        assertTrue(client.shouldOverrideUrlLoading(start, "http://localhost:8080/film.mp4"));
        assertEquals("video/mp4", shadowOf(main).getNextStartedActivity().getType());
        // reload: starts no activity; it calls WebView.reload once.
        assertTrue(client.shouldOverrideUrlLoading(start, "reload:"));
        assertEquals(1, shadowOf(start).getReloadInvocations());

        // An intent no app takes falls back to its browser url
        assertTrue(client.shouldOverrideUrlLoading(start,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;S.browser_fallback_url=http%3A%2F%2Flocalhost%3A8080%2Fscan;end"));
        // The fallback is percent-encoded inside the intent uri and must be decoded before it is
        // loaded; no app in the test environment takes the named package.
        assertEquals("http://localhost:8080/scan", shadowOf(start).getLastLoadedUrl());
        // A fallback that is no web address is not loaded
        client.shouldOverrideUrlLoading(start, "intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=file%3A%2F%2F%2Fsdcard%2Fscan.html;end");
        // The last url is still the earlier one, which proves the file: fallback was dropped.
        assertEquals("http://localhost:8080/scan", shadowOf(start).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(start, "share:");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void hostsDecideBetweenArticleTabAndBrowser() {
        MainActivity main = startAfterFirstRun();
        Fragment startTab = tab(main, 0);
        WebView start = webView(startTab);
        WebViewClient client = client(startTab);

        // A section page on the own domain loads in place
        assertFalse(client.shouldOverrideUrlLoading(start, "http://localhost:8080/nyheter"));
        assertTrue(articles(startTab).isEmpty());

        assertTrue(client.shouldOverrideUrlLoading(start, ARTICLE));
        // idle lets the fragment transaction run before the articles are counted.
        idle();
        assertEquals(1, articles(startTab).size());
        assertEquals(ARTICLE, ((ADPWebViewFragment) articles(startTab).get(0)).url);
        // A host that only ends in the domain's name is another site
        assertFalse(client.shouldOverrideUrlLoading(start, "http://notlocalhost/nyheter/2026/en-lang-artikel"));
        assertEquals(Uri.parse("http://notlocalhost/nyheter/2026/en-lang-artikel"), shadowOf(main).getNextStartedActivity().getData());
        assertEquals(1, articles(startTab).size());

        // The front page from an article closes the articles
        Fragment article = articles(startTab).get(0);
        // The front page is followed inside the article's own client, not the start tab's.
        client(article).shouldOverrideUrlLoading(webView(article), "http://localhost:8080/");
        idle();
        assertTrue(articles(startTab).isEmpty());

        // The front page from another tab selects the start tab
        tapTab(main, 1);
        // Tab 1 asks for the front page after tapTab made it current; the bar must move back to
        // item 0.
        client(tab(main, 1)).shouldOverrideUrlLoading(webView(tab(main, 1)), "http://localhost:8080/");
        idle();
        assertEquals(0, bar(main).getCurrentItem());

        // Login pages load in place, other hosts go to the browser
        assertFalse(client.shouldOverrideUrlLoading(start, "https://konto.worldoftulo.com/login"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // As with notlocalhost, a host that merely ends in the login domain's name counts as
        // foreign.
        assertFalse(client.shouldOverrideUrlLoading(start, "https://konto.notworldoftulo.com/login"));
        assertEquals(Uri.parse("https://konto.notworldoftulo.com/login"), shadowOf(main).getNextStartedActivity().getData());
        assertFalse(client.shouldOverrideUrlLoading(start, "https://example.org/page"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/page"), browser.getData());

        // settings: links show the settings page in the tab
        client.shouldOverrideUrlLoading(start, "settings:");
        idle();
        assertTrue(startTab.getChildFragmentManager().findFragmentById(R.id.root_frame) instanceof Settings);
    }

    @Test
    public void articleViewHasItsToolbarAndBackClosesIt() {
        // Saving this preference before the activity is built starts it past its first run.
        ADPPreferences.save(RuntimeEnvironment.getApplication(), MainActivity.PREF_USER_FIRST_TIME, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showArticle(ARTICLE, false);
        idle();
        // Turning the device makes the pages again from their saved state
        MainActivity main = controller.recreate().get();
        idle();
        Fragment startTab = tab(main, 0);
        assertEquals("start", ((ADPWebViewFragment) startTab).name);
        ADPWebViewFragment article = (ADPWebViewFragment) articles(startTab).get(0);
        assertEquals(View.VISIBLE, article._toolbar.getVisibility());
        assertEquals(ARTICLE, shadowOf(webView(article)).getLastLoadedUrl());

        // Share wraps a send intent in a chooser; the inner intent's EXTRA_TEXT carries the
        // article url.
        article._shareButton.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(ARTICLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The text size button leaves a url containing "text-2xl" as the web view's last load.
        article._textSizeButton.performClick();
        assertTrue(shadowOf(webView(article)).getLastLoadedUrl().contains("text-2xl"));

        // With an article open, back closes the article and keeps the activity.
        main.onBackPressed();
        idle();
        assertTrue(articles(startTab).isEmpty());

        // Back from another tab returns to the start tab, and from there leaves
        tapTab(main, 1);
        // From tab 1 the first back selects tab 0 without finishing; only a back on the start tab
        // with no article finishes the activity.
        main.onBackPressed();
        idle();
        assertEquals(0, bar(main).getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageOpensAnArticleThroughTheAppProxy() {
        MainActivity main = startAfterFirstRun();
        // The app registers the proxy on the start tab's web view under the name
        // "androidAppProxy".
        AppJavaScriptProxy proxy = (AppJavaScriptProxy) shadowOf(webView(tab(main, 0))).getJavascriptInterface("androidAppProxy");
        // Plain http scripts in an https page get no access to the proxy
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView(tab(main, 0)).getSettings().getMixedContentMode());
        // openArticle adds an article fragment to the start tab just as an article link does.
        proxy.openArticle(ARTICLE);
        idle();
        assertEquals(ARTICLE, ((ADPWebViewFragment) articles(tab(main, 0)).get(0)).url);
    }

    @Test
    public void pullToRefreshReloadsOnlyAtTheTopAndNotOnEMagin() throws Exception {
        MainActivity main = startAfterFirstRun();
        WebView start = webView(tab(main, 0));
        CustomSwipeToRefresh wrapper = tab(main, 0).requireView().findViewById(R.id.webviewWrapper);

        // SwipeRefreshLayout keeps its refresh listener in the private field mListener and has no
        // getter, so the test reads it by reflection and fires onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(wrapper)).onRefresh();
        assertEquals(1, shadowOf(start).getReloadInvocations());

        // The device tells scroll listeners when it draws the next frame
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        start.scrollTo(0, 200);
        scrolled.invoke(start.getViewTreeObserver());
        // Scrolled 200 pixels down, the wrapper turns swipe off and declines to intercept a touch
        // that starts a pull.
        assertFalse(wrapper.enableSwipe);
        // Arguments: down time 0, event time 0, ACTION_DOWN, x 10, y 10, no meta state.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(wrapper.onInterceptTouchEvent(down));
        start.scrollTo(0, 0);
        scrolled.invoke(start.getViewTreeObserver());
        assertTrue(wrapper.enableSwipe);

        // An e-magin page turns the whole wrapper off, which isEnabled checks; this is apart from
        // the scroll-driven enableSwipe. A page on the own site turns it back on.
        client(tab(main, 0)).onPageStarted(start, "https://nlt.e-magin.se/paper", null);
        assertFalse(wrapper.isEnabled());
        client(tab(main, 0)).onPageStarted(start, "http://localhost:8080/", null);
        assertTrue(wrapper.isEnabled());
    }

    @Test
    public void videoShowsFullScreenWithoutTheTabBarAndBack() {
        MainActivity main = startAfterFirstRun();
        WebView start = webView(tab(main, 0));
        View videoFrame = tab(main, 0).requireView().findViewById(R.id.video);
        // A FrameLayout holding a focused VideoView imitates the custom view that WebView hands
        // over for full-screen video.
        FrameLayout custom = new FrameLayout(main);
        VideoView video = new VideoView(main);
        video.setFocusableInTouchMode(true);
        custom.addView(video);
        video.requestFocus();
        // A one-element array lets the lambda record that the callback ran, since a lambda may
        // only capture effectively final locals.
        boolean[] hidden = {false};

        WebChromeClient chrome = shadowOf(start).getWebChromeClient();
        // Showing the custom view makes the video frame visible, hides the web view and the tab
        // bar, and sets FLAG_FULLSCREEN on the window.
        chrome.onShowCustomView(custom, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, videoFrame.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.GONE, bar(main).getVisibility());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Hiding must run the callback given at show time and undo every step, which clears the
        // fullscreen bit to 0.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, videoFrame.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, bar(main).getVisibility());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A page's video surface that has no focus shows the same way
        FrameLayout unfocused = new FrameLayout(main);
        unfocused.addView(new SurfaceView(main));
        chrome.onShowCustomView(unfocused, () -> { });
        assertEquals(View.VISIBLE, videoFrame.getVisibility());
    }

    @Test
    public void linksThatOpenTheAppShowTheirArticleOnTheStartTab() {
        ADPPreferences.save(RuntimeEnvironment.getApplication(), MainActivity.PREF_USER_FIRST_TIME, false);
        // The extra "url" on the starting intent opens that article on the start tab once idle
        // runs the fragment work.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW).putExtra("url", ARTICLE)).setup();
        idle();
        MainActivity main = controller.get();
        assertEquals(ARTICLE, ((ADPWebViewFragment) articles(tab(main, 0)).get(0)).url);

        // An open uri on a running app, from another tab
        tapTab(main, 1);
        // As on a device, the activity is paused while it takes the new intent
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nlt://open?url=" + ARTICLE + "-2"))).resume();
        idle();
        assertEquals(0, bar(main).getCurrentItem());
        assertEquals(ARTICLE + "-2", ((ADPWebViewFragment) articles(tab(main, 0)).get(0)).url);

        // An open uri with no url, or a uri with no host, leaves the app running
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nlt://open"))).resume();
        idle();
        assertEquals(1, articles(tab(main, 0)).size());
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nlt:open"))).resume();
        idle();
    }
}
