/*
 * Manages Mobile Ads SDK banners and a single cached interstitial. getInstance() lazily creates
 * one shared instance, and its constructor starts SDK initialization. loadInterstitial() requests
 * an ad and, on success, stores it and attaches a content callback; showInterstitialIfReady() then
 * hands the stored ad to the registered listeners and leaves the display to them. The content
 * callback sets lastShowTime and clears state on dismissal or on a failed show. The fields
 * interstitialAd, adReady, loading and lastShowTime are shared between these calls and the SDK
 * callbacks.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.caltavia.net_empregos.AppCore;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.util2.DebugLog;
import app.util2.ListUtils;

/**
 * Holds at most one interstitial at a time. lastShowTime, set when onAdShowedFullScreenContent()
 * runs, blocks loading for 3 minutes and showing for 4.
 */
public class AdsProvider {

  /**
   * Receives the held interstitial from showInterstitialIfReady(). No code here calls show(), so
   * lastShowTime moves only once a listener displays the ad.
   */
  public interface InterstitialListener {
    void onInterstitialReady(InterstitialAd ad);
  }

  /**
   * Because this is a set, adding the same listener twice still gives one notification per
   * showInterstitialIfReady() call.
   */
  private final Set<InterstitialListener> listeners = new HashSet<>();

  private static volatile AdsProvider instance = null;
  private final List<String> testDeviceIds = Collections.singletonList("YOUR_TEST_DEVICE_ID");
  private InterstitialAd interstitialAd;
  private long lastShowTime = 0;
  private boolean loading;
  private boolean adReady = false;

  public AdsProvider() {
    try {
      // Initialization runs asynchronously and reports to onInitComplete. An
      // IllegalArgumentException thrown here is reported as an event and logged, and the instance
      // is still created.
      MobileAds.initialize(AppCore.getAppContext(), this::onInitComplete);
    } catch (IllegalArgumentException e) {
      ListUtils.reportEvent("ads_sdk_init_failed", e.getMessage());
      DebugLog.logWarning("AdsProvider", "onInitializationComplete() error= ["
              + e
              + "]");
    }
  }

  private void onInitComplete(InitializationStatus initializationStatus) {
    DebugLog.logInfo("AdsProvider", "onInitializationComplete() called with: initializationStatus = ["
            + initializationStatus
            + "]");
  }

  private AdRequest buildRequest() {
    return new AdRequest.Builder().build();
  }

  /**
   * Verifica se passaram menos de 4 minutos desde o último registro em lastShowTime.
   */
  private boolean wasShownRecently() {
    // lastShowTime starts at 0, so this stays false until onAdShowedFullScreenContent() first runs.
    return System.currentTimeMillis() - lastShowTime < TimeUnit.MINUTES.toMillis(4);
  }

  public void addListener(InterstitialListener listener) {
    if (listener == null)
      return;

    listeners.add(listener);
  }

  public void removeListener(InterstitialListener listener) {
    listeners.remove(listener);
  }

  // region ADS SHOW / LOAD
  public void showBanner(Activity context, FrameLayout dstAdContainer) {
    Context appContext = AppCore.getAppContext();
    BaseAdView adView = new AdView(appContext);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    // Clearing the container first means each call replaces whatever it held, including an earlier
    // banner.
    dstAdContainer.removeAllViews();
    dstAdContainer.addView(adView);
    adView.setAdSize(computeAdSize(context, dstAdContainer));
    adView.loadAd(buildRequest());
  }

  public void showInterstitialIfReady() {
    // Within 4 minutes of lastShowTime, nothing is shown or reset.
    if (wasShownRecently())
      return;

    // Every listener receives the same ad object. When no ad is held, resetState() also clears
    // loading, and that is what lets loadInterstitial() start again after a failed load.
    if (adReady && interstitialAd != null) {
      for (InterstitialListener listener : listeners) {
        listener.onInterstitialReady(interstitialAd);
      }
    } else if (interstitialAd == null) {
      resetState();
    }
  }

  private AdSize computeAdSize(Activity context, FrameLayout parentLayout) {
    Display display = context.getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    float density = metrics.density;
    float layoutWidth = parentLayout.getWidth();
    // A container that has not been laid out yet reports width 0, so the full display width is
    // used instead.
    if (layoutWidth == 0) {
      layoutWidth = metrics.widthPixels;
    }
    // The SDK takes the width in dp. For example, 1080 px at density 2.75 gives 392 dp, because
    // the cast truncates 392.7.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (layoutWidth / density));
  }

  public void loadInterstitial() {
    // Skips while a load is pending, while an ad is held, or within 3 minutes of lastShowTime. The
    // initial lastShowTime of 0 counts as stale.
    if (loading || adReady || !isStale())
      return;

    // Neither load callback clears loading, so further calls stay blocked until resetState() runs.
    loading = true;
    InterstitialAd.load(
        AppCore.getAppContext(),
        "YOUR_INTERSTITIAL_AD_UNIT_ID",
        buildRequest(),
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            AdsProvider.this.interstitialAd = interstitialAd;
            adReady = true;
            // The content callback is attached before any listener can get the ad; without it,
            // lastShowTime and the reset on dismissal would never run.
            attachContentCallback();
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            DebugLog.logInfo("AdsProvider", "onAdFailedToLoad() called with: loadAdError = ["
                    + loadAdError
                    + "]");
            interstitialAd = null;
            adReady = false;
          }
        }
    );
  }

  /**
   * Double-checked locking: the volatile field makes an instance built inside the synchronized
   * block visible to threads that skip the lock.
   */
  public static AdsProvider getInstance() {
    if (instance == null) {
      synchronized (AdsProvider.class) {
        if (instance == null) {
          instance = new AdsProvider();
        }
      }
    }
    return instance;
  }
  
  private boolean isStale() {
    // Take an ad shown at minute 0. This check turns true after minute 3, while wasShownRecently()
    // stays true until minute 4, so a new ad can load during the minute before it may be shown.
    return System.currentTimeMillis() - lastShowTime > TimeUnit.MINUTES.toMillis(3);
  }

  private void attachContentCallback() {
    if (interstitialAd == null)
      return;

    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
      @Override
      public void onAdImpression() {
        super.onAdImpression();
      }

      @Override
      public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // Only this callback starts the load and show windows.
        lastShowTime = System.currentTimeMillis();
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Setting lastShowTime to 0 lifts both windows, so a new ad can load and show right away.
        resetState();
        lastShowTime = 0;
      }

      @Override
      public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Dismissal clears the held ad but keeps lastShowTime, so the next load waits out the
        // 3-minute window.
        resetState();
        interstitialAd = null;
      }
    });
  }

  private void resetState() {
    // lastShowTime is left unchanged, so any running window still applies.
    loading = false;
    adReady = false;
    interstitialAd = null;
  }
  //endregion ADS SHOW / LOAD
}
