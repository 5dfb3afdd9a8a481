/*
 * Typed get and put wrappers over one private SharedPreferences file, named after the package plus
 * "_preferences". Every call looks the file up again. Each put writes in the background with
 * apply, and a read right after it still sees the new value through the in-memory copy.
 */
package common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences file.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        // This name matches the one PreferenceManager uses for the default file, so values written
        // here share one store with that default file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // A missing key gives defValue. A key stored with another type throws ClassCastException,
        // and the typed getters below do the same.
        return get(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
