/*
 * Reads and writes app settings. Typed getters and setters use the default SharedPreferences of
 * the application context, while the first-run flag lives in a separate private file named
 * "appPref". Writes use apply(), so they update the in-memory values at once and reach disk in the
 * background.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.caltavia.net_empregos.AppCore;

public class PreferencesUtil {

    public static long getLongPreference(String key, long defaultValue) {
        final Context context = AppCore.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // As with every typed getter here, a key stored with a different type makes
        // SharedPreferences throw ClassCastException.
        return sharedPref.getLong(key, defaultValue);
    }

    public static String getStringPreferenceOrEmpty(String key) {
        // A missing key gives an empty string rather than null.
        return getStringPreference(key, "");
    }

    public static String getStringPreference(String key, String def) {
        final Context context = AppCore.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(key, def);
    }

    /**
     * Base URL of the job site, without the last "/": the "prefSiteUrl" setting, else the real
     * host.
     */
    public static String getSiteUrl() {
        return getStringPreference("prefSiteUrl", "https://www.net-empregos.com");
    }

    public static boolean getBooleanPreference(String key, boolean defaultValue) {
        final Context context = AppCore.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static boolean isFirstRun() {

        Context context = AppCore.getAppContext();
        // Without an application context, the app is treated as not being on its first run.
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        // This defaults to true until markFirstRunDone() writes false; getBooleanPreference()
        // cannot see the flag because it reads the default preferences file.
        return settings.getBoolean("firstRun", true);
    }

    public static void putLongPreference(String key, long value) {

        final Context context = AppCore.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putBooleanPreference(String key, boolean value) {

        final Context context = AppCore.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void markFirstRunDone() {
        Context context = AppCore.getAppContext();
        // This is the same null-context guard as in isFirstRun(), so the flag is left unchanged.
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firstRun", false);
        editor.apply();
    }
}
