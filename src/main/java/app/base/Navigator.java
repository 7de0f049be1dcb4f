/*
 * Navigation calls a host offers: title, forward/back screen changes and interstitials.
 */
package app.base;

import android.content.Intent;

public interface Navigator {
    void setTitle(String title);
    void startNextActivity(Intent nextIntent);
    void startPreviousActivity(Intent previousIntent);
    void showInterstitialIfReady();
    void applyBackTransition();
}
