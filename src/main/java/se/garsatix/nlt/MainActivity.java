/*
 * Main screen: a bottom navigation bar whose tabs come from a JSON toolbar config, each tab backed
 * by a page in a view pager. onCreate builds the UI, starts analytics, may ask for notification
 * permission and then passes the launch intent to handlePayload, which onNewIntent also uses for
 * later push or link intents. Articles open as web view fragments stacked on the current
 * fragment's child fragment manager. currentFragment is shared by the tab listener, onBackPressed,
 * showArticle and selectTab, which unwind those child back stacks before switching, reloading or
 * leaving.
 */
package se.garsatix.nlt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.facebook.bolts.AppLinks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.kantarsifo.mobileanalytics.framework.TSMobileAnalytics;

public class MainActivity extends ADPBaseActivity {

    public static final String PREF_USER_FIRST_TIME = "user_first_time";
    public static final String PREF_PUSH_REGISTERED = "push_registered";

    public static final int PERMISSIONS_REQUEST_CODE = 736;
    private static final String TAG = "MainActivity";
    private static final int refreshTime = 240;
    private static int pauseTime;
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
    private AHBottomNavigation bottomNavigation;
    private AHBottomNavigationViewPager viewPager;
    /**
     * Static flags visible to other classes; clickFromPushOrUrl is set by handlePayload and
     * cleared again in onPause.
     */
    public static Boolean clickFromPushOrUrl = false;
    public static Boolean refreshAndReset = false;
    private ADPViewPagerAdapter adapter;
    /**
     * Fragment that back, tab and article handling act on; it can be a tab page or an article
     * added by showArticle, and is looked up again wherever it is null.
     */
    private Fragment currentFragment;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Handler handler = new Handler();
    /**
     * These settings are read once from MainApplication when the activity object is constructed,
     * before onCreate runs.
     */
    private Boolean forceLoadConfig = Boolean.parseBoolean(MainApplication.getObjectFromJSONObject("forceLoadConfig",null).toString());
    private String configUrl = MainApplication.getObjectFromJSONObject("configUrl",null).toString();
    private String followUrl = MainApplication.getObjectFromJSONObject("followUrl",null).toString();
    private boolean isDeeplink = false;
    public String articleUrl = "";
    private Boolean notificationVisible = false;
    boolean isUserFirstTime, isPushRegistered;






    @Override
    protected void onNewIntent(Intent intent){
        MainApplication.log("MainActivity", "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        handlePayload(intent);
    }

    /**
     * Finds a target url in an incoming intent. When one is found, it logs an open event, sets the
     * deep-link flags, switches to the Start tab and stores the url in articleUrl.
     */
    public void handlePayload(Intent intent){

        boolean launchedFromHistory = false;
        if (intent != null)
        {
            final int launchFlags = intent.getFlags();
            // Intents replayed from the recent-apps list carry their old extras, so they are
            // ignored rather than reopening an earlier notification's article.
            launchedFromHistory = (launchFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        }

        if (launchedFromHistory)
        {
            MainApplication.log("MainActivity", "Launched from history");
            return;
        }

        // The url extra is the first source, an App Links target_url replaces it, and the intent's
        // data URI is used only when both are absent.
        String data = intent.getStringExtra("url");

        Bundle appLinkData = AppLinks.getAppLinkData(intent);
        if (appLinkData != null) {
            String targetUrl = appLinkData.getString("target_url");
            if (targetUrl != null) {
                Uri targetParsed = Uri.parse(targetUrl);
                if (targetParsed != null) {
                    data = targetParsed.toString();
                }
            }
        }

        if (data == null){
            Uri dat = intent.getData();
            if (dat != null){
                if ("open".equalsIgnoreCase(dat.getHost())){
                    String query = dat.getQuery();
                    data = query != null && query.length() > 4 ? query.substring(4) : null;
                } else {
                    data = dat.toString();
                }
            }
        }

        // Looked up here as well, so the tab switch below has a view even when the field is not
        // yet set.
        if (bottomNavigation == null) {
            bottomNavigation = findViewById(R.id.bottom_navigation);
        }

        if (data != null) {
            Bundle bundle = new Bundle();

            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");

            // Title and body are logged only when both exist; the body is cut to 100 characters,
            // so a 150-character body logs characters 0 to 99.
            if (body != null && title != null){

                if (body.length() > 100){
                    body = body.substring(0,100);
                }

                bundle.putString("title", title);
                bundle.putString("body", body);
            }

            bundle.putString("url", Uri.parse(data).getLastPathSegment());
            logEvent("app_notification_open", bundle);
            clickFromPushOrUrl = true;

            isDeeplink = true;
            // Moves to the Start tab at position 0, which buildToolbar always reserves for the
            // home page.
            bottomNavigation.setCurrentItem(0);
            articleUrl = data;
        }
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The splash screen has to be installed before super.onCreate so the splash theme hands
        // over to the app theme.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        // The first-run flag defaults to true, so onboarding is started on top of this activity
        // until a false value is stored.
        isUserFirstTime = (Boolean) ADPPreferences.load(MainActivity.this, PREF_USER_FIRST_TIME, true);
        if(isUserFirstTime){
            Intent i = new Intent(MainActivity.this, OnboardingActivity.class);
            startActivity(i);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        MainApplication.log(TAG, "onCreate");
        // The layout must exist before initUI and handlePayload look up the navigation bar and
        // pager.
        setContentView(R.layout.activity_main);

        //WHITE SYSTEM BAR with BLACK ICONS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        makeStatusBarTransparent();

        // Config refresh tasks start before the toolbar is built, and initUI builds from whichever
        // toolbar_config.json it finds at that moment.
        checkForUpdates();
        initSifo();
        initUI();

        String pushChannel = MainApplication.getObjectFromJSONObject("pushChannelId", null).toString();
        MainApplication.log("PUSH",pushChannel);

        isPushRegistered = (Boolean) ADPPreferences.load(getApplicationContext(), PREF_PUSH_REGISTERED, false);

        //If notifications not enabled on the phone, ask for the permission
        NotificationManagerCompat notificationManager= NotificationManagerCompat.from(getApplicationContext());
        // Permission is requested only while notifications are turned off for the app.
        if(!notificationManager.areNotificationsEnabled()){
            askNotificationPermission();
        }
        // The launch intent is handled last, once the navigation bar and its tabs exist.
        handlePayload(getIntent());
    }

    /**
     * Registered in a field initializer because result launchers have to be registered before the
     * activity starts. On a grant, the device subscribes to the configured push channel when a
     * push provider exists.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    String pushChannel = MainApplication.getObjectFromJSONObject("pushChannelId", null).toString();
                    if (pushChannel != null && MainApplication._pushServ != null) {
                        MainApplication._pushServ.subscribe(pushChannel);
                    }
                }
            });


    /**
     * Only Android 13 and later need this runtime request. It launches only when the permission is
     * missing and no rationale is due, so the rationale case makes no request.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                // A rationale should be shown; the permission is not requested here.
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Before Android 6 there are no runtime permissions, so any permission counts as granted; from
     * then on the actual grant state decides.
     */
    private boolean checkPermissionStatus(String permission){
        return !shouldAskForPermissions() || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldAskForPermissions(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The adapter is filled through setupToolbarAndFragments and given to the pager only at the
     * end, after every page has been added.
     */
    private void initUI(){

        int mainColor = ContextCompat.getColor(MainActivity.this, R.color.ic_launcher_background);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.view_pager);
        adapter = new ADPViewPagerAdapter(getSupportFragmentManager());

        //Setup toolbar and pages
        setupToolbarAndFragments();


        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FFFFFF"));

        // Change colors
        bottomNavigation.setUseElevation(true);
        bottomNavigation.setAccentColor(mainColor);
        bottomNavigation.setInactiveColor(Color.parseColor("#a7a7a7"));
        bottomNavigation.setColoredModeColors(mainColor, Color.parseColor("#000000"));

        // Manage titles
        bottomNavigation.setTranslucentNavigationEnabled(false);
        bottomNavigation.setBehaviorTranslationEnabled(true);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // Returning true lets the bar mark the tapped tab as selected; false leaves the selection
        // where it was.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                    // Filled lazily from the adapter when a tab is tapped while nothing is
                    // tracked.
                    if (currentFragment == null) {
                        currentFragment = adapter.getCurrentFragment();
                    }

                    // The last tab opens a fixed external app instead of a page: its launch intent
                    // when installed, otherwise its store listing if some app handles market
                    // links. Every path returns false, so the bar stays on the current tab.
                    if (position == bottomNavigation.getItemsCount() - 1) {
                        PackageManager manager = getApplicationContext().getPackageManager();

                        String packageName = "com.prenly.nwtmedia";

                        try {
                            Intent intent = manager.getLaunchIntentForPackage(packageName);
                            if (intent != null) {
                                // We found the activity now start the activity
                                startActivity(intent);
                                return false;
                            } else {
                                // Bring user to the market
                                intent = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse("market://details?id=" + packageName));

                                // Start the activity if it resolves
                                if (intent.resolveActivity(manager) != null) {
                                    startActivity(intent);
                                    return false;
                                }
                            }
                        } catch (android.content.ActivityNotFoundException anfe) {

                            Intent intent = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("market://details?id=" + packageName));

                            // Start the activity if it resolves
                            if (intent.resolveActivity(manager) != null) {
                                startActivity(intent);
                                return false;
                            }
                        }
                        return false;
                    }


                    // Tapping the tab already shown unwinds rather than switching: first the
                    // tracked fragment's child stack, then the tab fragment's own, and only when
                    // neither has entries does a web tab get load() called.
                    if (wasSelected) {

                        if (currentFragment != null) {

                            FragmentManager fm = currentFragment.getChildFragmentManager();
                            int fragStackCount = fm.getBackStackEntryCount();

                            if (fragStackCount > 0) {
                                fm.popBackStack();
                            } else {

                                // Indexes the support manager's fragment list by tab position,
                                // which relies on that list holding the tab pages in tab order.
                                currentFragment = getSupportFragmentManager().getFragments().get(bottomNavigation.getCurrentItem());
                                int tabStackCount = currentFragment.getChildFragmentManager().getBackStackEntryCount();

                                if (tabStackCount > 0) {
                                    currentFragment.getChildFragmentManager().popBackStack();
                                } else if (currentFragment instanceof ADPWebViewFragment) {
                                    ((ADPWebViewFragment) currentFragment).load();
                                }
                            }
                        }
                        return true;
                    }

                    // Before moving away from a web fragment, one entry is popped from its child
                    // stack, or from the selected tab's stack when its own is empty.
                    if (currentFragment instanceof ADPWebViewFragment) {
                        FragmentManager fm = currentFragment.getChildFragmentManager();
                        int fragStackCount = fm.getBackStackEntryCount();

                        if (fragStackCount > 0) {
                            fm.popBackStack();
                        } else {
                            currentFragment = getSupportFragmentManager().getFragments().get(bottomNavigation.getCurrentItem());
                            int tabStackCount = currentFragment.getChildFragmentManager().getBackStackEntryCount();

                            if (tabStackCount > 0) {
                                currentFragment.getChildFragmentManager().popBackStack();
                            }
                        }
                    }

                    viewPager.setCurrentItem(position, false);

                    // Make sure fragment is instance of web fragment
                    // If it's web fragment, then reload url
                    if (currentFragment == null) return true;
                    // After the pager moves, the adapter's current fragment is read again, so the
                    // newly shown tab is the one reloaded and logged; non-web pages stop here
                    // without a log event.
                    currentFragment = adapter.getCurrentFragment();
                    if (!(currentFragment instanceof ADPWebViewFragment)) return true;
                    ((ADPWebViewFragment) currentFragment).load();

                    Bundle bundle = new Bundle();
                    bundle.putString("tab", ((ADPWebViewFragment) currentFragment).name);
                    logEvent("app_tab_selected", bundle);

                    return true;
                }
        });



        // Keeps up to five pages on each side of the visible one alive, so tabs and their web
        // views survive switching.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        currentFragment = adapter.getCurrentFragment();
    }

    /**
     * Events are dropped until onCreate has created the FirebaseAnalytics instance.
     */
    public void logEvent(String key, Bundle bundle){
        if (mFirebaseAnalytics != null){
            mFirebaseAnalytics.logEvent(key,bundle);
        }
    }


    /**
     * Turns the toolbar JSON array into bar items and adapter pages. A fixed Start tab takes
     * position 0, so config entry i lands at i + 1. Each entry needs icon, title and url, and http
     * entries also need name. Items reach the bar in a single addItems call, so a JSON error
     * midway adds none of them to the bar while the adapter keeps the pages added so far.
     */
    private void buildToolbar(String configFile){
        try{
            // Add custom home item
            IconicsDrawable iconDrawable = new IconicsDrawable(this).icon("nwt-icon-home").color(IconicsColor.colorInt(Color.parseColor("#a7a7a7"))).size(IconicsSize.dp(10));
            MainApplication.log("font", iconDrawable.getPlainIcon());
            AHBottomNavigationItem item = new AHBottomNavigationItem("Start", iconDrawable);
            bottomNavigationItems.add(item);
            adapter.addFragment(0, ADPWebViewFragment.newInstance(0, MainApplication.homeUrl, "start", false));

            JSONArray jsonArray = new JSONArray(configFile);

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                IconicsDrawable itemIcon = new IconicsDrawable(this).icon("nwt-"+jsonObject.getString("icon")).color(IconicsColor.colorInt(Color.parseColor("#a7a7a7"))).size(IconicsSize.dp(10));
                AHBottomNavigationItem menu = new AHBottomNavigationItem(jsonObject.getString("title"), itemIcon, Color.parseColor("#a7a7a7"));
                bottomNavigationItems.add(menu);

                // Make sure it's web url
                if(jsonObject.getString("url").startsWith("http")){

                    adapter.addFragment(i+1, ADPWebViewFragment.newInstance(i+1, jsonObject.getString("url"), jsonObject.getString("name"), false));

                // If it's a settings url, go to settings
                } else if(jsonObject.getString("url").startsWith("settings")){

                    adapter.addFragment(i+1, new Settings());

                // If it's a follow url, go to notification screen
                } else if(jsonObject.getString("url").startsWith("follow")){

                    adapter.addFragment(i+1, new Push());

                } else if (jsonObject.getString("url").startsWith("share")){

                        adapter.addFragment(i+1, new Fragment());

                }
            }

            bottomNavigation.addItems(bottomNavigationItems);


        } catch (JSONException e){
            MainApplication.log("toolbar-config", e.getMessage());
        }
    }



    private String getFilePath(String filename){
        return getFilesDir() + "/" + filename;
    }

    private void checkForUpdates(){
        MainApplication.log(TAG, "Checking for updates");
        // Update toolbar menu if there is any update
        new GetToolbarConfigTask(this).execute(configUrl);
        // Update follow page if there is any update
        new GetFollowConfigTask(this).execute(followUrl);

    }


    /**
     * Shows or hides the bar and sets the pager's bottom padding to match: 56 dp while the bar is
     * shown and 0 while it is hidden.
     */
    public void toggleBottomBar(boolean show){
        if(show){
            bottomNavigation.restoreBottomNavigation();
            viewPager.setPadding(0,0,0,pxFromDp(56f));
        } else {
            bottomNavigation.hideBottomNavigation();
            viewPager.setPadding(0,0,0,0);
        }
    }

    public int pxFromDp(Float dp){
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 56 dp at density 2.75 is 154.0, plus 0.5 gives 154.5,
        // truncated to 154.
        return (int) (dp * scale + 0.5f);
    }

    // Function that builds menu and puts it in the memory
    private void setupToolbarAndFragments(){
        MainApplication.log("toolbar-config", "Setting up toolbar");

        AssetManager assetManager = getAssets();

        File f = new File(getFilePath("toolbar_config.json"));
        try {
            // A saved copy in internal storage is used unless forceLoadConfig is set. Otherwise
            // the bundled asset is read, written over the saved copy, and built from.
            if(f.exists() && !forceLoadConfig){

                FileInputStream fileInputStream = new FileInputStream(new File(getFilePath("toolbar_config.json")));
                int size = fileInputStream.available();
                byte[] buffer = new byte[size];
                fileInputStream.read(buffer);

                fileInputStream.close();

                buildToolbar(new String(buffer));
            } else {

                InputStream inputStream = assetManager.open("toolbar_config.json");
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();

                FileOutputStream outputStream = openFileOutput("toolbar_config.json", Context.MODE_PRIVATE);
                outputStream.write(buffer);
                outputStream.close();

                MainApplication.log(TAG, "Saving default toolbar");
                buildToolbar(new String(buffer));

            }

        } catch (Exception e){
            // A read or write failure is only logged, and no toolbar is built.
            MainApplication.log(TAG, "Failed reading config, msg: " + e.getMessage() + "stacktrace: " + e.getStackTrace() + " , cause: " + e.getCause());
        }



    }

    @Override
    public void onBackPressed() {

        // Falls back to the adapter's current page, or to the first fragment when the adapter does
        // not exist yet.
        if (currentFragment == null){
            if(adapter != null){
                currentFragment = adapter.getCurrentFragment();
            } else {
                currentFragment = getSupportFragmentManager().getFragments().get(0);
            }

        }

        // Only web fragments get custom handling; anything else uses the default back behaviour.
        if(!(currentFragment instanceof ADPWebViewFragment)) {
            super.onBackPressed();
            return;
        }

        // Back order: the web view's own history, then the tracked fragment's child stack, then
        // the selected tab's child stack, then a jump to the Start tab. The activity's default
        // back runs only on Start with nothing left to pop.
        if(((ADPWebViewFragment) currentFragment).canGoBack()){
            ((ADPWebViewFragment) currentFragment).goBack();
        } else {
            FragmentManager fm = currentFragment.getChildFragmentManager();
            int fragStackCount = fm.getBackStackEntryCount();

            if (fragStackCount > 0) {
                fm.popBackStack();
            } else {
                // Read again because currentFragment may be an article with an empty child stack
                // while its tab still holds articles.
                currentFragment = getSupportFragmentManager().getFragments().get(bottomNavigation.getCurrentItem());
                int tabStackCount = currentFragment.getChildFragmentManager().getBackStackEntryCount();

                if (tabStackCount > 0) {
                    currentFragment.getChildFragmentManager().popBackStack();
                } else if (bottomNavigation.getCurrentItem() != 0) {
                    bottomNavigation.setCurrentItem(0);
                } else {
                    super.onBackPressed();
                }

            }
        }
    }

    /**
     * Opens url as a new article web fragment over the current fragment, with slide animations,
     * and makes it the tracked fragment so back and tab handling act on it next.
     */
    public void showArticle(String url, boolean darkmode){

        if (currentFragment == null) {
            if(adapter != null){
                currentFragment = adapter.getCurrentFragment();
            } else {
                currentFragment = getSupportFragmentManager().getFragments().get(0);
            }
        }

        // If it's not web fragment bring user to first tab; otherwise make a relative url absolute
        if (currentFragment != null) {
            if (!(currentFragment instanceof ADPWebViewFragment)) {
                if (bottomNavigation == null) {
                    bottomNavigation = findViewById(R.id.bottom_navigation);
                }
                bottomNavigation.setCurrentItem(0);
            } else if (!url.startsWith("http")) {
                String currentUrl = ((ADPWebViewFragment) currentFragment).getCurrentUrl();
                if (currentUrl != null) {
                    String host = Uri.parse(currentUrl).getHost();
                    url = "https://" + host + url;
                }

            }
        }


        // Start fragment transaction
        FragmentTransaction transaction;
        // Articles go into the tracked fragment's child manager so each tab keeps its own article
        // stack; the activity's manager is used only when nothing is tracked.
        if (currentFragment == null){
        transaction = getSupportFragmentManager().beginTransaction();
        } else {
            transaction = currentFragment.getChildFragmentManager().beginTransaction();
        }
        // The first argument, which buildToolbar sets to the tab position, is here a random value
        // from 10 to 999.
        Fragment f = ADPWebViewFragment.newInstance(new Random().nextInt(990) + 10, url, "article", darkmode);
        transaction.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_right);
        transaction.add(R.id.root_frame,f);
        transaction.setReorderingAllowed(true);

        // The entry is named first only while the activity's own back stack is empty; selectTab
        // pops back to that name.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            transaction.addToBackStack("first");
        } else {
            transaction.addToBackStack(null);
        }


        transaction.commit();

        currentFragment = f;

    }


    /**
     * Switches the bar to tab i when it is not already selected, clears that tab's article stack,
     * and refreshes it when reload is set and the tab is a web page.
     */
    public void selectTab(int i, boolean reload){

        if (bottomNavigation == null) {
            bottomNavigation = findViewById(R.id.bottom_navigation);
        }
        if (bottomNavigation != null) {
            if (bottomNavigation.getCurrentItem() != i) {
                bottomNavigation.setCurrentItem(i);
            }
        }
        // Articles are on the back stack of the tab's own fragment manager
        currentFragment = getSupportFragmentManager().getFragments().get(bottomNavigation.getCurrentItem());
        // Pops back to the entry named first, inclusive. This is skipped once state is saved,
        // because a back stack change at that point throws IllegalStateException.
        if(currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {

            if (!currentFragment.getChildFragmentManager().isStateSaved()) {
                currentFragment.getChildFragmentManager().popBackStack("first", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }


        if(currentFragment instanceof ADPWebViewFragment) {
            if (reload) {
                ((ADPWebViewFragment) currentFragment).refresh();
            }
        }

    }

    public void update(){
        adapter.updateFragment();
    }


    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();

        // Clears the flag set by handlePayload, so it holds only until the activity next pauses.
        clickFromPushOrUrl = false;

    }


    private void initSifo(){


        // Expects a sifo object in the app settings with cpid and applicationName strings. Without
        // either string nothing is set up; without the object only a log line is written.
        Object sifo = MainApplication.getObjectFromJSONObject("sifo", null);
        if(sifo != null){
            JSONObject sifoSettings = (JSONObject)sifo;
            String cpid = (String) MainApplication.getObjectFromJSONObject("cpid", sifoSettings);
            String app = (String) MainApplication.getObjectFromJSONObject("applicationName", sifoSettings);

            if (cpid != null && app != null) {
                TSMobileAnalytics.Builder builder = new TSMobileAnalytics.Builder();
                builder = builder.setCpId(cpid);
                builder = builder.setApplicationName(app);
                builder.setPanelistTrackingOnly(true);
                builder.setLogPrintsActivated(false);
                // Set up for panelist-only tracking of a web-view based app, with the library's
                // log output off.
                builder.setIsWebViewBased(true);

                TSMobileAnalytics.createInstance(this,builder.build());
            }

        } else {
            MainApplication.log(TAG,"no sifo");
        }

    }

    /**
     * Lets content draw under a transparent status bar. Layout-fullscreen extends the layout
     * behind it, and on Android 6 and later the light-status-bar flag keeps its icons dark. These
     * flags replace the system UI flags set in onCreate.
     */
    public void makeStatusBarTransparent() {
        Window w = getWindow();
        WindowManager.LayoutParams winParams = w.getAttributes();
        View decorView = w.getDecorView();

        // Remove the status bar translucent flag
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        // Let the window draw the system bar backgrounds
        winParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // WHITE SYSTEM BAR with BLACK ICONS
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        w.setStatusBarColor(Color.TRANSPARENT);
    }

    public void setMarginTop(View viewById, int statusBarHeight) {
        ViewGroup.LayoutParams lp = viewById.getLayoutParams();
        // Sets statusBarHeight as the top margin and zeroes the other margins; views whose layout
        // params carry no margins are left as they are.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, statusBarHeight, 0, 0);
        }
    }
}
