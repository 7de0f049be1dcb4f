/*
 * Shows paged job search results and hands almost all of the work to an AnuncioListPresenter. The
 * presenter drives the screen back through the ResultsView methods: it swaps list fragments in,
 * fills the search header and title, and pushes page and state numbers into fields. Those fields
 * are written to the saved instance state, together with the list's current scroll position. The
 * activity is set as the presenter's navigator in onCreate, onResume and onNewIntent, and released
 * in onPause and onDestroy. Broadcasts, retries, item taps and menu choices are forwarded to the
 * presenter rather than handled here.
 */
package com.caltavia.net_empregos.ui.job.list;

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
import com.caltavia.net_empregos.entities.HeaderPesquisa;
import com.caltavia.net_empregos.entities.Search;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import app.action.RetryHandler;
import app.base.BaseActivity;
import app.data.JobLookups;
import app.anuncio.list.AnuncioListFragment;
import app.anuncio.list.AnuncioListPresenter;
import app.anuncio.list.ResultsPresenter;
import app.anuncio.list.OnItemSelectedListener;
import app.anuncio.list.ResultsView;
import app.util2.DebugLog;

import java.util.ArrayList;

public class AnuncioListActivity extends BaseActivity implements ResultsView, OnItemSelectedListener, RetryHandler {
    private ResultsPresenter presenter;

    private TextView categoriaView;
    private TextView zonaView;
    private TextView chaveView;
    private CollapsingToolbarLayout toolbar;

    /**
     * Handed to the base class through actionFilters in the constructor; matching broadcasts
     * arrive in onActionReceived.
     */
    private static final String[] intentActions = {"intentActionSendAnuncioList"};

    /**
     * These four values are only written by the presenter through the setters below, and are read
     * only when saving instance state; each starts at 1.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private int previousPage = 1;
    private int state = 1;

    /**
     * Sets the base-class fields at construction, before any lifecycle callback can read them.
     */
    public AnuncioListActivity() {
        actionFilters=intentActions;
        dataLoaded=true;
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the presenter drops its reference to this activity
        // while the activity is still valid.
        presenter.releaseNavigator();
        super.onDestroy();
    }

    /**
     * Builds a new presenter each time it runs, discarding any earlier one; onCreate always calls
     * it, and onResume and onNewIntent call it only when no presenter exists.
     */
    private void attachPresenter() {
        DebugLog.logInfo("AnuncioListActivity","attachPresenter() called");
        presenter = new AnuncioListPresenter();
        presenter.setNavigator(this);
    }

    /**
     * The Search travels as a Parcelable under "bundle_key_search_params"; this intent is what
     * onCreate passes to presenter.handleIntent.
     */
    public static Intent newIntent(Context context, Search search) {
        Intent intent = new Intent(context, AnuncioListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_search_params", search);
        intent.putExtras(bundle);
        return intent;
    }

    private int getScrollPosition() {
        // Looks the fragment up by the same tag loadFragment uses when replacing it.
        AnuncioListFragment fragment = (AnuncioListFragment) findFragment("AnuncioListFragment");
        // Falls back to 0 when no list fragment is present or ready, so saving state or pausing
        // before the first fragment still gives a valid position.
        return isFragmentReady(fragment) ? fragment.getFirstVisiblePosition() : 0;
    }

    private void bindViews() {
        chaveView = findViewById(R.id.searchDetailchave);
        zonaView = findViewById(R.id.searchDetailZona);
        categoriaView = findViewById(R.id.searchDetailCategoria);
        toolbar = findViewById(R.id.collapsing_toolbar);
    }

    @Override
    public void onBackPressed() {
        // Any running search is cancelled and the cache invalidated before super.onBackPressed,
        // which may finish the activity.
        presenter.cancelSearch();
        presenter.invalidateCache();
        super.onBackPressed();
    }

    private void loadFragment(Fragment fragment, int direction) {
        DebugLog.logInfo("AnuncioListActivity","loadFragment() called with: fragment = [" + fragment + "], direction = [" + direction + "]");
        // The animation is set before the replace, as custom animations apply only to the
        // operations added after them.
        FragmentTransaction transaction = setTransitionAnimation(getSupportFragmentManager().beginTransaction(), direction);
        // replace drops whatever fragment the container held, so at most one tagged list fragment
        // sits there at a time.
        transaction.replace(R.id.container, fragment, "AnuncioListFragment");
        commitFragment(transaction);
    }

    @Override
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    @Override
    public void showResults(int state, int scrollPosition, ArrayList<ResultadosProcura> resultados, int animationDirection) {
        // Results are given to the fragment up front along with the scroll position to restore;
        // showState builds an empty fragment for the state alone.
        AnuncioListFragment fragment = AnuncioListFragment.newInstanceWithResults(state, scrollPosition, resultados);
        loadFragment(fragment, animationDirection);
    }

    @Override
    public void showState(int state, int animationDirection) {
        AnuncioListFragment fragment = AnuncioListFragment.newInstance(state);
        loadFragment(fragment, animationDirection);
    }

    @Override
    public void showHeader(HeaderPesquisa header) {
        chaveView.setText(header.getChavePesquisa());
        zonaView.setText(header.getDescZona());
        categoriaView.setText(header.getDescCategorias());
    }

    @Override
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void setTitle(String title) {
        String udpatedTitle = JobLookups.cleanText(title);
        // The cleaned title is applied only while the activity is not stopping; otherwise it is
        // dropped.
        if (!isActivityStopping()) {
            toolbar.setTitle(udpatedTitle);
            toolbar.invalidate();
        }
    }

    @Override
    public void onActionReceived(String action, Intent intent) {
        presenter.onBroadcastMessageReceived(action, intent);
    }

    @Override
    public void retry() {
        presenter.reload();
    }

    @Override
    public void setCurrentState(int state) {
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logInfo("AnuncioListActivity","onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        setContentView(R.layout.activity_anuncio_list);
        setupToolbar();
        bindViews();
        // The presenter must exist before handleIntent, which also receives the saved state.
        attachPresenter();
        // savedInstanceState is null on a fresh launch and a Bundle on recreation; the presenter
        // receives both cases.
        presenter.handleIntent(getIntent(), savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("keyCurrentPage", currentPage);
        outState.putInt("previouscurrentPage", previousPage);
        outState.putInt("keyTotalPages", totalPages);
        outState.putInt("currentState", state);
        // The scroll position is read from the live fragment at save time, not from a stored
        // field.
        outState.putInt("recyclerViewPosition", getScrollPosition());
    }

    @Override
    public void onItemSelected(ResultadosProcura item) {
        presenter.openResult(this, item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that rebuilding the menu does not leave duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_anuncio_list, menu);
        // Both paging items are shown only when the presenter reports state 6, and hidden for
        // every other state.
        menu.findItem(R.id.menu_pagina_anterior).setVisible(presenter.getState() == 6);
        menu.findItem(R.id.menu_pagina_seguinte).setVisible(presenter.getState() == 6);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The three ids are checked independently, and the method returns false whichever item was
        // chosen.
        if (id == android.R.id.home) {
            presenter.navigateUp(this);
        }

        if (id == R.id.menu_pagina_anterior) {
            presenter.showPreviousPage();
        }

        if (id == R.id.menu_pagina_seguinte) {
            presenter.showNextPage();
        }

        return false;
    }

    @Override
    protected void onPause() {
        DebugLog.logInfo("AnuncioListActivity","onPause() called");
        // The position is saved before the navigator is released, while the fragment can still be
        // queried.
        presenter.saveRecyclerViewPosition(getScrollPosition());
        presenter.releaseNavigator();
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        presenter.doStateActions(3);
    }

    @Override
    protected void onResume() {
        DebugLog.logInfo("AnuncioListActivity","onResume() called");
        super.onResume();
        // The presenter normally exists from onCreate; the else branch covers the case where it
        // does not.
        if (presenter != null) {
            presenter.setNavigator(this);
        }else{
            attachPresenter();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.logInfo("AnuncioListActivity","onNewIntent() called with: intent = [" + intent + "]");
        // setIntent makes later getIntent calls return this new intent instead of the launching
        // one.
        setIntent(intent);
        if (presenter == null) attachPresenter(); else presenter.setNavigator(this);
        // The new intent is handled with no saved state, then the presenter is reset to state 1
        // and refreshed.
        presenter.handleIntent(intent,null);
        presenter.setCurrentState(1);
        presenter.refresh();
    }
}
