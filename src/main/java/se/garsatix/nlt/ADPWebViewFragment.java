/*
 * Shows a web page in a fragment and routes the links the page opens. The arguments Bundle sets
 * the start URL, name, id and loadInSame flag. onCreateView wires the toolbar buttons,
 * swipe-to-refresh and WebView settings, then loads at once only for id 0 or the "article" name;
 * other fragments load on their first willBeDisplayed. ADPWebViewClient checks each navigated URL
 * to sync login state, hand it to another app, show it as a native article through MainActivity,
 * or let the WebView load it, while ADPWebChromeClient swaps the WebView for a full-screen video
 * view and back. The static MainApplication.UserLoggedIn and MainActivity.refreshAndReset fields
 * are shared with the activity and decide when updateFragment reloads.
 */
package se.garsatix.nlt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikepenz.iconics.Iconics;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.kantarsifo.mobileanalytics.framework.TSMobileAnalytics;

public class ADPWebViewFragment extends Fragment implements UpdateableFragment{

    private static final String TAG = ADPWebViewFragment.class.getSimpleName();
    /**
     * Start address used by load(); it stays empty unless onCreate finds arguments.
     */
    public String url = "";
    public String name = "";
    /**
     * 0 marks the fragment that loads during view creation and hands MainActivity.articleUrl to
     * showArticle in onResume.
     */
    private int id;
    /**
     * Login state this fragment last refreshed for; updateFragment compares it with
     * MainApplication.UserLoggedIn to spot a change.
     */
    public boolean loggedIn;

    boolean cacheCleared;
    /**
     * Preference key that records the one-time WebView cache clear in onCreateView; a different
     * key value makes the clear run once more.
     */
    private static final String PREF_CACHE_CLEARED = "cache_cleared_v2";
    private final String USERNAME = "<username>";
    private final String PASSWORD = "<password>";
    public ImageButton _backButton;
    public ImageButton _shareButton;
    public ImageButton _textSizeButton;
    public Toolbar _toolbar;
    private RelativeLayout _frameLayout;

    /**
     * Non-null only while a full-screen custom view is shown; finishVideoView uses it as its
     * guard, together with the callback it must notify.
     */
    private View _customView;
    private WebChromeClient.CustomViewCallback _customCallback;
    private ADPWebChromeClient _webViewChromeClient;
    /**
     * When true, every link that reaches the host checks in shouldOverrideUrlLoading is loaded in
     * this same WebView.
     */
    private boolean loadInSame;

    private WebView _webView;
    private CustomSwipeToRefresh _webviewWrapper;
    /**
     * Set by load(); it keeps willBeDisplayed from loading twice and keeps updateFragment from
     * refreshing a page that was never loaded.
     */
    private boolean _loaded;


    public ADPWebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Only sets name; onCreate overwrites it from the arguments when they exist, and a recreated
     * fragment gets only the arguments Bundle through the empty constructor.
     */
    public ADPWebViewFragment(String name) {
        this.name = name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys come back as 0, null and false, so a fragment built without newInstance
        // keeps id 0 and loads at view creation.
        if (getArguments() != null) {
            this.id = getArguments().getInt("id");
            this.url = getArguments().getString("url");
            this.name = getArguments().getString("name");
            this.loadInSame = getArguments().getBoolean("loadInSame");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Releases the WebView's child views and the WebView when the fragment leaves its
        // activity.
        _webView.removeAllViews();
        _webView.destroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.webview_fragment, container, false);

        // Pads the frame down by the status bar height so content starts below it;
        // getStatusBarHeight gives 0 when an on-screen system bar is found.
        view.findViewById(R.id.loading_frame).setFitsSystemWindows(false);
        view.findViewById(R.id.loading_frame).setPadding(0,getStatusBarHeight(),0,0);

        //Initialize variables

        _webView = view.findViewById(R.id.webview);
        _webviewWrapper = view.findViewById(R.id.webviewWrapper);
        _toolbar = view.findViewById(R.id.toolbar);

        _backButton = view.findViewById(R.id.backButton);
        _shareButton = view.findViewById(R.id.shareButton);
        _textSizeButton = view.findViewById(R.id.textSizeButton);

        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Shares the address and title of the page currently shown, not the start url.
        _shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, _webView.getUrl());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, _webView.getTitle());
                startActivity(Intent.createChooser(sendIntent, "HUR VILL DU DELA?"));
            }
        });

        _textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs script in the page that toggles two classes on the first .article-content
                // element, switching it between the two text sizes on each tap.
                _webView.loadUrl("javascript:document.querySelector('.article-content').classList.toggle('text-lg');" +
                        "document.querySelector('.article-content').classList.toggle('text-2xl');");
            }
        });

        _frameLayout = view.findViewById(R.id.video);


        _webviewWrapper.enableSwipe = true;
        // Set up swipe to refresh on top of webview
        _webviewWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once because reload progress is not tracked;
                // scrollTo(0,1) leaves scrollY at 1.
                _webviewWrapper.setRefreshing(false);
                _webView.reload();
                _webView.scrollTo(0, 1);
            }
        });
        _webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Swipe-to-refresh is enabled only at scrollY 0; for example, after load() or a
                // refresh sets scrollY to 1, it stays off until the user scrolls to the very top.
                int scrollY = _webView.getScrollY();

                if (scrollY == 0) {
                    _webviewWrapper.enableSwipe = true;
                } else {
                    _webviewWrapper.enableSwipe = false;
                }
            }
        });

        // Clients, the JavaScript bridge and settings must be in place before the first load()
        // below.
        initWebViewSettings();


        if(name != null) {
            if (name.equalsIgnoreCase("article")) {
                _toolbar.setVisibility(View.VISIBLE);

                // Article pages show the toolbar and push the page down 40 dp; for example,
                // density 2.75 gives (int)(40 * 2.75) = 110 px of top margin.
                int paddingInDp = 40;
                float scale = Iconics.getApplicationContext().getResources().getDisplayMetrics().density;
                int dpAsPixels = (int) (paddingInDp * scale);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) _webviewWrapper.getLayoutParams();
                p.topMargin = dpAsPixels;
            } else {
                _toolbar.setVisibility(View.GONE);
            }
        }

        //Set up analytics for web view
        if(TSMobileAnalytics.getInstance() != null)
        {
            // Analytics cookies are enabled on this WebView; the "native" tag is sent only for the
            // fragment named "start".
            TSMobileAnalytics.getInstance().activateCookies(_webView);
            if(name != null && name.equalsIgnoreCase("start")) {
                TSMobileAnalytics.getInstance().sendTag("native");
            }
        }

        _webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        //Clear the cache once; a preference remembers that it was done
        try {
            // Reads the flag with default false; any exception here is swallowed so the view is
            // still built, and the flag is saved only after clearCache runs.
            boolean cacheCleared = (boolean) ADPPreferences.load(Iconics.getApplicationContext(), PREF_CACHE_CLEARED, false);
            if(cacheCleared == false) {
                _webView.clearCache(true);
                ADPPreferences.save(Iconics.getApplicationContext(), PREF_CACHE_CLEARED, true);
            }
        } catch (Exception e) {}

        // Only the id 0 or "article" fragment loads now; the others load lazily in
        // willBeDisplayed.
        if(id == 0 || "article".equals(this.name)) {
            load();
        }

        return view;
    }

    /**
     * Everything goes into the arguments Bundle so it survives recreation; onCreate reads
     * loadInSame again from there.
     */
    public static ADPWebViewFragment newInstance(int id, String url, String name, boolean loadInSame)
    {
        ADPWebViewFragment fragment = new ADPWebViewFragment(name);
        fragment.loadInSame = loadInSame;
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("url", url);
        args.putString("name", name);
        args.putBoolean("loadInSame", loadInSame);
        fragment.setArguments(args);
        return fragment;
    }


    public void load(){
        // Same one-pixel offset as a swipe refresh, so swipe stays off until the user scrolls to
        // the top.
        this._webView.loadUrl(this.url);
        this._webView.scrollTo(0,1);
        this._loaded = true;
    }

    public void updateFragment(String tag) {
        // In reset mode a loaded fragment pops its child back stack through the entry named
        // "first" and reloads. Otherwise it reloads only when the global login state differs from
        // the one stored here, then stores the new state.
        if(MainActivity.refreshAndReset)
        {
            if(tag != "start" && this._loaded)
            {
                this.getChildFragmentManager().popBackStack ("first", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                this.refresh();
            }
        } else if(this.loggedIn != MainApplication.UserLoggedIn && this._loaded)
        {
            this.refresh();

            this.loggedIn = MainApplication.UserLoggedIn;

            MainActivity.refreshAndReset = false;
        }
    }

    public String getCurrentUrl() {
        // Null before onCreateView has created the WebView.
        if (_webView != null) {
            return _webView.getUrl();
        }
        return null;
    }


    public String getCurrentTitle() {
        return _webView.getTitle();
    }

    public boolean canGoBack() {
        return _webView.canGoBack();
    }

    public void goBack() {
        _webView.goBack();
    }

    public void refresh() {
        // Reloads from inside the page through script instead of WebView.reload.
        _webView.loadUrl("javascript:window.location.reload( true )");
    }

    public void willBeDisplayed() {
        // First display loads the start url; load() already sets _loaded.
        if (!_loaded) {
            load();
            _loaded = true;
        }
    }

    public void willBeHidden() {

    }

    public int getStatusBarHeight() {
        // Returns the platform status_bar_height in pixels, or 0 when that resource is missing (id
        // 0) or an on-screen system bar is found.
        if (!hasOnScreenSystemBar()) { // only when there is no on-screen system bar
            int id = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? this.getResources().getDimensionPixelSize(id) : 0;
        }
        return 0;
    }

    private boolean hasOnScreenSystemBar() {
        // Compares the raw display height with the usable height; for example, raw 1920 and usable
        // 1794 give 126 > 0, so true. If the reflective call fails, raw stays 0 and the result is
        // false.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int rawDisplayHeight = 0;
        try {
            Method getRawHeight = Display.class.getMethod("getRawHeight");
            rawDisplayHeight = (Integer) getRawHeight.invoke(display);
        } catch (Exception ex) {}

        int UIRequestedHeight = display.getHeight();
        return rawDisplayHeight - UIRequestedHeight > 0;
    }


    private void initWebViewSettings() {
        // Pages reach AppJavaScriptProxy as window.androidAppProxy, for example to open an article
        // natively.
        _webView.addJavascriptInterface(new AppJavaScriptProxy(getActivity()), "androidAppProxy");

        _webViewChromeClient = new ADPWebChromeClient();
        _webView.setWebChromeClient(_webViewChromeClient);
        _webView.setWebViewClient(new ADPWebViewClient());

        WebSettings webSettings = _webView.getSettings();


        // Adds the app's own marker to the default user agent, so servers can tell requests from
        // the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + MainApplication.userAgentString);
        webSettings.setSupportZoom(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        _webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this._webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // CookieManager is process-wide, so accepting cookies affects every WebView; third-party
        // cookies are allowed only for this one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(_webView,true);


    }



    /**
     * Copies only the top-level keys; nested objects and arrays stay JSONObject and JSONArray
     * values, and invalid input throws JSONException.
     */
    private HashMap<String, Object> getHashMapFromJson(String inputString) throws JSONException {
        HashMap<String, Object> result = new HashMap<String, Object>();

        JSONObject jObject = new JSONObject(inputString);

        Iterator<?> keys = jObject.keys();

        while( keys.hasNext() ) {
            String key = (String)keys.next();
            result.put(key, jObject.get(key));

        }

        return result;
    }

    private Boolean findQueryParameter(String url, String parameter)
    {
        // True when the query contains the parameter name, whatever its value; for example,
        // "...?loggedIn=1" matches "loggedIn".
        UrlQuerySanitizer uri = new UrlQuerySanitizer(url);
        return uri.hasParameter(parameter);
    }

    private class ADPWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // A page that closes its window acts like the back button.
            getActivity().onBackPressed();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            MainApplication.log( "onShowCustomView", "onShowCustomView fired, view: " + view.getClass().getName());


            // Saved first so finishVideoView can undo every step below.
            _customView = view;
            _customCallback = callback;

            _frameLayout.addView(view);

            // A VideoView among the focused children gets this client as its completion listener,
            // so full screen ends when playback ends.
            View focusedChild = ((FrameLayout)view).getFocusedChild();
            MainApplication.log( "class", focusedChild != null ? focusedChild.getClass().getName() : "no focused child" );
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnCompletionListener(this);
            }

            // Hides the WebView and bottom bar, enters full screen, then shows the video container
            // on top.
            _webView.setVisibility(View.GONE);

            ((MainActivity)getActivity()).toggleBottomBar(false);

            toggleFullScreen(true);
            _frameLayout.setVisibility(View.VISIBLE);

            _frameLayout.bringToFront();

        }


        @Override
        public void onHideCustomView() {
            MainApplication.log( "onHideCustomView", "onHideCustomView fired" );
            finishVideoView();

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            MainApplication.log( "Media", "onCompletion" );
            finishVideoView();
        }

        /**
         * Reverses onShowCustomView and tells the WebView the view is gone; both onHideCustomView
         * and onCompletion call it, and the null guard makes a second call do nothing.
         */
        public void finishVideoView() {
            if (_customView == null) {
                return;
            }
            // Hide the custom view.
            _customView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            _frameLayout.removeView(_customView);
            // Cleared before the callback, so a nested call from onCustomViewHidden returns early.
            _customView = null;
            _frameLayout.setVisibility(View.GONE);
            _customCallback.onCustomViewHidden();

            ((MainActivity)getActivity()).toggleBottomBar(true);

            toggleFullScreen(false);
            _webView.setVisibility(View.VISIBLE);
            _webView.bringToFront();

        }
    }

    private class ADPWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            _webviewWrapper.setRefreshing(false);

            // The swipe wrapper is turned off completely on pages whose URL contains this host
            // fragment and turned back on for any other page.
            if(url.contains(".e-magin.se"))
            {
                _webviewWrapper.setEnabled(false);
            } else {
                _webviewWrapper.setEnabled(true);
            }


            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }


        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // True reports the lost render process as handled, so the app process is not ended
            // with it.
            return true; // let the app continue without crash.
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //Keep the login state in sync with the loggedIn/loggedOut
            //query parameters and save it in the preferences.

            if(findQueryParameter(url, "loggedIn")) {
                // Acts only on a change, so repeated redirects with the same parameter do not save
                // or update again.
                if(!MainApplication.UserLoggedIn) {
                    Log.d("ADPWebViewFragment", "logged in");
                    ADPPreferences.save(getActivity(), "user_loggedin", true);
                    MainApplication.UserLoggedIn = true;
                    ((MainActivity)getActivity()).update();

                }
            } else if(findQueryParameter(url,"loggedOut"))
            {
                if(MainApplication.UserLoggedIn) {
                    Log.d("ADPWebViewFragment", "logged out");
                    ADPPreferences.save(getActivity(), "user_loggedin", false);
                    MainApplication.UserLoggedIn = false;
                    ((MainActivity)getActivity()).update();

                }
            }

            // Video links (rtsp or mp4) are handed to an external player

            if(url.contains("rtsp=") || url.startsWith("rtsp://") || url.contains(".mp4"))
            {
                _webView.stopLoading();

                toggleFullScreen(false);
                MainApplication.log("url-overload-rtsp", url);
                if(!url.contains(".mp4"))
                {
                    url = url.replace("http://", "rtsp://");

                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if(url.contains(".mp4")) {
                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                }
                startActivity(intent);
                MainApplication.log("shouldOverrideUrlLoading", "Found video url, open it and abort loading");
                return true;

            }

            // A page can ask for a native reload by navigating to a "reload:" URL.
            if (url.startsWith("reload:")) {
                _webView.reload();
                return true;
            }


            if (url.startsWith("mailto:")) {
                Intent mailer = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));

                startActivity(mailer);
                return true;
            }



            if (url.startsWith("tel:")) {

                Intent dialer = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                startActivity(dialer);
                return true;
            }
            if (url.startsWith("intent")) {
                try {
                    PackageManager manager = getActivity().getPackageManager();
                    // Clearing the component and selector and adding BROWSABLE limit an intent:
                    // link to activities that resolve as browsable.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Web content may only start browsable activities
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                        return true;
                    } else {
                        // Only an http or https fallback is loaded; otherwise the store page for
                        // the intent's package is tried, and if neither works control falls
                        // through to the final super call.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");

                        if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
                            _webView.loadUrl(fallbackUrl);
                            return true;
                        }

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("market://details?id=" + intent.getPackage()));

                        if (marketIntent.resolveActivity(manager) != null) {
                            startActivity(marketIntent);
                            return true;
                        }

                    }
                } catch (URISyntaxException e) {
                    // A malformed intent: URL is logged and reported as handled, so the WebView
                    // does not try to load it.
                    MainApplication.log("shouldOverrideUrlLoading", "Invalid intent url: " + url);
                    return true;
                }
            } else if (url.startsWith("settings")) {
                _webView.stopLoading();

                // Adds the Settings screen as a child fragment with its own back stack entry, then
                // continues to the final super call.
                getChildFragmentManager().beginTransaction().add(R.id.root_frame, new Settings()).addToBackStack(null).commit();
            } else if (url.startsWith("share")) {
                _webView.stopLoading();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, _webView.getUrl());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, _webView.getTitle());
                startActivity(Intent.createChooser(sendIntent, "HUR VILL DU DELA?"));
            } else {

                //This should find if we should load the application in the same webview
                //Or if we should open it in a new chrome custom tab.
                //We use the URI host to determine the origin of the url.
                String host = Uri.parse(url).getHost();
                Uri uri = Uri.parse(url);

                //If loadInSame is true the page
                //is opened in the same webview
                if(loadInSame)
                {
                    return false;
                }

                if (host != null) {

                    // The app's own domain and the two other listed hosts stay in-app; any other
                    // host goes to the else branch below.
                    if (isHostIn(host, MainApplication.domain) || isHostIn(host, "cxense.com") || isHostIn(host, "prenly.com")) {

                        // if it is an article we should open it native instead of loading in the webview.

                        if(host.endsWith("prenly.com")){
                            _webviewWrapper.enableSwipe = false;
                        }
                        else{
                            _webviewWrapper.enableSwipe = true;
                        }

                        //Article means: more than two path segments where the last one
                        //contains a dash, or any such link on cxense.com
                        Boolean isArticle = false;
                        // For example, "/news/local/some-title" has 3 segments and a last segment
                        // with a dash, so it counts as an article; "/news/local" does not.
                        if(uri.getPathSegments().size() > 2 && uri.getLastPathSegment() != null) {
                            isArticle = host.endsWith("cxense.com") || uri.getLastPathSegment().contains("-");
                        }


                        if ((host.endsWith(MainApplication.domain) || host.endsWith("cxense.com") || host.endsWith("prenly.com")) && isArticle) {

                            // If it is not a search page or not the article that is loaded in the webview.
                            if (_webView.getOriginalUrl() != null &&
                                    !_webView.getOriginalUrl().contains("/sok") &&
                                            !url.equalsIgnoreCase(_webView.getUrl())) {
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).showArticle(url, false);
                                }
                                return true;
                            } else {
                                return false;
                            }
                        } else if((host.equalsIgnoreCase(MainApplication.domain) ||
                               host.equalsIgnoreCase("www." + MainApplication.domain)) &&
                               uri.getPath().equalsIgnoreCase("/") && uri.getQuery() == null)
                        {
                            if(getActivity() != null)
                            {
                                ((MainActivity)getActivity()).selectTab(0, true);
                            }
                            return false;
                        }

                    } else {

                        // Hosts other than the login and payment pages open in the browser
                        if((!isHostIn(host, "worldoftulo.com") && !isHostIn(host, "payex.com")
                        && !isHostIn(host, "publisher.example") && !isHostIn(host, "sso-stage.example"))
                        || host.endsWith("smartadserver.com")){

                            if (getActivity() != null) {
                                _webView.stopLoading();
                                if(getActivity() != null) {

                                    try {
                                        // Tries a Custom Tab first; if no activity can handle it,
                                        // a plain VIEW intent is started instead.
                                        openLinkInBrowser(getActivity(), url);
                                    }catch (ActivityNotFoundException ANF){
                                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    }
                                    return false;
                                }
                            }
                        }

                    }
                }
            }

            // Any URL not handled above reaches the default WebViewClient behavior.
            MainApplication.log("shouldOverrideUrlLoading", "Continue loading: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    // The domain itself or one of its subdomains, e.g. www.example.com for example.com but not myexample.com
    private static boolean isHostIn(String host, String domain) {
        // host must not be null; the caller checks this before any isHostIn call.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Finds browsable http handlers, then keeps those whose package also offers the Custom Tabs
     * service; the list is empty when none do.
     */
    public static ArrayList<ResolveInfo> getCustomTabsPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // Get default VIEW intent handler.
        Intent activityIntent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null));

        // Get all apps that can handle VIEW intents.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        ArrayList<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info);
            }
        }
        return packagesSupportingCustomTabs;
    }

    public static void openLinkInBrowser(Context context, String url){
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .build();
        // The first Custom Tabs capable package is pinned; with none, launchUrl leaves the choice
        // to the system.
        if(!getCustomTabsPackages(context).isEmpty()) {
            customTabsIntent.intent.setPackage(getCustomTabsPackages(context).get(0).activityInfo.packageName);
        }

        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public void toggleFullScreen(boolean on) {
        // fullscreen video stuff

        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        // On: full screen and orientation follow the user. Off: the flag is cleared and the screen
        // is locked to portrait. This needs an attached activity.
        if (on) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getActivity().getWindow().setAttributes(attrs);

    }


    @Override
    public void onResume() {

        // The id 0 fragment takes an article URL left in MainActivity, clears it first, and then
        // shows it, so the article opens only once.
        if(id == 0) {
            String url = ((MainActivity) getActivity()).articleUrl;
            if (url != "") {
                ((MainActivity) getActivity()).articleUrl = "";
                ((MainActivity) getActivity()).showArticle(url, false);
            }
        }

        super.onResume();
        if (_webView != null) {
            // Resumes the WebView together with the fragment; onPause pauses it.
            _webView.onResume();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_webView != null) {
            _webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_webView != null) {
            _webView.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
