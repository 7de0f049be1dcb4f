package app.login;

import app.util2.DebugLog;
import app.util2.PreferencesUtil;

/**
 * Caches the "has_user_logged_in" preference in memory. It defaults to false when the preference
 * was never written.
 */
public class LoginStateStore {

    /**
     * volatile for the double-checked getInstance().
     */
    private static volatile LoginStateStore instance;

    private boolean hasUsedLoggedIn;

    /**
     * The preference is read once, so a later change made other than through setHasUsedLoggedIn is
     * not seen by this instance.
     */
    public LoginStateStore() {
        hasUsedLoggedIn = PreferencesUtil.getBooleanPreference("has_user_logged_in", false);
        DebugLog.logInfo("AuthProvider", "hasUsedLoggedIn() init hasUsedLoggedIn = [" + hasUsedLoggedIn + "]");
    }

    public static LoginStateStore getInstance() {
        if(instance == null) {
            synchronized (LoginStateStore.class) {
                if (instance == null) {
                instance = new LoginStateStore();
                }
            }
        }
        return instance;
    }


    public boolean hasUsedLoggedIn() {

        DebugLog.logInfo("AuthProvider", "hasUsedLoggedIn() "+" hasUsedLoggedIn = [" + hasUsedLoggedIn + "]");
        return hasUsedLoggedIn;
    }

    public void setHasUsedLoggedIn(boolean hasUsedLoggedIn) {
        DebugLog.logInfo("AuthProvider", "setHasUsedLoggedIn() called with: hasUsedLoggedIn = [" + hasUsedLoggedIn + "]");
        // Memory is updated before the preference, so this instance returns the new value even
        // before it is persisted.
        this.hasUsedLoggedIn = hasUsedLoggedIn;
        PreferencesUtil.putBooleanPreference("has_user_logged_in", hasUsedLoggedIn);
    }

}
