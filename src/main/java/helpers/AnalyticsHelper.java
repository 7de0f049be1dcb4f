/*
 * Sends Google Analytics event and screen-view hits through one shared tracker that is built and
 * configured on first use. The public instance methods and the static sendEventWithValue all go
 * through getTracker, which creates the tracker under a class lock from the AppCore application
 * context; later calls reuse it. Each send is gated by the static enabled flag and logged before
 * the hit goes out. Instances hold no state of their own: getInstance returns one lazily created
 * object whose methods delegate to the static senders.
 */
package helpers;

import app.util2.DebugLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.caltavia.net_empregos.AppCore;

@SuppressWarnings("unused")
public class AnalyticsHelper {
    // region Fields
    private static AnalyticsHelper    instance;
    /**
     * Volatile so that a tracker written inside the lock in getTracker is seen fully configured by
     * threads that read it without taking the lock.
     */
    private static volatile Tracker   tracker;
    private static boolean            enabled = true;
    //endregion

    // region Constructor
    private AnalyticsHelper() {
        enabled = true;
    }//endregion

    // region Private Methods
    private static HitBuilders.EventBuilder buildEventBuilder(String category, String action) {
        return new HitBuilders
                .EventBuilder()
                .setCategory(category)
                .setAction(action);
    }

    /**
     * Double-checked initialisation: the unlocked read avoids locking once the tracker exists, and
     * the second read inside the lock stops two threads that both saw null from each building a
     * tracker.
     */
    private static Tracker getTracker() {

        // Initialize
        Tracker toBeReturned = tracker;

        if (toBeReturned == null) {
            synchronized (AnalyticsHelper.class) {
                toBeReturned = tracker;

                if (toBeReturned == null) {
                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(AppCore.getAppContext());
                    toBeReturned = analytics.newTracker("UA-XXXXXXXX-X");
                    // Session timeout is in seconds and a sample rate of 100 keeps every hit; IP
                    // anonymisation is on, while exception reporting and advertising-ID collection
                    // are off.
                    toBeReturned.setSessionTimeout(30);
                    toBeReturned.setSampleRate(100);
                    toBeReturned.setAnonymizeIp(true);
                    toBeReturned.enableExceptionReporting(false);
                    toBeReturned.enableAdvertisingIdCollection(false);

                    // Published once configured; later callers skip the lock and get this same
                    // tracker.
                    tracker  = toBeReturned;
                }
            }
        }

        return toBeReturned;
    }//endregion

    // region Public Methods
    public static AnalyticsHelper getInstance() {
        // The lock makes sure concurrent first calls create the single instance at most once.
        synchronized (AnalyticsHelper.class) {

            if (instance == null) {
                instance = new AnalyticsHelper();
            }
        }

        return instance;
    }

    private static void sendEvent(String category, String action) {

        if (enabled) {
            DebugLog.logError("AnalyticsHelper", "send GA event with: category = [" + category + "], action = [" + action + "]");
            sendHit(buildEventBuilder(category, action));
        }
    }

    public static void sendEventWithValue(String category, String action, long value) {

        if (enabled) {
            DebugLog.logError("AnalyticsHelper", "send GA event with: category = [" + category + "], action = [" + action + "], value = [" + value + "]");
            sendHit(buildEventBuilder(category, action).setValue(value));
        }
    }

    private static void sendHit(HitBuilders.EventBuilder builder) {
        getTracker().send(builder.build());
    }

    private static void sendScreenView(String screenName) {

        if (enabled) {
            DebugLog.logError("AnalyticsHelper", "send GA screenView with: screenName = [" + screenName + "]");
            Tracker tracker = getTracker();
            // The screen name is set on the shared tracker, so later hits sent through it carry
            // the same screen until it is changed again.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void trackEvent(String category, String action) {
        sendEvent(category, action);
    }

    public void trackBooleanEvent(String category, String action, boolean value) {
        // The boolean is sent as the event value: true becomes 1 and false becomes 0.
        long val = value ? 1 : 0;
        sendEventWithValue(category, action, val);
    }

    public void trackScreen(String screenName) {
        sendScreenView(screenName);
    }
    //endregion
}
