package com.caltavia.net_empregos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import app.sync.SyncManager;
import app.util.StaticData;

import c8.t_2;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import helpers.AnalyticsHelper;

import w0.b_2;

import w6.c_2;

/**
 * Both statics stay null until onCreate runs, so getInstance and getAppContext return null to any
 * caller that runs before it.
 */
public class AppCore extends b_2 {

  @SuppressLint("StaticFieldLeak") private static AppCore instance;
  @SuppressLint("StaticFieldLeak") private static Context appContext;
  private boolean flowStarted = false;

  public static AppCore getInstance() {
    return instance;
  }

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * Records whether the review flow launched as a boolean analytics event. The null return only
   * fills the t_2 return type.
   */
  private static t_2 logInAppReviewResult(Boolean isFlowLaunched) {
    AnalyticsHelper.getInstance().trackBooleanEvent("action", "google_in_app_review", isFlowLaunched);
    return null;
  }

  private static void logUndeliverableError(Throwable t) {
    Log.e("AppCore", "Undeliverable exception received", t);
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    w0.a_2.l(this);
  }

  public c_2 buildConsentFlow(androidx.appcompat.app.c_2 activity) {

    // Only the first call on this instance builds a flow. Every later call returns null, so
    // callers must handle null.
    if (flowStarted) return null;
    flowStarted = true;

    return new c_2(activity).j(5)
        .h(7)
        .k(15)
        .i(10)
        .r()
        .e(true)
        .g(AppCore::logInAppReviewResult);
  }

  @Override public void onCreate() {
    super.onCreate();
    // These are set first, so anything started below that calls getInstance or getAppContext sees
    // them non-null.
    instance = this;
    appContext = getApplicationContext();
    StaticData.getInstance();
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    // Observe the app's lifecycle.
    ProcessLifecycleOwner.get().getLifecycle().a(new AppLifecycleObserver());

    y7.a_2.x(AppCore::logUndeliverableError);
    // With readAgain false, the defaults are applied once only, and values already stored are not
    // overwritten.
    PreferenceManager.setDefaultValues(this, R.xml.pref_general, false);

    SyncManager.instance.init();

    // Initialize the Audience Network SDK
    AudienceNetworkAds.initialize(this);
  }
}
