package se.garsatix.nlt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts MainActivity as the launcher does and reaches into its tabs as a user would see them.
 */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static MainActivity startMain(Intent intent) {
        // setup runs the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Work the activity posted, such as tab loading, runs before the activity is returned.
        idle();
        return activity;
    }

    /** A start after the first run, so that no onboarding comes first. */
    static MainActivity startAfterFirstRun() {
        // A stored false skips onboarding; without it a fresh start opens OnboardingActivity.
        ADPPreferences.save(RuntimeEnvironment.getApplication(), MainActivity.PREF_USER_FIRST_TIME, false);
        return startMain(new Intent(Intent.ACTION_MAIN));
    }

    /** Ends the test as the app's process ends: the next start has no Firebase app and no config yet. */
    static void endProcess() throws Exception {
        // Firebase apps live in static state of the JVM, so they are cleared to let the next
        // application start create them again.
        FirebaseApp.clearInstancesForTest();
        Field config = MainApplication.class.getDeclaredField("_config");
        config.setAccessible(true);
        // An empty object, not null, so code that reads the config between tests still finds an
        // object.
        config.set(null, new JSONObject());
    }

    static void idle() {
        // Posted tasks run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AHBottomNavigation bar(MainActivity activity) {
        return activity.findViewById(R.id.bottom_navigation);
    }

    static List<String> tabTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        ViewGroup bar = bar(activity);
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    /** Taps the tab at position, as a finger on the bar does. */
    static void tapTab(MainActivity activity, int position) {
        // The click goes through the bar's own listener, as a real tap does.
        bar(activity).getChildAt(position).performClick();
        idle();
    }

    static Fragment tab(MainActivity activity, int position) {
        // The index follows the manager's list, which matches the tab position only while the list
        // holds just the tab pages in tab order.
        return activity.getSupportFragmentManager().getFragments().get(position);
    }

    static WebView webView(Fragment fragment) {
        // requireView throws if the page has no view yet, so the page must have been shown first.
        return fragment.requireView().findViewById(R.id.webview);
    }

    /** The article pages that showArticle put into a tab. */
    static List<Fragment> articles(Fragment tab) {
        return tab.getChildFragmentManager().getFragments();
    }
}
