package se.garsatix.nlt;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app, read from the package manager.
 */
public class SystemUtil {
    /**
     * The app's label, as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The package's versionName, or an empty string when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            // versionName can itself be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
