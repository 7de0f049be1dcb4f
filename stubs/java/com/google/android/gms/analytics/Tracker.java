// Stand-in for com.google.android.gms.analytics.Tracker of Google Analytics (not served): takes the
// settings and hits the app gives it and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void send(Map<String, String> params) {
    }

    public void setAnonymizeIp(boolean anonymize) {
    }

    public void setSampleRate(double sampleRate) {
    }

    public void setScreenName(String screenName) {
    }

    public void setSessionTimeout(long sessionTimeout) {
    }
}
