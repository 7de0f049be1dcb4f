/*
 * Base class for the app's screens that ties lifecycle callbacks to three concerns: a local
 * broadcast receiver for the actions in actionFilters, a banner in the adContainer view plus
 * interstitial callbacks from AdsProvider, and fragment transactions. The isStopping flag is set
 * true in onSaveInstanceState and onStop and false in onCreate, onStart and init.
 * isActivityStopping combines it with isFinishing and isDestroyed, and commitFragment,
 * showInterstitial and onBackPressed all check it first. The receiver and banner are attached in
 * onStart when ads are available, or in onResume when shouldRegisterReceivers is true. They are
 * removed under the matching conditions in onStop or onPause. Subclasses set actionFilters before
 * these callbacks run and implement onActionReceived.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.R;

import app.ads.AdsProvider;

import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.PreferencesUtil;

import com.suddenh4x.ratingdialog.AppRating;

public abstract class BaseActivity extends AppCompatActivity implements
        AdsProvider.InterstitialListener {
    /**
     * Read each time init runs, so it must be set before onStart or onResume; null means no
     * receiver is registered.
     */
    protected String[] actionFilters;
    protected boolean firstRun;
    protected boolean dataLoaded;
    /**
     * Covers the span after onSaveInstanceState in which isFinishing is still false but
     * transactions must no longer commit.
     */
    private boolean isStopping;
    /**
     * Looked up in init; it stays null until then, or if the layout has no R.id.adContainer, and
     * then banner attach and removal are skipped.
     */
    private FrameLayout adContainer;
    private BroadcastReceiver actionReceiver;


    /**
     * Builds one IntentFilter from every action and registers through LocalBroadcastManager, so
     * only in-process broadcasts reach onActionReceived; the receiver is kept so
     * unregisterActionReceiver can remove it.
     */
    private void registerActionReceiver(String[] actions) {
        if (actions == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                onActionReceived(action, intent);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    private void showInterstitial(InterstitialAd ad) {
        // Checked again at run time because this runs 50 ms after onInterstitialReady, and the
        // activity may have stopped in between.
        if (isActivityStopping()) {
            return;
        }
        ad.show(this);
    }

    private void attachAdsWhenReady() {
        // From API 24 (N) the banner is skipped in multi-window mode; the SDK test comes first so
        // isInMultiWindowMode is never called on older versions.
        boolean canShow = Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInMultiWindowMode();
        if (canShow && adContainer != null) {
            // Posting defers showBanner to a later turn of the main thread's queue instead of
            // running it inside the lifecycle callback.
            adContainer.post(this::attachAdsView);
        }
    }

    private void attachAdsView() {
        AdsProvider.getInstance().showBanner(this, adContainer);
    }

    private void removeAdsView() {
        DebugLog.logInfo("BaseActivity", "removeAdsView() called");
        // Also drops this activity as interstitial listener; it is added again only in onStart.
        AdsProvider.getInstance().removeListener(this);

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    private void unregisterActionReceiver() {
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            // Clearing the field makes later calls from onPause, onStop or onDestroy no-ops.
            actionReceiver = null;
        }
    }

    // 1 slides the new content in from the right, 2 from the left
    protected FragmentTransaction setTransitionAnimation(FragmentTransaction ft, int transitionType) {
        switch (transitionType) {
            case 1:
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            // Any other value leaves the transaction's animations as they were.
            default:
                break;
        }
        return ft;
    }

    /**
     * Refuses to commit while stopping, because a commit after onSaveInstanceState makes the
     * fragment manager throw IllegalStateException; the caller gets false and the transaction is
     * dropped.
     */
    protected boolean commitFragment(FragmentTransaction ft) {
        if (isActivityStopping()) {
            DebugLog.logInfo("BaseActivity", "activity is finishing!");
            ListUtils.logMessage("base", "activity is finishing");
            return false;
        }
        ft.commit();
        return true;
    }

    protected final <T extends Fragment> T findFragment(String tag) {
        // The cast is unchecked: T is inferred at the call site, so a fragment of another type
        // under tag fails there; null when no fragment has the tag.
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns an uncommitted transaction, so callers can add a back stack entry or animations
     * before commitFragment.
     */
    protected FragmentTransaction replaceFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.replace(containerViewId, fragment, tag);
        return ft;
    }

    @Override
    public void onInterstitialReady(final InterstitialAd interstitialAd) {
        // firstRun is true only in an activity created on the app's first run (see onCreate),
        // and then no interstitial is shown.
        if (firstRun) {
            return;
        }
        // The Handler uses the calling thread's looper.
        new Handler().postDelayed(() -> showInterstitial(interstitialAd), 50L);
    }

    protected void hideKeyboard() {
        // Uses the decor view's window token; flags 0 hide the keyboard however it was shown.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        View view = getWindow().getDecorView().getRootView();
        IBinder iBinder = view != null ? view.getWindowToken() : null;
        if (inputManager != null && iBinder != null) {
            inputManager.hideSoftInputFromWindow(iBinder, 0);
        }
    }

    protected Toolbar setupToolbar() {
        // When the layout has no R.id.toolbar nothing is set up and null is returned.
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        return toolbar;
    }

    protected abstract void onActionReceived(String action, Intent intent);

    private void init() {
        DebugLog.logInfo("BaseActivity", "init() called");
        registerActionReceiver(actionFilters);
        setIsStopping(false);
        adContainer = getWindow().getDecorView().getRootView().findViewById(R.id.adContainer);
    }

    public boolean isActivityStopping() {

        boolean stopping = isFinishing() || isDestroyed() || isStopping;
        DebugLog.logDebugMessage("isActivityStopping() : "+stopping);
        return stopping;
    }

    protected boolean isFragmentReady(Fragment fragment) {
        return (fragment != null && fragment.isAdded());
    }

    /**
     * Replaces whatever is in containerResource; the back stack entry is named by tag, and the
     * whole transaction is silently dropped if the activity is stopping.
     */
    public void loadFragment(Fragment fragment, String tag, int containerResource, boolean addToBackStack) {
        DebugLog.logInfo("BaseActivity", "loadFragment() called with: fragment = [" + fragment + "], tag = [" + tag + "]");
        FragmentTransaction ft = replaceFragment(containerResource, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        commitFragment(ft);
    }

    public void startNextActivity(Intent nextIntent) {
        startActivity(nextIntent);
        // Forward navigation matches transition type 1 of setTransitionAnimation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void showAppRating() {
        AppCore app = AppCore.getInstance();
        AppRating.Builder appRating = app.buildAppRating(this);
        // A null builder means no rating prompt; otherwise the rating library decides whether to
        // show it.
        if (appRating != null) appRating.showIfMeetsConditions();
    }

    public void startPreviousActivity(Intent previousIntent) {
        startActivity(previousIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showInterstitialIfReady() {
        AdsProvider.getInstance().showInterstitialIfReady();
    }

    @Override
    public void onBackPressed() {
        // While stopping, back presses are ignored; otherwise the banner is removed and the back
        // slide applied after the default handling.
        if (!isActivityStopping()) {
            super.onBackPressed();
            removeAdsView();
            applyBackTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsStopping(false);
        firstRun = PreferencesUtil.isFirstRun();
        // The mark is saved at once, so later activities and recreated ones read false.
        if (firstRun) PreferencesUtil.markFirstRunDone();

    }

    @Override
    protected void onDestroy() {
        DebugLog.logInfo("BaseActivity", "onDestroy() called");
        unregisterActionReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        DebugLog.logInfo("BaseActivity", "onPause() called");
        removeAdsView();
        // When shouldRegisterReceivers is false the receiver is left to the onStop path.
        if (ListUtils.shouldRegisterReceivers()) unregisterActionReceiver();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logInfo("BaseActivity", "onResume() called");
        if (ListUtils.shouldRegisterReceivers()) init();
        attachAdsWhenReady();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before state is saved so commits requested afterwards are refused.
        setIsStopping(true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        DebugLog.logInfo("BaseActivity", "onStart() called");
        setIsStopping(false);
        if (ListUtils.isAdsAvailable()) {
            init();
            attachAdsWhenReady();
        }

        // An interstitial is requested on every start; the listener registration makes
        // onInterstitialReady reach this activity.
        AdsProvider.getInstance().loadInterstitial();
        AdsProvider.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        DebugLog.logInfo("BaseActivity", "onStop() called");
        // Set before super.onStop so anything running during teardown already sees the activity as
        // stopping.
        setIsStopping(true);

        if (ListUtils.isAdsAvailable()) {
            unregisterActionReceiver();
            removeAdsView();
        }

        super.onStop();
    }

    private void setIsStopping(boolean isStopping) {
        DebugLog.logInfo("BaseActivity", "setIsStopping() called with: stopping = [" + isStopping + "]");
        this.isStopping = isStopping;
    }

    public void applyBackTransition() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
