/*
 * Sets up process-wide state when the app starts and offers static helpers that other code reaches
 * through the class. onCreate initialises Firebase and registers an icon font with Iconics. It
 * then stores the instance in a static field and runs init, which loads application.json from the
 * assets and pulls logging, push, URL and user-agent settings out of it through the dotted-path
 * lookup getObjectFromJSONObject. Two JSON files in internal storage, for follow tags and toolbar
 * settings, are seeded or overwritten by helpers that resolve paths through the stored instance,
 * so they need onCreate to have run first.
 */
package se.garsatix.nlt;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.typeface.GenericFont;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state here is static, so any class can read the parsed config, the derived URLs and
 * the push service without holding a reference, provided onCreate has completed.
 */
public class MainApplication extends MultiDexApplication
{
    /**
     * Log tag used by the two save helpers and by loadFollowTags; the config loader and the JSON
     * lookup pass their own tags instead.
     */
    private static final String TAG = "MainApplication";

    /**
     * Name of the follow-tags file in internal storage. loadFollowTags seeds it from an asset
     * opened by a literal with the same text, so both names must stay equal.
     */
    public static final String FOLLOW_CONFIG = "follow_config.json";
    /**
     * Name of the toolbar file in internal storage; saveToolbarConfig only ever overwrites an
     * existing file of this name and never creates one.
     */
    public static final String TOOLBAR_CONFIG = "toolbar_config.json";
    /**
     * Parsed application.json. It starts as an empty object so that getObjectFromJSONObject can
     * fall back to it before or without a successful load, where every key simply resolves to
     * null. It is replaced only when the asset parses, so a failed load keeps the earlier value.
     */
    private static JSONObject _config = new JSONObject();
    /**
     * Provider codes; init only ever assigns PUSH_PROVIDER_FIREBASE, or 0 when the config has no
     * push section.
     */
    public static final int PUSH_PROVIDER_ONESIGNAL = 10003;
    public static final int PUSH_PROVIDER_BATCHCOM = 10004;
    public static final int PUSH_PROVIDER_FIREBASE = 10005;

    /**
     * Threshold read by log: 0 or below prints nothing, 1 and 2 print verbose, 3 prints debug, 4
     * and above print error. It is set from debug.loggingLevel in init.
     */
    private static Integer _loggingLevel = 0;
    /**
     * Connectivity service fetched once in onCreate; it is null until then.
     */
    private static ConnectivityManager _connMgr = null;
    /**
     * Built by init. It begins with a space, so appending it to another string keeps the two
     * separated.
     */
    public static String userAgentString = "";
    public static boolean UserLoggedIn = false;

    /**
     * These three are filled once in init from top-level keys of the same names in
     * application.json.
     */
    public static String homeUrl;
    public static String domain;
    public static String accountAlias;

    /**
     * The Application instance stored in onCreate. getFilePath and loadFollowTags dereference it,
     * so calling either before onCreate has run throws NullPointerException.
     */
    private static Application _this;

    /**
     * 0 when the config has no push section, otherwise PUSH_PROVIDER_FIREBASE.
     */
    public static int _pushProvider;
    /**
     * Created only when the config has a push section and stays null otherwise, so callers must
     * check for null before using it.
     */
    public static PushService _pushServ;

    @Override
	public void onCreate()
	{
		// The parent's onCreate runs before any of the app's own setup, as the framework requires.
		super.onCreate();
		// Firebase is initialised before init runs, so the PushService that init may construct is
		// created only after the default Firebase app exists.
		FirebaseApp.initializeApp(this);

		// Fonts are registered before init and before any UI can ask Iconics for a glyph;
		// registerFonts works from the application context and does not need _this.
		registerFonts();
        // Fetched once and kept for the life of the process.
        _connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // _this must be set before init, because init passes it to ADPPreferences and PushService,
        // and the static file helpers resolve paths through it.
        _this = this;
		init();
	}

    /**
     * Loads application.json, then reads the logging level and derives push, URL and user agent
     * settings from it. Everything after the load step depends on the loaded config.
     */
    private void init()
    {
        //Load configuration from file.
        loadApplicationConfiguration();

    	// The dotted path descends into the debug object and returns its loggingLevel member, or
    	// null when either level is missing. The value must be a JSON integer for the cast below;
    	// e.g. {"debug":{"loggingLevel":3}} gives 3, which makes log use Log.d.
    	Object obj = getObjectFromJSONObject("debug.loggingLevel", null);
    	if (obj != null)
        {
    		// From here on, every log call uses the new level.
    		_loggingLevel = (Integer)obj;
    		// The level is also stored under loggingLevel through ADPPreferences. When the key is
    		// absent, nothing is saved and the level stays 0.
    		ADPPreferences.save(_this.getApplicationContext(), "loggingLevel", _loggingLevel);
    	}

        // Only the presence of the push section decides the provider code; its content goes whole
        // to PushService.
        obj = getObjectFromJSONObject("push", null);
        // Any push section, whatever it contains, selects PUSH_PROVIDER_FIREBASE; without one the
        // code is 0 and no service is built.
        _pushProvider = obj != null ? PUSH_PROVIDER_FIREBASE : 0;
        if (obj != null)
            _pushServ = new PushService(_this, _pushProvider, (JSONObject)obj, _loggingLevel > 0);

        // homeUrl, domain and accountAlias must exist at the top level of application.json. The
        // lookup returns null for a missing key, and toString on that throws NullPointerException
        // out of onCreate. Non-string values are converted through toString; a number 5 becomes
        // "5".
        homeUrl = getObjectFromJSONObject("homeUrl", null).toString();
        domain = getObjectFromJSONObject("domain", null).toString();
        accountAlias = getObjectFromJSONObject("accountAlias", null).toString();

        // Example: with app name Foo and version name 1.2, the result is " Foo NWT Android 1.2",
        // leading space included.
        userAgentString = " " + SystemUtil.getAppName(this) + " NWT Android " + SystemUtil.getVersionName(this);
    }

    /**
     * Reads the bundled application.json in one pass and replaces _config with its parsed form.
     * The text is decoded with the platform default charset.
     */
    private void loadApplicationConfiguration()
    {
        AssetManager assets = getAssets();
        try
        {
            // A missing asset throws IOException here, which the catch below absorbs.
            InputStream is = assets.open("application.json");
            // available() supplies the buffer size, and a single read call fills the buffer.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Dumps the whole config text. On a fresh process the level is still 0 at this point,
            // so the dump prints only if a level was already set earlier in the process.
            log("config", new String(buffer));
            // A JSONException is thrown before the assignment, so _config is never left partly
            // built and keeps its previous value on malformed input.
            _config = new JSONObject(new String(buffer));

        }
        catch (Exception e)
        {
            // The exception does not propagate. init continues, and its later lookups run against
            // whatever _config held before, which on first start is the empty object.
            log("app-config", "Failed reading config, msg: " + e.getMessage() + "stacktrace: " + e.getStackTrace() + " , cause: " + e.getCause());
        }
    }

    /**
     * Builds the absolute path inside the app's private files directory, the same directory
     * openFileOutput writes to. The exists and lastModified checks in the helpers therefore look
     * at the very file they would overwrite. Example: follow_config.json becomes
     * <filesDir>/follow_config.json.
     */
    private static String getFilePath(String filename) {
        return  _this.getFilesDir() + "/" + filename;
    }

    /**
     * Overwrites the stored toolbar JSON with the given text only if the file already exists and
     * is older than config_updated. config_updated is compared directly with File.lastModified, so
     * it must be milliseconds since the epoch. The parameter _config is the text to write and
     * hides the static JSONObject of the same name within this method.
     */
    public static void saveToolbarConfig(Context context, String _config, long config_updated) {
        log(TAG, "Save toolbar");
        try
        {
            // The File object serves only for the existence and age checks; the write goes through
            // openFileOutput with the bare name.
            File file = new File(getFilePath(TOOLBAR_CONFIG));
            // If the file is absent, nothing is written; this method never creates the toolbar
            // file.
            if (file.exists()) {
                long file_last_modified = file.lastModified();
                // Example: a file last modified at 1000 ms with config_updated 2000 is rewritten,
                // while a file at 2000 or later is kept. After a write, lastModified becomes the
                // write time, so repeating the call with the same config_updated writes again only
                // if that value is later than the write time.
                if (file_last_modified < config_updated) {
                    // MODE_PRIVATE replaces the existing contents rather than appending. The
                    // string is encoded with the platform default charset.
                    FileOutputStream os = context.openFileOutput(TOOLBAR_CONFIG,Context.MODE_PRIVATE);
                    os.write(_config.getBytes());
                    os.close();
                    log(TAG, "Saving toolbar");
                }
            }
        }
        catch (Exception e)
        {
            // Failures are only logged, and only when logging is enabled; the caller gets no
            // return value or exception to act on.
            log(TAG, e.getMessage());
        }
    }

    /**
     * Applies the same rule as saveToolbarConfig to the follow-tags file: write only when the file
     * exists and is older than config_updated. This file is created by loadFollowTags on its first
     * call, so saves here have an effect only after that has happened.
     */
    public static void saveFollowConfig(Context context, String _config, long config_updated) {
        try
        {
            File file = new File(getFilePath(FOLLOW_CONFIG));
            if (file.exists()) {
                long file_last_modified = file.lastModified();
                // A timestamp equal to the file's age does not count as newer, so equal values
                // leave the file untouched.
                if (file_last_modified < config_updated) {
                    // The new text fully replaces the old follow-tags contents, encoded with the
                    // platform default charset.
                    FileOutputStream os = context.openFileOutput(FOLLOW_CONFIG,Context.MODE_PRIVATE);
                    os.write(_config.getBytes());
                    os.close();
                }
            }
        }
        catch (Exception e)
        {
            // Errors are swallowed after logging, as in the toolbar variant.
            log(TAG, e.getMessage());
        }
    }

    /**
     * Returns the follow-tags JSON text, preferring the copy in internal storage. On the first
     * call, when no copy exists, it reads the bundled asset, writes it to internal storage and
     * returns it, so later calls and saveFollowConfig work against that copy. If an exception
     * occurs before buffer is reassigned, the result is the empty string; it is never null.
     */
    public static String loadFollowTags() {
        AssetManager assets = _this.getAssets();
        // Starts as an empty array, so the return below always has something to decode even when
        // both branches fail early.
        byte[] buffer = {};
        // This path decides between the stored copy and the asset.
        File file = new File(getFilePath(FOLLOW_CONFIG));
        try {
            // Once the copy exists, the asset is no longer read, so later changes to the bundled
            // asset do not reach a device that already has a copy.
            if (file.exists()) {
                InputStream is = new FileInputStream(new File(getFilePath(FOLLOW_CONFIG)));
                // As with the config loader, available() sizes the buffer and one read fills it.
                int size = is.available();
                // Read the entire file into a local byte buffer.
                buffer = new byte[size];
                is.read(buffer);
                is.close();
            } else {
                // The literal equals FOLLOW_CONFIG; the asset and the stored copy share a name.
                InputStream is = assets.open("follow_config.json");
                int size = is.available();
                // Read the entire asset into a local byte buffer.
                buffer = new byte[size];
                is.read(buffer);
                is.close();
                // Seeding the private copy here is what lets saveFollowConfig update it later;
                // bundled assets themselves are read-only.
                FileOutputStream os = _this.openFileOutput(FOLLOW_CONFIG,Context.MODE_PRIVATE);
                os.write(buffer);
                os.close();
            }
        } catch (Exception e) {
            log(TAG, "Failed reading config, msg: " + e.getMessage() + "stacktrace: " + e.getStackTrace() + " , cause: " + e.getCause());
        }
        // Decoded with the platform default charset, matching how the save helpers encode.
        return new String(buffer);
    }

    /**
     * Sets enabled on the view and, when it is a ViewGroup, on every descendant depth-first, so
     * one call toggles a whole subtree. Leaf views are handled by the first statement alone.
     * Children added after the call keep their own state.
     */
    public static void enableDisableView(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        // Only containers recurse; a plain View stops here.
        if (view instanceof ViewGroup )
        {
            ViewGroup group = (ViewGroup )view;
            // The loop changes only enabled flags, never the child list, so the count stays stable
            // while iterating.
            for (int idx = 0 ; idx < group.getChildCount() ; idx++)
                enableDisableView(group.getChildAt(idx), enabled);
        }
    }
    
    
    /**
     * Resolves a dotted path such as a.b[1].c against obj, or against the loaded application
     * config when obj is null. It returns the JSON value found (JSONObject, JSONArray, String,
     * Number, Boolean or JSONObject.NULL), or null when a segment is missing or an index cannot be
     * used. Example with {"a":{"b":[{"c":7},{"c":9}]}}: "a" gives the inner object, "b[1]" takes
     * element 1 of array b, and "c" then yields 9.
     */
    public static Object getObjectFromJSONObject(String key, JSONObject obj)
    {
    	// tmp is the cursor that walks down the tree, starting at the root being searched.
    	Object tmp = obj;
    	
    	if (obj == null)
    	{
    		// _config starts as an empty object and is only ever reassigned to parsed objects, so
    		// this null check always passes.
    		obj = _config;
            if (obj != null)
                tmp = obj;
    	}
       
        // The dot is escaped because split takes a regular expression, in which a bare dot matches
        // any character. An empty key yields one empty segment, looked up as the member "".
        String[] parts = key.split("\\.");
    	// split never returns null, so this test depends only on obj.
    	if (obj != null && parts != null)
    	{
            try
            {
                // Each segment moves the cursor one level deeper; the value reached by the
                // previous segment must be a JSONObject for the next one to be looked up.
                for (String part : parts)
                {
                    // -1 marks a plain member segment; a bracketed segment replaces it with the
                    // parsed index.
                    int arrayIndex = -1;
                    // Every segment is logged, so lookups produce a lot of output at any non-zero
                    // logging level.
                    log("json-key", part);
                    // Segments without a bracket skip index parsing entirely.
                    if (tmp != null && part.contains("["))
                    {
                        try
                        {
                            // The index is the text between the first [ and the first ]. For
                            // example, items[12] gives 12 and leaves part as items. Only one index
                            // per segment is read, so items[0][1] still resolves to element 0.
                            arrayIndex = Integer.parseInt(part.substring(part.indexOf("[") + 1, part.indexOf("]")));
                            // part keeps only the text before the bracket, which is the member
                            // name looked up next.
                            part = part.substring(0, part.indexOf("["));
                        }
                        catch (NumberFormatException ex)
                        {
                            // Non-numeric index text, such as items[x], ends the whole lookup with
                            // null rather than skipping the segment.
                            log("invalid-json-index", ex.getMessage());
                            return null;
                        }
                    }
                    
    	    		// Presence is tested with has, so a member whose value is JSON null counts as
    	    		// present and comes back as JSONObject.NULL, not Java null.
    	    		if (!((JSONObject)tmp).has(part))
    	    		{
    	    			//part not found at this level.
    	    			log("json-key-notfound", part);
    	    			// A missing member at any depth stops the walk; callers cannot tell a
    	    			// missing key from a lookup error, because both give null.
    	    			return null;
    	    		}
                    // A negative index such as [-1] parses but fails this test, so the whole array
                    // under the stripped name is returned instead of an element.
                    if (arrayIndex >= 0)
                    {
                        // getJSONArray throws JSONException when the member is not an array, which
                        // the catch below turns into null.
                        JSONArray array = ((JSONObject) tmp).getJSONArray(part);
                        // An index past the end of the array also throws JSONException and ends in
                        // null.
                        tmp = array.get(arrayIndex);
                    }
                    else
        	    		tmp = ((JSONObject)tmp).get(part);
    		     }
    		}
            catch (JSONException e)
            {
            	// Wrong types along the path and out-of-range indexes all end here, with the
            	// message logged under json-exception.
            	log("json-exception", e.getMessage());
            	return null;
            }
    	}
    	// After the loop, tmp holds the value at the last segment; when obj was passed in, an
    	// empty walk would return obj itself.
    	return tmp;
    }

    /**
     * Creates one Iconics font backed by the bundled asset fonts/icomoon.ttf, maps each icon name
     * to one character of it, then hands the font to Iconics. Iconics.init runs first with the
     * application context; registerFont and markInitDone come last, after every mapping has been
     * added.
     */
    private void registerFonts()
    {
        // Iconics is initialised before anything is registered with it.
        Iconics.init(getApplicationContext());

        // "nwt" is the key this font is known by inside Iconics; the second argument is the font's
        // path within the assets.
        GenericFont font = new GenericFont("nwt","fonts/icomoon.ttf");
        // Each call binds a name to one character. The glyph drawn is whatever the font file holds
        // at that code point, so a new entry needs the character the font actually uses.
        font.registerIcon("icon_asterisk",'\uf069');
        font.registerIcon("icon_plus",'\uf067');
        font.registerIcon("icon_question",'\uf128');
        font.registerIcon("icon_minus",'\uf068');
        font.registerIcon("icon_glass",'\uf000');
        font.registerIcon("icon_music",'\uf001');
        font.registerIcon("icon_search",'\uf002');
        font.registerIcon("icon_envelope_o",'\uf003');
        font.registerIcon("icon_heart",'\uf004');
        font.registerIcon("icon_star",'\uf005');
        font.registerIcon("icon_star_o",'\uf006');
        font.registerIcon("icon_user",'\uf007');
        font.registerIcon("icon_film",'\uf008');
        font.registerIcon("icon_th_large",'\uf009');
        font.registerIcon("icon_th",'\uf00a');
        font.registerIcon("icon_th_list",'\uf00b');
        font.registerIcon("icon_check",'\uf00c');
        // icon_close, icon_remove and icon_times map to the same character, so any of the three
        // names draws one glyph. Many later groups of adjacent lines follow the same alias
        // pattern.
        font.registerIcon("icon_close",'\uf00d');
        font.registerIcon("icon_remove",'\uf00d');
        font.registerIcon("icon_times",'\uf00d');
        font.registerIcon("icon_search_plus",'\uf00e');
        font.registerIcon("icon_search_minus",'\uf010');
        font.registerIcon("icon_power_off",'\uf011');
        font.registerIcon("icon_signal",'\uf012');
        font.registerIcon("icon_cog",'\uf013');
        // Alias of icon_cog; both names resolve to one character.
        font.registerIcon("icon_gear",'\uf013');
        font.registerIcon("icon_trash_o",'\uf014');
        font.registerIcon("icon_home",'\uf015');
        font.registerIcon("icon_file_o",'\uf016');
        font.registerIcon("icon_clock_o",'\uf017');
        font.registerIcon("icon_road",'\uf018');
        font.registerIcon("icon_download",'\uf019');
        font.registerIcon("icon_arrow_circle_o_down",'\uf01a');
        font.registerIcon("icon_arrow_circle_o_up",'\uf01b');
        font.registerIcon("icon_inbox",'\uf01c');
        font.registerIcon("icon_play_circle_o",'\uf01d');
        font.registerIcon("icon_repeat",'\uf01e');
        font.registerIcon("icon_rotate_right",'\uf01e');
        font.registerIcon("icon_refresh",'\uf021');
        font.registerIcon("icon_list_alt",'\uf022');
        font.registerIcon("icon_lock",'\uf023');
        font.registerIcon("icon_flag",'\uf024');
        font.registerIcon("icon_headphones",'\uf025');
        font.registerIcon("icon_volume_off",'\uf026');
        font.registerIcon("icon_volume_down",'\uf027');
        font.registerIcon("icon_volume_up",'\uf028');
        font.registerIcon("icon_qrcode",'\uf029');
        font.registerIcon("icon_barcode",'\uf02a');
        font.registerIcon("icon_tag",'\uf02b');
        font.registerIcon("icon_tags",'\uf02c');
        font.registerIcon("icon_book",'\uf02d');
        font.registerIcon("icon_bookmark",'\uf02e');
        font.registerIcon("icon_print",'\uf02f');
        font.registerIcon("icon_camera",'\uf030');
        font.registerIcon("icon_font",'\uf031');
        font.registerIcon("icon_bold",'\uf032');
        font.registerIcon("icon_italic",'\uf033');
        font.registerIcon("icon_text_height",'\uf034');
        font.registerIcon("icon_text_width",'\uf035');
        font.registerIcon("icon_align_left",'\uf036');
        font.registerIcon("icon_align_center",'\uf037');
        font.registerIcon("icon_align_right",'\uf038');
        font.registerIcon("icon_align_justify",'\uf039');
        font.registerIcon("icon_list",'\uf03a');
        font.registerIcon("icon_dedent",'\uf03b');
        font.registerIcon("icon_outdent",'\uf03b');
        font.registerIcon("icon_indent",'\uf03c');
        font.registerIcon("icon_video_camera",'\uf03d');
        // Three names, icon_image, icon_photo and icon_picture_o, share one character.
        font.registerIcon("icon_image",'\uf03e');
        font.registerIcon("icon_photo",'\uf03e');
        font.registerIcon("icon_picture_o",'\uf03e');
        font.registerIcon("icon_pencil",'\uf040');
        font.registerIcon("icon_map_marker",'\uf041');
        font.registerIcon("icon_adjust",'\uf042');
        font.registerIcon("icon_tint",'\uf043');
        font.registerIcon("icon_edit",'\uf044');
        font.registerIcon("icon_pencil_square_o",'\uf044');
        font.registerIcon("icon_share_square_o",'\uf045');
        font.registerIcon("icon_check_square_o",'\uf046');
        font.registerIcon("icon_arrows",'\uf047');
        font.registerIcon("icon_step_backward",'\uf048');
        font.registerIcon("icon_fast_backward",'\uf049');
        font.registerIcon("icon_backward",'\uf04a');
        font.registerIcon("icon_play",'\uf04b');
        font.registerIcon("icon_pause",'\uf04c');
        font.registerIcon("icon_stop",'\uf04d');
        font.registerIcon("icon_forward",'\uf04e');
        font.registerIcon("icon_fast_forward",'\uf050');
        font.registerIcon("icon_step_forward",'\uf051');
        font.registerIcon("icon_eject",'\uf052');
        font.registerIcon("icon_chevron_left",'\uf053');
        font.registerIcon("icon_chevron_right",'\uf054');
        font.registerIcon("icon_plus_circle",'\uf055');
        font.registerIcon("icon_minus_circle",'\uf056');
        font.registerIcon("icon_times_circle",'\uf057');
        font.registerIcon("icon_check_circle",'\uf058');
        font.registerIcon("icon_question_circle",'\uf059');
        font.registerIcon("icon_info_circle",'\uf05a');
        font.registerIcon("icon_crosshairs",'\uf05b');
        font.registerIcon("icon_times_circle_o",'\uf05c');
        font.registerIcon("icon_check_circle_o",'\uf05d');
        font.registerIcon("icon_ban",'\uf05e');
        font.registerIcon("icon_arrow_left",'\uf060');
        font.registerIcon("icon_arrow_right",'\uf061');
        font.registerIcon("icon_arrow_up",'\uf062');
        font.registerIcon("icon_arrow_down",'\uf063');
        font.registerIcon("icon_mail_forward",'\uf064');
        font.registerIcon("icon_share",'\uf064');
        font.registerIcon("icon_expand",'\uf065');
        font.registerIcon("icon_compress",'\uf066');
        font.registerIcon("icon_exclamation_circle",'\uf06a');
        font.registerIcon("icon_gift",'\uf06b');
        font.registerIcon("icon_leaf",'\uf06c');
        font.registerIcon("icon_fire",'\uf06d');
        font.registerIcon("icon_eye",'\uf06e');
        font.registerIcon("icon_eye_slash",'\uf070');
        font.registerIcon("icon_exclamation_triangle",'\uf071');
        font.registerIcon("icon_warning",'\uf071');
        font.registerIcon("icon_plane",'\uf072');
        font.registerIcon("icon_calendar",'\uf073');
        font.registerIcon("icon_random",'\uf074');
        font.registerIcon("icon_comment",'\uf075');
        font.registerIcon("icon_magnet",'\uf076');
        font.registerIcon("icon_chevron_up",'\uf077');
        font.registerIcon("icon_chevron_down",'\uf078');
        font.registerIcon("icon_retweet",'\uf079');
        font.registerIcon("icon_shopping_cart",'\uf07a');
        font.registerIcon("icon_folder",'\uf07b');
        font.registerIcon("icon_folder_open",'\uf07c');
        font.registerIcon("icon_arrows_v",'\uf07d');
        font.registerIcon("icon_arrows_h",'\uf07e');
        font.registerIcon("icon_bar_chart",'\uf080');
        font.registerIcon("icon_bar_chart_o",'\uf080');
        font.registerIcon("icon_twitter_square",'\uf081');
        font.registerIcon("icon_facebook_square",'\uf082');
        font.registerIcon("icon_camera_retro",'\uf083');
        font.registerIcon("icon_key",'\uf084');
        font.registerIcon("icon_cogs",'\uf085');
        font.registerIcon("icon_gears",'\uf085');
        font.registerIcon("icon_comments",'\uf086');
        font.registerIcon("icon_thumbs_o_up",'\uf087');
        font.registerIcon("icon_thumbs_o_down",'\uf088');
        font.registerIcon("icon_star_half",'\uf089');
        font.registerIcon("icon_heart_o",'\uf08a');
        font.registerIcon("icon_sign_out",'\uf08b');
        font.registerIcon("icon_linkedin_square",'\uf08c');
        font.registerIcon("icon_thumb_tack",'\uf08d');
        font.registerIcon("icon_external_link",'\uf08e');
        font.registerIcon("icon_sign_in",'\uf090');
        font.registerIcon("icon_trophy",'\uf091');
        font.registerIcon("icon_github_square",'\uf092');
        font.registerIcon("icon_upload",'\uf093');
        font.registerIcon("icon_lemon_o",'\uf094');
        font.registerIcon("icon_phone",'\uf095');
        font.registerIcon("icon_square_o",'\uf096');
        font.registerIcon("icon_bookmark_o",'\uf097');
        font.registerIcon("icon_phone_square",'\uf098');
        font.registerIcon("icon_twitter",'\uf099');
        font.registerIcon("icon_facebook",'\uf09a');
        font.registerIcon("icon_facebook_f",'\uf09a');
        font.registerIcon("icon_github",'\uf09b');
        font.registerIcon("icon_unlock",'\uf09c');
        font.registerIcon("icon_credit_card",'\uf09d');
        font.registerIcon("icon_feed",'\uf09e');
        font.registerIcon("icon_rss",'\uf09e');
        font.registerIcon("icon_hdd_o",'\uf0a0');
        font.registerIcon("icon_bullhorn",'\uf0a1');
        font.registerIcon("icon_bell_o",'\uf0a2');
        font.registerIcon("icon_certificate",'\uf0a3');
        font.registerIcon("icon_hand_o_right",'\uf0a4');
        font.registerIcon("icon_hand_o_left",'\uf0a5');
        font.registerIcon("icon_hand_o_up",'\uf0a6');
        font.registerIcon("icon_hand_o_down",'\uf0a7');
        font.registerIcon("icon_arrow_circle_left",'\uf0a8');
        font.registerIcon("icon_arrow_circle_right",'\uf0a9');
        font.registerIcon("icon_arrow_circle_up",'\uf0aa');
        font.registerIcon("icon_arrow_circle_down",'\uf0ab');
        font.registerIcon("icon_globe",'\uf0ac');
        font.registerIcon("icon_wrench",'\uf0ad');
        font.registerIcon("icon_tasks",'\uf0ae');
        font.registerIcon("icon_filter",'\uf0b0');
        font.registerIcon("icon_briefcase",'\uf0b1');
        font.registerIcon("icon_arrows_alt",'\uf0b2');
        font.registerIcon("icon_group",'\uf0c0');
        font.registerIcon("icon_users",'\uf0c0');
        font.registerIcon("icon_chain",'\uf0c1');
        font.registerIcon("icon_link",'\uf0c1');
        font.registerIcon("icon_cloud",'\uf0c2');
        font.registerIcon("icon_flask",'\uf0c3');
        font.registerIcon("icon_cut",'\uf0c4');
        font.registerIcon("icon_scissors",'\uf0c4');
        font.registerIcon("icon_copy",'\uf0c5');
        font.registerIcon("icon_files_o",'\uf0c5');
        font.registerIcon("icon_paperclip",'\uf0c6');
        font.registerIcon("icon_floppy_o",'\uf0c7');
        font.registerIcon("icon_save",'\uf0c7');
        font.registerIcon("icon_square",'\uf0c8');
        font.registerIcon("icon_bars",'\uf0c9');
        font.registerIcon("icon_navicon",'\uf0c9');
        font.registerIcon("icon_reorder",'\uf0c9');
        font.registerIcon("icon_list_ul",'\uf0ca');
        font.registerIcon("icon_list_ol",'\uf0cb');
        font.registerIcon("icon_strikethrough",'\uf0cc');
        font.registerIcon("icon_underline",'\uf0cd');
        font.registerIcon("icon_table",'\uf0ce');
        font.registerIcon("icon_magic",'\uf0d0');
        font.registerIcon("icon_truck",'\uf0d1');
        font.registerIcon("icon_pinterest",'\uf0d2');
        font.registerIcon("icon_pinterest_square",'\uf0d3');
        font.registerIcon("icon_google_plus_square",'\uf0d4');
        font.registerIcon("icon_google_plus",'\uf0d5');
        font.registerIcon("icon_money",'\uf0d6');
        font.registerIcon("icon_caret_down",'\uf0d7');
        font.registerIcon("icon_caret_up",'\uf0d8');
        font.registerIcon("icon_caret_left",'\uf0d9');
        font.registerIcon("icon_caret_right",'\uf0da');
        font.registerIcon("icon_columns",'\uf0db');
        font.registerIcon("icon_sort",'\uf0dc');
        font.registerIcon("icon_unsorted",'\uf0dc');
        font.registerIcon("icon_sort_desc",'\uf0dd');
        font.registerIcon("icon_sort_down",'\uf0dd');
        font.registerIcon("icon_sort_asc",'\uf0de');
        font.registerIcon("icon_sort_up",'\uf0de');
        font.registerIcon("icon_envelope",'\uf0e0');
        font.registerIcon("icon_linkedin",'\uf0e1');
        font.registerIcon("icon_rotate_left",'\uf0e2');
        font.registerIcon("icon_undo",'\uf0e2');
        font.registerIcon("icon_gavel",'\uf0e3');
        font.registerIcon("icon_legal",'\uf0e3');
        font.registerIcon("icon_dashboard",'\uf0e4');
        font.registerIcon("icon_tachometer",'\uf0e4');
        font.registerIcon("icon_comment_o",'\uf0e5');
        font.registerIcon("icon_comments_o",'\uf0e6');
        font.registerIcon("icon_bolt",'\uf0e7');
        font.registerIcon("icon_flash",'\uf0e7');
        font.registerIcon("icon_sitemap",'\uf0e8');
        font.registerIcon("icon_umbrella",'\uf0e9');
        font.registerIcon("icon_clipboard",'\uf0ea');
        font.registerIcon("icon_paste",'\uf0ea');
        font.registerIcon("icon_lightbulb_o",'\uf0eb');
        font.registerIcon("icon_exchange",'\uf0ec');
        font.registerIcon("icon_cloud_download",'\uf0ed');
        font.registerIcon("icon_cloud_upload",'\uf0ee');
        font.registerIcon("icon_user_md",'\uf0f0');
        font.registerIcon("icon_stethoscope",'\uf0f1');
        font.registerIcon("icon_suitcase",'\uf0f2');
        font.registerIcon("icon_bell",'\uf0f3');
        font.registerIcon("icon_coffee",'\uf0f4');
        font.registerIcon("icon_cutlery",'\uf0f5');
        font.registerIcon("icon_file_text_o",'\uf0f6');
        font.registerIcon("icon_building_o",'\uf0f7');
        font.registerIcon("icon_hospital_o",'\uf0f8');
        font.registerIcon("icon_ambulance",'\uf0f9');
        font.registerIcon("icon_medkit",'\uf0fa');
        font.registerIcon("icon_fighter_jet",'\uf0fb');
        font.registerIcon("icon_beer",'\uf0fc');
        font.registerIcon("icon_h_square",'\uf0fd');
        font.registerIcon("icon_plus_square",'\uf0fe');
        font.registerIcon("icon_angle_double_left",'\uf100');
        font.registerIcon("icon_angle_double_right",'\uf101');
        font.registerIcon("icon_angle_double_up",'\uf102');
        font.registerIcon("icon_angle_double_down",'\uf103');
        font.registerIcon("icon_angle_left",'\uf104');
        font.registerIcon("icon_angle_right",'\uf105');
        font.registerIcon("icon_angle_up",'\uf106');
        font.registerIcon("icon_angle_down",'\uf107');
        font.registerIcon("icon_desktop",'\uf108');
        font.registerIcon("icon_laptop",'\uf109');
        font.registerIcon("icon_tablet",'\uf10a');
        font.registerIcon("icon_mobile",'\uf10b');
        font.registerIcon("icon_mobile_phone",'\uf10b');
        font.registerIcon("icon_circle_o",'\uf10c');
        font.registerIcon("icon_quote_left",'\uf10d');
        font.registerIcon("icon_quote_right",'\uf10e');
        font.registerIcon("icon_spinner",'\uf110');
        font.registerIcon("icon_circle",'\uf111');
        font.registerIcon("icon_mail_reply",'\uf112');
        font.registerIcon("icon_reply",'\uf112');
        font.registerIcon("icon_github_alt",'\uf113');
        font.registerIcon("icon_folder_o",'\uf114');
        font.registerIcon("icon_folder_open_o",'\uf115');
        font.registerIcon("icon_smile_o",'\uf118');
        font.registerIcon("icon_frown_o",'\uf119');
        font.registerIcon("icon_meh_o",'\uf11a');
        font.registerIcon("icon_gamepad",'\uf11b');
        font.registerIcon("icon_keyboard_o",'\uf11c');
        font.registerIcon("icon_flag_o",'\uf11d');
        font.registerIcon("icon_flag_checkered",'\uf11e');
        font.registerIcon("icon_terminal",'\uf120');
        font.registerIcon("icon_code",'\uf121');
        font.registerIcon("icon_mail_reply_all",'\uf122');
        font.registerIcon("icon_reply_all",'\uf122');
        font.registerIcon("icon_star_half_empty",'\uf123');
        font.registerIcon("icon_star_half_full",'\uf123');
        font.registerIcon("icon_star_half_o",'\uf123');
        font.registerIcon("icon_location_arrow",'\uf124');
        font.registerIcon("icon_crop",'\uf125');
        font.registerIcon("icon_code_fork",'\uf126');
        font.registerIcon("icon_chain_broken",'\uf127');
        font.registerIcon("icon_unlink",'\uf127');
        font.registerIcon("icon_info",'\uf129');
        font.registerIcon("icon_exclamation",'\uf12a');
        font.registerIcon("icon_superscript",'\uf12b');
        font.registerIcon("icon_subscript",'\uf12c');
        font.registerIcon("icon_eraser",'\uf12d');
        font.registerIcon("icon_puzzle_piece",'\uf12e');
        font.registerIcon("icon_microphone",'\uf130');
        font.registerIcon("icon_microphone_slash",'\uf131');
        font.registerIcon("icon_shield",'\uf132');
        font.registerIcon("icon_calendar_o",'\uf133');
        font.registerIcon("icon_fire_extinguisher",'\uf134');
        font.registerIcon("icon_rocket",'\uf135');
        font.registerIcon("icon_maxcdn",'\uf136');
        font.registerIcon("icon_chevron_circle_left",'\uf137');
        font.registerIcon("icon_chevron_circle_right",'\uf138');
        font.registerIcon("icon_chevron_circle_up",'\uf139');
        font.registerIcon("icon_chevron_circle_down",'\uf13a');
        font.registerIcon("icon_html5",'\uf13b');
        font.registerIcon("icon_css3",'\uf13c');
        font.registerIcon("icon_anchor",'\uf13d');
        font.registerIcon("icon_unlock_alt",'\uf13e');
        font.registerIcon("icon_bullseye",'\uf140');
        font.registerIcon("icon_ellipsis_h",'\uf141');
        font.registerIcon("icon_ellipsis_v",'\uf142');
        font.registerIcon("icon_rss_square",'\uf143');
        font.registerIcon("icon_play_circle",'\uf144');
        font.registerIcon("icon_ticket",'\uf145');
        font.registerIcon("icon_minus_square",'\uf146');
        font.registerIcon("icon_minus_square_o",'\uf147');
        font.registerIcon("icon_level_up",'\uf148');
        font.registerIcon("icon_level_down",'\uf149');
        font.registerIcon("icon_check_square",'\uf14a');
        font.registerIcon("icon_pencil_square",'\uf14b');
        font.registerIcon("icon_external_link_square",'\uf14c');
        font.registerIcon("icon_share_square",'\uf14d');
        font.registerIcon("icon_compass",'\uf14e');
        font.registerIcon("icon_caret_square_o_down",'\uf150');
        font.registerIcon("icon_toggle_down",'\uf150');
        font.registerIcon("icon_caret_square_o_up",'\uf151');
        font.registerIcon("icon_toggle_up",'\uf151');
        font.registerIcon("icon_caret_square_o_right",'\uf152');
        font.registerIcon("icon_toggle_right",'\uf152');
        font.registerIcon("icon_eur",'\uf153');
        font.registerIcon("icon_euro",'\uf153');
        font.registerIcon("icon_gbp",'\uf154');
        font.registerIcon("icon_dollar",'\uf155');
        font.registerIcon("icon_usd",'\uf155');
        font.registerIcon("icon_inr",'\uf156');
        font.registerIcon("icon_rupee",'\uf156');
        // Four names, icon_cny, icon_jpy, icon_rmb and icon_yen, share one character.
        font.registerIcon("icon_cny",'\uf157');
        font.registerIcon("icon_jpy",'\uf157');
        font.registerIcon("icon_rmb",'\uf157');
        font.registerIcon("icon_yen",'\uf157');
        font.registerIcon("icon_rouble",'\uf158');
        font.registerIcon("icon_rub",'\uf158');
        font.registerIcon("icon_ruble",'\uf158');
        font.registerIcon("icon_krw",'\uf159');
        font.registerIcon("icon_won",'\uf159');
        font.registerIcon("icon_bitcoin",'\uf15a');
        font.registerIcon("icon_btc",'\uf15a');
        font.registerIcon("icon_file",'\uf15b');
        font.registerIcon("icon_file_text",'\uf15c');
        font.registerIcon("icon_sort_alpha_asc",'\uf15d');
        font.registerIcon("icon_sort_alpha_desc",'\uf15e');
        font.registerIcon("icon_sort_amount_asc",'\uf160');
        font.registerIcon("icon_sort_amount_desc",'\uf161');
        font.registerIcon("icon_sort_numeric_asc",'\uf162');
        font.registerIcon("icon_sort_numeric_desc",'\uf163');
        font.registerIcon("icon_thumbs_up",'\uf164');
        font.registerIcon("icon_thumbs_down",'\uf165');
        font.registerIcon("icon_youtube_square",'\uf166');
        font.registerIcon("icon_youtube",'\uf167');
        font.registerIcon("icon_xing",'\uf168');
        font.registerIcon("icon_xing_square",'\uf169');
        font.registerIcon("icon_youtube_play",'\uf16a');
        font.registerIcon("icon_dropbox",'\uf16b');
        font.registerIcon("icon_stack_overflow",'\uf16c');
        font.registerIcon("icon_instagram",'\uf16d');
        font.registerIcon("icon_flickr",'\uf16e');
        font.registerIcon("icon_adn",'\uf170');
        font.registerIcon("icon_bitbucket",'\uf171');
        font.registerIcon("icon_bitbucket_square",'\uf172');
        font.registerIcon("icon_tumblr",'\uf173');
        font.registerIcon("icon_tumblr_square",'\uf174');
        font.registerIcon("icon_long_arrow_down",'\uf175');
        font.registerIcon("icon_long_arrow_up",'\uf176');
        font.registerIcon("icon_long_arrow_left",'\uf177');
        font.registerIcon("icon_long_arrow_right",'\uf178');
        font.registerIcon("icon_apple",'\uf179');
        font.registerIcon("icon_windows",'\uf17a');
        font.registerIcon("icon_android",'\uf17b');
        font.registerIcon("icon_linux",'\uf17c');
        font.registerIcon("icon_dribbble",'\uf17d');
        font.registerIcon("icon_skype",'\uf17e');
        font.registerIcon("icon_foursquare",'\uf180');
        font.registerIcon("icon_trello",'\uf181');
        font.registerIcon("icon_female",'\uf182');
        font.registerIcon("icon_male",'\uf183');
        font.registerIcon("icon_gittip",'\uf184');
        font.registerIcon("icon_gratipay",'\uf184');
        font.registerIcon("icon_sun_o",'\uf185');
        font.registerIcon("icon_moon_o",'\uf186');
        font.registerIcon("icon_archive",'\uf187');
        font.registerIcon("icon_bug",'\uf188');
        font.registerIcon("icon_vk",'\uf189');
        font.registerIcon("icon_weibo",'\uf18a');
        font.registerIcon("icon_renren",'\uf18b');
        font.registerIcon("icon_pagelines",'\uf18c');
        font.registerIcon("icon_stack_exchange",'\uf18d');
        font.registerIcon("icon_arrow_circle_o_right",'\uf18e');
        font.registerIcon("icon_arrow_circle_o_left",'\uf190');
        font.registerIcon("icon_caret_square_o_left",'\uf191');
        font.registerIcon("icon_toggle_left",'\uf191');
        font.registerIcon("icon_dot_circle_o",'\uf192');
        font.registerIcon("icon_wheelchair",'\uf193');
        font.registerIcon("icon_vimeo_square",'\uf194');
        font.registerIcon("icon_try",'\uf195');
        font.registerIcon("icon_turkish_lira",'\uf195');
        font.registerIcon("icon_plus_square_o",'\uf196');
        font.registerIcon("icon_space_shuttle",'\uf197');
        font.registerIcon("icon_slack",'\uf198');
        font.registerIcon("icon_envelope_square",'\uf199');
        font.registerIcon("icon_wordpress",'\uf19a');
        font.registerIcon("icon_openid",'\uf19b');
        font.registerIcon("icon_bank",'\uf19c');
        font.registerIcon("icon_institution",'\uf19c');
        font.registerIcon("icon_university",'\uf19c');
        font.registerIcon("icon_graduation_cap",'\uf19d');
        font.registerIcon("icon_mortar_board",'\uf19d');
        font.registerIcon("icon_yahoo",'\uf19e');
        font.registerIcon("icon_google",'\uf1a0');
        font.registerIcon("icon_reddit",'\uf1a1');
        font.registerIcon("icon_reddit_square",'\uf1a2');
        font.registerIcon("icon_stumbleupon_circle",'\uf1a3');
        font.registerIcon("icon_stumbleupon",'\uf1a4');
        font.registerIcon("icon_delicious",'\uf1a5');
        font.registerIcon("icon_digg",'\uf1a6');
        font.registerIcon("icon_pied_piper_pp",'\uf1a7');
        font.registerIcon("icon_pied_piper_alt",'\uf1a8');
        font.registerIcon("icon_drupal",'\uf1a9');
        font.registerIcon("icon_joomla",'\uf1aa');
        font.registerIcon("icon_language",'\uf1ab');
        font.registerIcon("icon_fax",'\uf1ac');
        font.registerIcon("icon_building",'\uf1ad');
        font.registerIcon("icon_child",'\uf1ae');
        font.registerIcon("icon_paw",'\uf1b0');
        font.registerIcon("icon_spoon",'\uf1b1');
        font.registerIcon("icon_cube",'\uf1b2');
        font.registerIcon("icon_cubes",'\uf1b3');
        font.registerIcon("icon_behance",'\uf1b4');
        font.registerIcon("icon_behance_square",'\uf1b5');
        font.registerIcon("icon_steam",'\uf1b6');
        font.registerIcon("icon_steam_square",'\uf1b7');
        font.registerIcon("icon_recycle",'\uf1b8');
        font.registerIcon("icon_automobile",'\uf1b9');
        font.registerIcon("icon_car",'\uf1b9');
        font.registerIcon("icon_cab",'\uf1ba');
        font.registerIcon("icon_taxi",'\uf1ba');
        font.registerIcon("icon_tree",'\uf1bb');
        font.registerIcon("icon_spotify",'\uf1bc');
        font.registerIcon("icon_deviantart",'\uf1bd');
        font.registerIcon("icon_soundcloud",'\uf1be');
        font.registerIcon("icon_database",'\uf1c0');
        font.registerIcon("icon_file_pdf_o",'\uf1c1');
        font.registerIcon("icon_file_word_o",'\uf1c2');
        font.registerIcon("icon_file_excel_o",'\uf1c3');
        font.registerIcon("icon_file_powerpoint_o",'\uf1c4');
        font.registerIcon("icon_file_image_o",'\uf1c5');
        font.registerIcon("icon_file_photo_o",'\uf1c5');
        font.registerIcon("icon_file_picture_o",'\uf1c5');
        font.registerIcon("icon_file_archive_o",'\uf1c6');
        font.registerIcon("icon_file_zip_o",'\uf1c6');
        font.registerIcon("icon_file_audio_o",'\uf1c7');
        font.registerIcon("icon_file_sound_o",'\uf1c7');
        font.registerIcon("icon_file_movie_o",'\uf1c8');
        font.registerIcon("icon_file_video_o",'\uf1c8');
        font.registerIcon("icon_file_code_o",'\uf1c9');
        font.registerIcon("icon_vine",'\uf1ca');
        font.registerIcon("icon_codepen",'\uf1cb');
        font.registerIcon("icon_jsfiddle",'\uf1cc');
        // Five names, from icon_life_bouy through icon_support, share one character, the largest
        // alias group in the list.
        font.registerIcon("icon_life_bouy",'\uf1cd');
        font.registerIcon("icon_life_buoy",'\uf1cd');
        font.registerIcon("icon_life_ring",'\uf1cd');
        font.registerIcon("icon_life_saver",'\uf1cd');
        font.registerIcon("icon_support",'\uf1cd');
        font.registerIcon("icon_circle_o_notch",'\uf1ce');
        font.registerIcon("icon_ra",'\uf1d0');
        font.registerIcon("icon_rebel",'\uf1d0');
        font.registerIcon("icon_resistance",'\uf1d0');
        font.registerIcon("icon_empire",'\uf1d1');
        font.registerIcon("icon_ge",'\uf1d1');
        font.registerIcon("icon_git_square",'\uf1d2');
        font.registerIcon("icon_git",'\uf1d3');
        font.registerIcon("icon_hacker_news",'\uf1d4');
        font.registerIcon("icon_y_combinator_square",'\uf1d4');
        font.registerIcon("icon_yc_square",'\uf1d4');
        font.registerIcon("icon_tencent_weibo",'\uf1d5');
        font.registerIcon("icon_qq",'\uf1d6');
        font.registerIcon("icon_wechat",'\uf1d7');
        font.registerIcon("icon_weixin",'\uf1d7');
        font.registerIcon("icon_paper_plane",'\uf1d8');
        font.registerIcon("icon_send",'\uf1d8');
        font.registerIcon("icon_paper_plane_o",'\uf1d9');
        font.registerIcon("icon_send_o",'\uf1d9');
        font.registerIcon("icon_history",'\uf1da');
        font.registerIcon("icon_circle_thin",'\uf1db');
        font.registerIcon("icon_header",'\uf1dc');
        font.registerIcon("icon_paragraph",'\uf1dd');
        font.registerIcon("icon_sliders",'\uf1de');
        font.registerIcon("icon_share_alt",'\uf1e0');
        font.registerIcon("icon_share_alt_square",'\uf1e1');
        font.registerIcon("icon_bomb",'\uf1e2');
        font.registerIcon("icon_futbol_o",'\uf1e3');
        font.registerIcon("icon_soccer_ball_o",'\uf1e3');
        font.registerIcon("icon_tty",'\uf1e4');
        font.registerIcon("icon_binoculars",'\uf1e5');
        font.registerIcon("icon_plug",'\uf1e6');
        font.registerIcon("icon_slideshare",'\uf1e7');
        font.registerIcon("icon_twitch",'\uf1e8');
        font.registerIcon("icon_yelp",'\uf1e9');
        font.registerIcon("icon_newspaper_o",'\uf1ea');
        font.registerIcon("icon_wifi",'\uf1eb');
        font.registerIcon("icon_calculator",'\uf1ec');
        font.registerIcon("icon_paypal",'\uf1ed');
        font.registerIcon("icon_google_wallet",'\uf1ee');
        font.registerIcon("icon_cc_visa",'\uf1f0');
        font.registerIcon("icon_cc_mastercard",'\uf1f1');
        font.registerIcon("icon_cc_discover",'\uf1f2');
        font.registerIcon("icon_cc_amex",'\uf1f3');
        font.registerIcon("icon_cc_paypal",'\uf1f4');
        font.registerIcon("icon_cc_stripe",'\uf1f5');
        font.registerIcon("icon_bell_slash",'\uf1f6');
        font.registerIcon("icon_bell_slash_o",'\uf1f7');
        font.registerIcon("icon_trash",'\uf1f8');
        font.registerIcon("icon_copyright",'\uf1f9');
        font.registerIcon("icon_at",'\uf1fa');
        font.registerIcon("icon_eyedropper",'\uf1fb');
        font.registerIcon("icon_paint_brush",'\uf1fc');
        font.registerIcon("icon_birthday_cake",'\uf1fd');
        font.registerIcon("icon_area_chart",'\uf1fe');
        font.registerIcon("icon_pie_chart",'\uf200');
        font.registerIcon("icon_line_chart",'\uf201');
        font.registerIcon("icon_lastfm",'\uf202');
        font.registerIcon("icon_lastfm_square",'\uf203');
        font.registerIcon("icon_toggle_off",'\uf204');
        font.registerIcon("icon_toggle_on",'\uf205');
        font.registerIcon("icon_bicycle",'\uf206');
        font.registerIcon("icon_bus",'\uf207');
        font.registerIcon("icon_ioxhost",'\uf208');
        font.registerIcon("icon_angellist",'\uf209');
        font.registerIcon("icon_cc",'\uf20a');
        font.registerIcon("icon_ils",'\uf20b');
        font.registerIcon("icon_shekel",'\uf20b');
        font.registerIcon("icon_sheqel",'\uf20b');
        font.registerIcon("icon_meanpath",'\uf20c');
        font.registerIcon("icon_buysellads",'\uf20d');
        font.registerIcon("icon_connectdevelop",'\uf20e');
        font.registerIcon("icon_dashcube",'\uf210');
        font.registerIcon("icon_forumbee",'\uf211');
        font.registerIcon("icon_leanpub",'\uf212');
        font.registerIcon("icon_sellsy",'\uf213');
        font.registerIcon("icon_shirtsinbulk",'\uf214');
        font.registerIcon("icon_simplybuilt",'\uf215');
        font.registerIcon("icon_skyatlas",'\uf216');
        font.registerIcon("icon_cart_plus",'\uf217');
        font.registerIcon("icon_cart_arrow_down",'\uf218');
        font.registerIcon("icon_diamond",'\uf219');
        font.registerIcon("icon_ship",'\uf21a');
        font.registerIcon("icon_user_secret",'\uf21b');
        font.registerIcon("icon_motorcycle",'\uf21c');
        font.registerIcon("icon_street_view",'\uf21d');
        font.registerIcon("icon_heartbeat",'\uf21e');
        font.registerIcon("icon_venus",'\uf221');
        font.registerIcon("icon_mars",'\uf222');
        font.registerIcon("icon_mercury",'\uf223');
        font.registerIcon("icon_intersex",'\uf224');
        font.registerIcon("icon_transgender",'\uf224');
        font.registerIcon("icon_transgender_alt",'\uf225');
        font.registerIcon("icon_venus_double",'\uf226');
        font.registerIcon("icon_mars_double",'\uf227');
        font.registerIcon("icon_venus_mars",'\uf228');
        font.registerIcon("icon_mars_stroke",'\uf229');
        font.registerIcon("icon_mars_stroke_v",'\uf22a');
        font.registerIcon("icon_mars_stroke_h",'\uf22b');
        font.registerIcon("icon_neuter",'\uf22c');
        font.registerIcon("icon_genderless",'\uf22d');
        font.registerIcon("icon_facebook_official",'\uf230');
        font.registerIcon("icon_pinterest_p",'\uf231');
        font.registerIcon("icon_whatsapp",'\uf232');
        font.registerIcon("icon_server",'\uf233');
        font.registerIcon("icon_user_plus",'\uf234');
        font.registerIcon("icon_user_times",'\uf235');
        font.registerIcon("icon_bed",'\uf236');
        font.registerIcon("icon_hotel",'\uf236');
        font.registerIcon("icon_viacoin",'\uf237');
        font.registerIcon("icon_train",'\uf238');
        font.registerIcon("icon_subway",'\uf239');
        font.registerIcon("icon_medium",'\uf23a');
        font.registerIcon("icon_y_combinator",'\uf23b');
        font.registerIcon("icon_yc",'\uf23b');
        font.registerIcon("icon_optin_monster",'\uf23c');
        font.registerIcon("icon_opencart",'\uf23d');
        font.registerIcon("icon_expeditedssl",'\uf23e');
        font.registerIcon("icon_battery",'\uf240');
        font.registerIcon("icon_battery_4",'\uf240');
        font.registerIcon("icon_battery_full",'\uf240');
        font.registerIcon("icon_battery_3",'\uf241');
        font.registerIcon("icon_battery_three_quarters",'\uf241');
        font.registerIcon("icon_battery_2",'\uf242');
        font.registerIcon("icon_battery_half",'\uf242');
        font.registerIcon("icon_battery_1",'\uf243');
        font.registerIcon("icon_battery_quarter",'\uf243');
        font.registerIcon("icon_battery_0",'\uf244');
        font.registerIcon("icon_battery_empty",'\uf244');
        font.registerIcon("icon_mouse_pointer",'\uf245');
        font.registerIcon("icon_i_cursor",'\uf246');
        font.registerIcon("icon_object_group",'\uf247');
        font.registerIcon("icon_object_ungroup",'\uf248');
        font.registerIcon("icon_sticky_note",'\uf249');
        font.registerIcon("icon_sticky_note_o",'\uf24a');
        font.registerIcon("icon_cc_jcb",'\uf24b');
        font.registerIcon("icon_cc_diners_club",'\uf24c');
        font.registerIcon("icon_clone",'\uf24d');
        font.registerIcon("icon_balance_scale",'\uf24e');
        font.registerIcon("icon_hourglass_o",'\uf250');
        font.registerIcon("icon_hourglass_1",'\uf251');
        font.registerIcon("icon_hourglass_start",'\uf251');
        font.registerIcon("icon_hourglass_2",'\uf252');
        font.registerIcon("icon_hourglass_half",'\uf252');
        font.registerIcon("icon_hourglass_3",'\uf253');
        font.registerIcon("icon_hourglass_end",'\uf253');
        font.registerIcon("icon_hourglass",'\uf254');
        font.registerIcon("icon_hand_grab_o",'\uf255');
        font.registerIcon("icon_hand_rock_o",'\uf255');
        font.registerIcon("icon_hand_paper_o",'\uf256');
        font.registerIcon("icon_hand_stop_o",'\uf256');
        font.registerIcon("icon_hand_scissors_o",'\uf257');
        font.registerIcon("icon_hand_lizard_o",'\uf258');
        font.registerIcon("icon_hand_spock_o",'\uf259');
        font.registerIcon("icon_hand_pointer_o",'\uf25a');
        font.registerIcon("icon_hand_peace_o",'\uf25b');
        font.registerIcon("icon_trademark",'\uf25c');
        font.registerIcon("icon_registered",'\uf25d');
        font.registerIcon("icon_creative_commons",'\uf25e');
        font.registerIcon("icon_gg",'\uf260');
        font.registerIcon("icon_gg_circle",'\uf261');
        font.registerIcon("icon_tripadvisor",'\uf262');
        font.registerIcon("icon_odnoklassniki",'\uf263');
        font.registerIcon("icon_odnoklassniki_square",'\uf264');
        font.registerIcon("icon_get_pocket",'\uf265');
        font.registerIcon("icon_wikipedia_w",'\uf266');
        font.registerIcon("icon_safari",'\uf267');
        font.registerIcon("icon_chrome",'\uf268');
        font.registerIcon("icon_firefox",'\uf269');
        font.registerIcon("icon_opera",'\uf26a');
        font.registerIcon("icon_internet_explorer",'\uf26b');
        font.registerIcon("icon_television",'\uf26c');
        font.registerIcon("icon_tv",'\uf26c');
        font.registerIcon("icon_contao",'\uf26d');
        font.registerIcon("icon_500px",'\uf26e');
        font.registerIcon("icon_amazon",'\uf270');
        font.registerIcon("icon_calendar_plus_o",'\uf271');
        font.registerIcon("icon_calendar_minus_o",'\uf272');
        font.registerIcon("icon_calendar_times_o",'\uf273');
        font.registerIcon("icon_calendar_check_o",'\uf274');
        font.registerIcon("icon_industry",'\uf275');
        font.registerIcon("icon_map_pin",'\uf276');
        font.registerIcon("icon_map_signs",'\uf277');
        font.registerIcon("icon_map_o",'\uf278');
        font.registerIcon("icon_map",'\uf279');
        font.registerIcon("icon_commenting",'\uf27a');
        font.registerIcon("icon_commenting_o",'\uf27b');
        font.registerIcon("icon_houzz",'\uf27c');
        font.registerIcon("icon_vimeo",'\uf27d');
        font.registerIcon("icon_black_tie",'\uf27e');
        font.registerIcon("icon_fonticons",'\uf280');
        font.registerIcon("icon_reddit_alien",'\uf281');
        font.registerIcon("icon_edge",'\uf282');
        font.registerIcon("icon_credit_card_alt",'\uf283');
        font.registerIcon("icon_codiepie",'\uf284');
        font.registerIcon("icon_modx",'\uf285');
        font.registerIcon("icon_fort_awesome",'\uf286');
        font.registerIcon("icon_usb",'\uf287');
        font.registerIcon("icon_product_hunt",'\uf288');
        font.registerIcon("icon_mixcloud",'\uf289');
        font.registerIcon("icon_scribd",'\uf28a');
        font.registerIcon("icon_pause_circle",'\uf28b');
        font.registerIcon("icon_pause_circle_o",'\uf28c');
        font.registerIcon("icon_stop_circle",'\uf28d');
        font.registerIcon("icon_stop_circle_o",'\uf28e');
        font.registerIcon("icon_shopping_bag",'\uf290');
        font.registerIcon("icon_shopping_basket",'\uf291');
        font.registerIcon("icon_hashtag",'\uf292');
        font.registerIcon("icon_bluetooth",'\uf293');
        font.registerIcon("icon_bluetooth_b",'\uf294');
        font.registerIcon("icon_percent",'\uf295');
        font.registerIcon("icon_gitlab",'\uf296');
        font.registerIcon("icon_wpbeginner",'\uf297');
        font.registerIcon("icon_wpforms",'\uf298');
        font.registerIcon("icon_envira",'\uf299');
        font.registerIcon("icon_universal_access",'\uf29a');
        font.registerIcon("icon_wheelchair_alt",'\uf29b');
        font.registerIcon("icon_question_circle_o",'\uf29c');
        font.registerIcon("icon_blind",'\uf29d');
        font.registerIcon("icon_audio_description",'\uf29e');
        font.registerIcon("icon_volume_control_phone",'\uf2a0');
        font.registerIcon("icon_braille",'\uf2a1');
        font.registerIcon("icon_assistive_listening_systems",'\uf2a2');
        font.registerIcon("icon_american_sign_language_interpreting",'\uf2a3');
        font.registerIcon("icon_asl_interpreting",'\uf2a3');
        font.registerIcon("icon_deaf",'\uf2a4');
        font.registerIcon("icon_deafness",'\uf2a4');
        font.registerIcon("icon_hard_of_hearing",'\uf2a4');
        font.registerIcon("icon_glide",'\uf2a5');
        font.registerIcon("icon_glide_g",'\uf2a6');
        font.registerIcon("icon_sign_language",'\uf2a7');
        font.registerIcon("icon_signing",'\uf2a7');
        font.registerIcon("icon_low_vision",'\uf2a8');
        font.registerIcon("icon_viadeo",'\uf2a9');
        font.registerIcon("icon_viadeo_square",'\uf2aa');
        font.registerIcon("icon_snapchat",'\uf2ab');
        font.registerIcon("icon_snapchat_ghost",'\uf2ac');
        font.registerIcon("icon_snapchat_square",'\uf2ad');
        font.registerIcon("icon_pied_piper",'\uf2ae');
        font.registerIcon("icon_first_order",'\uf2b0');
        font.registerIcon("icon_yoast",'\uf2b1');
        font.registerIcon("icon_themeisle",'\uf2b2');
        font.registerIcon("icon_google_plus_circle",'\uf2b3');
        font.registerIcon("icon_google_plus_official",'\uf2b3');
        font.registerIcon("icon_fa",'\uf2b4');
        font.registerIcon("icon_font_awesome",'\uf2b4');
        font.registerIcon("icon_handshake_o",'\uf2b5');
        font.registerIcon("icon_envelope_open",'\uf2b6');
        font.registerIcon("icon_envelope_open_o",'\uf2b7');
        font.registerIcon("icon_linode",'\uf2b8');
        font.registerIcon("icon_address_book",'\uf2b9');
        font.registerIcon("icon_address_book_o",'\uf2ba');
        font.registerIcon("icon_address_card",'\uf2bb');
        font.registerIcon("icon_vcard",'\uf2bb');
        font.registerIcon("icon_address_card_o",'\uf2bc');
        font.registerIcon("icon_vcard_o",'\uf2bc');
        font.registerIcon("icon_user_circle",'\uf2bd');
        font.registerIcon("icon_user_circle_o",'\uf2be');
        font.registerIcon("icon_user_o",'\uf2c0');
        font.registerIcon("icon_id_badge",'\uf2c1');
        font.registerIcon("icon_drivers_license",'\uf2c2');
        font.registerIcon("icon_id_card",'\uf2c2');
        font.registerIcon("icon_drivers_license_o",'\uf2c3');
        font.registerIcon("icon_id_card_o",'\uf2c3');
        font.registerIcon("icon_quora",'\uf2c4');
        font.registerIcon("icon_free_code_camp",'\uf2c5');
        font.registerIcon("icon_telegram",'\uf2c6');
        font.registerIcon("icon_thermometer",'\uf2c7');
        font.registerIcon("icon_thermometer_4",'\uf2c7');
        font.registerIcon("icon_thermometer_full",'\uf2c7');
        font.registerIcon("icon_thermometer_3",'\uf2c8');
        font.registerIcon("icon_thermometer_three_quarters",'\uf2c8');
        font.registerIcon("icon_thermometer_2",'\uf2c9');
        font.registerIcon("icon_thermometer_half",'\uf2c9');
        font.registerIcon("icon_thermometer_1",'\uf2ca');
        font.registerIcon("icon_thermometer_quarter",'\uf2ca');
        font.registerIcon("icon_thermometer_0",'\uf2cb');
        font.registerIcon("icon_thermometer_empty",'\uf2cb');
        font.registerIcon("icon_shower",'\uf2cc');
        font.registerIcon("icon_bath",'\uf2cd');
        font.registerIcon("icon_bathtub",'\uf2cd');
        // icon_s15 shares its character with icon_bath and icon_bathtub.
        font.registerIcon("icon_s15",'\uf2cd');
        font.registerIcon("icon_podcast",'\uf2ce');
        font.registerIcon("icon_window_maximize",'\uf2d0');
        font.registerIcon("icon_window_minimize",'\uf2d1');
        font.registerIcon("icon_window_restore",'\uf2d2');
        font.registerIcon("icon_times_rectangle",'\uf2d3');
        font.registerIcon("icon_window_close",'\uf2d3');
        font.registerIcon("icon_times_rectangle_o",'\uf2d4');
        font.registerIcon("icon_window_close_o",'\uf2d4');
        font.registerIcon("icon_bandcamp",'\uf2d5');
        font.registerIcon("icon_grav",'\uf2d6');
        font.registerIcon("icon_etsy",'\uf2d7');
        font.registerIcon("icon_imdb",'\uf2d8');
        font.registerIcon("icon_ravelry",'\uf2d9');
        font.registerIcon("icon_eercast",'\uf2da');
        font.registerIcon("icon_microchip",'\uf2db');
        font.registerIcon("icon_snowflake_o",'\uf2dc');
        font.registerIcon("icon_superpowers",'\uf2dd');
        font.registerIcon("icon_wpexplorer",'\uf2de');
        font.registerIcon("icon_meetup",'\uf2e0');


        // The font is registered only after all names are mapped, so Iconics receives the finished
        // mapping in one step.
        Iconics.registerFont(font);
        // Marks Iconics setup as complete, once the font registration above is done.
        Iconics.markInitDone();
    }

    /**
     * Maps the current level to an android.util.Log priority: 0 or below prints nothing, 1 and 2
     * print verbose, exactly 3 prints debug, and 4 or more prints error. Example: at level 2,
     * log("config", text) goes to Log.v; at level 5, it goes to Log.e. It can be called before
     * init, because _loggingLevel starts at 0 and the call then does nothing.
     */
    public static void log(String tag, String msg)
    {
    	if (_loggingLevel > 0)
        {
            // Level 3 is the only value routed to debug; the else-if catches every level from 4
            // upward, and the final else covers 1 and 2.
            if (_loggingLevel == 3)
                Log.d(tag, msg);
            else if (_loggingLevel >= 4)
                Log.e(tag, msg);
    		else
    			Log.v(tag, msg);
    	}
    }
}
