/*
 * Application subclass that, on process start, publishes itself and its application context
 * through static getters. It then sets up crash reporting, a process lifecycle observer, a global
 * RxJava error sink, preference defaults, sync and the ad SDK. It also hands out a one-time
 * rating-prompt builder and supplies the configuration WorkManager uses when it starts on demand.
 */
package com.caltavia.net_empregos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;

import app.sync.SyncManager;
import app.util.StaticData;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import helpers.AnalyticsHelper;

import io.reactivex.plugins.RxJavaPlugins;

import kotlin.Unit;

import com.suddenh4x.ratingdialog.AppRating;

public class AppCore extends MultiDexApplication implements Configuration.Provider {

  /**
   * Both statics are set only in onCreate, so getInstance and getAppContext return null if called
   * before it.
   */
  @SuppressLint("StaticFieldLeak") private static AppCore instance;
  @SuppressLint("StaticFieldLeak") private static Context appContext;
  /**
   * Never reset, so only the first buildAppRating call in a process gets a builder.
   */
  private boolean flowStarted = false;

  public static AppCore getInstance() {
    return instance;
  }

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * Records whether the review flow launched as a boolean analytics event. The null return only
   * fills the Unit return type.
   */
  private static Unit logInAppReviewResult(Boolean isFlowLaunched) {
    AnalyticsHelper.getInstance().trackBooleanEvent("action", "google_in_app_review", isFlowLaunched);
    return null;
  }

  private static void logUndeliverableError(Throwable t) {
    Log.e("AppCore", "Undeliverable exception received", t);
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  public AppRating.Builder buildAppRating(androidx.appcompat.app.AppCompatActivity activity) {

    // Every later call returns null, so callers must check for it before using the builder.
    if (flowStarted) return null;
    flowStarted = true;

    return new AppRating.Builder(activity).setMinimumLaunchTimes(5)
        .setMinimumDays(7)
        .setMinimumLaunchTimesToShowAgain(15)
        .setMinimumDaysToShowAgain(10)
        .useGoogleInAppReview()
        .setCancelable(true)
        .setGoogleInAppReviewCompleteListener(AppCore::logInAppReviewResult);
  }

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
    appContext = getApplicationContext();
    StaticData.getInstance();
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    // Observe the app's lifecycle.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());

    // RxJava sends here any error that has no subscriber left to receive it; without a handler it
    // rethrows such errors and can crash the app, so here they are only logged.
    RxJavaPlugins.setErrorHandler(AppCore::logUndeliverableError);
    // With readAgain false the XML defaults are written only once, so values the user has changed
    // are not overwritten on later starts.
    PreferenceManager.setDefaultValues(this, R.xml.pref_general, false);

    SyncManager.instance.init();

    // Initialize the Audience Network SDK
    AudienceNetworkAds.initialize(this);
  }

  /**
   * WorkManager starts on demand with this configuration (the manifest does not start it).
   */
  @Override public Configuration getWorkManagerConfiguration() {
    return new Configuration.Builder().build();
  }
}
