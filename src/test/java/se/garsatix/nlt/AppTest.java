/*
 * Robolectric tests of the app's main flows: start-up config, first-run onboarding, tabs built
 * from the toolbar config, tab selection and the e-paper tab, remote config updates, and audience
 * measurement. Each test starts MainActivity through AppTestSupport and checks what the bar, the
 * pager and the stored preferences then hold. MainApplication keeps its config and push service in
 * static fields, so tearDown resets them after each test. Some tests also change that static state
 * by reflection before a later start.
 */
package se.garsatix.nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.garsatix.nlt.AppTestSupport.*;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import se.kantarsifo.mobileanalytics.framework.TSMobileAnalytics;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void tearDown() throws Exception {
        // The Firebase app and MainApplication's _config live in static fields and would otherwise
        // carry into the next test's start.
        endProcess();
    }

    @Test
    public void startLoadsTheConfigAndSetsUpTheApp() {
        // Robolectric creates the manifest's application class before the test runs, so these
        // values were set by MainApplication from the loaded config.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("http://localhost:8080/", MainApplication.homeUrl);
        assertEquals("localhost", MainApplication.domain);
        assertEquals("nlt", MainApplication.accountAlias);
        assertNotNull(MainApplication._pushServ);
        assertEquals(MainApplication.PUSH_PROVIDER_FIREBASE, MainApplication._pushProvider);
        // The expected user agent begins with a space. Its version part matches the 5.1.2 that the
        // settings page shows in PushTest.
        assertEquals(" NLT NWT Android 5.1.2", MainApplication.userAgentString);
        // The logging level comes from the loaded config
        assertEquals(0, ADPPreferences.load(RuntimeEnvironment.getApplication(), "loggingLevel", null));
        // Checks that the "nwt" icon font is registered with Iconics, since the tab icons below
        // are drawn from an icon font.
        assertNotNull(Iconics.findFont("nwt", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void firstRunShowsOnboardingUntilSkippedOrDone() {
        // Nothing is stored yet under PREF_USER_FIRST_TIME, so this start launches onboarding.
        // getNextStartedActivity takes that intent off Robolectric's queue.
        MainActivity main = startMain(new Intent(Intent.ACTION_MAIN));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run started activities, so the onboarding activity is built from
        // the captured intent.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, started).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.viewPagerOnBoarding);
        Button next = onboarding.findViewById(R.id.buttonNext);
        Button done = onboarding.findViewById(R.id.buttonDone);
        // Three pages. Two taps on Next go 0 to 1 to 2; on the last page Next hides and Done
        // shows.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, done.getVisibility());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(onboarding.isFinishing());
        // The default true would come back if Done had stored nothing, so false proves the flag
        // was written.
        assertEquals(false, ADPPreferences.load(onboarding, MainActivity.PREF_USER_FIRST_TIME, true));
        // A null next activity means this second start skipped onboarding.
        assertNull(shadowOf(startMain(new Intent(Intent.ACTION_MAIN))).getNextStartedActivity());

        // Skip ends it on the first page as well
        ADPPreferences.save(onboarding, MainActivity.PREF_USER_FIRST_TIME, true);
        // The flag is set back to true first, so this run starts again from page 0.
        OnboardingActivity skipped = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        skipped.findViewById(R.id.buttonSkip).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(false, ADPPreferences.load(skipped, MainActivity.PREF_USER_FIRST_TIME, true));
    }

    @Test
    public void tabsAreBuiltFromTheToolbarConfig() {
        MainActivity main = startAfterFirstRun();
        // These five titles come from the toolbar config loaded at start, in bar order.
        assertEquals(Arrays.asList("Start", "Nyheter", "Följ", "Inställningar", "E-tidning"), tabTitles(main));
        assertTrue(tab(main, 0) instanceof ADPWebViewFragment);
        assertTrue(tab(main, 1) instanceof ADPWebViewFragment);
        assertTrue(tab(main, 2) instanceof Push);
        assertTrue(tab(main, 3) instanceof Settings);
        // The e-paper tab is checked by exact class, so a Fragment subclass there would fail.
        assertEquals(androidx.fragment.app.Fragment.class, tab(main, 4).getClass());
        // Only the start tab loads at once, and it loads homeUrl.
        assertEquals(MainApplication.homeUrl, shadowOf(webView(tab(main, 0))).getLastLoadedUrl());
        // Web tabs other than the start tab wait until they are selected
        assertNull(shadowOf(webView(tab(main, 1))).getLastLoadedUrl());

        // The settings tab's icon is the ImageView at index 0 of the fourth bar item.
        IconicsDrawable settingsIcon = (IconicsDrawable) ((android.widget.ImageView)
                ((android.view.ViewGroup) bar(main).getChildAt(3)).getChildAt(0)).getDrawable();
        assertEquals('\uf013', settingsIcon.getIcon().getCharacter());
        // Starting the app writes the toolbar config into the files directory.
        assertTrue(new File(main.getFilesDir(), MainApplication.TOOLBAR_CONFIG).exists());
    }

    @Test
    public void selectingTabsShowsAndLoadsThemAndTheLastOpensTheEPaper() {
        MainActivity main = startAfterFirstRun();
        ViewPager pager = main.findViewById(R.id.view_pager);

        tapTab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        // The news tab loads its URL only once it is tapped.
        assertEquals("http://localhost:8080/nyheter", shadowOf(webView(tab(main, 1))).getLastLoadedUrl());
        tapTab(main, 2);
        assertEquals(2, pager.getCurrentItem());
        // The adapter uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so the selected page is the one
        // resumed.
        assertTrue(tab(main, 2).isResumed());

        // Tapping the current tab pops its article page
        tapTab(main, 0);
        // showArticle puts a child fragment into tab 0, and idle lets that fragment transaction
        // run.
        main.showArticle("http://localhost:8080/nyheter/2026/en-artikel", false);
        idle();
        assertEquals(1, articles(tab(main, 0)).size());
        // Tapping tab 0 while it is already current pops the article, leaving no child fragments.
        tapTab(main, 0);
        assertEquals(0, articles(tab(main, 0)).size());

        // The e-paper app starts and the current tab stays
        PackageManager pm = main.getPackageManager();
        ComponentName epaper = new ComponentName("com.prenly.nwtmedia", "com.prenly.nwtmedia.Main");
        // The package manager is given a launcher activity for the e-paper package so the app
        // finds it installed.
        shadowOf(pm).addActivityIfNotPresent(epaper);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(epaper, launcher);
        tapTab(main, 4);
        assertEquals("com.prenly.nwtmedia", shadowOf(main).getNextStartedActivity().getPackage());
        // The pager and the bar both stay on tab 0, the tab that was current before the tap.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, bar(main).getCurrentItem());
    }

    @Test
    public void withoutTheEPaperAppTheLastTabOpensItsStorePageAndKeepsTheCurrentTab() {
        MainActivity main = startAfterFirstRun();
        // With the e-paper package absent, the test expects a store intent. A resolver is
        // registered so that this market URI resolves.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.prenly.nwtmedia"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, storeApp);

        tapTab(main, 4);
        // Only the URI is compared, since the started intent is built by the app.
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());
        assertEquals(0, bar(main).getCurrentItem());
    }

    @Test
    public void newerRemoteConfigReplacesTheStoredOneAndShowsOnTheNextStart() throws Exception {
        startAfterFirstRun();
        MainApplication.loadFollowTags();
        File toolbar = new File(RuntimeEnvironment.getApplication().getFilesDir(), MainApplication.TOOLBAR_CONFIG);
        File follow = new File(RuntimeEnvironment.getApplication().getFilesDir(), MainApplication.FOLLOW_CONFIG);
        long stored = 1_600_000_000_000L;
        // setLastModified returns false for a missing file, so this also checks that the start and
        // loadFollowTags have created both config files. The stored time is 1_600_000_000_000 ms,
        // and 86_400_000 ms below is one day.
        assertTrue(toolbar.setLastModified(stored) && follow.setLastModified(stored));

        Map<String, Long> lastModified = new HashMap<>();
        // Port 0 lets the system pick a free port, which is read back on the next lines.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path decides the body: a one-tab toolbar config for toolbar paths, a one-entry
            // follow config otherwise.
            byte[] body = exchange.getRequestURI().getPath().contains("toolbar")
                    ? "[{\"title\":\"Sport\",\"icon\":\"icon-futbol-o\",\"url\":\"http://localhost:8080/sport\",\"name\":\"sport\"}]".getBytes(StandardCharsets.UTF_8)
                    : "[{\"name\":\"Sport\",\"tags\":[]}]".getBytes(StandardCharsets.UTF_8);
            Long modified = lastModified.get(exchange.getRequestURI().getPath());
            // A path with no time in lastModified answers 404 with no body (length -1).
            if (modified == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The header is formatted in RFC 1123 form in UTC, the form HTTP uses for
            // Last-Modified.
            exchange.getResponseHeaders().add("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified).atZone(ZoneOffset.UTC)));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String before = new String(Files.readAllBytes(toolbar.toPath()), StandardCharsets.UTF_8);
            // Missing on the server, or older than the stored file: nothing changes
            new GetToolbarConfigTask(RuntimeEnvironment.getApplication()).execute(base + "/toolbar_config.json").get();
            // The second fetch answers 200 with a time one day older than the stored file, so the
            // file must stay unchanged.
            lastModified.put("/toolbar_config.json", stored - 86_400_000L);
            new GetToolbarConfigTask(RuntimeEnvironment.getApplication()).execute(base + "/toolbar_config.json").get();
            assertEquals(before, new String(Files.readAllBytes(toolbar.toPath()), StandardCharsets.UTF_8));

            // Both configs are now one day newer than the stored files, so both fetches replace
            // them.
            lastModified.put("/toolbar_config.json", stored + 86_400_000L);
            lastModified.put("/follow_config.json", stored + 86_400_000L);
            new GetToolbarConfigTask(RuntimeEnvironment.getApplication()).execute(base + "/toolbar_config.json").get();
            new GetFollowConfigTask(RuntimeEnvironment.getApplication()).execute(base + "/follow_config.json").get();
        } finally {
            // The server is stopped even when a fetch or assertion throws.
            server.stop(0);
        }
        assertEquals("[{\"name\":\"Sport\",\"tags\":[]}]", MainApplication.loadFollowTags());
        // The remote toolbar lists only Sport, yet the bar still starts with a Start tab.
        assertEquals(Arrays.asList("Start", "Sport"), tabTitles(startAfterFirstRun()));

        // forceLoadConfig brings the bundled toolbar back
        Field config = MainApplication.class.getDeclaredField("_config");
        // _config is private and static, so reflection reaches the live config object that the
        // next start reads.
        config.setAccessible(true);
        ((JSONObject) config.get(null)).put("forceLoadConfig", true);
        // Five tabs again, the count of the first toolbar.
        assertEquals(5, tabTitles(startAfterFirstRun()).size());
    }

    @Test
    public void audienceMeasurementStartsFromTheSifoConfig() throws Exception {
        // Old log entries are cleared so that only this start's entries are matched.
        ShadowLog.clear();
        MainActivity main = startAfterFirstRun();
        assertNotNull(TSMobileAnalytics.getInstance());
        // Passes when an INFO entry starting with "sendTag native" was logged under the
        // TSMobileAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("TSMobileAnalytics").stream().anyMatch(log -> log.type == Log.INFO && log.msg.startsWith("sendTag native")));

        // A sifo object without cpid creates no instance
        Field instance = TSMobileAnalytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The analytics singleton sits in a static field, so it is cleared first. Otherwise
        // getInstance would still return the first start's instance.
        instance.set(null, null);
        ((JSONObject) MainApplication.getObjectFromJSONObject("sifo", null)).remove("cpid");
        startMain(new Intent(Intent.ACTION_MAIN));
        assertNull(TSMobileAnalytics.getInstance());
    }
}
