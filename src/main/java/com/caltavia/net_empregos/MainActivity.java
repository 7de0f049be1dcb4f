/*
 * Single-activity shell that hosts the app's main screens in one container behind a navigation
 * drawer. A drawer tap runs selectDrawerItem, which reuses or creates the fragment for that item,
 * replaces the container and pushes a back-stack entry named after the fragment's tag.
 * restoreDrawerCheckedItem later reads the container's current tag to re-check the matching drawer
 * item after back presses and on resume. Child fragments reach back through the host interfaces it
 * implements to set the toolbar title, read the toolbar spinner, register listeners and start a
 * job search. Notification intents carrying alertaId open the alerts list, and a refresh broadcast
 * feeds new data to the alert-management screen.
 */
package com.caltavia.net_empregos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.alerta.AlertaEditarHost;
import app.alerta.AlertaLocationListener;
import app.base.BaseActivity;
import app.bookmarks.BookmarksFragment;
import app.bookmarks.TitleListener;
import app.gerir.GerirAlertasFragment;
import app.gerir.GerirAlertasHost;
import app.mailtemplate.MailTemplateFragment;
import app.mailtemplate.MailTemplateHost;
import app.search.ui.JobSearchContainerFragment;
import app.search.ui.JobSearchHost;
import app.search.ui.JobSearchListener;
import app.settings.SettingsFragment;
import app.settings.SettingsHost;
import app.training2.SearchTrainingFragment;
import app.training2.TrainingHost;
import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.NavigationMenuIds;

import com.google.android.material.navigation.NavigationView;
import com.caltavia.net_empregos.entities.Search;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import alerts.AlertsListFragment;
import alerts.SpinnerHost;

import helpers.AnalyticsHelper;
import helpers.GdprConsentHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends BaseActivity
    implements NavigationView.OnNavigationItemSelectedListener,
    JobSearchHost,
    TitleListener,
    SpinnerHost,
    GerirAlertasHost,
    TrainingHost,
    MailTemplateHost,
    AlertaEditarHost,
    SettingsHost {

  /**
   * Handed to the base class in the constructor as its actionFilters; onActionReceived handles the
   * one action listed.
   */
  private static final String[] broadcastActions = { "intentActionRefreshGerirAlertas" };
  /**
   * HashSets, so registering the same listener twice keeps a single entry and unregistering an
   * unknown one does nothing.
   */
  private final Set<JobSearchListener> jobSearchListeners = new HashSet<>();
  private final Set<AlertaLocationListener> locationListeners = new HashSet<>();
  private Toolbar toolbar;
  private Spinner navSpinner;
  private DrawerLayout drawerLayout;
  private NavigationView navigationView;
  /**
   * Remembered so the next selection can uncheck it; restoreDrawerCheckedItem also updates it when
   * the back stack changes the screen.
   */
  private MenuItem selectedMenuItem;

  public MainActivity() {
    actionFilters = broadcastActions;
  }

  private void showAlertsFromIntent() {
    // A missing extra reads as 0 and becomes the string "0". Removing the extra keeps a later
    // hasExtra check on this same intent from opening the list a second time.
    String alertaId = String.valueOf(getIntent().getIntExtra("alertaId", 0));
    getIntent().removeExtra("alertaId");

    AnalyticsHelper.getInstance().trackEvent("action", "alertaNotificationClick");

    FragmentManager fm = getSupportFragmentManager();
    AlertsListFragment fragment = (AlertsListFragment) fm.findFragmentByTag("AlertsListFragment");
    // An existing alerts list is removed first so the new one is built with this alert id; the
    // removal is skipped while the activity is stopping.
    if (fragment != null && !isActivityStopping()) fm.beginTransaction().remove(fragment).commit();

    FragmentTransaction transaction =
        replaceFragment(R.id.container, AlertsListFragment.Companion.newInstance(alertaId), "AlertsListFragment");
    transaction.addToBackStack("AlertsListFragment");
    commitFragment(transaction);
  }

  private void restoreDrawerCheckedItem() {
    DebugLog.logInfo("MainActivity", "handleDrawerCheckerItemOnBackPress() called");
    long startTime = System.currentTimeMillis();

    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
    // Reinflating the menu drops every checked state, so only the item found below ends up
    // checked.
    navigationView.getMenu().clear();
    navigationView.inflateMenu(R.menu.drawer_view);

    // A null fragment or a fragment without a tag gives no lookup, leaving nothing checked and the
    // spinner hidden.
    String fragmentName = currentFragment != null ? currentFragment.getTag() : "";
    MenuItem menuItem =
        TextUtils.isEmpty(fragmentName) ? null : NavigationMenuIds.findMenuItem(navigationView.getMenu(), fragmentName);
    if (menuItem != null) {
      menuItem.setChecked(true);
      selectedMenuItem = menuItem;
    }
    // The spinner belongs only to the alerts screen; any other screen, or none, hides it.
    if (menuItem == null || menuItem.getItemId() != R.id.nav_emprego_alertas) hideSpinner();
    navigationView.invalidate();

    DebugLog.logInfo("MainActivity",
        "handleDrawerCheckerItemOnBackPress() took = [" + (System.currentTimeMillis() - startTime) + "]");
  }

  private void selectDrawerItemWithoutAnimation(MenuItem menuItem) {
    selectDrawerItem(menuItem, false);
  }

  private void selectDrawerItem(MenuItem menuItem, boolean doAnimation) {
    DebugLog.logInfo("MainActivity",
        "selectDrawerItem() called with: menuItem = [" + menuItem + "], doAnimation = [" + doAnimation + "]");
    long startTime = System.currentTimeMillis();

    // A null item, for example from a failed findMenuItem lookup in onCreate, changes nothing.
    if (menuItem == null) return;
    if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
    menuItem.setChecked(true);
    selectedMenuItem = menuItem;
    navigationView.invalidate();

    int id = menuItem.getItemId();

    // The rate item opens the store page in another app and leaves the container untouched.
    if (id == R.id.nav_rate) {
      startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.caltavia.net_empregos")));
      return;
    }

    if (id != R.id.nav_emprego_alertas) hideSpinner();

    String fragTag = NavigationMenuIds.getFragmentName(menuItem.getItemId());

    Fragment fragment = null;

    // Each screen item reuses the fragment already registered under its tag, if any, and otherwise
    // creates a new one.
    if (id == R.id.nav_home_emprego_procurar) {
      fragment = findFragment(fragTag);
      if (fragment == null) fragment = JobSearchContainerFragment.newInstance();
    }
    if (id == R.id.nav_emprego_favoritos) {
      fragment = findFragment(fragTag);
      if (fragment == null) fragment = BookmarksFragment.Companion.newInstance();
    }
    if (id == R.id.nav_emprego_gerir_alertas) {
      fragment = findFragment(fragTag);
      if (fragment == null) fragment = GerirAlertasFragment.newInstance();
    }
    if (id == R.id.nav_emprego_alertas) {
      fragment = findFragment(fragTag);
      if (fragment == null) fragment = AlertsListFragment.Companion.create();
    }

    if (id == R.id.nav_formacao_procurar) {
      fragment = findFragment(fragTag);
      if (fragment == null) fragment = SearchTrainingFragment.newInstance();
    }

    if (id == R.id.nav_emprego_modelo_resposta) {
      fragment = findFragment(fragTag);
      if (fragment == null) fragment = MailTemplateFragment.newInstance();
    }

    if (id == R.id.nav_definicoes) {
      fragment = findFragment(fragTag);
      if (fragment == null) fragment = new SettingsFragment();
    }

    // Any id not matched above falls back to the job search container, under the tag looked up for
    // that id.
    if (fragment == null) {
      fragment = findFragment(fragTag);
      if (fragment == null) {
        fragment = JobSearchContainerFragment.newInstance();
      }
    }

    FragmentTransaction ft = replaceFragment(R.id.container, fragment, fragTag);
    // Every selection, including the first default one, pushes an entry, which onBackPressed
    // relies on when counting the stack.
    ft.addToBackStack(fragTag);
    // Only drawer taps animate; the default screen chosen in onCreate appears without a slide.
    if (doAnimation) {
      ft.setCustomAnimations(
          R.anim.slide_in_right,
          R.anim.slide_out_left, // Exit Animation,
          R.anim.slide_in_left, // Pop Enter Animation,
          R.anim.slide_out_right // Pop Exit Animation
      );
    }
    commitFragment(ft);

    drawerLayout.closeDrawers();

    DebugLog.logInfo("MainActivity", "selectDrawerItem() took = [" + (System.currentTimeMillis() - startTime) + "]");
  }

  private void hideSpinner() {
    navSpinner.setVisibility(View.GONE);
    // Listeners are cleared so a hidden spinner no longer reports to the screen that set them.
    navSpinner.setOnItemSelectedListener(null);
    navSpinner.setOnTouchListener(null);
  }

  private void setupNavigationView(NavigationView navigationView) {
    if (navigationView == null) return;
    navigationView.setNavigationItemSelectedListener(this);
  }

  /**
   * Re-runs setupToolbar, which finds the toolbar again and restores the menu icon, then turns
   * title display back on.
   */
  @Override public void reset() {
    setupToolbar();
    getSupportActionBar().setDisplayShowTitleEnabled(true);
  }

  @Override public void unregisterListener(AlertaLocationListener listener) {
    DebugLog.logInfo("MainActivity", "unregisterSubordinate() called with: subordinate = [" + listener + "]");
    locationListeners.remove(listener);
  }

  @Override public boolean isNavigationLocked() {
    return isActivityStopping();
  }

  @Override public void registerListener(AlertaLocationListener listener) {
    DebugLog.logInfo("MainActivity", "registerSubordinate() called with: subordinate = [" + listener + "]");
    locationListeners.add(listener);
  }

  @Override public void unregisterListener(JobSearchListener listener) {
    DebugLog.logInfo("MainActivity", "unregisterSubordinate() called with: subordinate = [" + listener + "]");
    jobSearchListeners.remove(listener);
  }

  @Override protected Toolbar setupToolbar() {
    toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
    }
    return toolbar;
  }

  @Override public Spinner getSpinner() {
    return navSpinner;
  }

  /**
   * Builds a Search from the chosen categories, zone and keyword and opens the result list in a
   * new activity.
   */
  @Override public void onSearch(ArrayList<Categoria> categorias, Zona zona, String chavePesquisa) {
    Search search = new Search.Builder(0)
        .chavePesquisa(chavePesquisa)
        .categoriasList(categorias)
        .zona(zona)
        .build();

    Intent intent = AnuncioListActivity.newIntent(this, search);
    startNextActivity(intent);
  }

  @Override public void setToolbarTitle(final String title) {
    if (toolbar != null) {
      // reset comes first so the action bar shows titles before the new one is set; with no
      // toolbar the call does nothing.
      reset();
      toolbar.setTitle(title);
    }
  }

  @Override public void onActionReceived(String action, Intent intent) {
    DebugLog.logDebugMessage("onBroadcastMessageReceived() called" +
        " with: action = ["
        + action
        + "],"
        + " intent = ["
        + intent
        + "]");
    if (!ListUtils.isEmpty(action) && !isActivityStopping()) {
      switch (action) {
        case "intentActionRefreshGerirAlertas": {
          // Pull the results out of the intent.
          ArrayList list = intent.getParcelableArrayListExtra("bundleKeyGerirAlertasList");

          // Retrieve the list fragment.
          GerirAlertasFragment gerirAlertasFragment = (GerirAlertasFragment) findFragment("GerirAlertasFragment");

          if (gerirAlertasFragment != null) {
            // Hand the refreshed alerts to the fragment.
            gerirAlertasFragment.updateAlertas(list);
          }
        }
      }
    }
  }

  @Override public boolean onNavigationItemSelected(MenuItem menuItem) {
    // Returning false while stopping tells the NavigationView not to show the item as selected.
    if (isActivityStopping()) return false;
    drawerLayout.closeDrawer(Gravity.START);
    selectDrawerItem(menuItem, true);
    return true;
  }

  @Override public void registerListener(JobSearchListener listener) {
    DebugLog.logInfo("MainActivity", "registerSubordinate() called with: subordinate = [" + listener + "]");
    jobSearchListeners.add(listener);
  }

  @Override public void onBackPressed() {
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
      return;
    }
    // One entry or fewer means only the first screen is left, so back closes the activity instead
    // of popping to an empty container. For example, launch gives 1 entry and opening Bookmarks
    // makes 2. Back then pops to 1 and re-checks the first screen's item, and the next back
    // finishes.
    boolean isRootScreen = getSupportFragmentManager().getBackStackEntryCount() <= 1;
    if (isRootScreen) {
      finish();
    } else {
      super.onBackPressed();
      restoreDrawerCheckedItem();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // The spinner must be found before the default selection below, which hides it through
    // hideSpinner.
    navSpinner = findViewById(R.id.spinner_nav);
    setupToolbar();

    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.nav_view);
    setupNavigationView(navigationView);

    // Select default Fragment
    if (savedInstanceState == null) {
      selectDrawerItemWithoutAnimation(
          NavigationMenuIds.findMenuItem(navigationView.getMenu(), "ProcuraEmpregoContainerFragment"));
    }

    // Runs after the default screen so the alerts list lands on top of it in the back stack.
    if (getIntent().hasExtra("alertaId")) showAlertsFromIntent();

    new GdprConsentHelper(this).requestConsent();
    showAppRating();
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent, which showAlertsFromIntent reads.
    setIntent(intent);
    if (getIntent().hasExtra("alertaId")) showAlertsFromIntent();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the menu icon set in setupToolbar; tapping it opens the drawer and
    // hides the keyboard.
    if (item.getItemId() == android.R.id.home) {
      drawerLayout.openDrawer(Gravity.START);
      hideKeyboard();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Re-syncs the checked drawer item and the spinner with whatever screen the container holds on
    // return.
    restoreDrawerCheckedItem();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so the toolbar shows no options menu items.
    return true;
  }
}
