/*
 * Prints the bottom bar's tab titles joined by " | " and screenshots MainActivity. If MainActivity
 * started another activity, such as onboarding on a first run, that activity is built from its
 * intent, run and screenshotted too. No assertions are made; the output and image files are the
 * result.
 */
package se.garsatix.nlt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on Robolectric, its host here (README: mvn -B test -Dtest=Start). It does the
 * device's part: launches MainActivity as the launcher does (MainApplication first), then the
 * activity that the app starts itself, lets the main looper run, prints what shows and saves a
 * screenshot of each window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // ACTION_MAIN plus CATEGORY_LAUNCHER is the intent a launcher sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder tabs = new StringBuilder();
        ViewGroup bar = main.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The separator is added only before the second and later titles.
            tabs.append(i == 0 ? "" : " | ").append(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText());
        }
        System.out.println("MainActivity shows the tabs: " + tabs);
        screenshot(main, "target/start-main.png");

        // Null means MainActivity started nothing, so it stays on top.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Activity top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("On top: " + top.getClass().getSimpleName());
            screenshot(top, "target/start-top.png");
        } else {
            System.out.println("On top: MainActivity");
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Nothing lays out the window here, so the decor view is measured and laid out at exactly
        // 1080 by 1920 before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels in the bitmap.
        decor.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream throws when the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(path).getAbsolutePath());
    }
}
