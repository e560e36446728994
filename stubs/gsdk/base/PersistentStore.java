// Stand-in for the persistent key-value store (gsdk.base; g.base callers use this one): one SharedPreferences file.
package gsdk.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PersistentStore {
    static final String FILE = "gsdk_persistent_store";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString(String key, Context context) {
        return getString(key, context, null);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Reads a double stored as a string. */
    public static double getDouble(String key, Context context, double defValue) {
        String v = getString(key, context, null);
        try {
            return v == null ? defValue : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Stores the value as JSON; load returns that JSON, or null when nothing is stored. */
    public static void save(String key, Object value, Context context) {
        putString(key, new Gson().toJson(value), context);
    }

    public static String load(String key, Context context) {
        return getString(key, context, null);
    }
}
