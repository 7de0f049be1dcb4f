/*
 * Implemented by the context hosting SettingsFragment to receive its toolbar title.
 */
package app.settings;

public interface SettingsHost {
    void setToolbarTitle(String title);
}
