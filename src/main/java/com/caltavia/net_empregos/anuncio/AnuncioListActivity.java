/*
 * Shows one page of search results for a SearchParams, with an AnuncioListPresenter doing the
 * work. The activity forwards lifecycle events, new intents, broadcasts, back presses and menu
 * actions to the presenter. The presenter calls back through the AnuncioListView methods to load
 * result fragments, fill the search-detail texts and title, and report paging numbers. A fresh
 * presenter is attached in onCreate and detached in onPause and onDestroy. It is attached again in
 * onResume and onNewIntent, and a new one is built only if none exists.
 */
package com.caltavia.net_empregos.anuncio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.util.ErrorLogger;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import text.Lists;
import anunciolista.AnuncioListFragment;
import anunciolista.AnuncioListNavigator;
import anunciolista.AnuncioListPresenter;
import anunciolista.AnuncioListPresenterImpl;
import anunciolista.AnuncioListView;
import base.BaseActivity;
import search.SearchDetails;
import search.SearchParams;
import listeners.BroadcastListener;

import java.util.ArrayList;

public class AnuncioListActivity extends BaseActivity implements AnuncioListView,
    AnuncioListNavigator,
    BroadcastListener {

  /**
   * The only broadcast action handed to the base activity through broadcastActions; matching
   * messages reach the presenter via onBroadcastMessageReceived.
   */
  private static final String[] intentActions = new String[] { "intentActionSendAnuncioList" };
  private AnuncioListPresenter presenter;
  private TextView keywordView;
  private TextView zoneView;
  private TextView categoryView;
  private CollapsingToolbarLayout collapsingToolbar;
  /**
   * This field and the next three mirror what the presenter reports through the setters. They
   * start at 1 and are read only when writing the saved-state bundle. The menu does not use
   * currentState; it asks the presenter directly.
   */
  private int currentPage = 1;
  private int totalPages = 1;
  private int previousPage = 1;
  private int currentState = 1;

  public AnuncioListActivity() {
    // Assigned in the constructor, so the value is in place before any lifecycle callback of the
    // base class runs.
    this.broadcastActions = intentActions;
  }

  private void attachPresenter() {
    ErrorLogger.debug("AnuncioListActivity", "attachPresenter() called");
    // Each call builds a new presenter, dropping any previous one without detaching it. The
    // callers in onResume and onNewIntent call it only when the field is still null.
    presenter = new AnuncioListPresenterImpl();
    presenter.attachView(this);
  }

  public static Intent createIntent(Context context, SearchParams searchParams) {
    Intent intent = new Intent(context, AnuncioListActivity.class);
    Bundle args = new Bundle();
    // The search parameters travel as a Parcelable under "bundle_key_search_params" in the intent
    // extras.
    args.putParcelable("bundle_key_search_params", searchParams);
    intent.putExtras(args);
    return intent;
  }

  public static Intent createIntentWithFlags(Context context, SearchParams searchParams, int flags) {
    final Intent intent = createIntent(context, searchParams);
    intent.addFlags(flags);
    return intent;
  }

  private int getRecyclerViewPosition() {
    final AnuncioListFragment fragment =
        (AnuncioListFragment) findFragment("AnuncioListFragment");
    // Falls back to 0 when no fragment is found under the tag or it is not available, for example
    // before the first results are shown.
    return isFragmentAvailable(fragment) ? fragment.getRecyclerViewPosition() : 0;
  }

  private void bindViews() {
    keywordView = (TextView) findViewById(R.id.searchDetailchave);
    zoneView = (TextView) findViewById(R.id.searchDetailZona);
    categoryView = (TextView) findViewById(R.id.searchDetailCategoria);
    collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
  }

  private void loadFragment(Fragment fragment, int direction) {
    ErrorLogger.debug("AnuncioListActivity",
        "loadFragment() called with: fragment = [" + fragment + "], direction = ["
            + direction
            + "]");
    // Every result fragment uses the same tag, so each load replaces the previous page and
    // getRecyclerViewPosition finds whichever page was loaded last.
    final FragmentTransaction ft =
        createFragmentTransaction(R.id.container, fragment, "AnuncioListFragment");
    setTransactionDirection(ft, direction);
    commitTransaction(ft);
  }

  @Override
  public void reload() {
    presenter.reload();
  }

  @Override
  public void onBackPressed() {
    // The presenter is notified and handles back navigation first; the default back behaviour then
    // runs regardless.
    presenter.onBackPressed();
    presenter.handleBackNavigation();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ErrorLogger.debug("AnuncioListActivity",
        "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
    setContentView(R.layout.activity_anuncio_list);
    setupToolbar();
    bindViews();
    attachPresenter();
    // The saved bundle is passed along and is null on a first creation, so the presenter can tell
    // a fresh start from a recreation.
    presenter.handleIntent(getIntent(), savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu is cleared first so a repeated call does not add duplicate items. Both paging items
    // are visible only while the presenter's state equals 6.
    menu.clear();
    getMenuInflater().inflate(R.menu.menu_anuncio_list, menu);
    menu.findItem(R.id.menu_pagina_anterior)
        .setVisible(presenter.getCurrentState() == 6);
    menu.findItem(R.id.menu_pagina_seguinte)
        .setVisible(presenter.getCurrentState() == 6);
    return true;
  }

  @Override
  protected void onDestroy() {
    // Detached before super.onDestroy so the presenter drops its view reference while the activity
    // is still intact.
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public void onBroadcastMessageReceived(String action, Intent data) {
    presenter.onBroadcastMessageReceived(action, data);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    ErrorLogger.debug("AnuncioListActivity", "onNewIntent() called with: intent = [" + intent + "]");
    // setIntent makes later getIntent calls return this intent. The presenter then handles it with
    // no saved state, is reset to state 1 and refreshes.
    setIntent(intent);
    if (presenter == null) {
      attachPresenter();
    } else {
      presenter.attachView(this);
    }
    presenter.handleIntent(intent, null);
    presenter.setCurrentState(1);
    presenter.refresh();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        presenter.navigateUp(this);
        break;
      case R.id.menu_pagina_seguinte:
        presenter.showNextPage();
        break;
      case R.id.menu_pagina_anterior:
        presenter.showPreviousPage();
        break;
    }
    // Each handled item still falls through to the super call, and its return value is passed
    // back.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    ErrorLogger.debug("AnuncioListActivity", "onPause() called");
    // The scroll position is read from the fragment and handed over before detachView, while the
    // presenter is still attached.
    presenter.saveRecyclerViewPosition(getRecyclerViewPosition());
    presenter.detachView();
    super.onPause();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Runs after the activity and its fragments have resumed, passing the fixed value 3 to the
    // presenter.
    presenter.handleResume(3);
  }

  @Override protected void onResume() {
    ErrorLogger.debug("AnuncioListActivity", "onResume() called");
    super.onResume();
    // Reattaches the view that onPause detached; a new presenter is built only if none exists.
    if (presenter == null) {
      attachPresenter();
    } else {
      presenter.attachView(this);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("keyCurrentPage", currentPage);
    outState.putInt("previouscurrentPage", previousPage);
    outState.putInt("keyTotalPages", totalPages);
    outState.putInt("currentState", currentState);
    // The position is read live from the current fragment, not from a field, and is 0 when no
    // fragment is available.
    outState.putInt("recyclerViewPosition", getRecyclerViewPosition());
  }

  @Override
  public void showResults(int currentPage, int totalPages, ArrayList<ResultadosProcura> resultados,
      int direction) {
    // Each page of results gets a new fragment that replaces the one in the container, animated
    // according to direction.
    this.loadFragment(
        AnuncioListFragment.newInstance(currentPage, totalPages, resultados),
        direction);
  }

  @Override public void restoreResults(int recyclerViewPosition, int direction) {
    // The restored fragment is given only the saved scroll position, not a result list.
    this.loadFragment(
        AnuncioListFragment.newRestoredInstance(recyclerViewPosition),
        direction);
  }

  @Override public void showSearchDetails(SearchDetails keyword) {
    keywordView.setText(keyword.getKeyword());
    zoneView.setText(keyword.getZone());
    categoryView.setText(keyword.getCategory());
  }

  @Override public void setPreviousPage(int currentPage) {
    previousPage = currentPage;
  }

  @Override public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  @Override public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }

  @Override public void setCurrentState(int currentState) {
    this.currentState = currentState;
  }

  @Override public void onAnuncioSelected(ResultadosProcura dadosAnuncio) {
    presenter.openAnuncio(this, dadosAnuncio);
  }

  @Override public void showTitle(String title) {
    title = Lists.formatTitle(title);
    // The title is not applied once the activity is finishing; invalidate asks the toolbar to
    // redraw with the new text.
    if (!isActivityFinishing()) {
      collapsingToolbar.setTitle(title);
      collapsingToolbar.invalidate();
    }
  }
}
