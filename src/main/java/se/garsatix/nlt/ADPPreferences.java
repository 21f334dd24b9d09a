package se.garsatix.nlt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shared preferences. Values keep their type, so callers cast what load returns to the
 * type of the default they pass.
 */
public class ADPPreferences {
    /**
     * Every value of this class shares this one private file, so a key must mean the same thing
     * wherever it is used.
     */
    private static final String PREFERENCES = "adp_preferences";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Keeps a Boolean or Integer as it is; any other value is kept as its string.
     */
    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = get(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // A null value is kept as the string "null", and a Long or Float as its text, so load
            // later returns them as a String.
            editor.putString(key, String.valueOf(value));
        }
        // apply changes the in-memory values at once, so a load right after sees the new value;
        // the disk write follows off the calling thread.
        editor.apply();
    }

    /**
     * The stored value, or defaultValue when nothing is stored under key.
     */
    public static Object load(Context context, String key, Object defaultValue) {
        // getAll returns the value with its stored type, so no typed getter can throw on a type
        // that differs from the default's.
        Object value = get(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Keeps the whole map under one key, as a JSON object.
     */
    public static void setStringMap(Context context, String key, HashMap<String, String> map) {
        get(context).edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /**
     * The map kept under key, or null when none is kept.
     */
    public static HashMap<String, String> getStringMap(Context context, String key) {
        String stored = get(context).getString(key, null);
        // Null means nothing was ever set; a set map that is empty comes back as an empty map.
        if (stored == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(stored);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, json.getString(name));
            }
        } catch (JSONException e) {
            MainApplication.log("ADPPreferences", e.getMessage());
        }
        return map;
    }
}
