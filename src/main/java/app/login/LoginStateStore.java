/*
 * Keeps the logged-in flag in memory and in the has_user_logged_in preference, with one shared
 * instance from getInstance. The constructor loads the preference with a false default.
 * setHasUserLoggedIn writes memory first and then the preference, and hasUserLoggedIn returns only
 * the in-memory value.
 */
package app.login;

import app.util2.DebugLog;
import app.util2.PreferencesUtil;

public class LoginStateStore {

    private static volatile LoginStateStore instance;

    private boolean hasUserLoggedIn;

    /**
     * The preference is read once, so a later change made other than through setHasUserLoggedIn is
     * not seen by this instance.
     */
    public LoginStateStore() {
        hasUserLoggedIn = PreferencesUtil.getBooleanPreference("has_user_logged_in", false);
        DebugLog.logInfo("AuthProvider", "hasUserLoggedIn() init hasUserLoggedIn = [" + hasUserLoggedIn + "]");
    }

    public static LoginStateStore getInstance() {
        // Double-checked creation on the volatile field makes at most one instance through this
        // method; calling the public constructor directly bypasses it.
        if(instance == null) {
            synchronized (LoginStateStore.class) {
                if (instance == null) {
                instance = new LoginStateStore();
                }
            }
        }
        return instance;
    }


    public boolean hasUserLoggedIn() {

        DebugLog.logInfo("AuthProvider", "hasUserLoggedIn() "+" hasUserLoggedIn = [" + hasUserLoggedIn + "]");
        return hasUserLoggedIn;
    }

    public void setHasUserLoggedIn(boolean hasUserLoggedIn) {
        DebugLog.logInfo("AuthProvider", "setHasUserLoggedIn() called with: hasUserLoggedIn = [" + hasUserLoggedIn + "]");
        this.hasUserLoggedIn = hasUserLoggedIn;
        PreferencesUtil.putBooleanPreference("has_user_logged_in", hasUserLoggedIn);
    }

}
