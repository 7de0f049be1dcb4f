package prefs;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

/**
 * Reads the purge limits of the Settings screen.
 */
public class PreferenceStore {

    /**
     * The preference holds a number of days as a string. Returns the cutoff it gives in epoch
     * milliseconds (now minus that many days), or 0 for "0" (never) or a missing value.
     */
    public static long getCutoffMillis(Context context, String key) {
        long days = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0"));
        return days > 0 ? System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) : 0;
    }
}
