/*
 * Lets page script open native articles: openArticle posts MainActivity.showArticle to the Handler
 * created with this object, because JavaScript interface calls arrive on a WebView background
 * thread.
 */
package se.garsatix.nlt;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class AppJavaScriptProxy {
    private static String TAG = "AppJavaScriptProxy";
    private Context activity = null;
    private final Handler myHandler = new Handler();

    public AppJavaScriptProxy(Context activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openArticle(final String url) {
        myHandler.post(() -> ((MainActivity) this.activity).showArticle(url, false));
    }

}
