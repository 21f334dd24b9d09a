/*
 * Stand-in for Kantar Sifo's audience measurement SDK, which is not served. It measures nothing
 * and sends nothing over the network: it keeps its settings, lets web views take cookies and
 * writes each tag it is asked to send to the log.
 */
package se.kantarsifo.mobileanalytics.framework;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class TSMobileAnalytics {
    private static final String TAG = "TSMobileAnalytics";
    private static TSMobileAnalytics instance;

    private final String cpId;
    private final String applicationName;

    private TSMobileAnalytics(Builder builder) {
        cpId = builder.cpId;
        applicationName = builder.applicationName;
    }

    public static TSMobileAnalytics createInstance(Context context, TSMobileAnalytics built) {
        instance = built;
        return instance;
    }

    /**
     * The instance that createInstance kept, or null before it.
     */
    public static TSMobileAnalytics getInstance() {
        return instance;
    }

    public void activateCookies(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    public void sendTag(String tag) {
        Log.i(TAG, "sendTag " + tag + " cpid=" + cpId + " app=" + applicationName);
    }

    public static class Builder {
        private String cpId;
        private String applicationName;
        private boolean panelistTrackingOnly;
        private boolean logPrintsActivated;
        private boolean webViewBased;

        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Builder setPanelistTrackingOnly(boolean panelistTrackingOnly) {
            this.panelistTrackingOnly = panelistTrackingOnly;
            return this;
        }

        /**
         * Kept but never read. sendTag logs whether or not this is set, while the SDK prints its
         * log only when it is set.
         */
        public Builder setLogPrintsActivated(boolean logPrintsActivated) {
            this.logPrintsActivated = logPrintsActivated;
            return this;
        }

        public Builder setIsWebViewBased(boolean webViewBased) {
            this.webViewBased = webViewBased;
            return this;
        }

        public TSMobileAnalytics build() {
            return new TSMobileAnalytics(this);
        }
    }
}
